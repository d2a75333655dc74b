/*
 * Installs the driver channel listener on a console and reports an installed flag; uninstall only
 * clears that flag and leaves the listener in place.
 */
package com.torrazo.systemconsole.driver.internal;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.SystemPluginProvider;

/**
 * Plugin provider that installs the driver channel listener.
 */
public class DriverPluginProvider extends SystemPluginProvider {

	@Override
	public boolean isInstalled() {
		return installed;
	}
	private boolean installed;
	private ISystemConsole sys;
	@Override
	public void install(ISystemConsole console) throws Exception {
		sys = console;
		DriverChannelListener.install(sys);
		// Set only after the listener install returns, so an exception there leaves isInstalled
		// unchanged.
		installed = true;
	}
	@Override
	public void uninstall(ISystemConsole console) throws Exception {
		installed = false;
	}

}
