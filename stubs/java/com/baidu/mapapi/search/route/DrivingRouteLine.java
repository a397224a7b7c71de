// Stand-in for Baidu Map search's DrivingRouteLine (map SDK, not served): a straight route
// joining its two ends.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
	public final PlanNode starting, terminal;

	DrivingRouteLine(PlanNode starting, PlanNode terminal) {
		this.starting = starting;
		this.terminal = terminal;
	}
}
