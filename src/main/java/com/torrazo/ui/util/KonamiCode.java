package com.torrazo.ui.util;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Runs an action when the key sequence up, up, down, down, left, right, left, right, B, A is
 * typed on a component.
 */
public class KonamiCode
{
    static final int[] SEQUENCE = { KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN,
            KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_B, KeyEvent.VK_A };

    private int position = 0;
    private final Runnable action;

    private KonamiCode(Runnable action)
    {
        this.action = action;
    }

    /**
     * @param component the component the keys are typed on
     * @param action run each time the whole sequence is typed
     * @param whenAncestor true: keys typed anywhere inside the component count; false: only keys
     *            typed while the component itself has the focus
     */
    public static void addKonamiCode(JComponent component, Runnable action, boolean whenAncestor)
    {
        final KonamiCode code = new KonamiCode(action);
        int condition = whenAncestor ? JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT : JComponent.WHEN_FOCUSED;
        for (final int key : new int[] { KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT,
                KeyEvent.VK_B, KeyEvent.VK_A })
        {
            String name = "konami_" + key;
            component.getInputMap(condition).put(KeyStroke.getKeyStroke(key, 0), name);
            component.getActionMap().put(name, new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    code.keyTyped(key);
                }
            });
        }
    }

    void keyTyped(int key)
    {
        if (SEQUENCE[position] == key)
        {
            position++;
        }
        else
        {
            // a wrong key may still start the sequence again (up, up, up, down ... keeps going)
            position = (key == SEQUENCE[0]) ? (position == 2 ? 2 : 1) : 0;
        }
        if (position == SEQUENCE.length)
        {
            position = 0;
            action.run();
        }
    }
}
