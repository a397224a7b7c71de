/*
 * Checks that ImagePositon.getUri returns the main URL by default and the thumbnail URL for the
 * gallery type. It also checks that set() with a new URL puts the status back to PENDING, so the
 * image loads again.
 */
package com.syvezo.wall.common;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The image loader keys its caches and downloads on ImagePositon.getUri (home banners). */
@RunWith(RobolectricTestRunner.class)
public class ImagePositonTest {

	@Test
	public void galleryLoadsThumbnailAndNewUrlIsLoadedAgain() {
		ImagePositon ip = new ImagePositon(3, "http://host/big.png");
		ip.thumbUrl = "http://host/small.png";
		assertEquals("http://host/big.png", ip.getUri());
		ip.type = ImagePositon.TYPE.gallery;
		assertEquals("http://host/small.png", ip.getUri());

		// The status is set to FINISHED first, so the PENDING below shows that set() reset it.
		ip.status = AsyncTask.Status.FINISHED;
		ip.set(4, "http://host/other.png");
		assertEquals(AsyncTask.Status.PENDING, ip.status);
	}
}
