/*
 * Keeps a wizard module's properties in insertion order under their exact names, its extensions
 * under the Class they were added with, and the megafunctions it can stand for under an index.
 * createModel first creates a property for every property getter of the model interface, then
 * wraps this module in a java.lang.reflect.Proxy. The proxy's ModelHandler runs JRIModule and
 * Object methods on this instance and turns the other getters and setters into lookups and
 * insertions on the same property map. A view and its module therefore share one set of
 * properties, so a change made through either is seen by both.
 */
package com.torrazo.megawizard2.mwmodule;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megawizard2.jrproperty.JRBooleanProperty;
import com.torrazo.megawizard2.jrproperty.JRIntProperty;
import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.jrproperty.JRStringProperty;
import com.torrazo.megawizard2.mwinterfaces.JRIElementClass;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.sopcmodel.util.Message;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A wizard module's data: its properties by name and its extensions by
 * type. {@link #createModel} gives the typed <MOD>_MegawizardModel view of it: a proxy whose
 * getX() returns the property of the getter's type named X (ports: x), made on first use, and
 * whose one-argument methods taking a property put that property in place.
 */
public class JRModule implements JRIModule {

    private final String m_name;
    private final JRIElementClass m_elementClass;
    /**
     * The LinkedHashMap keeps the order properties were added, which getParameterDescriptors and
     * validateModuleState follow; putting a property under an existing name replaces it but keeps
     * the old position.
     */
    private final Map<String, JRPropertyImpl<?>> m_properties = new LinkedHashMap<String, JRPropertyImpl<?>>();
    /**
     * Keyed by the Class passed to addExtension, not by the extension's own class, so a lookup
     * must use the same Class.
     */
    private final Map<Class<?>, Object> m_extensions = new HashMap<Class<?>, Object>();
    private final Map<Integer, String> m_dataModels = new HashMap<Integer, String>();
    /**
     * The value -1 means no data model has been installed yet.
     */
    private int m_currentDataModel = -1;

    public JRModule(String name, JRIElementClass elementClass) {
        m_name = name;
        m_elementClass = elementClass;
    }

    public String getName() {
        return m_name;
    }

    public JRIElementClass getElementClass() {
        return m_elementClass;
    }

    /**
     * Returns the name unchanged, so lookups are case-sensitive: "Width" and "width" are two
     * properties.
     */
    private static String key(String name) {
        return name;
    }

    public void addProperty(JRPropertyImpl<?> property) {
        m_properties.put(key(property.getName()), property);
    }

    public boolean hasProperty(String name) {
        return m_properties.containsKey(key(name));
    }

    public JRPropertyImpl<?> getProperty(String name) {
        return m_properties.get(key(name));
    }

    /**
     * The cast is unchecked and does not test the property's value type; the result is null when
     * the name is absent.
     */
    @SuppressWarnings("unchecked")
    public JRPropertyImpl<String> getStringProperty(String name) {
        return (JRPropertyImpl<String>) getProperty(name);
    }

    @SuppressWarnings("unchecked")
    public JRPropertyImpl<Boolean> getBooleanProperty(String name) {
        return (JRPropertyImpl<Boolean>) getProperty(name);
    }

    @SuppressWarnings("unchecked")
    public JRPropertyImpl<Integer> getIntProperty(String name) {
        return (JRPropertyImpl<Integer>) getProperty(name);
    }

    public void setStringProperty(String name) {
        if (!hasProperty(name)) {
            addProperty(new JRStringProperty(name, ""));
        }
    }

    /** Gives the property the value, made with it if missing. */
    public void setStringProperty(String name, String value) {
        if (!hasProperty(name)) {
            addProperty(new JRStringProperty(name, value));
        } else {
            // An existing property keeps its identity and only its value changes, so references to
            // it held elsewhere see the new value.
            getStringProperty(name).set(value);
        }
    }

    public void setBoolProperty(String name) {
        if (!hasProperty(name)) {
            addProperty(new JRBooleanProperty(name, false));
        }
    }

    /** Gives the property the value, made with it if missing. */
    public void setBoolProperty(String name, boolean value) {
        if (!hasProperty(name)) {
            addProperty(new JRBooleanProperty(name, value));
        } else {
            getBooleanProperty(name).set(value);
        }
    }

    public void setIntProperty(String name) {
        if (!hasProperty(name)) {
            addProperty(new JRIntProperty(name, 0));
        }
    }

    /** Gives the property the value, made with it if missing. */
    public void setIntProperty(String name, int value) {
        if (!hasProperty(name)) {
            addProperty(new JRIntProperty(name, value));
        } else {
            getIntProperty(name).set(value);
        }
    }

    /**
     * Installing an index again replaces its megafunction; only the first install moves the
     * current index off -1, so installing 1 and then 0 leaves 1 current.
     */
    public void installModuleDataModel(int index, String megafunction, String variant) {
        m_dataModels.put(index, megafunction);
        if (m_currentDataModel < 0) {
            m_currentDataModel = index;
        }
    }

    public void switchToModuleDataModel(int index) {
        if (!m_dataModels.containsKey(index)) {
            throw new IllegalArgumentException("No data model " + index + " in " + m_name);
        }
        m_currentDataModel = index;
    }

    public String getModuleDataModelName() {
        // With nothing installed the index -1 finds no entry, so the module's own name is
        // returned.
        String name = m_dataModels.get(m_currentDataModel);
        return name == null ? m_name : name;
    }

    /**
     * True when every property that has a list of choices holds one of them; with report, each
     * property that does not is posted to the logger as an error.
     */
    public boolean validateModuleState(IMessageLogger logger, boolean report) {
        // The loop goes on after the first failure so that, with report, every invalid property is
        // logged; a null logger only skips the messages.
        boolean valid = true;
        for (JRPropertyImpl<?> p : m_properties.values()) {
            if (!p.isCurrentlyValid()) {
                valid = false;
                if (report && logger != null) {
                    Message m = Message.create(EMessageID.IllegalValue);
                    m.setLevel(EMessageLevel.Error);
                    m.setProblemDescription("Illegal value " + p.getValueString() + " for " + p.getName());
                    logger.receiveMessage(m);
                }
            }
        }
        return valid;
    }

    public List<JRPropertyImpl<?>> getParameterDescriptors() {
        return new ArrayList<JRPropertyImpl<?>>(m_properties.values());
    }

    /**
     * type.cast gives null when nothing was added under type and throws ClassCastException when
     * the stored object is not an instance of type.
     */
    public <E> E getExtension(Class<E> type) {
        return type.cast(m_extensions.get(type));
    }

    public <E> void addExtension(Object extension, Class<E> type) {
        m_extensions.put(type, extension);
    }

    /**
     * The typed view of this module. Every property the model interface declares is made now,
     * with its type's empty value (ports unused), so the module lists them all.
     */
    public <T extends JRIMegaWizardModel> T createModel(Class<T> modelInterface) {
        // getMethods also lists methods inherited from super-interfaces; making these properties
        // now means getParameterDescriptors lists all of them even before any getter is called.
        for (Method m : modelInterface.getMethods()) {
            if (m.getParameterTypes().length == 0 && JRPropertyImpl.class.isAssignableFrom(m.getReturnType())
                    && m.getName().startsWith("get")) {
                propertyFor(m);
            }
        }
        T model = modelInterface.cast(Proxy.newProxyInstance(modelInterface.getClassLoader(),
                new Class<?>[] { modelInterface }, new ModelHandler()));
        return model;
    }

    /** The property a model getter stands for, made if missing. */
    private JRPropertyImpl<?> propertyFor(Method getter) {
        // Drops "get", so getLPM_WIDTH names "LPM_WIDTH"; port names get a lower-case first
        // letter, so getClock of type JRPort names "clock".
        String name = getter.getName().substring(3);
        Class<?> type = getter.getReturnType();
        if (type == JRPort.class) {
            name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
        }
        // An existing property is returned as it is, so values that were read or set earlier are
        // not reset.
        JRPropertyImpl<?> p = getProperty(name);
        if (p == null) {
            if (type == JRPort.class) {
                p = new JRPort(name, false);
            } else if (type == JRIntegerParameter.class) {
                p = new JRIntegerParameter(name, 0);
            } else {
                p = new JRStringParameter(name, "");
            }
            addProperty(p);
        }
        return p;
    }

    private class ModelHandler implements InvocationHandler {
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Class<?> owner = method.getDeclaringClass();
            // Methods declared by Object or by a type JRModule implements run on the module;
            // equals and hashCode use the proxy's identity instead, so two views of one module are
            // not equal.
            if (owner == Object.class || owner.isAssignableFrom(JRModule.class)) {
                if (method.getName().equals("equals")) {
                    return proxy == args[0];
                }
                if (method.getName().equals("hashCode")) {
                    return System.identityHashCode(proxy);
                }
                try {
                    // Unwrapping the cause lets proxy callers see the exception the module method
                    // threw.
                    return method.invoke(JRModule.this, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            // A no-argument call has null args; any such method that returns a property acts as a
            // getter and makes the property on first use.
            if (args == null && JRPropertyImpl.class.isAssignableFrom(method.getReturnType())) {
                return propertyFor(method);
            }
            // The property is stored under its own name, not under one taken from the method:
            // setWidth(p) with p named "LPM_WIDTH" fills "LPM_WIDTH", replacing any property of
            // that name.
            if (args != null && args.length == 1 && args[0] instanceof JRPropertyImpl) {
                addProperty((JRPropertyImpl<?>) args[0]);
                return null;
            }
            // Any other call, such as a no-argument method that returns a non-property, throws
            // UnsupportedOperationException naming the method.
            throw new UnsupportedOperationException(method.toString());
        }
    }
}
