/*
 * Holds one name and value pair as a report item, with both fields annotated as XML elements;
 * AssignmentReportBuilder makes one of these for each assignment of an element.
 */
package com.torrazo.sopcreport;

import smirnoff.XMLAttributeName;
import smirnoff.XMLElementName;
import smirnoff.XMLItemDescription;

@XMLItemDescription("A key-value pair attached to an element")
public class AssignmentReport {
    @XMLElementName("name")
    public String name;

    @XMLElementName("value")
    public String value;

    /**
     * Both strings are stored as given, null included; AssignmentReportBuilder passes the map keys
     * and values through unchanged.
     */
    public static AssignmentReport create(String name, String value) {
        AssignmentReport r = new AssignmentReport();
        r.name = name;
        r.value = value;
        return r;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
