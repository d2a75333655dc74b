/*
 * Holds a toggleable section's screen rectangle, enable flag, clock and clear value, starting
 * enabled with both numbers at zero.
 */
package com.torrazo.dsp.fpdsp.ui;

import java.awt.Rectangle;

public class DSPResource {
	
	// Toggleable DSP Section
    private boolean enabled;
    private Rectangle area;
    private int clock;
    private int clr;

    DSPResource(Rectangle _area) {
        area = _area;
        enabled = true;
        clr = 0;
        clock = 0;
    }

    public Rectangle getArea() {
        return area;
    }

    void toggleEnable() {
        enabled = !enabled;
    }
    
    /**
     * Alternates between 0 and 1; a larger value set through setClock drops back, so 5 becomes 0.
     */
    void toggleClock() {
    	clock = (clock + 1) % 2;
    }
    
    int getClock() {
    	return clock;
    }

    void setClock(int clock) {
        this.clock = clock;
    }
    
    int getClr() {
    	return clr;
    }

    void setClr(int clr) {
        this.clr = clr;
    }
    
    void setEnabled(boolean b) {
		enabled = b;
	}


	boolean getEnabled() {
		return enabled;
	}
}
