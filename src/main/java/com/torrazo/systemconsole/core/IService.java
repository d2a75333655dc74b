package com.torrazo.systemconsole.core;

/**
 * A service type as registered under /contributions/services, read from a Service annotation.
 */
public interface IService {
	String getServiceName();

	boolean isScriptable();

	boolean isLegacy();

	Class<?> getAssociatedJavaInterface();

	Class<?>[] getSecondaryJavaInterfaces();
}
