/*
 * Parameter descriptors live in a LinkedHashMap keyed by each descriptor's own name. Every read or
 * write by name goes through getParameter, so an unknown name fails the same way for getters and
 * setters alike. A write goes to the descriptor's value object, and the shared
 * PropertyChangeSupport announces it only when that object reports a change. validate walks the
 * same map and turns each currently invalid descriptor into an error message, and ModuleImpl runs
 * its own validators after this pass.
 */
package com.torrazo.etc.genericentity;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.etc.genericentity.Mutable.IMutableElement;
import com.torrazo.etc.genericentity.Mutable.IMutableMessage;
import com.torrazo.etc.genericentity.Mutable.IMutableParameterDescriptor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What modules and connections share: a name, the element class they are an instance of, and
 * parameters in the order they were added. Listeners hear of every value that changes, under the
 * parameter's name.
 */
public abstract class ElementImpl<T extends IElement> extends ExtensibleImpl implements IMutableElement {
    private String name;
    private IElementClass<T> elementClass;
    /**
     * The insertion order here sets both the order of the descriptor lists and the order of
     * validate's messages.
     */
    private final Map<String, IMutableParameterDescriptor> parameters = new LinkedHashMap<String, IMutableParameterDescriptor>();
    /**
     * Events fired from here carry this element as their source.
     */
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public IElementClass<T> getElementClass() {
        return elementClass;
    }

    /**
     * Not part of IMutableElement; the module and connection interfaces each declare it with their
     * own element-class type.
     */
    public void setElementClass(IElementClass<T> elementClass) {
        this.elementClass = elementClass;
    }

    @Override
    public void addParameter(IMutableParameterDescriptor parameter) {
        // A second descriptor with the same name replaces the first but keeps the first one's
        // place, because a LinkedHashMap does not move a key that is put again.
        parameters.put(parameter.getName(), parameter);
    }

    @Override
    public Collection<IParameterDescriptor> getParameterDescriptors() {
        // Builds a new list on each call, so callers may change it without touching the map; the
        // descriptors inside are the element's own objects, not copies.
        return new ArrayList<IParameterDescriptor>(parameters.values());
    }

    @Override
    public Collection<IMutableParameterDescriptor> getMutableParameterDescriptors() {
        return new ArrayList<IMutableParameterDescriptor>(parameters.values());
    }

    /** The named parameter; an unknown name is an IllegalArgumentException. */
    protected IMutableParameterDescriptor getParameter(String parameterName) {
        IMutableParameterDescriptor p = parameters.get(parameterName);
        if (p == null)
            throw new IllegalArgumentException("No parameter " + parameterName + " on " + name);
        return p;
    }

    @Override
    public <V> V getValue(String parameterName, Class<V> clazz) {
        // Throws ClassCastException when the stored value is not a V; a stored null comes back as
        // null for any class.
        return clazz.cast(getParameter(parameterName).getParameterValue().getValue());
    }

    @Override
    public String getValueString(String parameterName) {
        return getParameter(parameterName).getParameterValue().getValueString();
    }

    @Override
    public void setValue(String parameterName, Object parameterValue) {
        IMutableParameterDescriptor.IMutableParameterValue value = getParameter(parameterName).getParameterValue();
        // The old value is read before the set so that the event can carry both values; setting
        // "width" from 8 to 16 fires an event named width with 8 and 16.
        Object old = value.getValue();
        // No event fires when the value object reports no change; PropertyChangeSupport also drops
        // an event whose old and new values are equal and non-null.
        if (value.setValue(parameterValue))
            changes.firePropertyChange(parameterName, old, value.getValue());
    }

    @Override
    public void setValueString(String parameterName, String parameterValue) {
        IMutableParameterDescriptor.IMutableParameterValue value = getParameter(parameterName).getParameterValue();
        // The same order of steps as setValue; the event carries the stored objects before and
        // after, not the text passed in.
        Object old = value.getValue();
        if (value.setValueString(parameterValue))
            changes.firePropertyChange(parameterName, old, value.getValue());
    }

    /** Reports each parameter whose value is missing or out of range; true when there is none. */
    @Override
    public boolean validate(IMessageLogger logger) {
        // Stays true only if no parameter fails; the loop does not stop at the first failure, so
        // each bad parameter gets its own message.
        boolean valid = true;
        for (IMutableParameterDescriptor p : parameters.values()) {
            if (!p.isCurrentlyValid()) {
                valid = false;
                IMutableMessage message = new MessageImpl();
                message.setLevel(EMessageLevel.Error);
                message.setMessageID(EMessageID.IllegalValue);
                // The message holds a reference to this element as well as its name.
                message.setObject(this);
                message.setObjectName(getName());
                message.setProblemDescription(String.format("Parameter %s of %s has illegal value %s.", p.getName(),
                        getName(), p.getParameterValue().getValueString()));
                // With a null logger the check still runs in full and the result is still
                // returned; only the messages are dropped.
                if (logger != null)
                    logger.receiveMessage(message);
            }
        }
        return valid;
    }

    @Override
    public void addChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    @Override
    public void removeChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    @Override
    public String toString() {
        // Null until setName is called.
        return name;
    }
}
