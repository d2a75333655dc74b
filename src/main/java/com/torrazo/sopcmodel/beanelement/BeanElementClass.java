/*
 * Turns a bean class into an element class. The constructor introspects the bean's read-write
 * properties into two parallel maps, one of getter/setter pairs and one of parameter descriptors,
 * and it collects class extensions from an optional static method. create(Class) caches one
 * element class per bean class; create with a librarian builds a new one each time. newInstance
 * finds the one-argument constructor, sets annotated range or choice defaults through the setters
 * and then calls init(). BeanElement copies the descriptors from getParameterDescriptorStatics and
 * reads or writes values through the properties returned by getProperty.
 */
package com.torrazo.sopcmodel.beanelement;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.sopcmodel.extensions.IParameterDescriptorExtExposure;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The element class of a Java bean class. The parameters are the bean's read-write properties
 * (less those marked NotAParameter and those of the bean element base classes), described by the
 * BeanElementAnnotation annotations on their setters or getters. The class's name, display name,
 * description and version come from the annotations on the bean class.
 *
 * A bean class may declare "public static Class getSubtype()" to give the subtype of its catalog
 * card (else the bean class itself) and "public static Map getClassExtensions()" to give the
 * extensions of its element class.
 *
 * Instances are made with the bean's constructor that takes a BeanElementClass; init() is then
 * called on them.
 */
public class BeanElementClass<T extends IElement> implements IElementClass<T>
{
    private static final String DEFAULT_VERSION = "1.0";

    /**
     * Used only by create(Class) and keyed by bean class. Nothing in this class removes an entry,
     * so each cached element class is shared by every instance made without a librarian.
     */
    private static final Map<Class<?>, BeanElementClass<?>> CLASSES = new HashMap<Class<?>, BeanElementClass<?>>();

    private final Class<? extends T> beanClass;
    private final ILibrarian librarian;
    /**
     * Getter/setter pairs in Introspector order, keyed by property name; its keys are always the
     * same as those of statics, because findParameters fills both maps together.
     */
    private final Map<String, PropertyDescriptor> properties = new LinkedHashMap<String, PropertyDescriptor>();
    /**
     * These class-level descriptors are copied by each BeanElement, not shared with it;
     * applyDefaults reads their default values.
     */
    private final Map<String, ParameterDescriptor> statics = new LinkedHashMap<String, ParameterDescriptor>();
    /**
     * Filled from the bean's static getClassExtensions() during construction and later by
     * addExtension; it is separate from each instance's own extensions.
     */
    private final Map<Class<?>, Object> extensions = new HashMap<Class<?>, Object>();

    protected BeanElementClass(Class<? extends T> beanClass, ILibrarian librarian)
    {
        this.beanClass = beanClass;
        this.librarian = librarian;
        // Both scans run once here. findParameters throws IllegalArgumentException when
        // introspection fails, so no element class is made for such a class.
        findParameters();
        findClassExtensions();
    }

    /** @return the element class of the bean class (one for each bean class) */
    @SuppressWarnings("unchecked")
    public static synchronized <E extends IElement> BeanElementClass<E> create(Class<E> beanClass)
    {
        // Being synchronized, concurrent callers for the same bean class all get the same object.
        // The unchecked cast matches because each entry is put under its own bean class.
        BeanElementClass<E> result = (BeanElementClass<E>) CLASSES.get(beanClass);
        if (result == null)
        {
            // A cached element class has no librarian; only the overload below attaches one.
            result = new BeanElementClass<E>(beanClass, null);
            CLASSES.put(beanClass, result);
        }
        return result;
    }

    /** @return an element class of the bean class whose instances may use the librarian */
    public static <E extends IElement> BeanElementClass<E> create(Class<E> beanClass, ILibrarian librarian)
    {
        if (librarian == null)
            return create(beanClass);
        // Not cached: each call repeats the introspection and returns a distinct object.
        return new BeanElementClass<E>(beanClass, librarian);
    }

    /** @return a new instance of the bean class, made through its element class */
    public static <E extends IElement> E newInstance(Class<E> beanClass)
    {
        // Goes through the cached element class without a librarian;
        // AXI4STSlaveConnectionPoint.create() takes this path.
        return create(beanClass).newInstance();
    }

