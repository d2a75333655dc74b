package com.torrazo.ui.components;

import java.util.logging.LogRecord;

import javax.swing.Icon;

/**
 * Gives the icon shown beside a log record, or null for none.
 */
public interface IMessageIconProvider
{
    public Icon getIcon(LogRecord message);
}
