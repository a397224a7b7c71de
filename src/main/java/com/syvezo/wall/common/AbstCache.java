package com.syvezo.wall.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Two-level cache: values in memory (soft references) for cacheSaveInMemory minutes, and files
 * named after the key (BaseUtil.getFileNameFromUrl) in the folder given to ensureDir for
 * cacheSavedInMinutes minutes. A lifetime of 0 never expires. Disk writes run on a pool of
 * threadPoolSize threads. SOFT is the only ReferenceType.
 */
public abstract class AbstCache<K, V> {

	private ConcurrentHashMap<K, Entry<V>> memory;
	private long diskMinutes;
	private long memoryMinutes;
	private ExecutorService writer;
	private File dir;

	static class Entry<V> {
		SoftReference<V> ref;
		/**
		 * Time of creation: a get does not refresh it, so entries expire by age and not by
		 * idleness, and a new put starts the clock again.
		 */
		long time = System.currentTimeMillis();

		Entry(V value) {
			ref = new SoftReference<V>(value);
		}
	}

	public AbstCache(int threadPoolSize, ReferenceType type) {
		// 16 slots, and 0 lifetimes, so nothing ever expires.
		this(16, 0, 0, threadPoolSize, type);
	}

	public AbstCache(int initialCapacity, long cacheSavedInMinutes, long cacheSaveInMemory,
			int threadPoolSize, ReferenceType type) {
		memory = new ConcurrentHashMap<K, Entry<V>>(initialCapacity);
		diskMinutes = cacheSavedInMinutes;
		memoryMinutes = cacheSaveInMemory;
		// threadPoolSize must be at least 1, or newFixedThreadPool throws
		// IllegalArgumentException.
		writer = Executors.newFixedThreadPool(threadPoolSize);
	}

	/** Sets the disk folder to root + name and creates it. */
	public void ensureDir(String root, String name) {
		// Until this is called dir is null and the cache works in memory only.
		dir = new File(root, name);
		dir.mkdirs();
	}

	private static boolean expired(long time, long minutes) {
		// minutes of 0 or less never expire; the age must exceed the limit, and equal is still
		// fresh.
		return minutes > 0 && System.currentTimeMillis() - time > minutes * BaseUtil.minuteTime;
	}

	private File fileOf(K key) {
		// Keys that give the same file name share one file.
		return new File(dir, BaseUtil.getFileNameFromUrl(String.valueOf(key)));
	}

	public V getFromInMemery(K key) {
		Entry<V> e = memory.get(key);
		if (e == null)
			return null;
		V value = e.ref.get();
		if (value == null || expired(e.time, memoryMinutes)) {
			// Drops the entry whether the memory copy was reclaimed or has expired.
			memory.remove(key);
			return null;
		}
		return value;
	}

	/** From memory, else from disk (and back into memory); null when neither has a fresh copy. */
	public V get(K key) {
		V value = getFromInMemery(key);
		if (value != null || dir == null)
			return value;
		File file = fileOf(key);
		if (!file.exists())
			return null;
		// Disk age comes from lastModified, the time of the last write.
		if (expired(file.lastModified(), diskMinutes)) {
			file.delete();
			return null;
		}
		try {
			// A read error leaves value null, so null is returned and the file stays.
			value = readValueFromDisk(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (value != null)
			memory.put(key, new Entry<V>(value));
		return value;
	}

	public void put(final K key, final V value) {
		// Memory is updated at once and the disk write comes later, so a get before the write
		// lands is served from memory.
		memory.put(key, new Entry<V>(value));
		if (dir != null) {
			writer.execute(new Runnable() {
				@Override
				public void run() {
					writeValueToDisk(fileOf(key), value);
				}
			});
		}
	}

	public byte[] readByteFromDisk(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Reads the whole file into memory.
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	protected abstract V readValueFromDisk(File file) throws IOException;

	protected abstract void writeValueToDisk(File file, V value);
}
