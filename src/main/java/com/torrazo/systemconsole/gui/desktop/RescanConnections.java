/*
 * Adds a Refresh Connections command that sends a REFRESH message through
 * ConnectionsMessageForwarder to the system console. install registers an instance under a fixed
 * child name on the desktop node of the virtual filesystem, and uninstall looks up and removes
 * that child by the same name. Once set up, the same action appears in the tool's action list, in
 * a Tools menu and as a popup menu on the connections node.
 */
package com.torrazo.systemconsole.gui.desktop;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.core.services.ConnectionsMessageForwarder;
import com.torrazo.ui.app.IDesktopEditorTool;
import com.torrazo.ui.app.IEditor;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Rescans and finds connections
 *
 */
public class RescanConnections extends AbstractSystemConsoleTool {
    /**
     * The only link between install and uninstall: uninstall finds the node to remove solely
     * through this name.
     */
    private final static String CONNECTIONS_RESCANNER = "connections_rescanner";
    /**
     * Each instance holds its own action, so its menus and popups send REFRESH to the console
     * passed to its constructor.
     */
    private final AbstractAction action;

    public static void install(final ISystemConsole  sys){
        ISystemNode desktop=sys.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop);
        ISystemNode rescan=new SystemNode(CONNECTIONS_RESCANNER);
        // The tool is stored on the node under the IDesktopEditorTool interface and is given an
        // empty tool name.
        rescan.putInterface(IDesktopEditorTool.class, (new RescanConnections(sys, "")));
        desktop.addChild(rescan);
    }

    public static void uninstall(final ISystemConsole  sys){
        ISystemNode desktop=sys.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop);
        ISystemNode rescan=desktop.getChildByName(CONNECTIONS_RESCANNER);
        desktop.removeChildren(Collections.singletonList(rescan));
    }

    private RescanConnections(final ISystemConsole sys, String name) {
        super(name);
        action = new AbstractAction("Refresh Connections") {

            {
                // The instance initializer tags the action with the ACTION_ID value
                // REFRESH_CONNECTIONS, stored under a plain string key.
                putValue("ACTION_ID", "REFRESH_CONNECTIONS");
            }
            public void actionPerformed(ActionEvent e) {
                // Sends REFRESH with an empty argument array to the console captured at
                // construction, not to the editor's model.
                ConnectionsMessageForwarder.sendMessage(sys, ConnectionsMessageForwarder.Message.REFRESH, new Object[0]);
            }
        };
    }

    @Override
    public List<Action> getActions(){
        // The action is added on the first call, while the inherited list is still empty, so later
        // calls do not add it again.
        if (super.getActions().isEmpty())
            addAction(action);
        return super.getActions();
    }

    @Override
    public void initialize(IEditor<ISystemConsole> editor){
        super.initialize(editor);

        ISystemNode connectionsNode=getModel().getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.connections);

        JPopupMenu menu = new JPopupMenu();
        menu.add(action);
        // The popup is registered on the well-known connections node under the JPopupMenu
        // interface and holds the same action used by the menus.
        connectionsNode.putInterface(JPopupMenu.class, menu);
    }

    public List<JMenu> getMenus(){
        JMenu toolsMenuEntry = new JMenu("Tools");
        // Each call builds a fresh Tools menu and also passes it to addMenu, so every call
        // registers one more menu; the mnemonic f matches a letter in Refresh.
        JMenuItem item = toolsMenuEntry.add(action);
        item.setMnemonic('f');
        addMenu(toolsMenuEntry);

        return Collections.singletonList(toolsMenuEntry);
    }
}
