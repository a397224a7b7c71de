package com.syvezo.wall.service;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queue of the downloads waiting to start; DownloadTaskManagerThread takes them in order.
 */
public class DownloadTaskManager {
	private static DownloadTaskManager instance;
	private LinkedBlockingQueue<DownloadTask> tasks = new LinkedBlockingQueue<DownloadTask>();

	private DownloadTaskManager() {
	}

	/**
	 * Synchronized so two threads calling at once cannot each build an instance.
	 */
	public static synchronized DownloadTaskManager getInstance() {
		if (instance == null)
			instance = new DownloadTaskManager();
		return instance;
	}

	public void addDownloadTask(DownloadTask task) {
		// The queue is unbounded, so offer does not refuse a task.
		tasks.offer(task);
	}

	/** Drops a task that has not started yet. */
	public void removeDownloadTask(DownloadTask task) {
		// Has no effect once the task has been taken for running.
		tasks.remove(task);
	}

	/** Waits until a task is queued. */
	public DownloadTask getDownloadTask() throws InterruptedException {
		return tasks.take();
	}
}
