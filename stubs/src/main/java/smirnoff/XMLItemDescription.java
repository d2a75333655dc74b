// Stands in for the smirnoff struct<->XML mapper (not on Maven Central): written from its callers.
package smirnoff;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documents a field or class of a mapped struct; it is not written.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface XMLItemDescription {
	String value();
}