    /**
     * @return a new instance, on which init() has been called
     * @throws IllegalStateException when the bean cannot be made
     */
    public T newInstance()
    {
        try
        {
            // The constructor is looked up on each call. It may be non-public (BeanConnection's is
            // protected), hence setAccessible.
            Constructor<?> constructor = findConstructor();
            constructor.setAccessible(true);
            // Passing this object makes the instance's getElementClass return it rather than the
            // cached class; the cast checks that the result is a beanClass instance.
            T instance = beanClass.cast(constructor.newInstance(this));
            // Defaults are set before init(), so init() may override them. A throwing setter
            // reaches the InvocationTargetException handler below. init() is called directly, so
            // its exceptions propagate unwrapped.
            applyDefaults(instance);
            if (instance instanceof BeanElement)
                ((BeanElement) instance).init();
            return instance;
        }
        catch (InvocationTargetException e)
        {
            // Constructor and setter failures are unwrapped so callers see the original
            // RuntimeException or Error; only a checked cause is wrapped.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            throw new IllegalStateException("cannot make a " + beanClass.getName(), cause);
        }
        catch (ReflectiveOperationException e)
        {
            // Covers a missing constructor from findConstructor, an abstract bean class, and
            // access failures.
            throw new IllegalStateException("cannot make a " + beanClass.getName(), e);
        }
    }

    /** Sets each range or choice parameter of a new instance to its annotated default. */
    private void applyDefaults(Object instance) throws ReflectiveOperationException
    {
        // Only properties annotated with IntRange, LongRange or IntChoice are set; the others keep
        // whatever the constructor gave them. Example: @IntRange(dflt = 8, low = 1, high = 64) on
        // setWidth makes every new instance start with width 8.
        for (Map.Entry<String, PropertyDescriptor> e : properties.entrySet())
        {
            PropertyDescriptor property = e.getValue();
            // createStatic gives exactly these three annotations a default value, and statics
            // shares its keys with properties, so the statics lookup below finds a descriptor.
            if (annotation(property, BeanElementAnnotation.IntRange.class) != null
                    || annotation(property, BeanElementAnnotation.LongRange.class) != null
                    || annotation(property, BeanElementAnnotation.IntChoice.class) != null)
                property.getWriteMethod().invoke(instance, statics.get(e.getKey()).getDefaultValue());
        }
    }

    private Constructor<?> findConstructor() throws NoSuchMethodException
    {
        // Takes the first declared constructor with a single parameter that accepts a
        // BeanElementClass, such as (BeanElementClass<?>) or even (Object).
        // getDeclaredConstructors returns constructors in no particular order, so with several
        // matches the choice is not fixed.
        for (Constructor<?> c : beanClass.getDeclaredConstructors())
        {
            Class<?>[] params = c.getParameterTypes();
            if (params.length == 1 && params[0].isAssignableFrom(BeanElementClass.class))
                return c;
        }
        throw new NoSuchMethodException(beanClass.getName() + "(BeanElementClass)");
    }

    public Class<? extends T> getBeanClass()
    {
        return beanClass;
    }

    /** @return the librarian given to this class, or null */
    public ILibrarian getLibrarian()
    {
        return librarian;
    }

    // ---------------------------------------------------------------- parameters

    private void findParameters()
    {
        BeanInfo info;
        try
        {
            // IGNORE_ALL_BEANINFO makes the parameters depend only on the bean's accessor methods,
            // ignoring any BeanInfo class supplied for the bean.
            info = Introspector.getBeanInfo(beanClass, Introspector.IGNORE_ALL_BEANINFO);
        }
        catch (IntrospectionException e)
        {
            throw new IllegalArgumentException("not a bean class: " + beanClass.getName(), e);
        }
        for (PropertyDescriptor pd : info.getPropertyDescriptors())
        {
            Method getter = pd.getReadMethod();
            Method setter = pd.getWriteMethod();
            // Read-only properties such as elementClass (getter only) and Object's class are
            // skipped, since a parameter must be both readable and settable.
            if (getter == null || setter == null)
                continue;
            // Skips the property if either accessor is declared in a framework class. A subclass
            // that overrides both accessors turns the property into a parameter, since each method
            // then reports the subclass as its declaring class.
            if (isFrameworkMethod(setter) || isFrameworkMethod(getter))
                continue;
            if (annotation(pd, BeanElementAnnotation.NotAParameter.class) != null)
                continue;
            properties.put(pd.getName(), pd);
            statics.put(pd.getName(), createStatic(pd));
        }
    }

    /** The base classes whose properties (name, type, start ...) are not parameters. */
    private static final List<Class<?>> FRAMEWORK_CLASSES = Arrays.<Class<?>> asList(Object.class,
            BeanElement.class, BeanModule.class, BeanConnectionPoint.class, BeanConnection.class,
            MissingConnectionPoint.class);

    private static boolean isFrameworkMethod(Method m)
    {
        // Matches the exact declaring class only; subclasses such as AXI4STSlaveConnectionPoint
        // are not framework classes.
        return FRAMEWORK_CLASSES.contains(m.getDeclaringClass());
    }

