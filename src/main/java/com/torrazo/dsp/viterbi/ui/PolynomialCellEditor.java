/*
 * Text-field editor for polynomial cells. The user types octal digits while the model keeps
 * decimal values. Editing starts with the stored value shown as octal digits and ends by
 * converting the typed digits back, and bad input is refused.
 */
package com.torrazo.dsp.viterbi.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

class PolynomialCellEditor extends DefaultCellEditor {
	
	private boolean displayOctal = true;
	    
	private static final Border red = new LineBorder(Color.red);
	private static final Border black = new LineBorder(Color.black);
	private JTextField textField;
	
	public PolynomialCellEditor(JTextField textField) {
		super(textField);
		this.textField = textField;
	    this.textField.setHorizontalAlignment(JTextField.RIGHT);
	  }
	    
	public void setdisplayOctal(boolean value) {
		   displayOctal = value;
	}

	/**
	 * In octal mode, the text 23 parses as 23, then as base 8 gives 19; 19 replaces the text, so
	 * super commits 19. A negative number, a non-digit, or an 8 or 9 in octal mode turns the field
	 * red and pink and keeps editing open.
	 */
	public boolean stopCellEditing() {
		textField.setBackground(Color.white);
		int v;
		try {
			v = Integer.valueOf(textField.getText());
			if(v < 0)
				throw new NumberFormatException();
			if(displayOctal)
				v = Integer.parseInt(String.valueOf(v), 8);
		} catch (NumberFormatException e) {
			textField.setBorder(red);
			textField.setBackground(Color.pink);
			return false;
		}

		if(displayOctal)
			textField.setText(String.valueOf(v));
		return super.stopCellEditing();
	}
	    
	public Component getTableCellEditorComponent(JTable table, Object value,
			   	   boolean isSelected,
			   	   int row, int column) {
		    
		textField.setBorder(black);
		
		Object displayVal = null;
		
		// A stored 19 becomes the string "23" and then the Integer 23, so the field shows the
		// octal digits.
		if(displayOctal)
			displayVal = Integer.valueOf(Integer.toString((Integer)value,8));
		else
			displayVal = value;
		
		return super.getTableCellEditorComponent(table, displayVal,
				                           isSelected, row, column);

	}

}
