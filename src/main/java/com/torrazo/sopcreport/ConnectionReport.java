/*
 * Describes a connection as report data: the start and end names as attributes, their module and
 * point parts as elements, and two links to ConnectionPointReport objects. The links are not
 * written out and are set only when doYourInternalPointers is called with the ensemble, so any
 * code that reads them must run after that call.
 */
package com.torrazo.sopcreport;

import smirnoff.XMLAttributeName;
import smirnoff.XMLElementName;
import smirnoff.XMLItemDescription;

@XMLItemDescription("A connection from a start connection point (\"module.point\")\n" +
                    "to an end connection point")
public class ConnectionReport extends ElementReport {
    @XMLAttributeName("start")
    public String start;

    @XMLAttributeName("end")
    public String end;

    @XMLElementName("startModule")
    public String startModule;

    @XMLElementName("startConnectionPoint")
    public String startConnectionPoint;

    @XMLElementName("endModule")
    public String endModule;

    @XMLElementName("endConnectionPoint")
    public String endConnectionPoint;

    /** Resolved by doYourInternalPointers; not written. */
    public ConnectionPointReport startConnectionPointReport;

    /** Resolved by doYourInternalPointers; not written. */
    public ConnectionPointReport endConnectionPointReport;

    /**
     * Finds the two ends among the ensemble's modules by their "module.point" names; an end not
     * found stays null.
     */
    protected void doYourInternalPointers(EnsembleReport er) {
        // The lookup uses only the start and end attributes; the separate module and point fields
        // play no part in it.
        startConnectionPointReport = er.findConnectionPoint(start);
        endConnectionPointReport = er.findConnectionPoint(end);
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getStartModule() {
        return startModule;
    }

    public String getStartConnectionPoint() {
        return startConnectionPoint;
    }

    public String getEndModule() {
        return endModule;
    }

    public String getEndConnectionPoint() {
        return endConnectionPoint;
    }

    /**
     * Null until doYourInternalPointers has run.
     */
    public ConnectionPointReport getStartConnectionPointReport() {
        return startConnectionPointReport;
    }

    public ConnectionPointReport getEndConnectionPointReport() {
        return endConnectionPointReport;
    }
}
