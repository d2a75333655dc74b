/*
 * Builds a three-tab Swing panel for one PHY. Users can read and write its hard parameters and raw
 * registers, load or save those tables from MIF files, and stream a MIF into hardware. Every
 * hardware and MIF operation goes through the IHssiConfigChannelInterface passed to the
 * constructor. The current instance number and the broadcast flag are set from outside through
 * setCurInst and updateBroadcastStatus, and the read, write, load and stream actions read them at
 * click time. Row filters limit the Get All and Set All buttons to the visible rows, while MIF
 * loads fill every model row. Each table model keeps per-instance read and write caches that drive
 * its status column.
 */
package com.torrazo.toolkit.hssiconfig.gui;

import com.torrazo.toolkit.hssiconfig.driver.data.HardRegParam;
import com.torrazo.toolkit.hssiconfig.driver.data.MIFData;
import com.torrazo.toolkit.hssiconfig.driver.enums.EHssiConfigStrings;
import com.torrazo.toolkit.hssiconfig.driver.utilities.BitUtilities;
import com.torrazo.toolkit.hssiconfig.gui.AbstractParamTableModel.ParamTableColumn;
import com.torrazo.toolkit.hssiconfig.gui.widgets.MessageViewer;
import com.torrazo.toolkit.hssiconfig.gui.widgets.TableColumnAdjuster;
import com.torrazo.toolkit.hssiconfig.gui.widgets.action.AbstractButtonCallBack;
import com.torrazo.toolkit.hssiconfig.gui.widgets.action.ITableButtonActionListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import net.miginfocom.swing.MigLayout;

/**
 * Owns one parameter table and one register table, plus a file field and checkbox for each
 * PanelType. The maps holding these are filled while the tabs are built, so button callbacks look
 * up their inputs by type only when clicked.
 */
@SuppressWarnings("serial")
public class PhyInstancePanel extends JPanel {

	/**
	 * Enum to denote what panel is being used
	 */
	enum PanelType{
		/**
		 * Each toString value is spliced into checkbox and tooltip text in createMifPanel. For
		 * example, PARAMETER plus the appended "s" yields "parameters missing in the MIF".
		 */
		PARAMETER{
			@Override
			public String toString() {
				return "parameter";
			}
		},
		REGISTER{
			@Override
			public String toString() {
				return "register";
			}
		},
		MIFSTREAM{
			@Override
			public String toString() {
				return "mif stream";
			}
		}
	}
	
	/**
	 * Set once in the constructor and used for all hardware access, MIF parsing, value conversion
	 * and the type name shown in labels and log messages.
	 */
	private IHssiConfigChannelInterface phy;
	private ParamTable hardParamTable = null;
	private ParamTable registerTable = null;
	/**
	 * Shared by the parameter, register and reconfiguration tabs, so all three Browse buttons use
	 * one chooser instance.
	 */
	JFileChooser mifFileChooser;
	private JTextField paramFilterText;
	private JTextField regFilterText;
	/**
	 * Filled by createMifPanel for PARAMETER and REGISTER and by createReconfigTab for MIFSTREAM.
	 * Looking up a type before its tab is built yields null.
	 */
	private Map<PanelType, JTextField> panelFileMap;
	private Map<PanelType, JCheckBox> panelCheckboxMap;
	/**
	 * Each sorter is installed on its table, and the filter text fields replace its RowFilter as
	 * the user types.
	 */
	private TableRowSorter<ParamTableModel> paramTableSorter;
	private TableRowSorter<RegisterTableModel> regTableSorter;
	/**
	 * Instance count fixed at construction; broadcast loops run over instances 0 to totalInst - 1,
	 * e.g. 0..3 when it is 4.
	 */
	private int totalInst;
	/**
	 * False until updateBroadcastStatus is called. When true, writes, cache updates and MIF
	 * streaming cover every instance, not just curInst.
	 */
	private boolean broadcast;
	/**
	 * Instance used by reads, writes and MIF save/load; starts at 0 and changes only through
	 * setCurInst.
	 */
	private int curInst;
	private MessageViewer messageViewer;

	/**
	 * totalInst must be read before initComponents, because the table models built there are sized
	 * with getTotalInst(). An exception from phy propagates out of the constructor.
	 */
	public PhyInstancePanel(IHssiConfigChannelInterface phy, MessageViewer viewer) throws Exception{
		super(new MigLayout());
		this.setBorder(BorderFactory.createTitledBorder(""));
		this.phy = phy;
		this.totalInst = this.phy.getTotalInst();
		this.messageViewer = viewer;
		initComponents();
	}

	/**
	 * Both maps have to exist before any tab is built, since createMifPanel and createReconfigTab
	 * store their fields in them. Tabs appear in the order they are added.
	 */
	private void initComponents() {
		panelFileMap = new HashMap<PanelType, JTextField>();
		panelCheckboxMap = new HashMap<PanelType, JCheckBox>();
		
		// initialize file chooser
		mifFileChooser = new JFileChooser();
		// FileNameExtensionFilter compares extensions case-insensitively, so both .mif and .MIF
		// files pass this filter.
		mifFileChooser.addChoosableFileFilter(new FileNameExtensionFilter("MIF Files (*.mif)", "MIF"));

		// create the top level tab for parameter, register and recongifuration
		JTabbedPane dataTabbedPane = new JTabbedPane();
		// "grow, push" lets the tabbed pane take all space MigLayout gives this panel.
		this.add(dataTabbedPane,"grow, push");
		dataTabbedPane.add("Parameters", createParameterTab());
		dataTabbedPane.add("Registers", createRegisterTab());
		dataTabbedPane.add("Reconfiguration", createReconfigTab());
	}
	
