package com.torrazo.toolkit.hssiconfig.driver;

/**
 * Instances map to channel addresses through getChannelAddr, while read and write address an
 * interface by ID.
 */
public interface IHssiConfigPhyHandler
{
	/**Check to see either the interface is shared or not */
	public boolean isSharedInterface();

	/**Get channel address for the given instance*/
	public int getChannelAddr(int inst) throws Exception;
	
	/**Set size of the channel*/
	public void setChannelSize(int size);
	
	/**Get size of the channel*/
	public int getChannelSize();

	/**Generic read from the interface*/
	public int read(int interfaceID, int addr) throws Exception;

	/**Generic write to the interface*/
	public void write(int interfaceID, int addr, int data) throws Exception;

    public void requestInterface(boolean SM_INTERFACE);

}
