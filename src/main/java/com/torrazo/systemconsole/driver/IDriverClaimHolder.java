package com.torrazo.systemconsole.driver;

/**
 * Convenience interface to signify that class is intended to hold the claims for a 
 * specific driver. 
 *  
 * Driver claim holders may implement any methods they like. If a driver claim holder 
 * has a method matching a method on the driver channel provider class
 * {@link IDriverChannelProvider}, the claim holder's method is invoked to check the
 * claims before the provider's method is called.
 */
public interface IDriverClaimHolder {}
