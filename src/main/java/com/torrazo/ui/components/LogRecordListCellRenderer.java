/*
 * Renders each list value as a LogRecord, which the value is cast to. The icon comes from the
 * optional icon provider. The text comes from the optional Formatter, or from the raw message when
 * no Formatter is set. The tooltip adds the record's date and time above the text.
 */
package com.torrazo.ui.components;

import com.torrazo.utilities.log.LogUtils;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

public class LogRecordListCellRenderer extends DefaultListCellRenderer
{
    private IMessageIconProvider iconProvider;
    private Formatter messageFormatter;

    /**
     * @param iconProvider
     * @param formatter
     */
    public LogRecordListCellRenderer(IMessageIconProvider iconProvider, Formatter formatter)
    {
        super();
        this.iconProvider = iconProvider;
        this.messageFormatter = formatter;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // The superclass call applies the colors, font and border for the selection and focus
        // state; the icon and text are then replaced below.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        LogRecord message = (LogRecord) value;

        if (iconProvider != null)
        {
            Icon icon = iconProvider.getIcon(message);
            setIcon(icon);
        }

        String text;

        if (messageFormatter != null)
        {
            text = LogUtils.format(message, messageFormatter);
        }
        else
        {
            text = message.getMessage();
        }

        // An empty or null text becomes a single space with no icon. For example, a record whose
        // message is "" renders as " ".
        if (text == null || text.length() == 0)
        {
            text = " "; // we still need a space to be able to resolve the height of
            // the given message.
            setIcon(null); // we should not add icon for empty messages
        }

        // Text containing "<b>" is prefixed with "<html>" so Swing renders it as HTML; for
        // example, "a <b>b</b>" becomes "<html>a <b>b</b>".
        if (text.contains("<b>") && !text.startsWith("<html>"))
        {
            text = "<html>" + text;
        }

        // {0,date} and {0,time} use the default locale's medium date and time styles, applied to
        // the record's timestamp.
        String dateText = MessageFormat.format("{0,date} {0,time}", new Date(message.getMillis()));
        setText(text);
        setToolTipText("<html>" + dateText + "<br>" + text + "</html>");
        return this;
    }

    protected String getMessageText(LogRecord message)
    {
        return message.getMessage();
    }
}
