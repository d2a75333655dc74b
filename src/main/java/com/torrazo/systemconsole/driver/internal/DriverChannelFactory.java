package com.torrazo.systemconsole.driver.internal;

import com.torrazo.systemconsole.core.services.ChannelClosedException;
import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IChannel;
import com.torrazo.systemconsole.core.services.IChannelFactory;
import com.torrazo.systemconsole.core.services.IClaim;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.driver.IDriverChannelProvider;
import com.torrazo.systemconsole.driver.IDriverClaimHolder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class converts the services provided by an IChannelFactory and that
 * implementation's IDriverChannelProvider into proxy-ready classes for a
 * higher-level sub-channel channel interface.
 */
public class DriverChannelFactory<BT extends IChannel, BC extends IClaim, PT extends IChannel, PC extends IClaim>
		implements IChannelFactory<PT, PC> {
	/**
	 * The payload channel handle.
	 */
	class Channel implements IChannel {
		/**
		 * Self reference registered in the factory's channel list; the same object is added and
		 * removed, so removal matches it by identity.
		 */
		private final WeakReference<Channel> ref;
		private final List<Listener> listeners;
		/**
		 * Flag that keeps track of the open state
		 */
		private final AtomicBoolean open;
		/**
		 * The proxy for the payload channel
		 */
		private final PT proxy;
		private final List<PC> claims;
		private IDriverClaimHolder claimHolder;

		/**
		 * Constructs a new channel given a channel class object and a list of
		 * claims
		 *
		 * @param clazz
		 *            channel interface class implemented by the proxy
		 * @param claims
		 *            list of payload claims
		 * @throws ChannelException
		 */
		private Channel(Class<PT> clazz, List<PC> claims) throws ChannelException {
			this.ref = new WeakReference<Channel>(this);
			this.listeners = new ArrayList<Listener>();
			this.open = new AtomicBoolean(true);
			this.claims = claims;

			// Every call on the proxy, including equals, hashCode and toString, is routed through
			// invokeChannelMethod.
			InvocationHandler handler = new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					return DriverChannelFactory.this.invokeChannelMethod(Channel.this, method, args);
				}
			};
			ClassLoader cl = clazz.getClassLoader();
			this.proxy = clazz.cast(Proxy.newProxyInstance(cl, new Class[] { clazz }, handler));
			IDriverClaimHolder ch = null;
			// Without a claim holder constructor the channel runs with no claim checks; a failing
			// constructor aborts creation with only its message kept.
			if (claimHolderCtor != null) {
				try {
					ch = claimHolderCtor.newInstance(claims);
				} catch (Exception e) {
					throw new ChannelException(e.getMessage());
				}
			}
			claimHolder = ch;
		}

		/**
		 * Gets the factory that created this proxy
		 *
		 * @return factory from which this instance was create
		 */
		@Override
		public IChannelFactory<PT, PC> getFactory() {
			/* For continued sanity, we return the actual factory proxy */
			return DriverChannelFactory.this.factoryProxy;
		}

		/**
		 * Gets the proxy for this channel (which can be cast to a factory
		 * flavor)
		 *
		 * @return the proxy for this channel
		 */
		public PT getProxy() {
			return this.proxy;
		}

		/**
		 * Checks if this channel is still open
		 *
		 * @return true if channel is open
		 */
		@Override
		public boolean isOpen() {
			return open.get();
		}

		/**
		 * Closes this channel
		 */
		@Override
		public void close() {
			// Cleared before doClose so provider calls made through the proxy from now on fail
			// with ChannelClosedException.
			open.set(false);
			DriverChannelFactory.this.doClose(this);
			callListeners(null);
		}

		/**
		 * Adds a listener for channel events
		 */
		@Override
		public void addListener(Listener l) {
			synchronized (listeners) {
				listeners.add(l);
			}
		}

		/**
		 * Removes a listener for channel events
		 */
		@Override
		public void removeListener(Listener l) {
			synchronized (listeners) {
				listeners.remove(l);
			}
		}

		/**
		 * Calls listeners when the channel is closed
		 */
		@SuppressWarnings("unused")
		private void callListeners(Exception e) {
			/* Make a copy of the listener list to be safe */
			Listener[] listenerCopy;
			// Snapshot under the lock so listeners may add or remove themselves during the
			// callback; a throwing listener does not stop the rest.
			synchronized (listeners) {
				listenerCopy = listeners.toArray(new Listener[listeners.size()]);
			}
			for (Listener l : listenerCopy) {
				try {
					l.channelClosed(this, e);
				} catch (Throwable e1) {
					// ignore
				}
			}
		}

		/**
		 * Equal to itself and to its own proxy
		 */
		@Override
		public boolean equals(Object obj) {
			// Also equal to its own proxy, so code holding either handle matches the same channel.
			if (this == obj) {
				return true;
			}
			if (obj == proxy) {
				return true;
			}
			return false;
		}
	}

	/**
	 * The base channel factory
	 */
	private final IChannelFactory<BT, BC> baseFactory;

	/**
	 * Implementation provider of the channel
	 */
	private final IDriverChannelProvider<BT, BC, PT, PC> provider;

	private final DriverProviderInfo dpi;

	/**
	 * The Payload factory class. Proxies for instances of this factory
	 * forward method invocations to this instance or to the provider.
	 */
	private final Class<? extends IChannelFactory<PT, PC>> factoryClass;

	/**
	 * Proxy for the payload channel factory
	 */
	private final IChannelFactory<PT, PC> factoryProxy;

	/**
	 * The interface class that makes this factory a flavour of IChannelFactory
	 */
	private final Class<PT> channelClass;

	/**
	 * Guards the channel list, the base channel field and every call into the provider.
	 */
	private final Object sync;
	private final List<WeakReference<Channel>> channels;
	private final OpenCloseState state;
	/**
	 * Set only after the provider's setup has succeeded on the new base channel.
	 */
	private BT channel;
	private Constructor<? extends IDriverClaimHolder> claimHolderCtor;
	private final DriverChannelListener.DebugMarkerProvider dmp;

	DriverChannelFactory(IChannelFactory<BT, BC> baseFactory, IDriverChannelProvider<BT, BC, PT, PC> provider,
			DriverProviderInfo dpi, DriverChannelListener.DebugMarkerProvider dmp) {
		this.sync = new Object();
		this.channels = new ArrayList<WeakReference<Channel>>();
		this.state = new OpenCloseState();

		this.dpi = dpi;
		this.baseFactory = baseFactory;
		this.provider = provider;
		this.dmp = dmp;

		InvocationHandler handler = new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				return DriverChannelFactory.this.invokeFactoryMethod(method, args);
			}
		};

		@SuppressWarnings("unchecked")
		Class<? extends IChannelFactory<PT, PC>> fc = (Class<? extends IChannelFactory<PT, PC>>) dpi.factoryClass;
		this.factoryClass = fc;
		ClassLoader cl = this.factoryClass.getClassLoader();
		this.factoryProxy = fc.cast(Proxy.newProxyInstance(cl, new Class[] { this.factoryClass }, handler));

		Class<PT> pt = this.dpi.findSecondary(IChannel.class);
		this.channelClass = pt;

		// The claim holder needs a public constructor taking a single List; if it has none,
		// channels skip claim checks.
		Constructor<? extends IDriverClaimHolder> chCtor = null;
		try {
			Class<? extends IDriverClaimHolder> ch = this.dpi.findSecondary(IDriverClaimHolder.class);
			if (ch != null) {
				chCtor = ch.getConstructor(List.class);
			}
		} catch (NoSuchMethodException | SecurityException e1) {
		}
		this.claimHolderCtor = chCtor;
	}

	/**
	 * Returns the factory class associated with the payload factory
	 *
	 * @return the factory class associated with the payload factory
	 */
	Class<?> getFactoryClass() {
		return factoryClass;
	}

	/**
	 * Returns the proxy associated with the payload factory
	 *
	 * @return proxy associated with the payload factory
	 */
	IChannelFactory<PT, PC> getProxy() {
		return factoryProxy;
	}

	@Override
	public Class<PT> getFlavour() {
		return channelClass;
	}

	@Override
	public PT create(List<PC> claims) throws Exception {
		/* Fall back to the provider's default claims */
		final List<PC> claimsf = ((claims == null) || (claims.isEmpty())) ? provider.defaultClaims() : claims;

		final Channel chan = new Channel(channelClass, claimsf);
		/* Check compatibility between the existing channel & new proxy */
		synchronized (sync) {
			// Each new claim must be compatible with every claim of every still open channel; with
			// 2 existing and 3 new claims that is 6 checks, and any failure rejects the request.
			// Closed or collected entries are skipped.
			for (final WeakReference<Channel> ref : channels) {
				final Channel omc = ref.get();
				if ((omc == null) || (!omc.isOpen())) {
					continue;
				}
				for (final PC exist : omc.claims) {
					for (final PC claim : claimsf) {
						if (!claim.isCompatible(exist)) {
							throw new ChannelException("Channel(s) have already been claimed, and the "
									+ "new claims are not compatible with the existing claims(s).");
						}

					}
				}
			}
			// Registered before opening, so a concurrent close of another channel does not see an
			// empty list and tear the base channel down.
			channels.add(chan.ref);
		}

		try {
			/*
			 * Install the channel by ensuring that the channel opens. The
			 * channel may already be opened.
			 */
			state.open(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					doOpen(claimsf);
					return null;
				}
			});
		} catch (ExecutionException e) {
			// On failure the channel is unregistered; an Exception cause is rethrown as is,
			// anything else stays wrapped in the ExecutionException.
			synchronized (sync) {
				channels.remove(chan.ref);
			}
			Throwable t = e.getCause();
			if (t instanceof Exception) {
				throw (Exception) t;
			} else {
				throw e;
			}
		}

		/* Cast to channel class and return */
		return channelClass.cast(chan.getProxy());
	}

	/**
	 * Base claims are built under the lock, but the base channel is created outside it.
	 */
	private void doOpen(List<PC> claims) throws Exception {
		List<BC> baseClaims;
		synchronized (sync) {
			/* Create claims for the lower channel */
			baseClaims = provider.makeBaseClaims(claims);
		}

		Method debugMethod = provider.getClass().getMethod("provideDebugMarker", IDebugMarker.class);
		// The provider is asked for a debug marker only when its resolved provideDebugMarker
		// method is not abstract.
		if ((debugMethod.getModifiers() & Modifier.ABSTRACT) == 0) {
			provider.provideDebugMarker(dmp.getMarker());
		}

		/* Create the lower channel */
		BT newChannel = baseFactory.create(baseClaims);

		synchronized (sync) {
			try {
				/* Set up channel */
				provider.setup(newChannel);
				channel = newChannel;
			} catch (Exception e) {
				/* Close on failure */
				newChannel.close();
				throw e;
			}
		}
	}

	/**
	 * Only when the last registered channel closes is the provider torn down; the base channel is
	 * closed outside the lock, between startClose and completeClose.
	 */
	private void doClose(Channel chan) {
		boolean done;
		BT c = null;
		synchronized (sync) {
			channels.remove(chan.ref);
			done = channels.isEmpty();
			if (done) {
				state.startClose();
				provider.teardown();
				c = channel;
			}
		}
		if (done) {
			if (c != null) {
				/* Close the lower channel */
				c.close();
			}
			state.completeClose();
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == factoryProxy) {
			return true;
		}
		return false;
	}

	/**
	 * Methods this factory implements take precedence over the provider's; the whole call runs
	 * under the lock.
	 */
	Object invokeFactoryMethod(Method method, Object[] args) throws Throwable {
		try {
			synchronized (sync) {

				Method providerMethod = dpi.getMatchingMethod(method, DriverProviderInfo.DriverIface.FACTORY);
				if (providerMethod != null) {
					return providerMethod.invoke(this, args);
				}

				providerMethod = dpi.getMatchingMethod(method, DriverProviderInfo.DriverIface.PROVIDER);
				if(providerMethod == null){
					InvocationTargetException e = new InvocationTargetException(new NoSuchMethodException(method.getName()));
					throw e;
				}
				return providerMethod.invoke(provider, args);
			}
		} catch (InvocationTargetException e) {
			// A cause is rethrown only if the interface method declares its type; any other cause,
			// even an unchecked one, is wrapped in RuntimeException.
			Throwable cause = e.getCause();
			for (Class<?> exceptionType : method.getExceptionTypes()) {
				if (exceptionType.isInstance(cause)) {
					throw cause;
				}
			}
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	Object invokeChannelMethod(Channel chan, Method method, Object[] args) throws Throwable {
		try {
			synchronized (sync) {
				/*
				 * Methods implemented by the channel wrapper itself take
				 * precedence over the provider.
				 */
				Method providerMethod = dpi.getMatchingMethod(method, DriverProviderInfo.DriverIface.CHANNEL);
				if (providerMethod != null) {
					return providerMethod.invoke(chan, args);
				}
				providerMethod = dpi.getMatchingMethod(method, DriverProviderInfo.DriverIface.PROVIDER);
				if(providerMethod == null){
					throw new InvocationTargetException(new NoSuchMethodException(method.getName()));
				}
				// The claim holder's matching method receives the same arguments and must return
				// normally before the provider is called; it runs before the open check.
				if (chan.claimHolder != null) {
					/* Check the claims */
					Method accessMethod = dpi.getMatchingMethod(method, DriverProviderInfo.DriverIface.CHECK);
					if(accessMethod == null){
						throw new InvocationTargetException(new NoSuchMethodException(method.getName()));
					}
					accessMethod.invoke(chan.claimHolder, args);
				}

				if (!chan.open.get()) {
					throw new InvocationTargetException(new ChannelClosedException());
				}

				/* Invoke method in driver */
				return providerMethod.invoke(provider, args);
			}
		} catch (InvocationTargetException e) {
			// Same unwrapping rule as for factory calls: only declared exception types escape
			// unwrapped.
			Throwable cause = e.getCause();
			for (Class<?> exceptionType : method.getExceptionTypes()) {
				if (exceptionType.isInstance(cause)) {
					throw cause;
				}
			}
			throw new RuntimeException(e);
		}
	}
}
