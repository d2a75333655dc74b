package com.torrazo.service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

/**
 * The registered implementations of a service type, found as java.util.ServiceLoader finds them:
 * each is named in a resource {@code META-INF/services/<service type name>}.
 */
public class Service<S> implements Iterable<S> {

	private final List<S> providers = new ArrayList<S>();

	private Service(Class<S> serviceType) {
		ClassLoader loader = serviceType.getClassLoader();
		for (S provider : ServiceLoader.load(serviceType, loader))
			providers.add(provider);
	}

	/**
	 * Loads a new instance of every registered implementation.
	 */
	public static <S> Service<S> lookup(Class<S> serviceType) {
		return new Service<S>(serviceType);
	}

	@Override
	public Iterator<S> iterator() {
		return providers.iterator();
	}
}
