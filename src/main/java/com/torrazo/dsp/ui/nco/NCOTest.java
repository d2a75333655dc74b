/*
 * Builds a standalone Swing window that hosts the "freq_domain" widget from DSPWidgetFactory and
 * feeds it settings from a grid of input controls. The widget reads values through an
 * IParameterAccessor that maps parameter names to the current contents of those controls. It is
 * told to refresh through parameterChanged whenever a control fires an action, a slider changes,
 * or a control loses focus. main schedules createAndShowGUI on the event-dispatch thread, which
 * builds the controls, installs the accessor, registers the listeners and then shows the frame.
 */
package com.torrazo.dsp.ui.nco;

import com.torrazo.dsp.ui.DSPWidgetFactory;
import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.ip.customwidget.IParameterAccessor;
import com.torrazo.sopcmodel.components.tclmodule.IJarWidgetFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NCOTest  {
   private static final int panelHeight = 400;
   private static final int panelWidth = 600;            
   
   private static void createAndShowGUI() {
      // Create a top-level window with the specified title.
      JFrame frame = new JFrame("Frequency Domain Test");
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setMinimumSize(new Dimension(panelWidth, panelHeight));
      
      JPanel params = new JPanel();
      // Each add*Param call appends a label and then its control, so the nine parameters add
      // eighteen components. Because the row count is fixed at 5, GridLayout ignores the column
      // argument and uses ceil(18/5) = 4 columns, placing label/control pairs side by side across
      // each row.
      params.setLayout(new GridLayout(5, 2, 10,0));
      final JTextField fsamp = addTextParam(params, "Clock frequency", "100.0");
      final JTextField phi_inc = addTextParam(params, "Increment", "10000000");
      final JTextField apr = addTextParam(params, "apr", "32");
      final JTextField apri = addTextParam(params, "apri", "16");
      final JTextField mpr = addTextParam(params, "mpr", "18");
      final JComboBox arch = addComboParam(params, "Architecture", new String[] {
            "Large ROM",
            "Small ROM",
            "CORDIC",
            "Multiplier-based"
      });      
      final JCheckBox dither = addCheckboxParam(params, "Dither", false);
      
      // The slider runs from 1 to 10 and starts at 2; getValue reports its position under the name
      // "dpri" as a decimal string, for example "2".
      final JSlider dpr = addSliderParam(params, "dpr", 2, 1, 10);      
      
      // Fills the choices "1" through "32": i=0 gives "1" and i=31 gives "32". getValue returns
      // the selected string unchanged.
      String[] cyclesList = new String[32];
      for(int i=0;i<32;i++){
         cyclesList[i]=Integer.toString(i+1);
      }            
      final JComboBox cyclesPerOutput = addComboParam(params, "Cycles per output", cyclesList);


      IJarWidgetFactory factory = new DSPWidgetFactory();

      final ICustomWidget fdg = factory.createWidget("freq_domain") ;
      
      // setValues and setValue have empty bodies, so any value the widget tries to write is
      // dropped. Only getValue reflects the live state of the controls.
      fdg.setParameterAccessor(new IParameterAccessor() {
         public void setValues(Map<String, String> paramToValueMap) {           
         }
         
         public void setValue(String parameterName, String value) {
         }
         
         // The names checked here are the same strings passed to addFieldListener below; any other
         // name returns null. The checkbox is reported as "on" or "off", and combo selections are
         // cast back to the String options they were built from.
         public String getValue(String parameterName) {
            if (parameterName.equals("fsamp")){
               return fsamp.getText(); 
            } else if (parameterName.equals("phi_inc")){
                  return phi_inc.getText(); 
            } else if (parameterName.equals("apr")){
               return apr.getText(); 
            } else if (parameterName.equals("apri")){
               return apri.getText(); 
            } else if (parameterName.equals("mpr")){
               return mpr.getText();
            } else if (parameterName.equals("arch")){
               return (String)arch.getSelectedItem();
            } else if (parameterName.equals("want_dither")){
               return dither.isSelected() ? "on" : "off";
            } else if (parameterName.equals("dpri")){
               return Integer.toString(dpr.getValue());
            } else if (parameterName.equals("cycles_per_output")){
               return (String)cyclesPerOutput.getSelectedItem();              
            }
            return null;
         }
      });

      // The widget fills the CENTER region, so it takes whatever space remains after the parameter
      // grid is given its preferred height at SOUTH.
      Container pane = frame.getContentPane();
      pane.add(fdg.getComponent(), BorderLayout.CENTER);
      // Each name passed here matches a key handled by getValue, so the widget is notified under
      // the same name it can read back.
      addFieldListener(fdg, fsamp, "fsamp");
      addFieldListener(fdg, phi_inc, "phi_inc");
      addFieldListener(fdg, apr, "apr");
      addFieldListener(fdg, apri, "apri");
      addFieldListener(fdg, mpr, "mpr");
      addFieldListener(fdg, arch, "arch");
      addFieldListener(fdg, dither, "want_dither");
      addFieldListener(fdg, dpr, "dpri");
      addFieldListener(fdg, cyclesPerOutput, "cycles_per_output");

      pane.add(params, BorderLayout.SOUTH);
      frame.setVisible(true);
   }
   
   /**
    * All four helpers add the label before the control, so the order of the calls in
    * createAndShowGUI decides where each pair lands in the grid.
    */
   private static JSlider addSliderParam(JPanel params, String label, int initValue, int min, int max) {
      params.add(new JLabel(label));
      JSlider slider = new JSlider(min, max, initValue);
      params.add(slider);
      return slider;
   }

   private static JCheckBox addCheckboxParam(JPanel params, String label, boolean initValue) {
      params.add(new JLabel(label));
      JCheckBox checkbox = new JCheckBox();
      checkbox.setSelected(initValue);
      params.add(checkbox);
      return checkbox;
   }

   private static JComboBox addComboParam(JPanel params, String label, String[] options) {
      params.add(new JLabel(label));
      JComboBox combo = new JComboBox(options);
      params.add(combo);
      return combo;
   }

   private static JTextField addTextParam(JPanel params, String label, String initValue) {
      params.add(new JLabel(label));
      JTextField field = new JTextField(initValue);
      params.add(field);
      return field;
   }
   
   /**
    * Text fields fire only on Enter, while combo boxes and checkboxes fire on each selection.
    * Sliders use a ChangeListener, which fires on every value change, including while the knob is
    * dragged. A component of any other type gets only the focus listener.
    */
   static void addFieldListener(final ICustomWidget widget, JComponent field, final String name) {
      ActionListener al = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
             widget.parameterChanged(name);
         }
      };
      if (field instanceof JTextField) {
         ((JTextField)field).addActionListener(al);
      } else if (field instanceof JComboBox) {
         ((JComboBox)field).addActionListener(al);
      } else if (field instanceof JSlider) {
         ((JSlider)field).addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
               widget.parameterChanged(name);
            }
         });
      } else if (field instanceof JCheckBox) {
         ((JCheckBox)field).addActionListener(al);
      }
      // This is added for every component type, so a text edit is also reported when the user tabs
      // away without pressing Enter. Pressing Enter and then leaving the field therefore calls
      // parameterChanged twice.
      field.addFocusListener(new FocusAdapter() {
          public void focusLost(FocusEvent e) {
             widget.parameterChanged(name);
          }
       });
   }

   public static void main(String[] args) {
      // Schedule a job for the event-dispatching thread:
      // creating and showing this application's GUI.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            createAndShowGUI();
         }
      });
   }
}
