/*
 * A JCheckBox that applies DATABASE.CONTROL_FONT at the end of each constructor, after the
 * superclass has set the text and selection, so every check box of the flow shows the same
 * 11-point Dialog font.
 */
package altera.ipbu.flowbase.controls;

import javax.swing.JCheckBox;

/**
 * The flow's JCheckBox, in the wizard's font.
 */
public class WCheckBox extends JCheckBox {

    private static final long serialVersionUID = 1L;

    public WCheckBox() {
        super();
        setFont(altera.ipbu.flowbase.DATABASE.CONTROL_FONT);
    }

    public WCheckBox(String text) {
        super(text);
        setFont(altera.ipbu.flowbase.DATABASE.CONTROL_FONT);
    }

    public WCheckBox(String text, boolean selected) {
        super(text, selected);
        setFont(altera.ipbu.flowbase.DATABASE.CONTROL_FONT);
    }
}
