// Stand-in for Umeng share's UMSocialService (share SDK, not served): no share board and no
// network; it keeps the content set for each platform and the shares made, and reports each
// share as done (onStart, then onComplete with 200).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
	public final SocializeEntity entity;
	public final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
	public final List<SnsPostListener> listeners = new ArrayList<SnsPostListener>();
	/** The platforms shared to, in order. */
	public final List<SHARE_MEDIA> shared = new ArrayList<SHARE_MEDIA>();

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareMedia(BaseShareContent content) {
		contents.put(content.platform, content);
	}

	public void registerListener(SnsPostListener listener) {
		listeners.add(listener);
	}

	public void unregisterListener(SnsPostListener listener) {
		listeners.remove(listener);
	}

	/** Shares to the given platform and tells only that listener. */
	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		shared.add(platform);
		if (listener != null) {
			listener.onStart();
			listener.onComplete(platform, 200, entity);
		}
	}

	/** As if the user picked the first platform of the board; the registered listeners are told. */
	public void openShare(Activity activity, boolean forceLogin) {
		// Picks the first platform with no share board shown; an empty platform list throws
		// IndexOutOfBoundsException.
		SHARE_MEDIA platform = getConfig().platforms.get(0);
		shared.add(platform);
		for (SnsPostListener l : new ArrayList<SnsPostListener>(listeners)) {
			l.onStart();
			l.onComplete(platform, 200, entity);
		}
	}
}
