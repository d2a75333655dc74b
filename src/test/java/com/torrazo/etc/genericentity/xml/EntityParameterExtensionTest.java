/*
 * Builds EntityParameterExtension objects from their constructor arguments and checks the
 * parameter each gives a ModuleImpl: its default, how "int" maps to integer, range checks in
 * validate, and an IllegalArgumentException for an unknown type.
 */
package com.torrazo.etc.genericentity.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrazo.etc.genericentity.ModuleImpl;

import java.util.Collections;

import org.junit.Test;

public class EntityParameterExtensionTest
{
    /** A described "integer" parameter comes to each module with its default and its legal range. */
    @Test
    public void moduleGetsParameterWithDefaultAndRange()
    {
        EntityParameterExtension ext = new EntityParameterExtension("WIDTH", "Width", "8", "integer", "true", "false",
                Collections.singletonList(new Range("1", "16")));
        ModuleImpl module = new ModuleImpl();
        module.setName("m");
        // The module-instance extension adds the parameter to the module with its default.
        ext.createModuleInstanceExtension().initModule(module);

        assertEquals(Integer.valueOf(8), module.getValue("WIDTH", Integer.class));
        assertTrue(module.validate(null));
        module.setValueString("WIDTH", "20");
        // 8 lies in the range 1 to 16, and 20 does not, so validate turns false.
        assertFalse(module.validate(null));
    }

    /** The XML's "int" is the integer type. */
    @Test
    public void intParameterIsAnInteger()
    {
        EntityParameterExtension ext = new EntityParameterExtension("N", "N", "3", "int", "true", "false",
                Collections.<Range>emptyList());
        ModuleImpl module = new ModuleImpl();
        module.setName("m");
        ext.createModuleInstanceExtension().initModule(module);

        assertEquals(Integer.valueOf(3), module.getValue("N", Integer.class));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownTypeIsRejected()
    {
        // The test passes whether the constructor or initModule throws.
        new EntityParameterExtension("P", "P", "1", "nosuchtype", "true", "true",
                Collections.<Range>emptyList()).initModule(new ModuleImpl());
    }
}
