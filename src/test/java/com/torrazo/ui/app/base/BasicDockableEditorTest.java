/*
 * Adds two tools to a BasicDockableEditor, builds its docking UI into a frame, shows each tool's
 * dockable, and saves the layout to an XML file that must name both tools. It then loads the
 * layout back and checks that the Parameters dockable still holds its tool's label. The docking
 * control is read by reflection from the private mainControl field. Swing work runs on the event
 * thread through invokeAndWait, and the frame is disposed in finally.
 */
package com.torrazo.ui.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrazo.ui.docking.dockables.EditorToolDockable;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The docking editor shows its tools as dockables and saves and loads its layout as XML. */
public class BasicDockableEditorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Its component is a label with the tool's name, so a dockable's content can be matched to its
     * tool.
     */
    static class Tool extends AbstractDesktopEditorTool<String> {
        private final JLabel label;

        Tool(String name) {
            super(name);
            label = new JLabel(name);
        }

        @Override
        public JComponent getComponent() {
            return label;
        }
    }

    @Test
    public void toolsBecomeDockablesAndTheLayoutRoundTrips() throws Exception {
        final BasicDockableEditor<String> editor = new BasicDockableEditor<String>("model");
        final JFrame frame = new JFrame();
        final File layout = tmp.newFile("layout.xml");
        try {
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    editor.addTool(new Tool("Parameters"));
                    editor.addTool(new Tool("Messages"));
                    frame.add(editor.createDockingUI(frame));
                    frame.setSize(500, 400);
                    frame.setVisible(true);
                    // dockables are made by the tool factory when first shown
                    editor.showDockable("Parameters");
                    editor.showDockable("Messages");
                }
            });
            // A separate invokeAndWait runs only after the events queued while showing the
            // dockables, so the saved layout includes them.
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    editor.saveUILayout(layout);
                }
            });
            String xml = new String(Files.readAllBytes(layout.toPath()), "UTF-8");
            assertTrue(xml.contains("Parameters"));
            assertTrue(xml.contains("Messages"));

            // Called off the event thread, and the empty invokeAndWait after it lets the events
            // queued so far run before the next step.
            editor.loadLayout(layout);
            EventQueue.invokeAndWait(new Runnable() { public void run() { } });
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    editor.showNextDockable();
                }
            });
            // The first component of the dockable's content pane must be the Parameters label, so
            // after the load the dockable still wraps that tool.
            assertTrue(((JLabel) ((EditorToolDockable<?>) findDockable(editor, "Parameters")).getContentPane()
                    .getComponent(0)).getText().equals("Parameters"));
        } finally {
            frame.dispose();
        }
    }

    /**
     * Reads the private mainControl field by reflection, looks up the single dockable with the
     * given name, and checks that the tool it wraps has that name.
     */
    private static Object findDockable(BasicDockableEditor<String> editor, String name) throws Exception {
        java.lang.reflect.Field f = BasicDockableEditor.class.getDeclaredField("mainControl");
        f.setAccessible(true);
        bibliothek.gui.dock.common.CControl control = (bibliothek.gui.dock.common.CControl) f.get(editor);
        Object d = control.getSingleDockable(name);
        assertEquals(name, ((EditorToolDockable<?>) d).getTool().getName());
        return d;
    }
}
