/*
 * Exposes a wrapped channel's PHY type and single-register reads as console commands; readRegister
 * returns the read value as a hex string sized by the channel's register width.
 */
package com.torrazo.toolkit.hssiconfig.driver;

import com.torrazo.systemconsole.core.ISystemPlugin;
import com.torrazo.systemconsole.core.services.IChannelDecorator;
import com.torrazo.toolkit.hssiconfig.driver.utilities.BitUtilities;

public class HssiConfigChannelDecorator implements IChannelDecorator<IHssiConfigChannel>
{
	private IHssiConfigChannel channel;

	@Override
	public void wrapChannel(IHssiConfigChannel chan) throws Exception
	{
		// Both commands dereference this field, so wrapChannel has to be called before either of
		// them.
		this.channel = chan;
	}
	/**
	 * @return HARD IP type in string format
	 */
	@ISystemPlugin.Command(name = "get_type", help = "GET_TYPE")
	public String getPhyType()
	{
		return channel.getPhyType().toString();
	}

	@ISystemPlugin.Command(name = "get_register", help = "GET_REGISTER")
	public String readRegister(int inst, int addr) throws Exception
	{
		int data = channel.readRegister(inst, addr);

		return BitUtilities.getHexStr(data, channel.getRegisterWidth());
	}

}