	/**
	 * Builds the MIF box shared by the parameter and register tabs: a path field, Browse, Load,
	 * Save and a "Get all" checkbox. The field and checkbox are registered under the given type,
	 * and each button passes that same type on, so one set of handlers serves both tabs.
	 */
	private Component createMifPanel(final PanelType type){
		JPanel panel = new JPanel(new MigLayout());
		panel.setBorder(BorderFactory.createTitledBorder("MIF"));
		JPanel pane = new JPanel(new MigLayout("insets 0 0 0 0"));
		pane.add (new JLabel("Select " + phy.getPhyType().getUserString() + " MIF:"), "wrap");
		panel.add(pane, "wrap");
		pane = new JPanel(new MigLayout("insets 0 0 0 0"));
		JButton fileSelectorBut = new JButton ("Browse");
		JTextField mifFile = new JTextField();
		Dimension dim = mifFile.getPreferredSize();
		// Only the width is forced to 400; the height keeps the text field's own preferred height.
		dim.width = 400;
		mifFile.setPreferredSize(dim);
		// The checkbox state is read at Load time by loadMifContent. Unchecked, rows the MIF does
		// not cover are set to the UNKNOWN string rather than to hardware values.
		JCheckBox getAllChkBox = new JCheckBox("Do \"Get all\" before loading the MIF contents. If not " +
										   		"checked, " + type +"s missing in the MIF will show up as " +
										   		"\""+EHssiConfigStrings.UNKNOWN.toString()+"\"");
		JButton loadButton = new JButton("Load");
		loadButton.setToolTipText("Load the MIF contents to the " + type + " values in the GUI");
		JButton saveButton = new JButton("Save");
		saveButton.setToolTipText("Store the " + type + " values in the GUI to the MIF");

		pane.add(fileSelectorBut,"top");
		JPanel mifFilePane = new JPanel(new MigLayout("insets 0 0 0 0"));
		mifFilePane.add(mifFile);
		mifFilePane.add(loadButton);
		mifFilePane.add(saveButton, "wrap");
		mifFilePane.add(getAllChkBox, "span 3");

		pane.add(mifFilePane);
		panel.add(pane,"wrap");
		// Registering under type lets loadMifContent, saveMifContent and openFile find this tab's
		// inputs. Calling again with the same type would replace the earlier entries.
		panelFileMap.put(type, mifFile);
		panelCheckboxMap.put(type, getAllChkBox);

		new AbstractButtonCallBack(fileSelectorBut) {
			@Override
			public void call() throws Exception {
				openFile(type);
			}
		};

		new AbstractButtonCallBack(loadButton) {
			@Override
			public void call() throws Exception {
				loadMifContent(type);
			}
		};

		new AbstractButtonCallBack(saveButton) {
			@Override
			public void call() throws Exception {
				saveMifContent(type);
			}
		};

		return panel;
	}
	
	/**
	 * Saves the current instance's values to the path typed in the matching MIF field; the path is
	 * taken as-is with no check. IOException from phy propagates to the button callback.
	 */
	protected void saveMifContent(PanelType type) throws IOException {

		if(type == PanelType.PARAMETER){
			String filePath = panelFileMap.get(PanelType.PARAMETER).getText();
			phy.saveMifFromParam(filePath, getCurInst());
		}else if(type == PanelType.REGISTER){
			String filePath = panelFileMap.get(PanelType.REGISTER).getText();
			phy.saveMifFromRegister(filePath, getCurInst());
		}else{
			// MIFSTREAM has no save action and is rejected.
			throw new RuntimeException("Illegal key for PanelType");
		}
	}

	/**
	 * Reads the "Get all" checkbox before dispatching, so its state at click time decides whether
	 * hardware values seed the merge. Success is logged only when the table load returns true;
	 * failures are logged inside the load methods.
	 */
	protected void loadMifContent(PanelType type) throws Exception{
		// check if we want to do "Get all" before loading the MIF
		boolean getallBeforeLoad = panelCheckboxMap.get(type).isSelected();
		if(type == PanelType.PARAMETER){
			String filePath = panelFileMap.get(PanelType.PARAMETER).getText();
			if(loadMifToParamTable(getallBeforeLoad, filePath)){
				messageViewer.logInfo("Loaded " + filePath + " into parameter table");
			}
		}else if(type == PanelType.REGISTER){
			String filePath = panelFileMap.get(PanelType.REGISTER).getText();
			if(loadMifToRegisterTable(getallBeforeLoad, filePath)){
				messageViewer.logInfo("Loaded " + filePath + " into register table");
			}
		}else{
			throw new RuntimeException("Illegal PanelType");
		}
	}
	
