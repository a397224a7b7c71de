package com.syvezo.wall.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundUtils {
	public static void playSound(int res,Context context){
		// A new pool is created on every call and is never released.
		SoundPool sp = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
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
		sp.load(context, res, 1);
	}
}
