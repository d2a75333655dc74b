package com.torrazo.systemconsole.jtag;

import com.torrazo.systemconsole.core.ISystemObject;

public interface IJtagDevice extends ISystemObject {

	/**
	 * Callback given a frozen flag, registered through addFreezeListener.
	 */
	public interface FreezeListener {
	    void setFrozen(boolean frozen);
	}

	public String getCableName();

	/**
	 * Gets the position of the device in the JTAG chain. (Which is zero-based).
	 * 
	 * @return The zero-based position in the JTAG chain
	 */
	public int getTapPosition();

	public boolean isFrozen();

	/**
	 * A listener added here is taken off again with removeFreezeListener.
	 */
	public void addFreezeListener(FreezeListener listener);
    public void removeFreezeListener(FreezeListener listener);

    
    /**
	 * Returns the device id for this device.
	 * 
	 * @return The device id
	 */
	public int getDeviceID();

	/**
	 * Returns the name of the device
	 * 
	 * @return the name of the device, as a String
	 */
	public String getDeviceName();

	/**
	 * Returns the Ir length (number of bits) for the device.
	 * 
	 * @return the Ir length of the device
	 */
	public int getIrLength();
	
	/**
     * Indicates if hub scanning is possible.
     */
    boolean isHubPossible();

    /**
     * Is it OK to publish devices on this cable?
     */
    boolean isOkToPublish();

}
