/*
 * Builds a standalone Swing window that hosts the widget created by DSPWidgetFactory for
 * "coeff_table", above a grid of labelled text fields, combo boxes and a checkbox that hold its
 * parameter values. main schedules createAndShowGUI on the event dispatch thread, and that method
 * lays out the controls through the add*Param helpers. It then hands the widget an
 * IParameterAccessor whose getValue reads those controls and whose setValue writes some of them
 * back. Finally, addFieldListener ties each control to widget.parameterChanged under the same name
 * the accessor answers to, so an edit makes the widget read that parameter again through the
 * accessor.
 */
package com.torrazo.dsp.ui.fir;

import com.torrazo.dsp.ui.DSPWidgetFactory;
import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.ip.customwidget.IParameterAccessor;
import com.torrazo.sopcmodel.components.tclmodule.IJarWidgetFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** A test program that shows the FIR custom Swing component.
 *
 */


public class FIRTest 
{
  /**
   * Frame size in pixels, applied once in createAndShowGUI.
   */
  private final static int panelHeight = 700;
  private final static int panelWidth = 640;

  private static void createAndShowGUI()
  {
    // Create and set up the window.
    JFrame frame = new JFrame("Coefficient Edit Test");
    // Closing the window ends the whole JVM, not just this frame.
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setSize(new Dimension(panelWidth, panelHeight));

    IJarWidgetFactory factory = new DSPWidgetFactory();
    final ICustomWidget coeffTable = factory.createWidget("coeff_table");
    
    JPanel params = new JPanel();
    GridBagLayout layout = new GridBagLayout();
    params.setLayout(layout);

    // endRow false leaves the row open for the next pair, and true closes it, so Symmetry and Band
    // share the first row and Coeff Scaling and Coeff Type share the second.
    JComboBox symmetry = addComboParam(params, false, "Symmetry", new String[] {"nsym", "sym", "asym"});
    JComboBox band = addComboParam(params, true, "Band", new String[] {"1", "2", "3", "4", "5"});
    JComboBox coeffScaling = addComboParam(params, false, "Coeff Scaling", new String[] {"auto", "none"});
    JComboBox coeffType = addComboParam(params, true, "Coeff Type", new String[] {"int", "frac"});
    // The checkbox has endRow true, so it ends a row on its own.
    final JCheckBox complexCoeffs = addCheckBoxParam(params, true, "Complex Coefficients");

    JTextField bitWidth = addTextParam(params, false, "Bit Width", "8"); 
    JTextField fracBitWidth = addTextParam(params, true, "Frac Bit Width", "0"); 
    JTextField derivedBitWidth = addTextParam(params, false, "Derived Bit Width", "8"); 
    JTextField bankCount = addTextParam(params, true, "Number of Banks", "1"); 
    JTextField interpFactor = addTextParam(params, false, "Interpolate Factor", "1"); 
    JTextField decimFactor = addTextParam(params, true, "Decimate Factor", "1");
    // Decimate Factor already closed its row, so Sample Rate, also with endRow true, sits alone on
    // the next row.
    JTextField sampleRate = addTextParam(params, true, "Sample Rate", "100");
    
    // Each coefficient field holds a comma-separated list of five values by default. The anonymous
    // accessor below captures these locals, so they must be final or effectively final.
    final JTextField unscaledCoeffValues = addTextParam(params, true, "Raw Unscaled Values", "0.1,0.1,0.3,0.1,0.1"); 
    final JTextField unscaledCoeffImagValues = addTextParam(params, true, "Raw Unscaled Values (imag)", "0.0,0.0,0.0,0.0,0.0"); 
    final JTextField scaledCoeffValues = addTextParam(params, true, "Raw Scaled Values", "0.1,0.1,0.3,0.1,0.1"); 
    final JTextField scaledCoeffImagValues = addTextParam(params, true, "Raw Scaled Values (imag)", "0.0,0.0,0.0,0.0,0.0"); 
    final JTextField fixedCoeffValues = addTextParam(params, true, "Raw Fixed Values", "1,1,3,1,1"); 
    final JTextField fixedCoeffImagValues = addTextParam(params, true, "Raw Fixed Values (imag)", "0,0,0,0,0"); 
    
    // IParameterAccessor is used by the FIR code to access the MegaCore parameters, so we need to 
    // have some way of faking that interface in our test app.
    //
    coeffTable.setParameterAccessor(new IParameterAccessor()
      {
        // Kept only inside the accessor, with no control behind it, and starts as "0".
        private String bankDisplay = "0";
        // Applies the entries one at a time through setValue, in the map's iteration order.
        public void setValues(Map<String, String> paramToValueMap)
        {
          for (Iterator<Map.Entry<String, String>> iNVP = paramToValueMap.entrySet().iterator(); iNVP.hasNext();
             ) {
            Map.Entry<String, String> nameAndValue = iNVP.next();
            setValue(nameAndValue.getKey(), nameAndValue.getValue());
          }
        }

        // Only five names are written back. Any other name is ignored, so the scaled, fixed, width
        // and mode parameters cannot be changed by the widget.
        public void setValue(String parameterName, String value)
        {
          // A null parameterName throws a NullPointerException here, in both setValue and
          // getValue.
          if (parameterName.equals("bankCount")) {
            bankCount.setText(value);
          }
          else if (parameterName.equals("coeffSetRealValue")) {
            unscaledCoeffValues.setText(value);
          }
          else if (parameterName.equals("coeffSetRealValueImag")) {
            unscaledCoeffImagValues.setText(value);
          }
          else if (parameterName.equals("bankDisplay")) {
            bankDisplay = value;
          } else if (parameterName.equals("coeffComplex")) {
            // parseBoolean is true only for "true" in any letter case, so any other text, or null,
            // clears the checkbox.
            complexCoeffs.setSelected(Boolean.parseBoolean(value));
          }
        }

        public String getValue(String parameterName)
        {
          if (parameterName.equals("bankCount")) {
            return bankCount.getText();
          } else if (parameterName.equals("coeffSetRealValue")) {
            return unscaledCoeffValues.getText();
          } else if (parameterName.equals("coeffSetRealValueImag")) {
            return unscaledCoeffImagValues.getText();
          } else if (parameterName.equals("coeffSetScaleValue")) {
            return scaledCoeffValues.getText();
          } else if (parameterName.equals("coeffSetScaleValueImag")) {
            return scaledCoeffImagValues.getText();
          } else if (parameterName.equals("coeffSetFixedValue")) {
            return fixedCoeffValues.getText();
          } else if (parameterName.equals("coeffSetFixedValueImag")) {
            return fixedCoeffImagValues.getText();
          } else if (parameterName.equals("coeffScaling")) {
            // The combo boxes were built from String arrays, so the cast always holds.
            return (String)coeffScaling.getSelectedItem();
          } else if (parameterName.equals("coeffType")) {
            return (String)coeffType.getSelectedItem();
          } else if (parameterName.equals("coeffBitWidth")) {
            return bitWidth.getText();
          } else if (parameterName.equals("coeffFracBitWidth")) {
            return fracBitWidth.getText();
          } else if (parameterName.equals("coeffBitWidth_derived")) {
            return derivedBitWidth.getText();
          } else if (parameterName.equals("symmetryMode")) {
            return (String)symmetry.getSelectedItem();
          } else if (parameterName.equals("L_bandsFilter")) {
            return (String)band.getSelectedItem();
          } else if (parameterName.equals("inputRate")) {
            return sampleRate.getText();
          } else if (parameterName.equals("interpFactor")) {
            return interpFactor.getText();
          } else if (parameterName.equals("decimFactor")) {
            return decimFactor.getText();
          } else if (parameterName.equals("bankDisplay")) {
            return bankDisplay;
          } else if (parameterName.equals("coeffComplex")) {
            return Boolean.toString(complexCoeffs.isSelected());
          }
          // Unknown names fall back to bankDisplay, so getValue("foo") returns "0" until
          // setValue("bankDisplay", ...) changes it.
          return bankDisplay;
        }
      });
    
    // Needed so the coeff table occupies the rest of the window...
    GridBagConstraints c = new GridBagConstraints();
    // REMAINDER width and height together with weights of 1.0 give the scroll pane the whole last
    // row and all spare space in the window.
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(2,4,2,4);
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = GridBagConstraints.REMAINDER;
    c.anchor = GridBagConstraints.LINE_START;
    JComponent component = coeffTable.getComponent();
    JScrollPane scrollPane = new JScrollPane(component);
    // Scrolling by arrow or mouse wheel moves 16 pixels per step.
    scrollPane.getVerticalScrollBar().setUnitIncrement(16);
    // The constraints are registered first. params.add then passes null constraints, which
    // GridBagLayout ignores, so the registered ones stay in force.
    layout.addLayoutComponent(scrollPane, c);
    params.add(scrollPane);

    Container pane = frame.getContentPane();
    pane.add(params, BorderLayout.CENTER);

    // Each name here must match a branch in getValue, or the widget gets the bankDisplay fallback
    // when it reads the parameter back.
    addFieldListener(coeffTable, coeffScaling, "coeffScaling");
    addFieldListener(coeffTable, coeffType, "coeffType");

    addFieldListener(coeffTable, unscaledCoeffValues, "coeffSetRealValue");
    addFieldListener(coeffTable, unscaledCoeffImagValues, "coeffSetRealValueImag");
    addFieldListener(coeffTable, scaledCoeffValues, "coeffSetScaleValue");
    addFieldListener(coeffTable, scaledCoeffImagValues, "coeffSetScaleValueImag");
    addFieldListener(coeffTable, fixedCoeffValues, "coeffSetFixedValue");
    addFieldListener(coeffTable, fixedCoeffImagValues, "coeffSetFixedValueImag");

    addFieldListener(coeffTable, bitWidth, "coeffBitWidth");
    addFieldListener(coeffTable, fracBitWidth, "coeffFracBitWidth");
    addFieldListener(coeffTable, derivedBitWidth, "coeffBitWidth_derived");
    addFieldListener(coeffTable, bankCount, "bankCount");

    addFieldListener(coeffTable, symmetry, "symmetryMode");
    addFieldListener(coeffTable, band, "L_bandsFilter");
    addFieldListener(coeffTable, sampleRate, "inputRate");
    addFieldListener(coeffTable, interpFactor, "interpFactor");
    addFieldListener(coeffTable, decimFactor, "decimFactor");
    addFieldListener(coeffTable, complexCoeffs, "coeffComplex");

    // The frame is shown only after the accessor and every listener are in place.
    frame.setVisible(true);
  }

