/*
 * Swing table model for Avalon-to-PCIe address translation, with one row per pane and cells read
 * from wizard parameters through an MWEventHandler. receiveChangeEvent clears the table and
 * rebuilds it from p_avalon_pane_count. Column 0 is read-only. Columns 1 and 2 share a single hex
 * field and a single combo across all rows, and getTableCellEditor retargets the matching control
 * to the requested row's parameter name before returning its editor. setMWEventHandler has to be
 * called before receiveChangeEvent or getTableCellEditor, because both read every value through
 * that handler.
 */
package com.torrazo.megacore.pcie.model;

import com.torrazo.megacore.pcie.ui.MWHexFormattedTextField;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;
import com.torrazo.megawizard2.view.MWCombo;

import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class AddressTranslationTableModel extends DefaultTableModel
  implements IPCIETableModel
{
  private static final int MAX_AVALON_ADDRESSES_ROW_INDEX = 15;
  private MWEventHandler mwEventHandler = null;

  private String[] columnNames = { "Avalon Address Offset", "PCIe Base Address", "Type" };

  /**
   * A single hex field serves every row; its parameter name and width are rewritten each time an
   * editor for column 1 is requested.
   */
  MWHexFormattedTextField PCIBaseAddress0 = new MWHexFormattedTextField("uiAvalonHWPCIAddress0", 8);
  MWCombo comboType0 = new MWCombo("p_avalon_hw_pci_address_00_type");
  /**
   * Column 0 has no editor, because the offset cell is not editable.
   */
  DefaultCellEditor cellEditorR0C0 = null;
  DefaultCellEditor cellEditorR0C1 = new DefaultCellEditor(this.PCIBaseAddress0);
  DefaultCellEditor cellEditorR0C2 = new DefaultCellEditor(this.comboType0);

  /**
   * One row of controls matching the columns, with null for the read-only offset column.
   */
  private MWControl[][] dynamicControls = { { null, this.PCIBaseAddress0, this.comboType0 } };

  /**
   * Placeholder row shown until the first populateTable; it holds the enum itself, whereas rebuilt
   * rows hold the type's text.
   */
  Object[][] data = { { "0x00000000", "0x00000000", IPCIECompilerCoreParameters.EAvalonAddressType.Memory32Bit } };

  public AddressTranslationTableModel()
  {
    setDataVector(this.data, this.columnNames);
  }

  public MWControl[][] getTableDynamicControls()
  {
    return this.dynamicControls;
  }

  /**
   * Gives null for column 0 and for any column index other than 1 or 2.
   */
  public TableCellEditor getTableCellEditor(int rowIndex, int columnIndex)
  {
    TableCellEditor cellEditor = null;
    switch (columnIndex) {
    case 0: 
      break;
    case 1:
      cellEditor = getPCIAddressControl(rowIndex);
      break;
    case 2:
      cellEditor = getPCIAddressTypeControl(rowIndex);
    default:
    }
    return cellEditor;
  }

  private TableCellEditor getPCIAddressControl(int rowIndex)
  {
    // For example, row 3 edits "uiAvalonHWPCIAddress3".
    String parameterName = getNameUiAvalonHWPCIAddress(rowIndex);
    this.PCIBaseAddress0.setParameterName(parameterName);
    int hexWidth = 8;
    IPCIECompilerCoreParameters.EAvalonAddressType addressType = getAvalon_hw_pci_address_type(rowIndex);
    // A 64-bit type widens the field to 16 hex digits (64 / 4); a 32-bit type or a null type keeps
    // 8 digits.
    if (IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit.equals(addressType)) {
      hexWidth = 16;
    }
    this.PCIBaseAddress0.setHexWidth(hexWidth);
    this.PCIBaseAddress0.receiveChangeEvent();
    return this.cellEditorR0C1;
  }

  private TableCellEditor getPCIAddressTypeControl(int rowIndex)
  {
    IPCIECompilerCoreParameters.EAvalonAddressType type = null;

    String parameterName = getNameAvalon_hw_pci_address_type(rowIndex);
    this.comboType0.setParameterName(parameterName);
    // The row's current type is read before the combo is emptied, so the selection can be restored
    // after the items are re-added.
    type = getMWEventHandler().
      getValue(parameterName, IPCIECompilerCoreParameters.EAvalonAddressType.class);

    // The items are rebuilt on each call, so the combo always lists exactly the two address types.
    this.comboType0.removeAllItems();
    this.comboType0.addItem(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit);
    this.comboType0.addItem(IPCIECompilerCoreParameters.EAvalonAddressType.Memory32Bit);

    this.comboType0.setSelectedItem(type);
    this.comboType0.receiveChangeEvent();
    return this.cellEditorR0C2;
  }

  public int getColumnCount()
  {
    return this.columnNames.length;
  }

  public String getColumnName(int index)
  {
    return this.columnNames[index];
  }

  /**
   * Only the offset column is locked; the address and type cells can be edited in every row.
   */
  public boolean isCellEditable(int row, int col)
  {
    if (col == 0) {
      return false;
    }

    return true;
  }

  public void SetStandaloneMode(boolean flag)
  {
  }

  public void setMWEventHandler(MWEventHandler mwWidget) {
    this.mwEventHandler = mwWidget;
  }

  MWEventHandler getMWEventHandler() {
    return this.mwEventHandler;
  }

  public void receiveChangeEvent()
  {
    populateTable();
  }

  private String getNameUiAvalonHWAddress(int rowIndex)
  {
    return "uiAvalonHWAddress" + rowIndex;
  }

  private String getUiAvalonHWAddress(int rowIndex) {
    String name_avalon_hw_address = getNameUiAvalonHWAddress(rowIndex);

    return getMWEventHandler().getValue(name_avalon_hw_address, String.class);
  }

  private String getNameUiAvalonHWPCIAddress(int rowIndex)
  {
    return "uiAvalonHWPCIAddress" + rowIndex;
  }

  private String getUiAvalonHWPCIAddress(int rowIndex) {
    String name_avalon_hw_pci_address = getNameUiAvalonHWPCIAddress(rowIndex);

    return getMWEventHandler().getValue(name_avalon_hw_pci_address, String.class);
  }

  private String getNameAvalon_hw_pci_address_type(int rowIndex)
  {
    String name_avalon_hw_pci_address_type;
    // Row numbers below 10 are zero-padded to two digits, so row 3 gives
    // "p_avalon_hw_pci_address_03_type" and row 12 gives "p_avalon_hw_pci_address_12_type"; row 0
    // matches the combo's initial name.
    if (rowIndex < 10)
      name_avalon_hw_pci_address_type = "p_avalon_hw_pci_address_0" + rowIndex + "_type";
    else {
      name_avalon_hw_pci_address_type = "p_avalon_hw_pci_address_" + rowIndex + "_type";
    }
    return name_avalon_hw_pci_address_type;
  }

  private IPCIECompilerCoreParameters.EAvalonAddressType getAvalon_hw_pci_address_type(int rowIndex)
  {
    String name_avalon_hw_pci_address_type = getNameAvalon_hw_pci_address_type(rowIndex);

    IPCIECompilerCoreParameters.EAvalonAddressType avalon_hw_pci_address_type = null;
    try {
      // Tries the stored value as text first and converts it with valueOf; if that throws, for
      // example on a name that matches no constant or on null, it asks the handler for the enum
      // type directly.
      avalon_hw_pci_address_type = IPCIECompilerCoreParameters.EAvalonAddressType.valueOf(getMWEventHandler().getValue(name_avalon_hw_pci_address_type, String.class));
    }
    catch (Exception localException)
    {
      avalon_hw_pci_address_type = getMWEventHandler().getValue(name_avalon_hw_pci_address_type, IPCIECompilerCoreParameters.EAvalonAddressType.class);
    }

    return avalon_hw_pci_address_type;
  }

  private void populateTable() {
    // The pane count sets the number of rows, so a count of zero leaves the table empty.
    int paneCount = getMWEventHandler().getValue("p_avalon_pane_count", Integer.TYPE).intValue();

    removeRows();
    for (int rowIndex = 0; rowIndex < paneCount; rowIndex++) {
      String avalon_hw_addrss = getUiAvalonHWAddress(rowIndex);
      String avalon_hw_pci_address = getUiAvalonHWPCIAddress(rowIndex);
      IPCIECompilerCoreParameters.EAvalonAddressType avalon_hw_pci_address_type = getAvalon_hw_pci_address_type(rowIndex);

      Vector vRow = new Vector();
      vRow.add(avalon_hw_addrss);
      vRow.add(avalon_hw_pci_address);
      // Column 2 of a rebuilt row holds the type's text, not the enum value.
      vRow.add(avalon_hw_pci_address_type.toString());
      addRow(vRow);
    }
  }

  private void removeRows() {
    int numrows = getRowCount();
    // Rows are removed from the last index down, so each index still refers to an existing row as
    // the table shrinks.
    for (int i = numrows - 1; i >= 0; i--)
      removeRow(i);
  }
}
