package com.torrazo.ui.app;

/**
 * A tool told of editor-wide events.
 */
public interface INotificationListener {

    public enum ENotification {
        MODEL_CHANGED
    }

    public void notify(ENotification notification);
}
