/*
 * Edits the N, L and Mode cells with a combo box. Its choices are reloaded from the table's model
 * every time editing starts, so each column offers its own list.
 */
package com.torrazo.dsp.viterbi.ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.TableCellEditor;

/**
 * <p>A drop down editor for the N, L and Mode columns.  The options are taken from the table model.</p>
 */
public class OrderCellEditor extends DefaultCellEditor implements TableCellEditor {

	/**
	 * Field initializers run after the super constructor, so getComponent() already returns the
	 * combo box passed to it.
	 */
	@SuppressWarnings("rawtypes")
	private DefaultComboBoxModel model = (DefaultComboBoxModel)((JComboBox)getComponent()).getModel();
	@SuppressWarnings("rawtypes")
	private BasicComboBoxRenderer renderer = (BasicComboBoxRenderer)((JComboBox)getComponent()).getRenderer();
	
	@SuppressWarnings("unchecked")
	public OrderCellEditor()
	{
		super(new JComboBox());
	}
	
	public Component getTableCellEditorComponent(JTable table,
						   Object value,
						   boolean isSelected,
						   int row,
						   int column)
	{
		Object selectedItem = table.getValueAt(row, column);
		model.setSelectedItem(selectedItem);
		
		PolynomialTableModel entiretablemodel = (PolynomialTableModel)table.getModel();
		// getPossibleValues returns null for other columns, so this editor only fits the N, L and
		// Mode columns.
		Object[] optionslist = entiretablemodel.getPossibleValues(row, column);
		
		// Old choices are cleared before the new list is added. The final selection comes from
		// super, which sets the combo box to the cell's value.
		model.removeAllElements();
		
		for(int i=0; i< optionslist.length; i++)
		{
			Object element = optionslist[i];
			model.addElement(element);
		
		}
			
		return super.getTableCellEditorComponent(table, value,
										  isSelected, row, column);
	}
}
