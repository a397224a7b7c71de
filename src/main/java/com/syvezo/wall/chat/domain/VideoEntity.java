/*
 * Plain mutable record of a video's title, ID, duration, size and file path.
 */
package com.syvezo.wall.chat.domain;

public class VideoEntity {
	
	public String title;
	public int ID;
	public int duration;
	public int size;
	public String filePath;
}
