package com.torrazo.dsp.graphs;

/**
 * Identifies the axises on a graph
 */
enum Axis{
	/**
	 * Identifies the horizontal axis 
	 */
	X_AXIS,
	
	/**
	 * Identifies the vertical axis 
	 */
	Y_AXIS
}
