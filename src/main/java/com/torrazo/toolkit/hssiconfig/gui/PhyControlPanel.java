/*
 * Builds a scrollable Swing view of one PHY. It holds a debug-logging checkbox and a "General"
 * section with the hierarchy path and capability register labels. When the capability registers
 * enable them, it also shows Control and Status soft-register tables, followed by a
 * PhyInstancePanel. Every hardware read and write goes through the phy wrapper built around the
 * channel at construction, and results are reported through the shared MessageViewer. The fields
 * curInst and broadcast are shared state: the channel combo and broadcast checkbox set them, and
 * the table read/write listeners use them on every access. Components are built first, and
 * capability registers are read only afterwards, because that read fills labels and the channel
 * combo that must already exist.
 */
package com.torrazo.toolkit.hssiconfig.gui;

import com.torrazo.toolkit.hssiconfig.driver.IHssiConfigChannel;
import com.torrazo.toolkit.hssiconfig.driver.data.ParamData;
import com.torrazo.toolkit.hssiconfig.driver.data.SoftRegParam;
import com.torrazo.toolkit.hssiconfig.driver.enums.EHssiConfigStrings;
import com.torrazo.toolkit.hssiconfig.driver.enums.EPhyType;
import com.torrazo.toolkit.hssiconfig.driver.enums.ESoftRegType;
import com.torrazo.toolkit.hssiconfig.driver.utilities.SystemUtilities;
import com.torrazo.toolkit.hssiconfig.gui.AbstractParamTableModel.ParamTableColumn;
import com.torrazo.toolkit.hssiconfig.gui.widgets.MessageViewer;
import com.torrazo.toolkit.hssiconfig.gui.widgets.TableColumnAdjuster;
import com.torrazo.toolkit.hssiconfig.gui.widgets.action.AbstractButtonCallBack;
import com.torrazo.toolkit.hssiconfig.gui.widgets.action.AbstractCheckBoxCallBack;
import com.torrazo.toolkit.hssiconfig.gui.widgets.action.AbstractComboCallBack;
import com.torrazo.toolkit.hssiconfig.gui.widgets.action.ITableButtonActionListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

//Scrollable panel holding the low-level register controls of a PHY.
public class PhyControlPanel extends JScrollPane
{
	/**
	 * Instance-register section; it is told the new instance and broadcast flag whenever they
	 * change here.
	 */
	private PhyInstancePanel phyInstPanel = null;
	/**
	 * Wrapper around the channel; every register access, path lookup and PHY type query in this
	 * panel goes through it.
	 */
	private IHssiConfigChannelInterface phy = null;
	/**
	 * Capability value labels in on-screen order; each label's name holds the register description
	 * used to look its value up on refresh.
	 */
	private List<JLabel> capLabelList = new ArrayList<JLabel>();
	/**
	 * Created only for debug-channel PHYs and null otherwise, which updateTotalInstance checks
	 * before touching it.
	 */
	private JComboBox<Integer> instSelectCombo = null;
	private JCheckBox chanBroadcast = null;
	private MessageViewer messageViewer = null;
	/**
	 * Only register types whose table was actually built have an entry, so updateCurrentInstance
	 * reaches exactly the tables on screen.
	 */
	private Map<ESoftRegType, ParamTable> softParamTableMap;
	/**
	 * Zero-based instance index used by every soft-parameter read and write issued from the
	 * tables.
	 */
	private int curInst;
	private boolean broadcast;
	/**
	 * Set by initCapRegisterValue; it stays 0 until that runs, so getCurInstStr appends the index
	 * during that time.
	 */
	private int totalInst;
	
	PhyControlPanel(IHssiConfigChannel channel, MessageViewer viewer)
	throws Exception
	{
		super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Scroll 20 pixels per arrow step instead of the default, which is very slow for a large
		// panel.
		getVerticalScrollBar().setUnitIncrement(20);
		getHorizontalScrollBar().setUnitIncrement(20);
		curInst = 0;
		broadcast = false;
		softParamTableMap = new HashMap<ESoftRegType, ParamTable>();
		messageViewer = viewer;
		// The wrapper must exist before initialize, since building components already queries the
		// path, type and register maps.
		phy = new HssiConfigChannelInterface(channel, messageViewer);
		initialize();
	}
	
