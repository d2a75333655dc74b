package com.torrazo.sopcmodel.beanelement;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo;
import com.torrazo.sopcmodel.extensions.IParameterDescriptorExtExposure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotations that describe a bean element class (on the class) and its parameters (on the
 * setter, or the getter, of each bean property).
 */
public final class BeanElementAnnotation
{
    private BeanElementAnnotation()
    {
    }

    /** The name of the element class. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Name
    {
        String value() default "";
    }

    /** The version of the element class. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Version
    {
        String value();
    }

    /** The name shown to users for the class or parameter. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.TYPE, ElementType.METHOD })
    public @interface DisplayName
    {
        String value();
    }

    /** A description of the class or parameter. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.TYPE, ElementType.METHOD })
    public @interface Description
    {
        String value();
    }

    /** The parameter is worked out from the others; users do not set it. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Derived
    {
    }

    /** Whether the parameter is shown to users. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Visible
    {
        boolean value() default true;
    }

    /** The bean property is not a parameter. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface NotAParameter
    {
    }

    /** An int parameter's default and its legal range from low to high. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface IntRange
    {
        int dflt() default 0;

        int low() default Integer.MIN_VALUE;

        int high() default Integer.MAX_VALUE;
    }

    /** A long parameter's default and its legal range from low to high. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface LongRange
    {
        long dflt() default 0;

        long low() default Long.MIN_VALUE;

        long high() default Long.MAX_VALUE;
    }

    /** An int parameter's default and the values it may take. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface IntChoice
    {
        int dflt() default 0;

        int[] choices() default {};
    }

    /** The units of the parameter's value. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Units
    {
        IParameterDescriptor.EUnits value();
    }

    /** How far the parameter is exposed to users. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Status
    {
        IParameterDescriptorExtExposure.EParameterStatus value();
    }

    /** The parameter's value is information about the system, set by the system. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface RequestSystemInfo
    {
        IParameterRequestSystemInfo.ESystemInfoType type();

        String[] args() default {};
    }
}
