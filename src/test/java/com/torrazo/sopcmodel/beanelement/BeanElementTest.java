/*
 * Tests the bean element model, in which a BeanModule subclass becomes an element class and its
 * getter/setter pairs become parameters. Annotations on those properties set the display name,
 * range and default, mark a property derived, or leave it out. Each test builds instances through
 * BeanElementClass.newInstance, which runs init and applies defaults, and then works through the
 * instance's parameter API: descriptors, string and typed value conversion, change events, range
 * validation, and the connection points that elaborate returns. A last test checks the list
 * converter on a list whose first item is empty.
 */
package com.torrazo.sopcmodel.beanelement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.sopcmodel.util.MessageLogger;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BeanElementTest
{
    /**
     * Lets the tests check enum conversion: setValueString("mode", "small") must give SMALL, so
     * matching the constant name ignores case.
     */
    public enum Mode
    {
        FAST,
        SMALL
    }

    @BeanElementAnnotation.Name("test_widget")
    @BeanElementAnnotation.Version("2.1")
    public static class Widget extends BeanModule
    {
        /**
         * Java starts this at 0, but newInstance applies the IntRange default, so a new widget
         * reads 8.
         */
        private int width;
        private long span;
        private Mode mode = Mode.FAST;
        /**
         * Set only by init, so reading true right after newInstance shows that newInstance called
         * init.
         */
        private boolean initialised;

        public Widget(BeanElementClass<?> elementClass)
        {
            super(elementClass);
        }

        @Override
        public void init()
        {
            initialised = true;
        }

        /**
         * The range 1..64 is what validate enforces: 65 fails, and the width descriptor is then
         * flagged as related to the error.
         */
        @BeanElementAnnotation.DisplayName("Data width")
        @BeanElementAnnotation.IntRange(dflt = 8, low = 1, high = 64)
        public void setWidth(int width)
        {
            int old = this.width;
            this.width = width;
            // Only this setter reports changes, so a listener sees events for width but not for
            // span or mode.
            fireChangeEvent("width", old, width);
        }

        public int getWidth()
        {
            return width;
        }

        /**
         * A derived property is still a parameter: "span" appears in the descriptor list with
         * isDerived true.
         */
        @BeanElementAnnotation.Derived
        public void setSpan(long span)
        {
            this.span = span;
        }

        public long getSpan()
        {
            return span;
        }

        public Mode getMode()
        {
            return mode;
        }

        public void setMode(Mode mode)
        {
            this.mode = mode;
        }

        /**
         * Excludes "initialised" from the parameters even though it has a setter, which leaves the
         * names mode, span and width.
         */
        @BeanElementAnnotation.NotAParameter
        public boolean getInitialised()
        {
            return initialised;
        }

        public void setInitialised(boolean initialised)
        {
            this.initialised = initialised;
        }

        /**
         * Hides "mode" on this instance only: the element class's static descriptor stays visible.
         * map.get would throw if "mode" were not a parameter.
         */
        @Override
        public void customizeParameterDescriptors(Map<String, ParameterDescriptor> map)
        {
            map.get("mode").setVisible(false);
        }

        @Override
        public List<? extends IConnectionPoint> elaborate()
        {
            return Collections.singletonList(Point.create("in"));
        }
    }

    public static class Point extends BeanConnectionPoint
    {
        public Point(BeanElementClass<?> elementClass)
        {
            super(elementClass);
        }

        /**
         * Used by Widget.elaborate and by addedParametersKeepTheirValues; it builds the point
         * through newInstance so it gets its element class.
         */
        static Point create(String name)
        {
            Point p = BeanElementClass.newInstance(Point.class);
            p.setName(name);
            return p;
        }
    }

    @Test
    public void parametersComeFromAnnotatedProperties()
    {
        Widget w = BeanElementClass.newInstance(Widget.class);
        assertTrue(w.getInitialised());
        assertEquals("test_widget", w.getElementClass().getName());
        assertEquals("2.1", w.getElementClass().getVersion().getShortString());

        List<String> names = new ArrayList<String>();
        for (IParameterDescriptor pd : w.getParameterDescriptors())
            names.add(pd.getName());
        // Sorted because the test does not rely on the order of the descriptors.
        Collections.sort(names);
        assertEquals("[mode, span, width]", names.toString());

        ParameterDescriptor width = w.getParameterDescriptor("width");
        assertEquals("Data width", width.getDisplayName());
        assertEquals(8, width.getDefaultValue());
        assertEquals(8, w.getWidth());
        assertTrue(w.getParameterDescriptor("span").isDerived());
        assertFalse(w.getParameterDescriptor("mode").isVisible());
        assertTrue(w.getElementClass().getParameterStatic("mode").isVisible());
    }

    @Test
    public void valuesConvertAndReportChanges()
    {
        Widget w = BeanElementClass.newInstance(Widget.class);
        final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
        w.addChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                events.add(evt);
            }
        });
        // The string "0x20" is read as hexadecimal, so width becomes 32; getValue with Long.class
        // then widens the int to a Long.
        w.setValueString("width", "0x20");
        assertEquals(32, w.getWidth());
        assertEquals(Long.valueOf(32), w.getValue("width", Long.class));
        assertEquals("width", events.get(0).getPropertyName());

        // An Integer is accepted for the long property, and getValueString gives back "4096".
        w.setValue("span", 4096);
        assertEquals("4096", w.getValueString("span"));
        w.setValueString("mode", "small");
        assertEquals(Mode.SMALL, w.getMode());
        // Reading an unknown parameter name must throw IllegalArgumentException; if nothing is
        // thrown, the AssertionError fails the test.
        try
        {
            w.getValue("nothing", String.class);
            throw new AssertionError("unknown parameter was read");
        }
        catch (IllegalArgumentException expected)
        {
        }
    }

    @Test
    public void validateChecksLegalRanges()
    {
        Widget w = BeanElementClass.newInstance(Widget.class);
        // The logger is kept across calls, so the error count after the second validate is 1.
        MessageLogger logger = MessageLogger.create();
        assertTrue(w.validate(logger));
        w.setWidth(65);
        assertFalse(w.validate(logger));
        assertEquals(1, logger.getErrorCount());
        assertTrue(w.getParameterDescriptor("width").isRelatedToError());
        // With the base class range check turned off, width is still 65 but validate passes, so
        // the range check comes only from that base class step.
        w.setBaseClassCallsValidateAllParameterRanges(false);
        assertTrue(w.validate(logger));
    }

    @Test
    public void addedParametersKeepTheirValues()
    {
        Point p = Point.create("clk");
        // A parameter added at run time with a null default reads as null until it is set, and
        // after that it holds its value.
        ParameterDescriptor pd = ParameterDescriptor.create("associatedClock", String.class, null);
        p.addParameter(pd);
        assertNull(p.getValue("associatedClock", String.class));
        p.setValueString("associatedClock", "clock_in");
        assertEquals("clock_in", p.getValueString("associatedClock"));
    }

    @Test
    public void moduleOwnsTheConnectionPointsItElaborates()
    {
        Widget w = BeanElementClass.newInstance(Widget.class);
        IConnectionPoint cp = w.getConnectionPoints().get(0);
        assertEquals("in", cp.getName());
        assertTrue(cp.getModule() == w);
    }

    @Test
    public void aListWithAnEmptyFirstItemKeepsAllItems()
    {
        SopcConversions c = SopcConversions.getSopcConverter();
        // ["", "b"] is written as ",b", and parsing it must keep the empty first item, giving 2
        // items rather than 1.
        String text = c.toString(java.util.Arrays.asList("", "b"));
        assertEquals(",b", text);
        assertEquals(2, ((List<?>) c.fromString(text, List.class)).size());
    }
}
