// Stands in for the smirnoff struct<->XML mapper (not on Maven Central): written from its callers.
package smirnoff;

import com.torrazo.utilities.altNode.AltNode;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Maps plain structs to AltNode trees (which AltNodeXML reads and writes) and back.
 * <p>
 * Only fields carrying {@link XMLAttributeName}, {@link XMLElementName} or
 * {@link XMLElementListType} are mapped, superclass fields first. An attribute field becomes an
 * attribute of the struct's element; an element field a child element holding its value's text or
 * its nested struct; a list field one child per item, named after the field's element name or, when
 * it has none, after the item's class ({@link XMLElementName} on the class, else its simple name).
 * Text items (strings, or objects with an XML method and no mapped fields) in an unnamed list are
 * text. A class's {@link XML} method gives (no argument) or reads
 * (one String argument) the element's text. Null values are not written; lists are read back as
 * (possibly empty) lists.
 */
public class Smirnoff {

	private Smirnoff() {
	}

	// ------------------------------------------------------------------ writing

	public static AltNode structToAltNode(Object struct) {
		return structToAltNode(struct, elementName(struct.getClass()));
	}

	private static AltNode structToAltNode(Object struct, String name) {
		AltNode node = new AltNode(name, "", AltNode.ANsection);
		Class<?> c = struct.getClass();
		XMLWhiteSpace ws = c.getAnnotation(XMLWhiteSpace.class);
		if (ws != null)
			node.setXmlWhiteSpace(ws.value());
		String text = xmlText(struct);
		if (text != null && text.length() > 0)
			node.addChild(new AltNode(null, text, AltNode.ANxmltext));
		for (Field f : mappedFields(c)) {
			Object value = get(f, struct);
			if (value == null)
				continue;
			XMLAttributeName attribute = f.getAnnotation(XMLAttributeName.class);
			XMLElementName element = f.getAnnotation(XMLElementName.class);
			if (attribute != null) {
				node.addChild(new AltNode(attribute.value(), toText(value), AltNode.ANassignment));
			} else if (value instanceof Collection) {
				for (Object item : (Collection<?>) value) {
					if (item == null)
						continue;
					if (element == null && isTextual(item.getClass()))
						node.addChild(new AltNode(null, toText(item), AltNode.ANxmltext));
					else
						node.addChild(valueNode(element != null ? element.value() : elementName(item.getClass()), item));
				}
			} else {
				node.addChild(valueNode(element != null ? element.value() : f.getName(), value));
			}
		}
		return node;
	}

	private static AltNode valueNode(String name, Object value) {
		if (isTextual(value.getClass())) {
			AltNode node = new AltNode(name, "", AltNode.ANsection);
			String text = toText(value);
			if (text.length() > 0)
				node.addChild(new AltNode(null, text, AltNode.ANxmltext));
			return node;
		}
		return structToAltNode(value, name);
	}

	private static String toText(Object value) {
		if (!isSimple(value.getClass())) {
			String text = xmlText(value);
			if (text != null)
				return text;
		}
		return String.valueOf(value);
	}

	private static String xmlText(Object struct) {
		Method m = findXmlMethod(struct.getClass(), false);
		if (m == null)
			return null;
		try {
			Object r = m.invoke(struct);
			return r == null ? null : r.toString();
		} catch (Exception e) {
			throw new IllegalStateException("smirnoff: " + m + ": " + e, e);
		}
	}

	// ------------------------------------------------------------------ reading

	public static Object altNodeToStruct(AltNode node, Class<?> c) {
		Object struct = newInstance(c);
		Method reader = findXmlMethod(c, true);
		if (reader != null)
			invoke(reader, struct, textOf(node));
		for (Field f : mappedFields(c)) {
			if (Modifier.isFinal(f.getModifiers()))
				continue;
			XMLAttributeName attribute = f.getAnnotation(XMLAttributeName.class);
			XMLElementName element = f.getAnnotation(XMLElementName.class);
			XMLElementListType listType = f.getAnnotation(XMLElementListType.class);
			if (attribute != null) {
				for (AltNode child : node.getChildren()) {
					if (child.getKind() == AltNode.ANassignment && attribute.value().equals(child.getKey())) {
						set(f, struct, fromText(child.getValue(), f.getType()));
						break;
					}
				}
			} else if (Collection.class.isAssignableFrom(f.getType())) {
				Class<?>[] types = (listType != null) ? listType.value() : new Class<?>[] { String.class };
				List<Object> list = new ArrayList<Object>();
				for (AltNode child : node.getChildren()) {
					if (child.getKind() == AltNode.ANxmltext) {
						if (element == null && contains(types, String.class))
							list.add(child.getValue());
						continue;
					}
					if (child.getKind() != AltNode.ANsection)
						continue;
					Class<?> itemType = null;
					if (element != null) {
						if (element.value().equals(child.getKey()))
							itemType = (types.length == 1) ? types[0] : typeNamed(types, child.getKey(), types[0]);
					} else {
						itemType = typeNamed(types, child.getKey(), null);
					}
					if (itemType != null)
						list.add(valueFromNode(child, itemType));
				}
				set(f, struct, list);
			} else {
				String name = element != null ? element.value() : f.getName();
				for (AltNode child : node.getChildren()) {
					if (child.getKind() == AltNode.ANsection && name.equals(child.getKey())) {
						set(f, struct, valueFromNode(child, f.getType()));
						break;
					}
				}
			}
		}
		return struct;
	}

