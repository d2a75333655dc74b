/*
 * Maps a log record's level to one of four icons by comparing its numeric value with the standard
 * thresholds, from most to least severe.
 */
package com.torrazo.ui.app.base;

import com.torrazo.ui.app.base.BasicIconFactory.IconType;
import com.torrazo.ui.components.IMessageIconProvider;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.Icon;

/**
 * Picks the icon of a log record from its level.
 */
public class BasicMessageIconProvider implements IMessageIconProvider
{
    private final BasicIconFactory icons = new BasicIconFactory();

    public Icon getIcon(LogRecord message)
    {
        // For example, WARNING (900) gives the warning icon, CONFIG (700) is below INFO (800) and
        // gives the debug icon, and OFF counts as an error.
        int level = message.getLevel().intValue();
        if (level >= Level.SEVERE.intValue())
        {
            return icons.getIcon(IconType.ERROR);
        }
        if (level >= Level.WARNING.intValue())
        {
            return icons.getIcon(IconType.WARNING);
        }
        if (level >= Level.INFO.intValue())
        {
            return icons.getIcon(IconType.INFO);
        }
        return icons.getIcon(IconType.DEBUG);
    }
}
