/*
 * Builds, by reflection, a lookup table that maps each public method of a driver's factory,
 * channel and claim-holder interfaces to the implementation method that should run for it. The
 * constructor reads the DriverProvider annotation, checks the provider's constructor, then fills
 * the table in a fixed order so that DriverChannelFactory and its Channel claim signatures before
 * the provider class does. Entries are keyed by method signature plus a DriverIface role. A null
 * value marks a signature the provider must not serve. Callers later resolve methods through the
 * synchronized getMatchingMethod.
 */
package com.torrazo.systemconsole.driver.internal;

import com.torrazo.systemconsole.core.ISystemPlugin;
import com.torrazo.systemconsole.core.services.IChannel;
import com.torrazo.systemconsole.core.services.IChannelFactory;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.core.services.IHpathWrangler;
import com.torrazo.systemconsole.driver.DriverProvider;
import com.torrazo.systemconsole.driver.IDriverChannelProvider;
import com.torrazo.systemconsole.driver.IDriverClaimHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DriverProviderInfo {

	final Class<? extends IDriverChannelProvider<?, ?, ?, ?>> providerClass;
	final Class<? extends IChannelFactory<?, ?>> baseFactoryClass;
	final Class<? extends IChannelFactory<?, ?>> factoryClass;
	final String serviceType;
	final String debugType;
	final IHpathWrangler hpw;
	/**
	 * Role under which a method is looked up; replaceProvider true means that registering a method
	 * under this role also blocks the same signature under PROVIDER.
	 */
	enum DriverIface {
		PROVIDER(false), 
		FACTORY(true), 
		CHANNEL(true), 
		CHECK(false);
		final boolean replaceProvider;
		DriverIface(boolean rp) {
			this.replaceProvider = rp;
		}
	}

	/**
	 * A key mapped to null is a placeholder: containsKey stops later registration, and lookups
	 * return null.
	 */
	private final Map<MethodKey, Method> cachedMethods = new HashMap<MethodKey, Method>();
	
	/**
	 * Returns null unless there are exactly two non-null strings, the regex ends with "$", a regex
	 * longer than "$" starts with an escaped "|", and a non-empty replacement starts with "|".
	 */
	static IHpathWrangler makeHpathWrangler(String[] hp) {
		if (hp==null || hp.length!=2) {
			return null;
		} else {
			String regex = hp[0];
			String replace = hp[1];
			
			/* The regex must be anchored at the end and both parts must start at an hpath separator.
			 */
			if (regex==null || replace==null)
				return null;
			if (!regex.endsWith("$"))
				return null;
			if (regex.length()>1 && !regex.startsWith("\\|"))
				return null;
			if (replace.length()>0 && !replace.startsWith("|")) 
				return null;
			
			return new DriverHpathWrangler(regex, replace);
		}
	}
	
	static class DriverHpathWrangler implements IHpathWrangler {

		private final String regex; 
		private final String replace; 
		
		DriverHpathWrangler(String regex, String replace) {
			this.regex = regex;
			this.replace = replace;
		}
		
		@Override
		public Map<Key, String> getChildInfo(String parentHpath) {
			Matcher matcher = Pattern.compile(regex).matcher(parentHpath);
			if (matcher.find()) {
				// Example: regex "\\|x$", replacement "|y" and parent "a|x" give "a|y"; a parent
				// that doesn't match, or comes out unchanged, yields null.
				String result = matcher.replaceAll(replace);
				/* Only report a child hpath when the replacement changed something */
				if (!result.equals(parentHpath)) {
					return Collections.singletonMap(Key.HPATH, result);
				}
			}
			return null;
		}
	}

	public DriverProviderInfo(Class<? extends IDriverChannelProvider<?, ?, ?, ?>> clazz, DriverProvider ann) {
		providerClass = clazz;
		baseFactoryClass = ann.baseFactory();
		factoryClass = ann.factory();
		ISystemPlugin.Service service = factoryClass.getAnnotation(ISystemPlugin.Service.class);
		String servType = (service != null) ? service.name() : null;
		// Falls back to "driver" when the factory has no Service annotation or its name is empty.
		serviceType = (servType != null && servType.length() > 0) ? servType : "driver";
		String dt = ann.debugType();
		// An empty debugType is stored as null.
		debugType = (dt != null && dt.length()!=0) ? dt : null;
		String hp[] = ann.hpathSearchReplace();
		hpw = makeHpathWrangler(hp);
		try {
			// Accepts exactly one public constructor whose parameters are all IDebugMarker, so a
			// no-argument constructor passes too; any failure here becomes the one
			// IllegalArgumentException below.
			Constructor<?>[] ctors = providerClass.getConstructors();
			if (ctors.length != 1) {
				throw new IllegalArgumentException();
			} else {
				for (Class<?> type: ctors[0].getParameterTypes()) {
					if (type != IDebugMarker.class) throw new IllegalArgumentException();
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(String.format("Class must have exactly one public constructor %s([IDebugMarker])", clazz.getSimpleName()));
		}

		/* Set up the combined factory
		 */
		addMethods(DriverChannelFactory.class, IChannelFactory.class, DriverIface.FACTORY);
		// DriverChannelFactory is registered first, so its FACTORY entries leave PROVIDER
		// placeholders and the provider class only supplies the factory-interface methods it does
		// not already cover.
		addMethods(DriverChannelFactory.class, Object.class, DriverIface.FACTORY);
		addMethods(providerClass, factoryClass, DriverIface.PROVIDER);

		/* Set up the combined channel
		 */
		Class<?> channelClass = findSecondary(IChannel.class);
		// Registered before the Channel methods with a wider return type, so a channel interface
		// may narrow getFactory's return type.
		addGetFactoryMethod(channelClass);
		addMethods(DriverChannelFactory.Channel.class, IChannel.class, DriverIface.CHANNEL);
		addMethods(DriverChannelFactory.Channel.class, Object.class, DriverIface.CHANNEL);		
		addMethods(providerClass, channelClass, DriverIface.PROVIDER);

		/* Set up the check methods of the claim holder.
		 */
		Class<?> holderClass = findSecondary(IDriverClaimHolder.class);
		// The claim holder is optional; without one no CHECK entries exist.
		if (holderClass != null) {
			addCheckMethods(holderClass, channelClass);
		}

	}

	/**
	 * Walks visibleClass and then, recursively, its super-interfaces; only public declared methods
	 * are taken, and a key already present is skipped, so the first registration of a signature
	 * wins.
	 */
	private void addMethods(Class<?> actualClazz, Class<?> visibleClass, DriverIface iface) {
		if (visibleClass == null) return;

		for (Method visibleMethod: visibleClass.getDeclaredMethods()) {
			if (!Modifier.isPublic(visibleMethod.getModifiers())) {
				continue;
			}

			MethodKey key = new MethodKey(visibleMethod, iface);
			if (!cachedMethods.containsKey(key)) {
				addMethod(actualClazz, visibleMethod, key, visibleMethod.getReturnType());
			}
		}
		for (Class<?> superClass: visibleClass.getInterfaces()) {
			addMethods(actualClazz, superClass, iface);
		}
	}

	/**
	 * A channel interface without an accessible getFactory is silently accepted.
	 */
	private void addGetFactoryMethod(Class<?> channelClass) {
		if (channelClass == null) return;
		final Method getFactoryMethod;
		try {
			getFactoryMethod = channelClass.getDeclaredMethod("getFactory");
			addMethod(DriverChannelFactory.Channel.class, getFactoryMethod,
					new MethodKey(getFactoryMethod, DriverIface.CHANNEL), IChannelFactory.class);
		} catch (NoSuchMethodException e) {
			/* Factory method is not compulsory for channel classes */
			return;
		} catch (SecurityException e) {
			return;
		}
		cachedMethods.put(new MethodKey(getFactoryMethod, DriverIface.PROVIDER), null);
	}

	/**
	 * Searches actualClazz and then each superclass for a declared method with the same name and
	 * parameter types; a return type not assignable to returnType, or reaching a class with no
	 * superclass without a match, throws IllegalArgumentException.
	 */
	private void addMethod(Class<?> actualClazz, Method visibleMethod, MethodKey key, final Class<?> returnType) {
		if (visibleMethod == null) return;
		final String name = visibleMethod.getName();
		for (Class<?> clazz = actualClazz; clazz != null; clazz = clazz.getSuperclass()) {
			try {
				Method actualMethod = clazz.getDeclaredMethod(name, visibleMethod.getParameterTypes());
				if (!returnType.isAssignableFrom(actualMethod.getReturnType())) {
					throw new IllegalArgumentException(String.format("Return type of %s() in %s should be %s", name, clazz.getSimpleName(), visibleMethod.getReturnType().getSimpleName()));
				}
				cachedMethods.put(key, actualMethod);
				if (key.iface.replaceProvider) {
					cachedMethods.put(new MethodKey(visibleMethod, DriverIface.PROVIDER), null);
				}
				break;
			} catch (NoSuchMethodException e) {
				if (clazz.getSuperclass() == null) {
					throw new IllegalArgumentException(String.format("No implementation of %s() in %s", visibleMethod.getName(), actualClazz.getSimpleName()));
				}
			}
		}
	}

	/**
	 * For each public method declared directly on the channel interface, requires a void "check"
	 * method on the holder class itself, e.g. "open" maps to "checkOpen" with the same parameters.
	 */
	private void addCheckMethods(Class<?> actualClazz, Class<?> visibleClass) {
		if (visibleClass == null) return;

		for (Method visibleMethod: visibleClass.getDeclaredMethods()) {
			if (!Modifier.isPublic(visibleMethod.getModifiers())) {
				continue;
			}
			MethodKey key = new MethodKey(visibleMethod, DriverIface.CHECK);
			if (!(cachedMethods.containsKey(key))) {
				String name = visibleMethod.getName();
				name = "check"+Character.toUpperCase(name.charAt(0))+name.substring(1);
				try {
					Method actualMethod = actualClazz.getDeclaredMethod(name, visibleMethod.getParameterTypes());
					if (actualMethod.getReturnType() != Void.TYPE) {
						throw new IllegalArgumentException(String.format("Return type of %s() in %s should be void", name, actualClazz.getSimpleName()));
					}
					cachedMethods.put(key, actualMethod);
				} catch (NoSuchMethodException e) {
					throw new IllegalArgumentException(String.format("No implementation of %s() in %s", name, actualClazz.getSimpleName()));
				}
			}
		}
	}

	<ZC> Class<ZC> findSecondary(Class<?> clazz) {
		// Returns null when the factory class has no Service annotation. Returns the first secondary
		// interface assignable to clazz, or null.
		ISystemPlugin.Service ann = factoryClass.getAnnotation(ISystemPlugin.Service.class);
		if (ann == null) return null;
		// Interfaces are tried in annotation order, so the first assignable one wins.
		for (Class<?> iface: ann.secondaryInterfaces()) {
			if (clazz.isAssignableFrom(iface)) {
				@SuppressWarnings("unchecked")
				Class<ZC> zz = (Class<ZC>)iface;
				return zz;
			}
		}
		return null;
	}

	/**
	 * Returns null both for unknown methods and for placeholder entries.
	 */
	synchronized Method getMatchingMethod(Method method, DriverIface iface) throws InvocationTargetException {
		/* The method provided is in a class that is visible to the application developer, with the interface they actually know about.
		 * Return the package-private implementation.
		 */
		MethodKey key = new MethodKey(method, iface);
		return cachedMethods.get(key);
	}

	/* This class takes a method from a class visible to the application, and matches it with a method in your private implementation */
	private static class MethodKey {
		final Method method;
		final DriverIface iface;

		public MethodKey(Method method, DriverIface iface) {
			if (method == null || iface == null) throw new NullPointerException();
			this.method = method;
			this.iface = iface;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Uses name, role and parameter types only, matching what equals compares.
			result = prime * result + method.getName().hashCode();
			result = prime * result + iface.hashCode();
			for (Class<?> c: method.getParameterTypes()) {
				result = prime * result + c.hashCode();
			}
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			MethodKey other = (MethodKey)obj;
			if (!isMethodEqualsOrOverridden(other.method)) {
				return false;
			}
			if (iface!=other.iface) {
				return false;
			}
			return true;
		}

		private boolean isMethodEqualsOrOverridden(Method other) {
			if (this.method.equals(other)) return true;
			/* true if names and params are equal and one class is assignment-compatible with the other */
			if (!this.method.getName().equals(other.getName())) return false;
			if (Arrays.equals(this.method.getParameterTypes(), other.getParameterTypes())) {
				// getClass() here is the reflection Method class on both sides, so this passes
				// whenever names and parameter types already match.
				if (this.method.getClass().isAssignableFrom(other.getClass())||
					other.getClass().isAssignableFrom(this.method.getClass())) {
					return true;
				}
			}
			return false;
		}
		
		public String toString() {
			return String.format("%s:%s", method.toString(), iface.toString());
		}
	}
}
