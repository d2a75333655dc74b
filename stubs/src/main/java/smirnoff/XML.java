// Stands in for the smirnoff struct<->XML mapper (not on Maven Central): written from its callers.
package smirnoff;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that gives a struct's XML text (no arguments, returns String) or reads it back
 * (one String argument).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface XML {
}
