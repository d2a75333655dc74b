/*
 * Keys for the element editor's resource strings. Each constant's toString returns its text looked
 * up through StringResource, so a constant can be used directly wherever display text is needed.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.utilities.StringResource;

/**
 * <p>Resource string keys of the element editor.</p>
 */
public enum BasicElementEditorStrings {

    PROPERTY_NAME_FORMAT,
    
    CONNECTION_POINT_NAME_FORMAT,
    
    COMPONENT_INFO_FORMAT,
    
    DOCUMENTATION,
    
    DOCUMENTATION_MNEMONIC,
    
    NO_PARAMETERS,
    
    NO_CONNECTION_POINT,
    
    HEX_PREFIX,
    
    NO_ITEM_SELECTED,

    ELEMENT_DOCUMENTATION_TITLE_FORMAT,

    CLASS_NAME_LABEL,
    
    VERSION_LABEL,

    AUTHOR_LABEL,
    
    DESCRIPTION_LABEL,

    CATEGORY_LABEL,
    
    NO_CLASS_NAME,
    
    NO_AUTHOR,
    
    NO_DESCRIPTION,

    DEFAULT_PARAMETER_GROUP_NAME,

    BLOCK_DIAGRAM_GROUP_NAME,

    BROWSE_FOR_FILE_BUTTON_TITLE,
    
    SELECT_FILE_DIALOG_TITLE,
    
    SELECT_DIRECTORY_DIALOG_TITLE,
    
    SELECT_FILE_BUTTON_LABEL,
    
    SELECT_FILE_BUTTON_TOOLTIP,
    
    SELECT_FILE_TYPE_FORMAT,

    PRESETS_LABEL,

    APPLY_PRESET,
    
    PARAMETER_DISPLAY_NAME_FORMAT, 

    PARAMETER_INTERNAL_NAME_FORMAT, 

    PARAMETER_DISPLAY_AND_INTERNAL_NAME_FORMAT, 

    ADD_ROW,

    REMOVE_ROW,
    
    PARAMETER_NOT_LIST_FORMAT,

    TABLE_GROUP_CAN_ONLY_CONTAIN_PARAMETERS_FORMAT,

    UNSUPPORTED_DISPLAY_ITEM_FORMAT,
	 
    SET_PARAMETER_VALUE_UNDONAME_FORMAT; 


    
    /* (non-Javadoc)
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        // Because of this override, string concatenation and String.format see the resource text
        // rather than the constant name. name() still returns the key itself.
        return StringResource.getResourceString(this);
    }
}
