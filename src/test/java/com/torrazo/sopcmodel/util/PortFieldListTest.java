/*
 * Checks the text form of a PortFieldList and reading that text back into fields.
 */
package com.torrazo.sopcmodel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torrazo.entityinterfaces.portext.IPortFieldList;

import java.util.List;

import org.junit.Test;

public class PortFieldListTest
{
    @Test
    public void textListsFieldsMostSignificantFirst()
    {
        PortFieldList list = new PortFieldList();
        // Each field goes above those already added: valid is bit 0, data the 8 bits 1 to 8 and
        // addr the 32 bits 9 to 40; the text lists the highest field first and writes a one-bit
        // field as one index.
        list.addFieldAtMsb("valid", 1);
        list.addFieldAtMsb("data", 8);
        list.addFieldAtMsb("addr", 32);
        assertEquals("addr(40:9) data(8:1) valid(0)", list.toString());

        // Reading back gives the fields from least significant up, valid, data and then addr, with
        // their widths; null text gives a list whose fields are null.
        List<IPortFieldList.Field> fields = PortFieldList.fromString(list.toString()).getFields();
        assertEquals("valid", fields.get(0).getName());
        assertEquals(8, fields.get(1).getWidth());
        assertEquals(32, fields.get(2).getWidth());
        assertNull(PortFieldList.fromString(null).getFields());
    }
}
