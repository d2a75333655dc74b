/*
 * Builds socket connection points from SocketConnectionKit's card and checks their type, their
 * start flag, their single associatedClock parameter and how validate judges port roles. Ports are
 * inline IPort objects, and each problem description that validate logs goes into errors. The
 * tests assert exactly which problems are reported.
 */
package com.torrazo.etc.cusp.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SocketConnectionPointTest
{
    /**
     * JUnit 4 creates a new instance for each test method, so this list starts empty every time.
     */
    private final List<String> errors = new ArrayList<String>();
    private final IMessageLogger logger = new IMessageLogger()
    {
        public void receiveMessage(IMessage message)
        {
            errors.add(message.getProblemDescription());
        }
    };

    /**
     * A width of 1 gives STD_LOGIC and any other width a vector; the lower bound is 0 and the port
     * has no connection point or extensions.
     */
    private static IPort port(final String name, final String role, final IPort.Direction dir, final int width)
    {
        return new IPort()
        {
            public String getName() { return name; }
            public String getRole() { return role; }
            public int getWidth() { return width; }
            public int getLowerBound() { return 0; }
            public Direction getDirection() { return dir; }
            public VhdlType getVhdlType() { return width == 1 ? VhdlType.STD_LOGIC : VhdlType.STD_LOGIC_VECTOR; }
            public String getVhdlWidthExpression() { return Integer.toString(width); }
            public IConnectionPoint getConnectionPoint() { return null; }
            public boolean hasExtension(Class<?> clazz) { return false; }
            public <T> T getExtension(Class<T> clazz) { return null; }
        };
    }

    private SocketConnectionPoint point(boolean start)
    {
        // The card holds a start template and an end template, and newInstance gives a fresh point
        // from the chosen one.
        return (SocketConnectionPoint) SocketConnectionKit.getCard().getConnectionPoint(start).newInstance();
    }

    @Test
    public void kitMakesSocketPointsWithTheirParameter()
    {
        SocketConnectionPoint cp = point(true);
        assertEquals("socket", cp.getType());
        assertTrue(cp.isStart());
        assertFalse(point(false).isStart());
        // associatedClock starts as the empty string.
        assertEquals("", cp.getValueString("associatedClock"));
        cp.setValueString("associatedClock", "clk");
        assertEquals("clk", cp.getValueString("associatedClock"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownParameterIsRefused()
    {
        // width is not a declared parameter of a socket point.
        point(true).setValueString("width", "8");
    }

    @Test
    public void triggeredSourceWithEnableAndStallIsValid()
    {
        // A start point passes with a 16-bit data output, a trigger input, an enable input and a
        // stall output.
        SocketConnectionPoint cp = point(true);
        cp.addPort(port("q", "data", IPort.Direction.Output, 16));
        cp.addPort(port("go", "trigger", IPort.Direction.Input, 1));
        cp.addPort(port("en", "enable", IPort.Direction.Input, 1));
        cp.addPort(port("wait", "stall", IPort.Direction.Output, 1));
        assertTrue(cp.validate(logger, true));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void everyFaultIsReported()
    {
        // An end point with three ports that break four rules, to show that validate goes on after
        // the first fault.
        SocketConnectionPoint cp = point(false);
        cp.addPort(port("d", "data", IPort.Direction.Output, 16));
        cp.addPort(port("en", "enable", IPort.Direction.Input, 2));
        cp.addPort(port("x", "colour", IPort.Direction.Input, 1));
        assertFalse(cp.validate(logger, false));
        assertTrue(errors.contains("Port x has unknown role colour"));
        assertTrue(errors.contains("Sockets without a trigger must not have an enable"));
        assertTrue(errors.contains("Port with role data should be an input"));
        assertTrue(errors.contains("Port with role enable should be a single bit wire"));
        // Exactly four, so no fault is reported twice.
        assertEquals(4, errors.size());
    }
}