	private static Object valueFromNode(AltNode node, Class<?> type) {
		if (isSimple(type) || type.isPrimitive())
			return fromText(textOf(node), type);
		return altNodeToStruct(node, type);
	}

	private static String textOf(AltNode node) {
		StringBuilder sb = new StringBuilder();
		for (AltNode child : node.getChildren()) {
			if (child.getKind() == AltNode.ANxmltext)
				sb.append(child.getValue());
		}
		return sb.toString();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object fromText(String s, Class<?> type) {
		if (type == String.class || type == Object.class)
			return s;
		s = (s == null) ? "" : s.trim();
		if (type == int.class || type == Integer.class)
			return s.length() == 0 ? defaultOf(type) : Integer.valueOf(s);
		if (type == long.class || type == Long.class)
			return s.length() == 0 ? defaultOf(type) : Long.valueOf(s);
		if (type == short.class || type == Short.class)
			return s.length() == 0 ? defaultOf(type) : Short.valueOf(s);
		if (type == byte.class || type == Byte.class)
			return s.length() == 0 ? defaultOf(type) : Byte.valueOf(s);
		if (type == double.class || type == Double.class)
			return s.length() == 0 ? defaultOf(type) : Double.valueOf(s);
		if (type == float.class || type == Float.class)
			return s.length() == 0 ? defaultOf(type) : Float.valueOf(s);
		if (type == boolean.class || type == Boolean.class)
			return Boolean.valueOf(s);
		if (type == char.class || type == Character.class)
			return s.length() == 0 ? defaultOf(type) : Character.valueOf(s.charAt(0));
		if (type == BigInteger.class)
			return s.length() == 0 ? null : new BigInteger(s);
		if (type == BigDecimal.class)
			return s.length() == 0 ? null : new BigDecimal(s);
		if (type.isEnum())
			return s.length() == 0 ? null : Enum.valueOf((Class<? extends Enum>) type, s);
		Method reader = findXmlMethod(type, true);
		if (reader != null) {
			Object o = newInstance(type);
			invoke(reader, o, s);
			return o;
		}
		throw new IllegalArgumentException("smirnoff: cannot read " + type.getName() + " from text");
	}

	private static Object defaultOf(Class<?> type) {
		if (!type.isPrimitive())
			return null;
		if (type == char.class)
			return Character.valueOf('\0');
		return fromText("0", type);
	}

	// ------------------------------------------------------------------ reflection

	/** A value written as text alone: a simple value or a class with an XML method and no mapped fields. */
	private static boolean isTextual(Class<?> c) {
		return isSimple(c) || (findXmlMethod(c, false) != null || findXmlMethod(c, true) != null) && mappedFields(c).isEmpty();
	}

	private static boolean isSimple(Class<?> c) {
		return c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class
				|| c == Character.class || c.isEnum() || c.isPrimitive();
	}

	private static String elementName(Class<?> c) {
		XMLElementName n = c.getAnnotation(XMLElementName.class);
		return (n != null) ? n.value() : c.getSimpleName();
	}

	private static Class<?> typeNamed(Class<?>[] types, String name, Class<?> otherwise) {
		for (Class<?> t : types) {
			if (t != String.class && elementName(t).equals(name))
				return t;
		}
		return otherwise;
	}

	private static boolean contains(Class<?>[] types, Class<?> c) {
		for (Class<?> t : types) {
			if (t == c)
				return true;
		}
		return false;
	}

	private static List<Field> mappedFields(Class<?> c) {
		List<Class<?>> chain = new ArrayList<Class<?>>();
		for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass())
			chain.add(0, k);
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> k : chain) {
			for (Field f : k.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()))
					continue;
				if (f.isAnnotationPresent(XMLAttributeName.class) || f.isAnnotationPresent(XMLElementName.class)
						|| f.isAnnotationPresent(XMLElementListType.class)) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	/** The class's {@link XML} method: the writer (no argument) or the reader (one String). */
	private static Method findXmlMethod(Class<?> c, boolean reader) {
		for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
			for (Method m : k.getDeclaredMethods()) {
				if (!m.isAnnotationPresent(XML.class))
					continue;
				boolean takesString = m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == String.class;
				if (reader ? takesString : m.getParameterTypes().length == 0) {
					m.setAccessible(true);
					return m;
				}
			}
		}
		return null;
	}

	private static Object newInstance(Class<?> c) {
		try {
			Constructor<?> k = c.getDeclaredConstructor();
			k.setAccessible(true);
			return k.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("smirnoff: cannot create " + c.getName() + ": " + e, e);
		}
	}

	private static Object get(Field f, Object o) {
		try {
			return f.get(o);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("smirnoff: " + f + ": " + e, e);
		}
	}

	private static void set(Field f, Object o, Object value) {
		try {
			if (value == null && f.getType().isPrimitive())
				return;
			f.set(o, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("smirnoff: " + f + ": " + e, e);
		}
	}

	private static void invoke(Method m, Object o, Object arg) {
		try {
			m.invoke(o, arg);
		} catch (Exception e) {
			throw new IllegalStateException("smirnoff: " + m + ": " + e, e);
		}
	}
}