    private static <A extends Annotation> A annotation(PropertyDescriptor pd, Class<A> clazz)
    {
        // When both accessors carry the same annotation type, the setter's wins; the getter is
        // only a fallback.
        A a = (pd.getWriteMethod() != null) ? pd.getWriteMethod().getAnnotation(clazz) : null;
        if (a == null && pd.getReadMethod() != null)
            a = pd.getReadMethod().getAnnotation(clazz);
        return a;
    }

    private static ParameterDescriptor createStatic(PropertyDescriptor property)
    {
        // Each annotation below adjusts this descriptor on its own; a property with none of them
        // keeps just its name and property type.
        ParameterDescriptor pd = ParameterDescriptor.create(property.getName(), property.getPropertyType(), null);
        BeanElementAnnotation.DisplayName displayName = annotation(property, BeanElementAnnotation.DisplayName.class);
        if (displayName != null)
            pd.setDisplayName(displayName.value());
        BeanElementAnnotation.Description description = annotation(property, BeanElementAnnotation.Description.class);
        if (description != null)
            pd.setDescription(description.value());
        if (annotation(property, BeanElementAnnotation.Derived.class) != null)
            pd.setDerived(true);
        BeanElementAnnotation.Visible visible = annotation(property, BeanElementAnnotation.Visible.class);
        if (visible != null)
            pd.setVisible(visible.value());
        BeanElementAnnotation.IntRange intRange = annotation(property, BeanElementAnnotation.IntRange.class);
        if (intRange != null)
        {
            // When several of IntRange, LongRange and IntChoice are present, later blocks
            // overwrite the default and ranges, so IntChoice beats LongRange, which beats
            // IntRange.
            pd.setDefaultValue(intRange.dflt());
            // Example: @IntRange(low = 0, high = 255) gives the single range 0..255 and default 0;
            // without low and high, the range spans every int.
            pd.setLegalRanges(Collections.singletonList(
                    new ParameterDescriptor.Range<Integer>(intRange.low(), intRange.high())));
        }
        BeanElementAnnotation.LongRange longRange = annotation(property, BeanElementAnnotation.LongRange.class);
        if (longRange != null)
        {
            pd.setDefaultValue(longRange.dflt());
            pd.setLegalRanges(Collections.singletonList(
                    new ParameterDescriptor.Range<Long>(longRange.low(), longRange.high())));
        }
        BeanElementAnnotation.IntChoice intChoice = annotation(property, BeanElementAnnotation.IntChoice.class);
        if (intChoice != null)
        {
            pd.setDefaultValue(intChoice.dflt());
            List<IParameterDescriptor.Range> choices = new ArrayList<IParameterDescriptor.Range>();
            // Each allowed value becomes a one-point range c..c, so choices {8, 16, 32} give three
            // ranges, and an empty array gives none.
            for (int c : intChoice.choices())
                choices.add(new ParameterDescriptor.Range<Integer>(c, c));
            pd.setLegalRanges(choices);
        }
        BeanElementAnnotation.Units units = annotation(property, BeanElementAnnotation.Units.class);
        if (units != null)
            pd.setUnits(units.value());
        final BeanElementAnnotation.Status status = annotation(property, BeanElementAnnotation.Status.class);
        if (status != null)
        {
            // The anonymous class captures the annotation, so getStatus reports its value, which
            // cannot change.
            pd.addExtension(new IParameterDescriptorExtExposure()
            {
                public EParameterStatus getStatus()
                {
                    return status.value();
                }
            }, IParameterDescriptorExtExposure.class);
        }
        final BeanElementAnnotation.RequestSystemInfo info = annotation(property, BeanElementAnnotation.RequestSystemInfo.class);
        if (info != null)
        {
            pd.addExtension(new IParameterRequestSystemInfo()
            {
                public ESystemInfoType getSystemInfoType()
                {
                    return info.type();
                }

                public List<String> getSystemInfoArgs()
                {
                    // Returns a fixed-size list over args(); with no args given it is empty.
                    return Arrays.asList(info.args());
                }
            }, IParameterRequestSystemInfo.class);
        }
        return pd;
    }

    /** @return the bean property of the parameter, or null when it is not one */
    PropertyDescriptor getProperty(String name)
    {
        // Package-private lookup for BeanElement. Null means the name is either a parameter the
        // element added itself or unknown, and BeanElement tells the two apart through its own
        // added values.
        return properties.get(name);
    }

    /** @return the class-level descriptor of the parameter, or null */
    public ParameterDescriptor getParameterStatic(String name)
    {
        return statics.get(name);
    }

