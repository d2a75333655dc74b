package com.torrazo.dsp.graphs;

import java.awt.geom.Point2D;

/**
 * This interface defines what functions are used by GraphComponent to retrieve information
 * regarding the points that need to be graphed.<P>
 * 
 * The most simply way to implement this class is to create an anonymous instance of this 
 * class in the relevant action in a top level design component. 
 */
public interface DataSource {

	/**
	 * This function is called by the graph when it needs to refresh the plotted points.  If the
	 * data source returns a 2d array, each row will be plotted as a separate line.
	 * 
	 * @return An array of arrays of points to be plotted.
	 */
	public Point2D.Double[][] getPoints();
}
