package com.torrazo.systemconsole.toolkit.api;

import javax.swing.JComponent;

/**
 * A toolkit panel: made with an ISystemConsoleApi, shown by its component, disposed when closed.
 */
public interface IToolkitGui {
	JComponent getComponent();

	void dispose();
}
