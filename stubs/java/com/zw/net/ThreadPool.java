// Stands in for the maker's network library (com.zw.net, not available): the worker pools for
// icons, gallery images and text requests. Written from the app's callers.
package com.zw.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
	private static final ExecutorService icons = pool("zw-icon", 3);
	private static final ExecutorService gallery = pool("zw-gallery", 2);
	private static final ExecutorService text = pool("zw-text", 4);

	private static ExecutorService pool(final String name, int size) {
		final AtomicInteger n = new AtomicInteger();
		return Executors.newFixedThreadPool(size, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, name + "-" + n.incrementAndGet());
				t.setDaemon(true);
				return t;
			}
		});
	}

	public static void submit(Runnable r) {
		icons.execute(r);
	}

	public static void submitGalleryTask(Runnable r) {
		gallery.execute(r);
	}

	public static void submitText(Runnable r) {
		text.execute(r);
	}
}
