/*
 * Shows a modal dialog with two check boxes that edit the model's boolean parameters
 * "p_pcie_enable_fast_recovery" and "p_pcie_rate_match_fifo". Each click writes "1" or "0" to the
 * model at once. As a model listener, the dialog copies each parameter's value and enabled state
 * back onto its box. init records both values when the dialog is built and again after each
 * setVisible call. Cancel, or closing the window, writes the recorded values back, while Finish
 * only hides the dialog and keeps what was written.
 */
package altera.ipbu.pci_express;

import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.MVCModel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class ALT2GXBDialog extends JDialog implements ModelListener
{
    private static final long serialVersionUID = 1;
    /**
     * Resolved once when the class is initialized, so every instance shares the same title.
     */
    private static final String m_dialogTitle = MVCConstants.getResourceString("PCIE_ALT2GXB_Config.Title");

    /**
     * The model that the inner panels and actions read and write, always by parameter name.
     */
    private MVCModel m_model = null;
    private JCheckBox m_enable_fast_recovery;
    private JCheckBox m_rate_match_fifo;
    /**
     * Baseline values captured by init. They stay false until init first reads them, and keep
     * their previous value if a read throws.
     */
    private boolean original_enable_fast_recovery_value;
    private boolean original_rate_match_fifo_value;


    //  Class constructor
    public ALT2GXBDialog(Frame m_parent, MVCModel model) throws HeadlessException
    {
        // The true argument makes the dialog modal, so setVisible(true) blocks its caller until
        // the dialog is hidden.
        super(m_parent, m_dialogTitle, true);

        m_model = model;

        //  Create main panel
        JPanel m_mainPanel = new JPanel();
        m_mainPanel.setLayout(new BoxLayout(m_mainPanel, BoxLayout.Y_AXIS));

        //  Add sub panels to main panel
        m_mainPanel.add(new FastRecoveryPanel());
        m_mainPanel.add(new RateMatchPanel());
        m_mainPanel.add(new ButtonPanel());


        // init takes the baseline first. Registering and then calling modelUpdated replaces the
        // boxes' initial unchecked state with the model's current values and enabled states.
        init();
        m_model.addModelListener(this);
        modelUpdated((ModelBaseClass) m_model);

        // The window manager's close does not hide the dialog directly. The listener below sends
        // it through CancelAction, so closing undoes edits the same way Cancel does.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(
            new java.awt.event.WindowAdapter() {
                // CancelAction ignores its event, so the id 101 and the command string have no
                // effect.
                public void windowClosing(java.awt.event.WindowEvent we) {
                    (new CancelAction())
                    .actionPerformed(
                        new java.awt.event.ActionEvent(this,
                                                       101,
                                                       "fireCalcel"));
                }
            }
            );

        //  Add main panel to the dialog
        getContentPane().add(m_mainPanel);

        //  Set location and size of dialog box
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // The top-left corner goes at half the screen width and the top edge, e.g. x = 960 on a
        // 1920-pixel-wide screen, so the dialog extends rightward from the centre.
        int x = (int)d.getWidth() / 2;
        int y = 0;
        setLocation(x,y);
        // Sizes the dialog to its panels' preferred sizes, which include the text areas' row and
        // column counts.
        pack();
    } //  End of constructor

    // Remember the original parameter values, restored on cancel
    private void init() {
        // If either parameter is missing or is not a NetlistBooleanPrivate, the exception is
        // printed. A failure on the first parameter also skips reading the second.
        try {
            NetlistBooleanPrivate param_enable_fast_recovery = (NetlistBooleanPrivate)(this.m_model.getPrivate("p_pcie_enable_fast_recovery"));
            original_enable_fast_recovery_value = param_enable_fast_recovery.getBooleanValue();
            NetlistBooleanPrivate param_rate_match_fifo = (NetlistBooleanPrivate)(this.m_model.getPrivate("p_pcie_rate_match_fifo"));
            original_rate_match_fifo_value = param_rate_match_fifo.getBooleanValue();
        } catch (Exception e ) {
            e.printStackTrace();
        }
    }

    // Call init after showing or hiding the dialog
    @Override
    public void setVisible(boolean b) {
        // Because the dialog is modal, super.setVisible(true) returns only after the dialog is
        // hidden. init therefore records the values left after Finish or Cancel, and these become
        // the baseline for the next showing.
        super.setVisible(b);
        this.init();
    }

    /**
     * Holds the fast recovery check box and its explanatory text, and writes each click to the
     * model.
     */
    private class FastRecoveryPanel extends JPanel implements ActionListener
    {

        FastRecoveryPanel()
        {

            //  Generic layout variable to apply to each "line"
            //  in the panel
            GridBagConstraints myLayoutConstraints = null;

            setLayout(new GridBagLayout());
            myLayoutConstraints = new GridBagConstraints();
            // gridy starts at 0 and is incremented before each add, so the box lands in row 1 and
            // the text in row 2, leaving row 0 empty.
            myLayoutConstraints.gridx = 0;
            myLayoutConstraints.gridy = 0;
            myLayoutConstraints.weightx = 1.0;
            myLayoutConstraints.weighty = 1.0;
            myLayoutConstraints.anchor = GridBagConstraints.WEST;

            //  Create panel border
            TitledBorder tb1 = BorderFactory.createTitledBorder(
                                   BorderFactory.createEtchedBorder());
            // The border is a titled border with no title. It is then wrapped in a 5-pixel outer
            // margin and 5-pixel inner padding; getBorder() returns tb1 at this point.
            setBorder(tb1);
            setBorder(BorderFactory.createCompoundBorder(
                          BorderFactory.createCompoundBorder(
                              BorderFactory.createEmptyBorder(5, 5, 5, 5),
                              getBorder()),
                          BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            //  Check box for fast recovery setting
            myLayoutConstraints.gridy++;
            m_enable_fast_recovery = new JCheckBox(
                MVCConstants.getResourceString("PCIE_ALT2GXB_Fast_Recovery"),
                false);
            // ActionEvents fire on user clicks, not on setSelected. modelUpdated can therefore set
            // the box without triggering a write back to the model.
            m_enable_fast_recovery.addActionListener(this);
            add(m_enable_fast_recovery, myLayoutConstraints);

            //  Read-only text area styled as a label
            JTextArea myTextPaneLabel = new JTextArea(6,23);
            myTextPaneLabel.setLineWrap( true );
            myTextPaneLabel.setWrapStyleWord( true );
            myTextPaneLabel.setEditable(false);
            // The Label look-and-feel keys make the read-only text area look like a label that
            // wraps whole words within 6 rows of 23 columns.
            javax.swing.LookAndFeel.installBorder(myTextPaneLabel, "Label.border");
            javax.swing.LookAndFeel.installColorsAndFont(myTextPaneLabel, "Label.background",
                    "Label.foreground",
                    "Label.font");
            myTextPaneLabel.setText(MVCConstants.getResourceString("PCIE_ALT2GXB_Fast_Recovery_Text")
                                    );
            myLayoutConstraints.gridy++;
            add(myTextPaneLabel,myLayoutConstraints);
        } // End of constructor

        public void actionPerformed(ActionEvent ae)
        {
            try
            {
                //  Obtain the source
                JCheckBox myCheckBox = (JCheckBox)ae.getSource();
                //  Look for "fast recovery" parameter
                NetlistPrivate thisPrivate = m_model.getPrivate("p_pcie_enable_fast_recovery");
                // If the parameter is missing, a click changes only the box and the model is left
                // untouched.
                if (thisPrivate != null)
                {
                    // The parameter is written as the string "1" or "0" rather than as a boolean.
                    if (myCheckBox.isSelected())
                    {
                        ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_enable_fast_recovery")).setValue("1");
                    }
                    else
                    {
                        ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_enable_fast_recovery")).setValue("0");
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } // End of action method

    } //  End of fast recovery panel class


    /**
     * Same structure as FastRecoveryPanel for the rate match FIFO parameter, with a taller text
     * area of 9 rows.
     */
    private class RateMatchPanel extends JPanel implements ActionListener
    {

        RateMatchPanel()
        {

            //  Generic layout variable to apply to each "line"
            //  in the panel
            GridBagConstraints myLayoutConstraints = null;

            setLayout(new GridBagLayout());
            myLayoutConstraints = new GridBagConstraints();
            myLayoutConstraints.gridx = 0;
            myLayoutConstraints.gridy = 0;
            myLayoutConstraints.weightx = 1.0;
            myLayoutConstraints.weighty = 1.0;
            myLayoutConstraints.anchor = GridBagConstraints.WEST;

            //  Create panel border
            TitledBorder tb1 = BorderFactory.createTitledBorder(
                                   BorderFactory.createEtchedBorder());
            setBorder(tb1);
            setBorder(BorderFactory.createCompoundBorder(
                          BorderFactory.createCompoundBorder(
                              BorderFactory.createEmptyBorder(5, 5, 5, 5),
                              getBorder()),
                          BorderFactory.createEmptyBorder(5, 5, 5, 5)));

            m_rate_match_fifo = new JCheckBox(
                MVCConstants.getResourceString("PCIE_ALT2GXB_RM_Fifo"),
                false);
            m_rate_match_fifo.addActionListener(this);
            // add m_rate_match_fifo to panel
            myLayoutConstraints.gridy++;
            add(m_rate_match_fifo, myLayoutConstraints);

            //  Read-only text area styled as a label
            JTextArea myTextPaneLabel = new JTextArea(9,23);
            myTextPaneLabel.setLineWrap( true );
            myTextPaneLabel.setWrapStyleWord( true );
            myTextPaneLabel.setEditable(false);
            javax.swing.LookAndFeel.installBorder(myTextPaneLabel, "Label.border");
            javax.swing.LookAndFeel.installColorsAndFont(myTextPaneLabel, "Label.background",
                    "Label.foreground",
                    "Label.font");
            myTextPaneLabel.setText(MVCConstants.getResourceString("PCIE_ALT2GXB_RM_Fifo_Text")
                                    );
            myLayoutConstraints.gridy++;
            add(myTextPaneLabel,myLayoutConstraints);

        } // End of constructor

        public void actionPerformed(ActionEvent ae)
        {
            try
            {
                //  Obtain the source
                JCheckBox myCheckBox = (JCheckBox)ae.getSource();
                //  Look for "rate match fifo" parameter
                NetlistPrivate thisPrivate = m_model.getPrivate("p_pcie_rate_match_fifo");
                // As in the fast recovery panel, a missing parameter leaves the model unchanged
                // and only the box toggles.
                if (thisPrivate != null)
                {
                    if (myCheckBox.isSelected())
                    {
                        ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_rate_match_fifo")).setValue("1");
                    }
                    else
                    {
                        ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_rate_match_fifo")).setValue("0");
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } // End of action method

    } //  End of rate match panel class




    // Change Listener
    public void modelUpdated(ModelBaseClass model)
    {
        // Runs from the constructor and on model notifications, and reads from the model passed in
        // rather than from m_model. A missing or non-boolean fast recovery parameter throws here
        // and skips updating the rate match box.
        try
        {
            // set the fast recovery check box from its parameter
            NetlistBooleanPrivate param_enable_fast_recovery = (NetlistBooleanPrivate)(model.getPrivate("p_pcie_enable_fast_recovery"));
            //  Check for current state of variant fast recovery parameter
            if (param_enable_fast_recovery.getBooleanValue()) {
                m_enable_fast_recovery.setSelected(true);
            } else {
                m_enable_fast_recovery.setSelected(false);
            }
            //  Set enable state based on parameter state
            m_enable_fast_recovery.setEnabled(param_enable_fast_recovery.isEnabled());

            NetlistBooleanPrivate param_rate_match_fifo = (NetlistBooleanPrivate)(model.getPrivate("p_pcie_rate_match_fifo"));
            //  Check for current state of variant parameter
            if (param_rate_match_fifo.getBooleanValue())
            {
                m_rate_match_fifo.setSelected(true);
            }
            else
            {
                m_rate_match_fifo.setSelected(false);
            }
            //  Set enable state based on parameter state
            m_rate_match_fifo.setEnabled(param_rate_match_fifo.isEnabled());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    } // End of model update listener method


    /**
     * JPanel's default flow layout centres the buttons in one row, with Cancel left of Finish
     * because of the add order.
     */
    private class ButtonPanel extends JPanel
    {
        //  Buttons that close the dialog
        private JButton m_cancelBtn;
        private JButton m_acceptBtn;

        //  Button panel constructor
        ButtonPanel()
        {
            //  Create a panel with specified border
            TitledBorder tb1 = BorderFactory.createTitledBorder(
                                   BorderFactory.createEmptyBorder());
            setBorder(tb1);
            // Same wrapping as the other panels, but with a 2-pixel top margin and top padding.
            setBorder(BorderFactory.createCompoundBorder(
                          BorderFactory.createCompoundBorder(
                              BorderFactory.createEmptyBorder(2, 5, 5, 5),
                              getBorder()),
                          BorderFactory.createEmptyBorder(2, 5, 5, 5)));


            //  Button definition for Cancel
            m_cancelBtn = new JButton();
            m_cancelBtn.setText("Cancel");

            // Each button gets its own action instance. The actions hold no state of their own and
            // read the dialog's fields.
            m_cancelBtn.addActionListener(new CancelAction());

            m_acceptBtn = new JButton();
            m_acceptBtn.setText("Finish");

            m_acceptBtn.addActionListener(new FinishAction());

            add(m_cancelBtn);

            add(m_acceptBtn);

        } // End of constructor
    } //  End of button panel class

    /**
     * Undoes the dialog's edits by writing back the baseline values that init recorded, then hides
     * the dialog.
     */
    class CancelAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            try {
                System.err.println("cancel action fired...");
                // Restoring happens before hiding. Each parameter is restored on its own, and the
                // dialog is hidden even if a write throws.
                try {
                    if (original_enable_fast_recovery_value) {
                        ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_enable_fast_recovery")).setValue("1");
                    } else {
                        ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_enable_fast_recovery")).setValue("0");
                    }
                } catch(Exception exp) {
                    exp.printStackTrace();
                }

                // A failure in this write is caught by the outer catch.
                if (original_rate_match_fifo_value) {
                    ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_rate_match_fifo")).setValue("1");
                } else {
                    ((WriteablePropertyInterface)m_model.getPrivate("p_pcie_rate_match_fifo")).setValue("0");
                }

            } catch(Exception exp) {
                exp.printStackTrace();
            } finally {
                // The root pane's parent is this dialog, so this calls the overridden
                // setVisible(false). That runs init, which records the restored values as the new
                // baseline.
                ALT2GXBDialog.this.getRootPane().getParent().setVisible(false);
            }
        }
    }

    /**
     * Needs no writes of its own, because each click has already written its value to the model.
     */
    class FinishAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
           System.err.println("finish action fired...");
           // Hides the dialog through the same path as Cancel, so init records the accepted values
           // as the baseline.
           ALT2GXBDialog.this.getRootPane().getParent().setVisible(false);

        }
    }
} //  End of main class
