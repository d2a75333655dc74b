/*
 * Checks how a ParameterGroups view lays out an element's parameters. Fifo's depth and width
 * become parameters, and useLayout attaches the element's own layout, placing depth alone in a
 * "Size" group with a "ROWS:5" hint. A view built from the element keeps the layout's groups first
 * and puts every parameter the layout leaves out into a default group named by the caller. The
 * tests also read display hint values and check that building the view does not change the
 * element's own layout.
 */
package com.torrazo.sopcmodel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.extensions.IParameterGroups2;
import com.torrazo.sopcmodel.extensions.IParameterGroups2.IDisplayItem;
import com.torrazo.sopcmodel.extensions.IParameterGroups2.IDisplayParameter;
import com.torrazo.sopcmodel.extensions.IParameterGroups2.IParameterGroup;

import java.util.List;

import org.junit.Test;

public class ParameterGroupsTest
{
    public static class Fifo extends BeanElement
    {
        /**
         * depth and width have a getter and a setter and show up as parameters; showLayout has
         * neither and appears in no group.
         */
        private int depth;
        private int width;
        private boolean showLayout;

        public Fifo(BeanElementClass<?> ec)
        {
            super(ec);
        }

        public int getDepth()
        {
            return depth;
        }

        public void setDepth(int depth)
        {
            this.depth = depth;
        }

        public int getWidth()
        {
            return width;
        }

        public void setWidth(int width)
        {
            this.width = width;
        }

        /**
         * Only depth is placed, so width is left for the default group; the hint is written as
         * name and value separated by a colon.
         */
        void useLayout()
        {
            ParameterGroups layout = new ParameterGroups();
            ParameterGroups.ParameterGroup g = layout.addOrGetGroup("Size");
            g.addParameter(getParameterDescriptor("depth"));
            g.addDisplayHint("ROWS:5");
            // Registered under IParameterGroups2, the interface through which the view and the
            // last test find it.
            addExtension(layout, IParameterGroups2.class);
        }
    }

    /**
     * Sorting makes the comparisons independent of the order in which a group lists its items.
     */
    private static List<String> names(List<IDisplayItem> items)
    {
        java.util.List<String> result = new java.util.ArrayList<String>();
        for (IDisplayItem item : items)
            result.add(item.getName());
        java.util.Collections.sort(result);
        return result;
    }

    @Test
    public void parametersOutsideTheLayoutGoToTheDefaultGroup()
    {
        Fifo plain = BeanElementClass.newInstance(Fifo.class);
        // Without a layout there is one group, named by the second argument and holding both
        // parameters.
        ParameterGroups groups = new ParameterGroups(plain, "Parameters");
        assertEquals(1, groups.getGroups().size());
        assertEquals("[depth, width]", names(groups.getGroup("Parameters").getDisplayItems()).toString());

        Fifo laidOut = BeanElementClass.newInstance(Fifo.class);
        laidOut.useLayout();
        groups = new ParameterGroups(laidOut, "Parameters");
        // The layout's group comes first, at index 0, holding depth, and width goes to the default
        // group.
        IParameterGroup size = groups.getGroups().get(0);
        assertEquals("Size", size.getName());
        assertEquals("depth", ((IDisplayParameter) size.getDisplayItems().get(0)).getParameterDescriptor().getName());
        assertEquals("[width]", names(groups.getGroup("Parameters").getDisplayItems()).toString());

        // The new group is put at index 0 of the view's top-level items, ahead of the groups
        // already there.
        groups.insertOrGetGroup("Block Diagram");
        assertEquals("Block Diagram", groups.getDisplayItems().get(0).getName());
    }

    @Test
    public void displayHintsCarryValues()
    {
        Fifo laidOut = BeanElementClass.newInstance(Fifo.class);
        laidOut.useLayout();
        IParameterGroup size = new ParameterGroups(laidOut, "Parameters").getGroup("Size");
        // "ROWS:5" reads as hint ROWS with value "5".
        assertTrue(DisplayHintUtil.hasHint(size, EDisplayHint.ROWS));
        assertEquals("5", DisplayHintUtil.getHintValue(size, EDisplayHint.ROWS));
        // A hint with no value gives an empty string while a missing hint gives null; the
        // lowercase "tab" still matches TAB.
        assertEquals("", DisplayHintUtil.getHintValue(java.util.Arrays.asList("tab"), EDisplayHint.TAB));
        assertNull(DisplayHintUtil.getHintValue(size, EDisplayHint.TAB));
    }

    @Test
    public void theViewLeavesTheElementsOwnLayoutAlone()
    {
        Fifo laidOut = BeanElementClass.newInstance(Fifo.class);
        laidOut.useLayout();
        // The default group has the same name as the layout's group, so width joins depth in
        // "Size".
        ParameterGroups groups = new ParameterGroups(laidOut, "Size");
        assertEquals("[depth, width]", names(groups.getGroup("Size").getDisplayItems()).toString());
        // The element's own layout still holds only depth, so the view adds width to its own
        // groups and not to the element's.
        IParameterGroups2 own = laidOut.getExtension(IParameterGroups2.class);
        assertEquals("[depth]", names(((ParameterGroups) own).getGroup("Size").getDisplayItems()).toString());
    }
}
