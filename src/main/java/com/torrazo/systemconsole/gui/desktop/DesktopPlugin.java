/*
 * Installs a set of desktop tools into a system console and removes them again. Install builds
 * named nodes, each carrying an IDesktopEditorTool, attaches them under the desktop connection
 * point, then has RescanConnections add its own node. Uninstall finds those nodes by the same
 * names, removes them, and resets the installed flag.
 */
package com.torrazo.systemconsole.gui.desktop;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.SystemPluginProvider;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.ui.app.IDesktopEditorTool;

import java.util.Collections;
import java.util.logging.Logger;

/**
 * Adds the Log View, the Tree View, the Explore Bytestreams menu and the connection rescanner
 * under the desktop connection point.
 */
public class DesktopPlugin extends SystemPluginProvider {
    /**
     * Set true at the start of install and false only at the end of uninstall, so an uninstall
     * that throws leaves it true.
     */
    private boolean installed =false;

    public synchronized void install(ISystemConsole sys) throws Exception{

        // The flag is set before any node is added, so it reads true even if a later step throws.
        installed =true;

        ISystemNode desktopNode=sys.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop);

        Logger l=Logger.getLogger("com.torrazo.debug.core");


        if(l!=null){
            SystemNode loggerViewer=new SystemNode("Log View");
            loggerViewer.putInterface(IDesktopEditorTool.class, new LoggerViewer(l));
            desktopNode.addChild(loggerViewer);
        }


        SystemNode treeViewPlugin=new SystemNode("Tree View");
        // The tree view is built over the virtual filesystem root, not over the desktop node.
        treeViewPlugin.putInterface(IDesktopEditorTool.class, new SystemFSTree(sys.getVirtualFilesystem().getRoot()));
        desktopNode.addChild(treeViewPlugin);

        SystemNode bytestreamMenu=new SystemNode("Bytestream Menu");
        bytestreamMenu.putInterface(IDesktopEditorTool.class, new BytestreamMenu());
        desktopNode.addChild(bytestreamMenu);

        // Adds a further node, connections_rescanner, under the same desktop node.
        RescanConnections.install(sys);

    }

    public boolean isInstalled(){
        return installed;
    }


    public void uninstall(ISystemConsole sys) throws Exception {
        ISystemNode desktopNode=sys.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop);
        // Nodes are found by the names install gave them, so a name changed in install must change
        // here too.
        for(String name : new String[] {"Log View", "Tree View", "Bytestream Menu"}){
            desktopNode.removeChildren(Collections.singletonList(desktopNode.getChildByName(name)));
        }
        RescanConnections.uninstall(sys);
        installed=false;
    }
}
