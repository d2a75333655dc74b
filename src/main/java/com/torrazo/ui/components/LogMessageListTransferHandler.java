/*
 * Copy support for a JList of log entries. exportToClipboard joins rows into newline-terminated
 * text and puts that text on the clipboard. It uses the selected rows, or every row when nothing
 * is selected. LogRecord elements are formatted with the given Formatter, and other elements with
 * toString.
 */
package com.torrazo.ui.components;

import com.torrazo.utilities.log.LogUtils;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.TransferHandler;

public class LogMessageListTransferHandler extends TransferHandler
{
    private Formatter formatter;

    public LogMessageListTransferHandler(Formatter formatter)
    {
        this.formatter = formatter;
    }

    public void exportToClipboard(JComponent comp, Clipboard clip, int action) throws IllegalStateException
    {
        // Components other than a JList are ignored: nothing is copied and the superclass is not
        // called.
        if (!(comp instanceof JList)) return;
        JList list = (JList) comp;

        ListModel model = list.getModel();

        String bigString = "";

        int[] selected = list.getSelectedIndices();

        // For example, selected indices {2, 5} give row 2's text, a newline, row 5's text and a
        // newline.
        if (selected.length > 0)
        {
            for (int i = 0; i < selected.length; i++)
                bigString += formatMessage(model, selected[i]) + "\n";
        }
        else
        {
            for (int i = 0; i < model.getSize(); i++)
                bigString += formatMessage(model, i) + "\n";
        }
        StringSelection contents = new StringSelection(bigString);
        // The StringSelection acts as its own clipboard owner.
        clip.setContents(contents, contents);
        super.exportToClipboard(comp, clip, action);
    }

    private String formatMessage(ListModel model, int i)
    {
        Object o = model.getElementAt(i);
        String text = null;
        if (o instanceof LogRecord)
        {
            LogRecord record = (LogRecord) o;
            text = LogUtils.format(record, formatter);
        }

        // A null result from LogUtils.format falls back to toString, and a null element becomes an
        // empty line.
        if (text == null)
        {
            if (o == null)
            {
                text = "";
            }
            else
            {
                text = o.toString();
            }
        }

        return text;
    }

}
