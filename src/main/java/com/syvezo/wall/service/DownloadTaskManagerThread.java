package com.syvezo.wall.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes the queued downloads from DownloadTaskManager and runs up to POOL_SIZE of them at once.
 */
public class DownloadTaskManagerThread implements Runnable {
	private static final int POOL_SIZE = 3;
	private ExecutorService pool = Executors.newFixedThreadPool(POOL_SIZE);

	@Override
	public void run() {
		DownloadTaskManager manager = DownloadTaskManager.getInstance();
		try {
			while (true) {
				// take blocks until a task arrives, so the loop only ends when this thread is
				// interrupted.
				pool.execute(manager.getDownloadTask());
			}
		} catch (InterruptedException e) {
			// Stops taking new tasks; tasks already handed to the pool still run.
			pool.shutdown();
		}
	}
}
