package com.syvezo.wall.service;

/**
 * Download state of one app, kept in DownManager.statusMap under the app id. Values as in
 * been.App: 0 not downloaded, 1 downloading, 2 paused, 3 downloaded, 4 installed.
 */
public class Status {
	private String id;
	private int status;

	public Status(String id, int status) {
		this.id = id;
		this.status = status;
	}

	/**
	 * One of the values 0–4 listed above. It is not checked here.
	 */
	public int getStatus() {
		return status;
	}
}