	/**
	 * Merges the MIF into the register table and returns false after logging any exception. The
	 * table may be partly updated if the failure comes mid-loop.
	 */
	private boolean loadMifToRegisterTable(boolean getBeforeLoad,String filePath){
		try{
			Map<Integer, MIFData> mifRegValueMap = phy.readMif(filePath);
			Map<Integer, Integer> regValueMap;
			// With the checkbox set, all registers of the current instance are read first and
			// their read caches marked. MIF entries then overwrite matching addresses.
			if(getBeforeLoad){
				regValueMap = readRegisters(getCurInst());
			}else{
				regValueMap = new HashMap<Integer, Integer>();
			}
			// iterate over the MIF data and create a register larAddr to value
			// mapping
			for(Integer addr : mifRegValueMap.keySet()){
				regValueMap.put(addr, mifRegValueMap.get(addr).getData());
			}
			RegisterTableModel model = (RegisterTableModel) registerTable.getModel();
			int valueCol = model.getColumn(ParamTableColumn.VALUE.toString());
			int totalRow = registerTable.getModel().getRowCount();
			// Walks every model row, not just the rows the filter shows, so a MIF load ignores the
			// register filter.
			for (int row = 0; row < totalRow; row++) {
				// Rows whose address is in neither the MIF nor the hardware read fall back to
				// UNKNOWN. Without "Get all", that is every address the MIF lacks.
				String value = EHssiConfigStrings.UNKNOWN.toString();
				int addr = model.getAddress(row);
				if (regValueMap.containsKey(addr)){
					// Formatted as hex at the PHY's register width, matching the "Register Value
					// (HEX)" column.
					value = BitUtilities.getHexStr(regValueMap.get(addr), phy.getRegisterWidth());
				}
				model.setValueAt(value, row, valueCol);
				model.fireTableCellUpdated(row, valueCol);
			}
			return true;
		} catch (Exception e) {
			messageViewer.logSevere("Problem found when trying to load MIF into register table." +
					" \""+e.getMessage() + "\"");
			return false;
		}

	}

	/**
	 * Same merge as loadMifToRegisterTable, then each parameter's value is derived from the merged
	 * register map. Returns false after logging any failure; rows updated before the failure keep
	 * their new values.
	 */
	protected boolean loadMifToParamTable(boolean getBeforeLoad,
			String filePath) {
		Map<Integer, Integer> regValueMap = null;
		try {
			Map<Integer, MIFData> mifRegValueMap = phy.readMif(filePath);
			if(getBeforeLoad){
				regValueMap = readRegisters(getCurInst());
			}else{
				regValueMap = new HashMap<Integer, Integer>();
			}
			// iterate over the MIF data and create a register larAddr to value
			// mapping
			for(Integer addr : mifRegValueMap.keySet()){
				regValueMap.put(addr, mifRegValueMap.get(addr).getData());
			}
			// update the parameter tabe
			ParamTableModel tableModel = (ParamTableModel)hardParamTable.getModel();
			int valueCol = tableModel.getColumn(ParamTableColumn.VALUE.toString());
			int totalRow = hardParamTable.getModel().getRowCount();
			// Uses model row indexes over the full model row count, so parameters hidden by the
			// filter are also updated.
			for (int row = 0; row < totalRow; row++) {
				HardRegParam param = tableModel.getData(row).getParam();
				// phy.convertData builds the displayed value from the parameter and the
				// address-to-data map. Passes true here, while getAllParameters passes false.
				String value = phy.convertData(param, regValueMap, true);
				tableModel.setValueAt(value, row, valueCol);
				tableModel.fireTableCellUpdated(row, valueCol);
			}
			return true;
		} catch (Exception e) {
			messageViewer.logSevere("Problem found when trying to load MIF into parameter table." +
					" \""+e.getMessage() + "\"");
		}
		return false;
	}

	/**
	 * Streams the MIFSTREAM field's path to hardware. In broadcast mode it streams to each
	 * instance in turn instead of only curInst.
	 */
	protected void streamMifContent() throws Exception {
		String filePath = panelFileMap.get(PanelType.MIFSTREAM).getText();
		if(broadcast){
			messageViewer.logUserFine("Broadcast mode is enabled.");
			// Instances are streamed one at a time in ascending order. An exception on one stops
			// the loop, so later instances are not streamed and the error reaches the Stream
			// button's handler.
			for(int i=0; i<getTotalInst(); i++){
				phy.streamMifContent(filePath, i);
			}
		}else{
			phy.streamMifContent(filePath, getCurInst());
		}
	}

	/**
	 * Shows the shared chooser anchored on the field's parent and, on approval, writes the chosen
	 * path into the field for the given type. Cancel leaves the field unchanged; the file itself
	 * is not opened here.
	 */
	protected void openFile(PanelType parameter) {
		JTextField filePath = panelFileMap.get(parameter);
		int returnVal = mifFileChooser.showOpenDialog(filePath.getParent());
		if(returnVal == JFileChooser.APPROVE_OPTION){
			File mifFile = mifFileChooser.getSelectedFile();
			String name = mifFile.getName();
			// A name with no dot gets ".mif" appended. For example, "lane0" becomes "lane0.mif" in
			// the same directory, while "lane0.txt" is kept as is.
			if(name.indexOf('.') == -1){
				name += ".mif";
				mifFile = new File(mifFile.getParentFile(), name);
			}
			filePath.setText(mifFile.getPath());
		}
	}

