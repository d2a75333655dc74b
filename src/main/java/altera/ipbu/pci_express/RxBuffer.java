/*
 * Shows the receive buffer credit settings of one virtual channel as a read-only grid of Swing
 * labels that draw their values from a model. The constructor stores the model and channel number.
 * It then runs initialize, which builds the grid using sizing text, registers the panel as a model
 * listener and lays it out once. populateRxBufferData is the only method that copies model values
 * into the labels. It reads private parameters whose keys end in "_vc" plus the channel number,
 * and formats credit counts, used space and total buffer size. modelUpdated is the listener
 * callback and is also called once at the end of initialize; it only revalidates the layout and
 * never rereads the model.
 */
package altera.ipbu.pci_express;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.controls.WLabel;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.netlist.model.MVCModel;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;

/**
 * The panel itself holds one child, pcie_rx_buffer_panel, stacked vertically; every label lives
 * inside that child grid or its nested bottom panel.
 */
public class RxBuffer extends WPanel implements ModelListener {

   /**
    * Model read for every displayed value; the constructor passes an MVCModel here, so that type
    * must be assignable to ModelBaseClass for this to compile.
    */
   protected ModelBaseClass m_model = null;

   /**
    * Virtual channel number appended to every parameter key, so 0 selects keys such as
    * p_pcie_posted_header_credit_vc0.
    */
   protected int m_num_vc;

   /**
    * Grid holding the five credit rows, the separator line and the bottom totals panel; it is
    * added to this panel at the end of initialize.
    */
   public WPanel pcie_rx_buffer_panel;

   /**
    * Nested grid for the two total labels; it sits below the separator as one cell spanning five
    * columns.
    */
   private WPanel pcie_bottom_panel;

   protected SharedObjectsInterface OBJBASE = null;

   protected Hashtable hstPCIAvalon;

   private String m_avalon_hardwired_address_map;

   private WLabel m_postedHeaderCreditLabel;

   private WLabel m_postedHeaderCreditValue;

   private WLabel m_postedHeaderCreditUsedSpace;

   private WLabel m_postedDataCreditLabel;

   private WLabel m_postedDataCreditValue;

   private WLabel m_postedDataCreditUsedSpace;

   private WLabel m_nonpostedHeaderCreditLabel;

   private WLabel m_nonpostedHeaderCreditValue;

   private WLabel m_nonpostedHeaderCreditUsedSpace;

   private WLabel m_completionHeaderCreditLabel;

   private WLabel m_completionHeaderCreditValue;

   private WLabel m_completionHeaderCreditUsedSpace;

   private WLabel m_completionDataCreditLabel;

   private WLabel m_completionDataCreditValue;

   private WLabel m_completionDataCreditUsedSpace;

   private WLabel m_Line_Label;

   private WLabel m_totalHeaderCreditsLabel;

   private WLabel m_totalHeaderCreditsValue;

   private WLabel m_totalRxBufferSpaceLabel;

   private WLabel m_totalRxBufferSpaceValue;

   /**
    * Both fields are set before initialize runs, because initialize calls modelUpdated. Any
    * exception from initialize is printed and swallowed, so the object is still constructed even
    * if the panel is only partly built.
    */
   public RxBuffer(MVCModel model, int num_vc) {

      m_model = model;

      m_num_vc = num_vc;

      try {

         this.initialize();

      }
      catch (Exception e) {

         e.printStackTrace();

      }

   }

