/*
 * Holds one app's data: market fields from the server, local download progress and a select value
 * that the install popup reads. Identity rests on the package name alone, so list lookups and hash
 * sets treat a market entry and an installed package with the same name as one app.
 */
package com.syvezo.wall.been;

import java.io.Serializable;

/**
 * An app of the market, or an installed package (Utils.getAllApp). Two apps are equal when their
 * package names are. status: 0 not downloaded, 1 downloading, 2 paused, 3 downloaded, 4 installed,
 * 5 partly downloaded (saved in the database).
 */
public class App implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String downloads;
	private String size;
	private String icon;
	private String url;
	private String packageName;
	private String content;
	private String version;
	private String cate_name;
	private String language;
	private String moreUrl;
	private String[] image;
	private int integral;
	private int status;
	/**
	 * downPro and downSize are plain stored values; nothing here keeps them in step with status.
	 */
	private int downPro;
	private long downSize;
	/**
	 * Read by PopInstallGirdAdapter, where 0 shows check1; it starts at 0 for every new App.
	 */
	private int select;

	public App() {
	}

	/**
	 * Leaves packageName null, so an App built only this way equals no other App until
	 * setPackageName is called.
	 */
	public App(String id, String name, String downloads, String size, String icon, String url) {
		this.id = id;
		this.name = name;
		this.downloads = downloads;
		this.size = size;
		this.icon = icon;
		this.url = url;
	}

	@Override
	public boolean equals(Object o) {
		// A null packageName makes the result false for anything but the very same object, even
		// another App with a null name; the instanceof test also rejects null and other types.
		return this == o || o instanceof App && packageName != null
				&& packageName.equals(((App) o).packageName);
	}

	@Override
	public int hashCode() {
		// Agrees with equals: equal package names give equal hashes, and apps without one all
		// share hash 0.
		return packageName == null ? 0 : packageName.hashCode();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDownloads() {
		return downloads;
	}

	public void setDownloads(String downloads) {
		this.downloads = downloads;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getMoreUrl() {
		return moreUrl;
	}

	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}

	public String[] getImage() {
		return image;
	}

	public void setImage(String[] image) {
		this.image = image;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDownPro() {
		return downPro;
	}

	public void setDownPro(int downPro) {
		this.downPro = downPro;
	}

	public long getDownSize() {
		return downSize;
	}

	public void setDownSize(long downSize) {
		this.downSize = downSize;
	}

	public int getSelect() {
		return select;
	}

	public void setSelect(int select) {
		this.select = select;
	}
}
