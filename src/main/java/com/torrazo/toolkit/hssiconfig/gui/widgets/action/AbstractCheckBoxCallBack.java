/*
 * Constructing a subclass attaches a listener that passes the check box's current selection to
 * call(boolean) on each action.
 */
package com.torrazo.toolkit.hssiconfig.gui.widgets.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public abstract class AbstractCheckBoxCallBack {
	
	public AbstractCheckBoxCallBack (final JCheckBox checkBox){
		checkBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Read when the event fires, which gives the state after the toggle.
					call(checkBox.isSelected());
				} catch (Exception e1) {
					throw new RuntimeException(e1.getMessage());
				}
			}
		});
	}
	
	public abstract void call(boolean value) throws Exception;

}
