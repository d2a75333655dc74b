/*
 * Shows an EConfigStatus value in a table cell as a coloured LED image instead of text. The
 * constructor builds one label per status from images found beside the class, and fails with a
 * RuntimeException if any image is missing. getTableCellRendererComponent returns the same shared
 * label for every cell with that status. The selection, focus, row and column arguments do not
 * change the result.
 */
package com.torrazo.toolkit.hssiconfig.gui.widgets;

import com.torrazo.toolkit.hssiconfig.gui.enums.EConfigStatus;

import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class TableStatusCellRenderer extends DefaultTableCellRenderer 
{
    /**
     * Built once and reused for every WARNING cell; the PASS and ALERT labels below work the same
     * way.
     */
    private JLabel warningLed;
    private JLabel passLed;
    private JLabel alertLed;
    
    /**
     * constructor
     */
    public TableStatusCellRenderer() 
    {
        ImageIcon warningIcon = createImageIcon("images/ledYellow.gif", "warning");
        warningLed = new JLabel(warningIcon);
        ImageIcon passIcon = createImageIcon("images/ledGreen.gif", "pass");
        passLed = new JLabel(passIcon);
        ImageIcon alertIcon = createImageIcon("images/ledRed.gif", "alert");
        alertLed = new JLabel(alertIcon);
        
        //The text label should be centered.
        this.setHorizontalAlignment(SwingConstants.CENTER);
    }

    /** Returns an ImageIcon; throws a RuntimeException if the path was invalid. */
    protected ImageIcon createImageIcon(String path, String description) 
    {
        // A relative path is resolved against the package of the runtime class, so a subclass in
        // another package looks in its own package.
        URL imgURL = this.getClass().getResource(path);
        if (imgURL != null) 
        {
            return new ImageIcon(imgURL, description);
        } 
        else 
        {
            throw new RuntimeException("Couldn't find file: " + path);
        }
    }
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // A value of another type throws ClassCastException here, and a null value makes the
        // switch throw NullPointerException.
        EConfigStatus status = (EConfigStatus)value;
        Component comp = null;
        switch (status)
        {
            case WARNING:
                comp = warningLed;
                break;
            case PASS:
                comp = passLed;
                break;
            case ALERT:
                comp = alertLed;
                break;
            // Not reached by the three current constants; it only matters if a new status is added
            // without a case here.
            default:
                throw new IllegalArgumentException("Unknown status \"" + status + "\"");
        }
        return comp;    
    }
}
