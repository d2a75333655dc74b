/*
 * Builds the titled "Data Settings" box: two rows of controls for data rate, internal data path
 * width and the receive and transmit buffer sizes. Below them sits a nested box of receive
 * priority retry thresholds with an auto-configure checkbox. Each control is bound to its model
 * property, and the data rate and rate unit labels also watch model properties. Layout pins
 * preferred sizes taken from the labels and the data path combo so the two rows form matching
 * columns. The threshold rows share one indent so the description lines up under the first
 * priority label.
 */
package altera.ipbu.rio.panels.PhysicalLayer;

import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvclib.MVCCheckBox;
import altera.ipbu.mvclib.MVCCombo;
import altera.ipbu.mvclib.MVCLabel;
import altera.ipbu.mvclib.MVCTextField;
import altera.ipbu.rio.panels.UIUtils;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A Panel for specifying options associated with 
 * Data rates and Data paths
 */

public class DataOptionsPanel extends WPanel{
	private static final long serialVersionUID = 1L;
	/**
	 * Gap in pixels placed between each priority label and its field, and between the priority
	 * pairs.
	 */
	public static final int PRIORITY_SPACING = 20;
	private static final int PRIORITY_INDENT = 27; //Indent the priority hbox by this amount
	
	//Components
	//Data box components
	private MVCTextField m_dataRateTxt = new MVCTextField(0);
	private MVCCombo m_dataPathCbo = new MVCCombo();
	private MVCCombo m_rxBufCbo = new MVCCombo();
	private MVCCombo m_txBufCbo = new MVCCombo();
	
	//Labels and units
	private MVCLabel m_dataRateLbl = new MVCLabel("",false);
	private MVCLabel m_dataPathLbl = new MVCLabel();
	private MVCLabel m_rxBufLbl = new MVCLabel();
	private MVCLabel m_txBufLbl = new MVCLabel();
	private MVCLabel m_rateUnitLbl = new MVCLabel("",false);
	private MVCLabel m_bitsLbl = new MVCLabel();
	private MVCLabel m_rxKbytesLbl = new MVCLabel();
	private MVCLabel m_txKbytesLbl = new MVCLabel();
	
	//Priority components
	private Dimension m_biggestLabel;
	private MVCCheckBox m_autoCfgCbx = new MVCCheckBox();
	private MVCLabel m_p0Lbl = new MVCLabel();
	private MVCLabel m_p1Lbl = new MVCLabel();
	private MVCLabel m_p2Lbl = new MVCLabel();
	private MVCTextField m_p0Txt = new MVCTextField(0);
	private MVCTextField m_p1Txt = new MVCTextField(0);
	private MVCTextField m_p2Txt = new MVCTextField(0);
	private MVCLabel m_unitDescLbl = new MVCLabel();
	
	//resource bundle for loading in text items dynamically
	private ResourceBundle m_textResource;
			
	/**
	 * Constructor
	 */
	public DataOptionsPanel(ModelBaseClass m_modelObj){
		// The model is stored before initializeComponents, which binds every control to it.
		this.m_modelObj = m_modelObj;
		BoxLayout m_thisLayout = new BoxLayout(this, BoxLayout.PAGE_AXIS);
		setLayout(m_thisLayout);
		setBorder(UIUtils.getTitledBorder("Data Settings"));
		
		//Load the text resources
		try{
			// The bundle must be loaded before initializeComponents reads PRIORITY_DESC and
			// AUTO_CFG_DESC. On failure only a message is printed and m_textResource stays null.
			m_textResource = UIUtils.getTextResources();;
		}catch(Exception e){
			System.err.println("Difficulty getting at resource");
		}
		initializeComponents();
		layoutComponents();
	}
	
	/**
	 * Initialize the components and their models
	 */

