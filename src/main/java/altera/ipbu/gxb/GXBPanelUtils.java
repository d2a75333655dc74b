/*
 * Sizing helpers each build a throwaway sample control and return its preferred size with extra
 * width. Panels apply these sizes so labels share one width and combos share another.
 */
package altera.ipbu.gxb;

import altera.ipbu.mvclib.MVCCombo;
import altera.ipbu.mvclib.MVCRadioButton;

import java.awt.Dimension;

import javax.swing.JComponent;

public class GXBPanelUtils {

	public static final int DIALOG_LEFT_INDENT = 10;
	public static final int DIALOG_UNIT_GAP = 5;
	
	/**
	 * Keeps the height and adds the offset to the width, so a 120x20 preferred size with offset 10
	 * gives 130x20.
	 */
	public static Dimension getComponentDimension(JComponent m_component, int offset) {

		// preferred size of the component, widened by the offset
		Dimension m_componentDimesion = new Dimension((int)m_component.getPreferredSize().getWidth() + offset,
 								  					  (int)m_component.getPreferredSize().getHeight());
 		return m_componentDimesion;
	}
	
	public static Dimension getStdRadioButtonSize() {
		MVCRadioButton m_sampleRadioButton = new MVCRadioButton();
 		m_sampleRadioButton.setText("Use pre-emphasis control signal");
 		// The longest radio-button text sets the reference width, plus DIALOG_LEFT_INDENT (10
 		// pixels).
 		return GXBPanelUtils.getComponentDimension(m_sampleRadioButton, DIALOG_LEFT_INDENT);
	}
	
	public static Dimension getSmallComboSize() {
		MVCCombo m_sampleCombo = new MVCCombo();
		// An empty combo widened by 5 * 6 = 30 pixels.
		return GXBPanelUtils.getComponentDimension(m_sampleCombo, DIALOG_UNIT_GAP * 6);
	}
}
