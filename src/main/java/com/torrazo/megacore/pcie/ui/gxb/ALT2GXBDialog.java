/*
 * Shows a modal dialog holding the shared transceiver panel with Cancel and Finish buttons, and
 * snapshots three module parameters into fields when it is built and each time it is shown. Finish
 * only hides the dialog and leaves the module's values as they are. Cancel and closing the window
 * both hide the dialog and then call run, which writes each snapshot value that differs back into
 * the module. This returns the parameters to what they were when the dialog opened, so init must
 * run before the dialog becomes visible.
 */
package com.torrazo.megacore.pcie.ui.gxb;

import com.torrazo.megacore.pcie.ui.MWButton;
import com.torrazo.megacore.pcie.ui.PCIEMegaWizardGUI;
import com.torrazo.megawizard2.view.MWPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * GUI dialog for setting the parameters for ALT2GXB component.
 */
public class ALT2GXBDialog extends JDialog implements Runnable {

	private static final long serialVersionUID = 1L;

	private static final String m_dialogTitle = "Configure Transceiver";

	public static final int PANEL_MARGIN = 5;

	/**
	 * Snapshot of the module parameters taken by init, which run writes back on cancel.
	 */
	private boolean p_pcie_enable_fast_recovery;
	private boolean p_pcie_rate_match_fifo;
	private int p_pcie_channel_number;

	protected Thread m_workerThread = null;

	public ALT2GXBDialog(Frame m_parent) throws HeadlessException {
		super(m_parent, m_dialogTitle, true);

		MWPanel m_mainPanel = new MWPanel();

		MWPanel altgxbPanel = PCIEMegaWizardGUI.getAltGXBPanel();

		MWPanel buttonPanel = new MWPanel();
		// The leading spacer is a quarter of the transceiver panel's preferred width, so a
		// 600-pixel panel gives 150, and the buttons come after it.
		buttonPanel.addSpacer(altgxbPanel.getJPanel().getPreferredSize().width / 4, 1);
		buttonPanel.nextColumn();

		MWButton candelBtn = new MWButton(PCIEMegaWizardGUI.getMyModule(), "Cancel", false);
		candelBtn.setActionListener(new CancelAction());
		buttonPanel.add(candelBtn);
		buttonPanel.nextColumn();

		MWButton finishBtn = new MWButton(PCIEMegaWizardGUI.getMyModule(), "Finish", false);
		finishBtn.setActionListener(new FinishAction());
		buttonPanel.add(finishBtn);
		buttonPanel.finish(PANEL_MARGIN);

		m_mainPanel.addNestedPanel(altgxbPanel);
		m_mainPanel.addNestedPanel(buttonPanel);
		m_mainPanel.finish(PANEL_MARGIN);

		// The default close is disabled so that closing from the title bar goes through the
		// listener below and restores the snapshot just as Cancel does.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent we) {
				new CancelAction().actionPerformed(new ActionEvent(this, 101, "fireCalcel"));
			}
		});

		getContentPane().add(m_mainPanel.getJPanel());
		pack();
		// The dialog is centred horizontally, but its vertical offset is halved again: a 1080-high
		// screen and a 400-high dialog give y = (680 / 2) / 2 = 170.
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (int) ((d.getWidth() - getWidth()) / 2);
		int y = (int) (((d.getHeight() - getHeight()) / 2) / 2);
		setLocation(x, y);
		init();
	}

	/**
	 * The snapshot is retaken before showing, and because the dialog is modal,
	 * super.setVisible(true) blocks until a button or the close listener hides it.
	 */
	public void setVisible(boolean b) {
		if (b) {
			init();
		}
		super.setVisible(b);
	}

	private void init() {
		// If a read throws, the trace is printed and any fields not yet read keep their earlier
		// values.
		try {
			// read all fields
			p_pcie_enable_fast_recovery = PCIEMegaWizardGUI.getMyModule().getValue("p_pcie_enable_fast_recovery",
					Boolean.class).booleanValue();
			p_pcie_rate_match_fifo = PCIEMegaWizardGUI.getMyModule().getValue("p_pcie_rate_match_fifo", Boolean.class)
					.booleanValue();
			p_pcie_channel_number = PCIEMegaWizardGUI.getMyModule().getValue("p_pcie_channel_number", Integer.class)
					.intValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only parameters whose current module value differs from the snapshot are written back, so
	 * unchanged parameters get no setValue call.
	 */
	public void run() {
		// store all fields
		if (PCIEMegaWizardGUI.getMyModule().getValue("p_pcie_enable_fast_recovery", Boolean.class).booleanValue() != p_pcie_enable_fast_recovery)
			PCIEMegaWizardGUI.getMyModule().setValue("p_pcie_enable_fast_recovery", p_pcie_enable_fast_recovery);

		if (PCIEMegaWizardGUI.getMyModule().getValue("p_pcie_rate_match_fifo", Boolean.class).booleanValue() != p_pcie_rate_match_fifo)
			PCIEMegaWizardGUI.getMyModule().setValue("p_pcie_rate_match_fifo", p_pcie_rate_match_fifo);

		if (PCIEMegaWizardGUI.getMyModule().getValue("p_pcie_channel_number", Integer.class).intValue() != p_pcie_channel_number)
			PCIEMegaWizardGUI.getMyModule().setValue("p_pcie_channel_number", p_pcie_channel_number);
	}

	class CancelAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				ALT2GXBDialog.this.getRootPane().getParent().setVisible(false);
				// The restore runs on the calling (event) thread after the dialog is hidden.
				ALT2GXBDialog.this.run();
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
	}

	class FinishAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Hides the dialog without touching the module, so changes made while it was open
			// remain.
			ALT2GXBDialog.this.getRootPane().getParent().setVisible(false);
		}
	}

}
