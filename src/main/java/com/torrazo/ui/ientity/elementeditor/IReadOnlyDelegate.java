package com.torrazo.ui.ientity.elementeditor;

/**
 * This interface provides helper that tells the element editor whether this
 * parameter is read-only, or not.
 * 
 */
public interface IReadOnlyDelegate {
	/**
	 * Asked by the element editor; true marks the parameter read-only.
	 */
	boolean isReadOnly();
}
