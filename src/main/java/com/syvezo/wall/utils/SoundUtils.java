package com.syvezo.wall.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundUtils {
	// One pool for the app, with each sound loaded into it once, by resource id.
	private static SoundPool sp;
	private static final SparseIntArray samples = new SparseIntArray();

	public static void playSound(int res,Context context){
		if (samples.indexOfKey(res) >= 0) {
			sp.play(samples.get(res), 1, 1, 0, 0, 1);
			return;
		}
		if (sp == null)
			sp = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
		// loading is asynchronous, so play once the sample is ready
		sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				// Status 0 means the sample loaded. Any other status plays nothing.
				if (status == 0) {
					soundPool.play(sampleId, 1, 1, 0, 0, 1);
				}
			}
		});
		samples.put(res, sp.load(context, res, 1));
	}
}
