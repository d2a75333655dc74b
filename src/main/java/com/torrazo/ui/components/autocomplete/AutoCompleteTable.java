/*
 * Table that installs an AutoCompleteCellEditor on each column that has a non-null suggestion
 * list. It also replaces the actions bound to Enter, Up and Down. Each replacement does nothing
 * while any of those editors reports its suggestion list as visible, and otherwise runs the action
 * it replaced.
 */
package com.torrazo.ui.components.autocomplete;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

public class AutoCompleteTable extends JTable
{
    /**
     * Maps each column key from the constructor's map to its editor. The wrapped key actions scan
     * every entry on each key press.
     */
    Map<Integer, AutoCompleteCellEditor> cellEditorMap = null;

    /**
     * Looks up the action bound to the key, with no modifiers, in the
     * WHEN_ANCESTOR_OF_FOCUSED_COMPONENT input map. It then stores the wrapper under the same
     * action-map key. Any other keystroke bound to that key therefore also reaches the wrapper.
     */
    private void wrapEditingAction(int virtualKey) {
        
        InputMap inputs = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actions = getActionMap();
        KeyStroke keyStroke = KeyStroke.getKeyStroke(virtualKey, 0);
        Object actionMapKey = inputs.get(keyStroke);
        final Action oldAction = actions.get(actionMapKey);
        
        Action newAction = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The first editor that reports a visible list stops the key from reaching the
                // original action.
                for (AutoCompleteCellEditor editor : cellEditorMap.values())
                {
                    if (editor.isAutoCompleteVisible())
                    {
                        return;
                    }
                }
                
                oldAction.actionPerformed(e);
            }
            
        };
        
        actions.put(actionMapKey, newAction);
    }
    
    public AutoCompleteTable(TableModel model, Window owner, Map<Integer, List<String>> columnSuggestions)
    {
        super(model);
        // A keystroke that starts editing a cell also moves focus into the editor component.
        setSurrendersFocusOnKeystroke(true);
        cellEditorMap = new HashMap<Integer, AutoCompleteCellEditor>();
        for (Integer column : columnSuggestions.keySet())
        {
            List<String> suggestions = columnSuggestions.get(column);
            // A column mapped to a null list keeps its default editor and gets no map entry.
            if (suggestions != null)
            {
                AutoCompleteCellEditor autoCompleteCellEditor = new AutoCompleteCellEditor(owner, suggestions);
                getColumnModel().getColumn(column).setCellEditor(autoCompleteCellEditor);
                cellEditorMap.put(column, autoCompleteCellEditor);
            }
        }
        
        // The actions are wrapped only after cellEditorMap has been filled, since the wrappers
        // read it on every key press.
        wrapEditingAction(KeyEvent.VK_ENTER);
        wrapEditingAction(KeyEvent.VK_UP);
        wrapEditingAction(KeyEvent.VK_DOWN);
    }
    
            
}
