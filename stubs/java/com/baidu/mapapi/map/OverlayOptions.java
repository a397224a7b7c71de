// Stand-in for Baidu Map's OverlayOptions (map SDK, not served).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
