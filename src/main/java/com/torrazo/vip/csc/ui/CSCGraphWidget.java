/*
 * Shows the coefficients as an editable Swing table and keeps the table, a CSCParams instance and
 * the host's parameters in step. setParameterAccessor and getComponent reload every setting and
 * coefficient from the accessor, convert them, and write the achieved coefficients and output
 * ranges back. getComponent relies on the accessor already being set. parameterChanged handles
 * edits made on the host side, and tableChanged handles coefficient edits typed into the table.
 * The table holds requested values on even rows, each with its achieved values on the odd row
 * below.
 */
package com.torrazo.vip.csc.ui;

import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.ip.customwidget.IParameterAccessor;
import com.torrazo.vip.csc.CSCParams;

import javax.swing.JComponent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class CSCGraphWidget implements TableModelListener, ICustomWidget {

	private IParameterAccessor accessor;

	private CSCParams cscParams = new CSCParams();

	/**
	 * Each setter of this kind reads one host parameter by name. On null it returns false and
	 * keeps the previous setting; text that is not a number throws NumberFormatException to the
	 * caller.
	 */
	private boolean setCoeffBits() {
		String s = accessor.getValue("COEFFICIENT_INT_BITS");
		if (s != null) {
			int d = Integer.parseInt(s);
			cscParams.setCoeffBits(d);
			return true;
		} else
			return false;
	}

	/**
	 * Signedness flags are true only when the parameter text parses to 1.
	 */
	private boolean setCoeffSigned() {
		String s = accessor.getValue("COEFFICIENT_SIGNED");
		if (s != null) {
			int di = Integer.parseInt(s);
			cscParams.setCoeffSigned(di == 1);
			return true;
		} else
			return false;
	}

	private boolean setSummandBits() {
		String s = accessor.getValue("SUMMAND_INT_BITS");
		if (s != null) {
			int d = Integer.parseInt(s);
			cscParams.setSummandBits(d);
			return true;
		} else
			return false;
	}

	private boolean setSummandSigned() {
		String s = accessor.getValue("SUMMAND_SIGNED");
		if (s != null) {
			int di = Integer.parseInt(s);
			cscParams.setSummandSigned(di == 1);
			return true;
		} else
			return false;
	}

	private boolean setFracBits() {
		String s = accessor.getValue("COEF_SUM_FRACTION_BITS");
		if (s != null) {
			int d = Integer.parseInt(s);
			cscParams.setFracBits(d);
			return true;
		} else
			return false;
	}

	private boolean setInputBits() {
		String s = accessor.getValue("INPUT_BITS_PER_SYMBOL");
		if (s != null) {
			int d = Integer.parseInt(s);
			cscParams.setInputBits(d);
			return true;
		} else
			return false;
	}

	private boolean setInputSigned() {
		String s = accessor.getValue("INPUT_DATA_TYPE_SIGNED");
		if (s != null) {
			int di = Integer.parseInt(s);
			cscParams.setInputSigned(di == 1);
			return true;
		} else
			return false;
	}

	private boolean setOutputSigned() {
		String s = accessor.getValue("OUTPUT_DATA_TYPE_SIGNED");
		if (s != null) {
			int di = Integer.parseInt(s);
			cscParams.setOutputSigned(di == 1);
			return true;
		} else
			return false;
	}

	private boolean setBinaryPointRightShift() {
		String s = accessor.getValue("MOVE_BINARY_POINT_RIGHT");
		if (s != null) {
			int d = Integer.parseInt(s);
			cscParams.setBinaryPointRightShift(d);
			return true;
		} else
			return false;
	}

	private boolean setRemoveFracBitsMode() {
		String s = accessor.getValue("REMOVE_FRACTION_METHOD");
		if (s != null) {
			int d = Integer.parseInt(s);
			cscParams.setRemoveFracBitsMode(d);
			return true;
		} else
			return false;
	}

	private boolean setSignToUnsignMethod() {
		String s = accessor.getValue("SIGN_TO_UNSIGN_METHOD");
		if (s != null) {
			int d = Integer.parseInt(s);
			cscParams.setSignToUnsignMethod(d);
			return true;
		} else
			return false;
	}

	/**
	 * Builds the key from the column letter and the row, e.g. row 1, column 3 gives REQ_FCOEFF_S1.
	 */
	private boolean setCoeff(int row, int col) {
		String coeffName = cscParams.coeffNames[col];
		String coeffId = Integer.toString(row);
		String reqCoeffName = "REQ_FCOEFF_" + coeffName + coeffId;
		String s = accessor.getValue(reqCoeffName);
		if (s != null) {
			float i = Float.parseFloat(s);
			cscParams.setRequestedCoeff(row, col, i);
			return true;
		} else
			return false;
	}

	private void setCoeffs() {
		// Return values are ignored, so a missing coefficient keeps its earlier requested value,
		// which is 0.0 before any load.
		for (int row = 0; row < cscParams.getNumRows(); row++) {
			for (int col = 0; col < cscParams.getNumCols(); col++) {
				setCoeff(row,col);
			}
		}
	}
	
	private void returnReqCoeff(int row, int col) {
		String coeffName = cscParams.coeffNames[col];
		String coeffId = Integer.toString(row);
		String reqCoeffName = "REQ_FCOEFF_" + coeffName + coeffId;
		// Writes the requested value back so that an edit made in the table becomes the host
		// parameter.
		String reqCoeffValue = Float.toString(cscParams.getRequestedCoeff(row, col));  
		accessor.setValue(reqCoeffName, reqCoeffValue);
	}
	
	private void returnAchievedCoeff(int row, int col) {
		String coeffName = cscParams.coeffNames[col];
		String coeffId = Integer.toString(row);
		String achievedCoeffName = "COEFFICIENT_" + coeffName + coeffId;
		// Achieved values are returned as the fixed-point integers, e.g. 384 rather than 1.5.
		String achievedCoeffValue = Integer.toString(cscParams.getAchievedCoeff(row, col));  
		accessor.setValue(achievedCoeffName, achievedCoeffValue);
	}
	
	private void returnAchievedCoeffs() {
		for (int row = 0; row < cscParams.getNumRows(); row++) {
			for (int col = 0; col < cscParams.getNumCols(); col++) {
				returnAchievedCoeff(row,col);
			}
		}
	}

	private void returnOutputRanges() {
		// Produces eight keys, min_output_s1 through max_output_s4; S1 and S2 are written as
		// floats, S3 and S4 as integers.
		String name_min = "min_output";
		String name_max = "max_output";
		
		accessor.setValue(name_min.concat("_s1"), Float.toString(cscParams.minOutputS1));
		accessor.setValue(name_max.concat("_s1"), Float.toString(cscParams.maxOutputS1));
		
		accessor.setValue(name_min.concat("_s2"), Float.toString(cscParams.minOutputS2));
		accessor.setValue(name_max.concat("_s2"), Float.toString(cscParams.maxOutputS2));

		accessor.setValue(name_min.concat("_s3"), Integer.toString(cscParams.minOutputS3));
		accessor.setValue(name_max.concat("_s3"), Integer.toString(cscParams.maxOutputS3));

		accessor.setValue(name_min.concat("_s4"), Integer.toString(cscParams.minOutputS4));
		accessor.setValue(name_max.concat("_s4"), Integer.toString(cscParams.maxOutputS4));
	}

	private void initializeParameters() {
		// Settings and coefficients are all loaded before validate, which needs the bit widths;
		// results are returned only after validate has run.
		setCoeffBits();
		setCoeffSigned();
		setSummandBits();
		setSummandSigned();
		setInputBits();
		setInputSigned();
		setFracBits();
		setBinaryPointRightShift();
		setRemoveFracBitsMode();
		setSignToUnsignMethod();
		setOutputSigned();
		setCoeffs();
		cscParams.validate();
		returnAchievedCoeffs();
		returnOutputRanges();
	}  
	 
	// Sets the value of the requested coefficients table cell in the user interface.	
	private void refreshRequestedCoeff(int row, int col) {
		// Requested cells sit at table row 2*row and column col+1, because column 0 holds the row
		// label, e.g. row 1, column 2 goes to cell (2, 3).
		coeffsTable.setValueAt(Float.toString(cscParams.getRequestedCoeff(row, col)), (2 * row), col + 1);
	}
	 
	// Sets the values of the requested coefficients table in the user interface.	
	private void refreshRequestedCoeffs() {
		for (int row = 0; row < cscParams.getNumRows(); row++) {
			for (int col = 0; col < cscParams.getNumCols(); col++) {
				refreshRequestedCoeff(row,col);
			}
		}
	}
	
	// Sets the value of the achieved coefficients table cell in the user interface.
	private void refreshAchievedCoeff(int row, int col) {
		// Achieved cells sit on the odd row below, shown as floats, so 384 with 8 fraction bits
		// displays as 1.5.
		coeffsTable.setValueAt(Float.toString(cscParams.getAchievedCoeffAsFloat(row, col)), (2 * row) + 1, col + 1);
	}
	
	// Sets the values of the achieved coefficients table in the user interface.
	private void refreshAchievedCoeffs() {
		for (int row = 0; row < cscParams.getNumRows(); row++) {
			for (int col = 0; col < cscParams.getNumCols(); col++) {
				refreshAchievedCoeff(row,col);
			}
		}
	}
	
	// The coefficients table, requested coefficients above achieved coefficients.
	private TablePanel coeffsTable = null;
	
	@Override
	public JComponent getComponent() {
		String[] coeffcolumnNames = { "", "A", "B", "C", "S" };
		// Even rows carry the labels 0, 1 and 2 with the requested values; odd rows carry a blank
		// label with the achieved values.
		Object[][] coeffdata = { { "0", "0", "0", "0", "0" }, { " ", "0", "0", "0", "0" }, { "1", "0", "0", "0", "0" },
				{ " ", "0", "0", "0", "0" }, { "2", "0", "0", "0", "0" }, { " ", "0", "0", "0", "0" } };
		// The table and its listener are created once; later calls reuse the table but reload all
		// parameters each time.
		if (coeffsTable == null) {
			coeffsTable = new TablePanel(coeffcolumnNames, coeffdata);
			coeffsTable.addListener(this);
		}
		initializeParameters();
		refreshRequestedCoeffs();
		return coeffsTable;
	}

	@Override
	public void setParameterAccessor(IParameterAccessor accessor) {
		this.accessor = accessor;
		initializeParameters();
	}

	@Override
	public void parameterChanged(String parameterName) {
		// The name is compared with each of the twelve rebuilt keys. Only the matching cell is
		// converted again, but the ranges are recalculated because they cover all cells.
		if (parameterName.contains("REQ_FCOEFF")) {
			for (int row = 0; row < cscParams.getNumRows(); row++) {
				for (int col = 0; col < cscParams.getNumCols(); col++) {
					String coeffName = cscParams.coeffNames[col];
					String coeffId = Integer.toString(row);
					String reqCoeffName = "REQ_FCOEFF_" + coeffName + coeffId;
					if (reqCoeffName.equals(parameterName)) {
						boolean changed = setCoeff(row,col);
						if (changed) {
							cscParams.validate(row,col);
							cscParams.calcOutputRanges();
							returnAchievedCoeff(row,col);
							returnOutputRanges();
							// coeffsTable stays null until getComponent has run, so table
							// refreshes are skipped before then.
							if (coeffsTable != null) {
								refreshRequestedCoeff(row,col);
								}
						}
					}
				}
			}
		} else {
			// Any other setting can change the bit widths of every cell, so all twelve are
			// revalidated; an unrecognised name leaves changed false and nothing happens.
			boolean changed = false;
			if (parameterName.equals("INPUT_BITS_PER_SYMBOL")) {
				changed = setInputBits();
			} else if (parameterName.equals("INPUT_DATA_TYPE_SIGNED")) {
				changed = setInputSigned();
			} else if (parameterName.equals("OUTPUT_DATA_TYPE_SIGNED")) {
				changed = setOutputSigned();
			} else if (parameterName.equals("COEFFICIENT_INT_BITS")) {
				changed = setCoeffBits();
			} else if (parameterName.equals("COEFFICIENT_SIGNED")) {
				changed = setCoeffSigned();
			} else if (parameterName.equals("SUMMAND_INT_BITS")) {
				changed = setSummandBits();
			} else if (parameterName.equals("SUMMAND_SIGNED")) {
				changed = setSummandSigned();
			} else if (parameterName.equals("COEF_SUM_FRACTION_BITS")) {
				changed = setFracBits();
			} else if (parameterName.equals("MOVE_BINARY_POINT_RIGHT")) {
				changed = setBinaryPointRightShift();
			} else if (parameterName.equals("REMOVE_FRACTION_METHOD")) {
				changed = setRemoveFracBitsMode();
			} else if (parameterName.equals("SIGN_TO_UNSIGN_METHOD")) {
				changed = setSignToUnsignMethod();
			}
			if (changed) {
				cscParams.validate();
				returnAchievedCoeffs();
				returnOutputRanges();
				if (coeffsTable != null) {
					refreshAchievedCoeffs();
				}
			}
		}
	}  

	/*
	 * tableChanged() - fires when the coeffsTable is edited; only edits of the
	 * requested coefficient rows are handled.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		int tabRow = e.getFirstRow();
		int tabCol = e.getColumn();
		// Only even rows past the label column hold requested cells; achieved rows and labels are
		// ignored. For example, an edit at cell (4, 2) maps to row 2, column 1, which is
		// REQ_FCOEFF_B2.
		if (tabCol>0 && tabRow>=0 && tabRow%2 == 0) {
			int row = tabRow/2;
			int col = tabCol-1;
			String newValueStr = coeffsTable.getValueAt(2*row,col+1).toString();
			try {
				float newValue = Float.parseFloat(newValueStr);
				float oldValue = cscParams.getRequestedCoeff(row,col);
				// Recalculation and write-back happen only when the value differs, but the
				// achieved cell is refreshed either way.
				if (newValue != oldValue) {
					cscParams.setRequestedCoeff(row,col,newValue);
					cscParams.validate(row,col);
					cscParams.calcOutputRanges();
					returnReqCoeff(row,col);
					returnAchievedCoeff(row,col);
					returnOutputRanges();	
				}
				refreshAchievedCoeff(row,col);
			} catch(NumberFormatException formatException) {
				// Invalid input is replaced by the stored value below
			}
			// Puts the cell text in the stored form: a typed "1" is rewritten as "1.0", and text
			// that does not parse is replaced by the previous requested value. Text that already
			// matches is left as it is.
			String updateValueStr = Float.toString(cscParams.getRequestedCoeff(row,col));
			if (!updateValueStr.equals(newValueStr)) {
				coeffsTable.setValueAt(updateValueStr, 2*row, col+1);	
			}
		}
	}
}
