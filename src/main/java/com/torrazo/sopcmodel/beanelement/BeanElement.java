package com.torrazo.sopcmodel.beanelement;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.elementext.IValidateWithFlags;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An element whose parameters are its bean properties (see BeanElementClass) plus any parameters
 * it adds itself (addParameter), whose values it keeps.
 *
 * Each instance has its own copies of the class's parameter descriptors, which it may change
 * (enable, hide, set legal ranges) and which customizeParameterDescriptors gets once, when they
 * are first asked for. Setters report changes through fireChangeEvent. validate() checks each
 * value against its legal ranges (unless turned off) and then calls validateSelf (with the
 * flags, which by default calls validateSelf without them).
 */
public class BeanElement implements IElement, IValidateWithFlags
{
    private BeanElementClass<?> elementClass;
    private String name;
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private final Map<Class<?>, Object> extensions = new LinkedHashMap<Class<?>, Object>();
    private LinkedHashMap<String, ParameterDescriptor> descriptors;
    private final Map<String, Object> addedValues = new HashMap<String, Object>();
    private boolean baseClassCallsValidateAllParameterRanges = true;

    /** @param elementClass the class of the element; null for the class of its bean class */
    protected BeanElement(BeanElementClass<?> elementClass)
    {
        this.elementClass = elementClass;
    }

    /** Called by BeanElementClass.newInstance once the element is made. */
    public void init()
    {
    }

    public BeanElementClass<?> getElementClass()
    {
        if (elementClass == null)
            elementClass = BeanElementClass.create(getClass());
        return elementClass;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        String old = this.name;
        this.name = name;
        fireChangeEvent("name", old, name);
    }

    // ---------------------------------------------------------------- parameters

    /** Lets a subclass change its descriptors (display names, visibility, legal ranges ...). */
    public void customizeParameterDescriptors(Map<String, ParameterDescriptor> parameterDescriptorMap)
    {
    }

    private synchronized LinkedHashMap<String, ParameterDescriptor> getDescriptorMap()
    {
        if (descriptors == null)
        {
            descriptors = new LinkedHashMap<String, ParameterDescriptor>();
            for (ParameterDescriptor pd : getElementClass().getParameterDescriptorStatics())
                descriptors.put(pd.getName(), ParameterDescriptor.create(pd));
            customizeParameterDescriptors(descriptors);
        }
        return descriptors;
    }

    public List<IParameterDescriptor> getParameterDescriptors()
    {
        return new ArrayList<IParameterDescriptor>(getDescriptorMap().values());
    }

    /** @return this element's descriptor of the parameter, or null */
    public ParameterDescriptor getParameterDescriptor(String parameterName)
    {
        return getDescriptorMap().get(parameterName);
    }

    /**
     * Adds a parameter that is not a bean property; the element keeps its value, which starts as
     * the descriptor's default.
     */
    public void addParameter(ParameterDescriptor pd)
    {
        getDescriptorMap().put(pd.getName(), pd);
        addedValues.put(pd.getName(), pd.getDefaultValue());
    }

    /** Removes a parameter added with addParameter. */
    public void removeParameter(String parameterName)
    {
        if (addedValues.containsKey(parameterName))
        {
            addedValues.remove(parameterName);
            getDescriptorMap().remove(parameterName);
        }
    }

    private PropertyDescriptor property(String parameterName)
    {
        PropertyDescriptor pd = getElementClass().getProperty(parameterName);
        if (pd == null && !addedValues.containsKey(parameterName))
            throw new IllegalArgumentException(getName() + " has no parameter " + parameterName);
        return pd;
    }

    /**
     * @return the parameter's value as the class (numbers convert to other number types, and
     *         anything to String)
     * @throws IllegalArgumentException for an unknown parameter or a value not of the class
     */
    public <T> T getValue(String parameterName, Class<T> clazz)
    {
        Object value = getRawValue(parameterName);
        Object converted = SopcConversions.getSopcConverter().convertValue(value, clazz);
        @SuppressWarnings("unchecked")
        T result = (T) converted;
        return result;
    }

    private Object getRawValue(String parameterName)
    {
        PropertyDescriptor pd = property(parameterName);
        if (pd == null)
            return addedValues.get(parameterName);
        return invoke(pd.getReadMethod());
    }

