/*
 * A wizard page that lets the user switch IP functional simulation model generation on or off,
 * pick the model's HDL and ask for a testbench, keeping each choice as a named private in the
 * wizard's netlist privates. The host must call setSharedObjects and setWizardPrivates before
 * initialize, because initialize reads the flow manager and writes default privates straight away.
 * After that, onUpdate copies the stored "enabled", "language" and "p_pcie_testbench" values into
 * the controls. actionPerformed keeps the testbench box tied to the enable box, and onFinish
 * writes the enable and language choices back.
 */
package altera.ipbu.pci_express.sim;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.controls.WCheckBox;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.pci_express.MVCConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class SimgenPanel extends WPanel
    implements  WizardPanelInterface,
    ActionListener {

    /**
     * Enable box whose state gates both the language combo and the testbench box; onFinish saves
     * it as the "enabled" private.
     */
    private JCheckBox                 jCheckBox1                = new WCheckBox();
    /**
     * Testbench box; unlike the other controls, its private is written at once on each click
     * rather than in onFinish.
     */
    private JCheckBox                 jCheckBox2                = new WCheckBox();
    /**
     * Holds only the two strings "VHDL" and "Verilog HDL", added at the end of jbInit; onFinish
     * stores the selected string as the "language" private.
     */
    private JComboBox                 jComboBox1                = new JComboBox();
    private JLabel                    jLabel1                   = new WLabel();
    private JLabel                    jLabel2                   = new WLabel();
    private JLabel                    jLabel3                   = new WLabel();
    private TitledBorder              titledBorder1;
    private GridBagLayout             gridBagLayout1            = new GridBagLayout();
    
    
    /**
     * Set through setSharedObjects; initialize and onUpdate dereference it without a null check,
     * so it must be set before either runs.
     */
    private SharedObjectsInterface OBJBASE            = null;
    /**
     * Returned by PLUGIN_PRIVATES, so every read and write of this page's settings goes through
     * it.
     */
    private NetlistPrivateInterface  m_wizardPrivates   = null;
    
    public SimgenPanel() {
    }



    public void setSharedObjects(SharedObjectsInterface obj) {
        OBJBASE=obj;
    }

    public void setWizardPrivates(NetlistPrivateInterface wizardPrivates) {
        m_wizardPrivates = wizardPrivates;
    }

    public WPanel getPanel() {
        return this;
    }

    public void onWizardPageKeyEvent(int key) {
    }

    public void uninitialize() throws Exception {

    }

   /**
    * Each of the three interface ids the host asks for is answered with this panel itself, and any
    * other id gets null; a null id throws NullPointerException because equals is called on it.
    */
   public Object getNextGenerationObject(String id) {
        if (id.equals("BaseInterface"))
            return this;

        if (id.equals("SharedAccessInterface"))
            return this;

        if (id.equals("WizardPanelInterface"))
            return this;
        return null;
    }

    public void initialize() throws Exception {
        // The plugin task is hidden when running inside SOPC Builder or DSP Builder
        if (OBJBASE.getFlowManager().isUnderSOPCBuilder() || 
            OBJBASE.getFlowManager().isUnderDSPBuilder()) {
            ((NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).addModifyPrivate(
                new NetlistBooleanPrivate("plugin_task_visible", false, (short) 3));
        }
        else {
            ((NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).addModifyPrivate(
                new NetlistBooleanPrivate("plugin_task_visible", true, (short) 3));
        }

        // Under the host reported by isUnderSOPCBuilder, the enable flag is forced from that
        // host's generate-simulation-model setting and the language from the flow's HDL type,
        // overwriting whatever was stored before.
        if (OBJBASE.getFlowManager().isUnderSOPCBuilder()) {
            ((NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).addModifyPrivate(
                new NetlistBooleanPrivate(
                    "enabled",
                    OBJBASE.getFlowManager().getSOPCBuilderObject().isGenerateSimulationModel()));
            ((NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).addModifyPrivate(
                    new NetlistPrivate("language", OBJBASE.getFlowManager().getHdlType()));
        }
        // A language is derived only when none is stored yet, which shows up as the "unset"
        // default. A case-insensitive match on "VHDL" gives "VHDL", and any other HDL type, e.g.
        // "Verilog", falls to "Verilog HDL", so the stored value matches one of the combo's two
        // items.
        if (PLUGIN_PRIVATES().getValue("language", "unset").equals("unset")) {
            String simgenHdl;
            if (OBJBASE.getFlowManager().getHdlType().equalsIgnoreCase("VHDL")) {
                simgenHdl = "VHDL";
            }
            else {
                simgenHdl = "Verilog HDL";
            }
            ((NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).addModifyPrivate(
                    new NetlistPrivate("language", simgenHdl));
            
        }

        // A failure while building the controls is only printed, so initialize still returns
        // normally with the page possibly half built.
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds the border, wires both check boxes to this panel with distinct action commands and
     * places all controls on the grid bag layout.
     */
    private   void jbInit() throws Exception {
        titledBorder1 =
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                "IP Functional Simulation Model");
            titledBorder1.setTitleFont(DATABASE.CONTROL_FONT);
        jCheckBox1.setActionCommand("_ENABLE");
        jCheckBox1.setText("Generate Simulation Model");
        jCheckBox1.addActionListener(this);
        jCheckBox2.setText(MVCConstants.getResourceString("PCIE_Testbench.Title")); 
        jCheckBox2.setActionCommand("_TESTBENCH");
        jCheckBox2.addActionListener(this);
        setLayout(gridBagLayout1);
        jLabel1.setText("Language");
        jLabel2.setBackground(UIManager.getColor("Panel.background"));
        jLabel2.setText("<HTML>" + 
                "<P>An IP Functional Simulation Model is a cycle-accurate VHDL or Verilog model produced by the Quartus<small><sup>&reg</sup></small> II Software.  " +
                 "It allows for fast functional simulations of " + 
                 " IP using industry-standard VHDL and Verilog simulators.<br>" + 
                 "<P>You may only use these simulation model output files for simulation purposes and expressly not for" + 
                 " synthesis or any other purposes. Using these models for synthesis will create a non-functional design.<br>" +
                 "<P>" + MVCConstants.getResourceString("PCIE_Testbench.Description")); 
        jLabel2.setFont(DATABASE.CONTROL_FONT);
        // The action command is set, but this panel is not added as the combo's listener, so a
        // language change is saved only when onFinish runs.
        jComboBox1.setActionCommand("_LANGUAGE");
        jComboBox1.setFont(DATABASE.CONTROL_FONT);
        setBorder(titledBorder1);
        setMinimumSize(new Dimension(439, 320));
        setPreferredSize(new Dimension(440, 320));
        // Both check boxes occupy cell (0,0) spanning three columns, this one anchored west and
        // the next one east, so they share a single row at opposite sides.
        add(jCheckBox1,
            new GridBagConstraints(0,
                0,
                3,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(15, 18, 0, 30),
                0,
                0));
        add(jCheckBox2,
                new GridBagConstraints(0,
                        0,
                        3,
                        1,
                        0.0,
                        0.0,
                        GridBagConstraints.EAST,
                        GridBagConstraints.NONE,
                        new Insets(15, 25, 0, 18),
                        0,
                        0));
        add(jLabel1,
            new GridBagConstraints(0,
                1,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(12, 23, 0, 0),
                37,
                7));
        // The combo shares cell (0,1) with the Language label; its left inset of 90 pushes it
        // clear of the label, and weightx 1.0 with horizontal fill lets it stretch to the right
        // edge.
        add(jComboBox1,
            new GridBagConstraints(0,
                1,
                1,
                1,
                1.0,
                0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                new Insets(14, 90, 0, 18),
                5,
                0));
        // The description at row 2 gets weighty 1.0, so it absorbs the leftover vertical space of
        // the 320-pixel-high panel.
        add(jLabel2,
            new GridBagConstraints(0,
                2,
                3,
                1,
                1.0,
                1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                new Insets(17, 18, 0, 13),
                0,
                15));
        jComboBox1.addItem("VHDL");
        jComboBox1.addItem("Verilog HDL");

    }

    public void onCancel() {
    }

    /**
     * A missing "enabled" reads as false, and a missing language falls back to the flow's HDL
     * type, mapped onto the combo's two items exactly as initialize maps it.
     */
    public void onUpdate() {
        jCheckBox1.setSelected(PLUGIN_PRIVATES().getBooleanValue("enabled", false));
        // The combo and the testbench box are usable only while the enable box is checked.
        jComboBox1.setEnabled(jCheckBox1.isSelected());
        String value = PLUGIN_PRIVATES().getValue("language", OBJBASE.getFlowManager().getHdlType());
        if (value.equalsIgnoreCase("VHDL")) {
           jComboBox1.setSelectedItem("VHDL");
        }
        else {
            jComboBox1.setSelectedItem("Verilog HDL");
        }
        jCheckBox2.setSelected(PLUGIN_PRIVATES().getBooleanValue("p_pcie_testbench", false));
        jCheckBox2.setEnabled( jCheckBox1.isSelected());
    }

    /**
     * Only the enable state and language are written here, because actionPerformed has already
     * stored the testbench flag; it always returns true, so this page never blocks finishing.
     */
    public boolean onFinish() {
        NetlistPrivate enablePrivate =
            new NetlistBooleanPrivate("enabled", jCheckBox1.isSelected());
        ((NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).addModifyPrivate(enablePrivate);
        NetlistPrivate languagePrivate =
            new NetlistPrivate("language", (String)jComboBox1.getSelectedItem());
        ((NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).addModifyPrivate(languagePrivate);
        return true;
    }

    /**
     * Handles clicks from both check boxes, told apart by their action commands "_ENABLE" and
     * "_TESTBENCH".
     */
    public void actionPerformed(ActionEvent ae) {
        String command = ae.getActionCommand();
        // The testbench cannot be generated without the simulation model
        if (jCheckBox1.isSelected() == false) {
            jCheckBox2.setSelected(false);
            ((NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).addModifyPrivate(
            new NetlistBooleanPrivate("p_pcie_testbench", false));
        }
        // Re-run on every enable click so the dependent controls grey out or come back at once.
        if (command.equals("_ENABLE")) {
            jComboBox1.setEnabled(jCheckBox1.isSelected());
            jCheckBox2.setEnabled(jCheckBox1.isSelected());
        }
        // Mirrors the testbench box into "p_pcie_testbench" immediately; if the enable box is off,
        // the box was just cleared above, so the flag ends up false.
        if (command.equals("_TESTBENCH")) {
            if (jCheckBox2.isSelected()) {
                ((NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).addModifyPrivate(
                    new NetlistBooleanPrivate("p_pcie_testbench", true));
            } else {
                ((NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).addModifyPrivate(
                new NetlistBooleanPrivate("p_pcie_testbench", false));                
            }
        }
    }

    /**
     * Every write casts this to NetlistWriteablePrivateInterface, so the object given to
     * setWizardPrivates must implement that interface or a ClassCastException follows.
     */
    protected NetlistPrivateInterface PLUGIN_PRIVATES() {
        return m_wizardPrivates;
    }

    public String getName() {
        return "IP Functional Simulation Model";
    }
}
