// Stands in for the smirnoff struct<->XML mapper (not on Maven Central): written from its callers.
package smirnoff;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the XML attribute that holds a field's value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface XMLAttributeName {
	String value();
}
