package com.torrazo.systemconsole.gui;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.SystemPluginProvider;

/*
 * Plugin stub: it is created disabled and installs nothing.
 */
public class GuiPlugin extends SystemPluginProvider {

	/**
	 * A failure to disable is only printed, and the plugin is still constructed.
	 */
	public GuiPlugin() {
		super();
		try {
			setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void install(ISystemConsole sys) throws Exception {
	}

	/**
	 * Always reports not installed, and install does nothing.
	 */
	public boolean isInstalled() {
		return false;
	}

	public void uninstall(ISystemConsole sys) throws Exception {
		// do nothing
	}

}
