/*
 * Serializable record of one image's id, paths and selection flag.
 */
package com.syvezo.wall.pic;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public boolean isSelected = false;
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
}
