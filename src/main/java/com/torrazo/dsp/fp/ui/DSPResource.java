/*
 * Holds one image region's enabled flag, its rectangle and an optional inverse rectangle; DSPBlock
 * grays the area when disabled, or the inverse area when enabled.
 */
package com.torrazo.dsp.fp.ui;

import java.awt.Rectangle;

public class DSPResource {
    public boolean enabled;
	public Rectangle area;            // area on gui
    /**
     * Stays null when built with the two-argument constructor.
     */
    public Rectangle inverseArea = null;    // inverse area on gui
	
	// Constructor
	public DSPResource(Rectangle _area, boolean _enabled)
	{
		area = _area;
		enabled = _enabled;
	}
	
	public DSPResource(Rectangle _area, Rectangle _inverseArea, boolean _enabled)
	{
		area = _area;
		enabled = _enabled;
		inverseArea = _inverseArea;
	}
	
	void toggleEnable() {
		enabled = !enabled;
	}
	
	public void setEnabled(boolean b) {
		enabled = b;		
	}
}
