/*
 * A JTextField that applies DATABASE.CONTROL_FONT at the end of each of its four constructors,
 * after the superclass has set the text and column count, so every text field of the flow shows
 * the same 11-point Dialog font.
 */
package altera.ipbu.flowbase.controls;

import javax.swing.JTextField;

/**
 * The flow's JTextField, in the wizard's font.
 */
public class WTextField extends JTextField {

    private static final long serialVersionUID = 1L;

    public WTextField() {
        super();
        setFont(altera.ipbu.flowbase.DATABASE.CONTROL_FONT);
    }

    public WTextField(String text) {
        super(text);
        setFont(altera.ipbu.flowbase.DATABASE.CONTROL_FONT);
    }

    public WTextField(int columns) {
        super(columns);
        setFont(altera.ipbu.flowbase.DATABASE.CONTROL_FONT);
    }

    public WTextField(String text, int columns) {
        super(text, columns);
        setFont(altera.ipbu.flowbase.DATABASE.CONTROL_FONT);
    }
}
