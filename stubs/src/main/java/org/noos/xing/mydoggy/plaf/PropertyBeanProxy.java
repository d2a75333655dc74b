// Stand-in support for MyDoggy's plaf (mydoggy-plaf 1.4.2 needs mydoggy-res, which Maven Central lacks).
package org.noos.xing.mydoggy.plaf;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements a MyDoggy api interface over a target object and a property map: a method the target
 * has is called on it; setX(v) stores a property (and fires a change), getX()/isX() read it back;
 * the Observable listener methods work; any other method is unsupported.
 */
public class PropertyBeanProxy implements InvocationHandler {

    private final Object target;
    private final Map<String, Object> properties = new HashMap<String, Object>();
    private final PropertyChangeSupport changeSupport;

    private PropertyBeanProxy(Object target) {
        this.target = target;
        this.changeSupport = new PropertyChangeSupport(target == null ? this : target);
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> type, Object target, Object... propertyNamesAndValues) {
        PropertyBeanProxy handler = new PropertyBeanProxy(target);
        for (int i = 0; i + 1 < propertyNamesAndValues.length; i += 2) {
            handler.properties.put((String) propertyNamesAndValues[i], propertyNamesAndValues[i + 1]);
        }
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        int argc = args == null ? 0 : args.length;
        if (name.equals("equals") && argc == 1) {
            return proxy == args[0];
        }
        if (name.equals("hashCode") && argc == 0) {
            return System.identityHashCode(proxy);
        }
        if (target != null) {
            try {
                Method m = target.getClass().getMethod(name, method.getParameterTypes());
                return m.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // fall through to the property rules
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
        if (name.equals("toString") && argc == 0) {
            return method.getDeclaringClass().getSimpleName() + properties;
        }
        if (name.equals("addPropertyChangeListener")) {
            if (argc == 1) changeSupport.addPropertyChangeListener((PropertyChangeListener) args[0]);
            else changeSupport.addPropertyChangeListener((String) args[0], (PropertyChangeListener) args[1]);
            return null;
        }
        if (name.equals("removePropertyChangeListener")) {
            if (argc == 1) changeSupport.removePropertyChangeListener((PropertyChangeListener) args[0]);
            else changeSupport.removePropertyChangeListener((String) args[0], (PropertyChangeListener) args[1]);
            return null;
        }
        if (name.equals("getPropertyChangeListeners")) {
            return argc == 0 ? changeSupport.getPropertyChangeListeners() : changeSupport.getPropertyChangeListeners((String) args[0]);
        }
        if (name.startsWith("set") && argc == 1) {
            String property = name.substring(3);
            Object old = properties.put(property, args[0]);
            changeSupport.firePropertyChange(Character.toLowerCase(property.charAt(0)) + property.substring(1), old, args[0]);
            return null;
        }
        if (argc == 0 && (name.startsWith("get") || name.startsWith("is"))) {
            Object value = properties.get(name.substring(name.startsWith("get") ? 3 : 2));
            Class<?> r = method.getReturnType();
            if (value == null && r.isPrimitive()) {
                if (r == boolean.class) return Boolean.FALSE;
                if (r == float.class) return 0f;
                if (r == double.class) return 0d;
                if (r == long.class) return 0L;
                return 0;
            }
            return value;
        }
        throw new UnsupportedOperationException(method.getDeclaringClass().getSimpleName() + "." + name);
    }
}
