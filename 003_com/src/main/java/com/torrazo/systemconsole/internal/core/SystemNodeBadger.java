package com.torrazo.systemconsole.internal.core;

public class SystemNodeBadger {
	public interface IBadgeFactory {}
	public interface ISystemNodeBadge {}
}
