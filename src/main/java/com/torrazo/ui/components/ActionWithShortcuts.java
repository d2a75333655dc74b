package com.torrazo.ui.components;

import com.torrazo.ui.util.UiUtils;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Action with a name, a mnemonic and an accelerator given as key stroke strings
 * (e.g. mnemonic "L", accelerator "control O").
 */
public abstract class ActionWithShortcuts extends AbstractAction
{
    public ActionWithShortcuts(String name)
    {
        super(name);
    }

    public ActionWithShortcuts(String name, String mnemonic)
    {
        super(name);
        setMnemonic(mnemonic);
    }

    public ActionWithShortcuts(String name, String mnemonic, String accelerator)
    {
        this(name, mnemonic);
        setAcceleratorKey(accelerator);
    }

    /** A blank or unparsable mnemonic leaves the action without one. */
    public void setMnemonic(String mnemonic)
    {
        if (mnemonic != null && mnemonic.trim().length() > 0)
        {
            int code = UiUtils.createMnemonic(mnemonic.trim());
            if (code != 0)
            {
                putValue(MNEMONIC_KEY, code);
            }
        }
    }

    /** A blank or unparsable key stroke leaves the action without an accelerator. */
    public void setAcceleratorKey(String accelerator)
    {
        if (accelerator != null && accelerator.trim().length() > 0)
        {
            KeyStroke ks = KeyStroke.getKeyStroke(accelerator.trim());
            if (ks != null)
            {
                putValue(ACCELERATOR_KEY, ks);
            }
        }
    }
}
