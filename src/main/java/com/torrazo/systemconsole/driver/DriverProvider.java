package com.torrazo.systemconsole.driver;

import com.torrazo.systemconsole.core.services.IChannelFactory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for channel provider classes that allows the channel provider to
 * interface with generic System Console channel infrastructure. See
 * {@link IDriverChannelProvider} for usage.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DriverProvider {
	public String debugType() default "";

	/**
	 * An empty list makes registration ignore this provider; each entry maps a base node's first
	 * debug type name to this provider.
	 */
	public String[] baseDebugTypes();

	public Class<? extends IChannelFactory<?, ?>> baseFactory();

	public Class<? extends IChannelFactory<?, ?>> factory();

	/*
	 * @return sets of [search replace] regexp pairs to be applied to any hpath
	 * elements found in a provided marker
	 */
	public String[] hpathSearchReplace() default {};
}
