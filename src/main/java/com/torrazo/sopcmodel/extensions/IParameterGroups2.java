package com.torrazo.sopcmodel.extensions;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.librarianinterfaces.IExtensible;

import java.util.List;

import javax.swing.Action;

/**
 * How the editor lays out an element: a tree of groups holding parameters, texts, images and
 * actions.
 */
public interface IParameterGroups2
{
    /** Something the editor shows. */
    interface IDisplayItem
    {
        String getName();
    }

    /** A parameter shown by the editor. */
    interface IDisplayParameter extends IDisplayItem
    {
        IParameterDescriptor getParameterDescriptor();
    }

    /** A named group of items. */
    interface IParameterGroup extends IDisplayItem, IExtensible
    {
        String getDisplayName();

        List<IDisplayItem> getDisplayItems();
    }

    /** A text shown by the editor. */
    interface IDisplayText extends IDisplayItem
    {
        String getText();
    }

    /** A button that runs an action. */
    interface IDisplayAction extends IDisplayItem
    {
        String getDescription();

        Action getAction();
    }

    /** An item that says itself whether it is shown and enabled. */
    interface IDisplayItemState
    {
        boolean isVisible();

        boolean isEnabled();
    }

    /** @return the top-level items */
    List<IDisplayItem> getDisplayItems();

    /** @return the top-level groups */
    List<IParameterGroup> getGroups();
}
