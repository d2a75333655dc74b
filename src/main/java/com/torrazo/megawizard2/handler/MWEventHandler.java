package com.torrazo.megawizard2.handler;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megawizard2.MWControl;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Joins the controls of a wizard to its module: values are read from and written to the module;
 * after each change the module is validated (its messages go to the logger) and every control
 * refreshes, so dependent fields follow.
 */
public class MWEventHandler implements PropertyChangeListener {

    private final IModule module;

    private final IMessageLogger logger;

    private final List<MWControl> controls = new ArrayList<MWControl>();

    private final List<IParameterChangedListener> listeners = new ArrayList<IParameterChangedListener>();

    private final List<IMessage> messages = new ArrayList<IMessage>();

    private boolean modelInError = false;

    private boolean updating = false;

    public MWEventHandler(IModule module, IMessageLogger logger) {
        this.module = module;
        this.logger = logger;
        module.addChangeListener(this);
    }

    public IModule getModule() {
        return module;
    }

    /** Binds the control to this handler and shows the module's value in it. */
    public void addControl(MWControl control) {
        if (!controls.contains(control)) {
            controls.add(control);
            control.setMWEventHandler(this);
        }
    }

    public List<MWControl> getControls() {
        return new ArrayList<MWControl>(controls);
    }

    public void addParameterChangedListener(IParameterChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeParameterChangedListener(IParameterChangedListener listener) {
        listeners.remove(listener);
    }

    public IParameterDescriptor getParameterDescriptor(String parameterName) {
        for (IParameterDescriptor pd : module.getParameterDescriptors()) {
            if (pd.getName().equals(parameterName)) {
                return pd;
            }
        }
        return null;
    }

    public <T> T getValue(String parameterName, Class<T> clazz) {
        return module.getValue(parameterName, clazz);
    }

    /** Writes the value to the module, validates it and refreshes every control. */
    public void setValue(String parameterName, Object value) {
        if (value instanceof String) {
            IParameterDescriptor pd = getParameterDescriptor(parameterName);
            if (pd != null && pd.getType() != String.class) {
                module.setValueString(parameterName, (String) value);
                fireParameterChanged();
                return;
            }
        }
        module.setValue(parameterName, value);
        fireParameterChanged();
    }

    /** True when the last validation of the module failed. */
    public boolean isModelInError() {
        return modelInError;
    }

    /** The messages of the last validation. */
    public List<IMessage> getMessages() {
        return new ArrayList<IMessage>(messages);
    }

    /**
     * Validates the module, keeping its messages and passing them to the logger. False when the
     * module refuses or reports a message of level Error.
     */
    public boolean validate() {
        messages.clear();
        modelInError = !module.validate(new IMessageLogger() {
            public void receiveMessage(IMessage message) {
                messages.add(message);
                if (logger != null) {
                    logger.receiveMessage(message);
                }
            }
        });
        for (IMessage message : messages) {
            if (message.getLevel() == EMessageLevel.Error) {
                return false;
            }
        }
        return !modelInError;
    }

    /** Validates, then tells every control and listener to refresh from the module. */
    public void fireParameterChanged() {
        if (updating) {
            return;
        }
        updating = true;
        try {
            validate();
            for (MWControl control : new ArrayList<MWControl>(controls)) {
                control.receiveChangeEvent();
            }
            for (IParameterChangedListener listener : new ArrayList<IParameterChangedListener>(listeners)) {
                listener.receiveChangeEvent();
            }
        } finally {
            updating = false;
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        fireParameterChanged();
    }
}
