package com.torrazo.systemconsole.core.services;

public interface IMasterChannelFactory {
	public static class MasterClaim {}
}
