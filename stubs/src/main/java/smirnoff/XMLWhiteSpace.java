// Stands in for the smirnoff struct<->XML mapper (not on Maven Central): written from its callers.
package smirnoff;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Whether the elements of a class are written with their child elements on indented lines
 * (true) or run together (false), which matters where white space is content, as in HTML.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Inherited
public @interface XMLWhiteSpace {
	boolean value();
}
