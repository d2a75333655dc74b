package com.torrazo.systemconsole.driver;

import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IChannel;
import com.torrazo.systemconsole.core.services.IClaim;
import com.torrazo.systemconsole.core.services.IDebugMarker;

import java.util.List;

/**
 * Interface to be implemented by classes that provide channel services on top
 * of a base channel factory. The provider class must have a single public
 * constructor whose parameters are all of type {@link IDebugMarker}.
 *
 * @param <BT>
 *            driver channel class
 * @param <BC>
 *            driver claim class
 * @param <PT>
 *            sub-channel class
 * @param <PC>
 *            sub-channel claim class
 */
public interface IDriverChannelProvider<BT extends IChannel, BC extends IClaim, PT extends IChannel, PC extends IClaim> {
	/**
	 * <p>
	 * Provides an opportunity for the driver to provide a custom debug marker.
	 * </p>
	 *
	 * @param marker
	 *            Debug marker for which the driver can modify the debug type,
	 *            add or remove assignments, or customize it in any other way
	 *            that the driver believes to be appropriate.
	 */
	public void provideDebugMarker(IDebugMarker marker);

	/**
	 * <p>
	 * Sets up a newly created driver channel.
	 * </p>
	 *
	 * @param channel
	 *            The newly created driver channel.
	 *
	 * @throws ChannelException
	 *             The channel cannot be set up. See message for details.
	 */
	public void setup(BT channel) throws ChannelException;

	/**
	 * <p>
	 * Tears down the driver channel.
	 * </p>
	 */
	public void teardown();

	/**
	 * <p>
	 * Provides a default set of claims to be used when a new channel is
	 * created without any claims.
	 * </p>
	 *
	 * @return set of suggested claims
	 */
	public List<PC> defaultClaims();

	/**
	 * <p>
	 * Generates a set of base channel claims for the driver given a client
	 * request to attach. It can fail to claim by throwing a ChannelException.
	 * </p>
	 *
	 * @param champions
	 *            client's requested claims to attach
	 * @return base driver claims for attaching
	 */
	public List<BC> makeBaseClaims(List<PC> champions);
}
