package com.torrazo.dsp.ui.fir.panels;

import com.torrazo.dsp.ui.fir.FIRParameters;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Creates a panel that shows the coefficient banks, as well as a graph and 
 * a table for each coefficient bank.
 */
@SuppressWarnings("serial")
public class BankContainerPanel extends JPanel{
	
	private FIRParameters params;
	private BankSelectorPanel bankPnl;
	private CoefficientTablePanel coeffPnl;
	private GraphPanel graphPnl;

	/**
	 *	Creates a bank container with a reference to the parameters the FIR
	 *	megacore is using.
	 */
	public BankContainerPanel(FIRParameters params){
		this.params = params;
		init();
	}
	
	// Main setup code. First the bank selector and graph selector is created.
	// The coefficient table panel is created next but it is placed directly under 
	// the bank and graph selectors.
	private void init(){
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		
		JPanel selectorAndGraphsPnl = new JPanel();
		selectorAndGraphsPnl.setLayout(new BoxLayout(selectorAndGraphsPnl, BoxLayout.LINE_AXIS));
		// The selector is assigned before the graph and table exist. Until this line returns,
		// bankPnl is null and getCurrentBank reports 0.
		bankPnl = new BankSelectorPanel(this, params);
		selectorAndGraphsPnl.add(bankPnl);	
		graphPnl = new GraphPanel(this, params);
		selectorAndGraphsPnl.add(graphPnl);
		add(selectorAndGraphsPnl);
		
		coeffPnl = new CoefficientTablePanel(this, params);
		add(coeffPnl);	
	}
	
	/**
	 * @return the bank selected in the bank selector panel, or 0 if
	 *	bankPnl is not yet initialized.
	 */
	public int getCurrentBank(){
		if(bankPnl != null){
			return bankPnl.getCurrentlySelectedBank();
		}
		return 0;
	}
		
	/**
 	 * The methods tell each bank display that the selected bank has changed.
	 * The methods have to be forwarded since the only class that handles
	 * change events is the bank selector panel, which manages the selected
	 * bank.
	 * @param newIndex the newly select bank index.
	 */
	protected void fireBankChanged(int newIndex){
		// The selector goes first. If its selection differs, it calls selectBank, which re-enters
		// this method once more, and that second pass stops because the selection then matches.
		bankPnl.fireBankChanged(newIndex);
		graphPnl.fireBankChanged(newIndex);
		coeffPnl.fireBankChanged(newIndex);
	}
}
