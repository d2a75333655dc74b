package altera.ipbu.rio.panels;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.mvclib.MVCCombo;
import altera.ipbu.mvclib.MVCLabel;
import altera.ipbu.mvclib.MVCTextField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.ParseException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.border.TitledBorder;
import javax.swing.text.MaskFormatter;

/**
 * Static helpers that build layout panels and compute fixed component sizes, so every panel sizes
 * its parts from one set of rules.
 */
public class UIUtils
{
	//Here is the place for all user interface component getter routines
	public static boolean BORDER_DEBUG = false;
	
	public static WPanel getBoxLayoutPanel(int axis)
	{
		WPanel m_anyPanel = new WPanel();
		BoxLayout m_boxLayout = new BoxLayout(m_anyPanel,axis);
		if (BORDER_DEBUG==true)	m_anyPanel.setBorder(BorderFactory.createEtchedBorder());
		m_anyPanel.setLayout(m_boxLayout);
		return m_anyPanel;
	}

	//Here is where we get the resource bundle
	static public ResourceBundle getTextResources() throws Exception
	{
		// Any failure to load the bundle is rethrown as a plain Exception naming the bundle path.
		try {
			return ResourceBundle.getBundle("altera/ipbu/rio/resources/ui_text");
		}
		catch (Exception e)
		{
			throw new Exception("Couldn't load resource bundle: altera/ipbu/rio/resources/ui_text");
		}
	}

	/**
	 * Method to get the preferred size of components, widened by the given offset.
	 * The caller is expected to explicitly set fixed sizes or to
	 * grow & shrink such that we maintain only one set of constants
	 * for component size (i.e. it is dynamically allocated).
	 */
	public static Dimension getComponentDimension(JComponent m_component, int offset)
	{
		// Only the width is widened; the height stays as preferred. For example, a preferred
		// 100x20 with offset 50 gives 150x20.
		return new Dimension((int)m_component.getPreferredSize().getWidth()+offset,(int)m_component.getPreferredSize().getHeight());
	}
		
	public static WPanel getFlowLayoutPanel(int alignment)
	{
		WPanel m_anyPanel = new WPanel();
		FlowLayout m_flowLayout = new FlowLayout();
		m_flowLayout.setAlignment(alignment);
		if (BORDER_DEBUG==true) m_anyPanel.setBorder(BorderFactory.createEtchedBorder());		
		m_anyPanel.setLayout(m_flowLayout);
		return m_anyPanel;
	}

	/**
	 * Method for getting the "standard" size combo box
	 * The content of these combo boxes is user specified.
	 * We don't want these dimensions to grow and shrink.
	 */
	public static Dimension getStandardComboSize()
	{
		// A fresh, empty combo is measured so that items added later never change the standard
		// size.
		MVCCombo m_sampleCombo = new MVCCombo();
		return getComponentDimension(m_sampleCombo,50);
	}

	
	/**
	 * This method returns the size of the largest label, hard-coding the text
	 * of the component here, so that it does not change once the application
	 * is running. Labels can be given the standard size and then setText can
	 * be called to replace the boilerplate text.
	 */
	public static Dimension getLongLabelSize()
	{
		//Set a label with some very long text here
		MVCLabel m_sampleLabel = new MVCLabel();
		// This text sets the label width. Replace it if a longer label is introduced.
		m_sampleLabel.setText("Number of RX address translation windows:");
		return getComponentDimension(m_sampleLabel,10);
	}
	
	/**
	 * This method returns a constant size for a one line label that will accept the
	 * Extended Features Pointer TextField. This must be wide enough to hold the 
	 * longest label for the text field to the left.
	 * <P>
	 * To maintain uniformity in the Capability Register Panel, we will make sure that
	 * every item has the same size.
	 * 
	 */
	public static Dimension getTab4LabelSize()
	{
		MVCLabel m_sampleLabel = new MVCLabel();
		m_sampleLabel.setText("Extended Features Pointer");
		return getComponentDimension(m_sampleLabel,3);
	}

	/**
	 * This method returns a constant size for a one line text field, wide enough
	 * for user input of long addresses.
	 */
	public static Dimension getTab4TextFieldSize()
	{
		// An empty field is measured, so the 80-pixel offset supplies the room for typed
		// addresses.
		MVCTextField m_sampleField = new MVCTextField(0);
		return getComponentDimension(m_sampleField,80);
	}

	/**
	 * For use in Tabs where labels and textfields are on the same line, this will provide the
	 * size of the filler element in the Capability Register Panel such that all elements can be
	 * made uniform depending on their position within the Panel layout.
	 */
	public static Dimension getTab4FillerSize()
	{
		// Spans one label plus one text field, so a filler matches a full label/field row. For
		// example, 150 + 100 gives 250 wide, with the label's height.
		int total_width = (int) getTab4LabelSize().getWidth() + (int) getTab4TextFieldSize().getWidth();
		return new Dimension(total_width, (int)getTab4LabelSize().getHeight());
	}
	
	public static TitledBorder getTitledBorder(String m_borderTitle)
	{
		TitledBorder tb =  BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                m_borderTitle);
		tb.setTitleFont(DATABASE.CONTROL_FONT);
		return tb;
	}
	
	//Builds a "0x" mask followed by the given number of hex digits
	public static MaskFormatter getHexFormatter(int number_of_digits)
	{
		String m_maskString = "0x";
		MaskFormatter m_maskFormat = null;
		// One H per digit, so 4 digits gives the mask "0xHHHH".
		for(int x=0;x<number_of_digits;x++) m_maskString = m_maskString + "H";
		try
		{
			m_maskFormat = new MaskFormatter(m_maskString);
			// Spaces are refused, so a digit position can't be filled with a blank.
			m_maskFormat.setInvalidCharacters(" ");
		}
		catch(ParseException pe)
		{
			// On failure the error is only printed and null is returned to the caller.
			System.err.println("Could not create maskFormat for: " + m_maskString);
		}
		return m_maskFormat;
	}
}
