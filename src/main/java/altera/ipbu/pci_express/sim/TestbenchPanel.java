/*
 * A wizard page with one check box that sets the "p_pcie_testbench" private, plus a description
 * text. initialize only builds the controls, but setWizardPrivates must be called before onUpdate
 * or any click, since both go straight to the privates. The box's listener writes the flag the
 * moment the box changes, and onUpdate reads it back with false as the default, so onFinish has
 * nothing left to save.
 */
package altera.ipbu.pci_express.sim;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.controls.WCheckBox;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.controls.WizardPanelInterface;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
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
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class TestbenchPanel extends WPanel implements WizardPanelInterface {
    protected SharedObjectsInterface OBJBASE          = null;
    protected NetlistPrivateInterface         m_wizardPrivates = null;
    private TitledBorder titledBorder1;
    private JCheckBox jGenerateBox  = new WCheckBox();
    private JLabel jMessage  = new WLabel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    public TestbenchPanel() {
         
    }
    public void initialize() throws Exception {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void onWizardPageKeyEvent(int key) {
      }

      public void uninitialize() throws Exception {

      }

       /**
        * Each of the three known interface ids returns this panel, and any other id returns null.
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

    /**
     * Puts the check box at row 0 and the HTML description at row 2, under a border with an empty
     * title, and attaches an anonymous listener to the box.
     */
    void jbInit() throws Exception {
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"");
        titledBorder1.setTitleFont(DATABASE.CONTROL_FONT);
        this.setBorder(titledBorder1);
        this.setMinimumSize(new Dimension(439, 320));
        this.setPreferredSize(new Dimension(439, 320));
        this.setLayout(gridBagLayout1);
        jGenerateBox.setText(MVCConstants.getResourceString("PCIE_Testbench.Title")); 
        jMessage.setText("<HTML>" + MVCConstants.getResourceString("PCIE_Testbench.Description") + "<BR></HTML>"); 
        this.add( jGenerateBox, new GridBagConstraints( 0, 0, 3, 1, 0.0, 0.0, 
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 0, 18, 0, 58 ), 163, 0 ) );
        this.add( jMessage, new GridBagConstraints( 0, 2, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, 
            GridBagConstraints.HORIZONTAL, new Insets( 17, 18, 0, 13 ), 0, 15 ) );
        // Writes true or false to match the box on every click, using the same key the simulation
        // page's testbench box writes.
        jGenerateBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if (jGenerateBox.isSelected()) {
                    ((NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).addModifyPrivate(
                        new NetlistBooleanPrivate("p_pcie_testbench", true));
                } else {
                    ((NetlistWriteablePrivateInterface) PLUGIN_PRIVATES()).addModifyPrivate(
                    new NetlistBooleanPrivate("p_pcie_testbench", false));                
                }
            }
        });

    }

    public WPanel getPanel() {
        return this;
    }

    public void setSharedObjects(SharedObjectsInterface obj) {
        OBJBASE=obj;
    }

    public void setWizardPrivates(NetlistPrivateInterface privates) {
        m_wizardPrivates = privates;
    }

    /**
     * Writes cast this to NetlistWriteablePrivateInterface, so the privates object must implement
     * it.
     */
    protected NetlistPrivateInterface PLUGIN_PRIVATES() {
        return m_wizardPrivates;
    }

    /**
     * A flag that was never stored shows as unchecked.
     */
    public void onUpdate() {
        jGenerateBox.setSelected(
         PLUGIN_PRIVATES().getBooleanValue("p_pcie_testbench", false));
    }

    /**
     * Always true, since the listener has already stored the flag.
     */
    public boolean onFinish() {
        return true;
    }
    public void onCancel() {
    }

    /**
     * The tab title comes from the resource strings rather than a fixed literal.
     */
    public String getName() {
        return MVCConstants.getResourceString("PCIE_TestbenchTab.Title");
    }
}
