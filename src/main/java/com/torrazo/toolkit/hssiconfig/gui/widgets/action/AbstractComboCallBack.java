/*
 * Constructing a subclass attaches a listener that runs call() each time the combo box fires an
 * action event.
 */
package com.torrazo.toolkit.hssiconfig.gui.widgets.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public abstract class AbstractComboCallBack {

	public AbstractComboCallBack(JComboBox<?> combo){
		combo.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					call();
				} catch (Exception e1) {
					// Failures are printed rather than rethrown.
					e1.printStackTrace();
				}
			}
		});
	}
	
	public abstract void call() throws Exception;
	
	
	
}
