/*
 * Installs the JTAG support into a system console and removes it again, guarded by an installed
 * flag so repeated install or uninstall calls do nothing. On install it looks up the debug-marker
 * service type node and schedules a MUTATOR task that attaches a fresh JtagNodeListener to it. It
 * then registers the commands of JtagChannelProgrammingDecorator for the IJtagChannelFactory
 * service. Uninstall schedules a matching task that detaches the same listener object.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.IService;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemPlugin;
import com.torrazo.systemconsole.core.SystemPluginProvider;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.core.services.IJtagChannelFactory;
import com.torrazo.systemconsole.internal.core.SystemTask;
import com.torrazo.systemconsole.internal.core.TaskPriority;
import com.torrazo.systemconsole.internal.utilities.AbstractNodeListener;
import com.torrazo.systemconsole.internal.utilities.AnnotationParser;
import com.torrazo.systemconsole.internal.utilities.CommandManager;
import com.torrazo.systemconsole.internal.utilities.ServiceManager;

/**
 * Simple plugin provider which is loaded by the system console. Its main role is to listen for new
 * nodes being added and add some services
 *
 */
public class JtagPluginProvider extends SystemPluginProvider implements ISystemPlugin {

    /**
     * Set at the end of install and cleared at the start of uninstall; both methods return early
     * on a matching state.
     */
    private boolean installed;
    /**
     * Written only inside the install task, and read by the uninstall task to detach the same
     * instance.
     */
    private JtagNodeListener debugListener;

    @Override
    public void install(ISystemConsole sys) throws Exception {
        if (installed) {
            return;
        }
        ISystemFilesystem fs = sys.getVirtualFilesystem();
        final ISystemNode debugSvcNode = ServiceManager.findServiceTypeNode(fs, IDebugMarker.class);
        if (debugSvcNode != null) {
            // Attachment is deferred to a MUTATOR task, so the listener exists only once the
            // console runs that task.
            sys.addTask(new SystemTask(TaskPriority.MUTATOR) {

                @Override
                public void run() {
                    debugListener = new JtagNodeListener();
                    AbstractNodeListener.attach(debugSvcNode, debugListener);
                }
            });
        }
        // Get the available and applicable services
        IService jtagService = AnnotationParser.parseService(IJtagChannelFactory.class);
        // Commands are installed whether or not a debug service node was found.
        CommandManager.introspectAndInstallCommands(fs, JtagChannelProgrammingDecorator.class, jtagService);
        installed = true;
    }

    @Override
    public void uninstall(ISystemConsole sys) throws Exception {
        if (!installed) {
            return;
        }
        // The flag is cleared before the detach task runs, so isInstalled reports false while the
        // listener may still be attached.
        installed = false;
        ISystemFilesystem fs = sys.getVirtualFilesystem();
        final ISystemNode debugSvcNode = ServiceManager.findServiceTypeNode(fs, IDebugMarker.class);
        if (debugSvcNode != null) {
            sys.addTask(new SystemTask(TaskPriority.MUTATOR) {

                @Override
                public void run() {
                    // Removes the listener stored by the install task; if that task never ran,
                    // debugListener is still null here.
                    debugSvcNode.removeNodeListener(debugListener);
                }
            });
        }

    }

    @Override
    public boolean isInstalled() {
        return installed;
    }
}
