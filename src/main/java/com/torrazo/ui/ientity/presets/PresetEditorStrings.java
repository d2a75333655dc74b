/*
 * Enumerates the keys for the preset editor's visible texts, such as the tree table's column
 * headers. Every constant's toString passes that constant to StringResource, so callers get
 * display text just by calling toString or by string concatenation.
 */
package com.torrazo.ui.ientity.presets;

import com.torrazo.utilities.StringResource;

/**
 * Constants with all needed strings for the editor
 */
public enum PresetEditorStrings
{
    PRESETS_LABEL,
    NEW_PRESET,
    PRESET_TREE_ROOT,
    PRESET_TREE_PROJECT_ROOT,
    PRESET_TREE_LIBRARY_ROOT,                        
    NEW_PRESET_DIALOG_TITLE,
    EDIT_PRESET_DIALOG_TITLE,
    PRESET_NAME_LABEL,
    PRESET_VERSION_LABEL,
    PRESET_DESCRIPTION_LABEL,
    PRESET_TABLE_DESCRIPTION,
    PRESET_FILE_LABEL,
    PRESET_BROWSE_BUTTON,
    PRESET_SAVE_BUTTON,
    PRESET_UPDATE_BUTTON,
    PRESET_CANCEL_BUTTON,
    PRESET_YES_BUTTON,
    PRESET_YES_TO_ALL_BUTTON,  
    NEW_PRESET_TABLE_INCLUDE,
    NEW_PRESET_TABLE_NAME,
    NEW_PRESET_TABLE_INTERNAL_NAME, 
    NEW_PRESET_TABLE_VALUE,
    NEW_PRESET_TABLE_UPDATE,
    NEW_PRESET_TABLE_PRESET_VALUE,
    NEW_PRESET_ALL_VERSION,
    NEW_PRESET_TABLE_OLD_VALUE,
    PRESET_NAME_EXIST_MSG,
    SAVE_PRESET_OVERWRITE_FILE_MSG,  
    SAVE_PRESET_PATH_READ_ONLY_MSG,    
    PRESET_MESSAGE_TITLE,
    DELETE_PRESET_CONFIRMATION_MSG,
    ADD_SAVE_PATH_TO_SEARCH_PATH_MSG,
    APPLY_PRESET_FORMAT,  
    PRESET_LABEL_FORMAT,
    NO_INSTANCE_SELECTED,
    NO_PRESETS_IN_CATEGORY,
    NO_TYPE_SPECIFIC_PRESETS_IN_LIBRARY,
    NO_TYPE_SPECIFIC_PRESETS_IN_PROJECT;
    
    /**
     * Because toString returns the resource text and not the identifier, code that needs the
     * constant's own name must call name() instead.
     */
    @Override
    public String toString()
    {
        return (StringResource.getResourceString(this));
    }
}
