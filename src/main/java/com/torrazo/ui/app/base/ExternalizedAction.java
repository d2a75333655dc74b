/*
 * Builds a Swing action whose name, format, accelerator, mnemonic, description and icon are looked
 * up in string resources keyed by the action id enum plus a SubKeys name, falling back to the enum
 * constant's name when no name is found. A property change listener added in the constructor
 * re-runs formatName whenever the Format or FormatArgs value changes, so calling setFormatArgs
 * rewrites the displayed NAME at once. Selectable state is kept as action values: the Type key
 * holds a Types constant and SELECTED_KEY holds a Boolean.
 */
package com.torrazo.ui.app.base;

import com.torrazo.ui.util.UiUtils;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.StringResource;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

abstract public class ExternalizedAction extends AbstractAction
{
    /**
     * Value key under which the enum id given to the constructor is stored and read back by
     * getActionId.
     */
    static public final String ACTION_ID = "ACTION_ID";

    /**
     * Resource sub-keys looked up per action id; Format, FormatArgs and Type are also used as
     * action value keys.
     */
    static public enum SubKeys 
    {
        Name, Format, FormatArgs, Accelerator, Mnemonic, Type, Description, Icon;
    }
    
    static public enum Types
    {
        Action, Selectable;
    }
    
    public ExternalizedAction(Enum<?> actionId)
    {
        putValue(ACTION_ID, actionId);
        
        String name = StringResource.getString(actionId, SubKeys.Name.name());
        if (AltString.isBlank(name))
            name = actionId.name();

        putValue(Action.NAME, name); 
 
        // The format is stored before the listener below is registered, so the resource name stays
        // shown until format arguments or a new format are set.
        String format = StringResource.getString(actionId, SubKeys.Format.name());
        if (AltString.aintBlank(format))
            putValue(SubKeys.Format.name(), format);
        
        final String accelerator = StringResource.getString(actionId, SubKeys.Accelerator.name());
        // KeyStroke.getKeyStroke returns null for text it cannot parse, which then leaves
        // ACCELERATOR_KEY null.
        if (AltString.aintBlank(accelerator))
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(accelerator.toString()));

        final String mnemonic = StringResource.getString(actionId, SubKeys.Mnemonic.name());
        if (AltString.aintBlank(mnemonic))
            putValue(MNEMONIC_KEY, UiUtils.createMnemonic(mnemonic.toString()));

        final String description = StringResource.getString(actionId, SubKeys.Description.name());
        if (AltString.aintBlank(description))
            putValue(Action.SHORT_DESCRIPTION, description);

        // Re-format the name whenever the format or its arguments change
        addPropertyChangeListener(new PropertyChangeListener() 
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                // Only these two keys trigger reformatting; the NAME change made by formatName
                // itself does not, so there is no loop.
                if (SubKeys.FormatArgs.name().equals(evt.getPropertyName()) || SubKeys.Format.name().equals(evt.getPropertyName()))
                    formatName();
            }
        });
        

        String iconPath = StringResource.getString(actionId, SubKeys.Icon.name());
        if (AltString.aintBlank(iconPath))
        {
            if (AltString.aintBlank(iconPath))
            {
                // A path without a leading slash resolves relative to the package of the enum's
                // class; if no resource is found, no icon is set.
                URL url = actionId.getClass().getResource(iconPath);
                if (url != null)
                {
                    ImageIcon icon = new ImageIcon(url);
                    putValue(SMALL_ICON, icon);
                }
            }
        }
    }

    /**
     * Runs MessageFormat over the stored format and arguments, for example format "Undo {0}" with
     * arguments ("typing") gives the name "Undo typing". With no Format value the format is empty
     * and NAME becomes "".
     */
    protected void formatName() 
    {
        Object value = getValue(SubKeys.Format.name());
        String format = value == null ? "" : value.toString();
            
        Object[] args  = new Object[] { };
        
        value = getValue(SubKeys.FormatArgs.name());
        // A FormatArgs value that is not an Object array is ignored and the format is applied with
        // no arguments.
        if (value instanceof Object[]) {
            args = (Object[]) value;
        }

        String name = MessageFormat.format(format, args);
        putValue(Action.NAME, name);
    }

    /**
     * Each call stores a new array, which never equals the old one, so a property change fires and
     * the name is reformatted even when the arguments repeat.
     */
    public void setFormatArgs(Object ... args) 
    {
        putValue(SubKeys.FormatArgs.name(), args);
    }

    public Object getName() 
    {
        return getValue(Action.NAME);
    }
    
    public Object getActionId() 
    {
        return getValue(ACTION_ID);
    }

    /**
     * False until setSelectable(true) has stored Types.Selectable.
     */
    public boolean isSelectable() 
    {
        Object value = getValue(SubKeys.Type.name());
        return Types.Selectable.equals(value);
    }

    public void setSelectable(boolean selectable) 
    {
        putValue(SubKeys.Type.name(), selectable ? Types.Selectable : Types.Action);
    }

    public void setSelected(boolean selected) 
    {
        putValue(SELECTED_KEY, selected);
    }

    /**
     * Returns false when SELECTED_KEY is unset or holds something other than a Boolean.
     */
    public boolean getSelected() 
    {
        boolean selected = false;
            
        Object value = getValue(SELECTED_KEY);
        if (value instanceof Boolean) {
            selected = (Boolean) value;
        }
        return selected;
    }
}
