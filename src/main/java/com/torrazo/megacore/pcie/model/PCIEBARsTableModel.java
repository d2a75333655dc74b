/*
 * Backs a Swing table that shows the settings of six BARs plus an expansion ROM row, in either a
 * four-column layout or a three-column standalone layout. getValueAt reads the display text
 * directly from cachedStatic, which receiveChangeEvent rebuilds from parameter values and
 * descriptors fetched through the MWEventHandler. A BAR set to 64-bit hides its upper half, and
 * only BARs 0, 2 and 4 are checked for this. getActualRow therefore maps each visible row to a BAR
 * index before any per-BAR array is touched. The same refresh rewrites the rowEditable flags that
 * isCellEditable and getTableCellEditor read, so editability only reflects the parameters after
 * the handler is set and a refresh has run.
 */
package com.torrazo.megacore.pcie.model;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megacore.pcie.ui.MWComboMappableDisplay;
import com.torrazo.megacore.pcie.ui.MWFormattedTextField;
import com.torrazo.megacore.pcie.ui.MWHexFormattedTextField;
import com.torrazo.megacore.pcie.ui.PCIuiConstants;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;
import com.torrazo.megawizard2.view.MWCombo;

import javax.swing.DefaultCellEditor;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

/*
 * This implements TableModel for the BAR settings of the PCIE MegaCore.
 * Using a DefaultTableModel means that all the indices, etc, are in terms of the visible, i.e.
 * concrete table, rather than the conceptual table.
 */
