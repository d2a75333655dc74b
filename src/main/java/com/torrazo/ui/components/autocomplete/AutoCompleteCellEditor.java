/*
 * Table cell editor built on a JTextField whose typing refilters a suggestion list and shows the
 * matches in an undecorated window just below the field. Document changes call update, which
 * refills the list model and then creates, places or hides the popup, while key bindings and a
 * list click move through the suggestions or take one. The popup is created on first use and then
 * reused, and both stopCellEditing and cancelCellEditing hide it before editing ends.
 */
package com.torrazo.ui.components.autocomplete;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text cell editor that offers, below the cell, the suggestions starting with the text typed
 * (case ignored). Up and Down move in the list, Enter takes the chosen suggestion, Escape hides
 * the list.
 */
public class AutoCompleteCellEditor extends DefaultCellEditor
{
    /**
     * Kept as given, not copied, so later changes to the list affect the next filtering.
     */
    private final List<String> suggestions;
    private final Window owner;
    private final JTextField field;
    private final DefaultListModel listModel = new DefaultListModel();
    private final JList list = new JList(listModel);
    private JWindow popup;

    public AutoCompleteCellEditor(Window owner, List<String> suggestions)
    {
        super(new JTextField());
        this.owner = owner;
        this.suggestions = suggestions;
        this.field = (JTextField) getComponent();
        // One click starts editing; DefaultCellEditor's default for a text field is two.
        setClickCountToStart(1);
        list.setName("autocomplete_list");
        list.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                takeSuggestion();
            }
        });
        field.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                update();
            }

            public void removeUpdate(DocumentEvent e)
            {
                update();
            }

            public void changedUpdate(DocumentEvent e)
            {
            }
        });
        bind(KeyEvent.VK_DOWN, new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                move(1);
            }
        });
        bind(KeyEvent.VK_UP, new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                move(-1);
            }
        });
        bind(KeyEvent.VK_ENTER, new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (isAutoCompleteVisible() && list.getSelectedValue() != null)
                {
                    takeSuggestion();
                }
                else
                {
                    hidePopup();
                    stopCellEditing();
                }
            }
        });
        bind(KeyEvent.VK_ESCAPE, new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (isAutoCompleteVisible())
                {
                    hidePopup();
                }
                else
                {
                    cancelCellEditing();
                }
            }
        });
    }

    /**
     * Entries in the field's own focused input map override the look-and-feel's bindings for the
     * same key, including Enter's usual accept action. The key code in the name keeps the four
     * entries apart.
     */
    private void bind(int key, AbstractAction action)
    {
        String name = "autocomplete_" + key;
        field.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key, 0), name);
        field.getActionMap().put(name, action);
    }

    public boolean isAutoCompleteVisible()
    {
        return popup != null && popup.isVisible();
    }

    private void update()
    {
        String prefix = field.getText().toLowerCase();
        listModel.clear();
        for (String s : suggestions)
        {
            // Case is ignored for the prefix but not for exact equality: with the text "ab", the
            // suggestions "Abc", "ab" and "abd" list only "Abc" and "abd". Empty text lists every
            // suggestion.
            if (s.toLowerCase().startsWith(prefix) && !s.equals(field.getText()))
            {
                listModel.addElement(s);
            }
        }
        // getLocationOnScreen below throws when the field is not showing, so the popup is hidden
        // instead.
        if (listModel.isEmpty() || !field.isShowing())
        {
            hidePopup();
            return;
        }
        // Built once, on the first match, and owned by the given window or else by the field's
        // window.
        if (popup == null)
        {
            popup = new JWindow(owner != null ? owner : SwingUtilities.getWindowAncestor(field));
            popup.getContentPane().add(new JScrollPane(list));
        }
        Point p = field.getLocationOnScreen();
        // The popup is at least 150 pixels wide and 18 pixels tall per row for up to eight rows,
        // plus 6: three matches give 60, and twenty give 150 with scrolling.
        popup.setBounds(p.x, p.y + field.getHeight(), Math.max(field.getWidth(), 150),
                Math.min(listModel.size(), 8) * 18 + 6);
        popup.setVisible(true);
    }

    private void move(int step)
    {
        if (!isAutoCompleteVisible())
        {
            return;
        }
        // With nothing selected the index is -1, so Down selects row 0 and Up is clamped to row 0;
        // Down on the last row stays there.
        int index = Math.max(0, Math.min(listModel.size() - 1, list.getSelectedIndex() + step));
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
    }

    private void takeSuggestion()
    {
        Object value = list.getSelectedValue();
        // setText below fires document events that rerun update and can show the list again, so
        // the popup is hidden again afterwards.
        hidePopup();
        if (value != null)
        {
            field.setText(value.toString());
            hidePopup();
        }
        stopCellEditing();
    }

    private void hidePopup()
    {
        if (popup != null)
        {
            popup.setVisible(false);
        }
    }

    @Override
    public boolean stopCellEditing()
    {
        // Hides the popup however editing ends, including when the table itself stops the edit.
        hidePopup();
        return super.stopCellEditing();
    }

    @Override
    public void cancelCellEditing()
    {
        hidePopup();
        super.cancelCellEditing();
    }
}
