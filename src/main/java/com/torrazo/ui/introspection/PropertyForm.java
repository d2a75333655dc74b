package com.torrazo.ui.introspection;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a bean class to control its property form: the properties shown and their order ("*"
 * for all), those hidden, and the actions offered.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PropertyForm {

    String[] propertyNames() default { "*" };

    String[] suppressProperties() default {};

    String[] actionNames() default {};
}