  /**
   * One GridBagConstraints object serves both cells. The label has weightx 0.5 and the control
   * 5.0, so spare width is split 1:10 in favour of the control.
   */
  private static void addLabelAndComp(JPanel params, boolean endRow, String labelText, 
          JComponent comp)
  {
    // The panel must already use a GridBagLayout, or this cast throws a ClassCastException.
    GridBagLayout l = (GridBagLayout)params.getLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.weightx = 0.5;
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(2,4,2,0);
    JLabel label = new JLabel(labelText);
    l.setConstraints(label, c);
    params.add(label);
    if (endRow) {
      // gridwidth is set after the label's constraints have been stored, so only the control ends
      // the row.
      c.gridwidth = GridBagConstraints.REMAINDER;
    }
    c.weightx = 5.0;
    c.insets = new Insets(2,0,2,4);
    l.setConstraints(comp, c);
    params.add(comp);        
  }
  
  /**
   * The checkbox shows its own text and gets no separate label. It takes the same control-cell
   * weight and insets as the controls in addLabelAndComp.
   */
  private static JCheckBox addCheckBoxParam(JPanel params, boolean endRow, String labelText)
  {
    JCheckBox check = new JCheckBox(labelText);
    GridBagLayout l = (GridBagLayout)params.getLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.weightx = 0.5;
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(2,4,2,0);
    if (endRow) {
      c.gridwidth = GridBagConstraints.REMAINDER;
    }
    c.weightx = 5.0;
    c.insets = new Insets(2,0,2,4);
    l.setConstraints(check, c);
    params.add(check);
    return check;
  }
    
