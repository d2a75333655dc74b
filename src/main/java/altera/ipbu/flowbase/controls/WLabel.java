/*
 * A JLabel that applies DATABASE.CONTROL_FONT at the end of each constructor, after the superclass
 * has set the text and alignment, so every label of the flow shows the same 11-point Dialog font.
 */
package altera.ipbu.flowbase.controls;

import javax.swing.JLabel;

/**
 * The flow's JLabel, in the wizard's font.
 */
public class WLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    public WLabel() {
        super();
        setFont(altera.ipbu.flowbase.DATABASE.CONTROL_FONT);
    }

    public WLabel(String text) {
        super(text);
        setFont(altera.ipbu.flowbase.DATABASE.CONTROL_FONT);
    }

    public WLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        setFont(altera.ipbu.flowbase.DATABASE.CONTROL_FONT);
    }
}
