/*
 * Builds a display layout for an element's parameters as an ordered list of top-level items, where
 * each ParameterGroup can hold parameters, texts and nested groups. The two-argument constructor
 * starts from the element's own layout, gathers the names of the parameters it already shows at
 * any depth, and puts every other parameter in a group of the default name. addOrGetGroup and
 * insertOrGetGroup reuse a top-level group of the name rather than add a second one.
 */
package com.torrazo.sopcmodel.util;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.sopcmodel.extensions.IDisplayHints;
import com.torrazo.sopcmodel.extensions.IParameterGroups2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A layout of an element's parameters in named groups, which hold parameters, texts, images and
 * other groups.
 */
public class ParameterGroups implements IParameterGroups2
{
    /** A parameter shown in a group. */
    public static class DisplayParameter implements IDisplayParameter
    {
        private final IParameterDescriptor parameterDescriptor;

        public DisplayParameter(IParameterDescriptor parameterDescriptor)
        {
            this.parameterDescriptor = parameterDescriptor;
        }

        public String getName()
        {
            return parameterDescriptor.getName();
        }

        public IParameterDescriptor getParameterDescriptor()
        {
            return parameterDescriptor;
        }
    }

    /** A text shown in a group. */
    public static class DisplayText implements IDisplayText, IDisplayHints
    {
        private final String name;
        private final String displayName;
        private final String text;
        private final List<String> displayHints;

        public DisplayText(String name, String displayName, String text, List<String> displayHints)
        {
            this.name = name;
            this.displayName = displayName;
            this.text = text;
            // A null hint list becomes the shared immutable empty list, so getDisplayHints never
            // returns null for a text.
            this.displayHints = (displayHints != null) ? displayHints : Collections.<String> emptyList();
        }

        public String getName()
        {
            return name;
        }

        public String getDisplayName()
        {
            return displayName;
        }

        public String getText()
        {
            return text;
        }

        public List<String> getDisplayHints()
        {
            return displayHints;
        }
    }

    /** A named group of display items. */
    public static class ParameterGroup implements IParameterGroup, IDisplayHints
    {
        private final String name;
        private String displayName;
        /**
         * Items keep their order of addition; addItem takes any item, including another
         * ParameterGroup, which is how groups nest.
         */
        private final List<IDisplayItem> items = new ArrayList<IDisplayItem>();
        private final List<String> displayHints = new ArrayList<String>();

        public ParameterGroup(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }

        /** @return the display name, or the name when none is set */
        public String getDisplayName()
        {
            return (displayName != null) ? displayName : name;
        }

        public void setDisplayName(String displayName)
        {
            this.displayName = displayName;
        }

        public List<IDisplayItem> getDisplayItems()
        {
            return Collections.unmodifiableList(items);
        }

        public void addItem(IDisplayItem item)
        {
            items.add(item);
        }

        /** Shows the parameter in the group; a null descriptor is left out. */
        public void addParameter(IParameterDescriptor pd)
        {
            if (pd != null)
                items.add(new DisplayParameter(pd));
        }

        public void addText(String name, String displayName, String text, List<String> hints)
        {
            items.add(new DisplayText(name, displayName, text, hints));
        }

        /** Adds a display hint ("NAME" or "NAME:value") to the group. */
        public void addDisplayHint(String hint)
        {
            displayHints.add(hint);
        }

        public List<String> getDisplayHints()
        {
            // Unlike the item list, the hint list is returned as is, so changes made through it
            // reach the group.
            return displayHints;
        }

        public boolean hasExtension(Class<?> clazz)
        {
            // A group answers extension queries with itself: for IDisplayHints.class, for example,
            // getExtension returns this, and for a class it is not an instance of, null.
            return clazz.isInstance(this);
        }

        public <T> T getExtension(Class<T> clazz)
        {
            return clazz.isInstance(this) ? clazz.cast(this) : null;
        }
    }

    private final List<IDisplayItem> items = new ArrayList<IDisplayItem>();

    public ParameterGroups()
    {
    }

    /**
     * Lays out the element: its own layout (IParameterGroups2 extension) when it has one, then a
     * group of the given name holding every parameter that layout leaves out.
     */
    public ParameterGroups(IElement element, String defaultGroupName)
    {
        IParameterGroups2 own = element.getExtension(IParameterGroups2.class);
        // The element's own layout items are copied into this list by reference, so the groups
        // here are the same objects the element's layout holds.
        if (own != null && own != this)
            items.addAll(own.getDisplayItems());
        Set<String> shown = new HashSet<String>();
        collectParameterNames(items, shown);
        ParameterGroup rest = null;
        for (IParameterDescriptor pd : element.getParameterDescriptors())
        {
            if (shown.contains(pd.getName()))
                continue;
            // The default group is made only when the first unshown parameter turns up, so when
            // the element's layout already shows every parameter no default group is added.
            if (rest == null)
            {
                rest = new ParameterGroup(defaultGroupName);
                // Example: with parameters a, b and c, an own layout holding group "Main" with a,
                // and default name "Other", the result is Main followed by a new Other holding b
                // and c.
                ParameterGroup existing = getGroup(defaultGroupName);
                if (existing == null)
                    items.add(rest);
                else
                {
                    // When a top-level group of the default name already exists, a copy with its
                    // display name, items and hints replaces it at the same index, so the
                    // element's own layout object stays unchanged; leftover parameters follow the
                    // copied items.
                    rest.setDisplayName(existing.getDisplayName());
                    for (IDisplayItem item : existing.getDisplayItems())
                        rest.addItem(item);
                    for (String hint : existing.getDisplayHints())
                        rest.addDisplayHint(hint);
                    items.set(items.indexOf(existing), rest);
                }
            }
            rest.addParameter(pd);
        }
    }

    /**
     * Walks the items depth first, adding the descriptor name of each parameter and recursing into
     * each group; texts and other items add nothing.
     */
    private static void collectParameterNames(List<IDisplayItem> items, Set<String> names)
    {
        for (IDisplayItem item : items)
        {
            if (item instanceof IDisplayParameter)
                names.add(((IDisplayParameter) item).getParameterDescriptor().getName());
            else if (item instanceof IParameterGroup)
                collectParameterNames(((IParameterGroup) item).getDisplayItems(), names);
        }
    }

    /** @return the top-level group of the name, or null */
    public ParameterGroup getGroup(String name)
    {
        // Looks only at top-level items, so a group nested inside another group is never found by
        // name.
        for (IDisplayItem item : items)
            if (item instanceof ParameterGroup && item.getName().equals(name))
                return (ParameterGroup) item;
        return null;
    }

    /** @return the top-level group of the name, added last when there is none */
    public ParameterGroup addOrGetGroup(String name)
    {
        ParameterGroup group = getGroup(name);
        if (group == null)
        {
            group = new ParameterGroup(name);
            items.add(group);
        }
        return group;
    }

    /** @return the top-level group of the name, added first when there is none */
    public ParameterGroup insertOrGetGroup(String name)
    {
        ParameterGroup group = getGroup(name);
        if (group == null)
        {
            group = new ParameterGroup(name);
            items.add(0, group);
        }
        return group;
    }

    public List<IDisplayItem> getDisplayItems()
    {
        return Collections.unmodifiableList(items);
    }

    /**
     * A fresh list of the top-level groups in display order, skipping top-level parameters and
     * texts; nested groups are not included.
     */
    public List<IParameterGroup> getGroups()
    {
        List<IParameterGroup> groups = new ArrayList<IParameterGroup>();
        for (IDisplayItem item : items)
            if (item instanceof IParameterGroup)
                groups.add((IParameterGroup) item);
        return groups;
    }
}
