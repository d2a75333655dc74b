package com.torrazo.dsp.ui.fir.panels;

import com.torrazo.dsp.ui.fir.CoefficientTable;
import com.torrazo.dsp.ui.fir.FIRParameters;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public class CoefficientTablePanel extends BankDisplayPanel{

	CoefficientTable coeffTable;
	
	public CoefficientTablePanel(BankContainerPanel parent, FIRParameters params) {
		super(parent, params);
	}
	
	/**
	 * Initializes the table
	 */
	@Override
	protected void init() {	
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		coeffTable = new CoefficientTable(params);
		add(new JScrollPane(coeffTable));			
	}
	
	/**
	 * Reloads the table when the selected bank is changed.
	 */
	@Override
	protected void fireBankChanged(int newIndex) {
		// The table must learn the new bank before reloading, or it would reload the previous
		// bank's values.
		coeffTable.fireBankChanged(newIndex);
		coeffTable.reload();
	}
	
	/**
	 * Reloads the table when the underlying parameters data is changed from another 
	 * source.
	 */
	@Override
	protected void refresh() {
		// Reloads the same bank and leaves the bank index unchanged.
		coeffTable.reload();
	}
}
