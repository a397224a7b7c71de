/*
 * Serializable holder for one contact, message, app or file entry, where dataType picks the kind
 * from the six int constants. Both Bitmap fields are transient, so they come back null after
 * deserialization.
 */
package com.syvezo.wall.been;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 短信，联系人，应用程序封装类
 * 
 */
public class MyContacts implements Serializable{

	private static final long serialVersionUID = -7256145720928874070L;

	// 联系人的名字
	public String name,id;

	// 联系人的电话号码
	public String phones;

	// 得到联系人头像Bitamp
	public transient Bitmap photo;

	// 联系人头像的资源文件
	public transient Bitmap drawable;
	
	// 短信内容
	public String smsbody;

	// 短信 和 彩信时间
	public long date;
	
	// 短信类型
	public int type;
	
	// 短信 和 彩信已读和未读标记位
	public int read;

	// 文件的大小
	public long size;

	// 文件路径
	public String data;

	// 文件的资源文件包名
	public String icon;

	
	/**
	 * Meant to hold one of FirendType through VADIOType (1 to 6); nothing in this class checks the
	 * range.
	 */
	public int dataType;
	
	/**
	 * Not transient, so the checked state is serialized along with the data.
	 */
	public boolean isChecked;
	
	
	
	public static final int FirendType = 1;
	
	public static final int MessageType = 2;
	
	public static final int AppType = 3;
	
	public static final int MUSICType = 4;
	
	public static final int PHOTOType = 5;
	
	public static final int VADIOType = 6;

	@Override
	public String toString() {
		return "MyContacts [name=" + name + ", phones=" + phones + ", photo="
				+ photo + ", drawable=" + drawable + ", smsbody=" + smsbody
				+ ", date=" + date + ", type=" + type + ", read=" + read
				+ ", size=" + size + ", data=" + data + ", icon=" + icon
				+ ", dataType=" + dataType + ", isChecked=" + isChecked + "]";
	}

	

}
