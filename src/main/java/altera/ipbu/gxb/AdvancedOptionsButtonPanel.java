/*
 * Builds a right-aligned row with Cancel and Finish buttons. Each button notifies the shared model
 * through onDialogCancel or onDialogFinish, then hides the window that holds this panel. The
 * listeners read m_modelObj when clicked, so the constructor stores it first.
 */
package altera.ipbu.gxb;

import altera.ipbu.flowbase.controls.WButton;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.model.MVCModel;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AdvancedOptionsButtonPanel extends WPanel {

	private static final long serialVersionUID = 1L;

	private WButton m_cancelBtn;
	private WButton m_acceptBtn;

    protected MVCModel m_modelObj;

	public AdvancedOptionsButtonPanel(MVCModel m_modelObj) {
		this.m_modelObj = m_modelObj;;
		
		setLayout(new FlowLayout(FlowLayout.RIGHT));
		initializeComponents();
		layoutComponents();
	}

	private void initializeComponents() {
		m_cancelBtn = new WButton();
		m_cancelBtn.setText("Cancel");
		m_cancelBtn.addActionListener(new CancelAction());

		m_acceptBtn = new WButton();
		m_acceptBtn.setText("Finish");
		m_acceptBtn.addActionListener(new FinishAction());	
	}
	
	private void layoutComponents() {
		// The order of these add calls sets the left-to-right order: Cancel, then Finish.
		add(m_cancelBtn);
		add(m_acceptBtn);
	}

	class CancelAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            System.err.println("cancel action fired...");
            m_modelObj.onDialogCancel();
            // The root pane's parent is the enclosing window, such as the dialog.
            // setVisible(false) hides that window without disposing it.
            getRootPane().getParent().setVisible(false);
        }
    }

    class FinishAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            System.err.println("finish action fired...");
            m_modelObj.onDialogFinish();
            getRootPane().getParent().setVisible(false);
        }
    }
}