	private ModelBaseClass m_modelObj;
	private void initializeComponents(){
		//Initialize component texts
		//labels
		m_dataRateLbl.setText("Data rate:");
		m_dataPathLbl.setText("Internal data path width:");
		m_rxBufLbl.setText("Receive buffer:");
		m_txBufLbl.setText("Transmit buffer:");
		m_rateUnitLbl.setText("Mbaud");
		m_bitsLbl.setText("Bits");
		m_rxKbytesLbl.setText("KBytes");
		m_txKbytesLbl.setText("KBytes");
		m_p0Lbl.setText("Priority 0:");
		m_p1Lbl.setText("Priority 1:");
		m_p2Lbl.setText("Priority 2:");
		m_unitDescLbl.setText(m_textResource.getString("PRIORITY_DESC"));
		m_autoCfgCbx.setText(m_textResource.getString("AUTO_CFG_DESC"));

		//Initialize model vars
		//Data settings
		m_dataRateTxt.setModelAndWatch(m_modelObj, "p_data_rate");
		m_dataPathCbo.setModelAndWatch(m_modelObj, "p_ADAT");
		m_rxBufCbo.setModelAndWatch(m_modelObj, "p_RXBUFRSIZE");
		m_txBufCbo.setModelAndWatch(m_modelObj, "p_TXBUFRSIZE");
		
		//Priority settings
		m_autoCfgCbx.setModelAndWatch(m_modelObj, "auto_cfg_rx");
		// These three text fields hold the retry thresholds for priorities 0 to 2, next to the
		// checkbox bound to auto_cfg_rx above.
		m_p0Txt.setModelAndWatch(m_modelObj, "p_rx_threshold_0");
		m_p1Txt.setModelAndWatch(m_modelObj, "p_rx_threshold_1");
		m_p2Txt.setModelAndWatch(m_modelObj, "p_rx_threshold_2");
		m_rateUnitLbl.setModelAndWatch(m_modelObj,"param_rate_unit");
		m_dataRateLbl.setModelAndWatch(m_modelObj, "lvds_baud_label");
	}
		