public class PCIEBARsTableModel extends DefaultTableModel implements
		IPCIETableModel {
	/**
	 * Highest BAR index. When a visible row maps past it, the row has no BAR behind it: its
	 * non-header cells give null values, no editor, and are not editable.
	 */
	private static int MAX_BARTABLE_ROW_INDEX = 5;
	/**
	 * Source of every parameter value and descriptor read during a refresh. It stays null until
	 * setMWEventHandler is called, and the refresh dereferences it without a check, so it must be
	 * set before receiveChangeEvent.
	 */
	private MWEventHandler mwEventHandler = null;

	// For GUI cells.
	MWCombo barTypeCombo0 = new MWCombo("uiPCIBar0Type");
	MWCombo barTypeCombo1 = new MWCombo("uiPCIBar1Type");
	MWCombo barTypeCombo2 = new MWCombo("uiPCIBar2Type");
	MWCombo barTypeCombo3 = new MWCombo("uiPCIBar3Type");
	MWCombo barTypeCombo4 = new MWCombo("uiPCIBar4Type");
	MWCombo barTypeCombo5 = new MWCombo("uiPCIBar5Type");
	// Here one combo is used as cell editor table view, one combo to show the
	// bar typical size
	MWCombo barSizeCombo0 = new MWComboMappableDisplay("p_pcie_bar_size_bar_0",
			PCIuiConstants.mapBarSizeDisplayString);
	/**
	 * Like barSizeCombo0, each size combo displays through mapBarSizeDisplayString.
	 * getBarSizeStaticText uses the same map to turn the stored size back into table text.
	 */
	MWCombo barSizeCombo1 = new MWComboMappableDisplay("p_pcie_bar_size_bar_1",
			PCIuiConstants.mapBarSizeDisplayString);
	MWCombo barSizeCombo2 = new MWComboMappableDisplay("p_pcie_bar_size_bar_2",
			PCIuiConstants.mapBarSizeDisplayString);
	MWCombo barSizeCombo3 = new MWComboMappableDisplay("p_pcie_bar_size_bar_3",
			PCIuiConstants.mapBarSizeDisplayString);
	MWCombo barSizeCombo4 = new MWComboMappableDisplay("p_pcie_bar_size_bar_4",
			PCIuiConstants.mapBarSizeDisplayString);
	MWCombo barSizeCombo5 = new MWComboMappableDisplay("p_pcie_bar_size_bar_5",
			PCIuiConstants.mapBarSizeDisplayString);
	MWCombo hardwiredCombo0 = new MWComboMappableDisplay(
			"p_pci_bar_0_hardwired",
			PCIuiConstants.mapBarHardwiredDisplayString);
	MWCombo hardwiredCombo1 = new MWComboMappableDisplay(
			"p_pci_bar_1_hardwired",
			PCIuiConstants.mapBarHardwiredDisplayString);
	MWCombo hardwiredCombo2 = new MWComboMappableDisplay(
			"p_pci_bar_2_hardwired",
			PCIuiConstants.mapBarHardwiredDisplayString);
	MWCombo hardwiredCombo3 = new MWComboMappableDisplay(
			"p_pci_bar_3_hardwired",
			PCIuiConstants.mapBarHardwiredDisplayString);
	MWCombo hardwiredCombo4 = new MWComboMappableDisplay(
			"p_pci_bar_4_hardwired",
			PCIuiConstants.mapBarHardwiredDisplayString);
	MWCombo hardwiredCombo5 = new MWComboMappableDisplay(
			"p_pci_bar_5_hardwired",
			PCIuiConstants.mapBarHardwiredDisplayString);

	/**
	 * One Avalon base address field per BAR. Its text is what column 3 shows when that BAR's size
	 * is not Auto.
	 */
	MWHexFormattedTextField avalonBaseAddress0 = new MWHexFormattedTextField(
			"p_pci_bar_0_avalon_address", 8);
	MWHexFormattedTextField avalonBaseAddress1 = new MWHexFormattedTextField(
			"p_pci_bar_1_avalon_address", 8);
	MWHexFormattedTextField avalonBaseAddress2 = new MWHexFormattedTextField(
			"p_pci_bar_2_avalon_address", 8);
	MWHexFormattedTextField avalonBaseAddress3 = new MWHexFormattedTextField(
			"p_pci_bar_3_avalon_address", 8);
	MWHexFormattedTextField avalonBaseAddress4 = new MWHexFormattedTextField(
			"p_pci_bar_4_avalon_address", 8);
	MWHexFormattedTextField avalonBaseAddress5 = new MWHexFormattedTextField(
			"p_pci_bar_5_avalon_address", 8);

	/**
	 * The refresh in receiveChangeEvent covers columns 0 to 3 only. These fields and the hardwired
	 * combos are therefore read only when getComponentValueAt is called directly with column 4 or
	 * 5.
	 */
	MWHexFormattedTextField PCIAddress0 = new MWHexFormattedTextField(
			"uiBar0PCIAddress", 8);
	MWHexFormattedTextField PCIAddress1 = new MWHexFormattedTextField(
			"uiBar1PCIAddress", 8);
	MWHexFormattedTextField PCIAddress2 = new MWHexFormattedTextField(
			"uiBar2PCIAddress", 8);
	MWHexFormattedTextField PCIAddress3 = new MWHexFormattedTextField(
			"uiBar3PCIAddress", 8);
	MWHexFormattedTextField PCIAddress4 = new MWHexFormattedTextField(
			"uiBar4PCIAddress", 8);
	MWHexFormattedTextField PCIAddress5 = new MWHexFormattedTextField(
			"uiBar5PCIAddress", 8);

	// Cell editors. There is one editor per cell. These indices are of the
	// conceptual table, not the physical table.
	DefaultCellEditor cellEditorR0C0 = null;
	/**
	 * Like cellEditorR0C0, these stay null because column 0 holds the BAR label, which
	 * isCellEditable never allows to be edited.
	 */
	DefaultCellEditor cellEditorR1C0 = null;
	DefaultCellEditor cellEditorR2C0 = null;
	DefaultCellEditor cellEditorR3C0 = null;
	DefaultCellEditor cellEditorR4C0 = null;
	DefaultCellEditor cellEditorR5C0 = null;

	/**
	 * Each DefaultCellEditor wraps the combo of the same BAR, so a row's editor component and its
	 * dynamicControls entry are the same object.
	 */
	DefaultCellEditor cellEditorR0C1 = new DefaultCellEditor(barTypeCombo0);
	DefaultCellEditor cellEditorR1C1 = new DefaultCellEditor(barTypeCombo1);
	DefaultCellEditor cellEditorR2C1 = new DefaultCellEditor(barTypeCombo2);
	DefaultCellEditor cellEditorR3C1 = new DefaultCellEditor(barTypeCombo3);
	DefaultCellEditor cellEditorR4C1 = new DefaultCellEditor(barTypeCombo4);
	DefaultCellEditor cellEditorR5C1 = new DefaultCellEditor(barTypeCombo5);

	DefaultCellEditor cellEditorR0C2 = new DefaultCellEditor(barSizeCombo0);
	DefaultCellEditor cellEditorR1C2 = new DefaultCellEditor(barSizeCombo1);
	DefaultCellEditor cellEditorR2C2 = new DefaultCellEditor(barSizeCombo2);
	DefaultCellEditor cellEditorR3C2 = new DefaultCellEditor(barSizeCombo3);
	DefaultCellEditor cellEditorR4C2 = new DefaultCellEditor(barSizeCombo4);
	DefaultCellEditor cellEditorR5C2 = new DefaultCellEditor(barSizeCombo5);

	DefaultCellEditor cellEditorR0C3 = new DefaultCellEditor(avalonBaseAddress0);
	DefaultCellEditor cellEditorR1C3 = new DefaultCellEditor(avalonBaseAddress1);
	DefaultCellEditor cellEditorR2C3 = new DefaultCellEditor(avalonBaseAddress2);
	DefaultCellEditor cellEditorR3C3 = new DefaultCellEditor(avalonBaseAddress3);
	DefaultCellEditor cellEditorR4C3 = new DefaultCellEditor(avalonBaseAddress4);
	DefaultCellEditor cellEditorR5C3 = new DefaultCellEditor(avalonBaseAddress5);

	/**
	 * The expansion ROM has only type and size controls, which fill row 6 of dynamicControls and
	 * cellEditors; it has no address or hardwired control.
	 */
	MWCombo ExpROMTypeCombo = new MWCombo("uiExpROMType");
	MWCombo ExpROMSizeCombo = new MWComboMappableDisplay(
			"p_pcie_exp_rom_bar_size", PCIuiConstants.mapExpROMSizeDisplayString);
 
	DefaultCellEditor cellEditorR6C1 = new DefaultCellEditor(ExpROMTypeCombo);
	DefaultCellEditor cellEditorR6C2 = new DefaultCellEditor(ExpROMSizeCombo);

	// The controls and cell editors per BAR row (indexed by BAR, not by
	// visible row); the last row is the expansion ROM.
	private MWControl[][] dynamicControls = { { null, barTypeCombo0,
			barSizeCombo0, avalonBaseAddress0, hardwiredCombo0, PCIAddress0 },
			{ null, barTypeCombo1, barSizeCombo1, avalonBaseAddress1,
					hardwiredCombo1, PCIAddress1 },
			{ null, barTypeCombo2, barSizeCombo2, avalonBaseAddress2,
					hardwiredCombo2, PCIAddress2 },
			{ null, barTypeCombo3, barSizeCombo3, avalonBaseAddress3,
					hardwiredCombo3, PCIAddress3 },
			{ null, barTypeCombo4, barSizeCombo4, avalonBaseAddress4,
					hardwiredCombo4, PCIAddress4 },
			{ null, barTypeCombo5, barSizeCombo5, avalonBaseAddress5,
					hardwiredCombo5, PCIAddress5 },
			{ null, ExpROMTypeCombo, ExpROMSizeCombo, null, null, null } };

	/**
	 * Indexed [BAR][column] like dynamicControls, but only four columns wide: label, type, size
	 * and Avalon address. The ROM row has editors only in columns 1 and 2.
	 */
	private TableCellEditor[][] cellEditors = {
			{ cellEditorR0C0, cellEditorR0C1, cellEditorR0C2, cellEditorR0C3 },
			{ cellEditorR1C0, cellEditorR1C1, cellEditorR1C2, cellEditorR1C3 },
			{ cellEditorR2C0, cellEditorR2C1, cellEditorR2C2, cellEditorR2C3 },
			{ cellEditorR3C0, cellEditorR3C1, cellEditorR3C2, cellEditorR3C3 },
			{ cellEditorR4C0, cellEditorR4C1, cellEditorR4C2, cellEditorR4C3 },
			{ cellEditorR5C0, cellEditorR5C1, cellEditorR5C2, cellEditorR5C3 },
			{ null, cellEditorR6C1, cellEditorR6C2, null } };

	/**
	 * Per-cell editable flags, indexed [BAR][column] and six columns wide. All start true, and the
	 * StaticText helpers rewrite them during each refresh, so they hold the state of the last
	 * receiveChangeEvent.
	 */
	private boolean[][] rowEditable = { { true, true, true, true, true, true },
			{ true, true, true, true, true, true },
			{ true, true, true, true, true, true },
			{ true, true, true, true, true, true },
			{ true, true, true, true, true, true },
			{ true, true, true, true, true, true },
			{ true, true, true, true, true, true } };

	/**
	 * The standalone layout drops the Avalon Base Address column.
	 */
	private String[] columnNamesStandalone = { "BAR", "BAR Type", "BAR Size" };

	/**
	 * Initial text for the standalone layout; only BAR 0 and the expansion ROM start with content.
	 */
	Object[][] cachedStaticStandalone = {
			{ "0", "32-bit Prefetchable Memory", "Auto" },
			{ "1", "Select Type to Enable", "" }, { "2", "", "" },
			{ "3", "", "" }, { "4", "", "" }, { "5", "", "" },
			{ "EXP-ROM", "Select to Enable", "" } };

	private String[] columnNames = { "BAR", "BAR Type", "BAR Size",
			"Avalon Base Address" };

	/**
	 * The display cache, read by getValueAt in both layouts and rebuilt cell by cell by
	 * receiveChangeEvent. Rows 0 to 5 are visible BAR rows, mapped through getActualRow. Row 6 is
	 * the expansion ROM, whose columns 0 and 3 are never recomputed.
	 */
	Object[][] cachedStatic = { { "0", "32-bit Prefetchable Memory", "Auto", "Auto" },
			{ "1", "Select Type to Enable", "", "" }, { "2", "", "", "" },
			{ "3", "", "", "" }, { "4", "", "", "" }, { "5", "", "", "" },
			{ "EXP-ROM", "Select to Enable", "", "N/A"} };
	
	/**
	 * Starts in the four-column layout. DefaultTableModel takes its column count from the
	 * identifiers passed here.
	 */
	public PCIEBARsTableModel() {
		setDataVector(cachedStatic, columnNames);
	}

	/**
	 * Swaps the layout by replacing both the data vector and the column names, which changes the
	 * column count the table asks for.
	 */
	public void SetStandaloneMode(boolean isStandAlone) {
		if (isStandAlone) {
			setDataVector(cachedStaticStandalone, columnNamesStandalone);
		} else {
			setDataVector(cachedStatic, columnNames);
		}
	}
	
	/**
	 * Column 0 of each row is null because the label has no control. Columns 1 to 5 hold the type,
	 * size, Avalon base address, hardwired and PCI address controls, and the ROM row fills only
	 * type and size.
	 */
	@Override
	public MWControl[][] getTableDynamicControls() {
		return dynamicControls;
	}

	// Row 6 is the expansion ROM; other rows are first mapped to their BAR.
	public TableCellEditor getTableCellEditor(int row, int col) {
		TableCellEditor cellEditor = null;
		// Row 6 is checked before mapping. getActualRow would return 6 unchanged, and the bound
		// check below would then reject it.
		if (row == 6) { // Special Exp ROM logic
			switch (col) {
			case 1: 
			case 2: 
			// cellEditors holds null in column 3 of the ROM row, so this case yields no editor.
			case 3:
				cellEditor = cellEditors[row][col];
				break;
			default:
				// Other columns have no cell editor.
				break;
			}
		} else {
			// Map row from conceptual to actual.
			int actualRow = getActualRow(row);
			// With 64-bit BARs, the last visible rows map past BAR 5. For example, with BAR 0
			// 64-bit, visible row 5 maps to 6 and gets no editor.
			if (actualRow > MAX_BARTABLE_ROW_INDEX) {
				return null;
			}
			// An editor is handed out only where the last refresh left the flag true. Column 0 has
			// no case, so it yields null.
			if (rowEditable[actualRow][col] == true) {
				switch (col) {
				case 1:
					cellEditor = cellEditors[actualRow][col];
					break;
				case 2:
					cellEditor = cellEditors[actualRow][col];
					break;
				case 3:
					cellEditor = cellEditors[actualRow][col];
					break;
				case 4:
					cellEditor = cellEditors[actualRow][col];
					break;
				case 5:
					cellEditor = getBarPCIAddressControl(actualRow);
					break;
				}
			}
		}
		return cellEditor;
	}

	/**
	 * In standalone mode the column count follows the three standalone names, so only columns 0 to
	 * 2 of this same cache are requested.
	 */
	@Override
	public Object getValueAt(int row, int col) {
		// Using the DefaultTableModel implementation of data as a Vector of Vectors,
		// with MWControl references stored, rather than their contents, gives problems
		// for display when using this as a TableModel. Therefore store the display
		// data ourselves instead, to be retrieved when needed.
		return cachedStatic[row][col];
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		if (col == 0) {
			return false;
		}
		// The ROM row's columns 1 and 2 follow their flags. Its column 3 falls to the branch
		// below, where getActualRow(6) returns 6 and the bound check rejects it.
		if (row == 6 && col < 3) {
			return rowEditable[row][col];
		} else {
			// Flags are stored per BAR, so the visible row is mapped first. With BAR 0 64-bit,
			// visible row 1 reads BAR 2's flags.
			int actualRow = getActualRow(row);
			if (actualRow > MAX_BARTABLE_ROW_INDEX) {
				return false;
		 	}
			return rowEditable[actualRow][col];
		}
	}

	public void setMWEventHandler(MWEventHandler mwEventHandler) {
		this.mwEventHandler = mwEventHandler;
	}

	private MWEventHandler getMWEventHandler() {
		return mwEventHandler;
	}

	/**
	 * The result depends on bar064bit, bar264bit and bar464bit, so update64bitState must run
	 * first. Each 64-bit BAR below the mapped index shifts a row up by one. With BARs 0 and 2 both
	 * 64-bit and BAR 4 not, rows 1, 2 and 3 map to BARs 2, 4 and 5.
	 */
	private int getActualRow(int tableRow) {
		// Maps a visible row to its BAR index, skipping the upper halves of
		// 64-bit BARs.
		switch (tableRow) {
		case 0: return tableRow;
		case 1: return (bar064bit) ? tableRow + 1 : tableRow;
		// Row 2 can map at most to BAR 4, so BAR 4's width never shifts it and bar464bit is not
		// consulted.
		case 2:	if (bar064bit == false && bar264bit == false) return tableRow; 
				else if (bar064bit == false && bar264bit == true) return tableRow; 
				else if (bar064bit == true && bar264bit == false) return tableRow + 1; 
				else if (bar064bit == true && bar264bit == true) return tableRow + 2; 
				
		// Every branch here returns. For example, with only BAR 2 64-bit, row 3 maps to BAR 4, and
		// with all three 64-bit it maps to 6, past the table.
		case 3:	if (bar064bit == false && bar264bit == false && bar464bit == false) return tableRow; 
				else if (bar064bit == false && bar264bit == false && bar464bit == true) return tableRow; 
				else if (bar064bit == false && bar264bit == true  && bar464bit == false) return tableRow + 1; 
				else if (bar064bit == false && bar264bit == true  && bar464bit == true) return tableRow + 1;
				else if (bar064bit == true  && bar264bit == false && bar464bit == false) return tableRow + 1; 
				else if (bar064bit == true  && bar264bit == false && bar464bit == true) return tableRow + 1; 
				else if (bar064bit == true  && bar264bit == true && bar464bit == false) return tableRow + 2; 
				else if (bar064bit == true  && bar264bit == true && bar464bit == true) return tableRow + 3; 
				
		case 4:	if (bar064bit == false && bar264bit == false && bar464bit == false) return tableRow; 
				else if (bar064bit == false && bar264bit == false && bar464bit == true) return tableRow; 
				else if (bar064bit == false && bar264bit == true  && bar464bit == false) return tableRow + 1; 
				else if (bar064bit == false && bar264bit == true  && bar464bit == true) return tableRow + 2; 
				else if (bar064bit == true  && bar264bit == false && bar464bit == false) return tableRow + 1; 
				else if (bar064bit == true  && bar264bit == false && bar464bit == true) return tableRow + 2; 
				else if (bar064bit == true  && bar264bit == true && bar464bit == false) return tableRow + 2; 
				else if (bar064bit == true  && bar264bit == true && bar464bit == true) return tableRow + 3; 

		// For example, with only BAR 4 64-bit, row 5 maps to 6, so the last visible BAR row has no
		// BAR behind it.
		case 5:	if (bar064bit == false && bar264bit == false && bar464bit == false) return tableRow; 
				else if (bar064bit == false && bar264bit == false && bar464bit == true) return tableRow + 1; 
				else if (bar064bit == false && bar264bit == true  && bar464bit == false) return tableRow + 1; 
				else if (bar064bit == false && bar264bit == true  && bar464bit == true) return tableRow + 2; 
				else if (bar064bit == true  && bar264bit == false && bar464bit == false) return tableRow + 1; 
				else if (bar064bit == true  && bar264bit == false && bar464bit == true) return tableRow + 2; 
				else if (bar064bit == true  && bar264bit == true && bar464bit == false) return tableRow + 2; 
				else if (bar064bit == true  && bar264bit == true && bar464bit == true) return tableRow + 3; 

		// Row 6 and anything else pass through unchanged, which puts them past
		// MAX_BARTABLE_ROW_INDEX.
		default: return tableRow;
		}
	}

	/**
	 * Takes the mapped BAR index, not the visible row. A 64-bit BAR shows its pair as upper:lower,
	 * for example BAR 0 as "1:0".
	 */
	private Object getBarRowHeaderStaticText(int row) {
		String strValue = "";
		// For a Root Port, only BARs 0 and 1 get a label. The rest, like any index past 5 in
		// either mode, read N/A.
		boolean bRootPort = getMWEventHandler().getValue(
				"p_pcie_port_type", String.class).equals("Root Port");
		if (bRootPort) {
			switch (row) {
			case 0:
				strValue = (bar064bit) ? "1:0" : "0";
				break;
			case 1:
				strValue = String.valueOf(row);
				break;
			default:
				strValue = "N/A";
				break;
			}
		} else {
			switch (row) {
			case 0:
				strValue = (bar064bit) ? "1:0" : "0";
				break;
			case 1:
				strValue = String.valueOf(row);
				break;
			case 2:
				strValue = (bar264bit) ? "3:2" : "2";
				break;
			case 3:
				strValue = String.valueOf(row);
				break;
			case 4:
				strValue = (bar464bit) ? "5:4" : "4";
				break;
			case 5:
				strValue = String.valueOf(row);
				break;
			default:
				strValue = "N/A";
				break;
			}
		}
		return strValue;
	}

	// *****************************************************************************
	// Process the MWCombo Changing
	// *****************************************************************************
	private Object getBarTypeStaticText(int row, IParameterDescriptor pd) {
		// The column 1 control is never null for BAR rows, so pd is set here. The value is fetched
		// using the descriptor's own type.
		MWControl dynamicControl = dynamicControls[row][1];
		String strValue = "";
		if (dynamicControl instanceof MWCombo) {
			MWCombo combo = (MWCombo) dynamicControl;
			strValue = getMWEventHandler().getValue(combo.getParameterName(),
					pd.getType()).toString();
		}
		// Since combo only has the actual selected item, but not the disabled
		// item, so we
		// have to use that to figure out the current status.
		if ("Disable this and all higher BARs".equals(strValue)) {
			// A disabled BAR 0 is locked. A disabled higher BAR becomes a prompt only when the
			// preceding BAR index is in use, and for a Root Port only BAR 1 can be re-enabled this
			// way.
			switch (row) {
			case 0:
				rowEditable[row][1] = false;
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				boolean bRootPort = getMWEventHandler().getValue(
						"p_pcie_port_type", String.class)
						.equals("Root Port");
				// For example, BAR 3 reads the parameter p_pcie_bar_used_bar_2.
				String previousBar = "p_pcie_bar_used_bar_" + (row - 1);
				boolean isP_pci_bar_n_used = getMWEventHandler()
						.getValue(previousBar, boolean.class);
				if (!bRootPort) {
					if (isP_pci_bar_n_used == true) {
						strValue = "Select Type to Enable";
						rowEditable[row][1] = true;
					} else {
						strValue = "";
						rowEditable[row][1] = false;
					}
				} else {
					// if user is ROOTPORT, we don't need to enable it, exceed
					// 2.
					if (isP_pci_bar_n_used == true && row < 2) {
						strValue = "Select Type to Enable";
						rowEditable[row][1] = true;
					} else {
						strValue = "";
						rowEditable[row][1] = false;
					}
				}
				break;
			default:
				strValue = "";
				break;
			}
		} else {
			// Now, row under <= this row, is editable.
			rowEditable[row][1] = true;
			// An active type also unlocks the next BAR's type cell; BAR 5 has no next one. Rows
			// refresh in ascending order, so the next BAR's own evaluation can still lock it
			// again.
			if (row < (MAX_BARTABLE_ROW_INDEX))
				rowEditable[row + 1][1] = true;
		}
		return strValue;
	}

	// *****************************************************************************
	// BAR Size combo
	// *****************************************************************************
	private Object getBarSizeStaticText(int row, IParameterDescriptor pd) {
		// When the size parameter is disabled, the cell is blank and locked.
		MWControl dynamicControl = dynamicControls[row][2];
		String strValue = "";
		if (pd.isEnabled()) {
			if (dynamicControl instanceof MWComboMappableDisplay) {
				MWComboMappableDisplay combo = (MWComboMappableDisplay) dynamicControl;
				// First try get integer value
				strValue = PCIuiConstants.mapBarSizeDisplayString
						.get(getMWEventHandler().getValue(
								combo.getParameterName(), int.class));
				// The size may be stored as an integer or a string, so a miss on the integer
				// lookup is retried with the string. If both miss, null is shown.
				if (strValue == null) {
					// Try to get String Value
					strValue = PCIuiConstants.mapBarSizeDisplayString
							.get(getMWEventHandler().getValue(
									combo.getParameterName(), String.class));
				}
			}
			rowEditable[row][2] = true;
		} else {
			rowEditable[row][2] = false;
		}
		return strValue;
	}

	// *****************************************************************************
	// Avalon Base Address Column
	// *****************************************************************************
	private Object getBarSizeAvalonAddressStaticText(int row,
			IParameterDescriptor pd) {
		MWControl dynamicControl = dynamicControls[row][3];
		String strValue = "";
		// Starts locked, and is unlocked only when the parameter is visible and enabled and the
		// size is not Auto.
		rowEditable[row][3] = false;
		if (pd.isVisible()) {
			// Check the Auto or Select size
			String strAutoAvalon = "";
			MWControl autoAvalonControl = dynamicControls[row][2];
			if (autoAvalonControl instanceof MWComboMappableDisplay) {
				MWComboMappableDisplay combo = (MWComboMappableDisplay) autoAvalonControl;
				strAutoAvalon = PCIuiConstants.mapBarSizeDisplayString
						.get(getMWEventHandler().getValue(
								combo.getParameterName(), int.class));
				if (strAutoAvalon == null) {
					// Try to get String Value
					strAutoAvalon = PCIuiConstants.mapBarSizeDisplayString
							.get(getMWEventHandler().getValue(
									combo.getParameterName(), String.class));
				}
			}
			// If the BAR size reads as the Auto display text, compared ignoring case, the address
			// cell echoes that text and stays locked. Otherwise it shows the field's own text.
			if (PCIuiConstants.mapBarSizeDisplayString.get("Auto")
					.equalsIgnoreCase(strAutoAvalon)) {
				strValue = strAutoAvalon;
			} else {
				if (dynamicControl instanceof MWFormattedTextField) {
					MWFormattedTextField numField = (MWFormattedTextField) dynamicControl;
					strValue = numField.getText();
				}
				if (pd.isEnabled()) {
					rowEditable[row][3] = true;
				} else {
					rowEditable[row][3] = false;
				}
			}
		}
		return strValue;
	}

	// *****************************************************************************
	// HardWired Column
	// *****************************************************************************
	private Object getBarHardWiredStaticText(int row, IParameterDescriptor pd) {
		MWControl dynamicControl = dynamicControls[row][4];
		String strValue = "";
		// Locked and blank unless the hardwired parameter is visible.
		rowEditable[row][4] = false;
		if (pd.isVisible()) {
			if (dynamicControl instanceof MWComboMappableDisplay) {
				MWComboMappableDisplay combo = (MWComboMappableDisplay) dynamicControl;
				// The boolean parameter is looked up in the hardwired display map; a value with no
				// entry yields null.
				strValue = PCIuiConstants.mapBarHardwiredDisplayString
						.get(getMWEventHandler().getValue(
								combo.getParameterName(), boolean.class));
			}
			if (pd.isEnabled()) {
				rowEditable[row][4] = true;
			} else {
				rowEditable[row][4] = false;
			}
		}
		return strValue;
	}

	// *****************************************************************************
	// PCI Address
	// *****************************************************************************
	private TableCellEditor getBarPCIAddressControl(int row) {
		// BAR 0's field is set to hex width 8 before its editor is looked up. Other BARs keep
		// their width.
		MWControl control = dynamicControls[row][5];
		switch (row) {
		case 0:
			if (control instanceof MWHexFormattedTextField) {
				MWHexFormattedTextField formatField = (MWHexFormattedTextField) control;
				formatField.setHexWidth(8);
			}
			break;
		default:
			break;
		}
		return cellEditors[row][5];
	}

	/**
	 * Same visibility and enabled rules as the hardwired column. BAR 0 reapplies hex width 8
	 * before its text is read.
	 */
	private Object getBarPCIAddressStaticText(int row, IParameterDescriptor pd) {
		MWControl control = dynamicControls[row][5];
		String strValue = "";
		rowEditable[row][5] = false;
		if (pd.isVisible()) {
			switch (row) {
			case 0:
				if (control instanceof MWHexFormattedTextField) {
					MWHexFormattedTextField formatField = (MWHexFormattedTextField) control;
					formatField.setHexWidth(8);
					strValue = formatField.getText();
				}
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				if (control instanceof MWHexFormattedTextField) {
					MWHexFormattedTextField numField = (MWHexFormattedTextField) control;
					strValue = numField.getText();
				}
				break;
			default:
				break;
			}
			if (pd.isEnabled()) {
				rowEditable[row][5] = true;
			} else {
				rowEditable[row][5] = false;
			}
		}
		return strValue;
	}

	// Condition based on the 64-bit setup, updated in update64bitState().
	boolean bar064bit = false;
	/**
	 * Only BARs 0, 2 and 4 are tracked. Each flag is true when that BAR's type parameter equals
	 * "64-bit Prefetchable Memory".
	 */
	boolean bar264bit = false;
	boolean bar464bit = false;

	private void update64bitState() {
		// Without a handler, the flags keep their earlier values (false at first), so getActualRow
		// maps each row to itself.
		if (mwEventHandler != null) {
			bar064bit = getMWEventHandler().getValue(
					"uiPCIBar0Type", String.class)
					.equals("64-bit Prefetchable Memory");
			bar264bit = getMWEventHandler().getValue(
					"uiPCIBar2Type", String.class)
					.equals("64-bit Prefetchable Memory");
			bar464bit = getMWEventHandler().getValue(
					"uiPCIBar4Type", String.class)
					.equals("64-bit Prefetchable Memory");
		}
	}

	/**
	 * The order matters. The 64-bit flags come first so rows map correctly. The controls then
	 * refresh from their parameters, and only after that is the cache rebuilt from those controls
	 * and the handler.
	 */
	public void receiveChangeEvent() {
		// Update 64-bit state
		update64bitState();

		// Column 0 holds no control. Columns 4 and 5 are not notified here.
		for (int row = 0; row <= 6; row++) { 
			for (int col = 0; col < 4; col++) {
				if (dynamicControls[row][col] != null) {
					dynamicControls[row][col].receiveChangeEvent();
				}
			}
		}

		// If something has changed it will be necessary to change what is
		// stored as the data of the table for row (getBarRowHeaderStaticText)
		// and for each column, so refresh the cached display values here.
		for (int row = 0; row <= 6; row++) { // Yes, there are 7 rows.
			for (int col = 0; col < 4; col++) {
				// Each call also rewrites rowEditable for the mapped BAR, so text and editability
				// change together. Rows run in ascending order, so a BAR's own type check runs
				// after any unlock made by the row above it.
				cachedStatic[row][col] = getComponentValueAt(row, col);
			}
		}
	}

	/**
	 * The type cell stays editable either way. Only the text changes, between "Enabled" and the
	 * "Select to Enable" prompt, and pd is not used.
	 */
	private Object getExpROMTypeStaticText(IParameterDescriptor pd) {
		String strValue = "";
		String ExpRomBarUsed = "p_pcie_exp_rom_bar_used";
		boolean isP_pci_bar_n_used = getMWEventHandler().getValue(
				ExpRomBarUsed, boolean.class);
		if (isP_pci_bar_n_used == true) {
			strValue = "Enabled";
			rowEditable[6][1] = true;
		} else {
			strValue = "Select to Enable";
			rowEditable[6][1] = true;
		}
		return strValue;
	}

	// *****************************************************************************
	private Object getExpROMSizeStaticText(IParameterDescriptor pd) {
		MWControl dynamicControl = dynamicControls[6][2];
		String strValue = "";
		if (pd.isEnabled()) {
			if (dynamicControl instanceof MWComboMappableDisplay) {
				MWComboMappableDisplay combo = (MWComboMappableDisplay) dynamicControl;

				// The ROM size is read only as a string, unlike BAR sizes, which try an integer
				// first. A value missing from mapExpROMSizeDisplayString yields null.
				Object obj = getMWEventHandler().getValue(
						combo.getParameterName(), String.class);

				strValue = PCIuiConstants.mapExpROMSizeDisplayString.get(obj);
			}
			rowEditable[6][2] = true;
		} else {
			rowEditable[6][2] = false;
		}
		return strValue;
	}

	/**
	 * Computes one cell's display value from the current parameters, and as a side effect updates
	 * that cell's rowEditable flag.
	 */
	public Object getComponentValueAt(int row, int col) {
		Object objValue = null;

		// Row 6 is handled before mapping. Its columns 0 and 3 return whatever text the cache
		// already holds.
		if (row == 6) { // Special handling for ROM size when combo changes.
			IParameterDescriptor pd = null;
			MWControl control = dynamicControls[row][col];
			if (control != null) {
				pd = getMWEventHandler().getParameterDescriptor(
						control.getParameterName());
			}
			switch (col) {
			case 0: 
				objValue = cachedStatic[row][col];
				break;
			case 1: objValue = getExpROMTypeStaticText(pd);
				break;
			case 2: objValue = getExpROMSizeStaticText(pd);
				break;
			default: objValue = cachedStatic[row][col];
				break;
			}
			return objValue; 
		}
		
		// Map row from conceptual to actual.
		int actualRow = getActualRow(row);
		// pd stays null when the mapped BAR is past 5 or the column has no control. Those cases
		// return before any helper reads it, and column 0 never uses it.
		IParameterDescriptor pd = null;
		// Find the Parameter Descriptor to get the parameter value.
		if (actualRow <= MAX_BARTABLE_ROW_INDEX) {
			MWControl control = dynamicControls[actualRow][col];
			if (control != null)
				pd = getMWEventHandler().getParameterDescriptor(
						control.getParameterName());
		}

		// Return value according to row and cell.
		switch (col) {
		// Column 0 uses the mapped index, so a row past BAR 5 reads N/A.
		case 0: objValue = getBarRowHeaderStaticText(actualRow); break;
		case 1: if (actualRow > MAX_BARTABLE_ROW_INDEX) return null; else objValue = getBarTypeStaticText(actualRow, pd); break;
		case 2: if (actualRow > MAX_BARTABLE_ROW_INDEX) return null; else objValue = getBarSizeStaticText(actualRow, pd); break;
		case 3: if (actualRow > MAX_BARTABLE_ROW_INDEX) return null; else objValue = getBarSizeAvalonAddressStaticText(actualRow, pd); break;
		case 4: if (actualRow > MAX_BARTABLE_ROW_INDEX) return null; else objValue = getBarHardWiredStaticText(actualRow, pd); break;
		case 5: if (actualRow > MAX_BARTABLE_ROW_INDEX) return null; else objValue = getBarPCIAddressStaticText(actualRow, pd); break;
		}
		return objValue;
	}
}
