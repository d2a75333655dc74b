/*
 * Top-level Swing panel for one channel: a PhyControlPanel above a MessageViewer in a MigLayout,
 * each spanning the row and growing to fill the space. The viewer is created first because the
 * control panel receives it to report channel messages.
 */
package com.torrazo.toolkit.hssiconfig.gui;

import com.torrazo.toolkit.hssiconfig.driver.IHssiConfigChannel;
import com.torrazo.toolkit.hssiconfig.driver.enums.EHssiConfigStrings;
import com.torrazo.toolkit.hssiconfig.gui.widgets.MessageViewer;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class HssiConfigGuiPanel extends JPanel
{
	private MessageViewer messageViewer = null;
	public HssiConfigGuiPanel(IHssiConfigChannel channel)
	{
		super(new MigLayout());

		// Appending hashCode gives each panel its own viewer name.
		messageViewer = new MessageViewer(EHssiConfigStrings.DEBUG_TYPE.toString() + hashCode(), true);
		
		JComponent scrollPane;
		try
		{
			scrollPane = new PhyControlPanel(channel, messageViewer);
		}
		catch (Exception e)
		{
			// Any construction failure becomes an unchecked exception, without the original cause.
			throw new RuntimeException("Failed to create the toolkit panel.");
		}
		
		add(scrollPane, "span,wrap,grow,push");
		add(messageViewer.getComponent(), "span,wrap,grow,push");
		
	}
}
