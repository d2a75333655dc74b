package com.torrazo.dsp.graphs;

import java.util.List;
import java.util.Map;

/**
 * Gives the JFreeChart graphs their points: one list of points per named series. It is called
 * each time a graph is drawn.
 */
public interface DataSourceJFC {

	/**
	 * A point of a series.
	 */
	public static class Point {
		public final double x;
		public final double y;

		public Point(double x, double y) {
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * @return series name to the points of that series
	 */
	public Map<String, List<Point>> getPoints();
}
