/*
 * A JRadioButton that applies DATABASE.CONTROL_FONT at the end of each constructor, after the
 * superclass has set the text and selection, so every radio button of the flow shows the same
 * 11-point Dialog font.
 */
package altera.ipbu.flowbase.controls;

import javax.swing.JRadioButton;

/**
 * The flow's JRadioButton, in the wizard's font.
 */
public class WRadioButton extends JRadioButton {

    private static final long serialVersionUID = 1L;

    public WRadioButton() {
        super();
        setFont(altera.ipbu.flowbase.DATABASE.CONTROL_FONT);
    }

    public WRadioButton(String text) {
        super(text);
        setFont(altera.ipbu.flowbase.DATABASE.CONTROL_FONT);
    }

    public WRadioButton(String text, boolean selected) {
        super(text, selected);
        setFont(altera.ipbu.flowbase.DATABASE.CONTROL_FONT);
    }
}
