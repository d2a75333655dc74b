package com.torrazo.ui.util;

import java.awt.Color;

/**
 * Background colors of a status: red with errors, yellow with warnings only, green otherwise.
 */
public class StatusColorUtil
{
    public static final Color ERROR_COLOR = new Color(255, 200, 200);
    public static final Color WARNING_COLOR = new Color(255, 255, 190);
    public static final Color OK_COLOR = new Color(200, 255, 200);

    public static Color getColor(int errors, int warnings)
    {
        if (errors > 0)
        {
            return ERROR_COLOR;
        }
        if (warnings > 0)
        {
            return WARNING_COLOR;
        }
        return OK_COLOR;
    }
}
