/*
 * A record of one element parameter, written to XML under the annotated names: its name, type and
 * value as text, its state flags, and an optional system-info kind and argument. Builders and
 * create set the public fields directly, and the getters only read them.
 */
package com.torrazo.sopcreport;

import com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo;

import smirnoff.XMLAttributeName;
import smirnoff.XMLElementName;
import smirnoff.XMLItemDescription;

@XMLItemDescription("A parameter of an element and its value as text")
public class ParameterReport {
    @XMLAttributeName("name")
    public String name;

    @XMLElementName("type")
    public String type;

    @XMLElementName("value")
    public String value;

    @XMLElementName("derived")
    public boolean derived;

    /**
     * enabled, visible and valid start true and derived starts false, so a report from create,
     * which sets no flags, reads as a plain usable parameter.
     */
    @XMLElementName("enabled")
    public boolean enabled = true;

    @XMLElementName("visible")
    public boolean visible = true;

    @XMLElementName("valid")
    public boolean valid = true;

    @XMLItemDescription("The kind of system information this parameter receives, if any")
    @XMLElementName("sysinfo_type")
    public IParameterRequestSystemInfo.ESystemInfoType sysInfoType;

    @XMLElementName("sysinfo_arg")
    public String sysInfoArg;

    /**
     * A parameter report with value's text (null stays null) and the simple name of value's type.
     */
    public static ParameterReport create(String name, Object value) {
        ParameterReport r = new ParameterReport();
        r.name = name;
        // A null value leaves both value and type null; create("w", 8) gives value "8" and type
        // "Integer".
        if (value != null) {
            r.value = value.toString();
            r.type = value.getClass().getSimpleName();
        }
        return r;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public IParameterRequestSystemInfo.ESystemInfoType getSysInfoType() {
        return sysInfoType;
    }

    public String getSysInfoArg() {
        return sysInfoArg;
    }
}