   /****
    * Name: initialize
    * Function: setup and initialize the gui.
    */
   public void initialize() throws Exception {

      // Vertical box layout for this panel; since only one child is added, it mainly sizes that
      // grid.
      BoxLayout mainLayout = new BoxLayout(this, BoxLayout.Y_AXIS);

      this.setLayout(mainLayout);

      // Never added to the panel; it only measures a bordered label holding the text 88888. Each
      // value label copies this preferred size, so the value column keeps one width whatever
      // digits are shown.
      WLabel setSizeLabel = new WLabel("88888");

      setSizeLabel.setText("88888");

      setSizeLabel.setBorder(BorderFactory.createEtchedBorder());

      // Same measuring role for the used-space column: its width is added to each caption width
      // below, and its height becomes the height of those labels.
      WLabel setUsedSpaceLabel = new WLabel("11000 Bytes ");

      setUsedSpaceLabel.setText("11000 Bytes ");

      setUsedSpaceLabel.setBorder(BorderFactory.createEtchedBorder());

      pcie_rx_buffer_panel = new WPanel();

      m_model.getPrivate("p_pcie_target_performance_preset");

      pcie_rx_buffer_panel.setLayout(new GridBagLayout());

      GridBagConstraints myLayoutConstraints = null;

      myLayoutConstraints = new GridBagConstraints();

      // Row 0, column 0. The same constraints object is reused for every cell, and GridBagLayout
      // copies the constraints on add, so each field set here carries over to later cells until it
      // is changed again.
      myLayoutConstraints.gridx = 0;
      myLayoutConstraints.gridy = 0;

      // Weight 0.1 in both directions spreads spare space across the cells instead of bunching the
      // grid in the centre.
      myLayoutConstraints.weightx = 0.1;
      myLayoutConstraints.weighty = 0.1;

      myLayoutConstraints.anchor = GridBagConstraints.WEST;

      // The 15 pixel top inset separates the rows, and the 5 pixel left inset separates the
      // columns.
      myLayoutConstraints.insets = new Insets(15, 5, 0, 0);

      // The three trailing spaces pad the caption away from the value column.
      m_postedHeaderCreditLabel = new WLabel(MVCConstants.getResourceString("PCIE_Posted_Header_Credit") + "   ");

      pcie_rx_buffer_panel.add(m_postedHeaderCreditLabel, myLayoutConstraints);

      // Initial text only; populateRxBufferData replaces it with the model's value.
      String value = "16";

      myLayoutConstraints.gridx = 1;

      myLayoutConstraints.insets = new Insets(15, 5, 0, 0);

      m_postedHeaderCreditValue = new WLabel(value);

      m_postedHeaderCreditValue.setText(value);

      m_postedHeaderCreditValue.setPreferredSize(setSizeLabel.getPreferredSize());

      pcie_rx_buffer_panel.add(m_postedHeaderCreditValue, myLayoutConstraints);

      // Column 2 is an empty spacer cell between the value and the used-space caption.
      myLayoutConstraints.gridx = 2;

      pcie_rx_buffer_panel.add(new WLabel(""), myLayoutConstraints);

      myLayoutConstraints.gridx = 3;

      myLayoutConstraints.insets = new Insets(15, 5, 0, 0);

      m_postedHeaderCreditUsedSpace = new WLabel(MVCConstants.getResourceString("PCIE_Used_Space") + "   ");

      m_postedHeaderCreditUsedSpace.setText(MVCConstants.getResourceString("PCIE_Used_Space") + "   ");

      // Reserves room for the size text appended later. Example: a caption measuring 80 pixels
      // plus a 70 pixel sizing label gives a preferred width of 150 pixels.
      m_postedHeaderCreditUsedSpace.setPreferredSize(new Dimension(
            m_postedHeaderCreditUsedSpace.getPreferredSize().width + setUsedSpaceLabel.getPreferredSize().width,
            setUsedSpaceLabel.getPreferredSize().height));

      pcie_rx_buffer_panel.add(m_postedHeaderCreditUsedSpace, myLayoutConstraints);

      // Start the next row by resetting to column 0 and advancing gridy; weights, anchor and
      // insets carry over from row 0.
      myLayoutConstraints.gridx = 0;

      myLayoutConstraints.gridy++;

      myLayoutConstraints.insets = new Insets(15, 5, 0, 0);

      m_postedDataCreditLabel = new WLabel(MVCConstants.getResourceString("PCIE_Posted_Data_Credit") + "   ");

      pcie_rx_buffer_panel.add(m_postedDataCreditLabel, myLayoutConstraints);

      value = "16";

      myLayoutConstraints.gridx = 1;

      myLayoutConstraints.insets = new Insets(15, 5, 0, 0);

      m_postedDataCreditValue = new WLabel(value);

      m_postedDataCreditValue.setText(value);

      m_postedDataCreditValue.setPreferredSize(setSizeLabel.getPreferredSize());

      pcie_rx_buffer_panel.add(m_postedDataCreditValue, myLayoutConstraints);

      myLayoutConstraints.gridx = 2;

      pcie_rx_buffer_panel.add(new WLabel(""), myLayoutConstraints);

      myLayoutConstraints.gridx = 3;

      myLayoutConstraints.insets = new Insets(15, 5, 0, 0);

      m_postedDataCreditUsedSpace = new WLabel(MVCConstants.getResourceString("PCIE_Used_Space") + "   ");

      m_postedDataCreditUsedSpace.setText(MVCConstants.getResourceString("PCIE_Used_Space") + "   ");

      m_postedDataCreditUsedSpace.setPreferredSize(new Dimension(m_postedDataCreditUsedSpace.getPreferredSize().width
            + setUsedSpaceLabel.getPreferredSize().width, setUsedSpaceLabel.getPreferredSize().height));

      pcie_rx_buffer_panel.add(m_postedDataCreditUsedSpace, myLayoutConstraints);

      myLayoutConstraints.gridx = 0;

      myLayoutConstraints.gridy++;

      myLayoutConstraints.insets = new Insets(15, 5, 0, 0);

      m_nonpostedHeaderCreditLabel = new WLabel(MVCConstants.getResourceString("PCIE_Non_Posted_Header_Credit") + "   ");

      pcie_rx_buffer_panel.add(m_nonpostedHeaderCreditLabel, myLayoutConstraints);

      value = "16";

      myLayoutConstraints.gridx = 1;

      myLayoutConstraints.insets = new Insets(15, 5, 0, 0);

      m_nonpostedHeaderCreditValue = new WLabel(value);

      m_nonpostedHeaderCreditValue.setText(value);

      m_nonpostedHeaderCreditValue.setPreferredSize(setSizeLabel.getPreferredSize());

      pcie_rx_buffer_panel.add(m_nonpostedHeaderCreditValue, myLayoutConstraints);

      myLayoutConstraints.gridx = 2;

      pcie_rx_buffer_panel.add(new WLabel(""), myLayoutConstraints);

      myLayoutConstraints.gridx = 3;

      myLayoutConstraints.insets = new Insets(15, 5, 0, 0);

      m_nonpostedHeaderCreditUsedSpace = new WLabel(MVCConstants.getResourceString("PCIE_Used_Space") + "   ");

      m_nonpostedHeaderCreditUsedSpace.setText(MVCConstants.getResourceString("PCIE_Used_Space") + "   ");

      m_nonpostedHeaderCreditUsedSpace.setPreferredSize(new Dimension(m_nonpostedHeaderCreditUsedSpace
            .getPreferredSize().width
            + setUsedSpaceLabel.getPreferredSize().width, setUsedSpaceLabel.getPreferredSize().height));

      pcie_rx_buffer_panel.add(m_nonpostedHeaderCreditUsedSpace, myLayoutConstraints);

      myLayoutConstraints.gridx = 0;

      myLayoutConstraints.gridy++;

      myLayoutConstraints.insets = new Insets(15, 5, 0, 0);

      m_completionHeaderCreditLabel = new WLabel(MVCConstants.getResourceString("PCIE_Completion_Header_Credit")
            + "   ");

      pcie_rx_buffer_panel.add(m_completionHeaderCreditLabel, myLayoutConstraints);

      value = "16";

      myLayoutConstraints.gridx = 1;

      myLayoutConstraints.insets = new Insets(15, 5, 0, 0);

      m_completionHeaderCreditValue = new WLabel(value);

      m_completionHeaderCreditValue.setText(value);

      m_completionHeaderCreditValue.setPreferredSize(setSizeLabel.getPreferredSize());

      pcie_rx_buffer_panel.add(m_completionHeaderCreditValue, myLayoutConstraints);

      myLayoutConstraints.gridx = 2;

      pcie_rx_buffer_panel.add(new WLabel(""), myLayoutConstraints);

      myLayoutConstraints.gridx = 3;

      myLayoutConstraints.insets = new Insets(15, 5, 0, 0);

      m_completionHeaderCreditUsedSpace = new WLabel(MVCConstants.getResourceString("PCIE_Used_Space") + "   ");

      m_completionHeaderCreditUsedSpace.setText(MVCConstants.getResourceString("PCIE_Used_Space") + "   ");

      m_completionHeaderCreditUsedSpace.setPreferredSize(new Dimension(m_completionHeaderCreditUsedSpace
            .getPreferredSize().width
            + setUsedSpaceLabel.getPreferredSize().width, setUsedSpaceLabel.getPreferredSize().height));

      pcie_rx_buffer_panel.add(m_completionHeaderCreditUsedSpace, myLayoutConstraints);

      myLayoutConstraints.gridx = 0;

      myLayoutConstraints.gridy++;

      myLayoutConstraints.insets = new Insets(15, 5, 0, 0);

      m_completionDataCreditLabel = new WLabel(MVCConstants.getResourceString("PCIE_Completion_Data_Credit") + "   ");

      pcie_rx_buffer_panel.add(m_completionDataCreditLabel, myLayoutConstraints);

      value = "16";

      myLayoutConstraints.gridx = 1;

      myLayoutConstraints.insets = new Insets(15, 5, 0, 0);

      m_completionDataCreditValue = new WLabel(value);

      m_completionDataCreditValue.setText(value);

      m_completionDataCreditValue.setPreferredSize(setSizeLabel.getPreferredSize());

      pcie_rx_buffer_panel.add(m_completionDataCreditValue, myLayoutConstraints);

      myLayoutConstraints.gridx = 2;

      pcie_rx_buffer_panel.add(new WLabel(""), myLayoutConstraints);

      myLayoutConstraints.gridx = 3;

      myLayoutConstraints.insets = new Insets(15, 5, 0, 0);

      m_completionDataCreditUsedSpace = new WLabel(MVCConstants.getResourceString("PCIE_Used_Space") + "   ");

      m_completionDataCreditUsedSpace.setText(MVCConstants.getResourceString("PCIE_Used_Space") + "   ");

      m_completionDataCreditUsedSpace.setPreferredSize(new Dimension(m_completionDataCreditUsedSpace.getPreferredSize().width
            + setUsedSpaceLabel.getPreferredSize().width, setUsedSpaceLabel.getPreferredSize().height));

      pcie_rx_buffer_panel.add(m_completionDataCreditUsedSpace, myLayoutConstraints);

      myLayoutConstraints.gridx = 0;

      myLayoutConstraints.gridy++;

      // The separator spans five columns and stretches horizontally. The 10 pixel right inset
      // keeps the line off the panel's right edge.
      myLayoutConstraints.gridwidth = 5;

      myLayoutConstraints.fill = GridBagConstraints.HORIZONTAL;

      myLayoutConstraints.insets = new Insets(15, 5, 0, 10);

      m_Line_Label = new WLabel(" ");

      m_Line_Label.setBorder(BorderFactory.createEtchedBorder());

      // A 2 pixel tall label with an etched border draws the line; the 100 pixel width is only a
      // minimum hint, since fill stretches it.
      m_Line_Label.setPreferredSize(new Dimension(100, 2));

      pcie_rx_buffer_panel.add(m_Line_Label, myLayoutConstraints);

      pcie_bottom_panel = new WPanel();

      pcie_bottom_panel.setLayout(new GridBagLayout());

      myLayoutConstraints.gridy++;

      GridBagConstraints theLayoutConstraints = null;

      // A fresh constraints object for the bottom panel. gridx and gridy stay RELATIVE, so the two
      // total labels are placed side by side in one row.
      theLayoutConstraints = new GridBagConstraints();

      theLayoutConstraints.anchor = GridBagConstraints.WEST;

      theLayoutConstraints.gridwidth = 5;

      theLayoutConstraints.fill = GridBagConstraints.BOTH;

      // Sizing text: the caption plus 888888 sets the width that is recorded a few lines below.
      value = MVCConstants.getResourceString("PCIE_Total_Header_Credits") + "888888";

      theLayoutConstraints.insets = new Insets(5, 0, 5, 0);

      m_totalHeaderCreditsValue = new WLabel(value);

      m_totalHeaderCreditsValue.setText(value);

      // Fixes the preferred size at the width measured now, so later setText calls in
      // populateRxBufferData do not change the layout size.
      m_totalHeaderCreditsValue.setPreferredSize(m_totalHeaderCreditsValue.getPreferredSize());

      pcie_bottom_panel.add(m_totalHeaderCreditsValue, theLayoutConstraints);

      theLayoutConstraints.insets = new Insets(5, 0, 5, 0);

      // Same sizing approach as the header total: the caption plus 11000 Bytes sets the recorded
      // width.
      m_totalRxBufferSpaceValue = new WLabel(MVCConstants.getResourceString("PCIE_Total_Rx_Buffer_Space")
            + "11000 Bytes ");

      m_totalRxBufferSpaceValue.setText(MVCConstants.getResourceString("PCIE_Total_Rx_Buffer_Space") + "11000 Bytes ");

      m_totalRxBufferSpaceValue.setPreferredSize(m_totalRxBufferSpaceValue.getPreferredSize());

      pcie_bottom_panel.add(m_totalRxBufferSpaceValue, theLayoutConstraints);

      // Setting gridx to 0 while gridy stays RELATIVE places the bottom panel in the first free
      // row of its columns, below the separator. It spans five columns and fills its cell.
      theLayoutConstraints.gridx = 0;

      pcie_rx_buffer_panel.add(pcie_bottom_panel, theLayoutConstraints);

      // The grid must be attached before modelUpdated runs, so that validate lays out the whole
      // component tree.
      add(pcie_rx_buffer_panel);

      // Registers for model notifications, then calls the callback once directly. This only lays
      // out the initial text; model values appear only after populateRxBufferData runs.
      m_model.addModelListener(this);

      modelUpdated(m_model);

   }

