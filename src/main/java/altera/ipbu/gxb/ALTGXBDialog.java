/*
 * Builds the configuration dialog. Transmitter and receiver panels share one model and are stacked
 * in a padded top panel placed north. The Cancel/Finish button panel sits in the center.
 */
package altera.ipbu.gxb;

import altera.ipbu.flowbase.netlist.model.MVCModel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JDialog;

public class ALTGXBDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private static final String m_dialogTitle = "ALTGXB Configuration";
	
	public ALTGXBDialog(Frame m_parent, MVCModel m_modelObj) throws HeadlessException{
		super(m_parent, m_dialogTitle);
		
		TopLevelPanel m_mainPanel = new TopLevelPanel();
		m_mainPanel.add(new TransmitterPanel(m_modelObj));
		m_mainPanel.add(new ReceiverPanel(m_modelObj));
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(m_mainPanel, BorderLayout.NORTH);
		getContentPane().add(new AdvancedOptionsButtonPanel(m_modelObj), BorderLayout.CENTER);
		// Runs after every child is added, so the window is sized to their preferred sizes.
		pack();
	}
}