	private void initialize()
	throws Exception
	{
		initComponents();
		// Initialize capablity registers value after all other stuff are properly initialized:
		try
		{
			// A failure here is logged, not thrown, so the panel is still shown with its value
			// labels left at "NA".
			initCapRegisterValue();
		}
		catch (Exception e)
		{
			messageViewer.logSevere(
					"Problem found when trying to read capability registers values from " 
							+ phy.getUserPath() + ". \"" + e.getMessage() + "\"");
		}
	}
	
	private void initComponents()
	throws Exception
	{
		// This layout panel contains two top level panels:
		// "General" panel has all the non-register and the registers contained by soft registers.
		// "Instance" panel has all the registers contained by an instances:
		JPanel panel = new JPanel(new MigLayout());
		
		// Add debug log level menu
		JCheckBox debugChkBox = new JCheckBox("Log activities for debugging");
		debugChkBox.setToolTipText("Enable detailed debug messages.");
		panel.add(debugChkBox, "span, wrap, grow, push");
		// Call back when button is pressed:
		new AbstractCheckBoxCallBack(debugChkBox) {
			@Override
			public void call(boolean isSelected)
			throws Exception
			{
				// Switches the shared viewer's debug mode on or off to follow the checkbox.
				messageViewer.setUserDebugMode(isSelected);
			}
		};
		
		Component generalPanel = createGeneralPanel();
		// Built after the general panel; the channel and broadcast callbacks that call into it
		// fire only on later user actions.
		phyInstPanel = new PhyInstancePanel(phy, messageViewer);
		
		panel.add(generalPanel, "span, wrap, grow, push");
		panel.add(phyInstPanel, "span, wrap, grow, push");
		setViewportView(panel);
	}
	
	private List<ParamTableColumn> getStatusColumns()
	{
		// The list order sets the column order; status tables get no OVERRIDE or SETTER column.
		List<ParamTableColumn> columns = Arrays.asList(
				new ParamTableColumn[] {
						ParamTableColumn.NAME,
						ParamTableColumn.VALUE,
						ParamTableColumn.VALUESTATUS,
						ParamTableColumn.GETTER
				});
		return columns;
	}
	
	private List<ParamTableColumn> getControlColumns()
	{
		// OVERRIDE comes first; the write listener reads this column as the override flag sent
		// with each write.
		List<ParamTableColumn> columns = Arrays.asList(
				new ParamTableColumn[] {
						ParamTableColumn.OVERRIDE,
						ParamTableColumn.NAME,
						ParamTableColumn.VALUE,
						ParamTableColumn.GETTER,
						ParamTableColumn.SETTER
		});
		return columns;
	}

	private Component createGeneralPanel()
	{
		JPanel panel = new JPanel(new MigLayout());
		panel.setBorder(BorderFactory.createTitledBorder(null, 
				"General", 
				TitledBorder.LEADING, 
				TitledBorder.ABOVE_TOP));
		
		JPanel topPanel = new JPanel(new MigLayout());
		JPanel softRegPanel = new JPanel(new MigLayout());
		
		topPanel.add(createLabel("Full Hierarchy Path", null));
		topPanel.add(createLabel(phy.getUserPath(), BorderFactory.createEtchedBorder()), "wrap");
		
		if(SystemUtilities.isEngineeringMode())
		{
			JCheckBox avmmCheckBox = new JCheckBox("Request AVMM Interface");
			avmmCheckBox.setToolTipText("This option needs to be enabled before any read and write.");
			topPanel.add(avmmCheckBox, "span 2, wrap");
			// Call back when button is pressed:
			new AbstractCheckBoxCallBack(avmmCheckBox) {
				@Override
				public void call(boolean isSelected)
				throws Exception
				{
				}
			};
		}
		
		if(SystemUtilities.isEngineeringMode())
		{
			topPanel.add(createLabel("Register Map Location", null), "gaptop 20, wrap");
			// Each register map path is listed on its own row, indented under the heading label.
			List<String> regMapPath = phy.getRegMapPath();
			for(String path : regMapPath)
			{
				topPanel.add(createLabel(path, null), "wrap, spanx 2, gapleft 180");
			}
		}
		
		JPanel capRegPanel = createCapRegPanel();

		softRegPanel.add(capRegPanel, "top");
		
		// The enable flags are read from instance 0 only and must equal "1" (ignoring case); any
		// other value leaves that table out.
		try
		{
			// Only display Control/Status the parameters if they are enabled.
			String control = 
					phy.readSoftParam(0, 
							ESoftRegType.CAPABILITY.toString(), 
							EHssiConfigStrings.CONTROL_ENABLE.toString());
			String status = 
					phy.readSoftParam(0, 
							ESoftRegType.CAPABILITY.toString(), 
							EHssiConfigStrings.STATUS_ENABLE.toString());
			// If either read throws, neither table is created and the error is only logged by the
			// catch below.
			if(control.equalsIgnoreCase("1"))
			{
				JPanel controlRegPanel = createSoftParameterPanel(
						"Control Registers", 
						ESoftRegType.CONTROL,
						getControlColumns());
				softRegPanel.add(controlRegPanel, "top, push");
			}
			if(status.equalsIgnoreCase("1"))
			{
				JPanel statusRegPanel = createSoftParameterPanel(
						"Status Registers", 
						ESoftRegType.STATUS,
						getStatusColumns());
				softRegPanel.add(statusRegPanel, "top, push");
			}
		}
		catch(Exception e)
		{
			messageViewer.logSevere(
					"Problem found when trying to read status_enable and control_enable register values from " 
							+ phy.getUserPath() + ". \"" + e.getMessage() + "\"");
		}
		
		panel.add(topPanel, "wrap, pushx");
		panel.add(softRegPanel, "wrap, pushx");

		return panel;
	}