   /**
    * Copies this channel's values from the model into every label. Credit counts are shown as raw
    * text after two spaces. Used-space values must parse as long and are shown after the caption
    * through MVCConstants.getNormalizedSize. Any failure, such as a missing parameter or text that
    * does not parse, is printed and stops the update there. Labels set before the failure keep
    * their new text, and the rest keep their previous text.
    */
   public void populateRxBufferData() {

      try {

         String value = m_model.getPrivate("p_pcie_posted_header_credit_vc" + m_num_vc).getValue().toString();

         m_postedHeaderCreditValue.setText("  "
               + m_model.getPrivate("p_pcie_posted_header_credit_vc" + m_num_vc).getValue().toString());

         value = m_model.getPrivate("p_pcie_posted_header_used_space_vc" + m_num_vc).getValue().toString();

         // Parses the used-space parameter as long, so a fractional or empty value throws and ends
         // the update at this row.
         m_postedHeaderCreditUsedSpace.setText(MVCConstants.getResourceString("PCIE_Used_Space")
               + "   "
               + MVCConstants.getNormalizedSize(Long.parseLong(m_model.getPrivate(
                     "p_pcie_posted_header_used_space_vc" + m_num_vc).getValue())));

         m_postedDataCreditValue.setText("  "
               + m_model.getPrivate("p_pcie_posted_data_credit_vc" + m_num_vc).getValue().toString());

         m_postedDataCreditUsedSpace.setText(MVCConstants.getResourceString("PCIE_Used_Space")
               + "   "
               + MVCConstants.getNormalizedSize(Long.parseLong(m_model.getPrivate(
                     "p_pcie_posted_data_used_space_vc" + m_num_vc).getValue())));

         m_nonpostedHeaderCreditValue.setText("  "
               + m_model.getPrivate("p_pcie_nonposted_header_credit_vc" + m_num_vc).getValue().toString());

         m_nonpostedHeaderCreditUsedSpace.setText(MVCConstants.getResourceString("PCIE_Used_Space")
               + "   "
               + MVCConstants.getNormalizedSize(Long.parseLong(m_model.getPrivate(
                     "p_pcie_nonposted_header_used_space_vc" + m_num_vc).getValue())));

         m_completionHeaderCreditValue.setText("  "
               + m_model.getPrivate("p_pcie_completion_header_credit_vc" + m_num_vc).getValue().toString());

         m_completionHeaderCreditUsedSpace.setText(MVCConstants.getResourceString("PCIE_Used_Space")
               + "   "
               + MVCConstants.getNormalizedSize(Long.parseLong(m_model.getPrivate(
                     "p_pcie_completion_header_used_space_vc" + m_num_vc).getValue())));

         m_completionDataCreditValue.setText("  "
               + m_model.getPrivate("p_pcie_completion_data_credit_vc" + m_num_vc).getValue().toString());

         m_completionDataCreditUsedSpace.setText(MVCConstants.getResourceString("PCIE_Used_Space")
               + "   "
               + MVCConstants.getNormalizedSize(Long.parseLong(m_model.getPrivate(
                     "p_pcie_completion_data_used_space_vc" + m_num_vc).getValue())));

         value = m_model.getPrivate("p_pcie_total_header_credit_vc" + m_num_vc).getValue().toString();

         // The total goes straight after the caption, without the two-space prefix used for the
         // per-row values.
         m_totalHeaderCreditsValue.setText(MVCConstants.getResourceString("PCIE_Total_Header_Credits")
               + m_model.getPrivate("p_pcie_total_header_credit_vc" + m_num_vc).getValue().toString());

         String szRxBufferSize = null;

         // IEEEremainder subtracts the nearest multiple of 1024, so the result is zero exactly
         // when the size is a whole number of kilobytes. Example: 4096 gives 4096 - 4*1024 = 0;
         // 1500 gives 1500 - 1*1024 = 476; 1800 gives 1800 - 2*1024 = -248, which is still
         // nonzero.
         double dRemainder = Math.IEEEremainder(Double.parseDouble(m_model.getPrivate(
               "p_pcie_rx_buffer_size_vc" + m_num_vc).getValue().toString()), Math.pow(2, 10));

         // whole kilobytes are shown as KBytes, anything else in normalized form
         if (dRemainder == 0) {

            // Example: 4096 / 1024 = 4.0, rounded to 4 and shown as "4 KBytes". The text is parsed
            // again as long here, so text that parsed as a double above but is not a whole number
            // throws and is caught below.
            szRxBufferSize = Math.round((float) (Long.parseLong(m_model.getPrivate(
                  "p_pcie_rx_buffer_size_vc" + m_num_vc).getValue().toString()) / Math.pow(2, 10)))
                  + " KBytes";

         }
         else {

            // Sizes that are not a multiple of 1024, such as 1500, use the same normalized format
            // as the used-space labels.
            szRxBufferSize = MVCConstants.getNormalizedSize(Long.parseLong(m_model.getPrivate(
                  "p_pcie_rx_buffer_size_vc" + m_num_vc).getValue().toString()));

         }

         m_totalRxBufferSpaceValue.setText(MVCConstants.getResourceString("PCIE_Total_Rx_Buffer_Space")
               + szRxBufferSize);

      }
      catch (Exception e) {

         e.printStackTrace();

      }

   }

   /**
    * Listener callback that only revalidates this panel, so that size or text changes take effect
    * in the layout. It never reads the model, and any exception is only printed.
    */
   public void modelUpdated(ModelBaseClass model) {

      try {

         this.validate();

      }
      catch (Exception e) {

         e.printStackTrace();

      }

   }
}
