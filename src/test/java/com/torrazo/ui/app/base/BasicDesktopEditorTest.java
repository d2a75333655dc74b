/*
 * Starts a BasicDesktopEditor subclass with a root title, adds a center tool and a south tool on
 * the event thread, and checks the frame's title, that both tools show, that their menus merge
 * into one Tools menu and the count of tools with a view. It then presses the center tool's close
 * button twice, first while the tool vetoes in toolClosing and then while it allows closing, and
 * checks the tabs, title and tool count afterwards. Empty invokeAndWait calls let queued events
 * finish before the assertions. The frame is disposed after each test.
 */
package com.torrazo.ui.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torrazo.ui.app.IDesktopEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Test;

/** The desktop editor (as the console's Desktop uses it) opens its tools as tabs and docked windows. */
public class BasicDesktopEditorTest {

    /**
     * createEditor returns createFrame so that start has a frame to show, and "Root" becomes the
     * frame title's prefix.
     */
    static class Editor extends BasicDesktopEditor<String> {
        Editor() {
            super("model");
            setRootTitle("Root");
        }

        @Override
        public JFrame createEditor() {
            return createFrame();
        }
    }

    /**
     * Records its lifecycle callbacks in events, can veto closing through mayClose, and gives one
     * item under a "Tools" menu.
     */
    static class Tool extends AbstractDesktopEditorTool<String> {
        final JLabel label;
        final IDesktopEditor.DockArea area;
        boolean mayClose = true;
        final List<String> events = new ArrayList<String>();

        Tool(String name, IDesktopEditor.DockArea area) {
            super(name);
            this.area = area;
            label = new JLabel(name);
        }

        @Override public JComponent getComponent() { return label; }
        @Override public IDesktopEditor.DockArea getPreferredDockArea() { return area; }
        @Override public void toolAdded() { events.add("added"); }
        @Override public boolean toolClosing() { events.add("closing"); return mayClose; }
        @Override public void toolClosed() { events.add("closed"); }
        @Override public List<JMenu> getMenus() {
            JMenu menu = new JMenu("Tools");
            menu.add(new AbstractAction(getName() + " item") {
                public void actionPerformed(ActionEvent e) { }
            });
            return Collections.singletonList(menu);
        }
    }

    private Editor editor;

    @After
    public void tearDown() {
        if (editor != null && editor.getFrame() != null) {
            editor.getFrame().dispose();
        }
    }

    /**
     * Searches the component tree depth-first and returns the first component of the type whose
     * name matches (any name when name is null), or null.
     */
    private static <T extends Component> T find(Container c, Class<T> type, String name) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (name == null || name.equals(child.getName()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T t = find((Container) child, type, name);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void toolsOpenAsTabsAndDockedWindowsAndCloseOnRequest() throws Exception {
        editor = new Editor();
        editor.start();
        final Tool console = new Tool("Console", IDesktopEditor.DockArea.CENTER);
        final Tool log = new Tool("Log", IDesktopEditor.DockArea.SOUTH);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                editor.addTool(console);
                editor.addTool(log);
            }
        });
        // An empty runnable returns only after the events queued by addTool have run.
        EventQueue.invokeAndWait(new Runnable() { public void run() { } });

        JFrame frame = editor.getFrame();
        assertTrue(frame.isVisible());
        // While open, the center tool's name is added after the root title, and after it closes
        // the title goes back to "Root".
        assertEquals("Root - Console", frame.getTitle());
        assertTrue(console.label.isShowing());
        assertTrue(log.label.isShowing());
        // The south tool was only added, so it has no closing events.
        assertEquals(Collections.singletonList("added"), log.events);
        // both tools' "Tools" menus are merged into one
        assertEquals(1, countMenus(frame, "Tools"));
        // The merged menu has three entries, of which the two tools give one item each.
        assertEquals(3, findMenu(frame, "Tools").getMenuComponentCount());
        assertEquals(2, editor.getToolsWithAView().size());

        // a tool may veto closing its tab
        console.mayClose = false;
        // The close button is found by the component name "close_" plus the tool's name.
        final JButton close = find(frame.getContentPane(), JButton.class, "close_Console");
        assertNotNull(close);
        // With mayClose false, toolClosing returns false and the tab stays.
        EventQueue.invokeAndWait(new Runnable() { public void run() { close.doClick(); } });
        assertTrue(console.label.isShowing());
        console.mayClose = true;
        EventQueue.invokeAndWait(new Runnable() { public void run() { close.doClick(); } });
        // Lets the events queued by the accepted close run before the checks.
        EventQueue.invokeAndWait(new Runnable() { public void run() { } });
        assertFalse(console.label.isShowing());
        assertEquals(1, editor.getToolsWithAView().size());
        assertEquals("Root", frame.getTitle());
        // The content tab pane is left empty, so the south-docked Log tool was never one of its
        // tabs.
        assertEquals(0, find(frame.getContentPane(), JTabbedPane.class, "content_tabs").getTabCount());
    }

    /**
     * Counting, not just finding, the Tools menus checks that the two tools' menus were merged and
     * not added twice.
     */
    private static int countMenus(JFrame frame, String name) {
        int n = 0;
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            if (name.equals(frame.getJMenuBar().getMenu(i).getText())) n++;
        }
        return n;
    }

    private static JMenu findMenu(JFrame frame, String name) {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            if (name.equals(frame.getJMenuBar().getMenu(i).getText())) return frame.getJMenuBar().getMenu(i);
        }
        return null;
    }
}
