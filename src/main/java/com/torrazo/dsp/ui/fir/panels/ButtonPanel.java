/*
 * Builds a row of two controls: an import button and an export menu button. Each action is a
 * FileChooseAction subclass whose actOnFile passes the file it is given to the shared
 * FIRParameters, either loading coefficients from it or writing coefficients to it in one of three
 * coefficient types.
 */
package com.torrazo.dsp.ui.fir.panels;

import com.torrazo.dsp.ui.components.MenuButton;
import com.torrazo.dsp.ui.fir.BadCoefficientException;
import com.torrazo.dsp.ui.fir.FIRParameters;
import com.torrazo.dsp.ui.fir.FileChooseAction;
import com.torrazo.dsp.ui.fir.Messages;
import com.torrazo.dsp.ui.fir.coefficients.CoefficientType;

import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The panel responsible for importing/exporting coefficients.
 */
@SuppressWarnings("serial")
public class ButtonPanel extends JPanel{
	
	private FIRParameters params;
	private JButton importBtn;
	private MenuButton exportBtn;
	
	/**
	 * The anonymous actions read the params field only when they run, not when they are built.
	 */
	public ButtonPanel(FIRParameters params){
		this.params = params;
		init();
	}
	
	/**
	 * Initializes the panel. Creates import/export buttons using file choose actions
	 * so that a user can import coefficients from a file or export
	 * the coefficients to a file. 
	 */
	private void init(){
		importBtn = new JButton(Messages.getString("CoefficientWidget.IMPORT_BUTTON"));
		importBtn.addActionListener(new FileChooseAction("Import", this){
			@Override
			protected void actOnFile(File coeffFileName) throws IOException, BadCoefficientException {
				// Only the import action declares BadCoefficientException; the export actions
				// declare just IOException.
				params.loadCoefficientsFromFile(coeffFileName);
			}
		});
		
		exportBtn = new MenuButton(Messages.getString("CoefficientWidget.EXPORT_BUTTON"));
		// The three export items differ only in the CoefficientType they pass: UNSCALED, SCALED or
		// FIXED.
		exportBtn.addMenuItem(new FileChooseAction("Export", "Export unscaled coefficients", this){
			@Override
			protected void actOnFile(File coeffFileName) throws IOException {
				params.exportCoeffsToFile(coeffFileName, CoefficientType.UNSCALED);
			}
		});
		exportBtn.addMenuItem(new FileChooseAction("Export", "Export scaled coefficients", this){
			@Override
			protected void actOnFile(File coeffFileName) throws IOException {
				params.exportCoeffsToFile(coeffFileName, CoefficientType.SCALED);
			}
		});
		exportBtn.addMenuItem(new FileChooseAction("Export", "Export fixed-point coefficients", this){
			@Override
			protected void actOnFile(File coeffFileName) throws IOException {
				params.exportCoeffsToFile(coeffFileName, CoefficientType.FIXED);
			}
		});
		// No layout is set, so JPanel's default FlowLayout places import before export in add
		// order.
		add(importBtn);
		add(exportBtn);
	}
}
