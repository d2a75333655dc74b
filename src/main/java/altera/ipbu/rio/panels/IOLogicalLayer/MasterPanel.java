/*
 * Titled "Avalon Master" box that pairs a combo for the number of RX address translation windows
 * with a read-only description loaded from the text bundle. The window combo and its label are
 * bound to p_IO_MASTER_WINDOWS, while the panel itself and the description watch p_IO_MASTER. The
 * constructor stores the model and loads the bundle before initializeComponents, which reads both.
 * It then lays the pieces out in one vertical box: a 20-pixel strut, the options column, a
 * 30-pixel strut and the description.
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

public class MasterPanel extends MVCPanel {

	/**
	 * Master panel to refine specs on Avalon master interface
	 */
	public MasterPanel(ModelBaseClass m_modelObj){
		this.m_modelObj = m_modelObj;
		BoxLayout m_thisLayout = new BoxLayout(this, BoxLayout.PAGE_AXIS);
		setLayout(m_thisLayout);
		setBorder(UIUtils.getTitledBorder("Avalon Master"));
		
		try{
			// If loading fails, only a message is printed, and m_textResource stays null for the
			// getString call in initializeComponents.
			m_textResource = UIUtils.getTextResources();;
		}catch(Exception e){
			System.err.println("Difficulty getting at resource");
		}
		initializeComponents();
		layoutComponents();
	}
	
	private static final long serialVersionUID = 1L;
	/**
	 * These fields are declared below the constructor but are initialized before its body runs, so
	 * the components already exist when it calls initializeComponents.
	 */
	private MVCLabel m_windowRegLbl = new MVCLabel();
	private MVCCombo m_windowRegCombo = new MVCCombo();
	private MVCDescriptionLabel m_avalonMasterLbl = new MVCDescriptionLabel(4,20);
	private ModelBaseClass m_modelObj;
	
	private ResourceBundle m_textResource;


	private void initializeComponents(){
		
		m_windowRegLbl.setText("Number of RX address translation windows:");
		m_avalonMasterLbl.setText(m_textResource.getString("MASTER_DESC"));
		m_avalonMasterLbl.setEditable(false);
		
		MVCHelper.setLabelAndControlMVC(m_windowRegLbl, m_windowRegCombo, m_modelObj, "p_IO_MASTER_WINDOWS");
		setModelAndWatch(m_modelObj, "p_IO_MASTER");
		m_avalonMasterLbl.setModelAndWatch(m_modelObj, "p_IO_MASTER");
	}
	
	private void layoutComponents(){
		JPanel m_masterOptionsPanel = UIUtils.getBoxLayoutPanel(BoxLayout.PAGE_AXIS);
		m_masterOptionsPanel.setAlignmentY(JPanel.TOP_ALIGNMENT);
		JPanel m_windowRegPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		// The slave panel uses the same UIUtils standard combo size and long label size, so the
		// two window rows line up.
		m_windowRegCombo.setPreferredSize(UIUtils.getStandardComboSize());
		m_windowRegLbl.setPreferredSize(UIUtils.getLongLabelSize());
		JPanel m_pendingReadsPanel = UIUtils.getFlowLayoutPanel(FlowLayout.LEFT);
		
		m_windowRegPanel.add(m_windowRegLbl);
		m_windowRegPanel.add(m_windowRegCombo);

		m_masterOptionsPanel.add(m_windowRegPanel);
		m_masterOptionsPanel.add(m_pendingReadsPanel);

		JPanel m_avalonMasterDescriptionPanel = UIUtils.getBoxLayoutPanel(BoxLayout.PAGE_AXIS);
		m_avalonMasterDescriptionPanel.setAlignmentY(JPanel.TOP_ALIGNMENT);
		JPanel m_avalonMasterBox = UIUtils.getBoxLayoutPanel(BoxLayout.LINE_AXIS);
		m_avalonMasterBox.add(m_avalonMasterLbl);
		m_avalonMasterBox.add(Box.createHorizontalStrut(5));
		m_avalonMasterDescriptionPanel.add(m_avalonMasterBox);

		add(Box.createHorizontalStrut(20));
		add(m_masterOptionsPanel);
		add(Box.createHorizontalStrut(30));
		add(m_avalonMasterDescriptionPanel);

	}
}