    /** @return the parameter's value in string form */
    public String getValueString(String parameterName)
    {
        return SopcConversions.getSopcConverter().toString(getRawValue(parameterName));
    }

    /**
     * Sets the parameter, converting the value to the parameter's type.
     *
     * @throws IllegalArgumentException for an unknown parameter or a value not of its type
     */
    public void setValue(String parameterName, Object parameterValue)
    {
        PropertyDescriptor pd = property(parameterName);
        if (pd == null)
        {
            ParameterDescriptor desc = getParameterDescriptor(parameterName);
            Object value = SopcConversions.getSopcConverter().convertValue(parameterValue, desc.getType());
            Object old = addedValues.put(parameterName, value);
            fireChangeEvent(parameterName, old, value);
            return;
        }
        Object value = SopcConversions.getSopcConverter().convertValue(parameterValue, pd.getPropertyType());
        invoke(pd.getWriteMethod(), value);
    }

    /** Sets the parameter from its string form. */
    public void setValueString(String parameterName, String parameterValue)
    {
        PropertyDescriptor pd = property(parameterName);
        Class<?> type = (pd != null) ? pd.getPropertyType() : getParameterDescriptor(parameterName).getType();
        setValue(parameterName, SopcConversions.getSopcConverter().fromString(parameterValue, type));
    }

    private Object invoke(Method method, Object... args)
    {
        try
        {
            method.setAccessible(true);
            return method.invoke(this, args);
        }
        catch (InvocationTargetException e)
        {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            throw new IllegalStateException(method.getName(), cause);
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(method.getName(), e);
        }
    }

    // ---------------------------------------------------------------- validation

    /** Turns the check of every value against its legal ranges in validate() on or off. */
    public void setBaseClassCallsValidateAllParameterRanges(boolean calls)
    {
        this.baseClassCallsValidateAllParameterRanges = calls;
    }

    public boolean validate(IMessageLogger logger)
    {
        return validate(logger, EnumSet.noneOf(Flag.class));
    }

    public boolean validate(IMessageLogger logger, Set<Flag> flags)
    {
        boolean ok = true;
        if (baseClassCallsValidateAllParameterRanges)
            ok = validateAllParameterRanges(logger);
        return validateSelf(logger, flags) && ok;
    }

    /** The element's own checks for the given flags; by default those without flags. */
    public boolean validateSelf(IMessageLogger logger, Set<Flag> flags)
    {
        return validateSelf(logger);
    }

    /** The element's own checks; @return true when it is valid */
    protected boolean validateSelf(IMessageLogger logger)
    {
        return true;
    }

    /**
     * Checks every value against its parameter's legal ranges; a value outside them is an error,
     * and its descriptor is marked as not valid and related to the error.
     */
    protected boolean validateAllParameterRanges(IMessageLogger logger)
    {
        boolean ok = true;
        for (ParameterDescriptor pd : getDescriptorMap().values())
        {
            boolean legal = ParameterDescriptor.validate1ParameterRange(this, pd, logger);
            pd.setCurrentlyValid(legal);
            pd.setRelatedToError(!legal);
            ok &= legal;
        }
        return ok;
    }

    // ---------------------------------------------------------------- changes

    public void addChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removeChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    /** Tells the listeners that the parameter changed (nothing when the values are equal). */
    protected void fireChangeEvent(String parameterName, Object oldValue, Object newValue)
    {
        changeSupport.firePropertyChange(parameterName, oldValue, newValue);
    }

    // ---------------------------------------------------------------- extensions

    /** Gives the element an extension object. */
    public void addExtension(Object extension, Class<?> clazz)
    {
        extensions.put(clazz, extension);
    }

    public boolean hasExtension(Class<?> clazz)
    {
        return getExtension(clazz) != null;
    }

    public <T> T getExtension(Class<T> clazz)
    {
        Object ext = extensions.get(clazz);
        if (ext != null)
            return clazz.cast(ext);
        return clazz.isInstance(this) ? clazz.cast(this) : null;
    }

    @Override
    public String toString()
    {
        return (name != null) ? name : getElementClass().getName();
    }
}
