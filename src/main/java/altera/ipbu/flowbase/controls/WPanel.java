/*
 * A JPanel used as the page type that getPanel returns; it only forwards an optional layout and,
 * unlike the controls, sets no font.
 */
package altera.ipbu.flowbase.controls;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel of a wizard page.
 */
public class WPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public WPanel() {
        super();
    }

    public WPanel(LayoutManager layout) {
        super(layout);
    }
}
