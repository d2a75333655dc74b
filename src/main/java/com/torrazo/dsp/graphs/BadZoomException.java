package com.torrazo.dsp.graphs;

/**
 * 
 * Exception thrown when an operation causes the graph view to exceed the bounds of
 * numerics.
 */
public class BadZoomException extends Exception {

	/**
	 * The message is fixed, so callers cannot add detail about the failing zoom.
	 */
	public BadZoomException() {
		super("Zoom beyond numerical limits");
	}
}
