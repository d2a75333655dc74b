package com.torrazo.ui.app.base;

/**
 * Action identifiers of the basic editor; their texts are resources read by ExternalizedAction.
 */
public enum BaseActions
{
    UNDO,
    REDO,
    COPY_ALL,
    COPY_SELECTED;
}
