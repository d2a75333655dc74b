package com.torrazo.ui.app.base;

import com.torrazo.utilities.log.LogUtils;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import javax.swing.JList;
import javax.swing.ListModel;

/**
* An action that copies a list's contents to the clipboard as plain text.
*/
class CopyAction extends ExternalizedAction
{
    /** If we are only supposed to copy the selected text. */
    boolean onlySelected = false;

    /** The list whose data to copy. */
    private JList list;

    /** The formatter to use to format the list items for display. */
    private Formatter formatter;

    /**
     * Creates CopyAction
     * @param action The base action
     * @param messageList List to copy from
     * @param formatter Formatter to use on copy
     */
    public CopyAction(BaseActions action, JList messageList, Formatter formatter)
    {
        super(action);
        this.list = messageList;
        this.formatter = formatter;
        // Only COPY_SELECTED copies the selection. The enabled state is decided here once and does
        // not follow later selection changes.
        onlySelected = (action == BaseActions.COPY_SELECTED);
        if (onlySelected && messageList.getSelectionModel().getMinSelectionIndex() == -1)
        {
            // Disable if there is no selection
            setEnabled(false);
        }
    }

    /**
     * Copies the list items to the clipboard, one per line, with HTML stripped.  Only the selected
     * items are copied if only selected lines are to be copied.
     *
     * @param e the event.
     */
    public void actionPerformed(ActionEvent e)
    {
        ListModel model = list.getModel();
        String bigString = "";
        // JList returns the selected indices in ascending order, so lines are copied in list
        // order, not in the order they were selected.
        int[] selected = list.getSelectedIndices();
        if (onlySelected)
        {
            for (int i = 0; i < selected.length; ++i)
            {
                // Every line, the last included, ends with a newline. An empty selection copies an
                // empty string.
                bigString += formatMessage(model, selected[i]) + "\n";
            }
        }
        else
        {
            for (int i = 0; i < model.getSize(); ++i)
            {
                bigString += formatMessage(model, i) + "\n";
            }
        }
        // Stripping runs once on the joined text, after all items are formatted.
        bigString = stripHtml(bigString);
        StringSelection contents = new StringSelection(bigString);
        Clipboard clip = list.getToolkit().getSystemClipboard();
        // The selection object also serves as its own clipboard owner.
        clip.setContents(contents, contents);
    }


    /**
     * Formats the message at the specified index
     *
     * @param model the list model.
     * @param i     the index.
     *
     * @return the message as text.
     */
    private String formatMessage(ListModel model, int i)
    {
        Object o = model.getElementAt(i);
        String text = null;

        if (o instanceof LogRecord)
        {
            LogRecord record = (LogRecord) o;
            // LogRecords are formatted with the formatter given at construction, which may be
            // null. A null result falls back to toString() below.
            text = LogUtils.format(record, formatter);
        }

        if (text == null)
        {
            // A null element becomes an empty line rather than the text "null".
            if (o == null)
            {
                text = "";
            }
            else
            {
                // Other objects are turned into text via toString().
                text = o.toString();
            }
        }
        return text;
    }

    /** Strips out HTML. */
    private static String stripHtml(String text)
    {
        // Turn line breaks into newlines, drop all other tags, then unescape the common entities.
        text = text.replaceAll("<br>", "\n");
        // Tags are removed before entities are unescaped, so escaped text such as "&lt;b&gt;"
        // survives as the literal "<b>". Its "<br>" was already turned into a newline on the line
        // above.
        text = text.replaceAll("<[^>]*>", "");
        text = text.replaceAll("&gt;", ">");
        text = text.replaceAll("&lt;", "<");
        // "&amp;" is unescaped after "&lt;" and "&gt;", so "&amp;lt;" ends as the text "&lt;"
        // rather than "<".
        text = text.replaceAll("&amp;", "&");
        text = text.replaceAll("&nbsp;", " ");
        return text;
    }
}
