/*
 * A vertical container with a 10-pixel empty margin on each side. Panels added to it stack top to
 * bottom in the order they are added.
 */
package altera.ipbu.gxb;

import altera.ipbu.flowbase.controls.WPanel;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;

public class TopLevelPanel extends WPanel {

	private static final long serialVersionUID = 1L;

	private static final int LEFT = 10;
	private static final int RIGHT = 10;
	private static final int TOP = 10;
	private static final int BOTTOM = 10;

	public TopLevelPanel() {
		BoxLayout m_thisLayout = new BoxLayout(this, BoxLayout.PAGE_AXIS);

		setLayout(m_thisLayout);

		// createEmptyBorder takes its arguments as top, left, bottom, right, which sets the order
		// here.
		setBorder(BorderFactory.createEmptyBorder(TOP, LEFT, BOTTOM, RIGHT));
	}
}
