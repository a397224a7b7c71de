/*
 * Holds process-wide static fields through which screens share loaded lists, page parameters and
 * payment settings without passing them in intents. The values are kept only in memory, so they
 * last only as long as the process.
 */
package com.syvezo.wall.utils;

import com.syvezo.wall.alipay.AlipayBeen;
import com.syvezo.wall.been.App;
import com.syvezo.wall.been.MyContacts;
import com.syvezo.wall.been.Option;
import com.syvezo.wall.been.Phonebrand;
import com.syvezo.wall.been.Recentnews;
import com.syvezo.wall.common.ImagePositon;
import com.syvezo.wall.net.been.PosterRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataUtil {
	public static List<Recentnews> changes;//最新服务列表
	public static List<Phonebrand> phonebrands;//手机品牌列表
	public static Map<String, List<Option>> mapOptions;
	public static List<PosterRequest.Poster> posters = new ArrayList<PosterRequest.Poster>();//海报
	public static ArrayList<ImagePositon> data;//发现 - 首页
	public static String url ;//跳转连接
	public static AlipayBeen mBeen;//支付宝
	public static String channel = "2";//支付渠道
	public static List<App> wall_apps;//详情页面推荐
	public static String title;
	public static String iconUrl;
	public static String introduce;
	public static String qrcode;
	public static List<App> mustApps;//必玩
	/**
	 * PhoneDataActivity reads this when its app picker returns RESULT_OK, and sets it to null when
	 * that pick ends with any other result.
	 */
	public static ArrayList<MyContacts> mycontactsApp;
	
}