	/**
	 * Builds the Parameters tab: MIF box, filter row with Get All and Set All, and a sorted,
	 * filterable parameter table. Per-row read and write buttons are wired through the two
	 * listeners.
	 */
	private Component createParameterTab() {
		JPanel panel = new JPanel(new MigLayout());
		panel.add(createMifPanel(PanelType.PARAMETER), "wrap");
		
		ITableButtonActionListener readListener = new ITableButtonActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				ParamTable table = (ParamTable) e.getSource();
				// The action command carries the clicked row as a decimal string. It is a view
				// index, and readParam converts it to a model index.
				int row = Integer.parseInt(e.getActionCommand(), 10);
				try {
					readParam(table, row, true);
					messageViewer.logInfo("Successfully reading parameter " +
							table.getValueAt(row, table.getModel().getColumn(ParamTableColumn.NAME.toString())) +
							" of " + getCurInstStr() + ".");
				} catch (Exception e1) {
					messageViewer.logSevere("Problem found when trying to read parameter " + table.getValueAt(row, table.getModel().getColumn(ParamTableColumn.NAME.toString())) +
							" of " + getCurInstStr() + ". \""+e1.getMessage() + "\"");
				}
			}
		};

		ITableButtonActionListener writeListener = new ITableButtonActionListener() {
			@Override
			public void actionPerformed(ActionEvent env) {
				ParamTable table = (ParamTable) env.getSource();
				int row = Integer.parseInt(env.getActionCommand(), 10);
				try {
					writeParam(table, row);
					String paramName = (String) table.getValueAt(row,table.getModel().getColumn(ParamTableColumn.NAME.toString()));
					String value = (String) table.getValueAt(row,table.getModel().getColumn(ParamTableColumn.VALUE.toString()));
					// The write has already been sent when this check runs; the value only chooses
					// between the warning and the success message.
					if(value.equalsIgnoreCase(EHssiConfigStrings.UNKNOWN.toString())){
						messageViewer.logWarning("Ignored write request to parameter "+paramName+" because " +
								"the value is \"" + EHssiConfigStrings.UNKNOWN.toString() + "\".");
					}else{
						if(broadcast){
							messageViewer.logInfo("Successfully setting parameter " + paramName +
								" of " + getCurInstStr() + " and broadcast the setting to other channels.");
						}else{
							messageViewer.logInfo("Successfully setting parameter " + paramName +
								" of " + getCurInstStr() +".");
						}
					}
				} catch (Exception e) {
					messageViewer.logSevere("Problem found when trying to set parameter " + table.getValueAt(row, table.getModel().getColumn(ParamTableColumn.NAME.toString())) +
							" of " + getCurInstStr() + ". \""+e.getMessage() + "\"");
				}
			}
		};

		ParamTableModel tableModel;
		try {
			// Any failure building the model becomes a RuntimeException, which escapes the
			// constructor through initComponents.
			tableModel = new ParamTableModel(phy.getHardParamList(), getTotalInst(), getHardRegColumns());
			tableModel.setLogger(messageViewer.getLogger());
		} catch (Exception e1) {
			throw new RuntimeException("Failed to create parameter table for "+phy.getPhyType() + " registers.");
		}
		
		// hardParamTable must be set here because the filter listener and the Get All and Set All
		// handlers reach the table through the field.
		ParamTable regTable = ParamTable.createConfigTable(tableModel, getHardRegColumns(), readListener, writeListener);
		hardParamTable = regTable;
		
		// Rows stay in model order until the filter hides some. Handlers map view rows back with
		// convertRowIndexToModel.
		paramTableSorter = new TableRowSorter<ParamTableModel>(tableModel);
		regTable.setRowSorter(paramTableSorter);

		JButton getAllButton = new JButton("Get All");
		new AbstractButtonCallBack(getAllButton) {
			@Override
			public void call() {
				try {
					getAllParameters(true);
					messageViewer.logInfo("Successfully getting all parameters visible in the Parameter tab based on current filter for " +
							getCurInstStr() + ".");
				} catch (Exception e) {
					messageViewer.logSevere("Problem found when trying to get all the parameters visible in the Parameter tab baesd on current filter for "
							+ getCurInstStr() + ". \""+e.getMessage() + "\"");
				}
			}
		};
		
		JButton setAllButton = new JButton("Set All");
		new AbstractButtonCallBack(setAllButton) {
			@Override
			public void call() {
				try {
					setAllParameters();
					messageViewer.logInfo("Successfully setting all parameters visible in the Parameter tab based on current filter for "
							+ getCurInstStr() + ". Parameters with value set to \"" + EHssiConfigStrings.UNKNOWN.toString() + "\" value were ignored.");
				} catch (Exception e) {
					messageViewer.logSevere("Problem found when trying to set all the parameters visible in the Parameter tab based on current filter for "
							+ getCurInstStr() + ". \""+e.getMessage() + "\"");
				}
			}
		};

		paramFilterText = new JTextField();
		Dimension dim = paramFilterText.getPreferredSize();
		dim.width = 100;
		paramFilterText.setPreferredSize(dim);

		JPanel filterPanel = new JPanel(new MigLayout("insets 10 0 5 0"));
		filterPanel.add(new JLabel("Parameter Filter"));
		filterPanel.add(paramFilterText);
		filterPanel.add(getAllButton);
		filterPanel.add(setAllButton);
		panel.add(filterPanel,"wrap");

		// All three document events re-run the same filter, so typing, deleting or attribute
		// changes all refresh the visible rows.
		DocumentListener listener = new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				updateFilter(paramFilterText.getText(), hardParamTable.getModel().getColumn(ParamTableColumn.NAME.toString()), paramTableSorter);
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				updateFilter(paramFilterText.getText(), hardParamTable.getModel().getColumn(ParamTableColumn.NAME.toString()), paramTableSorter);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				updateFilter(paramFilterText.getText(), hardParamTable.getModel().getColumn(ParamTableColumn.NAME.toString()), paramTableSorter);
			}
		};

		paramFilterText.getDocument().addDocumentListener(listener);
		// Stops users from dragging columns, so columns stay in the order from getHardRegColumns.
		regTable.getTableHeader().setReorderingAllowed(false);
		TableColumnAdjuster.adjustTableView(regTable);
		regTable.adjustComboboxColumn(ParamTableColumn.VALUE.toString());
		// The viewport is sized for at most 15 rows, or fewer if the table is shorter; the scroll
		// pane handles the rest.
		regTable.setPreferredScrollableViewportSize(TableColumnAdjuster.getPreferredScrollableViewportSize(regTable,
				Math.min(regTable.getRowCount(), 15)));
		JScrollPane scrollPane = new JScrollPane(regTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		panel.add(scrollPane);
		return panel;
	}

	/**
	 * Converts the view row to a model row, has phy read the named parameter for curInst, and
	 * marks its read cache. With fireUpdate false the caller must refresh the table itself.
	 */
	protected void readParam(ParamTable table, int row, boolean fireUpdate) throws Exception{
		ParamTableModel tableModel = (ParamTableModel)table.getModel();
		int modelRow = table.convertRowIndexToModel(row);
		String paramName = (String) tableModel.getValueAt(modelRow, tableModel.getColumn(ParamTableColumn.NAME.toString()));
		phy.readHardParam(getCurInst(), paramName);
		tableModel.updateReadCache(modelRow, getCurInst());
		if(fireUpdate){
			tableModel.fireTableCellUpdated(modelRow,tableModel.getColumn(ParamTableColumn.VALUE.toString()));
			tableModel.fireTableCellUpdated(modelRow,tableModel.getColumn(ParamTableColumn.STATUS.toString()));
		}
	}

	/**
	 * Sends the row's value for curInst, with the broadcast flag, then updates the caches. The
	 * value is fetched with the view row, the name with the model row.
	 */
	protected void writeParam(ParamTable table, int row) throws Exception{
		ParamTableModel tableModel = (ParamTableModel)table.getModel();
		int modelRow = table.convertRowIndexToModel(row);
		String paramName = (String) tableModel.getValueAt(modelRow, tableModel.getColumn(ParamTableColumn.NAME.toString()));
		String value = (String) table.getValueAt(row, tableModel.getColumn(ParamTableColumn.VALUE.toString()));
		phy.writeHardParam(getCurInst(), paramName, value, broadcast);
		updateTableCache(tableModel,modelRow);
	}

	/**
	 * Marks the row as written and not read. In broadcast mode this is done for every instance,
	 * e.g. 0 through 3 when totalInst is 4; otherwise only for curInst. Only the STATUS cell is
	 * repainted.
	 */
	private void updateTableCache(ParamTableModel tableModel, int modelRow) {
		if(broadcast){
			for(int i=0; i<getTotalInst(); i++){
				tableModel.updateWriteCache(modelRow, i);
				tableModel.unsetReadCache(modelRow, i);
			}
		}else{
			tableModel.updateWriteCache(modelRow, getCurInst());
			tableModel.unsetReadCache(modelRow, getCurInst());
		}
		tableModel.fireTableCellUpdated(modelRow,tableModel.getColumn(ParamTableColumn.STATUS.toString()));
	}

	/**
	 * Collects name and value for each row the filter shows and sends them in one burst write to
	 * curInst. Caches are updated per row before the burst, so they are already changed if the
	 * burst throws.
	 */
	protected void setAllParameters() throws Exception{

		Map<String, String> paramValueMap = new HashMap<String, String>();

		ParamTableModel tableModel = (ParamTableModel)hardParamTable.getModel();
		int totalRow = hardParamTable.getRowCount();
		for(int row = 0; row< totalRow; row++){
			int modelRow = hardParamTable.convertRowIndexToModel(row);
			String paramName = (String) tableModel.getValueAt(modelRow, tableModel.getColumn(ParamTableColumn.NAME.toString()));
			String value = (String) hardParamTable.getValueAt(row, tableModel.getColumn(ParamTableColumn.VALUE.toString()));
			// Keyed by name: a name seen twice keeps the last row's value.
			paramValueMap.put(paramName, value);
			updateTableCache(tableModel, modelRow);
		}
		phy.burstWriteHardParam(getCurInst(),paramValueMap, broadcast);
	}


	/**
	 * Does one full register read for curInst and derives every visible parameter from that single
	 * map, instead of one hardware read per parameter.
	 */
	protected void getAllParameters(boolean fireUpdate) throws Exception{
		Map<Integer, Integer> addrValueMap = readRegisters(getCurInst());
		ParamTableModel tableModel = (ParamTableModel) hardParamTable.getModel();
		int valueCol = tableModel.getColumn(ParamTableColumn.VALUE.toString());
		int totalRow = hardParamTable.getRowCount();
		for(int row = 0; row < totalRow; row++){
			int modelRow = hardParamTable.convertRowIndexToModel(row);
			HardRegParam param = tableModel.getData(modelRow).getParam();
			String value = phy.convertData(param, addrValueMap, false);
			tableModel.setValueAt(value, modelRow, valueCol);
			tableModel.updateReadCache(modelRow, getCurInst());
		}
		if(fireUpdate){
			// One data-changed event after the loop repaints all rows at once instead of firing
			// per cell.
			tableModel.fireTableDataChanged();
		}
	}

	/**
	 * Reads all registers of inst through phy and marks every register row's read cache for
	 * curInst. Parameter reads and MIF loads use this to keep the register tab's status in step.
	 */
	private Map<Integer, Integer> readRegisters(int inst) throws Exception {
		Map<Integer, Integer> addrValueMap = phy.readRegisters(inst);
		RegisterTableModel regTableModel = (RegisterTableModel) registerTable.getModel();
		int totalRow = regTableModel.getRowCount();
		for (int row = 0; row < totalRow; row++) {
			regTableModel.updateReadCache(row, getCurInst());
		}
		return addrValueMap;
	}

	/**
	 * Builds the Reconfiguration tab: a path field, Browse and a Stream button whose errors are
	 * logged rather than thrown. The field is registered as MIFSTREAM for streamMifContent.
	 */
	private JPanel createReconfigTab() {
		String type = phy.getPhyType().getUserString();
		JPanel panel = new JPanel(new MigLayout());
		JPanel mifPanel = new JPanel (new MigLayout());
		mifPanel.setBorder(BorderFactory.createTitledBorder("MIF Streaming"));
		JPanel pane = new JPanel(new MigLayout("insets 0 0 0 0"));
		pane.add (new JLabel("Select " + type + " MIF:"), "wrap");
		mifPanel.add(pane,"wrap");

		pane = new JPanel (new MigLayout("insets 0 0 0 0"));		
		JButton fileSelectButton = new JButton("Browse");
		JTextField mifFile = new JTextField();
		Dimension dim = mifFile.getPreferredSize();
		dim.width = 400;
		mifFile.setPreferredSize(dim);
		pane.add(fileSelectButton);
		pane.add(mifFile);
		panelFileMap.put(PanelType.MIFSTREAM, mifFile);

		new AbstractButtonCallBack(fileSelectButton) {
			@Override
			public void call() throws Exception {
				openFile(PanelType.MIFSTREAM);
			}
		};

		mifPanel.add(pane,"wrap");

		JButton streamButton = new JButton("Stream");
		streamButton.setToolTipText("Stream MIF data into hardware");
		mifPanel.add(streamButton);

		new AbstractButtonCallBack(streamButton) {
			@Override
			public void call() {
				try {
					streamMifContent();
				} catch (Exception e) {
					messageViewer.logSevere("Problem found when trying to stream the MIF content. " +
							e.getMessage());
				}
			}
		};

		panel.add (mifPanel);

		return panel;
	}
	
	/**
	 * Builds the Registers tab the same way as the Parameters tab but on a RegisterTableModel. Its
	 * handlers read and write single addresses.
	 */
	private Component createRegisterTab() {

		JPanel panel = new JPanel(new MigLayout());
		panel.add(createMifPanel(PanelType.REGISTER), "wrap");

		// Only the NAME and VALUE headers are relabelled; other columns keep their default titles.
		Map<ParamTableColumn, String> colRenameMap = new HashMap<ParamTableColumn, String>();
		colRenameMap.put(ParamTableColumn.NAME, "Register (Offset)");
		colRenameMap.put(ParamTableColumn.VALUE, "Register Value (HEX)");

		RegisterTableModel tableModel;
		try {
			tableModel = new RegisterTableModel(phy.getRegisterList(), getTotalInst(), getRegColumns(), colRenameMap);
			tableModel.setLogger(messageViewer.getLogger());
		} catch (Exception e2) {
			// Like the parameter tab, a model failure becomes a RuntimeException that aborts
			// construction.
			throw new RuntimeException("Failed to create register table model");
		}

		ITableButtonActionListener readListener = new ITableButtonActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ParamTable table = (ParamTable) e.getSource();
				int row = Integer.parseInt(e.getActionCommand(), 10);
				try {
					readRegister(table, row, true);
					messageViewer.logInfo("Successfully reading register offset " + table.getValueAt(row, table.getModel().getColumn(ParamTableColumn.NAME.toString())) +
							" of " + getCurInstStr() + ".");
				} catch (Exception e1) {
					messageViewer.logSevere("Problem found when trying to read register " + table.getValueAt(row, table.getModel().getColumn(ParamTableColumn.NAME.toString())) +
							" of " + getCurInstStr() + ". \"" + e1.getMessage() + "\"");
				}

			}
		};

		ITableButtonActionListener writeListener = new ITableButtonActionListener() {
			@Override
			public void actionPerformed(ActionEvent env) throws Exception {
				ParamTable table = (ParamTable) env.getSource();
				int row = Integer.parseInt(env.getActionCommand(), 10);
				try {
					writeRegister(table, row);
					String addr = (String) table.getValueAt(row,table.getModel().getColumn(ParamTableColumn.NAME.toString()));
					String value = (String) table.getValueAt(row,table.getModel().getColumn(ParamTableColumn.VALUE.toString()));
					// No success message for UNKNOWN; writeRegister has already logged its own
					// warning for that case.
					if(!value.equalsIgnoreCase(EHssiConfigStrings.UNKNOWN.toString())){
						messageViewer.logInfo("Successfully writing to register offset " + addr + " of " + getCurInstStr() + ".");
					}
				} catch (NumberFormatException e) {
					// A NumberFormatException from writeRegister is reported as a bad value
					// format. Other exceptions fall to the general handler below.
					messageViewer.logSevere("The data format for register "
							+ table.getValueAt(row, table.getModel().getColumn(ParamTableColumn.NAME.toString())) + 
							" of " + getCurInstStr() + " is invalid. Data will not be written to hardware.");
				}catch (Exception e) {
					messageViewer.logSevere("Problem found when trying to write to register " + table.getValueAt(row,table.getModel().getColumn(ParamTableColumn.NAME.toString())) + 
							" of " + getCurInstStr() +". \""+e.getMessage() + "\"");
				}
			}
		};

		// Stored in the field so the Get All, Set All, filter and MIF handlers can reach it.
		registerTable = ParamTable.createConfigTable(tableModel, getRegColumns(), readListener, writeListener);

		regTableSorter = new TableRowSorter<RegisterTableModel>(tableModel);
		registerTable.setRowSorter(regTableSorter);

		JPanel filterPanel = new JPanel(new MigLayout("insets 10 0 5 0"));

		JButton getAllButton = new JButton("Get All");
		new AbstractButtonCallBack(getAllButton) {
			@Override
			public void call() {
				try {
					getAllRegisters(true);
					messageViewer.logInfo("Successfully getting all registers visible in the Register tab based on current filter " +
							"for " + getCurInstStr() + ".");
				} catch (Exception e) {
					messageViewer.logSevere("Problem found when trying to get the value for all registers visible in the Register tab based on current filter for "
							+ getCurInstStr() + ". \""+e.getMessage() + "\"");
				}
			}
		};

		JButton setAllButton = new JButton("Set All");
		new AbstractButtonCallBack(setAllButton) {
			@Override
			public void call() {
				try {
					setAllRegisters();
					messageViewer.logInfo("Successfully setting all registers visible in the Register tab based on current filter for "
							+ getCurInstStr() + ". Registers with value set to \"" + EHssiConfigStrings.UNKNOWN.toString() + "\" value were ignored.");
				} catch (Exception e) {
					messageViewer.logSevere("Problem found when trying to set all the registers visible in the Register tab based on current filter for "
							+ getCurInstStr() + ". \""+e.getMessage() + "\"");
				}
			}
		};

		regFilterText = new JTextField();
		Dimension dim = regFilterText.getPreferredSize();
		dim.width = 100;
		regFilterText.setPreferredSize(dim);

		filterPanel.add(new JLabel("Register Filter"));
		filterPanel.add(regFilterText);
		filterPanel.add(getAllButton);
		filterPanel.add(setAllButton);
		panel.add(filterPanel,"wrap");

		DocumentListener listener = new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				updateFilter(regFilterText.getText(), registerTable.getModel().getColumn(ParamTableColumn.NAME.toString()), regTableSorter);
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				updateFilter(regFilterText.getText(), registerTable.getModel().getColumn(ParamTableColumn.NAME.toString()), regTableSorter);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				updateFilter(regFilterText.getText(), registerTable.getModel().getColumn(ParamTableColumn.NAME.toString()), regTableSorter);
			}
		};

		regFilterText.getDocument().addDocumentListener(listener);
		
		registerTable.getTableHeader().setReorderingAllowed(false);
		TableColumnAdjuster.adjustTableView(registerTable);
		registerTable.setPreferredScrollableViewportSize(TableColumnAdjuster.getPreferredScrollableViewportSize(registerTable, 
				Math.min(registerTable.getRowCount(), 15)));
		// Unlike the parameter table, this scroll pane shows a horizontal scrollbar when needed.
		JScrollPane scrollPane = new JScrollPane(registerTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		panel.add(scrollPane);

		return panel;
	}

	/**
	 * Reads one register of curInst by its model-row address and marks the read cache. It also
	 * logs the data and address as hex at the PHY's data and address widths, e.g. "Read 0x... from
	 * register offset 0x...".
	 */
	protected void readRegister(ParamTable table, int row, boolean fireUpdate) throws Exception{

		int modelRow = table.convertRowIndexToModel(row);
		RegisterTableModel model = (RegisterTableModel)table.getModel();
		int valueCol = model.getColumn(ParamTableColumn.VALUE.toString()); 	
		int address = model.getAddress(modelRow);
		int data = phy.readRegister(getCurInst(), address);
		model.updateReadCache(modelRow, getCurInst());

		if(fireUpdate){
			model.fireTableCellUpdated(modelRow, valueCol);
			model.fireTableCellUpdated(modelRow,model.getColumn(ParamTableColumn.STATUS.toString()));
		}
		messageViewer.logUserFine("Read 0x" + BitUtilities.getHexStr(data, phy.getRegisterWidth()) 
				+ " from register offset 0x" + BitUtilities.getHexStr(address, phy.getAddressWidth())+".");
	}

	/**
	 * Sends the row's value string to phy for curInst, with the broadcast flag, then updates write
	 * and read caches exactly as updateTableCache does. The log entry afterward depends on whether
	 * the value is UNKNOWN and on broadcast mode.
	 */
	protected void writeRegister(ParamTable table, int row) throws NumberFormatException, Exception{

		int modelRow = table.convertRowIndexToModel(row);
		RegisterTableModel model = (RegisterTableModel)table.getModel();
		String value = (String) model.getValueAt(modelRow, model.getColumn(ParamTableColumn.VALUE.toString()));
		int address = model.getAddress(modelRow);
		phy.writeRegister(getCurInst(), address, value, broadcast);

		// In broadcast mode every instance is marked written and unread, e.g. instances 0..3 for
		// totalInst 4; otherwise only curInst.
		if(broadcast){
			for(int i=0; i<getTotalInst(); i++){
				model.updateWriteCache(modelRow, i);
				model.unsetReadCache(modelRow, i);
			}
		}else{
			model.updateWriteCache(modelRow, getCurInst());			
			model.unsetReadCache(modelRow, getCurInst());
		}
		model.fireTableCellUpdated(modelRow,model.getColumn(ParamTableColumn.STATUS.toString()));
		// The caches above are updated even for UNKNOWN; only the log entry differs.
		if(value.equalsIgnoreCase(EHssiConfigStrings.UNKNOWN.toString())){
			messageViewer.logWarning("Ignored write request to register offset 0x" +
					BitUtilities.getHexStr(address,phy.getAddressWidth()) + " because " +
					"the value is \"" + EHssiConfigStrings.UNKNOWN.toString() + "\".");
		}else if(broadcast){
			messageViewer.logUserFine("Broadcast mode is enabled.");
			// One "Wrote" line is logged per instance, named through getCurInstStr(i).
			for(int i=0; i<getTotalInst(); i++){
				messageViewer.logUserFine("Wrote 0x" + value + " to register offset 0x" +
						BitUtilities.getHexStr(address,phy.getAddressWidth()) +
						" of " + getCurInstStr(i) +".");
			}
		}else{
			messageViewer.logUserFine("Wrote 0x" + value + " to register offset 0x" +
					BitUtilities.getHexStr(address,phy.getAddressWidth()) +
					" of " + getCurInstStr() +".");
		}
	}

	/**
	 * Writes visible rows one at a time in view order. The first failure stops the loop and is
	 * rethrown with the register name, so earlier rows stay written.
	 */
	protected void setAllRegisters() throws NumberFormatException, Exception{

		AbstractParamTableModel model = registerTable.getModel();
		int totalRow = registerTable.getRowCount();
		// write to registers
		for(int row = 0; row< totalRow; row++){
			try {
				writeRegister(registerTable, row);
			} catch (NumberFormatException e) {
				throw new Exception("The data format for register "
								+ registerTable.getValueAt(row, model.getColumn(ParamTableColumn.NAME.toString())) + " is invalid.");
			}catch (Exception e) {
				throw new Exception("Failed to write to register " + registerTable.getValueAt(row, model.getColumn(ParamTableColumn.NAME.toString()))
								+ " because " + e.getMessage());
			}
		}
	}

	/**
	 * Reads each visible row with its own hardware call. With fireUpdate true, each row's value
	 * and status cells repaint as soon as that row is read.
	 */
	protected void getAllRegisters(boolean fireUpdate) throws Exception{
		int totalRow = registerTable.getRowCount();
		for(int row = 0; row< totalRow; row++){
			readRegister(registerTable, row, fireUpdate);
		}
	}

	/**
	 * Replaces the sorter's filter with a regex on one column. RowFilter.regexFilter uses find, so
	 * "tx" also matches "my_tx_pll". An invalid pattern, such as an unclosed "[", keeps the
	 * previous filter.
	 */
	private void updateFilter(String pat, int col, TableRowSorter<?> sorter) {
		RowFilter<TableModel, Object> filter = null;
		try{
			filter = RowFilter.regexFilter(pat, col);
		}catch(PatternSyntaxException e){
			// dont update if pattern invalid
			return;
		}
		sorter.setRowFilter(filter);
	}
	
	/**
	 * Combines two regex filters with a logical AND and applies them to the parameter sorter only.
	 * An invalid pattern in either one leaves the current filter unchanged.
	 */
	private void updateFilter(String pat0, int col0, String pat1, int col1){
		RowFilter<TableModel, Object> filter0 = null;
		RowFilter<TableModel, Object> filter1 = null;
		List<RowFilter<TableModel, Object>> filters = new ArrayList<RowFilter<TableModel, Object>>();
		RowFilter<TableModel, Object> mergedFilter = null;
		try{
			filter0 = RowFilter.regexFilter(pat0, col0);
			filter1 = RowFilter.regexFilter(pat1, col1);
			filters.add(filter0);
			filters.add(filter1);
			mergedFilter = RowFilter.andFilter(filters);
		}catch(PatternSyntaxException e){
			// dont update if pattern invalid
			return;
		}
		paramTableSorter.setRowFilter(mergedFilter);
	}

	/**
	 * Column layout for the parameter table, passed to both the model and createConfigTable.
	 */
	private List<ParamTableColumn> getHardRegColumns() {
		List<ParamTableColumn> columns = Arrays.asList(new ParamTableColumn[]{
				ParamTableColumn.LINE,
				ParamTableColumn.STATUS,
				ParamTableColumn.NAME,
				ParamTableColumn.VALUE,
				ParamTableColumn.GETTER,
				ParamTableColumn.SETTER
		});
		return columns;
	}

	private List<ParamTableColumn> getRegColumns() {
		List<ParamTableColumn> columns = Arrays.asList(new ParamTableColumn[]{
				ParamTableColumn.LINE,
				ParamTableColumn.STATUS,
				ParamTableColumn.NAME,
				ParamTableColumn.VALUE,
				ParamTableColumn.GETTER,
				ParamTableColumn.SETTER
		});
		return columns;
	}

	private int getTotalInst() {
		return totalInst;
	}

	/**
	 * Switches the instance used by later reads and writes and pushes it into both table models.
	 * Both tables then fire a full refresh. Both tables must already exist, so this works only
	 * after construction.
	 */
	public void setCurInst(int num) {
		this.curInst = num;
		hardParamTable.getModel().setCurInst(num);
		hardParamTable.getModel().fireTableDataChanged();
		
		registerTable.getModel().setCurInst(num);
		registerTable.getModel().fireTableDataChanged();
	}

	private int getCurInst() {
		return this.curInst;
	}

	/**
	 * With one instance the lowercased type name stands alone; otherwise curInst is appended, e.g.
	 * "<type> 2".
	 */
	private String getCurInstStr() {
		if(getTotalInst() == 1){
			return phy.getPhyType().getUserString().toLowerCase();
		}else{
			return phy.getPhyType().getUserString().toLowerCase() + " " + getCurInst();
		}
	}
	
	/**
	 * Same as getCurInstStr but for an explicit instance, used when logging each broadcast target.
	 */
	private String getCurInstStr(int inst) {
		if(getTotalInst() == 1){
			return phy.getPhyType().getUserString().toLowerCase();
		}else{
			return phy.getPhyType().getUserString().toLowerCase() + " " + inst;
		}
	}

	/**
	 * Takes effect on the next write, cache update or stream; it does not alter cached status of
	 * earlier writes.
	 */
	public void updateBroadcastStatus(boolean enableBroadcast) {
		this.broadcast = enableBroadcast;
	}
}
