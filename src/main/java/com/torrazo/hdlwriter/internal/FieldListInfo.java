package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.portext.IPortFieldList;
import com.torrazo.entityinterfaces.portext.IPortFieldList.Field;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is a wrapper for the list of fields of a port. This is used for mapping a port
 * onto a concatenation of name+width pairs. The list is hashed and compared by the
 * names and widths of its fields, in order.
 *
 * The field lists must have 2 or more entries. One or zero would just be the whole thing --
 * the case handled by a the simple port-for-port assignment.
 */
public class FieldListInfo
{
    private final List<IPortFieldList.Field> fields;


    /**
     * Get the field list of a port, or null if the port has no usable field list.
     * @param port
     * @return
     */
    public static FieldListInfo
    create(IPort port)
    {
        // Every malformed case gives null rather than an error: no extension, a null list, fewer
        // than 2 fields, a width below 1, or widths that don't sum to the port width. For example,
        // fields of 8 and 24 fit a 32-bit port, but 8 and 16 do not.
        IPortFieldList pfl = port.getExtension(IPortFieldList.class);
        if (pfl == null)
            return null;  // no extension
        List<Field> fields = pfl.getFields();

        if (fields == null)
            return null;   // extension returned null

        if (fields.size() < 2)
            return null;  // 1 or fewer fields isn't a proper field list

        // The field widths must add up to the port width.
        int totalWidth = 0;
        for (Field field : fields)
        {
            int width = field.getWidth();
            if (width < 1)
                return null;    // bad extension -- width must at least 1
            totalWidth += width;
        }

        if (totalWidth != port.getWidth())
            return null;  // field list doesn't add up to the right size

        return new FieldListInfo(fields);
    }


    /**
     * Build a holder for the list
     * @param fields
     * @pre fields != null
     */
    public FieldListInfo(List<Field> fields)
    {
        if (fields == null)
            throw new NullPointerException("Fields must not be null");
        // The list is stored as passed, so a later change to it changes this object's hash and
        // equality.
        this.fields = fields;
    }

    
    /**
     * Get the fields
     * @return
     */
    public List<Field>
    getFields()
    {
    	return fields;
    }


    @Override
    public String toString()
    {
        return fields.toString();
    }

    @Override
    public int hashCode()
    {
        // Hashes names and widths in order, matching equals, so equal field lists hash alike.
        int hashCode = 1;
        for (Field field : fields)
            hashCode = 31 * hashCode + field.getName().hashCode() + field.getWidth() ;
        return hashCode;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FieldListInfo other = (FieldListInfo) obj;

        Iterator<Field> i = fields.iterator();
        Iterator<Field> j = other.fields.iterator();
        while (i.hasNext() && j.hasNext())
        {
            Field ii = i.next();
            Field jj = j.next();
            if (!ii.getName().equals(jj.getName()))
                return false;
            if (ii.getWidth() != jj.getWidth())
                return false;
        }
        // One list being a prefix of the other still counts as a different shape.
        if (i.hasNext() || j.hasNext())
            return false;

        return true; // same shape
    }


    /**
     * Get the fields in the reversed order, i.e. most-significant-bit field first.
     * @return
     */
    public  List<IPortFieldList.Field>
    getFieldsMsbFirst()
    {
        // Stored order is least significant field first, so [a, b, c] is returned as [c, b, a].
        int n = fields.size();
        List<IPortFieldList.Field> revFields = new ArrayList<IPortFieldList.Field>(n);
        for (int i=0; i<n; i++)
            revFields.add(fields.get(n-1-i));
        return revFields;
    }
}
