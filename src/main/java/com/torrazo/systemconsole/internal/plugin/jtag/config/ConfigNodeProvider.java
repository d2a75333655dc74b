/*
 * Registers ConfigChannelProvider with the driver channel listener of the root system console
 * whenever this provider is asked for initial nodes. The registration does not happen inline; it
 * is queued as a system task.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.config;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemNodeProvider;
import com.torrazo.systemconsole.driver.internal.DriverChannelListener;
import com.torrazo.systemconsole.internal.core.SystemExecutor;
import com.torrazo.systemconsole.internal.core.SystemTask;
import com.torrazo.systemconsole.internal.core.TaskPriority;

public class ConfigNodeProvider implements ISystemNodeProvider {

    @Override
    public void addInitialNodes(final ISystemNode filesystemRoot) {
        // register the config channel provider with the root system console
        final ISystemConsole sys = filesystemRoot.getInterface(ISystemConsole.class,IInterfaceContext.Route.ROOT);
        // The registration is wrapped in a MUTATOR-priority SystemTask and handed to
        // SystemExecutor.addTaskIfNecessary, so it runs under the executor's task handling rather
        // than on the caller's thread.
        SystemExecutor.addTaskIfNecessary(sys, new SystemTask(TaskPriority.MUTATOR) {

            @Override
            public void run() {
                // sys is captured from the enclosing method, so the task registers against the
                // root console found when addInitialNodes ran.
                DriverChannelListener.registerProvider(sys, ConfigChannelProvider.class);
            }
            
        });
    }

}
