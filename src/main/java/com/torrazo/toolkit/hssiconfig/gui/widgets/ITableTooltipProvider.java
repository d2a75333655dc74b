package com.torrazo.toolkit.hssiconfig.gui.widgets;

/**
 * Represents a type which provides its own tooltip for a table.
 * When this is used in a table cell, the table cell will 
 * delegate the call to the tooltip provider.
 */
public interface ITableTooltipProvider 
{
    /**
     * Gets the tooltip for this item.  The returned string is not
     * surrounded by html tags. 
     * @return The tooltip.  Can be {@code null}.
     */
    public String getTooltip();
}
