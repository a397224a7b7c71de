// Stand-in for Umeng share's SinaShareContent (share SDK, not served).
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends BaseShareContent {
	public SinaShareContent() {
		super(SHARE_MEDIA.SINA);
	}

	public void setShareImage(UMImage image) {
		setShareMedia(image);
	}
}