	/**
	 * Layout this panel's components
	 */
	private void layoutComponents(){
		//DATA SETTINGS
		m_dataRateLbl.setAlignmentX(0f);
		//Format to fix the width of the labels
		m_txBufLbl.setPreferredSize(new Dimension((int)m_txBufLbl.getPreferredSize().getWidth()+5, (int)m_txBufLbl.getPreferredSize().getHeight()));
		// m_biggestLabel is the data path label's preferred size widened by 10. It is pinned on
		// both the rate label and the path label so the controls after them start at the same x;
		// for example, a 150 x 16 path label gives 160 x 16.
		m_biggestLabel = new Dimension((int)m_dataPathLbl.getPreferredSize().getWidth()+10, (int)m_dataPathLbl.getPreferredSize().getHeight());
		Dimension m_biggestUnit = UIUtils.getComponentDimension(m_rateUnitLbl, 10);
		
		m_dataRateLbl.setPreferredSize(m_biggestLabel);
		m_dataPathLbl.setPreferredSize(m_biggestLabel);
		m_bitsLbl.setPreferredSize(m_biggestUnit);
		m_rateUnitLbl.setPreferredSize(m_biggestUnit);
		// Copies the transmit label's size after it was widened by 5 above, so both buffer labels
		// match and the buffer combos line up: a 90 x 16 transmit label becomes 95 x 16, and the
		// receive label gets the same.
		m_rxBufLbl.setPreferredSize(m_txBufLbl.getPreferredSize());
		
		//control sizes
		Dimension m_dataControlSize = UIUtils.getComponentDimension(m_dataPathCbo, 30);
		m_dataRateTxt.setPreferredSize(m_dataControlSize);
		m_dataPathCbo.setPreferredSize(m_dataControlSize);
		m_rxBufCbo.setPreferredSize(m_dataControlSize);
		m_txBufCbo.setPreferredSize(m_dataControlSize);
		
		//Add the components
		JPanel m_rowOne = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		// Both rows use the same run of struts around their items (20, label, control, 10, unit,
		// 80, label, combo, 10, unit, 20), which together with the pinned sizes keeps the columns
		// aligned.
		JPanel m_rowTwo = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		
		m_rowOne.add(Box.createHorizontalStrut(20));
		m_rowOne.add(m_dataRateLbl);
		m_rowOne.add(m_dataRateTxt);
		m_rowOne.add(Box.createHorizontalStrut(10));
		m_rowOne.add(m_rateUnitLbl);
		m_rowOne.add(Box.createHorizontalStrut(80));
		m_rowOne.add(m_rxBufLbl);
		m_rowOne.add(m_rxBufCbo);
		m_rowOne.add(Box.createHorizontalStrut(10));
		m_rowOne.add(m_rxKbytesLbl);
		m_rowOne.add(Box.createHorizontalStrut(20));

		m_rowTwo.add(Box.createHorizontalStrut(20));
		m_rowTwo.add(m_dataPathLbl);
		m_rowTwo.add(m_dataPathCbo);
		m_rowTwo.add(Box.createHorizontalStrut(10));
		m_rowTwo.add(m_bitsLbl);
		m_rowTwo.add(Box.createHorizontalStrut(80));
		m_rowTwo.add(m_txBufLbl);
		m_rowTwo.add(m_txBufCbo);
		m_rowTwo.add(Box.createHorizontalStrut(10));
		m_rowTwo.add(m_txKbytesLbl);
		m_rowTwo.add(Box.createHorizontalStrut(20));
		
		//PRIORITY SETTINGS
		//Create the priority panel
		JPanel m_thresholdPanel = UIUtils.getBoxLayoutPanel(BoxLayout.PAGE_AXIS);
		m_thresholdPanel.setBorder(UIUtils.getTitledBorder("Receive Priority Retry Thresholds"));
		//autoconfig row
		JPanel m_autoCfgPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		//priority row
		JPanel m_priorityPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		//priority description row
		JPanel m_unitDescPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		 
		//Set just priority textboxes size
		m_p0Txt.setPreferredSize(m_dataControlSize);
		m_p1Txt.setPreferredSize(m_dataControlSize);
		m_p2Txt.setPreferredSize(m_dataControlSize);

		////Organize the autoconfig row
		m_autoCfgPanel.add(Box.createHorizontalStrut(5));
		m_autoCfgPanel.add(m_autoCfgCbx);
		
		//Organize the priority panel row
		m_priorityPanel.add(Box.createHorizontalStrut(PRIORITY_INDENT));
		m_priorityPanel.add(m_p0Lbl); //p0
		m_priorityPanel.add(Box.createHorizontalStrut(PRIORITY_SPACING));
		m_priorityPanel.add(m_p0Txt);
		m_priorityPanel.add(Box.createHorizontalStrut(PRIORITY_SPACING));
		m_priorityPanel.add(m_p1Lbl); //p1
		m_priorityPanel.add(Box.createHorizontalStrut(PRIORITY_SPACING));
		m_priorityPanel.add(m_p1Txt);
		m_priorityPanel.add(Box.createHorizontalStrut(PRIORITY_SPACING));
		m_priorityPanel.add(m_p2Lbl); //p2
		m_priorityPanel.add(Box.createHorizontalStrut(PRIORITY_SPACING));
		m_priorityPanel.add(m_p2Txt);
		m_priorityPanel.add(Box.createHorizontalStrut(10));
		
		//Organize description row
		m_unitDescPanel.add(Box.createHorizontalStrut(PRIORITY_INDENT));
		// The description row starts with the same PRIORITY_INDENT as the priority row, so this
		// label begins under the Priority 0 label; the checkbox row uses its own 5-pixel indent
		// instead.
		m_unitDescPanel.add(m_unitDescLbl);
		
		//Build all components together
		m_thresholdPanel.add(m_autoCfgPanel);
		m_thresholdPanel.add(m_priorityPanel);
		m_thresholdPanel.add(m_unitDescPanel);

		
		// The data rows come first, then a 10-pixel gap, then the threshold box, stacked by this
		// panel's vertical box layout.
		add(m_rowOne);
		add(m_rowTwo);
		
		add(Box.createVerticalStrut(10));
		
		add(m_thresholdPanel);
	
	}
}
