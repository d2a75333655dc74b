/*
 * Saves presets with a manager whose only search path is a fresh temporary directory, then reads
 * them through a preset editor bound to a new element. The first test writes two presets into one
 * file, one for the element's component and one for another. It checks that only the matching one
 * is listed, that applying it sets the element's values, and that deleting it leaves none. The
 * second opens an edit dialog for a saved preset, then a second one with nothing ticked, and saves
 * from the first. It checks that the stored preset keeps its parameter and its version.
 */
package com.torrazo.ui.ientity.presets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.sopcmodel.presets.PresetManager;
import com.torrazo.ui.ientity.elementeditor.ElementEditorHost;
import com.torrazo.ui.ientity.elementeditor.SimpleValueSetter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Presets saved to a .qprs file are found again for the element's component and applied to it. */
public class PresetEditorTest {

    @Test
    public void savedPresetIsListedAppliedAndDeleted() throws Exception {
        IElement element = ElementEditorHost.newElement(ElementEditorHost.DEFAULT_ELEMENT_CLASS);
        // A new temporary directory keeps preset files from other runs out of the manager's
        // search.
        File dir = Files.createTempDirectory("presets").toFile();
        File file = new File(dir, "mine.qprs");
        PresetManager manager = new PresetManager(Collections.singletonList(dir));
        // A file directly in the search directory counts as inside the path; one in its parent
        // directory does not.
        assertTrue(manager.isPathInIpSearchPath(file.getPath()));
        assertFalse(manager.isPathInIpSearchPath(new File(dir.getParentFile(), "x.qprs").getPath()));

        Map<String, String> values = new HashMap<String, String>();
        values.put("enable_mac_vlan", "true");
        values.put("phy_identifier", "7");
        String kind = element.getElementClass().getName();
        // The kind is the element class's name, which is what later matches presets to this
        // element; "0" is passed as the version.
        manager.createPreset(file, "vlan", kind, "0", "VLAN MAC", values, false);
        // A preset for another component in the same file makes the file hold two presets while
        // the editor lists only one.
        manager.createPreset(file, "other", "another_component", "0", "", values, false);
        assertTrue(manager.hasMultiplePresets(file));

        PresetEditor editor = new PresetEditor(element, new SimpleValueSetter(element), manager);
        assertEquals(1, editor.getPresets().size());
        assertEquals("VLAN MAC", editor.getPresets().get(0).getDescription());
        editor.applyParameterPreset(editor.getPresets().get(0));
        // The empty invokeAndWait lets any event-thread work started by applying finish before the
        // values are read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(Boolean.TRUE, element.getValue("enable_mac_vlan", Boolean.class));
        // The saved "7" comes back as the value string, and "true" as Boolean.TRUE.
        assertEquals("7", element.getValueString("phy_identifier"));

        // Deletion is keyed by file, preset name and version, here the "0" used at creation.
        manager.deletePreset(file, "vlan", "0");
        assertTrue(manager.getPresets(element).isEmpty());
        // Only "other" remains, so the file no longer holds several presets.
        assertFalse(manager.hasMultiplePresets(file));
    }

    private static Component find(Component c, String name) {
        if (name.equals(c.getName()))
            return c;
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) {
                Component found = find(k, name);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Clears the selection on a node and, recursively, on all its descendants.
     */
    private static void deselectAll(ParameterNode node) {
        node.setSelected(false);
        for (Object child : node.getChildren())
            deselectAll((ParameterNode) child);
    }

    @Test
    public void editDialogSavesItsOwnParametersAndKeepsTheVersion() throws Exception {
        final IElement element = ElementEditorHost.newElement(ElementEditorHost.DEFAULT_ELEMENT_CLASS);
        File dir = Files.createTempDirectory("presets").toFile();
        final File file = new File(dir, "mine.qprs");
        final PresetManager manager = new PresetManager(Collections.singletonList(dir));
        Map<String, String> values = new HashMap<String, String>();
        values.put("phy_identifier", "7");
        // The element class's own version is stored so the check below can tell whether saving
        // keeps it.
        String version = element.getElementClass().getVersion().toString();
        manager.createPreset(file, "phy", element.getElementClass().getName(), version, "", values, false);

        final PresetEditor editor = new PresetEditor(element, new SimpleValueSetter(element), manager);
        // Windows already open are remembered so the dialogs this test opens can be told apart and
        // disposed.
        final Set<Window> before = new HashSet<Window>(Arrays.asList(Window.getWindows()));
        final Window[] edit = new Window[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                editor.createPresetPanel();
                editor.createNewEditDialog(false, editor.getPresets().get(0));
                // The new window holding a save_preset_button is captured before the second dialog
                // opens, so edit[0] is the first dialog.
                for (Window w : Window.getWindows())
                    if (!before.contains(w) && find(w, "save_preset_button") != null)
                        edit[0] = w;
                // A second dialog opened meanwhile, with nothing ticked, must not change what the
                // first one saves.
                editor.createNewEditDialog(true, null);
                // deselectAll starts at the root of the editor's parameter tree model.
                deselectAll((ParameterNode) editor.getParameterTreeModel().getRoot());
                ((JButton) find(edit[0], "save_preset_button")).doClick();
            });
            // Saving leaves exactly one preset for the element, still carrying the original
            // version and phy_identifier as its first setting.
            assertEquals(1, manager.getPresets(element).size());
            assertEquals(version, manager.getPresets(element).get(0).getVersion().toString());
            assertEquals("phy_identifier",
                    manager.getPresets(element).get(0).getSettings().get(0).getParameterName());
        } finally {
            // Every window not open before the test is disposed on the event thread, both edit
            // dialogs included.
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows())
                    if (!before.contains(w))
                        w.dispose();
            });
        }
    }
}
