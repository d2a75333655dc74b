package com.torrazo.ui.introspection;

import java.util.List;

import javax.swing.Action;

/**
 * What a property form shows: the properties in display order and the bean's actions.
 */
public interface IPropertyPanelModel {

    public List<Action> getActions();

    public List<IProperty> getDisplayProperties();

    public Object getPropertySource();
}
