package com.torrazo.ui.ientity.presets;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and preset files (.qprs) in a file chooser.
 */
class PresetFileFilter extends FileFilter {

    static final String PRESET_EXTENSION = ".qprs";

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(PRESET_EXTENSION);
    }

    @Override
    public String getDescription() {
        return "Preset Files (*" + PRESET_EXTENSION + ")";
    }
}
