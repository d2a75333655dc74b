/*
 * Minimal IConnection that only holds a start and an end connection point, both fixed at
 * construction. Extension lookup answers by whether this object is an instance of the requested
 * class. Every other interface method throws IllegalStateException, so any code that reaches one
 * fails the test loudly instead of getting a default value.
 */
package com.torrazo.etc.cusp.test.entity;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.beans.PropertyChangeListener;
import java.util.Collection;

/**This class gives us a connection object.
 * 
 * 
 */
public class TestConnection implements IConnection {

	/**
	 * Set only by the constructor; the setters throw, so the pair never changes after creation.
	 */
	private IConnectionPoint start;
	private IConnectionPoint end;

	/**
	 * Package-private, so only classes in this package can create one; the first argument becomes
	 * the start and the second the end, with no null check.
	 */
	TestConnection(IConnectionPoint instcp, IConnectionPoint testcp) {
		start=instcp;
		end=testcp;
	}

	/**
	 * Depends only on this class; for example, hasExtension(IConnection.class) is true and
	 * hasExtension(String.class) is false.
	 */
	public boolean hasExtension(Class clazz) {
		return clazz.isInstance(this);
	}

	/**
	 * Returns this object itself, cast to the requested type, or null when the type does not
	 * match; there are no separate extension objects.
	 */
	public <T> T getExtension(Class<T> clazz) {
		if(clazz.isInstance(this))
			return clazz.cast(this);
		return null;
	}

	public IConnectionPoint getStart() {
		return start;
	}

	public IConnectionPoint getEnd() {
		return end;
	}

	/**
	 * Every method from here on throws, including the setters, so a call such as setEnd(x) leaves
	 * end unchanged.
	 */
	public String getType() {
		throw new IllegalStateException("Bad function called in parent");
	}

	public void setEnd(IConnectionPoint end) {
		throw new IllegalStateException("Bad function called in parent");
	}

	public void setStart(IConnectionPoint start) {
		throw new IllegalStateException("Bad function called in parent");
	}

	public void addChangeListener(PropertyChangeListener listener) {
		throw new IllegalStateException("Bad function called in parent");
	}

	public IElementClass getElementClass() {
		throw new IllegalStateException("Bad function called in parent");
	}

	public String getName() {
		throw new IllegalStateException("Bad function called in parent");
	}

	public Collection<IParameterDescriptor> getParameterDescriptors() {
		throw new IllegalStateException("Bad function called in parent");
	}

	public <T> T getValue(String parameterName, Class<T> clazz) {
		throw new IllegalStateException("Bad function called in parent");
	}

	public String getValueString(String parameterName) {
		throw new IllegalStateException("Bad function called in parent");
	}

	public void removeChangeListener(PropertyChangeListener listener) {
		throw new IllegalStateException("Bad function called in parent");
	}

	public void setValue(String parameterName, Object parameterValue) {
		throw new IllegalStateException("Bad function called in parent");
	}

	public void setValueString(String parameterName, String parameterValue) {
		throw new IllegalStateException("Bad function called in parent");
	}

	public boolean validate(IMessageLogger logger) {
		throw new IllegalStateException("Bad function called in parent");
	}

    public void setName(String name) {
        throw new IllegalStateException("Bad function called in parent");
    }

}
