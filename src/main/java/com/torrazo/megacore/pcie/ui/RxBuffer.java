/*
 * Builds a Swing panel of receive buffer credit figures. It has five rows, each holding a
 * resource-string caption, a value label whose text starts as "16", an empty spacer and a
 * used-space caption. Below them sit an etched separator line and a nested panel with two total
 * labels. The constructor stores the count passed as num_vc and then calls initialize, which does
 * all the construction, so the labels stay null until it runs. Two sizing labels that are never
 * shown fix the preferred sizes of the value and used-space cells, and one GridBagConstraints
 * object is changed between adds, which works because GridBagLayout copies the constraints on each
 * add.
 */
package com.torrazo.megacore.pcie.ui;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.megawizard2.view.MWPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Content goes into the panel returned by the inherited getJPanel, not straight into this object,
 * as initialize shows.
 */
public class RxBuffer extends MWPanel {

	protected SharedObjectsInterface OBJBASE     = null;
	protected Hashtable hstPCIAvalon;
	
	private String m_avalon_hardwired_address_map;

	// RxBuffer Specific Fields declaration 
    private JLabel m_postedHeaderCreditLabel;
    /**
     * Each value label sits in column 1, and its preferred size is copied from the "88888" sizing
     * label, so all five value cells have the same width whatever text they hold.
     */
    private JLabel m_postedHeaderCreditValue;
    /**
     * Each used-space label sits in column 3 and is widened by the width of the "11000 Bytes "
     * sizing label, so the row keeps room for the figure that follows the caption.
     */
    private JLabel m_postedHeaderCreditUsedSpace;
    private JLabel m_postedDataCreditLabel;
    private JLabel m_postedDataCreditValue;
    private JLabel m_postedDataCreditUsedSpace;
    private JLabel m_nonpostedHeaderCreditLabel;
    private JLabel m_nonpostedHeaderCreditValue;
    private JLabel m_nonpostedHeaderCreditUsedSpace;
    private JLabel m_completionHeaderCreditLabel;
    private JLabel m_completionHeaderCreditValue;
    private JLabel m_completionHeaderCreditUsedSpace;
    private JLabel m_completionDataCreditLabel;
    private JLabel m_completionDataCreditValue;
    private JLabel m_completionDataCreditUsedSpace;
    /**
     * An empty label with an etched border and a preferred height of 2, drawn as a horizontal rule
     * under the credit rows.
     */
    private JLabel m_Line_Label;
    private JLabel m_totalHeaderCreditsLabel;
    /**
     * Holds a caption joined with the text "888888", and its preferred size is pinned to that
     * text.
     */
    private JLabel m_totalHeaderCreditsValue;
    private JLabel m_totalRxBufferSpaceLabel;
    private JLabel m_totalRxBufferSpaceValue;
    
    /**
     * The grid of credit rows, which initialize adds as the last step to the panel from getJPanel.
     */
    public JPanel pcie_rx_buffer_panel;
    /**
     * Holds the two total labels and is added to the grid as a single cell under the separator.
     */
    private JPanel pcie_bottom_panel;
    
    /**
     * Set only by the constructor; initialize does not read it.
     */
    protected int m_num_vc;

