package com.torrazo.ui.ientity.presets;

/** All actions which are performed in the preseteditor */
public enum PresetEditorActions
{
    /**
     * Declaration order fixes ordinal(), so add new actions at the end.
     */
    NEW_PRESET, EDIT_PRESET, DELETE_PRESET, SHOW_CONTENT, APPLY, UPDATE_PARAMETER_VALUE, UNDO_TO_PRESET_VALUE;
}
