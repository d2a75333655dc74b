/*
 * Checks the legal ranges of a ParameterDescriptor: writing them as text and reading that text
 * back, and testing values against numeric ranges and against a list of allowed strings.
 */
package com.torrazo.sopcmodel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrazo.entityinterfaces.IParameterDescriptor;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ParameterDescriptorTest
{
    @Test
    public void legalRangesSurviveTheirStringForm()
    {
        ParameterDescriptor pd = ParameterDescriptor.create("width", int.class, 8);
        pd.setLegalRanges(Arrays.asList(new ParameterDescriptor.Range<Integer>(1, 8),
                new ParameterDescriptor.Range<Integer>(16, 16)));
        // A range from 1 to 8 is written "1:8", a one-value range from 16 to 16 just "16", and the
        // ranges are joined by commas.
        String text = ParameterDescriptor.createLegalRangesString(pd);
        assertEquals("1:8,16", text);

        // Reading "1:8,16" gives two ranges; the second has low and high both 16.
        List<IParameterDescriptor.Range> read = ParameterDescriptor.createLegalRanges(int.class, text);
        assertEquals(2, read.size());
        assertEquals(1, read.get(0).getLow());
        assertEquals(16, read.get(1).getHigh());
    }

    @Test
    public void valuesAreCheckedAgainstRangesAndChoices()
    {
        ParameterDescriptor pd = ParameterDescriptor.create("width", int.class, 8);
        // With no ranges set any value passes, even 1000 for a default of 8.
        assertTrue(pd.isInLegalRanges(1000));
        pd.setLegalRanges(Arrays.asList(new ParameterDescriptor.Range<Integer>(1, 8),
                new ParameterDescriptor.Range<Integer>(16, 16)));
        assertTrue(pd.isInLegalRanges(8));
        // A Long 16 is accepted for an int parameter, so the check compares numeric value rather
        // than boxed type; 9 falls between the two ranges and fails.
        assertTrue(pd.isInLegalRanges(16L));
        assertFalse(pd.isInLegalRanges(9));

        ParameterDescriptor kind = ParameterDescriptor.create("kind", String.class, "a");
        // For strings "a,b" reads as two allowed values; "c" matches neither.
        kind.setLegalRanges(ParameterDescriptor.createLegalRanges(String.class, "a,b"));
        assertTrue(kind.isInLegalRanges("b"));
        assertFalse(kind.isInLegalRanges("c"));
    }
}
