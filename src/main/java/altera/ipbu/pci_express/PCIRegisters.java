/*
 * Swing panel that shows six PCI configuration register values as hex-masked text fields, each
 * bound to a private property of the model passed to the constructor. Construction builds a
 * two-row grid and fills every field from the model. When any field loses focus, all six are
 * written back through setValue, which normalizes the text to a 0x-prefixed value, writes it to
 * the property, and on rejection shows a dialog and puts the old value back. populateRegisters
 * reloads all fields from the model. The model-listener callback only revalidates the layout.
 */
package altera.ipbu.pci_express;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.controls.WCheckBox;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.netlist.model.MVCModel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.text.MaskFormatter;

/**
 * PCI Registers Panel
 */

public class PCIRegisters extends WPanel implements FocusListener, ModelListener, ActionListener, KeyListener
{
  protected int curZone = 0;
  /**
   * Source and destination of every register value; each field maps to a fixed private property
   * name such as p_pcie_vendor_id.
   */
  protected ModelBaseClass m_model = null;
  private WPanel pci_read_only_reg_panel;
  protected SharedObjectsInterface OBJBASE = null;
  protected Hashtable hstPCIAvalon;
  private String m_avalon_hardwired_address_map;
  /**
   * Label texts double as user-facing names in setValue's error dialogs, where they replace the
   * raw property name.
   */
  private WLabel m_vendorIDLabel, m_classCode, m_deviceIDLabel, m_revisionIDLabel,
                 m_subSysvendorIDLabel, m_subSysIDLabel;
  /**
   * Each field holds "0x" plus a fixed number of hex digits set by its mask: four for the IDs, six
   * for the class code, two for the revision ID.
   */
  private JFormattedTextField m_vendorIDText, m_classCodeText, m_deviceIDText,
                 m_revisionIDText, m_subSysvendorIDText, m_subSysIDText;

