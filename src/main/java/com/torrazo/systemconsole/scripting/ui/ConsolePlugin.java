/*
 * Installs the Tcl console for a system console, choosing its form from the command-line arguments
 * stored on the filesystem root. Server modes install nothing. CLI mode builds an engine that
 * drives a terminal console thread, classic mode one that opens a standalone window, and any other
 * mode a plain engine. In every non-server case a console tool node is then added to the desktop.
 * Arguments the parser did not consume become the script arguments.
 */
package com.torrazo.systemconsole.scripting.ui;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.SystemPluginProvider;
import com.torrazo.systemconsole.internal.core.SystemExecutor;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.core.SystemTask;
import com.torrazo.systemconsole.internal.core.TaskPriority;
import com.torrazo.systemconsole.internal.utilities.SystemConsoleArguments;
import com.torrazo.systemconsole.scripting.ScriptEngine;
import com.torrazo.tcl.ui.GraphicalConsole;
import com.torrazo.ui.app.IDesktopEditorTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import tcl.lang.AlteraConsoleThread;

public class ConsolePlugin extends SystemPluginProvider {

    private boolean installed;
    private ISystemNode consoleNode;
    private ISystemNode desktop;
    private TCLConsoleTool tool;
    private ISystemConsole sysc;

    public void install(ISystemConsole sys) throws Exception {
        this.sysc = sys;
        ISystemFilesystem fs = sys.getVirtualFilesystem();
        desktop = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop);
        String[] args = sys.getVirtualFilesystem().getRoot().getInterface(String[].class);
        SystemConsoleArguments arguments = new SystemConsoleArguments(args);
        ArrayList<String> scriptArgumentsList = new ArrayList<String>();
        for (String s: arguments.getUnusedArguments()) scriptArgumentsList.add(s);
        // Returns before tool, consoleNode or installed are set, so the plugin stays uninstalled
        // in either server mode.
        if (arguments.isServer() || arguments.isStartServer()) return;
        if (arguments.isCLI()) {
            new CliTclConsole(desktop, scriptArgumentsList, arguments.isReadlineDisabled());
        } else if (arguments.isClassic()) {
            final GraphicTclConsole gui = new GraphicTclConsole(scriptArgumentsList);
            // The window is opened later from a VIEW task on the console's executor, not during
            // install.
            sys.addTask(new SystemTask(TaskPriority.VIEW) {
                @Override
                public void run() {
                    gui.openWindow();
                }});
        } else {
            new ScriptEngine(desktop, scriptArgumentsList, true);
        }
        tool = new TCLConsoleTool(desktop);
        consoleNode = new SystemNode("Tcl Console");
        consoleNode.putInterface(IDesktopEditorTool.class, tool);
        desktop.addChild(consoleNode);
        installed = true;
    }

    /**
     * As an inner class it reads the outer desktop field, which install assigns before any console
     * is constructed.
     */
    class GraphicTclConsole extends ScriptEngine {

        public GraphicTclConsole(List<String> scriptArguments) {
            super(desktop, scriptArguments, true);
        }

        public void openWindow() {
            GraphicalConsole.createFrame(this, desktop.getInterface(Logger.class));
        }

    } 
    
    class CliTclConsole extends ScriptEngine {

        private final AlteraConsoleThread console;

        public CliTclConsole(ISystemNode node, List<String> scriptArguments, boolean readlineDisabled) {
            super(node, scriptArguments, true);
            // Readline is enabled unless the arguments disable it. The monitor marks this engine
            // as the current script engine while each terminal script runs and clears it
            // afterwards.
            console = new AlteraConsoleThread(getInterpreter(), !readlineDisabled, new AlteraConsoleThread.ITclScriptMonitor() {
                @Override
                public void endScript() {
                    ScriptEngine.setCurrentScriptEngine(null);
                }
                @Override
                public void startScript() {
                    ScriptEngine.setCurrentScriptEngine(CliTclConsole.this);
                }});
        }

        @Override
        public void run() {
            super.run();
            SystemExecutor.addTaskIfNecessary(sysc, new SystemTask(TaskPriority.MUTATOR) {
                @Override
                public void run() {
                    console.setName("Tcl Console Thread");
                    console.start();
                }});
        }

    }

    public boolean isInstalled() {
        return installed;
    }

    /**
     * Closes the tool and removes the node that install added to the desktop.
     */
    public void uninstall(ISystemConsole sys) throws Exception {
        tool.closeConsole();
        desktop.removeChildren(Collections.singletonList(consoleNode));
        installed = false;
    }
}
