/*
 * A search row made of a find icon, a text field and a clear button. Every document change passes
 * the field's whole current text to the IFilterListener, so the listener can replace its filter
 * each time instead of tracking individual edits. The listener is not checked for null, so a null
 * listener fails on the first edit.
 */
package com.torrazo.ui.components;

import com.torrazo.ui.app.base.BasicDocumentListener;
import com.torrazo.ui.app.base.BasicIconFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

/**
 * A filter text field with a clear button; tells its listener of every change of the text.
 */
public class SearchPanel extends JPanel
{
    public interface IFilterListener
    {
        public void updateFilter(String newText);
    }

    private final JTextField textField = new JTextField();
    private final JButton clearButton;

    public SearchPanel(final IFilterListener listener)
    {
        super(new BorderLayout(2, 0));
        BasicIconFactory icons = new BasicIconFactory();
        // The names let the text field and the clear button be found by name.
        textField.setName("search_text");
        textField.getDocument().addDocumentListener(new BasicDocumentListener()
        {
            protected void textChanged(DocumentEvent e)
            {
                // Runs once per insertion or removal, so an edit that replaces text reports twice
                // and the first call carries the intermediate text.
                listener.updateFilter(textField.getText());
            }
        });
        clearButton = new JButton(icons.getIcon(BasicIconFactory.IconType.CLEAR_SELECTION));
        clearButton.setName("search_clear");
        clearButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Goes through the document, so the listener receives the empty text; an already
                // empty field fires no event.
                textField.setText("");
            }
        });
        add(new JLabel(icons.getIcon(BasicIconFactory.IconType.FIND)), BorderLayout.WEST);
        add(textField, BorderLayout.CENTER);
        add(clearButton, BorderLayout.EAST);
    }

    public String getText()
    {
        return textField.getText();
    }

    /**
     * JPanel does not pass its enabled state on to its children, so the field and the button are
     * switched here.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        clearButton.setEnabled(enabled);
    }
}
