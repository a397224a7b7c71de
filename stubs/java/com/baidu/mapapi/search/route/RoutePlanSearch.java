// Stand-in for Baidu Map search's RoutePlanSearch (map SDK, not served): no route service; a
// driving search answers at once with one straight line joining the two nodes given.
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Answers synchronously, before returning; the real search answers later.
	 */
	public boolean drivingSearch(DrivingRoutePlanOption option) {
		DrivingRouteResult result = new DrivingRouteResult();
		result.getRouteLines().add(new DrivingRouteLine(option.from, option.to));
		if (listener != null)
			listener.onGetDrivingRouteResult(result);
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
