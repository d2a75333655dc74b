/*
 * Registers HssiConfigChannelProvider with the console's driver channel listener when the initial
 * nodes are added. The console is looked up from the root node, and the registration runs inside a
 * SystemTask of MUTATOR priority handed to SystemExecutor instead of directly in addInitialNodes.
 */
package com.torrazo.toolkit.hssiconfig.driver;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemNodeProvider;
import com.torrazo.systemconsole.driver.internal.DriverChannelListener;
import com.torrazo.systemconsole.internal.core.SystemExecutor;
import com.torrazo.systemconsole.internal.core.SystemTask;
import com.torrazo.systemconsole.internal.core.TaskPriority;
import com.torrazo.toolkit.hssiconfig.driver.backend.HssiConfigChannelProvider;

/**
 * Registers the hssiconfig channel provider with the console's driver channels, as
 * ConfigNodeProvider does for the config channel provider.
 */
public class HssiConfigNodeProvider implements ISystemNodeProvider {

    @Override
    public void addInitialNodes(final ISystemNode filesystemRoot) {
        final ISystemConsole sys = filesystemRoot.getInterface(ISystemConsole.class, IInterfaceContext.Route.ROOT);
        SystemExecutor.addTaskIfNecessary(sys, new SystemTask(TaskPriority.MUTATOR) {

            @Override
            public void run() {
                DriverChannelListener.registerProvider(sys, HssiConfigChannelProvider.class);
            }
        });
    }
}
