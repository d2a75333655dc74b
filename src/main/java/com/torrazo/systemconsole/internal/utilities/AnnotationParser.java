package com.torrazo.systemconsole.internal.utilities;

import com.torrazo.systemconsole.core.IService;
import com.torrazo.systemconsole.core.ISystemPlugin;

/**
 * Reads the Service annotation of a service interface.
 */
public class AnnotationParser {
	private AnnotationParser() {
	}

	/** The service name declared on the class, or null when it declares none. */
	public static String getServiceName(Class<?> clazz) {
		ISystemPlugin.Service s = clazz == null ? null : clazz.getAnnotation(ISystemPlugin.Service.class);
		return s == null ? null : s.name();
	}

	/** The service declared on the class, or null when it declares none. */
	public static IService parseService(final Class<?> clazz) {
		final ISystemPlugin.Service s = clazz == null ? null : clazz.getAnnotation(ISystemPlugin.Service.class);
		if (s == null) {
			return null;
		}
		return new IService() {
			public String getServiceName() {
				return s.name();
			}

			public boolean isScriptable() {
				return s.isScriptable();
			}

			public boolean isLegacy() {
				return s.isLegacy();
			}

			public Class<?> getAssociatedJavaInterface() {
				return clazz;
			}

			public Class<?>[] getSecondaryJavaInterfaces() {
				return s.secondaryInterfaces().clone();
			}

			@Override
			public String toString() {
				return s.name();
			}
		};
	}
}
