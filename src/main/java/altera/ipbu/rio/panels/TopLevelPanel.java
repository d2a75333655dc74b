/*
 * Vertical container with a 10-pixel empty margin on every side; children stack top to bottom in
 * the order they are added.
 */
package altera.ipbu.rio.panels;

import altera.ipbu.flowbase.controls.WPanel;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;

public class TopLevelPanel extends WPanel
{
	/**
	 * Panel constants
	 */
	private static final long serialVersionUID = 1L;
	private static final int LEFT = 10;
	private static final int RIGHT = 10;
	private static final int TOP = 10;
	private static final int BOTTOM = 10;
	
	public TopLevelPanel()
	{
		BoxLayout m_thisLayout = new BoxLayout(this,BoxLayout.PAGE_AXIS);
		setLayout(m_thisLayout);

		setBorder(BorderFactory.createEmptyBorder(TOP,BOTTOM,LEFT,RIGHT));
		
	}
}
