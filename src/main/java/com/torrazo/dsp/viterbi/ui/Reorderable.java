package com.torrazo.dsp.viterbi.ui;

/**
 * <p>An interface that allows the drag and drop behaviour and reorders the model for the table. </p>
 */
public interface Reorderable {
	/**
	 * Moves the row at from so that it lands before the row that was at to.
	 */
	public void reorder(int from, int to);
}
