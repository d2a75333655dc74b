package com.torrazo.ui.app;

import java.awt.Window;

/**
 * A task told of the progress dialog that runs it, to own its own dialogs.
 */
public interface IEditorTaskWithOwner extends IEditorTask {

    public void setOwner(Window owner);
}
