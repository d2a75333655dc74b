package altera.ipbu.flowbase;

import java.awt.Font;

/**
 * Look of the wizard controls.
 */
public class DATABASE {

    public static final Font CONTROL_FONT = new Font("Dialog", Font.PLAIN, 11);
}
