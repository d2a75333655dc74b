/*
 * Backs the code-set table with a fixed list of eight CodeSet objects; the first enabledCodes of
 * them are shown as rows. When fewer than eight are enabled, an extra last row carries an Add Code
 * button. When two or more are enabled, a Remove button fills the last column. Every change goes
 * through fireTableDataChanged, which notifies the table and then writes all code sets to the
 * accessor as underscore-joined strings; readInCodeSets loads them back. Both methods use the
 * accessor, which only the one-argument constructor sets.
 */
package com.torrazo.dsp.viterbi.ui;

import com.torrazo.ip.customwidget.IParameterAccessor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * <p>The backend of the table.  This is a simple model that sets and gets the cells and stores them
 * through the parameter accessor.</p>
 */
public class PolynomialTableModel extends AbstractTableModel implements Reorderable {

	private static final long serialVersionUID = 6473212044180585696L;

	private IParameterAccessor accessor = null;
	/**
	 * These model column indices must agree with the order of columnNames and with the header
	 * names PolynomialTable looks up.
	 */
	static final int COLUMN_CODE_ID = 0;
	static final int COLUMN_POLYNOMIAL_ORDER = 1;
	static final int COLUMN_CONSTRAINT_LENGTH = 2;
	static final int COLUMN_CONSTRAINT_MODE = 3;
	static final int COLUMN_FIRST_POLYNOMIAL = 4;
	
	private String ViterbiType = "Parallel";

	private Object[] modes = new Object[] {"V","T"};
	
	private Object[] orders = new Object[] {2,3,4,5,6,7};
	
	private Object[] lengths = new Object[] {3,4,5,6,7,8,9};
	
	/**
	 * Number of code sets shown, starting at 1. The list always keeps eight entries, so hidden
	 * code sets keep their values.
	 */
	private int enabledCodes = 1;
	
	private List<CodeSet> listCodeSets = new ArrayList<CodeSet>(8);
	
	private String[] columnNames =
		new String[] {
				"Code",
				"N",
				"L",
				"Mode",
				"ga",
				"gb",
				"gc",
				"gd",
				"ge",
				"gf",
				"gg",
				"Remove Row"
				};
	
	private String[] columnHelp =
		new String[] {
		        "Index of the code set",
				"Number of coded bits",
				"Constraint Length",
				"Viterbi or TCM Mode",
				"The generator polynomials",
				"The generator polynomials",
				"The generator polynomials",
				"The generator polynomials",
				"The generator polynomials",
				"The generator polynomials",
				"The generator polynomials",
				"Remove a codeset"
				};
    
	public PolynomialTableModel() {
		enabledCodes = 1;
		
		for(int i=0; i<8; i++)
			listCodeSets.add(new CodeSet());
	}
	
	public PolynomialTableModel(IParameterAccessor accessor) {
		this.accessor = accessor;
		enabledCodes = 1;
		
		for(int i=0; i<8; i++)
			listCodeSets.add(new CodeSet());
	}
	
	public String getTooltip(int ColumnIndex) {
		return columnHelp[ColumnIndex];
	}
	
