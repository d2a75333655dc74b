/*
 * A Swing panel that edits the settings of one input or output interface, held in the shared
 * CPSParams object. User edits arrive through the item, document and table callbacks. Each
 * callback writes a value into cpsParams only when it differs from the stored one. It then calls
 * returnParams to push every setting of this interface, as strings, to the parameter accessor.
 * Finally it either calls refreshPanel to re-sync the widgets from cpsParams or notifies the
 * registered Listeners. Because refreshPanel changes only widgets that differ, and every callback
 * first compares against cpsParams, events fired by a refresh end as no-ops.
 */
package com.torrazo.vip.cps.ui;

import com.torrazo.ip.customwidget.IParameterAccessor;
import com.torrazo.vip.cps.CPSParams;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class CPSIOPanel extends JPanel implements TableModelListener,
    ItemListener, DocumentListener {

  /**
   * Callback for changes that reach past this panel: toggling the two-pixel pattern, editing a
   * pattern cell, and changing the number of color planes. Those paths do not call refreshPanel
   * here. The event is the triggering ItemEvent or TableModelEvent, or null for a color plane
   * change.
   */
  public interface Listener {
    void onListen(CPSParams.InterfaceSide interfaceSide, int interfaceId, EventObject e);
  }

  /**
   * Listeners are kept in an ArrayList, so one added twice is notified twice.
   */
  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  /**
   * Builds the widgets and lays them out on grid rows 0 to 11. It registers this panel as listener
   * only after the listeners list exists. Fields and checkboxes stay empty or unselected until
   * refreshPanel copies cpsParams into them.
   */
  public CPSIOPanel(CPSParams.InterfaceSide interfaceSide, int interfaceId, CPSParams
      cpsParams) {
    super(new GridBagLayout());
    this.interfaceSide = interfaceSide;
    this.interfaceId = interfaceId;
    this.cpsParams = cpsParams;

    // Valid fifo sizes, numbers of color planes and numbers of pixels in parallel
    Set<Integer> validFifoSize = new HashSet<Integer>();
    // Doubling from MIN_FIFO_SIZE gives {2, 4, 8, 16, 32, 64, 128}.
    for (int s = MIN_FIFO_SIZE; s <= MAX_FIFO_SIZE; s *= 2)
      validFifoSize.add(s);

    Set<Integer> validNumberOfColorPlanes = new HashSet<Integer>();
    // Every count from 1 to 4 is allowed.
    for (int s = 1; s <= MAX_NUM_COLOR_PLANES; s++)
      validNumberOfColorPlanes.add(s);

    Set<Integer> validPixelsInParallel = new HashSet<Integer>();
    // Doubling gives {1, 2, 4}, so 3 pixels in parallel is rejected.
    for (int s = 1; s <= MAX_PIXELS_IN_PARALLEL; s *= 2)
      validPixelsInParallel.add(s);

    hasFifoCheckBox = new JCheckBox("Add " +(interfaceSide == CPSParams
        .InterfaceSide.INPUT ? "input" : "output") + " fifo");
    fifoSizeField = new JTextField();
    // A DocumentEvent carries only the document, so the shared document handlers read this "owner"
    // property to find which text field changed.
    fifoSizeField.getDocument().putProperty("owner", fifoSizeField);
    // The verifier is built from the set of allowed values above; insertUpdate and removeUpdate
    // consult it before committing text.
    fifoSizeVerifier = new InputParamVerifier(validFifoSize);
    fifoSizeField.setInputVerifier(fifoSizeVerifier);
    fifoSizeText = new JTextArea((interfaceSide == CPSParams.InterfaceSide.INPUT ?
        "Input" : "Output")+" fifo size: ");
    fifoSizeText.setOpaque(false);

    numberOfColorPlanesField = new JTextField();
    numberOfColorPlanesField.getDocument().putProperty("owner",
        numberOfColorPlanesField);
    numberOfColorPlanesVerifier = new InputParamVerifier(validNumberOfColorPlanes);
    numberOfColorPlanesField.setInputVerifier(numberOfColorPlanesVerifier);
    numberOfColorPlanesText = new JTextArea("Number of color planes: ");
    numberOfColorPlanesText.setOpaque(false);
    planesInParallelCheckBox = new JCheckBox("Color planes transmitted in parallel");

    pixelsInParallelField = new JTextField();
    pixelsInParallelField.getDocument().putProperty("owner", pixelsInParallelField);
    pixelsInParallelVerifier = new InputParamVerifier(validPixelsInParallel);
    pixelsInParallelField.setInputVerifier(pixelsInParallelVerifier);
    pixelsInParallelText = new JTextArea("Number of pixels in parallel: ");
    pixelsInParallelText.setOpaque(false);

    twoPixelsPatternCheckBox = new JCheckBox("Specify an " + (interfaceSide ==
        CPSParams.InterfaceSide.INPUT ? "input" : "output") + " pattern over two pixels");

    // One single-row table per pixel. Column 0 holds the row label and columns 1 to 4 hold symbols
    // in reverse order, so symbol s sits in column MAX_NUM_COLOR_PLANES - s, as tableChanged reads
    // it. Both start disabled until refreshPanel enables them.
    pixTable = new PatternTable[2];
    for(int pix = 0; pix < pixTable.length; pix++) {
      String[] columnNames = {"", "Symbol (t+3)", "Symbol (t+2)", "Symbol (t+1)",
          "Symbol (t+0)"};
      Object[][] data = new Object[][]{
          {"Pixel " + Integer.toString(pix), "C3", "C2", "C1", "C0"}
      };

      pixTable[pix] = new PatternTable(data, columnNames);
      pixTable[pix].setEnabled(false);
    }

    GridBagConstraints c = new GridBagConstraints();
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.fill = GridBagConstraints.BOTH;
    c.gridwidth = 1;
    c.gridheight = 1;

    c.gridx = 0; c.gridy = 0;
    add(hasFifoCheckBox, c);

    c.gridx = 0; c.gridy = 1;
    add(fifoSizeText, c);
    c.gridx = 1; c.gridy = 1;
    add(fifoSizeField, c);

    c.gridx = 0; c.gridy = 2;
    add(numberOfColorPlanesText, c);
    c.gridx = 1; c.gridy = 2;
    add(numberOfColorPlanesField, c);

    c.gridx = 0; c.gridy = 3;
    add(planesInParallelCheckBox, c);

    c.gridx = 0; c.gridy = 4;
    add(pixelsInParallelText, c);
    c.gridx = 1; c.gridy = 4;
    add(pixelsInParallelField, c);

    // Packet routing checkboxes exist only on output panels; on input panels these fields stay
    // null, and every use outside itemStateChanged's identity checks is guarded by the same OUTPUT
    // test.
    if(interfaceSide == CPSParams.InterfaceSide.OUTPUT) {
      userPacketsFrom0CheckBox = new JCheckBox("Propagate user packets from input 0");
      userPacketsFrom1CheckBox = new JCheckBox("Propagate user packets from input 1");
      c.gridx = 0; c.gridy = 5;
      add(userPacketsFrom0CheckBox, c);
      c.gridx = 0; c.gridy = 6;
      add(userPacketsFrom1CheckBox, c);
    }

    // Row 7 is fixed, so on input panels rows 5 and 6 hold nothing; GridBagLayout gives empty rows
    // no height.
    c.gridx = 0; c.gridy = 7;
    add(twoPixelsPatternCheckBox, c);


    // Headers are added as separate grid cells because the tables are not inside a scroll pane.
    // The 10-pixel top inset spaces each header from the row above, and the original insets are
    // restored for the table body.
    Insets originalInsets = c.insets;
    Insets extraInsets = new Insets(10, 0, 0, 0);
    c.gridx = 0; c.gridwidth = 3; c.gridy = 8; c.insets = extraInsets;
    add(pixTable[0].getTableHeader(), c);
    c.gridy = 9; c.insets = originalInsets; add(pixTable[0], c);
    c.gridy = 10; c.insets = extraInsets;
    add(pixTable[1].getTableHeader(), c);
    c.gridy = 11; c.insets = originalInsets; add(pixTable[1], c);
    c.gridwidth = 1;

    setOpaque(false);
    // Must exist before any callback registered below can iterate it.
    listeners = new ArrayList<Listener>();

    hasFifoCheckBox.addItemListener(this);
    fifoSizeField.getDocument().addDocumentListener(this);
    numberOfColorPlanesField.getDocument().addDocumentListener(this);
    planesInParallelCheckBox.addItemListener(this);
    pixelsInParallelField.getDocument().addDocumentListener(this);
    twoPixelsPatternCheckBox.addItemListener(this);
    pixTable[0].getModel().addTableModelListener(this);
    pixTable[1].getModel().addTableModelListener(this);

    if(interfaceSide == CPSParams.InterfaceSide.OUTPUT) {
      userPacketsFrom0CheckBox.addItemListener(this);
      userPacketsFrom1CheckBox.addItemListener(this);
    }

    // Set border with the correct label
    Border etchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
    // Title is "din_" or "dout_" plus the id, e.g. output 1 gives "dout_1".
    Border titleBorder = BorderFactory.createTitledBorder(etchedBorder,
        (interfaceSide == CPSParams.InterfaceSide.INPUT ? "din_" : "dout_") + Integer
            .toString
                (interfaceId));
    setBorder(titleBorder);
  }

  public void setParameterAccessor(IParameterAccessor accessor) {
    this.accessor = accessor;
  }

  /**
   * Copies cpsParams into the widgets in three passes: enables, then values, then the pattern
   * tables. An interface whose id is not below the current input or output count is disabled. For
   * example, with numberOfInputs 2 the input panel with id 2 greys out.
   */
  public void refreshPanel() {
    // Read params
    int bitsPerSymbol = cpsParams.getBitsPerSymbol();
    int numberOfInputs = cpsParams.getNumberOfInputs();
    int numberOfOutputs = cpsParams.getNumberOfOutputs();
    boolean userPacketPassthrough = cpsParams.getUserPacketPassthrough();

    boolean hasFifo = cpsParams.getHasFifo(interfaceSide, interfaceId);
    int fifoSize = cpsParams.getFifoSize(interfaceSide, interfaceId);
    int numberOfColorPlanes = cpsParams.getNumberOfColorPlanes(interfaceSide, interfaceId);
    boolean colorPlanesAreInParallel = cpsParams.getColorPlanesAreInParallel
        (interfaceSide, interfaceId);
    int pixelsInParallel = cpsParams.getPixelsInParallel(interfaceSide, interfaceId);
    boolean twoPixelsPattern = cpsParams.getTwoPixelsPattern(interfaceSide, interfaceId);

    List<String> pattern = cpsParams.getPattern(interfaceSide, interfaceId);
    List<Integer> patternValidation = cpsParams.validatePattern(interfaceSide, interfaceId);

    boolean interfaceEnabled = interfaceSide == CPSParams.InterfaceSide.INPUT ?
        interfaceId < numberOfInputs : interfaceId < numberOfOutputs;

    // Refresh enables
    if(hasFifoCheckBox.isEnabled() != interfaceEnabled) {
      hasFifoCheckBox.setEnabled(interfaceEnabled);
    }

    // The fifo size needs both an active interface and a fifo.
    if(fifoSizeField.isEnabled() != (interfaceEnabled && hasFifo)) {
      fifoSizeField.setEnabled(interfaceEnabled && hasFifo);
      fifoSizeText.setEnabled(interfaceEnabled && hasFifo);
    }

    if(numberOfColorPlanesField.isEnabled() != interfaceEnabled) {
      numberOfColorPlanesField.setEnabled(interfaceEnabled);
      numberOfColorPlanesText.setEnabled(interfaceEnabled);
    }

    if(planesInParallelCheckBox.isEnabled() != interfaceEnabled) {
      planesInParallelCheckBox.setEnabled(interfaceEnabled);
    }

    if(pixelsInParallelField.isEnabled() != interfaceEnabled) {
      pixelsInParallelField.setEnabled(interfaceEnabled);
      pixelsInParallelText.setEnabled(interfaceEnabled);
    }

    if(interfaceSide == CPSParams.InterfaceSide.OUTPUT) {
      if(userPacketsFrom0CheckBox.isEnabled() != (interfaceEnabled &&
          userPacketPassthrough))
        userPacketsFrom0CheckBox.setEnabled(interfaceEnabled && userPacketPassthrough);
      // Routing from input 1 also requires at least two inputs, on top of passthrough being on.
      if(userPacketsFrom1CheckBox.isEnabled() != (interfaceEnabled && userPacketPassthrough && numberOfInputs > 1))
        userPacketsFrom1CheckBox.setEnabled(interfaceEnabled && userPacketPassthrough &&
            numberOfInputs > 1);
    }

    if (twoPixelsPatternCheckBox.isEnabled() != interfaceEnabled) {
      twoPixelsPatternCheckBox.setEnabled(interfaceEnabled);
    }

    if(pixTable[0].isEnabled() != interfaceEnabled) {
      pixTable[0].setEnabled(interfaceEnabled);
    }

    // The second pixel table is usable only when a two-pixel pattern is chosen.
    if(pixTable[1].isEnabled() != (interfaceEnabled && twoPixelsPattern)) {
      pixTable[1].setEnabled(interfaceEnabled && twoPixelsPattern);
    }


    // Refresh values
    if(hasFifoCheckBox.isSelected() != hasFifo) {
      hasFifoCheckBox.setSelected(hasFifo);
    }

    // setText fires document events, so it is skipped when the text already matches. When it does
    // fire, fieldUpdate finds the same value in cpsParams and changes nothing.
    String fifoSizeStr = Integer.toString(fifoSize);
    if(!fifoSizeField.getText().equals(fifoSizeStr)) {
      fifoSizeField.setText(fifoSizeStr);
    }

    String numberOfColorPlanesStr = Integer.toString(numberOfColorPlanes);
    if(!numberOfColorPlanesField.getText().equals(numberOfColorPlanesStr)) {
      numberOfColorPlanesField.setText(numberOfColorPlanesStr);
    }

    if(planesInParallelCheckBox.isSelected() != colorPlanesAreInParallel) {
      planesInParallelCheckBox.setSelected(colorPlanesAreInParallel);
    }

    String pixelsInParallelStr = Integer.toString(pixelsInParallel);
    if(!pixelsInParallelField.getText().equals(pixelsInParallelStr)) {
      pixelsInParallelField.setText(pixelsInParallelStr);
    }

    if(twoPixelsPatternCheckBox.isSelected() != twoPixelsPattern) {
      twoPixelsPatternCheckBox.setSelected(twoPixelsPattern);
    }

    if(interfaceSide == CPSParams.InterfaceSide.OUTPUT) {
      boolean userPacketsFrom0 = cpsParams.getPacketRouting(0, interfaceId);
      boolean userPacketsFrom1 = cpsParams.getPacketRouting(1, interfaceId);

      if (userPacketsFrom0CheckBox.isSelected() != userPacketsFrom0)
        userPacketsFrom0CheckBox.setSelected(userPacketsFrom0);
      if (userPacketsFrom1CheckBox.isSelected() != userPacketsFrom1)
        userPacketsFrom1CheckBox.setSelected(userPacketsFrom1);
    }

    // Refresh pattern display
    for(int s = 0; s < MAX_NUM_COLOR_PLANES; s++) {
      // Pix 0
      if (s < numberOfColorPlanes && interfaceEnabled) {
        // Check label is correct
        String label = colorPlanesAreInParallel ?
            "Bits (" + Integer.toString((s + 1) * bitsPerSymbol - 1) + ".." +
                Integer.toString(s * bitsPerSymbol) + ")" :
            "Symbol (t+" + Integer.toString(s) + ")";

        // For each of the four slots, an active slot s of pixel 0 shows pattern entry s, or "" if
        // the pattern is shorter. Its label is a bit range when planes are parallel, e.g.
        // bitsPerSymbol 8 and s 1 give "Bits (15..8)", and otherwise a time offset such as "Symbol
        // (t+1)".
        String value = pattern.size() > s ? pattern.get(s) : "";
        // An entry counts as valid unless its index appears in the list returned by
        // validatePattern.
        boolean valid = !patternValidation.contains(s);

        if (!label.equals(pixTable[0].getColumnLabel(s)))
          pixTable[0].setColumnLabel(s, label);

        // The cell is rewritten, enabled and with its validity flag, only when value, validity or
        // enabled state differ from what is shown.
        if (!value.equals(pixTable[0].getSymbolValue(s)) || valid != pixTable[0]
            .getSymbolValid(s) || !pixTable[0].getSymbolEnabled(s))
          pixTable[0].setSymbol(s, value, true, valid);
      } else {
        // Unused slots are labelled "inactive", keep whatever value they held, and are set
        // disabled and marked valid so no error shows.
        if (!pixTable[0].getColumnLabel(s).equals("inactive"))
          pixTable[0].setColumnLabel(s, "inactive");
        if (!pixTable[0].getSymbolValid(s) || pixTable[0].getSymbolEnabled(s)) {
          String value = pixTable[0].getSymbolValue(s);
          pixTable[0].setSymbol(s, value, false, true);
        }
      }

      if (twoPixelsPattern && s < numberOfColorPlanes && interfaceEnabled) {
        // Pix 1
        int sOrig = s + (pixelsInParallel > 1 ? numberOfColorPlanes : 0);
        String label = colorPlanesAreInParallel ?
            "Bits (" + Integer.toString((sOrig + 1) * bitsPerSymbol - 1) + ".." +
                Integer.toString(sOrig * bitsPerSymbol) + ")" :
            "Symbol (t+" + Integer.toString(s + numberOfColorPlanes) + ")";

        // Pixel 1 reads the pattern entries that follow pixel 0's, matching the order tableChanged
        // writes them in.
        String value = pattern.size() > s + numberOfColorPlanes ? pattern.get(s +
            numberOfColorPlanes) : "";

        boolean valid = !patternValidation.contains(s + numberOfColorPlanes);

        if (!label.equals(pixTable[1].getColumnLabel(s)))
          pixTable[1].setColumnLabel(s, label);

        if (!value.equals(pixTable[1].getSymbolValue(s)) || valid != pixTable[1]
            .getSymbolValid(s) || !pixTable[1].getSymbolEnabled(s))
          pixTable[1].setSymbol(s, value, true, valid);
      } else {
        if (!pixTable[1].getColumnLabel(s).equals("inactive"))
          pixTable[1].setColumnLabel(s, "inactive");
        if (!pixTable[1].getSymbolValid(s) || pixTable[1].getSymbolEnabled(s)) {
          String value = pixTable[1].getSymbolValue(s);
          pixTable[1].setSymbol(s, value, false, true);
        }
      }
    }
  }

  /**
   * Does nothing until setParameterAccessor has supplied an accessor. Values come from cpsParams,
   * not from the widgets. Keys are prefixed like "INPUT_0_" and booleans are written as "1" or
   * "0". Output panels also write the routing flags for both input 0 and input 1, whatever the
   * number of inputs.
   */
  public void returnParams() {
    if(accessor != null) {
      String interfaceName = (interfaceSide == CPSParams.InterfaceSide.INPUT ?
          "INPUT_" : "OUTPUT_") + Integer.toString(interfaceId) + "_";

      accessor.setValue(interfaceName+"FIFO", cpsParams.getHasFifo(interfaceSide,
          interfaceId) ? "1" : "0");
      accessor.setValue(interfaceName+"FIFO_SIZE", Integer.toString(cpsParams
          .getFifoSize(interfaceSide, interfaceId)));
      accessor.setValue(interfaceName+"NUMBER_OF_COLOR_PLANES", Integer.toString
          (cpsParams.getNumberOfColorPlanes(interfaceSide, interfaceId)));
      accessor.setValue(interfaceName+"COLOR_PLANES_ARE_IN_PARALLEL",
          cpsParams.getColorPlanesAreInParallel(interfaceSide, interfaceId) ? "1" :
              "0");
      accessor.setValue(interfaceName+"PIXELS_IN_PARALLEL", Integer.toString(cpsParams
          .getPixelsInParallel
          (interfaceSide, interfaceId)));
      accessor.setValue(interfaceName+"TWO_PIXELS_PATTERN", cpsParams.getTwoPixelsPattern
          (interfaceSide, interfaceId) ? "1" : "0");
      accessor.setValue(interfaceName+"PATTERN", CPSParams.buildPattern(cpsParams.getPattern
          (interfaceSide, interfaceId)));

      if(interfaceSide == CPSParams.InterfaceSide.OUTPUT) {
        for (int input = 0; input < 2; input++)
          accessor.setValue("USER_PKT_"+Integer.toString(input)+"_TO_"+Integer.toString
              (interfaceId), cpsParams.getPacketRouting(input, interfaceId) ? "1" : "0");
      }
    }
  }

  /**
   * Each branch acts only when its checkbox disagrees with cpsParams, so setSelected calls made by
   * refreshPanel change nothing. The two-pixel branch notifies listeners instead of refreshing.
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    // The cast holds because only JCheckBoxes are registered as item sources.
    boolean selected = ((JCheckBox)e.getSource()).isSelected();
    if(e.getSource() == hasFifoCheckBox && cpsParams.getHasFifo(interfaceSide,
        interfaceId) != selected) {
      cpsParams.setHasFifo(interfaceSide, interfaceId, selected);
      returnParams();
      refreshPanel();
    }

    if(e.getSource() == planesInParallelCheckBox && cpsParams.getColorPlanesAreInParallel
        (interfaceSide, interfaceId) != selected) {
      cpsParams.setColorPlanesAreInParallel(interfaceSide, interfaceId, selected);
      returnParams();
      refreshPanel();
    }

    if(e.getSource() == twoPixelsPatternCheckBox && cpsParams.getTwoPixelsPattern(interfaceSide, interfaceId) != selected) {
      cpsParams.setTwoPixelsPattern(interfaceSide, interfaceId, selected);
      returnParams();
      for(Listener l : listeners)
        l.onListen(interfaceSide, interfaceId, e);
    }

    if(e.getSource() == userPacketsFrom0CheckBox && cpsParams.getPacketRouting(0,
        interfaceId) != selected) {
      cpsParams.setPacketRouting(0, interfaceId, selected);
      returnParams();
      refreshPanel();
    }

    if(e.getSource() == userPacketsFrom1CheckBox && cpsParams.getPacketRouting(1,
        interfaceId) != selected) {
      cpsParams.setPacketRouting(1, interfaceId, selected);
      returnParams();
      refreshPanel();
    }
  }

  @Override
  public void tableChanged(TableModelEvent e) {
    // Column 0 is the row label. Events for that column, and those for all columns
    // (TableModelEvent.ALL_COLUMNS is -1), are ignored.
    if(e.getColumn() > 0) {
      List<String> oldPattern = cpsParams.getPattern(interfaceSide, interfaceId);
      List<String> newPattern = new ArrayList<String>();

      // Rebuilds the pattern pixel by pixel, reading plane p from column 4 - p. With 3 planes and
      // two pixels, indices 0 to 2 come from table 0 columns 4, 3, 2, and indices 3 to 5 come from
      // table 1.
      for(int pix = 0; pix < (cpsParams.getTwoPixelsPattern(interfaceSide, interfaceId) ? 2 : 1); pix++)
        for(int plane = 0; plane < cpsParams.getNumberOfColorPlanes(interfaceSide, interfaceId); plane++)
          newPattern.add(pixTable[pix].getValueAt(0, MAX_NUM_COLOR_PLANES - plane).toString
              ());

      // Unchanged patterns, such as those produced when refreshPanel rewrites cells, are not
      // stored or reported.
      if(!newPattern.equals(oldPattern)) {
        cpsParams.setPattern(interfaceSide, interfaceId, newPattern);
        returnParams();
        for(Listener l : listeners)
          l.onListen(interfaceSide, interfaceId, e);
      }
    }
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    // Attribute changes skip the verifier; text that does not parse is dropped by fieldUpdate's
    // catch.
    JTextField source = (JTextField)e.getDocument().getProperty("owner");
    fieldUpdate(source);
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    JTextField source = (JTextField)e.getDocument().getProperty("owner");
    // Only text the field's verifier accepts is committed, so intermediate typing does not reach
    // cpsParams.
    if (source.getInputVerifier().verify(source))
      fieldUpdate(source);
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    JTextField source = (JTextField)e.getDocument().getProperty("owner");
    if (source.getInputVerifier().verify(source))
      fieldUpdate(source);
  }

  /**
   * Parses the field and stores the value if it differs from cpsParams. Empty or non-numeric text
   * throws, and the exception is swallowed, leaving cpsParams unchanged. A color plane change
   * notifies listeners with a null event rather than refreshing this panel.
   */
  public void fieldUpdate(JTextField source) {
    try {
      int newValue = Integer.parseInt(source.getText());

      if (source == fifoSizeField && cpsParams.getFifoSize(interfaceSide,
          interfaceId) != newValue) {
        cpsParams.setFifoSize(interfaceSide, interfaceId, newValue);
        returnParams();
        refreshPanel();
      }

      if (source == numberOfColorPlanesField && cpsParams.getNumberOfColorPlanes
          (interfaceSide, interfaceId) != newValue) {
        cpsParams.setNumberOfColorPlanes(interfaceSide, interfaceId, newValue);
        returnParams();
        for(Listener l : listeners)
          l.onListen(interfaceSide, interfaceId, null);
      }

      if (source == pixelsInParallelField && cpsParams.getPixelsInParallel
          (interfaceSide, interfaceId) != newValue) {
        cpsParams.setPixelsInParallel(interfaceSide, interfaceId, newValue);
        returnParams();
        refreshPanel();
      }
    } catch(Exception e) {
    }
  }

  // STATIC CONSTANTS
  public static final int MIN_FIFO_SIZE = 2;
  /**
   * Together with MIN_FIFO_SIZE, bounds the power-of-two fifo sizes the constructor allows.
   */
  public static final int MAX_FIFO_SIZE = 128;
  /**
   * Also fixes the refreshPanel loop bound and the column arithmetic in tableChanged. The tables
   * are built with exactly four symbol columns, so this value and those columns must agree.
   */
  public static final int MAX_NUM_COLOR_PLANES = 4;
  public static final int MAX_PIXELS_IN_PARALLEL = 4;

  // Class parameters
  private CPSParams.InterfaceSide interfaceSide;
  private int interfaceId;
  /**
   * Package-private shared model; every handler reads it before writing and refreshPanel reads
   * only from it.
   */
  CPSParams cpsParams;
  /**
   * Null until setParameterAccessor is called; returnParams is a no-op while null.
   */
  private IParameterAccessor accessor;

  // Panel components
  private JCheckBox hasFifoCheckBox;
  private JTextField fifoSizeField;
  private InputParamVerifier fifoSizeVerifier;
  private JTextArea fifoSizeText;

  private JTextField numberOfColorPlanesField;
  private InputParamVerifier numberOfColorPlanesVerifier;
  private JTextArea numberOfColorPlanesText;
  private JCheckBox planesInParallelCheckBox;

  private JTextField pixelsInParallelField;
  private InputParamVerifier pixelsInParallelVerifier;
  private JTextArea pixelsInParallelText;

  private JCheckBox twoPixelsPatternCheckBox;
  /**
   * Index 0 is pixel 0, index 1 is pixel 1.
   */
  private PatternTable[] pixTable;

  private JCheckBox userPacketsFrom0CheckBox;
  private JCheckBox userPacketsFrom1CheckBox;

  private List<Listener> listeners;
}
