/*
 * Keys for the basic editor's resource strings. Each constant's toString returns the text that
 * StringResource gives for that constant, so using a constant in string concatenation or as a
 * label inserts the looked-up text, while name() still gives the identifier.
 */
package com.torrazo.ui.app.base;

import com.torrazo.utilities.StringResource;

/**
 * Resource string keys of the basic editor.
 */
public enum BasicEditorStrings
{
    ACTIVE_TOOL_FORMAT,
    ALL_BUTTON_LABEL,
    CALL_FROM_EVENT_QUEUE,
    CLOSE,
    ERROR,
    ERRORS,
    FORCE_QUIT_TASK_ERROR_FORMAT,
    INTERNAL_CANT_REDO,
    INTERNAL_CANT_UNDO,
    INTERNAL_ERROR_FORMAT,
    INTERNAL_NO_ACTION_ID,
    STOP,
    STOP_TASK_ERROR_FORMAT,
    TASK_COMPLETED_SUCCESSFULLY,
    TASK_COMPLETED_WITH_ERRORS,
    TASK_COMPLETED_WITH_ERRORS_AND_WARNINGS,
    TASK_COMPLETED_WITH_WARNINGS,
    TASK_PROGRESS_COMPLETED_TITLE_FORMAT,
    TASK_PROGRESS_TITLE_FORMAT,
    UNEXPECTED_ERROR_WHILE_RUNNING_TASK_FORMAT,
    WARNING,
    WARNINGS;

    @Override
    public String toString()
    {
        return StringResource.getResourceString(this);
    }
}
