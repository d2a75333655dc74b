/*
 * Custom parameter UI: exposes its Swing components and refreshes values and ranges.
 */
package com.torrazo.ui.ientity.elementeditor;

import java.util.List;

import javax.swing.JComponent;

public interface IParameterUi {
	List<JComponent> getComponents();

	void update();

	void updateRanges();
}