	/**
	 * Stores the count and then calls initialize once, so subclasses see m_num_vc set before any
	 * layout work.
	 */
	public RxBuffer(int num_vc) {
		super();
		m_num_vc = num_vc;
		// Any exception from initialize is printed and then swallowed, so the object is still
		// returned, possibly with only part of its grid built.
		try {
			this.initialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call creates new labels and panels and adds another grid to getJPanel, so a second call
	 * would leave two grids stacked in the panel.
	 */
	public void initialize() throws Exception {
		// The vertical box stacks the grid panel and anything added later from top to bottom.
		BoxLayout mainLayout = new BoxLayout(this.getJPanel(), 
                BoxLayout.Y_AXIS);
		this.setLayout(mainLayout);
		        
        //Label for setting up the preferred panel sizes
        JLabel tmpSizeSettingLabel = new JLabel("88888");
        tmpSizeSettingLabel.setText("88888");
        // The etched border adds to the preferred size, so cells sized from this label keep border
        // room even though the value labels have no border.
        tmpSizeSettingLabel.setBorder(BorderFactory.createEtchedBorder());
        
        // This text is measured for the used-space cells and is also added to the end of the total
        // buffer label.
        JLabel tmpUsedSpaceLabel = new JLabel("11000 Bytes ");
        tmpUsedSpaceLabel.setText("11000 Bytes ");
        tmpUsedSpaceLabel.setBorder(BorderFactory.createEtchedBorder());

    
        pcie_rx_buffer_panel = new JPanel();
        pcie_rx_buffer_panel.setLayout(new GridBagLayout());

        // One constraints object serves all grid cells; a field set for one cell, such as
        // gridwidth or fill, stays set for every later add unless it is changed again.
        GridBagConstraints myLayoutConstraints = null;

        //Line 1
        myLayoutConstraints = new GridBagConstraints();
        myLayoutConstraints.gridx = 0;
        myLayoutConstraints.gridy = 0;
        // These weights are never reset, so every grid cell shares extra space equally instead of
        // bunching in the centre.
        myLayoutConstraints.weightx = 0.1;
        myLayoutConstraints.weighty = 0.1;
        // West anchoring persists for all rows, which left-aligns captions and values within their
        // cells.
        myLayoutConstraints.anchor = GridBagConstraints.WEST;
        // A 15-pixel top inset gives the vertical spacing between rows; the same inset is set
        // again before each add.
        myLayoutConstraints.insets = new Insets(15, 5, 0, 0);
        m_postedHeaderCreditLabel = new JLabel(MVCConstants.getResourceString("PCIE_Posted_Header_Credit")+"   ");  
        pcie_rx_buffer_panel.add(m_postedHeaderCreditLabel, myLayoutConstraints);
        
        String tmpstr = "16"; 
	
        myLayoutConstraints.gridx = 1;
        myLayoutConstraints.insets = new Insets(15, 5, 0, 0);
        m_postedHeaderCreditValue = new JLabel(tmpstr); 
        m_postedHeaderCreditValue.setText(tmpstr);
        // Setting the preferred size here stops the value text from changing the column width
        // later.
        m_postedHeaderCreditValue.setPreferredSize(tmpSizeSettingLabel.getPreferredSize());
        pcie_rx_buffer_panel.add(m_postedHeaderCreditValue, myLayoutConstraints);
        

        // The empty label keeps column 2 occupied as a gap between the value and the used-space
        // caption.
        myLayoutConstraints.gridx = 2;
        pcie_rx_buffer_panel.add(new JLabel(""), myLayoutConstraints);

        myLayoutConstraints.gridx = 3;
        myLayoutConstraints.insets = new Insets(15, 5, 0, 0);

        m_postedHeaderCreditUsedSpace = new JLabel(MVCConstants.getResourceString("PCIE_Used_Space")+"   ");
        m_postedHeaderCreditUsedSpace.setText(MVCConstants.getResourceString("PCIE_Used_Space")+"   ");
        // Width is the caption width plus the sizing label width, and height is the sizing label
        // height. For example, a 90-pixel caption with a 75-pixel sizing label gives a preferred
        // width of 165.
        m_postedHeaderCreditUsedSpace.setPreferredSize(
                new Dimension(
                        m_postedHeaderCreditUsedSpace.getPreferredSize().width +
                        tmpUsedSpaceLabel.getPreferredSize().width,
                        tmpUsedSpaceLabel.getPreferredSize().height));

        pcie_rx_buffer_panel.add(m_postedHeaderCreditUsedSpace, myLayoutConstraints);        

        //Line 2
        myLayoutConstraints.gridx = 0;
        // gridx must go back to 0 before gridy is advanced, or the next caption would be placed at
        // column 3 of the new row.
        myLayoutConstraints.gridy++;
        myLayoutConstraints.insets = new Insets(15, 5, 0, 0);
        m_postedDataCreditLabel = new JLabel(MVCConstants.getResourceString("PCIE_Posted_Data_Credit")+"   ");
        pcie_rx_buffer_panel.add(m_postedDataCreditLabel, myLayoutConstraints);
        
        tmpstr = "16";
        myLayoutConstraints.gridx = 1;
        myLayoutConstraints.insets = new Insets(15, 5, 0, 0);

        m_postedDataCreditValue = new JLabel(tmpstr); 
        m_postedDataCreditValue.setText(tmpstr);
        m_postedDataCreditValue.setPreferredSize(tmpSizeSettingLabel.getPreferredSize());
        pcie_rx_buffer_panel.add(m_postedDataCreditValue, myLayoutConstraints);                 

        myLayoutConstraints.gridx = 2;
        pcie_rx_buffer_panel.add(new JLabel(""), myLayoutConstraints);
        
        myLayoutConstraints.gridx = 3;
        myLayoutConstraints.insets = new Insets(15, 5, 0, 0);
        m_postedDataCreditUsedSpace = new JLabel(MVCConstants.getResourceString("PCIE_Used_Space")+"   ");
        m_postedDataCreditUsedSpace.setText(MVCConstants.getResourceString("PCIE_Used_Space")+"   ");
        m_postedDataCreditUsedSpace.setPreferredSize(
                new Dimension(
                        m_postedDataCreditUsedSpace.getPreferredSize().width +
                        tmpUsedSpaceLabel.getPreferredSize().width,
                        tmpUsedSpaceLabel.getPreferredSize().height));
        
        pcie_rx_buffer_panel.add(m_postedDataCreditUsedSpace, myLayoutConstraints);  
        
        //Line 3
        myLayoutConstraints.gridx = 0;
        myLayoutConstraints.gridy++;
        myLayoutConstraints.insets = new Insets(15, 5, 0, 0);
        m_nonpostedHeaderCreditLabel = new JLabel(MVCConstants.getResourceString("PCIE_Non_Posted_Header_Credit")+"   ");
        pcie_rx_buffer_panel.add(m_nonpostedHeaderCreditLabel, myLayoutConstraints);

        tmpstr = "16";

        myLayoutConstraints.gridx = 1;
        myLayoutConstraints.insets = new Insets(15, 5, 0, 0);
        m_nonpostedHeaderCreditValue = new JLabel(tmpstr); 
        m_nonpostedHeaderCreditValue.setText(tmpstr);
        m_nonpostedHeaderCreditValue.setPreferredSize(tmpSizeSettingLabel.getPreferredSize());
        pcie_rx_buffer_panel.add(m_nonpostedHeaderCreditValue, myLayoutConstraints);          

        myLayoutConstraints.gridx = 2;
        pcie_rx_buffer_panel.add(new JLabel(""), myLayoutConstraints);
        
        myLayoutConstraints.gridx = 3;
        myLayoutConstraints.insets = new Insets(15, 5, 0, 0);
        m_nonpostedHeaderCreditUsedSpace = new JLabel(MVCConstants.getResourceString("PCIE_Used_Space")+"   ");
        m_nonpostedHeaderCreditUsedSpace.setText(MVCConstants.getResourceString("PCIE_Used_Space")+"   ");
        m_nonpostedHeaderCreditUsedSpace.setPreferredSize(
                new Dimension(
                        m_nonpostedHeaderCreditUsedSpace.getPreferredSize().width +
                        tmpUsedSpaceLabel.getPreferredSize().width,
                        tmpUsedSpaceLabel.getPreferredSize().height));
        
        pcie_rx_buffer_panel.add(m_nonpostedHeaderCreditUsedSpace, myLayoutConstraints);

        
        //Line 4
        myLayoutConstraints.gridx = 0;
        myLayoutConstraints.gridy++;
        myLayoutConstraints.insets = new Insets(15, 5, 0, 0);
        m_completionHeaderCreditLabel = new JLabel(MVCConstants.getResourceString("PCIE_Completion_Header_Credit")+"   ");
        pcie_rx_buffer_panel.add(m_completionHeaderCreditLabel, myLayoutConstraints);
        
        tmpstr = "16";

        myLayoutConstraints.gridx = 1;
        myLayoutConstraints.insets = new Insets(15, 5, 0, 0);
        m_completionHeaderCreditValue = new JLabel(tmpstr); 
        m_completionHeaderCreditValue.setText(tmpstr);
        m_completionHeaderCreditValue.setPreferredSize(tmpSizeSettingLabel.getPreferredSize());
        pcie_rx_buffer_panel.add(m_completionHeaderCreditValue, myLayoutConstraints);         
        
        myLayoutConstraints.gridx = 2;
        pcie_rx_buffer_panel.add(new JLabel(""), myLayoutConstraints);        
        
        myLayoutConstraints.gridx = 3;
        myLayoutConstraints.insets = new Insets(15, 5, 0, 0);
        m_completionHeaderCreditUsedSpace = new JLabel(MVCConstants.getResourceString("PCIE_Used_Space")+"   ");
        m_completionHeaderCreditUsedSpace.setText(MVCConstants.getResourceString("PCIE_Used_Space")+"   ");
        m_completionHeaderCreditUsedSpace.setPreferredSize(
                new Dimension(
                        m_completionHeaderCreditUsedSpace.getPreferredSize().width +
                        tmpUsedSpaceLabel.getPreferredSize().width,
                        tmpUsedSpaceLabel.getPreferredSize().height));
        
        pcie_rx_buffer_panel.add(m_completionHeaderCreditUsedSpace, myLayoutConstraints);

       
        //Line 5
        myLayoutConstraints.gridx = 0;
        myLayoutConstraints.gridy++;
        myLayoutConstraints.insets = new Insets(15, 5, 0, 0);
      
        m_completionDataCreditLabel = new JLabel(MVCConstants.getResourceString("PCIE_Completion_Data_Credit")+"   ");
        pcie_rx_buffer_panel.add(m_completionDataCreditLabel, myLayoutConstraints);
        
        tmpstr = "16";
        myLayoutConstraints.gridx = 1;
        myLayoutConstraints.insets = new Insets(15, 5, 0, 0);
        m_completionDataCreditValue = new JLabel(tmpstr); 
        m_completionDataCreditValue.setText(tmpstr);
        m_completionDataCreditValue.setPreferredSize(tmpSizeSettingLabel.getPreferredSize());
        pcie_rx_buffer_panel.add(m_completionDataCreditValue, myLayoutConstraints);    
         
        myLayoutConstraints.gridx = 2;
        pcie_rx_buffer_panel.add(new JLabel(""), myLayoutConstraints);        
        
        myLayoutConstraints.gridx = 3;
        myLayoutConstraints.insets = new Insets(15, 5, 0, 0);
        m_completionDataCreditUsedSpace = new JLabel(MVCConstants.getResourceString("PCIE_Used_Space")+"   ");
        m_completionDataCreditUsedSpace.setText(MVCConstants.getResourceString("PCIE_Used_Space")+"   ");
        m_completionDataCreditUsedSpace.setPreferredSize(
                new Dimension(
                        m_completionDataCreditUsedSpace.getPreferredSize().width +
                        tmpUsedSpaceLabel.getPreferredSize().width,
                        tmpUsedSpaceLabel.getPreferredSize().height));
        
        pcie_rx_buffer_panel.add(m_completionDataCreditUsedSpace, myLayoutConstraints);  
        
        //Horizontal line under the last credit row
        myLayoutConstraints.gridx = 0;
        myLayoutConstraints.gridy++;
        // Spanning five columns with horizontal fill lets the rule stretch across the full width
        // of the credit rows.
        myLayoutConstraints.gridwidth = 5;
        myLayoutConstraints.fill = GridBagConstraints.HORIZONTAL;
        myLayoutConstraints.insets = new Insets(15, 5, 0, 10);
        m_Line_Label = new JLabel(" ");
        m_Line_Label.setBorder(BorderFactory.createEtchedBorder());
        // Only the 2-pixel height matters here; the horizontal fill overrides the 100-pixel width
        // whenever the grid is wider.
        m_Line_Label.setPreferredSize(new Dimension(100,2));
        pcie_rx_buffer_panel.add(m_Line_Label, myLayoutConstraints);

        
        pcie_bottom_panel = new JPanel();
        //Panel holding the total labels
        pcie_bottom_panel.setLayout(new GridBagLayout());

        myLayoutConstraints.gridy++;
        GridBagConstraints theLayoutConstraints = null;
        // A fresh constraints object is used for the bottom panel, so it has zero weights and
        // relative gridx and gridy rather than the row settings above.
        theLayoutConstraints = new GridBagConstraints();
        theLayoutConstraints.anchor = GridBagConstraints.WEST;
        theLayoutConstraints.gridwidth = 5;
        theLayoutConstraints.fill = GridBagConstraints.BOTH;
        // Adding "888888" to the caption sizes the label for the figure, because its preferred
        // size is pinned below.
        tmpstr = MVCConstants.getResourceString("PCIE_Total_Header_Credits")+"888888"; 
        theLayoutConstraints.insets = new Insets(5, 0, 5, 0);
        m_totalHeaderCreditsValue = new JLabel(tmpstr);
        m_totalHeaderCreditsValue.setText(tmpstr);
        
        // Pinning the preferred size to the size of the current text keeps the label from
        // shrinking or growing when its text is replaced.
        m_totalHeaderCreditsValue.setPreferredSize(m_totalHeaderCreditsValue.getPreferredSize());

        pcie_bottom_panel.add(m_totalHeaderCreditsValue, theLayoutConstraints);
       
        theLayoutConstraints.insets = new Insets(5, 0, 5, 0);

        m_totalRxBufferSpaceValue = new JLabel(MVCConstants.getResourceString("PCIE_Total_Rx_Buffer_Space") + tmpUsedSpaceLabel.getText());
        m_totalRxBufferSpaceValue.setText(MVCConstants.getResourceString("PCIE_Total_Rx_Buffer_Space") + tmpUsedSpaceLabel.getText());
        // The size is pinned to the caption plus "11000 Bytes ", matching the width reserved in
        // the used-space cells.
        m_totalRxBufferSpaceValue.setPreferredSize(m_totalRxBufferSpaceValue.getPreferredSize());
        pcie_bottom_panel.add(m_totalRxBufferSpaceValue, theLayoutConstraints);
        
        // With gridx set to 0 and gridy left relative, GridBagLayout places the bottom panel below
        // the lowest filled row in columns 0 to 4, which is under the separator.
        theLayoutConstraints.gridx = 0;
        pcie_rx_buffer_panel.add(pcie_bottom_panel, theLayoutConstraints);
        
        // Adding the grid to the vertically laid out panel makes the finished content visible.
        // Until this line runs, nothing built above is attached to this panel.
        this.getJPanel().add(pcie_rx_buffer_panel);
       
	}	
		
} // class
