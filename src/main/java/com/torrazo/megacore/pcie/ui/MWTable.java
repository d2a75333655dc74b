/*
 * Shows a table model that must implement IPCIETableModel and collects the non-null controls that
 * model embeds, so that one setMWEventHandler call reaches the table, its model and each embedded
 * control. On every change event the table reads its parameter's enabled flag and enables or
 * disables itself. It lets the model refresh only while enabled, then recolors the header and cell
 * text to match. Cell editing goes to the model first, then to the column's own editor, then to
 * the default for the column's class.
 */
package com.torrazo.megacore.pcie.ui;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megacore.pcie.model.IPCIETableModel;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;
import com.torrazo.megawizard2.view.MWText;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class MWTable extends JTable implements MWControl
{

	private IPCIETableModel tableModel = null;
	private MWEventHandler mwEventHandler = null;
	private String parameterName = null;

	/**
	 * List of dynamic controls that are contain inside table.
	 */
	private List<MWControl> listOfControls;

	/**
	 * Constructs a table for the given data model and collects the dynamic
	 * controls the model contains.
	 * 
	 * @param dm
	 *            the data model for the table
	 * @param parameterName
	 *            the name of the parameter bound to this table
	 */
	public MWTable(TableModel dm, String parameterName)
	{
		super(dm);
		this.parameterName = parameterName;
		listOfControls = new Vector<MWControl>();
		// The constructor depends on this cast to fetch the embedded controls, so a model without
		// IPCIETableModel throws ClassCastException.
		tableModel = (IPCIETableModel) dm;
		// The controls arrive as a grid of arrays; null slots are dropped so that later handler
		// propagation never reaches a null control.
		for (MWControl[] controls : tableModel.getTableDynamicControls())
		{
			for (MWControl control : controls)
			{
				if (control != null)
				{
					listOfControls.add(control);
				}
			}
		}
		// Set the row height equal to MWText height.
		MWText mwText = new MWText();
		// A throwaway text control is built only to be measured; each row ends up two pixels
		// shorter than its minimum height.
		setRowHeight(mwText.getMinimumSize().height - 2);

		// With dragging disabled, the view keeps its columns in model order, so column model index
		// i matches model column i in the renderer loop of receiveChangeEvent.
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(false);

	}

	public JComponent getJComponent()
	{
		return this;
	}

	/**
	 * Sets the event handler for this table, its model and its controls.
	 * 
	 * @param handler
	 */
	public void setMWEventHandler(final MWEventHandler handler)
	{
		mwEventHandler = handler;
		tableModel.setMWEventHandler(handler);

		for (MWControl controls : listOfControls)
		{
			controls.setMWEventHandler(handler);
		}
	}

	public MWEventHandler getMWEventHandler()
	{
		return mwEventHandler;
	}

	public String getParameterName()
	{
		return parameterName;
	}

	public Dimension getControlSize()
	{
		return getPreferredSize();
	}

	/**
	 * Starts true, like a newly built JTable, so setEnabled is called only when the descriptor's
	 * flag actually differs from the last state applied.
	 */
	private boolean bCurrentlyEnabled = true;

	public void receiveChangeEvent()
	{
		if ((getParameterName() != null) && (getMWEventHandler() != null))
		{
			IParameterDescriptor pd = getMWEventHandler().getParameterDescriptor(getParameterName());

			boolean enabled = pd.isEnabled();
			// Only this branch reads the descriptor, so the table must have both a parameter name
			// and a handler before it can ever become disabled.
			if (bCurrentlyEnabled != enabled)
			{
				bCurrentlyEnabled = enabled;
				setEnabled(bCurrentlyEnabled);
			}
		}

		// While disabled the model receives no change event, so it keeps showing its last values
		// until the parameter is enabled again.
		if (bCurrentlyEnabled)
		{
			tableModel.receiveChangeEvent();
		}

		Color foregroundColor = null;
		if (bCurrentlyEnabled)
		{
			foregroundColor = UIManager.getColor("TableHeader.foreground");
		}
		else
		{
			foregroundColor = UIManager.getColor("Label.disabledForeground");
		}

		getTableHeader().setForeground(foregroundColor);
		DefaultTableCellRenderer renderer = null;
		// Every column must have a DefaultTableCellRenderer set on it explicitly, because the cast
		// and the setForeground call below both need one.
		for (int i = 0; i < tableModel.getColumnCount(); i++)
		{
			renderer = (DefaultTableCellRenderer) getColumnModel().getColumn(i).getCellRenderer();
			renderer.setForeground(foregroundColor);
		}

		repaint();
	}

	public TableCellEditor getCellEditor(int row, int column)
	{
		// An editor the model supplies for this exact cell takes priority over any editor set for
		// the column.
		TableCellEditor cellEditor = tableModel.getTableCellEditor(row, column);
		if (cellEditor != null)
		{
			return cellEditor;
		}

		TableColumn tableColumn = getColumnModel().getColumn(column);
		TableCellEditor editor = tableColumn.getCellEditor();
		if (editor == null)
		{
			editor = getDefaultEditor(getColumnClass(column));
		}

		return editor;
	}

	/**
	 * Multi-level header.
	 */
	protected JTableHeader createDefaultTableHeader()
	{
		return new GroupableTableHeader(columnModel);
	}

	/**
	 * Enables or disables every child of the container and recurses into a child container only
	 * when its name is null, so a named nested container changes itself but leaves its own
	 * children as they are.
	 */
	public static void EnableDisableContainer(Container c, boolean isEnabled)
	{

		Component[] components = c.getComponents();
		for (int i = 0; i < components.length; i++)
		{
			components[i].setEnabled(isEnabled);
			if ((components[i] instanceof Container) && (components[i].getName() == null))
			{
				EnableDisableContainer((Container) components[i], isEnabled);
			}
		}

	}
}
