package com.torrazo.systemconsole.core;

import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.internal.core.SystemNode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the plug-ins. A plug-in is the node that stands for it under /plugins (named after its
 * class, carrying itself as ISystemPlugin); enabling installs it into the console it was attached
 * to, disabling uninstalls it.
 */
public abstract class SystemPluginProvider extends SystemNode implements ISystemPlugin {
	private final List<IPluginListener> listeners = new CopyOnWriteArrayList<IPluginListener>();
	private boolean enabled = true;
	private ISystemConsole sysc;

	protected SystemPluginProvider() {
		super(null);
		setName(getClass().getSimpleName());
		putInterface(ISystemPlugin.class, this);
	}

	/** Called once by the debug console before the plug-in is first enabled. */
	public void attach(ISystemConsole sys) {
		this.sysc = sys;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enable) {
		if (enable == enabled) {
			return;
		}
		enabled = enable;
		if (sysc != null) {
			try {
				if (enable && !isInstalled()) {
					install(sysc);
				} else if (!enable && isInstalled()) {
					uninstall(sysc);
				}
			} catch (Exception e) {
				SystemConsole.logSevere("Plugin " + getClass().getSimpleName() + ": " + e.getMessage(), e);
			}
		}
		for (IPluginListener l : listeners) {
			if (enable) {
				l.pluginEnabled(this);
			} else {
				l.pluginDisabled(this);
			}
		}
	}

	public void addPluginListener(IPluginListener listener) {
		listeners.add(listener);
	}
}
