// Stand-in for Baidu Map's MapPoi (map SDK, not served): a point of interest tapped on the map.
package com.baidu.mapapi.map;

public class MapPoi {
}
