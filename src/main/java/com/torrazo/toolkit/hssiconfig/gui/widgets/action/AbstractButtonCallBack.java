/*
 * Base for button handlers: constructing a subclass attaches a listener that runs call() on each
 * action event.
 */
package com.torrazo.toolkit.hssiconfig.gui.widgets.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public abstract class AbstractButtonCallBack {

	public AbstractButtonCallBack(AbstractButton button){
		
		button.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					call();
				} catch (Exception e1) {
					// Rewrapped unchecked because actionPerformed cannot throw checked exceptions.
					throw new RuntimeException(e1.getMessage());
				}
			}
		});
	}
	
	public abstract void call() throws Exception;
}
