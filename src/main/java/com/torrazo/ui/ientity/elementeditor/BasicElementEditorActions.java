/*
 * Names the element editor's actions: showing content, applying, showing or hiding hidden
 * parameters, switching name display, and copying or pasting values.
 */
package com.torrazo.ui.ientity.elementeditor;

/**
 * <p>Action identifiers of the element editor.</p>
 */
public enum BasicElementEditorActions {
    
    SHOW_CONTENT,
    APPLY,
    SHOW_HIDDEN_PARAMETERS,
    HIDE_HIDDEN_PARAMETERS,
    SHOW_DISPLAY_NAMES,
    SHOW_INTERNAL_NAMES,
    SHOW_DISPLAY_AND_INTERNAL_NAMES,
    COPY_PARAMETER_VALUE,
    PASTE_PARAMETER_VALUE;
}
