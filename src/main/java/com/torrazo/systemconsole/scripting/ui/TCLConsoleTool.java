/*
 * Provides a desktop tool that hosts the graphical Tcl console in the south dock area. initialize
 * builds the console around the script engine found on the desktop node and publishes it on that
 * node. It then attaches a listener to the scripting contributions node, so that adding or
 * removing scripting children refreshes syntax highlighting on the Swing thread.
 */
package com.torrazo.systemconsole.scripting.ui;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemExecutor;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.gui.desktop.AbstractSystemConsoleTool;
import com.torrazo.systemconsole.internal.core.SystemTask;
import com.torrazo.systemconsole.internal.core.TaskPriority;
import com.torrazo.systemconsole.internal.utilities.AbstractNodeListener;
import com.torrazo.systemconsole.scripting.ScriptEngine;
import com.torrazo.tcl.ui.GraphicalConsole;
import com.torrazo.tcl.ui.ITclScriptEngine;
import com.torrazo.ui.app.IDesktopEditor;
import com.torrazo.ui.app.IEditor;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class TCLConsoleTool extends AbstractSystemConsoleTool {

    private GraphicalConsole component;
    private ISystemNode desktop;

    protected TCLConsoleTool(ISystemNode desktopNode) {
        super("Tcl Console");
        this.desktop = desktopNode;
    }

    public IDesktopEditor.DockArea getPreferredDockArea() {
        return IDesktopEditor.DockArea.SOUTH;
    }

    /**
     * Returns null until initialize has built the console.
     */
    public JComponent getComponent() {
        return component;
    }

    private static class HighlightUpdater implements ISystemNode.INodeListener {

        private GraphicalConsole console;

        public HighlightUpdater(GraphicalConsole console, ISystemConsole model) {
            this.console = console;
        }

        /**
         * The refresh takes two hops. The changed node's executor runs a VIEW task, which then
         * posts the refresh to the Swing event thread, where GraphicalConsole is updated. A node
         * without an executor is rejected with an exception.
         */
        private void updateInTheFuture(ISystemNode node) {
            ISystemExecutor executor = node.getInterface(ISystemExecutor.class);
            if (executor == null) throw new IllegalStateException("can't find an executor");
            executor.addTask(new SystemTask(TaskPriority.VIEW) {
                @Override
                public void run() {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            console.updateSyntaxHighlighting();
                        }});
                }});
        }

        public void childrenAdded(ISystemNode node, List<ISystemNode> added) {
            updateInTheFuture(node);
        }

        public void childrenRemoved(ISystemNode node, List<ISystemNode> removed) {
            updateInTheFuture(node);
        }

    }

    @Override
    public void initialize(IEditor<ISystemConsole> app) {
        super.initialize(app);
        try {
            // The desktop's ScriptEngine must implement ITclScriptEngine. A failed cast or any
            // other exception in this block is only logged, and no highlight listener is attached.
            component = new GraphicalConsole((ITclScriptEngine) desktop.getInterface(ScriptEngine.class));
            desktop.putInterface(GraphicalConsole.class, component);
            final ISystemConsole model = app.getModel();
            if (model != null)
                model.addTask(new SystemTask(TaskPriority.VIEW) {
                    @Override
                    public void run() {
                        // The scripting node is looked up, and the listener attached, in a VIEW
                        // task queued on the model rather than inside initialize itself.
                        ISystemNode scriptingNode = model.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.contributions).getChildByName("scripting");
                        AbstractNodeListener.attach(scriptingNode, new HighlightUpdater(component, model));
                    }});
        } catch (Exception e) {
            logException(e);
        }
    }

    /**
     * ConsolePlugin.uninstall calls this to detach the tool from the desktop editor.
     */
    protected void closeConsole() {
        getDesktopEditor().removeTool(this);
    }


}
