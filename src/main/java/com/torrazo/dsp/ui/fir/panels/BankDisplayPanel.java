package com.torrazo.dsp.ui.fir.panels;

import com.torrazo.dsp.ui.fir.FIRParameters;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

/**
 * An abstract panel that updates itself when the bank is changed 
 * and observes/updates itself if its parameters object is changed.
 * 
 * This abstract class just establishes the common bank panel interface.
 */
@SuppressWarnings("serial")
public abstract class BankDisplayPanel extends JPanel implements Observer{
	
	protected FIRParameters params;
	protected BankContainerPanel parent;
	
	public BankDisplayPanel(BankContainerPanel parent, FIRParameters params){
		this.parent = parent;
		this.params = params;
		// init() runs from this constructor, before a subclass's own field initializers.
		// Subclasses must therefore create their fields in init and not in their declarations.
		params.addObserver(this);
		init();
	}
	
	/**
	 * Initializes the panel
	 */
	protected abstract void init();
	
	/**
	 * @param newIndex The new bank index
	 */
	protected abstract void fireBankChanged(int newIndex);
	
	/**
	  * An abstract method which reloads the display when the parameters object 
	  * is changed by someone else.
	  */
	protected abstract void refresh();
	
	/**
	 * @param o The parameters object that was changed.
	 * @param arg Ignored
	 */
	@Override
	public void update(Observable o, Object arg) {
		// Only changes to this panel's own parameters object trigger a refresh.
		if(o == params){
			refresh();
		}
	}
}
