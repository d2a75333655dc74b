/*
 * Editor tool that shows read-only HTML in a JEditorPane and passes activated hyperlinks to the
 * Action registered for that URL. setHtml first replaces each registered image identifier with its
 * URL text. HTML given before initialize is kept in the html field and applied once initialize
 * creates the pane. getComponent wraps that pane in a new scroll pane on each call.
 */
package com.torrazo.ui.components;

import com.torrazo.ui.app.IEditor;
import com.torrazo.ui.app.base.AbstractDesktopEditorTool;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLEditorKit;

public class HTMLTool<T> extends AbstractDesktopEditorTool<T>
{
    private HashMap<String, URL> imageTranslations = new HashMap<String, URL>();
    private HashMap<URL, Action> actions = new HashMap<URL, Action>();

    private HTMLEditorKit kit;
    private JEditorPane editor;
    private String html;

    private class HyperlinkListener implements javax.swing.event.HyperlinkListener
    {

        public void hyperlinkUpdate(HyperlinkEvent e)
        {
            if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED))
            {
                HTMLTool.this.openHyperlink(e.getURL());
            }
        }

    }

    public void openHyperlink(URL hyperlink)
    {
        try
        {
            // Any Throwable raised here is rethrown as a RuntimeException naming the URL. This
            // includes the one raised when no action was registered for the URL, because the map
            // lookup then returns null.
            actions.get(hyperlink).actionPerformed(new ActionEvent(this, 0, hyperlink.toExternalForm()));
        }
        catch (Throwable t)
        {
            throw new RuntimeException("the action referenced by " + hyperlink.toExternalForm() + " threw an exception.", t);
        }
    }

    public HTMLTool(String name)
    {
        super(name);

    }

    public void initialize(IEditor<T> e)
    {
        super.initialize(e);
        editor = new JEditorPane();

        // install a new editor kit to handle HTML

        kit = new HTMLEditorKit();
        editor.setEditorKit(kit);

        editor.setAutoscrolls(true);

        // make sure hyperlink events are followed
        editor.setEditable(false);
        editor.addHyperlinkListener(new HyperlinkListener());

        // Applies HTML that setHtml stored before the pane existed.
        if (html != null)
        {
            editor.setText(html);
        }
    }

    public JComponent getComponent()
    {
        return new JScrollPane(editor);
    }

    public void setHtml(String html)
    {
        // Each identifier is passed to replaceAll as a regular expression, and the URL text is
        // used as the replacement, where $ and \ have special meaning. Translations added later do
        // not affect HTML that has already been set.
        for (String id : imageTranslations.keySet())
        {
            html = html.replaceAll(id, imageTranslations.get(id).toExternalForm());
        }

        this.html = html;
        // Before initialize there is no pane yet, and the stored text is applied there instead.
        if (editor != null)
        {
            editor.setText(html);
        }
    }

    public void addImageTranslation(String uniqueIdentifier, URL imageUrl)
    {
        imageTranslations.put(uniqueIdentifier, imageUrl);

    }

    public void addAction(URL url, Action a)
    {
        actions.put(url, a);
    }

}
