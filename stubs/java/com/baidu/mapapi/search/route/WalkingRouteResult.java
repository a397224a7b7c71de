// Stand-in for Baidu Map search's WalkingRouteResult (map SDK, not served; never answered here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