	public Object [] getPossibleValues(int RowIndex,int ColumnIndex) {
		if(ColumnIndex == COLUMN_POLYNOMIAL_ORDER)
			return orders;
		if(ColumnIndex == COLUMN_CONSTRAINT_LENGTH)
			return lengths;
		if(ColumnIndex == COLUMN_CONSTRAINT_MODE)
			return modes;
		return null;
	}
	
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		  case COLUMN_CODE_ID:
			return String.class;
		  case COLUMN_POLYNOMIAL_ORDER:
            return Integer.class;
		  case COLUMN_CONSTRAINT_LENGTH:
            return Integer.class;
		  case COLUMN_CONSTRAINT_MODE:
            return String.class;
		// The default case covers the seven polynomial columns and Remove Row, so
		// PolynomialTable's Integer renderer and editor apply to them.
		default:
            return Integer.class;
		}
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public int getRowCount() {
		// With 3 codes enabled the table has 4 rows; with 8 enabled it has 8 rows and no add row.
		return (enabledCodes > 7) ? 8 :  (enabledCodes + 1); // 8 rows at most; below that one extra row holds the add button
	}

	public String getColumnName( int column ) {
        return columnNames[column];
    }

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		
		// On the add-button row only the Code cell has a value, and every other cell reads as
		// null.
		if((rowIndex == getRowCount()-1) && (enabledCodes < 8)) {
			if(columnIndex == COLUMN_CODE_ID) { // Add the button
				JButton button = new JButton("Add Code");
				button.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent event) 
					{
						enabledCodes++;
						fireTableDataChanged();
					}
				});
				return button;
			} else {
				return null;
			}
		}
		// The Remove button appears only when at least two codes are enabled, so the last code
		// cannot be removed. Its listener captures the row index from this call.
		if(columnIndex == getColumnCount() - 1) { // Remove button
			if(getRowCount() > 2) {
				JButton rmButton = new JButton("Remove");
				rmButton.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent event) 
					{
						// The removed code set moves to the last enabled slot before the count
						// drops, so it leaves the view but stays in the list. For example, with 3
						// enabled and row 0 removed from [A, B, C], the list becomes [B, C, A] and
						// only B and C stay shown.
						CodeSet currentCode = listCodeSets.get(rowIndex);
						listCodeSets.remove(rowIndex);
						listCodeSets.add(enabledCodes - 1, currentCode);
						enabledCodes--;
						fireTableDataChanged();
					}
				});
				return rmButton;
			} else {
				return null;
			}
		}
		
		if(rowIndex < enabledCodes)
		{
			CodeSet codeSet = listCodeSets.get(rowIndex);
			switch (columnIndex) {
		      case COLUMN_CODE_ID:
				value = rowIndex+1;
		        break;
		      case COLUMN_POLYNOMIAL_ORDER:
		        value = codeSet.getPolynomialOrder();
		        break;
		      case COLUMN_CONSTRAINT_LENGTH:
		        value = codeSet.getConstraintLength();
		        break;
		      case COLUMN_CONSTRAINT_MODE:
		        value = codeSet.getMode();
		        break;
			  default:
				// Polynomials past the row's N read as null. isCellEditable only looks up column 0
				// here, so the two methods do not recurse endlessly.
				if(isCellEditable(rowIndex,columnIndex))
				{
			      value = codeSet.getPolynomial(columnIndex-COLUMN_FIRST_POLYNOMIAL);
				}
			}
		}

		return value;
	}
	
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// Values arrive as Integers or strings and are parsed from toString(); edits to the Code
		// column are ignored.
		CodeSet codeSet = listCodeSets.get(rowIndex);
		int val;
	    switch (columnIndex) {
	      case COLUMN_CODE_ID:
	        break;
	      case COLUMN_POLYNOMIAL_ORDER:
	        codeSet.setPolynomialOrder(Integer.parseInt(value.toString()));
	        break;
	      case COLUMN_CONSTRAINT_LENGTH:
	    	codeSet.setConstraintLength(Integer.parseInt(value.toString()));
		    break;
		  case COLUMN_CONSTRAINT_MODE:
			codeSet.setMode(value.toString());
		    break;
		  default:
			val = Integer.parseInt(value.toString());
		    codeSet.setPolynomial(columnIndex-COLUMN_FIRST_POLYNOMIAL,val);
	    }
	    fireTableDataChanged();
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if(getValueAt(rowIndex,COLUMN_CODE_ID) instanceof JButton)
			return(false);
		CodeSet codeSet = listCodeSets.get(rowIndex);
		// Editable columns are N, L, Mode and the first N polynomials; with N = 2 that means
		// columns 1 to 5.
		int lastEditablePolynomial = COLUMN_FIRST_POLYNOMIAL + codeSet.getPolynomialOrder();
		if ((columnIndex > COLUMN_CODE_ID) && (columnIndex < lastEditablePolynomial))
			return (true);
		else
			return (false);
	}

	public void reorder(int fromIndex, int toIndex) {
		// Moving row 1 to insert point 4 removes it first, so it is reinserted at index 3, just
		// before the row that was at index 4.
		if (fromIndex < toIndex)
			toIndex--; // removing the moved row shifts the later indices down by one
		CodeSet from = listCodeSets.get(fromIndex);
		listCodeSets.remove(fromIndex);
		listCodeSets.add(toIndex, from);
		fireTableDataChanged();
	}

	public String getArch() {
		return ViterbiType;
	}

	public void setArch(String arch) {
		// Fires a change, and so a write-out, only when arch is not the same String object as the
		// current value.
		if(arch != ViterbiType) {
			ViterbiType = arch;
			fireTableDataChanged();
		}
	}
	
	public void readInCodeSets() {
		// Each key holds one underscore-separated entry per enabled code, so N = "2_3" means code
		// 0 has N 2 and code 1 has N 3.
		enabledCodes = Integer.valueOf(accessor.getValue("enabledCodes"));
		
		String NString = accessor.getValue("N");
		String LString = accessor.getValue("L");
		String MString = accessor.getValue("M");
		
		String [] codenames = {"ga", "gb", "gc", "gd", "ge", "gf", "gg"};
		String [] gString = new String[7];
		
		for(int i=0; i<codenames.length; i++)
			gString[i] = accessor.getValue(codenames[i]);
		
		String [] N = NString.split("_");
		String [] L = LString.split("_");
		String [] M = MString.split("_");
		
		String [][] g = new String[7][];
		// Polynomial key j holds entry i for code i, so g[j][i] is polynomial j of code i, and
		// only the first N of each code are read. These setters fire no event and write nothing
		// back.
		for(int i=0; i<7; i++)
			g[i] = gString[i].split("_");

		for(int i=0; i<enabledCodes; i++) {
			listCodeSets.get(i).setPolynomialOrder(Integer.valueOf(N[i]));
			listCodeSets.get(i).setConstraintLength(Integer.valueOf(L[i]));
			listCodeSets.get(i).setMode(M[i]);
			for(int j=0; j<Integer.valueOf(N[i]); j++)
			  listCodeSets.get(i).setPolynomial(j,Integer.valueOf(g[j][i]));
		}
	}
	
	public void writeOutCodeSets() {
		StringBuffer N = new StringBuffer();
		StringBuffer L = new StringBuffer();
		StringBuffer M = new StringBuffer();
		List<StringBuffer> g = new ArrayList<StringBuffer>();
		for(int i=0; i<7; i++)
			g.add(new StringBuffer());

		int maxN = 0;

		for(int i=0; i<enabledCodes; i++) {
			maxN = Math.max(maxN, listCodeSets.get(i).getPolynomialOrder());
		}

		// Unused polynomial slots are written as 0, and separators go only between codes. For
		// example, codes with N 2 and 3 give N = "2_3" and gc = "0_x", where x is the second
		// code's third polynomial.
		for(int i=0; i<8; i++) {
			if(i<enabledCodes) {
				CodeSet current = listCodeSets.get(i);
				// Numbers are written in decimal, whatever base the table displays.
				N.append(current.getPolynomialOrder());
				L.append(current.getConstraintLength());
				M.append(current.getMode());
				for(int j=0; j<7; j++) {
					if(j<current.getPolynomialOrder())
					  g.get(j).append(current.getPolynomial(j));
					else
					  g.get(j).append(0);
				}
				if(i != (enabledCodes - 1)) {
					N.append("_");
					L.append("_");
					M.append("_");
					for(int j=0; j<7; j++)
						g.get(j).append("_");
				}
			}
		}
		accessor.setValue("N", N.toString());
		accessor.setValue("L", L.toString());
		accessor.setValue("M", M.toString());
		
		String [] codenames = {"ga", "gb", "gc", "gd", "ge", "gf", "gg"};
		for(int i=0; i<g.size(); i++)
			accessor.setValue(codenames[i], g.get(i).toString());
			
		accessor.setValue("enabledCodes", String.valueOf(enabledCodes));
	}

	/**
	 * All notifications pass through here, so every add, remove, reorder, edit and base change
	 * also rewrites the accessor values.
	 */
	public void fireTableDataChanged() {
	        fireTableChanged(new TableModelEvent(this));
	        writeOutCodeSets();
	}
	
	
}
