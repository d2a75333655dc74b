package com.torrazo.ui.components;

import java.awt.Component;

/**
 * A container that finds its child components by name.
 */
public interface IComponentProvider
{
    public Component getComponent(String name);
}
