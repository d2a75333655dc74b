/*
 * A record of one port of a connection point, copied from an IPort by create: name, role, width
 * and lower bound are taken as given, and direction and VHDL type are stored as the text of
 * name(). The connectionPoint back-link has no XML annotation, so it is not written, and create
 * leaves it null.
 */
package com.torrazo.sopcreport;

import com.torrazo.entityinterfaces.IPort;

import smirnoff.XMLAttributeName;
import smirnoff.XMLElementName;
import smirnoff.XMLItemDescription;

@XMLItemDescription("A signal of a connection point")
public class PortReport {
    @XMLAttributeName("name")
    public String name;

    @XMLElementName("role")
    public String role;

    @XMLElementName("direction")
    public String direction;

    @XMLElementName("width")
    public int width;

    @XMLElementName("lowerBound")
    public int lowerBound;

    @XMLElementName("vhdlType")
    public String vhdlType;

    /**
     * Set by ConnectionPointReport.doYourInternalPointers: the connection point this port belongs
     * to. Not written.
     */
    public ConnectionPointReport connectionPoint;

    public static PortReport create(IPort port) {
        PortReport r = new PortReport();
        r.name = port.getName();
        r.role = port.getRole();
        r.width = port.getWidth();
        r.lowerBound = port.getLowerBound();
        // A null direction or VHDL type leaves its field null instead of calling name() on it, so
        // a partly specified port still reports.
        if (port.getDirection() != null) {
            r.direction = port.getDirection().name();
        }
        if (port.getVhdlType() != null) {
            r.vhdlType = port.getVhdlType().name();
        }
        return r;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public String getDirection() {
        return direction;
    }

    public int getWidth() {
        return width;
    }

    public int getLowerBound() {
        return lowerBound;
    }

    public ConnectionPointReport getConnectionPoint() {
        return connectionPoint;
    }
}
