package com.torrazo.systemconsole.internal.marker;

import com.torrazo.systemconsole.core.ISystemNode;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Marker classes, one per service name. Putting an instance of a service's marker on a node
 * (under the marker class) says that the node offers, or is to offer, that service; nodes are
 * compared by the markers they carry. The classes are made at run time, as the names come from
 * design files.
 */
public class MarkerBuilder {
	private MarkerBuilder() {
	}

	private static final Map<String, Class<?>> byName = new ConcurrentHashMap<String, Class<?>>();
	private static final Map<Class<?>, String> byClass = new ConcurrentHashMap<Class<?>, String>();

	private static final class MarkerLoader extends ClassLoader {
		MarkerLoader() {
			super(MarkerBuilder.class.getClassLoader());
		}

		Class<?> define(String name, byte[] bytes) {
			return defineClass(name, bytes, 0, bytes.length);
		}
	}

	private static final MarkerLoader loader = new MarkerLoader();

	/** The marker class of the service name, made on first use. */
	public static synchronized Class<?> getMarker(String name) {
		Class<?> c = byName.get(name);
		if (c == null) {
			String className = MarkerBuilder.class.getPackage().getName() + ".Marker" + byName.size() + "_"
					+ name.replaceAll("[^A-Za-z0-9_]", "_");
			c = loader.define(className, classBytes(className.replace('.', '/')));
			byName.put(name, c);
			byClass.put(c, name);
		}
		return c;
	}

	/** The service name of a marker class; null for other classes. */
	public static String getName(Class<?> marker) {
		return byClass.get(marker);
	}

	public static void putMarker(ISystemNode node, String name) {
		putMarker(node, getMarker(name));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void putMarker(ISystemNode node, Class<?> marker) {
		node.putInterface((Class) marker, newInstance(marker));
	}

	public static void putMarker(Map<Class<?>, Object> interfaces, String name) {
		Class<?> marker = getMarker(name);
		interfaces.put(marker, newInstance(marker));
	}

	private static Object newInstance(Class<?> marker) {
		try {
			return marker.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The class file of an empty public class with a public no-argument constructor. */
	private static byte[] classBytes(String internalName) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(0xCAFEBABE);
			out.writeShort(0);
			out.writeShort(52);
			out.writeShort(10); // constant pool count
			out.writeByte(1); out.writeUTF(internalName);        // #1
			out.writeByte(7); out.writeShort(1);                 // #2 this class
			out.writeByte(1); out.writeUTF("java/lang/Object");  // #3
			out.writeByte(7); out.writeShort(3);                 // #4 super class
			out.writeByte(1); out.writeUTF("<init>");            // #5
			out.writeByte(1); out.writeUTF("()V");               // #6
			out.writeByte(12); out.writeShort(5); out.writeShort(6); // #7 name and type
			out.writeByte(10); out.writeShort(4); out.writeShort(7); // #8 Object.<init>
			out.writeByte(1); out.writeUTF("Code");              // #9
			out.writeShort(0x0021); // public super
			out.writeShort(2);
			out.writeShort(4);
			out.writeShort(0); // interfaces
			out.writeShort(0); // fields
			out.writeShort(1); // methods
			out.writeShort(0x0001);
			out.writeShort(5);
			out.writeShort(6);
			out.writeShort(1);
			out.writeShort(9);
			out.writeInt(17);
			out.writeShort(1); // max stack
			out.writeShort(1); // max locals
			out.writeInt(5);
			out.write(new byte[] { 0x2a, (byte) 0xb7, 0x00, 0x08, (byte) 0xb1 });
			out.writeShort(0); // exception table
			out.writeShort(0); // code attributes
			out.writeShort(0); // class attributes
			out.flush();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
