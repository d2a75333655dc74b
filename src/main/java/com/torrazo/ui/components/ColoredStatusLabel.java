package com.torrazo.ui.components;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A status line whose background color tells the outcome.
 */
public class ColoredStatusLabel extends JLabel
{
    public ColoredStatusLabel(String text)
    {
        super(text);
        setOpaque(true);
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    }
}
