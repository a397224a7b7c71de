package com.syvezo.wall.utils;

import java.io.File;

public class DataCleanUtil {

	/** Deletes the files directly inside directory; subfolders that still hold files stay. */
	public static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				// delete() fails on a folder that is not empty, so such folders and their files
				// stay.
				item.delete();
			}
		}
	}
}
