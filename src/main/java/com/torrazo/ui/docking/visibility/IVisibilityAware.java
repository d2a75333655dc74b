package com.torrazo.ui.docking.visibility;

/**
 * A dockable told when it becomes visible or hidden (e.g. when its tab is selected or leaves the
 * front).
 */
public interface IVisibilityAware {

    public void shown();

    public void hidden();
}