  /**
   * Uses the raw JComboBox type, whose items are exactly the given strings, so getSelectedItem
   * returns one of them.
   */
  private static JComboBox addComboParam(JPanel params, boolean endRow, String labelText, 
      String[] options)
  {
    JComboBox combo = new JComboBox(options);
    addLabelAndComp(params, endRow, labelText, combo);
    return combo;
  }

  /**
   * initValue becomes the field's starting text, which getValue returns until the user edits it.
   */
  private static JTextField addTextParam(JPanel params, boolean endRow, String labelText, 
      String initValue)
  {
    JTextField field = new JTextField(initValue);
    addLabelAndComp(params, endRow, labelText, field);
    return field;
  }

  /**
   * Text fields notify on Enter and on focus loss, and combo boxes and checkboxes on selection. Components of any
   * other type get no listener.
   */
  static void addFieldListener(final ICustomWidget widget, JComponent field,
      final String name)
  {
    // A single listener is shared by every event source for this field and reports only the
    // parameter name, never the new value.
    ActionListener al = new ActionListener()
    {

      @Override
      public void actionPerformed(ActionEvent e)
      {
        widget.parameterChanged(name);
      }
    };
    if (field instanceof JTextField) {
      ((JTextField) field).addActionListener(al);
      // A text field also notifies when it loses focus. Pressing Enter and then leaving the field
      // calls parameterChanged twice.
      field.addFocusListener(new FocusAdapter()
      {
        public void focusLost(FocusEvent e)
        {
          widget.parameterChanged(name);
        }
      });
    } else if (field instanceof JComboBox) {
      ((JComboBox) field).addActionListener(al);
    } else if (field instanceof JCheckBox) {
      ((JCheckBox) field).addActionListener(al);
    }

  }

  /**
   * invokeLater builds the Swing components on the event dispatch thread, and main returns at
   * once.
   */
  public static void main(String[] args)
  {
    // Schedule a job for the event dispatch thread:
    // creating and showing this application's GUI.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        createAndShowGUI();
      }
    });
  }
}
