// Stand-in for Baidu Location's BDLocationListener (location SDK, not served).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
