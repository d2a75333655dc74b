/*
 * Placeholder IConnectionPoint that keeps no state at all. Only the two extension methods work,
 * and both answer by whether this object is an instance of the requested class. Every other method
 * throws IllegalStateException, so the object can be held and passed around but never queried.
 */
package com.torrazo.etc.cusp.test.entity;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.List;

public class TestConnectionPoint implements IConnectionPoint {

	// The arguments are not stored.
	TestConnectionPoint(String connConnectedToPort, boolean isStart) {
		
	}

	/**
	 * Depends only on the class, never on the constructor arguments; for example, true for
	 * IConnectionPoint.class and false for String.class.
	 */
	public boolean hasExtension(Class clazz) {
		return clazz.isInstance(this);
	}

	/**
	 * Returns this same object when the type matches and null otherwise, so callers never get a
	 * separate extension object.
	 */
	public <T> T getExtension(Class<T> clazz) {
		if(clazz.isInstance(this))
			return clazz.cast(this);
		return null;
	}

	public IConnectionPoint getAssociatedClockReset() {
		throw new IllegalStateException("Bad function called in parent");
	}

	public IModule getModule() {
		throw new IllegalStateException("Bad function called in parent");
	}

	/**
	 * Throws rather than returning an empty list, so any caller that asks this point for its ports
	 * fails at once.
	 */
	public List<IPort> getPorts() {
		throw new IllegalStateException("Bad function called in parent");
	}

	/**
	 * From here on every method, including the setters and validate, throws IllegalStateException
	 * with the same message.
	 */
	public String getType() {
		throw new IllegalStateException("Bad function called in parent");
	}

	public boolean isConnectable(IConnectionPoint cp) {
		throw new IllegalStateException("Bad function called in parent");
	}

	public boolean isFannable() {
		throw new IllegalStateException("Bad function called in parent");
	}

	/**
	 * Throws even though the constructor was given an isStart flag, because that flag is
	 * discarded.
	 */
	public boolean isStart() {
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
