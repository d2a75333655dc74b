/*
 * A JButton that applies DATABASE.CONTROL_FONT in each constructor, after the superclass has built
 * the button, so all flow buttons share one font.
 */
package altera.ipbu.flowbase.controls;

import javax.swing.JButton;

/**
 * The flow's JButton, in the wizard's font.
 */
public class WButton extends JButton {

    private static final long serialVersionUID = 1L;

    public WButton() {
        super();
        setFont(altera.ipbu.flowbase.DATABASE.CONTROL_FONT);
    }

    public WButton(String text) {
        super(text);
        setFont(altera.ipbu.flowbase.DATABASE.CONTROL_FONT);
    }
}
