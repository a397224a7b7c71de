/*
 * Builds view animations: rotations loaded from animation resources with a constant-speed
 * interpolator, returned unstarted, plus a heartbeat pulse that is started on the given view at
 * once.
 */
package com.syvezo.wall.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.syvezo.wall.R;

public class MyAnimationUtils {
	
	public static Animation startRotate(Context context) {
		Animation mRotateUpAnim = AnimationUtils.loadAnimation(context, R.anim.zhuan2);
		LinearInterpolator lin = new LinearInterpolator();
		// The linear interpolator overrides whatever the resource declares, so the spin runs at
		// constant speed.
		mRotateUpAnim.setInterpolator(lin);
		return mRotateUpAnim;
	}

	public static Animation startRotateForever(Context context) {
		Animation mRotateUpAnim = AnimationUtils.loadAnimation(context, R.anim.zhuan);
		LinearInterpolator lin = new LinearInterpolator();
		mRotateUpAnim.setInterpolator(lin);
		return mRotateUpAnim;
	}
	
	public static Animation startRotateForever2(Context context) {
		Animation mRotateUpAnim = AnimationUtils.loadAnimation(context, R.anim.zhuan);
		// Same resource as startRotateForever, but the duration is forced to 600 ms.
		mRotateUpAnim.setDuration(600);
		LinearInterpolator lin = new LinearInterpolator();
		mRotateUpAnim.setInterpolator(lin);
		return mRotateUpAnim;
	}
	
	public static void playHeartbeatAnimation(Context context,View v) {
		AnimationSet animationSet = new AnimationSet(false);
		// Scales from 0.8 to 1.4 around the view's centre while alpha fades from 1 to 0.4.
		ScaleAnimation scale = new ScaleAnimation(0.8f, 1.4f, 0.8f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		animationSet.addAnimation(scale);
		AlphaAnimation alpha = new AlphaAnimation(1, 0.4f);
		// Each child repeats once, so both effects play twice. Fill-after is off, so the view
		// returns to its normal size and opacity afterwards.
		alpha.setRepeatCount(1);
		scale.setRepeatCount(1);
		alpha.setFillAfter(false);
		scale.setFillAfter(false);
		
		animationSet.addAnimation(alpha);
		animationSet.setRepeatCount(1);
		animationSet.setDuration(600);
		animationSet.setInterpolator(new AccelerateInterpolator());
		animationSet.setFillAfter(false);
		v.startAnimation(animationSet);
	}
}
