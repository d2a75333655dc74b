/*
 * Renders table cells so that text too wide for the cell loses its leading characters instead of
 * its end, keeping the tail visible. While the flag is on, getText passes the default text through
 * the static getRightAlignText, which other labels can also call directly. The available width
 * comes from the label's current size minus any icon, measured with the font metrics of its
 * Graphics.
 */
package com.torrazo.toolkit.hssiconfig.gui.widgets;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableCellRenderer;

public class RightAlignTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * On by default; when false, getText returns the default renderer text unchanged.
     */
    private boolean isRightAligned = true;

    public void setRightAligned(boolean right) {
        isRightAligned = right;
    }

    @Override
    public String getText() {
        if (isRightAligned) {
            return getRightAlignText(RightAlignTableCellRenderer.this, super.getText());
        } else {
            return super.getText();
        }
    }

    public static String getRightAlignText(final JLabel label, String text) {
        // If the text does not fit, drop leading characters and prefix "..."
        // so that the end of the text stays visible.
        int width = label.getWidth() - 2;
        // The icon's width plus a 4 pixel gap is taken from the room left for text.
        if (label.getIcon() != null) {
            width -= (label.getIcon().getIconWidth() + 4);
        }
        Graphics graphics = label.getGraphics();
        // A label with no Graphics yet, such as one not shown, gets its text back untouched.
        if (graphics != null) {
            FontMetrics font_metrics = graphics.getFontMetrics();
            if (font_metrics.stringWidth(text) > width) {
                String truncated_text = "";
                // Each pass drops one more leading character. If no suffix fits, the last try
                // keeps "..." plus the final character. A one-character text that is too wide
                // becomes empty.
                for (int i = 1; i < text.length(); ++i) {
                    truncated_text = "..." + text.substring(i);
                    if (font_metrics.stringWidth(truncated_text) <= width) {
                        break;
                    }
                }
                text = truncated_text;
            }
            graphics.dispose();
        }

        return text;
    }
}
