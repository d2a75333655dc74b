/*
 * Checks how Version orders versions and how it reads the digits of each dotted part.
 */
package com.torrazo.sopcmodel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrazo.librarianinterfaces.IVersion;

import org.junit.Test;

public class VersionTest
{
    @Test
    public void comparesNumberByNumber()
    {
        // Parts compare as numbers, so 1 < 10 puts 8.1 before 8.10; 9 > 8 decides before any third
        // part is looked at; a missing part equals 0, so 8.1 matches 8.1.0; null sorts before any
        // version.
        assertTrue(Version.compare(Version.create("8.1"), Version.create("8.10")) < 0);
        assertTrue(Version.compare(Version.create("9.0"), Version.create("8.1.2")) > 0);
        assertEquals(0, Version.compare(Version.create("8.1"), Version.create("8.1.0")));
        assertTrue(Version.equals(Version.create("8.1"), Version.create("8.1.0")));
        assertTrue(Version.compare(null, Version.create("0")) < 0);
    }

    @Test
    public void readsLeadingDigitsOfEachPart()
    {
        // The second part "1sp2" gives its leading digits 1, so there are two numbers and the
        // short form is "9.1", while the long form keeps the full text; null gives "" as a string
        // and null as a version.
        IVersion v = Version.create("9.1sp2");
        assertEquals(2, v.getNumbers().length);
        assertEquals("9.1", Version.toString(v));
        assertEquals("9.1sp2", v.getLongString());
        assertEquals("", Version.toString(null));
        assertNull(Version.create(null));
    }
}