	/*
	 * Create table of soft parameter values for given register type.
	 */
	private JPanel createSoftParameterPanel(
			String panelName, 
			ESoftRegType regType,
			List<ParamTableColumn> columns)
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(null,
				panelName, TitledBorder.LEADING, TitledBorder.TOP),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		try
		{	// Create the table and add it to the panel:
			// Any failure, including an empty or bad register list, is rethrown unchecked;
			// createGeneralPanel's catch then logs it.
			List<ParamData> softRegList = phy.getSoftParamList(regType);
			ParamTable regTable = createParameterTable(regType, softRegList, columns);
			// Adjust the table to make it look nice
			regTable.setAutoResizeMode(ParamTable.AUTO_RESIZE_OFF);
			regTable.setRowSelectionAllowed(false);
			TableColumnAdjuster.adjustTableView(regTable);
			regTable.getTableHeader().setResizingAllowed(false);
			regTable.getTableHeader().setReorderingAllowed(false);
			// Registering the table lets updateCurrentInstance repoint its model at a newly
			// selected instance.
			softParamTableMap.put(regType, regTable);
			// The header is added by hand because the table is not inside its own JScrollPane,
			// which would otherwise place it.
			panel.add(regTable.getTableHeader(), BorderLayout.NORTH);
			panel.add(regTable, BorderLayout.CENTER);
			return panel;
		}
		catch(Exception e)
		{
			throw new RuntimeException("Failed to create parameter table for " + regType + " registers.");
		}
	}
	
	/*
	 * Create parameter table using the given parameters
	 */
	private ParamTable createParameterTable(
			final ESoftRegType type, 
			List<ParamData> regList,
			List<ParamTableColumn> columns) 
	throws Exception
	{
		// The action command carries the clicked view row as a decimal string. getValueAt uses
		// that view row, while the update events need the model row.
		ITableButtonActionListener readListener = new ITableButtonActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ParamTable table = (ParamTable)e.getSource();
				
				int row = Integer.parseInt(e.getActionCommand(), 10);
				
				int modelRow = table.convertRowIndexToModel(row);
				
				ParamTableModel tableModel = (ParamTableModel)table.getModel();
				
				String name = (String)table.getValueAt(
						row, 
						tableModel.getColumn(ParamTableColumn.NAME.toString()));
				try
				{
					messageViewer.logUserFine("Getting parameter \"" + name + "\" of " + getCurInstStr());
					// Both the value and the override state are read for curInst, and the returned
					// strings are discarded. The display is updated only by the cell-update events
					// fired below.
					phy.readSoftParam(curInst, type.toString(), name);
					phy.readSoftParamOverride(curInst, type.toString(), name);
					messageViewer.logInfo("Successfully reading parameter \"" + name + "\" of " + getCurInstStr() + ".");
				}
				catch (Exception e1)
				{
					messageViewer.logSevere(
							"Problem found when trying to read parameter \"" + name + "\" of " 
							+ getCurInstStr() + ". \"" + e1.getMessage() + "\"");
				}
				
				// Notify the table model that status has been changed
				int valueCol = tableModel.getColumn(ParamTableColumn.VALUE.toString());
				// Fired even after a failed read, so the value cell repaints either way.
				table.getModel().fireTableCellUpdated(modelRow, valueCol);
				
				// Update "Override" checkbox infromation
				int overrideCol = tableModel.getColumn(ParamTableColumn.OVERRIDE.toString());
				table.getModel().fireTableCellUpdated(modelRow, overrideCol);
			}
		};

		// Writes use the view row directly to fetch the name, value and override flag of the
		// clicked row.
		ITableButtonActionListener writeListener = new ITableButtonActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ParamTable table = (ParamTable)e.getSource();
				
				int row = Integer.parseInt(e.getActionCommand(), 10);
				
				ParamTableModel tableModel = (ParamTableModel)table.getModel();
				
				String name = (String)table.getValueAt(
						row, 
						tableModel.getColumn(ParamTableColumn.NAME.toString()));
				String value = (String)table.getValueAt(
						row, 
						tableModel.getColumn(ParamTableColumn.VALUE.toString()));
				boolean override = false;
				
				int overrideColumn = 
						tableModel.getColumn(ParamTableColumn.OVERRIDE.toString());
				
				// Status tables have no OVERRIDE column, so their writes always send override as
				// false.
				if(overrideColumn >= 0)
				{
					override = (Boolean)table.getValueAt(row, overrideColumn);
				}
				
				try
				{
					// The write call is always made; the UNKNOWN check below only chooses which
					// message is logged.
					phy.writeSoftParam(
							curInst, type.toString(), name, 
							value, override, getBroadcast());
					if(value.equalsIgnoreCase(EHssiConfigStrings.UNKNOWN.toString()))
					{
						messageViewer.logInfo(
								"Ignored write request to parameter \""+ name + "\" of " 
								+ getCurInstStr() + " because the value is \""
								+ EHssiConfigStrings.UNKNOWN.toString() + "\".");
					}
					else if(getBroadcast())
					{
						messageViewer.logInfo(
								"Successfully setting parameter \"" + name + "\" of " 
								+ getCurInstStr() + " and broadcast the setting to other channels.");
					}
					else
					{
						messageViewer.logInfo(
								"Successfully setting parameter \"" + name + "\" of " 
								+ getCurInstStr() + ".");
					}
				}
				catch (Exception e1)
				{
					messageViewer.logSevere(
							"Problem found when trying to set parameter \"" + name + "\" of " 
							+ getCurInstStr() + ". \"" + e1.getMessage() + "\"");
				}
			}
		};
		ParamTableModel tableModel = null;
		try
		{
			tableModel = new ParamTableModel(regList, 1, columns);
			tableModel.setLogger(messageViewer.getLogger());
		}
		catch (Exception e)
		{
			// The original exception message is dropped; only the register type reaches the
			// caller.
			throw new RuntimeException("Failed to create table model for " + type + " registers.");
		}
		return ParamTable.createConfigTable(
				tableModel, columns, readListener, writeListener);
	}
	
	private boolean getBroadcast()
	{
		return broadcast;
	}
	
	private int getCurInst()
	{
		return curInst;
	}
	
	private int getTotalInst()
	{
		return totalInst;
	}
	
	/**
	 * With a type string of "Channel", totalInst 3 and curInst 2, this gives "channel 2"; with
	 * totalInst 1 it gives "channel".
	 */
	private String getCurInstStr()
	{
		if(getTotalInst() == 1)
		{
			return phy.getPhyType().getUserString().toLowerCase();
		}
		
		return phy.getPhyType().getUserString().toLowerCase() + " " + getCurInst();
	}
	
	private JPanel createCapRegPanel()
	{
		JPanel panel = new JPanel(new MigLayout());
		panel.setBorder(BorderFactory.createTitledBorder(
				null, "Information about the PHY",
				TitledBorder.LEADING, TitledBorder.TOP));
		JPanel capPanel = new JPanel(new MigLayout("insets 0 0 0 0"));
		
		JButton queryButton = new JButton("Query the capability registers");
		// Call back when button is pressed:
		new AbstractButtonCallBack(queryButton) {
			@Override
			public void call()
					throws Exception
			{
				initCapRegisterValue();
			}
		};
		
		capPanel.add(queryButton, "span 2, wrap");

		// The TreeMaps sort indexed registers from the smallest GUI index up. Two registers
		// sharing an index overwrite each other, so only the later one is shown. Unindexed labels
		// go in a HashMap, so their order is unspecified.
		Map<Integer, JLabel> orderedValueLabel = new TreeMap<Integer, JLabel>();
		Map<Integer, JLabel> orderedNameLabel = new TreeMap<Integer, JLabel>();
		Map<JLabel,JLabel> unorderedLabel = new HashMap<JLabel, JLabel>();
		Map<String, SoftRegParam> capRegMap = null;
		capRegMap = phy.getSoftRegisterMap(ESoftRegType.CAPABILITY);

		for(Map.Entry<String, SoftRegParam> entry : capRegMap.entrySet())
		{
			@SuppressWarnings("rawtypes")
			SoftRegParam param = entry.getValue();
			// check if this register is GUI visible or not
			if(param.isVisible() && param.isGuiVisible())
			{
				JLabel regNameLabel = new JLabel(param.getUserDesc());
				JLabel regValueLabel = createLabel("NA", BorderFactory.createEtchedBorder());
				// updateCapRegisterInfo passes this name to getSoftParamValue, so the description
				// must also work as the register lookup key.
				regValueLabel.setName(param.getUserDesc());
				// -1 marks a register with no GUI index.
				if(param.getGuiIndex() == -1)
				{	// the registers have no GUI index will be display in undefined order:
					unorderedLabel.put(regNameLabel, regValueLabel);
				}
				else
				{	// the registers have GUI index will be display in order, from smallest to largest:
					orderedNameLabel.put(param.getGuiIndex(), regNameLabel);
					orderedValueLabel.put(param.getGuiIndex(), regValueLabel);
				}
			}
		}
		// adds label from register information for display
		for(Map.Entry<Integer, JLabel> entry : orderedValueLabel.entrySet())
		{
			// Ordered labels enter capLabelList before unordered ones, so the refresh order
			// matches the on-screen order.
			capPanel.add(orderedNameLabel.get(entry.getKey()));
			capPanel.add(entry.getValue(), "wrap");
			// These value labels are refreshed by updateCapRegisterInfo.
			capLabelList.add(entry.getValue());
		}
		for(Map.Entry<JLabel, JLabel> entry : unorderedLabel.entrySet())
		{
			capPanel.add(entry.getKey());
			capPanel.add(entry.getValue(), "wrap");
			capLabelList.add(entry.getValue());
		}

		panel.add(capPanel, "wrap");
		
		// Channel selection and broadcast exist only for the debug-channel PHY type.
		if (phy.getPhyType() == EPhyType.DEBUG_CHANNEL)
		{
			JPanel chanPanel = new JPanel(new MigLayout("insets 0 0 0 0"));
			instSelectCombo = new JComboBox<Integer>();
			// Placeholder item until updateTotalInstance replaces the contents after the
			// capability read.
			instSelectCombo.addItem(0);
			// Call back when a channel is selected:
			new AbstractComboCallBack(instSelectCombo) {
				@Override
				public void call()
				throws Exception
				{
					// Skips -1, which JComboBox reports when nothing is selected, for example
					// while its items are replaced.
					if(instSelectCombo.getSelectedIndex() >= 0)
					{
						// The index, not the item, becomes the instance. With a single instance
						// whose item is channel 5, index 0 is used, so instance 0 is addressed.
						updateCurrentInstance(instSelectCombo.getSelectedIndex());
					}
				}
			};
			
			chanBroadcast = new JCheckBox("Broadcast changes to all the channels");
			chanBroadcast.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					AbstractButton abstractButton = (AbstractButton)e.getSource();
			        boolean selected = abstractButton.getModel().isSelected();
			        updateBroadcastStatus(selected);
				}
			});
			
			capPanel.add(new JLabel("Channel Select"));
			capPanel.add(instSelectCombo, "wrap");
			panel.add(chanBroadcast, "span 2, wrap");
			panel.add(chanPanel, "wrap");
		}
		
		return panel;
	}
	
	/**
	 * The order is: set the field, repoint each table model and fire a full data change so every
	 * row is fetched again, update the instance panel, then refresh the capability labels. A label
	 * read failure is only logged.
	 */
	private void updateCurrentInstance(int selectedIndex)
	{
		curInst = selectedIndex; 
		
		for(ESoftRegType type : softParamTableMap.keySet())
		{
			softParamTableMap.get(type).getModel().setCurInst(selectedIndex);
			softParamTableMap.get(type).getModel().fireTableDataChanged();
		}
		
		phyInstPanel.setCurInst(selectedIndex);
		try
		{
			updateCapRegisterInfo(selectedIndex);
		}
		catch (Exception e)
		{
			messageViewer.logSevere(
					"Problem found when trying to read capability registers values from " 
							+ phy.getUserPath() + ". \"" + e.getMessage() + "\"");
		}
	}
	
	private void updateBroadcastStatus(boolean selected)
	{
		broadcast = selected;
		// Keeps the instance panel's writes in step with this panel's broadcast flag.
		phyInstPanel.updateBroadcastStatus(selected);
	}
	
	/**
	 * Refreshes each capability label for one instance. The current-channel and channel-count
	 * registers are hex strings shown as decimal, so "1A" becomes "26". Returns the parsed current
	 * channel, or 0 if no such label exists. A bad hex value throws NumberFormatException to the
	 * caller and leaves the later labels unchanged.
	 */
	@SuppressWarnings("rawtypes")
	private int updateCapRegisterInfo(int inst)
	throws Exception
	{
		// Take value from register one-by-one:
		int currentChannel = 0;
		for(JLabel label : capLabelList)
		{
			String regName = label.getName();
			String value = phy.getSoftParamValue(inst, ESoftRegType.CAPABILITY, regName);
			String userValue = value;
			if(regName.equalsIgnoreCase(EHssiConfigStrings.CAPIBILITY_REG_CURRENT_CHANNEL.toString()))
			{
				currentChannel = Integer.parseInt(value, 16);
				userValue = Integer.toString(currentChannel);
			}
			else if(regName.equalsIgnoreCase(EHssiConfigStrings.CAPIBILITY_REG_NUM_CHANNELS.toString()))
			{
				int hwTotalChannel = Integer.parseInt(value, 16);
				userValue = Integer.toString(hwTotalChannel);
			}
			// update label with value taken from register
			label.setText(userValue);
		}
		return currentChannel;
	}
	
	//Reading the capability registers.
	private void initCapRegisterValue()
	throws Exception
	{
		// Read from capability registers for each instance:
		totalInst = phy.getTotalInst();
		
		// Loads the capability registers of every instance in bulk before anything is shown; if
		// totalInst is 0 the loop is skipped.
		for (int i = 0; i < totalInst; ++i)
		{
			messageViewer.logUserFine("Reading the capability registers of " + getCurInstStr());
			// Load soft register in bulk, for the current instance:
			phy.loadSoftParam(i, ESoftRegType.CAPABILITY);
		}
		
		// The labels always show instance 0 here, whatever curInst is, and instance 0's current
		// channel is passed on below.
		int currentChannel = updateCapRegisterInfo(0);
		
		updateTotalInstance(totalInst, currentChannel);
		
		messageViewer.logUserFine("Successfully reading capability registers.");
	}
	
	/**
	 * With total 4, the combo gets items 0 to 3. With total 1 and current channel 5, it holds the
	 * single item 5. Broadcasting is disabled when there is only one instance.
	 */
	private void updateTotalInstance(int total, int curChannel)
	{
		if (instSelectCombo != null)
		{
			instSelectCombo.removeAllItems();
			
			if (total > 1)
			{
				for (int i = 0; i < total; ++i)
				{
					instSelectCombo.addItem(i);
				}
			}
			else
			{
				instSelectCombo.addItem(curChannel);
			}
		}
		if (total == 1 && chanBroadcast != null)
		{
			chanBroadcast.setEnabled(false);
		}
	}
	
	/**
	 * A null border leaves the label without a border.
	 */
	private JLabel createLabel(String text, Border border)
	{
		JLabel label = new JLabel(text, SwingConstants.LEADING);
		label.setBorder(border);
		return label;
	}
}
