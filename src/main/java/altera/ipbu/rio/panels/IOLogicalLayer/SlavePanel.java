/*
 * Titled "Avalon Slave" box, built like the master panel, that pairs a combo for the number of TX
 * address translation windows with a read-only description from the bundle key SLAVE_DESC. The
 * combo and its label are bound through MVCHelper to p_IO_SLAVE_WINDOWS, and the panel and
 * description watch p_IO_SLAVE. Unlike the master panel, the options box runs along the line axis,
 * so the window row and the two further flow panels sit side by side rather than stacked.
 */
package altera.ipbu.rio.panels.IOLogicalLayer;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvclib.MVCCombo;
import altera.ipbu.mvclib.MVCDescriptionLabel;
import altera.ipbu.mvclib.MVCHelper;
import altera.ipbu.mvclib.MVCLabel;
import altera.ipbu.mvclib.MVCPanel;
import altera.ipbu.rio.panels.UIUtils;

import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class SlavePanel extends MVCPanel {

	/**
	 * Slave panel to refine specs on Avalon slave interface
	 */
	private static final long serialVersionUID = 1L;

	public SlavePanel(ModelBaseClass m_modelObj) {
		this.m_modelObj = m_modelObj;
		BoxLayout m_thisLayout = new BoxLayout(this, BoxLayout.PAGE_AXIS);
		setLayout(m_thisLayout);
		setBorder(UIUtils.getTitledBorder("Avalon Slave"));
		
		try{
			// A failed load only prints a message, which leaves m_textResource null when
			// initializeComponents reads SLAVE_DESC.
			m_textResource = UIUtils.getTextResources();
		}catch(Exception e){
			System.err.println("Difficulty getting at resource");
		}
		initializeComponents();
		layoutComponents();
	}
	
	/**
	 * These fields appear after the constructor but are initialized before its body runs, so
	 * initializeComponents finds them ready.
	 */
	private MVCLabel m_windowRegLbl = new MVCLabel();
	private MVCCombo m_windowRegCombo = new MVCCombo();
	private MVCDescriptionLabel m_avalonSlaveLbl = new MVCDescriptionLabel(4,20);
	ModelBaseClass m_modelObj;
	
	private ResourceBundle m_textResource;

	
	private void initializeComponents(){
		
		m_windowRegLbl.setText("Number of TX address translation windows:");
		m_avalonSlaveLbl.setText(m_textResource.getString("SLAVE_DESC"));
		m_avalonSlaveLbl.setEditable(false);
		
		MVCHelper.setLabelAndControlMVC(m_windowRegLbl, m_windowRegCombo, m_modelObj, "p_IO_SLAVE_WINDOWS");
		setModelAndWatch(m_modelObj, "p_IO_SLAVE");
		m_avalonSlaveLbl.setModelAndWatch(m_modelObj, "p_IO_SLAVE");
	}
	
	private void layoutComponents(){
		//SLAVE BOX
		JPanel m_slaveOptionsPanel = UIUtils.getBoxLayoutPanel(BoxLayout.LINE_AXIS);
		m_slaveOptionsPanel.setAlignmentY(JPanel.TOP_ALIGNMENT);
		JPanel m_windowRegPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		JPanel m_nreadPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		JPanel m_nwritePanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		
		m_windowRegCombo.setPreferredSize(UIUtils.getStandardComboSize());
		m_windowRegLbl.setPreferredSize(UIUtils.getLongLabelSize());
		m_windowRegPanel.add(m_windowRegLbl);
		m_windowRegPanel.add(m_windowRegCombo);

		m_slaveOptionsPanel.add(m_windowRegPanel);
		m_slaveOptionsPanel.add(m_nreadPanel);
		m_slaveOptionsPanel.add(m_nwritePanel);

		JPanel m_avalonSlaveDescriptionPanel = UIUtils.getBoxLayoutPanel(BoxLayout.PAGE_AXIS);
		m_avalonSlaveDescriptionPanel.setAlignmentY(JPanel.TOP_ALIGNMENT);
		JPanel m_avalonSlaveBox = UIUtils.getBoxLayoutPanel(BoxLayout.PAGE_AXIS);
		m_avalonSlaveBox.add(m_avalonSlaveLbl);
		m_avalonSlaveBox.add(Box.createHorizontalStrut(5));
		m_avalonSlaveDescriptionPanel.add(m_avalonSlaveBox);
		
		// The panel's own vertical box receives a 20-pixel strut, the options, a 30-pixel strut
		// and the description, in that order.
		add(Box.createHorizontalStrut(20));
		add(m_slaveOptionsPanel);
		add(Box.createHorizontalStrut(30));
		add(m_avalonSlaveDescriptionPanel);

	}
}
