/*
 * Keeps one register's screen rectangle, enable flag, clock number and clear value; parameter
 * strings enter through setValue and leave through getClock, with "NONE" meaning disabled.
 */
package com.torrazo.dsp.fpdsp.ui;

import java.awt.Rectangle;

public class DSPRegister {
	// Register set to enables or clear based on setting.
	
    private boolean enabled;
    private Rectangle area;
    private int clock;
    private int clr;

    DSPRegister(Rectangle _area, int clear) {
        area = _area;
        enabled = true;
        clr = clear;
        clock = 0;
    }

    public Rectangle getArea() {
        return area;
    }

    void toggleEnable() {
        enabled = !enabled;
    }
    
    /**
     * Cycles disabled, 0, 1, 2, disabled: at clock 2 it only disables, and the next call
     * re-enables at 0.
     */
    void toggleClock() {
    	if(getEnabled() == false) {
    		toggleEnable();
    		clock = 0;    		
    	} else {
    		if(clock == 2)
    			toggleEnable();
    		else
    			clock = (clock + 1) % 3;
    	}
    }
    
    String getClock() {
    	if (getEnabled())
    		return Integer.toString(clock);
    	else
    		return "NONE";
    }

    void setClock(int clock) {
        this.clock = clock;
    }
    
    void setClr(String val) {
    	clr = Integer.valueOf(val);
    }
    
    String getClr() {
    	return String.valueOf(clr);
    }
    
    void setEnabled(boolean b) {
		enabled = b;
	}


	boolean getEnabled() {
		return enabled;
	}
	
	/**
	 * "NONE" disables and keeps the old clock; any other text must parse as an integer.
	 */
	void setValue(String val) {
		if(val.equals("NONE"))
			enabled = false;
		else {
			enabled = true;
			clock = Integer.parseInt(val);
		}
	}
}
