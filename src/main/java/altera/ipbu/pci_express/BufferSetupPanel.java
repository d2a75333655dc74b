/*
 * Builds and runs a wizard page that edits the PCI Express buffer, channel and performance
 * settings held in a shared netlist model. setSharedObjects must come first, because initialize
 * reads the model from it. initialize then builds two side-by-side columns of labelled combo boxes
 * and a checkbox, subscribes to the model, and fills the controls through modelUpdated. Data moves
 * both ways: modelUpdated copies each private's range, value and enabled state into its control,
 * and actionPerformed writes the user's choice back as a trimmed string, picked by the control's
 * action command. Action listeners are attached only after a fill, and onUpdate detaches them
 * around its own fill, so repopulating controls does not echo values back into the model.
 */
package altera.ipbu.pci_express;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.controls.WCheckBox;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.model.ContinuousRange;
import altera.ipbu.flowbase.netlist.model.DiscreteRange;
import altera.ipbu.flowbase.netlist.model.MVCModel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.border.TitledBorder;

/**
 * Serves as its own model listener and action listener, so one instance receives both model
 * notifications and user edits; controls are matched to privates only through their action command
 * strings, which are found again by scanning the component tree built in initialize.
 */
public class BufferSetupPanel
    extends WPanel
    implements WizardPanelInterface, ModelListener, ActionListener {

    /**
     * Supplies the model; setSharedObjects must set it before initialize or uninitialize runs,
     * since both dereference it.
     */
    protected SharedObjectsInterface OBJBASE = null;
    /**
     * Set by initialize; actionPerformed reads and writes privates through it and checks
     * isNotifying on it.
     */
    protected MVCModel m_model = null;

    /**
     * Layout cursor reused while building: its gridy keeps rising across child_1 and the nested
     * panels, and it is replaced by a fresh instance before the right column is built.
     */
    protected GridBagConstraints myLayoutConstraints = null;
    /**
     * Places each nested titled panel inside child_1, taking its row from the cursor so nested
     * panels follow the plain rows in order.
     */
    protected GridBagConstraints theLayoutConstraints = null;

    /**
     * Outer container holding child_1 in column 0 and child_2 in column 1.
     */
    private WPanel pcie_parent_panel;

    /**
     * Left column: the payload size and channel count rows, then the arbitration and retry
     * sub-panels.
     */
    private WPanel pcie_child_1_panel;

    /**
     * Holds the low priority channel combo; it is scanned on its own because getComponents on
     * child_1 returns only direct children.
     */
    private WPanel pcie_virtual_channel_arb_panel;

    /**
     * Holds the auto-configure checkbox and the retry buffer size and FIFO depth combos.
     */
    private WPanel pcie_retry_buffer_options_panel;
    private WCheckBox m_auto_config_retry_buffer_options;

    /**
     * Right column: the performance panel on top and the rx buffer panel below it.
     */
    private WPanel pcie_child_2_panel;

    private WPanel pcie_performance_panel;

    /**
     * Built with the model in initialize and told to refresh itself at the end of each
     * modelUpdated.
     */
    private RxBuffer pcie_rx_buffer_space_allocation_panel;

    private WLabel m_max_payload_size_label;
    private JComboBox m_max_payload_size_combo;

    private WLabel m_num_virtual_channels_label;
    private JComboBox m_num_virtual_channels_combo;

    private WLabel m_target_perf_for_label;
    private WLabel m_initiator_perf_for_label;
    /**
     * Unlike the left column, these combos sit in column 1 beside their labels rather than sharing
     * a cell with them.
     */
    private JComboBox m_target_perf_for_combo;
    private JComboBox m_initiator_perf_for_combo;


    /**
     * Parallel lists filled by AddToComboList: position i in each holds the label text, the action
     * command and the default selection of combo i.
     */
    List comboLabelList = new List() ;
    List comboResourceIDList = new List() ;

    /**
     * An empty entry means no explicit default, leaving the combo on its first item.
     */
    List defaultComboSelectionList = new List() ;

    /**
     * Maps the decimal string of a combo index, such as "3", to the Vector of padded items for
     * that combo.
     */
    Hashtable hstcomboValues = new Hashtable() ;
    /**
     * Number of combos registered so far; it is also the next free index and the loop bound for
     * placing combos and measuring labels.
     */
    int comboCount ;

    /**
     * Scratch references to the most recently created combo and label during layout.
     */
    private JComboBox mycomboBox ;
    private WLabel mywlabel;

    public BufferSetupPanel() {
        super();
    }

    /**
     * Ignores the passed privates; every value comes from the model obtained in initialize.
     */
    public void setWizardPrivates(final NetlistPrivateInterface netPrvt) {

    }

    /**
     * Lets the wizard finish every time; actionPerformed has already written each change to the
     * model.
     */
    public boolean onFinish() {
        return true;
    }
    public void onCancel() {
    }

    /**
     * Refreshes every control from m_model with action listeners detached, then reattaches them.
     * Detaching matters because refilling and reselecting combos can fire action events, and this
     * path does not rely on the isNotifying guard in actionPerformed, so each transient selection
     * would otherwise be written back. Each panel is scanned on its own because getComponents
     * lists only direct children.
     */
    public void onUpdate() {

        JComboBox jcmbBox = null;

        // remove action listener
        Component[] components = pcie_child_1_panel.getComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JComboBox) {
                jcmbBox = (JComboBox)components[i];
                jcmbBox.removeActionListener(this);
            }
        }

        components = null;
        components = pcie_virtual_channel_arb_panel.getComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JComboBox) {
                jcmbBox = (JComboBox)components[i];
                jcmbBox.removeActionListener(this);
            }
        }

        // The checkbox is not a JComboBox, so the scans skip it and it is detached by name.
        m_auto_config_retry_buffer_options.removeActionListener(this);

        components = null;
        components = pcie_retry_buffer_options_panel.getComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JComboBox) {
                jcmbBox = (JComboBox)components[i];
                jcmbBox.removeActionListener(this);
            }
        }

        components = null;
        components = pcie_child_2_panel.getComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JComboBox) {
                jcmbBox = (JComboBox)components[i];
                jcmbBox.removeActionListener(this);
            }
        }

        components = null;
        components = pcie_performance_panel.getComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JComboBox) {
                jcmbBox = (JComboBox)components[i];
                jcmbBox.removeActionListener(this);
            }
        }

        // update
        modelUpdated(m_model);

        // add back action listnter
        JComboBox jcmbBox1 = null;

        // Reattaches in the same panel order; a combo left without a listener would stop writing
        // its changes to the model.
        Component[] components1 = pcie_child_1_panel.getComponents();

        for (int i = 0; i < components1.length; i++) {
            if (components1[i] instanceof JComboBox) {
                jcmbBox1 = (JComboBox)components1[i];
                jcmbBox1.addActionListener(this);
            }
        }

        components1 = null;
        components1 = pcie_virtual_channel_arb_panel.getComponents();

        for (int i = 0; i < components1.length; i++) {
            if (components1[i] instanceof JComboBox) {
                jcmbBox1 = (JComboBox)components1[i];
                jcmbBox1.addActionListener(this);
            }
        }

        // Reattached by name for the same reason it was detached by name.
        m_auto_config_retry_buffer_options.addActionListener(this);

        components1 = null;
        components1 = pcie_retry_buffer_options_panel.getComponents();

        for (int i = 0; i < components1.length; i++) {
            if (components1[i] instanceof JComboBox) {
                jcmbBox1 = (JComboBox)components1[i];
                jcmbBox1.addActionListener(this);
            }
        }

        components1 = null;
        components1 = pcie_child_2_panel.getComponents();

        for (int i = 0; i < components1.length; i++) {
            if (components1[i] instanceof JComboBox) {
                jcmbBox1 = (JComboBox)components1[i];
                jcmbBox1.addActionListener(this);
            }
        }

        components1 = null;
        components1 = pcie_performance_panel.getComponents();

        for (int i = 0; i < components1.length; i++) {
            if (components1[i] instanceof JComboBox) {
                jcmbBox1 = (JComboBox)components1[i];
                jcmbBox1.addActionListener(this);
            }
        }
    }
    /**
     * Key events on the page are ignored.
     */
    public void onWizardPageKeyEvent(final int keyCode) {
    }

    /**
     * The page is its own panel.
     */
    public WPanel getPanel() {
        return this;
    }

    /**
     * Must run after setSharedObjects. Registers five combos for the left column in a fixed order,
     * lays them out, builds the right column, subscribes to the model, fills all controls through
     * modelUpdated, and only then adds action listeners so the first fill is not written back.
     */
    public void initialize() throws Exception {
        m_model = (MVCModel)OBJBASE.getModel();

        pcie_parent_panel = new WPanel();
        pcie_parent_panel.setLayout(new GridBagLayout());

        pcie_child_1_panel = new WPanel();
        pcie_child_1_panel.setLayout(new GridBagLayout());
        myLayoutConstraints = null;
        myLayoutConstraints = new GridBagConstraints();
        myLayoutConstraints.gridx = 0;
        myLayoutConstraints.gridy = 0;
        myLayoutConstraints.weightx = 1.0f;
        myLayoutConstraints.weighty = 1.0f;
        myLayoutConstraints.anchor = GridBagConstraints.WEST;

//      Max Payload Size
        String[] sValues = MVCConstants.MAX_PAYLOAD_SIZES ;
        Vector vValues = new Vector(sValues.length) ;
        for (int i=0; i< sValues.length; i++) {
            vValues.addElement("    "+sValues[i]+"    ");
        }
        // The same resource string serves as label and action command, and the default must carry
        // the same padding as the items or setSelectedItem will not match it.
        AddToComboList(
            MVCConstants.getResourceString("PCIE_Maximum_Payload_Size") ,
            vValues ,
            MVCConstants.getResourceString("PCIE_Maximum_Payload_Size"),
            true ,
            "    256 Bytes    "
        ) ;

//      Number of Virtual Channels
        Vector vValues1 = new Vector(4) ;
        // Starts with items 1 to 4; modelUpdated replaces them with the model's min to max range
        // when the private has one.
        for (int i=1; i< 5 ; i++) {
            vValues1.addElement("    "+i+"    ");
        }
        AddToComboList(
            MVCConstants.getResourceString("PCIE_Number_Virtual_Channels") ,
            vValues1 ,
            MVCConstants.getResourceString("PCIE_Number_Virtual_Channels"),
            true ,
            "    1    "
        ) ;

//      Number of Low Priority Virtual Channels
        Vector vValues2 = new Vector(1) ;
        // Starts with items 0 and 1; modelUpdated rebuilds this list so that 0 shows as None and 1
        // is left out.
        for (int i=0; i< 2 ; i++) {
            vValues2.addElement("    "+i+"    ");
        }
        AddToComboList(
            MVCConstants.getResourceString("PCIE_Low_Priority_Virtual_Channels") ,
            vValues2 ,
            MVCConstants.getResourceString("PCIE_Low_Priority_Virtual_Channels"),
            true ,
            "    0    "
        ) ;

//      Retry Buffer Options
        String[] sValues3 = MVCConstants.RETRY_BUFFER_OPTIONS ;
        Vector vValues3 = new Vector(sValues3.length) ;
        for (int i=0; i< sValues3.length; i++) {
            vValues3.addElement("    "+sValues3[i]+"    ");
        }

        AddToComboList(
            MVCConstants.getResourceString("PCIE_Retry_Buffer_Size") ,
            vValues3 ,
            MVCConstants.getResourceString("PCIE_Retry_Buffer_Size"),
            true ,
            "    1 KByte    "
        ) ;

        // The FIFO depths are ints, so string concatenation produces the padded text, for example
        // 128 becomes "    128    ".
        int[] sValues4 = MVCConstants.RETRY_FIFO_OPTIONS ;
        Vector vValues4 = new Vector(sValues4.length) ;
        for (int i=0; i< sValues4.length; i++) {
            vValues4.addElement("    "+sValues4[i]+"    ");
        }

        AddToComboList(
            MVCConstants.getResourceString("PCIE_Retry_FIFO_Depth") ,
            vValues4 ,
            MVCConstants.getResourceString("PCIE_Retry_FIFO_Depth"),
            true ,
            "    128    "
        ) ;

        // Places the registered combos by index, so the branches depend on registration order: 0
        // and 1 go straight into child_1, 2 goes into the arbitration panel, and 3 takes both 3
        // and 4 into the retry panel. Traced with the five entries: rows 0 and 1 hold plain pairs,
        // the arbitration panel takes row 2, the cursor then moves to 4 for the checkbox and to 5
        // and 6 for the two retry combos, and the retry panel lands in row 6 of child_1.
        for(int i=0; i<comboCount ; i++){
            // Row 0 is used as first set up; each later combo moves the cursor down one row before
            // it is placed.
            if (i > 0){
                myLayoutConstraints.gridy++;
            }
            if(i == 2){ //Virtual channel arbitration
                theLayoutConstraints = null;
                theLayoutConstraints = new GridBagConstraints();
                theLayoutConstraints.gridx = 0;
                theLayoutConstraints.gridy = 0;
                theLayoutConstraints.weightx = 1.0f;
                theLayoutConstraints.weighty = 1.0f;
                theLayoutConstraints.anchor = GridBagConstraints.WEST;

                pcie_virtual_channel_arb_panel =  new WPanel();
                pcie_virtual_channel_arb_panel .setLayout(new GridBagLayout());
                TitledBorder tb2 = BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(),
                    MVCConstants.getResourceString("PCIE_Virtual_Channel_Arbitration.Title"));
                tb2.setTitleFont(getFont());
                pcie_virtual_channel_arb_panel .setBorder(tb2);

                // The label and combo share one grid cell; the combo's left inset of widest label
                // width plus 15 pushes it past any label so all combos line up.
                myLayoutConstraints.insets = new Insets(0, 5, 0, 0);
                mywlabel = new WLabel(comboLabelList.getItem(i));
                pcie_virtual_channel_arb_panel .add(mywlabel, myLayoutConstraints);
                myLayoutConstraints.insets = new Insets(10, getOptimumLabelwidth()+ 15, 10, 0);
                // The stored Vector becomes the combo's item list, so modelUpdated's
                // removeAllItems also empties it.
                mycomboBox = new JComboBox((Vector) hstcomboValues.get(Integer.toString(i)));
                if (!defaultComboSelectionList.getItem(i).equals("")) {
                    mycomboBox.setSelectedItem((defaultComboSelectionList.getItem(i)));
                }
                // This action command links the combo to its private: modelUpdated finds the combo
                // by it and actionPerformed dispatches on it.
                mycomboBox.setActionCommand(comboResourceIDList.getItem(i));
                pcie_virtual_channel_arb_panel .add(mycomboBox, myLayoutConstraints);
                // Gives the nested panel the current row and then advances the cursor, since the
                // postfix increment yields the old value.
                theLayoutConstraints.gridy = myLayoutConstraints.gridy++;
                theLayoutConstraints.fill = GridBagConstraints.BOTH;
                pcie_child_1_panel.add(pcie_virtual_channel_arb_panel, theLayoutConstraints);

            }else if(i == 3){ //Retry Buffer Options

                theLayoutConstraints = null;
                theLayoutConstraints = new GridBagConstraints();
                theLayoutConstraints.gridx = 0;
                theLayoutConstraints.gridy = 0;
                theLayoutConstraints.weightx = 1.0f;
                theLayoutConstraints.weighty = 1.0f;
                theLayoutConstraints.anchor = GridBagConstraints.WEST;
                theLayoutConstraints.fill = GridBagConstraints.BOTH;
                pcie_retry_buffer_options_panel =  new WPanel();
                pcie_retry_buffer_options_panel.setLayout(new GridBagLayout());
                TitledBorder tb3 = BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(),
                    MVCConstants.getResourceString(
                        "PCIE_Retry_Buffer_Options.Title"));
                tb3.setTitleFont(getFont());
                pcie_retry_buffer_options_panel.setBorder(tb3);
                // Starts unchecked; modelUpdated sets it from the auto-configure private.
                m_auto_config_retry_buffer_options =
                    new WCheckBox(
                        MVCConstants
                            .getResourceString(
                                "PCIE_Auto_Configure_Retry_Buffer_Options"),
                        false);
                // The checkbox's action command is its label resource string, which
                // actionPerformed matches to the auto-configure private.
                m_auto_config_retry_buffer_options.setActionCommand(
                    MVCConstants
                        .getResourceString(
                            "PCIE_Auto_Configure_Retry_Buffer_Options"));
                myLayoutConstraints.insets = new Insets(0, 5, 0, 0);
                pcie_retry_buffer_options_panel.add(m_auto_config_retry_buffer_options, myLayoutConstraints);
                // Moves below the checkbox for the retry buffer size pair.
                myLayoutConstraints.gridy++;
                myLayoutConstraints.insets = new Insets(10, 15, 0, 0);
                mywlabel = new WLabel(comboLabelList.getItem(i));
                pcie_retry_buffer_options_panel .add(mywlabel, myLayoutConstraints);
                myLayoutConstraints.insets = new Insets(10, getOptimumLabelwidth() +15, 0, 10);
                mycomboBox = new JComboBox((Vector) hstcomboValues.get(Integer.toString(i)));
                if (!defaultComboSelectionList.getItem(i).equals("")) {
                    mycomboBox.setSelectedItem((defaultComboSelectionList.getItem(i)));
                }
                mycomboBox.setActionCommand(comboResourceIDList.getItem(i));
                pcie_retry_buffer_options_panel .add(mycomboBox, myLayoutConstraints);
                // Advances the loop index itself so the FIFO depth entry at index 4 is placed in
                // this panel too, and the loop's own increment then steps past it; this branch
                // therefore needs an entry at i+1.
                i++;
                myLayoutConstraints.gridy++;
                myLayoutConstraints.insets = new Insets(0, 15, 0, 0);
                mywlabel = new WLabel(comboLabelList.getItem(i));
                pcie_retry_buffer_options_panel .add(mywlabel, myLayoutConstraints);
                myLayoutConstraints.insets = new Insets(10, getOptimumLabelwidth() +15, 10, 10);
                mycomboBox = new JComboBox((Vector) hstcomboValues.get(Integer.toString(i)));
                if (!defaultComboSelectionList.getItem(i).equals("")) {
                    mycomboBox.setSelectedItem((defaultComboSelectionList.getItem(i)));
                }
                mycomboBox.setActionCommand(comboResourceIDList.getItem(i));
                pcie_retry_buffer_options_panel .add(mycomboBox, myLayoutConstraints);
                // The tab label is added to the FIFO combo's cell with a 30 pixel top inset, which
                // enlarges that cell.
                myLayoutConstraints.insets = new Insets(30, 10, 0, 0);
                WLabel dummy_label_2 = new WLabel("\t");
                pcie_retry_buffer_options_panel.add(dummy_label_2, myLayoutConstraints);

                theLayoutConstraints.gridy = myLayoutConstraints.gridy++;
                theLayoutConstraints.fill = GridBagConstraints.BOTH;
                pcie_child_1_panel.add(pcie_retry_buffer_options_panel, theLayoutConstraints);
            }else{
                // The first plain row gets no bottom inset; later plain rows get 15 pixels below
                // them.
                if (i > 0) myLayoutConstraints.insets = new Insets(10, 10, 15, 0);
                else  myLayoutConstraints.insets = new Insets(10, 10, 0, 0);
                mywlabel = new WLabel(comboLabelList.getItem(i));
                pcie_child_1_panel.add(mywlabel, myLayoutConstraints);
                // Same shared-cell alignment as in the nested panels, with 20 pixels past the
                // widest label.
                if (i > 0) myLayoutConstraints.insets = new Insets(10,getOptimumLabelwidth()+ 20, 15, 0);
                else  myLayoutConstraints.insets = new Insets(10,getOptimumLabelwidth()+ 20, 0, 0);
                mycomboBox = new JComboBox((Vector) hstcomboValues.get(Integer.toString(i)));
                if (!defaultComboSelectionList.getItem(i).equals("")) {
                    mycomboBox.setSelectedItem((defaultComboSelectionList.getItem(i)));
                }
                mycomboBox.setActionCommand(comboResourceIDList.getItem(i));
                pcie_child_1_panel.add(mycomboBox,myLayoutConstraints);
            }
        }

        // Right column, titled for rx buffer space allocation.
        pcie_child_2_panel = new WPanel();
        pcie_child_2_panel.setLayout(new GridBagLayout());
        TitledBorder tb = BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),
            MVCConstants.getResourceString(
                    "PCIE_Rx_Buffer_Space_Allocation.Title"));

        tb.setTitleFont(getFont());
        pcie_child_2_panel.setBorder(tb);

        // A fresh constraints object keeps the left column's high gridy and last insets out of the
        // right column.
        myLayoutConstraints = null;
        myLayoutConstraints = new GridBagConstraints();
        myLayoutConstraints.gridx = 0;
        myLayoutConstraints.gridy = 0;
        myLayoutConstraints.weightx = 1.0f;
        myLayoutConstraints.weighty = 1.0f;
        myLayoutConstraints.anchor = GridBagConstraints.WEST;

        //Performance option panel
        pcie_performance_panel = new WPanel();
        // Labels go in column 0 and combos in column 1 here, so no label-width inset is needed.
        pcie_performance_panel.setLayout(new GridBagLayout());
        myLayoutConstraints.insets = new Insets(5, 5, 0, 0);
        m_target_perf_for_label =
            new WLabel(
                MVCConstants
                    .getResourceString(
                        "PCIE_Target_Performance"));
        pcie_performance_panel.add(
            m_target_perf_for_label,
            myLayoutConstraints);
            myLayoutConstraints.gridx++;

        String[] sValues5 = MVCConstants.RX_PERFORMANCE_OPTIONS;
        // Each performance combo gets its own Vector even though both lists come from the same
        // options: a JComboBox built from a Vector keeps it as its item list, so a shared one
        // would let removeAllItems on one combo empty the other.
        Vector vValues5 = new Vector(sValues5.length);
        for (int i = 0; i < sValues5.length; i++){
          vValues5.addElement("    " + sValues5[i] + "    ");
        }

        m_target_perf_for_combo = new JComboBox(vValues5);
        // Its action command is the label resource string, used later by findCombo and
        // actionPerformed.
        m_target_perf_for_combo.setActionCommand(MVCConstants.getResourceString("PCIE_Target_Performance"));
        pcie_performance_panel.add(m_target_perf_for_combo, myLayoutConstraints);
        myLayoutConstraints.gridx = 0;
        myLayoutConstraints.gridy++;
        myLayoutConstraints.insets = new Insets(5, 5, 0, 0);
        m_initiator_perf_for_label = new WLabel(MVCConstants.getResourceString("PCIE_Initiator_Performance"));
        pcie_performance_panel.add(m_initiator_perf_for_label, myLayoutConstraints);
        myLayoutConstraints.gridx++;
        String[] sValues6 = MVCConstants.RX_PERFORMANCE_OPTIONS;
        Vector vValues6 = new Vector(sValues6.length);
        for (int i = 0; i < sValues6.length; i++){
          vValues6.addElement("    " + sValues6[i] + "    ");
        }

        m_initiator_perf_for_combo = new JComboBox(vValues6);
        m_initiator_perf_for_combo.setActionCommand(MVCConstants.getResourceString("PCIE_Initiator_Performance"));
        pcie_performance_panel.add(m_initiator_perf_for_combo, myLayoutConstraints);

        // Performance panel in row 0 of child_2, filling its cell.
        myLayoutConstraints.insets = new Insets(0, 5, 0, 0);
        myLayoutConstraints.fill = GridBagConstraints.BOTH;
        myLayoutConstraints.gridx = 0;
        pcie_child_2_panel.add(pcie_performance_panel,myLayoutConstraints);
        //Rx Buffer allocation option panel
        myLayoutConstraints.gridy++;
        myLayoutConstraints.insets = new Insets(0, 5, 0, 0);

        // Rx buffer panel in the next row; modelUpdated asks it to refresh at the end of each
        // pass.
        pcie_rx_buffer_space_allocation_panel = new RxBuffer(m_model, 0);
        myLayoutConstraints.fill = GridBagConstraints.BOTH;
        pcie_child_2_panel.add(
            pcie_rx_buffer_space_allocation_panel,
            myLayoutConstraints);

        // child_1 goes in column 0 and child_2 in column 1, both filling their cells with equal
        // weight.
        GridBagConstraints parentLayoutConstraints = new GridBagConstraints();
        parentLayoutConstraints.gridx = 0;
        parentLayoutConstraints.gridy = 0;
        parentLayoutConstraints.weightx = 1.0f;
        parentLayoutConstraints.weighty = 1.0f;
        parentLayoutConstraints.anchor = GridBagConstraints.WEST;
        parentLayoutConstraints.fill = GridBagConstraints.BOTH;
        pcie_parent_panel.add(pcie_child_1_panel, parentLayoutConstraints);
        parentLayoutConstraints.gridx++;
        pcie_parent_panel.add(pcie_child_2_panel, parentLayoutConstraints);

        this.add(pcie_parent_panel);

        // Subscribing before the first fill lets later model changes reach modelUpdated;
        // uninitialize removes this same registration.
        OBJBASE.getModel().addModelListener(this);

        // Replaces the starting items and defaults with the model's ranges, values and enabled
        // states.
        modelUpdated(OBJBASE.getModel());

        //set action listner after update
        JComboBox jcmbBox = null;

        Component[] components = pcie_child_1_panel.getComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JComboBox) {
                jcmbBox = (JComboBox)components[i];
                jcmbBox.addActionListener(this);
            }
        }

        components = null;
        components = pcie_virtual_channel_arb_panel.getComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JComboBox) {
                jcmbBox = (JComboBox)components[i];
                jcmbBox.addActionListener(this);
            }
        }

        // The checkbox is attached by name since the combo scans skip it.
        m_auto_config_retry_buffer_options.addActionListener(this);

        components = null;
        components = pcie_retry_buffer_options_panel.getComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JComboBox) {
                jcmbBox = (JComboBox)components[i];
                jcmbBox.addActionListener(this);
            }
        }

        components = null;
        components = pcie_child_2_panel.getComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JComboBox) {
                jcmbBox = (JComboBox)components[i];
                jcmbBox.addActionListener(this);
            }
        }

        components = null;
        components = pcie_performance_panel.getComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JComboBox) {
                jcmbBox = (JComboBox)components[i];
                jcmbBox.addActionListener(this);
            }
        }
    }

    /**
     * Stops model notifications, undoing the registration made in initialize.
     */
    public void uninitialize() throws Exception {
        OBJBASE.getModel().removeModelListener(this);
    }
    public void setSharedObjects(final SharedObjectsInterface share) {
        OBJBASE = share;
    }

    /**
     * Returns this page whatever id is passed.
     */
    public Object getNextGenerationObject(final String id) {
        return this;
    }

    @Override
    public String getName() {
        return MVCConstants.getResourceString("BufferSetup.text", "System Settings");
    }

    /**
     * Builds a throwaway label for each registered combo label and returns the largest preferred
     * width, for example 120, 180 and 95 give 180; the result is 0 when no combos are registered.
     * initialize uses it as a left inset so combos clear the widest label in a shared cell, and it
     * is recomputed on every call.
     */
    private int getOptimumLabelwidth() {
        int returnwidth = 0;
        for (int i = 0; i < comboCount; i++) {
            WLabel mywlabel = new WLabel(comboLabelList.getItem(i));
            if (mywlabel.getPreferredSize().width > returnwidth) {
                returnwidth = mywlabel.getPreferredSize().width;
            }
        }
        return returnwidth ;
    }

    /**
     * Appends one combo's label, command and default to the parallel lists, stores its items under
     * the current index and then advances comboCount; for example the third call stores under "2"
     * and leaves comboCount at 3. Call order fixes each combo's index, which the layout loop in
     * initialize depends on.
     */
    private void AddToComboList(
        final String passedButtonLabel,
        final Vector vValues,
        final String sResourceID,
        final boolean passedEnabled,
        final String defaultSelection) {

        comboLabelList.add(passedButtonLabel);
        hstcomboValues.put(Integer.toString(comboCount), vValues);
        defaultComboSelectionList.add(defaultSelection) ;
        comboResourceIDList.add(sResourceID) ;
        comboCount += 1;
    }

    /**
     * Returns the first direct child combo whose action command equals the given text, or null;
     * nested panels are not searched, so callers pass the panel that holds the combo directly.
     */
    private JComboBox findCombo(final Container c, final String actionCommand) {
        Component[] components = c.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JComboBox
                && ((JComboBox) components[i]).getActionCommand().equals(actionCommand)) {
                return (JComboBox) components[i];
            }
        }
        return null;
    }

    /**
     * Makes two passes over direct children: the first finds the widest preferred width among the
     * combos, and the second sets each combo's preferred size to that width with its own preferred
     * height. For example, widths 90 and 140 set both to 140. Returns the width, or 0 when the
     * container holds no combos.
     */
    private int AdjustComboSize(final Container c) {
        JComboBox jcmbBox = null;
        WLabel wlabel = null;
        int comboSize = 0;

        Component[] components = c.getComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JComboBox) {
                jcmbBox = (JComboBox) components[i];
                if (comboSize < jcmbBox.getPreferredSize().width)
                    comboSize = jcmbBox.getPreferredSize().width;
            }
        }

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JComboBox) {
                jcmbBox = (JComboBox) components[i];
                Dimension dim = new Dimension(comboSize, jcmbBox.getPreferredSize().height);
                jcmbBox.setPreferredSize(dim);
            }
        }

        return comboSize;
    }

    /**
     * Copies each private into its control in a fixed order. When a private has a range, the
     * combo's items are rebuilt from it; then the padded value is selected and the enabled state
     * is copied. Any exception, such as a range failing its cast, is printed and skips every later
     * update, including the rx buffer panel, but updateUI still runs.
     */
    public void modelUpdated(final ModelBaseClass model) {
        try {
            JComboBox jcmbBox = null;
            //MAXIMUM_PAYLOAD_SIZE
            NetlistPrivate param_max_payload_size =
                model.getPrivate("p_pcie_max_payload_size");
            if (param_max_payload_size.hasRange()) {
                DiscreteRange range =
                    (DiscreteRange) param_max_payload_size.getRange();
                Component[] components =
                    pcie_child_1_panel.getComponents();
                // This scan picks the combo to refill; findCombo then looks it up again by the
                // same command for the selection step, which runs even when the private has no
                // range.
                for (int i = 0; i < components.length; i++) {
                    if (components[i] instanceof JComboBox) {
                        jcmbBox = (JComboBox) components[i];
                        if (jcmbBox
                            .getActionCommand()
                            .equals(
                                MVCConstants.getResourceString(
                                    "PCIE_Maximum_Payload_Size"))) {
                            break;
                        }
                    }
                }

                // Each valid value is added between four spaces on each side, matching the padding
                // used when selecting.
                jcmbBox.removeAllItems();
                String[] items = range.getValidValues();
                for (int i = 0; i < items.length; i++) {
                    jcmbBox.addItem("    " + items[i] + "    ");
                }
            }
            jcmbBox = findCombo(pcie_child_1_panel, MVCConstants.getResourceString("PCIE_Maximum_Payload_Size"));
            // setSelectedItem only selects an item that is present, so a value missing from the
            // list leaves the combo's current selection unchanged.
            jcmbBox.setSelectedItem(
                "    " + param_max_payload_size.getValue() + "    ");
            jcmbBox.setEnabled(param_max_payload_size.isEnabled());

            // NUM_VIRTUAL_CHANNELS
            NetlistPrivate param_virtual_channels =
                model.getPrivate("p_pcie_virutal_channels");
            if (param_virtual_channels.hasRange()) {
                ContinuousRange range =
                    (ContinuousRange) param_virtual_channels.getRange();
                Component[] components =
                    pcie_child_1_panel.getComponents();
                for (int i = 0; i < components.length; i++) {
                    if (components[i] instanceof JComboBox) {
                        jcmbBox = (JComboBox) components[i];
                        if (jcmbBox
                            .getActionCommand()
                            .equals(
                                MVCConstants.getResourceString(
                                    "PCIE_Number_Virtual_Channels"))) {
                            break;
                        }
                    }
                }

                jcmbBox.removeAllItems();
                // The continuous range becomes every integer from min to max inclusive, for
                // example min 1 and max 4 give items 1, 2, 3 and 4; the bounds are parsed as
                // decimal integers, so a non-numeric bound throws and ends the update.
                for (int i = Integer.parseInt(range.getMinValue()); i <= Integer.parseInt(range.getMaxValue()); i++) {
                    jcmbBox.addItem("    " + i + "    ");
                }
            }
            jcmbBox = findCombo(pcie_child_1_panel, MVCConstants.getResourceString("PCIE_Number_Virtual_Channels"));
            jcmbBox.setSelectedItem(
                "    " + param_virtual_channels.getValue() + "    ");
            jcmbBox.setEnabled(param_virtual_channels.isEnabled());

			// low priority virtual channel
            NetlistPrivate param_low_priority_vc =
                model.getPrivate(
                    "p_pcie_low_priority_virtual_channels");
            if (param_low_priority_vc.hasRange()) {
                ContinuousRange range =
                    (ContinuousRange)
                        param_low_priority_vc.getRange();
                Component[] components =
                    pcie_virtual_channel_arb_panel.getComponents();
                for (int i = 0; i < components.length; i++) {
                    if (components[i] instanceof JComboBox) {
                        jcmbBox = (JComboBox) components[i];
                        if (jcmbBox
                            .getActionCommand()
                            .equals(
                                MVCConstants.getResourceString(
                                    "PCIE_Low_Priority_Virtual_Channels"))) {
                            break;
                        }
                    }
                }

                jcmbBox.removeAllItems();
                // 0 is shown as None and 1 is left out, so a range of 0 to 3 gives None, 2 and 3;
                // actionPerformed maps None back to 0.
                for (int i = Integer.parseInt(range.getMinValue()); i <= Integer.parseInt(range.getMaxValue()); i++) {
			     if (i == 0){
				   jcmbBox.addItem("    None    ");
				 } else if (i != 1){
				   jcmbBox.addItem("    " + i + "    ");
				 }
                }
            }
            jcmbBox = findCombo(pcie_virtual_channel_arb_panel, MVCConstants.getResourceString("PCIE_Low_Priority_Virtual_Channels"));
            jcmbBox.setSelectedItem(
                "    "
                    + param_low_priority_vc.getValue()
                    + "    ");
            jcmbBox.setEnabled(param_low_priority_vc.isEnabled());

            //AUTO_CONFIGURE_RETRY_BUFFER
            NetlistBooleanPrivate param_auto_configure_retry_buffer = (
                NetlistBooleanPrivate)
                    model.getPrivate("p_pcie_auto_configure_retry_buffer");

                    // The checkbox mirrors the private's boolean value, and its enabled state is
                    // copied just after.
                    boolean btemp =param_auto_configure_retry_buffer.getBooleanValue();
                    if (param_auto_configure_retry_buffer.getBooleanValue()){
                        m_auto_config_retry_buffer_options.setSelected(true);
                    }else{
                        m_auto_config_retry_buffer_options.setSelected(false);
                    }

             m_auto_config_retry_buffer_options.setEnabled(
                param_auto_configure_retry_buffer.isEnabled());

             //RETRY_BUFFER_SIZE
             NetlistPrivate param_retry_buffer_size =
                 model.getPrivate("p_pcie_retry_buffer_size");
             if (param_retry_buffer_size.hasRange()) {
                 DiscreteRange range =
                     (DiscreteRange) param_retry_buffer_size.getRange();
                 Component[] components =
                     pcie_retry_buffer_options_panel.getComponents();
                 for (int i = 0; i < components.length; i++) {
                     if (components[i] instanceof JComboBox) {
                         jcmbBox = (JComboBox) components[i];
                         if (jcmbBox
                             .getActionCommand()
                             .equals(
                                 MVCConstants.getResourceString(
                                     "PCIE_Retry_Buffer_Size"))) {
                             break;
                         }
                     }
                 }

                 jcmbBox.removeAllItems();
                 String[] items = range.getValidValues();
                 for (int i = 0; i < items.length; i++) {
                     jcmbBox.addItem("    " + items[i] + "    ");
                 }
             }
             jcmbBox = findCombo(pcie_retry_buffer_options_panel, MVCConstants.getResourceString("PCIE_Retry_Buffer_Size"));
             jcmbBox.setSelectedItem(
                 "    " + param_retry_buffer_size.getValue() + "    ");
             jcmbBox.setEnabled(param_retry_buffer_size.isEnabled());

             //RETRY_FIFO_DEPTH
             NetlistPrivate param_retry_fifo_depth =
                 model.getPrivate("p_pcie_retry_fifo_depth");
             if (param_retry_fifo_depth.hasRange()) {
                 DiscreteRange range =
                     (DiscreteRange) param_retry_fifo_depth.getRange();
                 Component[] components =
                     pcie_retry_buffer_options_panel.getComponents();
                 for (int i = 0; i < components.length; i++) {
                     if (components[i] instanceof JComboBox) {
                         jcmbBox = (JComboBox) components[i];
                         if (jcmbBox
                             .getActionCommand()
                             .equals(
                                 MVCConstants.getResourceString(
                                     "PCIE_Retry_FIFO_Depth"))) {
                             break;
                         }
                     }
                 }

                 jcmbBox.removeAllItems();
                 String[] items = range.getValidValues();
                 for (int i = 0; i < items.length; i++) {
                     jcmbBox.addItem("    " + items[i] + "    ");
                 }
             }
            param_retry_fifo_depth.getValue() ;
            btemp =param_retry_fifo_depth.isEnabled() ;
             jcmbBox = findCombo(pcie_retry_buffer_options_panel, MVCConstants.getResourceString("PCIE_Retry_FIFO_Depth"));
             jcmbBox.setSelectedItem(
                 "    " + param_retry_fifo_depth.getValue() + "    ");
             jcmbBox.setEnabled(param_retry_fifo_depth.isEnabled());

             //TARGET PERFORMANCE
             NetlistPrivate param_target_performance_preset =
                 model.getPrivate("p_pcie_target_performance_preset");

             if (param_target_performance_preset.hasRange()) {
				// The performance combos follow the same refill, select and enable pattern,
				// searched in the performance panel.
				DiscreteRange range = (DiscreteRange) param_target_performance_preset.getRange();
				Component[] components = pcie_performance_panel.getComponents();
				for (int i = 0; i < components.length; i++) {
					if (components[i] instanceof JComboBox) {
						jcmbBox = (JComboBox) components[i];
						if (jcmbBox.getActionCommand().equals(MVCConstants.getResourceString("PCIE_Target_Performance"))) {
							break;
						}
					}
				}

				jcmbBox.removeAllItems();
				String[] items = range.getValidValues();
				for (int i = 0; i < items.length; i++) {
					jcmbBox.addItem("    " + items[i] + "    ");
				}
			}
			jcmbBox = findCombo(pcie_performance_panel, MVCConstants.getResourceString("PCIE_Target_Performance"));
			jcmbBox.setSelectedItem("    " + param_target_performance_preset.getValue() + "    ");
			jcmbBox.setEnabled(param_target_performance_preset.isEnabled());

			//INITIATOR PERFORMANCE
			NetlistPrivate param_initiator_performance_preset = model.getPrivate("p_pcie_initiator_performance_preset");
			if (param_initiator_performance_preset.hasRange()){
				DiscreteRange range = (DiscreteRange) param_initiator_performance_preset.getRange();
				Component[] components = pcie_performance_panel.getComponents();

				for (int i = 0; i < components.length; i++) {
					if (components[i] instanceof JComboBox) {
						jcmbBox = (JComboBox) components[i];
						if (jcmbBox.getActionCommand().equals(MVCConstants.getResourceString("PCIE_Initiator_Performance"))) {
							break;
						}
					}
				}

				jcmbBox.removeAllItems();
				String[] items = range.getValidValues();
				for (int i = 0; i < items.length; i++) {
					jcmbBox.addItem("    " + items[i] + "    ");
				}
			}
			jcmbBox = findCombo(pcie_performance_panel, MVCConstants.getResourceString("PCIE_Initiator_Performance"));
			jcmbBox.setSelectedItem("    " + param_initiator_performance_preset.getValue() + "    ");
			jcmbBox.setEnabled(param_initiator_performance_preset.isEnabled());

			//RX BUFFER ALLOCATION
			pcie_rx_buffer_space_allocation_panel.populateRxBufferData();
		} catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after success and after a printed exception alike.
        updateUI();
    }
    //////////////////////////////////////////////////////////////////////////
    // java.awt.event.ActionListner::actionPerformed()
    //////////////////////////////////////////////////////////////////////////
	@Override
	public void actionPerformed(final ActionEvent ae) {
		// Writes the changed control's value into its private, chosen by comparing the event's
		// action command with the resource strings set in initialize, so those strings must
		// resolve to distinct texts. Combo values are trimmed of their padding, so "    2    " is
		// stored as "2". Events with no selection, or for a private the model lacks, write
		// nothing, and exceptions are only printed.
		WCheckBox myWCheckBox = null;
		try {
			// Drops events raised while the model is broadcasting, such as those from modelUpdated
			// refilling combos during a notification, so a refresh does not write its transient
			// selections back.
			if (m_model.isNotifying()) {
				return;
			}
			NetlistPrivate myTestPrivate = null;
			String actionCommand = ae.getActionCommand();
			if (actionCommand.equals(MVCConstants.getResourceString("PCIE_Maximum_Payload_Size"))) {
				JComboBox jcmbBox = null;

				jcmbBox = (JComboBox) ae.getSource();
				int selectedIndex = jcmbBox.getSelectedIndex();
				// -1 means nothing is selected, as right after removeAllItems, so there is nothing
				// to write.
				if (selectedIndex != -1) {
					myTestPrivate = m_model.getPrivate("p_pcie_max_payload_size");
					// The write fetches the private again and casts it to
					// WriteablePropertyInterface; a private without that interface throws, and the
					// exception is only printed.
					if (myTestPrivate != null) {
						((WriteablePropertyInterface) m_model.getPrivate("p_pcie_max_payload_size")).setValue(jcmbBox.getSelectedItem().toString().trim());
					}
				}
			} else if (actionCommand.equals(MVCConstants.getResourceString("PCIE_Number_Virtual_Channels"))) {
				JComboBox jcmbBox = null;

				jcmbBox = (JComboBox) ae.getSource();
				int selectedIndex = jcmbBox.getSelectedIndex();
				if (selectedIndex != -1) {
					myTestPrivate = m_model.getPrivate("p_pcie_virutal_channels");
					if (myTestPrivate != null) {
						((WriteablePropertyInterface) m_model.getPrivate("p_pcie_virutal_channels")).setValue(jcmbBox.getSelectedItem().toString().trim());
					}
				}
			} else if (actionCommand.equals(MVCConstants.getResourceString("PCIE_Low_Priority_Virtual_Channels"))) {
				JComboBox jcmbBox = null;

				jcmbBox = (JComboBox) ae.getSource();
				int selectedIndex = jcmbBox.getSelectedIndex();
				if (selectedIndex != -1) {
					myTestPrivate = m_model.getPrivate("p_pcie_low_priority_virtual_channels");
					if (myTestPrivate != null) {

						// None is written as 0, reversing the item list built in modelUpdated; any
						// other choice is written as its trimmed number.
						if (!jcmbBox.getSelectedItem().toString().trim().equalsIgnoreCase("None")){
							((WriteablePropertyInterface) m_model.getPrivate("p_pcie_low_priority_virtual_channels")).setValue(jcmbBox.getSelectedItem().toString().trim());
						}else{
							((WriteablePropertyInterface) m_model.getPrivate("p_pcie_low_priority_virtual_channels")).setValue("0");
						}//if
					}//if
				}//if
			} else if (actionCommand.equals(MVCConstants.getResourceString("PCIE_Auto_Configure_Retry_Buffer_Options"))) {

				myWCheckBox = (WCheckBox) ae.getSource();

				myTestPrivate = m_model.getPrivate("p_pcie_auto_configure_retry_buffer");
				if (myTestPrivate != null) {
					// The checkbox state is stored as the strings 1 and 0.
					if (myWCheckBox.isSelected()) {
						((WriteablePropertyInterface) m_model.getPrivate("p_pcie_auto_configure_retry_buffer")).setValue("1");
					} else {
						((WriteablePropertyInterface) m_model.getPrivate("p_pcie_auto_configure_retry_buffer")).setValue("0");
					}
				}
			} else if (actionCommand.equals(MVCConstants.getResourceString("PCIE_Retry_Buffer_Size"))) {
				JComboBox jcmbBox = null;

				jcmbBox = (JComboBox) ae.getSource();
				int selectedIndex = jcmbBox.getSelectedIndex();
				// Same pattern as the combos above: ignore an empty selection, then write the
				// trimmed item text.
				if (selectedIndex != -1) {
					myTestPrivate = m_model.getPrivate("p_pcie_retry_buffer_size");
					if (myTestPrivate != null) {
						((WriteablePropertyInterface) m_model.getPrivate("p_pcie_retry_buffer_size")).setValue(jcmbBox.getSelectedItem().toString().trim());
					}
				}
			} else if (actionCommand.equals(MVCConstants.getResourceString("PCIE_Retry_FIFO_Depth"))) {
				JComboBox jcmbBox = null;

				jcmbBox = (JComboBox) ae.getSource();
				int selectedIndex = jcmbBox.getSelectedIndex();
				if (selectedIndex != -1) {
					myTestPrivate = m_model.getPrivate("p_pcie_retry_fifo_depth");
					if (myTestPrivate != null) {
						((WriteablePropertyInterface) m_model.getPrivate("p_pcie_retry_fifo_depth")).setValue(jcmbBox.getSelectedItem().toString().trim());
					}
				}
			} else if (actionCommand.equals(MVCConstants.getResourceString("PCIE_Target_Performance"))) {
				JComboBox jcmbBox = null;

				jcmbBox = (JComboBox) ae.getSource();
				int selectedIndex = jcmbBox.getSelectedIndex();
				if (selectedIndex != -1) {
					myTestPrivate = m_model.getPrivate("p_pcie_target_performance_preset");
					if (myTestPrivate != null) {
						((WriteablePropertyInterface) m_model.getPrivate("p_pcie_target_performance_preset")).setValue(jcmbBox.getSelectedItem().toString().trim());
					}
				}
			} else if (actionCommand.equals(MVCConstants.getResourceString("PCIE_Initiator_Performance"))) {
				JComboBox jcmbBox = null;

				jcmbBox = (JComboBox) ae.getSource();
				int selectedIndex = jcmbBox.getSelectedIndex();
				if (selectedIndex != -1) {
					myTestPrivate = m_model.getPrivate("p_pcie_initiator_performance_preset");
					if (myTestPrivate != null) {
						((WriteablePropertyInterface) m_model.getPrivate("p_pcie_initiator_performance_preset")).setValue(jcmbBox.getSelectedItem().toString().trim());
					}
				}
			}
		} catch (Exception e) {
			// A failed write leaves the model as it was before the call and the control showing
			// the user's choice until the next refresh.
			e.printStackTrace();
		}
	}
}
