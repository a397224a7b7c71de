/*
 * Shared static state for the download feature: maps keyed by string ids hold each download's
 * status, app record, widgets, progress percent and downloaded byte count, and the constants name
 * the broadcast actions passed between the UI, DownService and DownloadTask. DownService and
 * DownloadTask write statusMap, and DownService.saveDowning reads appMap, downSize and downInt to
 * persist unfinished downloads. None of the maps are synchronized, although DownloadTask writes
 * statusMap from its own thread.
 */
package com.syvezo.wall.service;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvezo.wall.been.App;

import java.util.HashMap;
import java.util.Map;

public class DownManager {
	public static String AppDownPath;
	
	//所有状态
	public static Map<String,Status> statusMap = new HashMap<String,Status>();

	//所有下载中的app
	public static Map<String,App> appMap = new HashMap<String,App>();
	
	//所有下载按钮
	public static Map<String,Button> downBt= new HashMap<String, Button>();

	//所有下载进度的文本
	public static Map<String, TextView> downTv=new HashMap<String, TextView>();

	//所有下载进度条
	public static Map<String, ProgressBar> downBar=new HashMap<String, ProgressBar>();
	
	//所有下载进度条的进度
	public static Map<String, Integer> downInt=new HashMap<String, Integer>();
	
	//下载的文件大小
	public static Map<String, Long> downSize=new HashMap<String, Long>();
	
	//组件之间通信的action
	public static String DownStart="com.syvezo.wall.DownStart";
	/**
	 * DownService handles this action by setting status code 4, and saveDowning skips entries with
	 * that code.
	 */
	public static String DownOver="com.syvezo.wall.DownOver";
	public static String DownPause="com.syvezo.wall.DownPause";
	public static String DownResume="com.syvezo.wall.DownResume";
	public static String DownCancel="com.syvezo.wall.DownCancel";
	
	//界面完成某些事情的action
	public static String ViewStartDown="com.syvezo.wall.ViewStartDown";
	/**
	 * DownloadTask sends this with extras "int" (percent), "id" and "downsize" (bytes written so
	 * far).
	 */
	public static String ViewDownUpdate="com.syvezo.wall.ViewDownUpdate";
	public static String ViewDownOK="com.syvezo.wall.ViewDownOK";
	public static String ViewDownPanse="com.syvezo.wall.ViewDownPanse";
	public static String ViewDownResume="com.syvezo.wall.ViewDownResume";
	
	//下载开始失败发送的广播消息
	public static String START_DOWN_ERROR="com.syvezo.wall.START_DOWN_ERROR";

}
