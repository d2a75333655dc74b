package com.torrazo.ui.ientity.presets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.sopcmodel.presets.PresetManager;
import com.torrazo.ui.ientity.elementeditor.ElementEditorHost;
import com.torrazo.ui.ientity.elementeditor.SimpleValueSetter;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Presets saved to a .qprs file are found again for the element's component and applied to it. */
public class PresetEditorTest {

    @Test
    public void savedPresetIsListedAppliedAndDeleted() throws Exception {
        IElement element = ElementEditorHost.newElement(ElementEditorHost.DEFAULT_ELEMENT_CLASS);
        File dir = Files.createTempDirectory("presets").toFile();
        File file = new File(dir, "mine.qprs");
        PresetManager manager = new PresetManager(Collections.singletonList(dir));
        assertTrue(manager.isPathInIpSearchPath(file.getPath()));
        assertFalse(manager.isPathInIpSearchPath(new File(dir.getParentFile(), "x.qprs").getPath()));

        Map<String, String> values = new HashMap<String, String>();
        values.put("enable_mac_vlan", "true");
        values.put("phy_identifier", "7");
        String kind = element.getElementClass().getName();
        manager.createPreset(file, "vlan", kind, "0", "VLAN MAC", values, false);
        manager.createPreset(file, "other", "another_component", "0", "", values, false);
        assertTrue(manager.hasMultiplePresets(file));

        PresetEditor editor = new PresetEditor(element, new SimpleValueSetter(element), manager);
        assertEquals(1, editor.getPresets().size());
        assertEquals("VLAN MAC", editor.getPresets().get(0).getDescription());
        editor.applyParameterPreset(editor.getPresets().get(0));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(Boolean.TRUE, element.getValue("enable_mac_vlan", Boolean.class));
        assertEquals("7", element.getValueString("phy_identifier"));

        manager.deletePreset(file, "vlan", "0");
        assertTrue(manager.getPresets(element).isEmpty());
        assertFalse(manager.hasMultiplePresets(file));
    }
}
