/*
 * Entry point through which the System Console toolkit gets this GUI. The constructor looks up the
 * channel factory and debug marker from the toolkit context, creates a channel in GUI mode, passes
 * it the full hierarchy path when the marker reports one, and builds the panel around it.
 * getComponent returns that panel; dispose turns GUI mode off, closes the channel and drops the
 * panel, after which getComponent returns null.
 */
package com.torrazo.toolkit.hssiconfig.gui;

import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.toolkit.api.ISystemConsoleApi;
import com.torrazo.systemconsole.toolkit.api.IToolkitGui;
import com.torrazo.toolkit.hssiconfig.driver.IHssiConfigChannel;
import com.torrazo.toolkit.hssiconfig.driver.IHssiConfigChannelFactory;

import java.util.Collections;
import java.util.Map;

import javax.swing.JComponent;

@SuppressWarnings("restriction")
public class HssiConfigGuiProvider implements IToolkitGui
{
	private JComponent panel = null;
	IHssiConfigChannel channel = null;

	public HssiConfigGuiProvider(ISystemConsoleApi sc) throws Exception
	{
		final ISystemConsoleApi.ISystemConsoleObject obj = sc.getToolkitContext();
		IHssiConfigChannelFactory factory = obj.getInterface(IHssiConfigChannelFactory.class);
		IDebugMarker debugMarker = obj.getInterface(IDebugMarker.class);
		
		if ( factory != null )
		{
			// Created with an empty argument list, then switched to GUI mode before the panel is
			// built on top of it.
			channel = factory.create(Collections.emptyList());
			channel.setGuiMode(true);

			Map<IDebugMarker.InfoKey, String> infoMap = debugMarker.getDebugInformation(); 
			if (infoMap.containsKey(IDebugMarker.InfoKey.FULL_HPATH))
			{
				String userPath = infoMap.get(IDebugMarker.InfoKey.FULL_HPATH);
				channel.setUserPath(userPath);
			}
		
			panel = new HssiConfigGuiPanel(channel);
		}
		else
		{
			// No provider exists when this throws, so dispose is never called for a half-built
			// one.
			throw new RuntimeException("HssiConfigGuiProvider: Not able to find the channel factory interface from toolkit context.");
		}
	}
	
	@Override
	public JComponent getComponent()
	{
		return panel;
	}

	@Override
	public void dispose()
	{
		// GUI mode is turned off before the channel is closed, the reverse of the order used at
		// construction.
		channel.setGuiMode(false);
		channel.close();
		panel = null;
	}


}
