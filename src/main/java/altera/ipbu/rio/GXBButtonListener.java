/*
 * When an action arrives with the command "Configure Transceiver...", this listener opens the
 * transceiver configuration dialog. The dialog is built once, on first use, and later clicks show
 * the same instance again.
 */
package altera.ipbu.rio;

import altera.ipbu.flowbase.netlist.model.MVCModel;
import altera.ipbu.gxb.ALTGXBDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class GXBButtonListener implements ActionListener {

	protected String m_title;
	protected JFrame m_parent;
	protected ALTGXBDialog m_altgxbDialog = null;
	protected MVCModel m_modelObj;
	
	/**
	 * The component argument is ignored and the parent stays null, so the dialog is built with no
	 * owner frame.
	 */
	public GXBButtonListener(JComponent m_parent,MVCModel m_modelObj)
	{
		this.m_modelObj = m_modelObj;
		this.m_parent = null;
	}

	public void actionPerformed(ActionEvent event)
	{
		System.out.println(event.getActionCommand());
		if (event.getActionCommand().equals("Configure Transceiver..."))
		{
			// Lazy creation means repeated clicks reuse one dialog instead of building a new one
			// each time.
			if(m_altgxbDialog == null)
			{
				m_altgxbDialog = new ALTGXBDialog(m_parent,m_modelObj);
				m_altgxbDialog.setVisible(true);
			}
			if (m_altgxbDialog!=null && m_altgxbDialog.isVisible() == false)
				m_altgxbDialog.setVisible(true);
		}
	}
}