  /**
   * The GridLayout given to the superclass is replaced by a vertical BoxLayout in initialize; an
   * exception there is only printed, leaving the panel partly built.
   */
  public PCIRegisters(MVCModel model) {
    super(new GridLayout(1, 0));
    m_model = model;
    try {
      initialize();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Builds the bordered register panel, loads each field from the model, then subscribes to model
   * changes and runs modelUpdated once so the layout is validated.
   */
  public void initialize() throws Exception {
    BoxLayout MainLayout    = new BoxLayout( this, BoxLayout.Y_AXIS );
    setLayout( MainLayout );
    pci_read_only_reg_panel = new WPanel();
    TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                         MVCConstants.getResourceString("PCI_Read_Only_Registers.Title"));
    titledBorder.setTitleFont(this.getFont());
    pci_read_only_reg_panel.setBorder(titledBorder);
    pci_read_only_reg_panel.setLayout(new GridBagLayout());
    // One constraints object is reused for every cell, so fill and insets must be reset before
    // each add; weighty 0.1 and WEST anchor carry through all cells.
    GridBagConstraints myLayoutConstraints = null;
    myLayoutConstraints = new GridBagConstraints();
    myLayoutConstraints.gridx = 0;
    myLayoutConstraints.gridy = 0;
    myLayoutConstraints.weighty = 0.1;
    myLayoutConstraints.anchor = GridBagConstraints.WEST;
    pci_read_only_reg_panel.setBorder(BorderFactory.createCompoundBorder(pci_read_only_reg_panel.getBorder(),
                                         BorderFactory.createEmptyBorder(10,10,10,10)));
    m_deviceIDLabel = new WLabel(MVCConstants.getResourceString("PCI_Read_Only_Register_1"));
    pci_read_only_reg_panel.add(m_deviceIDLabel, myLayoutConstraints);
    // Never displayed; it only supplies a preferred size so all six fields share one width
    // regardless of mask length.
    JTextField setSizeTextField = new JTextField("0xDDDDDDD");
    String value =  m_model.getPrivate("p_pcie_device_id").getValue();
    myLayoutConstraints.gridx = 1;
    myLayoutConstraints.insets = new Insets(0, 10, 0, 0);
    myLayoutConstraints.fill = GridBagConstraints.HORIZONTAL;
    // In a MaskFormatter mask, H accepts one hex digit and the 0x characters are literals the user
    // cannot edit.
    m_deviceIDText = new JFormattedTextField(createFormatter("0xHHHH"));
    m_deviceIDText.setPreferredSize(setSizeTextField.getPreferredSize());
    m_deviceIDText.setText(value);
    m_deviceIDText.addFocusListener(this);
    m_deviceIDText.addKeyListener(this);
    pci_read_only_reg_panel.add(m_deviceIDText, myLayoutConstraints);
    myLayoutConstraints.gridx = 2;
    // Blank spacer labels in columns 2 and 5 separate the three label/field column pairs; the
    // second row reuses those columns without spacers.
    pci_read_only_reg_panel.add(new WLabel("                  "), myLayoutConstraints);
    myLayoutConstraints.gridx = 3;
    myLayoutConstraints.fill = GridBagConstraints.NONE;
    m_classCode = new WLabel(MVCConstants.getResourceString("PCI_Read_Only_Register_2"));
    pci_read_only_reg_panel.add(m_classCode, myLayoutConstraints);
    value =  m_model.getPrivate("p_pcie_class_code").getValue();
    myLayoutConstraints.gridx = 4;
    myLayoutConstraints.insets = new Insets(0, 10, 0, 0);
    myLayoutConstraints.fill = GridBagConstraints.HORIZONTAL;
    m_classCodeText = new JFormattedTextField(createFormatter("0xHHHHHH"));
    m_classCodeText.setPreferredSize(setSizeTextField.getPreferredSize());
    m_classCodeText.setText(value);
    m_classCodeText.addFocusListener(this);
    m_classCodeText.addKeyListener(this);
    pci_read_only_reg_panel.add(m_classCodeText, myLayoutConstraints);
    myLayoutConstraints.gridx = 5;
    pci_read_only_reg_panel.add(new WLabel("                  "), myLayoutConstraints);
    myLayoutConstraints.gridx = 6;
    myLayoutConstraints.fill = GridBagConstraints.NONE;
    m_subSysIDLabel = new WLabel(MVCConstants.getResourceString("PCI_Read_Only_Register_3"));
    pci_read_only_reg_panel.add(m_subSysIDLabel, myLayoutConstraints);
    value =  m_model.getPrivate("p_pcie_subsystem_device_id").getValue();
    myLayoutConstraints.gridx = 7;
    myLayoutConstraints.insets = new Insets(0, 10, 0, 0);
    myLayoutConstraints.fill = GridBagConstraints.HORIZONTAL;
    m_subSysIDText = new JFormattedTextField(createFormatter("0xHHHH"));
    m_subSysIDText.setPreferredSize(setSizeTextField.getPreferredSize());
    m_subSysIDText.setText(value);
    m_subSysIDText.addFocusListener(this);
    m_subSysIDText.addKeyListener(this);
    pci_read_only_reg_panel.add(m_subSysIDText, myLayoutConstraints);
    // Second row starts at column 0 with zero insets; the labels later in this row at columns 3
    // and 6 keep the 10-pixel left inset from the preceding field.
    myLayoutConstraints.gridy++;
    myLayoutConstraints.insets = new Insets(0, 0, 0, 0);
    myLayoutConstraints.gridx = 0;
    myLayoutConstraints.fill = GridBagConstraints.NONE;
    m_vendorIDLabel = new WLabel(MVCConstants.getResourceString("PCI_Read_Only_Register_4"));
    pci_read_only_reg_panel.add(m_vendorIDLabel, myLayoutConstraints);
    value =  m_model.getPrivate("p_pcie_vendor_id").getValue();
    myLayoutConstraints.gridx = 1;
    myLayoutConstraints.insets = new Insets(0, 10, 0, 0);
    myLayoutConstraints.fill = GridBagConstraints.HORIZONTAL;
    m_vendorIDText = new JFormattedTextField(createFormatter("0xHHHH"));
    m_vendorIDText.setPreferredSize(setSizeTextField.getPreferredSize());
    m_vendorIDText.setText(value);
    m_vendorIDText.addFocusListener(this);
    m_vendorIDText.addKeyListener(this);
    pci_read_only_reg_panel.add(m_vendorIDText, myLayoutConstraints);
    myLayoutConstraints.gridx = 3;
    myLayoutConstraints.fill = GridBagConstraints.NONE;
    m_revisionIDLabel = new WLabel(MVCConstants.getResourceString("PCI_Read_Only_Register_5"));
    pci_read_only_reg_panel.add(m_revisionIDLabel, myLayoutConstraints);
    value =  m_model.getPrivate("p_pcie_revision_id").getValue();
    myLayoutConstraints.gridx = 4;
    myLayoutConstraints.insets = new Insets(0, 10, 0, 0);
    myLayoutConstraints.fill = GridBagConstraints.HORIZONTAL;
    m_revisionIDText = new JFormattedTextField(createFormatter("0xHH"));
    m_revisionIDText.setPreferredSize(setSizeTextField.getPreferredSize());
    m_revisionIDText.setText(value);
    m_revisionIDText.addFocusListener(this);
    m_revisionIDText.addKeyListener(this);
    pci_read_only_reg_panel.add(m_revisionIDText, myLayoutConstraints);
    myLayoutConstraints.gridx = 6;
    myLayoutConstraints.fill = GridBagConstraints.NONE;
    m_subSysvendorIDLabel = new WLabel(MVCConstants.getResourceString("PCI_Read_Only_Register_6"));
    pci_read_only_reg_panel.add(m_subSysvendorIDLabel, myLayoutConstraints);
    value =  m_model.getPrivate("p_pcie_subsystem_vendor_id").getValue();
    myLayoutConstraints.gridx = 7;
    myLayoutConstraints.insets = new Insets(0, 10, 0, 0);
    myLayoutConstraints.fill = GridBagConstraints.HORIZONTAL;
    m_subSysvendorIDText = new JFormattedTextField(createFormatter("0xHHHH"));
    m_subSysvendorIDText.setPreferredSize(setSizeTextField.getPreferredSize());
    m_subSysvendorIDText.setText(value);
    m_subSysvendorIDText.addFocusListener(this);
    m_subSysvendorIDText.addKeyListener(this);
    pci_read_only_reg_panel.add(m_subSysvendorIDText, myLayoutConstraints);
    add(pci_read_only_reg_panel);
    m_model.addModelListener(this);
    modelUpdated(m_model);
  }

  public void keyPressed( KeyEvent keyEvent ) {
  }
  public void keyTyped( KeyEvent keyEvent ) {
  }
  /**
   * 127 is KeyEvent.VK_DELETE; after a Delete, the caret steps back one place, but only when it
   * sits beyond the two-character 0x prefix and within the text. Example: text "0x12AB" with caret
   * at 4 moves to 3, while a caret at 2 stays put.
   */
  public void keyReleased( KeyEvent keyEvent ) {
     JFormattedTextField textComp = (JFormattedTextField)keyEvent.getSource();
     int keyCode= keyEvent.getKeyCode();
     if (keyCode== 127) {
        try {
           if (textComp.getCaretPosition() > 2 && textComp.getCaretPosition() <= textComp.getText().length()) {
              int icat = textComp.getCaretPosition();
              textComp.setCaretPosition(icat - 1);
           }
        }
        catch (Exception e) { System.out.println(" exception in delete "); e.printStackTrace();}
     }
  }

  /**
   * Builds the formatter for a mask; a malformed mask ends the whole JVM, so only fixed, valid
   * masks should be passed.
   */
  protected MaskFormatter createFormatter(String s) {
    MaskFormatter formatter = null;
    try {
        formatter = new MaskFormatter(s);
    } catch (ParseException exc) {
        System.err.println("formatter is bad: " + exc.getMessage());
        System.exit(-1);
    }
    return formatter;
  }

  /**
   * Reacts to model changes by revalidating the layout only; the field texts are not refreshed
   * here, which is what populateRegisters does.
   */
  public void modelUpdated(ModelBaseClass model) {
    try {
        validate();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Re-reads all six properties into their fields; a single try wraps them, so a failure on one
   * property skips every field after it.
   */
  public void populateRegisters() {
     try {
        String value =  m_model.getPrivate("p_pcie_device_id").getValue();
        m_deviceIDText.setText(value);
        value =  m_model.getPrivate("p_pcie_class_code").getValue();
        m_classCodeText.setText(value);
        value =  m_model.getPrivate("p_pcie_subsystem_device_id").getValue();
        m_subSysIDText.setText(value);
        value =  m_model.getPrivate("p_pcie_vendor_id").getValue();
        m_vendorIDText.setText(value);
        value =  m_model.getPrivate("p_pcie_revision_id").getValue();
        m_revisionIDText.setText(value);
        value =  m_model.getPrivate("p_pcie_subsystem_vendor_id").getValue();
        m_subSysvendorIDText.setText(value);
     }
     catch (Exception e) {
        e.printStackTrace();
     }
  }
  /**
   * Revalidates the layout in response to an action event.
   */
  public void actionPerformed( ActionEvent ae ) {
    WCheckBox myWCheckBox = null;
    try {
      validate();
    }
    catch( Exception e ) {
       if (myWCheckBox != null) myWCheckBox.setSelected( true );
    }
  }
  /**
   * Whichever field loses focus, all six fields are committed in turn. Focus listeners are
   * detached first so that the error dialog from setValue, which takes focus, cannot re-enter this
   * method mid-commit; they are reattached once every field shows its committed or restored value.
   */
  public void focusLost( FocusEvent fe ) {
    m_vendorIDText.removeFocusListener(this);
    m_classCodeText.removeFocusListener(this);
    m_deviceIDText.removeFocusListener(this);
    m_revisionIDText.removeFocusListener(this);
    m_subSysvendorIDText.removeFocusListener(this);
    m_subSysIDText.removeFocusListener(this);
    // Each field is overwritten with what setValue returns: the model's stored value after a
    // successful write, or the previous value on rejection.
    m_vendorIDText.setText(setValue("p_pcie_vendor_id", m_vendorIDText.getText(),
                           m_vendorIDLabel.getText()));
    m_classCodeText.setText(setValue("p_pcie_class_code", m_classCodeText.getText(),
                           m_classCode.getText()));
    m_deviceIDText.setText(setValue("p_pcie_device_id", m_deviceIDText.getText(),
                           m_deviceIDLabel.getText()));
    m_revisionIDText.setText(setValue("p_pcie_revision_id", m_revisionIDText.getText(),
                           m_revisionIDLabel.getText()));
    m_subSysvendorIDText.setText(setValue("p_pcie_subsystem_vendor_id",
      m_subSysvendorIDText.getText(), m_subSysvendorIDLabel.getText()));
    m_subSysIDText.setText(setValue("p_pcie_subsystem_device_id", m_subSysIDText.getText(),
                           m_subSysIDLabel.getText()));
    m_vendorIDText.addFocusListener(this);
    m_classCodeText.addFocusListener(this);
    m_deviceIDText.addFocusListener(this);
    m_revisionIDText.addFocusListener(this);
    m_subSysvendorIDText.addFocusListener(this);
    m_subSysIDText.addFocusListener(this);
  }
  public void focusGained( FocusEvent e )
  {
  }
  /**
   * Writes inputVal to the named property and returns the text the field should show; description
   * replaces the property name in error messages.
   */
  public String setValue(String name, String inputVal, String description) {
     WriteablePropertyInterface wprop1 = null;
     // Stays empty if reading the property fails, so that failure makes the method return "".
     String  oldvalue = "";
     String returnvalue = inputVal;
     try {
        oldvalue = m_model.getPrivate(name).getValue();
        // An empty mask yields "0x" followed by placeholder spaces, which trims to "0x"; that case
        // is treated as no edit and the old value is kept.
        if (!inputVal.trim().equals("0x")) {
           // Adds the 0x prefix when missing; for example "1A" becomes "0x1A". A one-character
           // input makes charAt(1) throw, which the generic catch turns into the old value.
           if (!(inputVal.toString().charAt(0) == '0' &&
                (inputVal.toString().charAt(1) == 'x' ||
                 inputVal.toString().charAt(1) == 'X'))) {
             inputVal = "0x" + inputVal.toString();
           }
           // Removes every whitespace character, including mask placeholders inside the text; for
           // example "0x1A  " becomes "0x1A".
           inputVal = inputVal.replaceAll("\\s","");
           wprop1 = (WriteablePropertyInterface)m_model.getPrivate(name);
           wprop1.setValue(inputVal.trim());
           // Reads back from the model rather than echoing the input, so the field shows whatever
           // form the property stored.
           returnvalue = m_model.getPrivate(name).getValue();
        }
        else {
           returnvalue = oldvalue;
        }
     }
     catch (IllegalArgumentException iae) {
        // replaceAll treats name as a regex; the property names used here contain only letters and
        // underscores, so they match literally.
        JOptionPane.showMessageDialog(this, iae.getMessage().replaceAll(name,description), "Error", JOptionPane.ERROR_MESSAGE);
        returnvalue = oldvalue;
     }
     catch (OutOfRangeException ore) {
        JOptionPane.showMessageDialog(this, ore.getMessage().replaceAll(name,description), "Error", JOptionPane.ERROR_MESSAGE);
        returnvalue = oldvalue;
     }
     catch (Exception e) {
        e.printStackTrace();
        returnvalue = oldvalue;
     }
     return returnvalue;
  }

}