    /** @return the class-level descriptors, in property order */
    List<ParameterDescriptor> getParameterDescriptorStatics()
    {
        // A new list in property order, which BeanElement follows when it builds each instance's
        // descriptor map; changing the list leaves this class unchanged.
        return new ArrayList<ParameterDescriptor>(statics.values());
    }

    public Collection<IParameterStatics> getParameterStatics()
    {
        return new ArrayList<IParameterStatics>(statics.values());
    }

    // ---------------------------------------------------------------- extensions

    @SuppressWarnings("unchecked")
    private void findClassExtensions()
    {
        // Any result that is not a Map, including null when the method is absent or not static,
        // leaves the extensions empty; the keys are taken as given.
        Object map = callStatic("getClassExtensions");
        if (map instanceof Map)
            extensions.putAll((Map<Class<?>, Object>) map);
    }

    /** @return the result of a public static no-argument method of the bean class, or null */
    private Object callStatic(String methodName)
    {
        try
        {
            // getMethod finds public methods only, inherited ones included, so a hook declared in
            // a superclass also applies to its subclasses.
            Method m = beanClass.getMethod(methodName);
            // A public instance method of the same name is not invoked, since it would have no
            // receiver.
            if (!Modifier.isStatic(m.getModifiers()))
                return null;
            return m.invoke(null);
        }
        catch (NoSuchMethodException e)
        {
            // The hooks are optional, so their absence is not an error.
            return null;
        }
        catch (ReflectiveOperationException e)
        {
            // A hook that throws is not ignored. When reached from findClassExtensions, the
            // exception aborts construction of the element class.
            throw new IllegalStateException(beanClass.getName() + "." + methodName, e);
        }
    }

    /** Gives this element class an extension. */
    public void addExtension(Object extension, Class<?> clazz)
    {
        extensions.put(clazz, extension);
    }

    public boolean hasExtension(Class<?> clazz)
    {
        return getExtension(clazz) != null;
    }

    public <X> X getExtension(Class<X> clazz)
    {
        Object ext = extensions.get(clazz);
        if (ext != null)
            return clazz.cast(ext);
        // Falls back to this object itself, so getExtension(IElementClass.class) returns the
        // element class.
        return clazz.isInstance(this) ? clazz.cast(this) : null;
    }

    public boolean instanceHasExtension(Class<?> clazz)
    {
        // Answers from the bean class, not from any instance's extension map. Example: true for
        // IMutableConnectionPoint when the bean class is AXI4STSlaveConnectionPoint.
        return clazz.isAssignableFrom(beanClass);
    }

    // ---------------------------------------------------------------- catalog card

    /** @return the Name annotation's value, else the bean class's simple name */
    public String getName()
    {
        BeanElementAnnotation.Name name = beanClass.getAnnotation(BeanElementAnnotation.Name.class);
        // An empty value, the annotation's default, falls back to the simple name, such as
        // "AXI4STSlaveConnectionPoint".
        if (name != null && name.value().length() > 0)
            return name.value();
        return beanClass.getSimpleName();
    }

    public String getDisplayName()
    {
        BeanElementAnnotation.DisplayName name = beanClass.getAnnotation(BeanElementAnnotation.DisplayName.class);
        return (name != null) ? name.value() : getName();
    }

    public String getDescription()
    {
        BeanElementAnnotation.Description d = beanClass.getAnnotation(BeanElementAnnotation.Description.class);
        return (d != null) ? d.value() : null;
    }

    public IVersion getVersion()
    {
        BeanElementAnnotation.Version v = beanClass.getAnnotation(BeanElementAnnotation.Version.class);
        // A bean class without a Version annotation reports version 1.0.
        return com.torrazo.sopcmodel.util.Version.create((v != null) ? v.value() : DEFAULT_VERSION);
    }

    public Collection<String> getCategories()
    {
        return Collections.emptyList();
    }

    public Class<?> getType()
    {
        return IElementClass.class;
    }

    /** @return the bean class's static getSubtype(), else the bean class */
    public Class<?> getSubtype()
    {
        // The static getSubtype() runs on each call; any result that is not a Class, including no
        // such method, gives the bean class.
        Object subtype = callStatic("getSubtype");
        return (subtype instanceof Class) ? (Class<?>) subtype : beanClass;
    }

    public String getTag(ECatalogCardTag key)
    {
        return null;
    }

    public Collection<File> getSourceFiles()
    {
        return Collections.emptyList();
    }

    public <X> X getObject(Class<X> clazz)
    {
        return clazz.isInstance(this) ? clazz.cast(this) : null;
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
