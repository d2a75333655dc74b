package com.torrazo.sopcmodel.util;

import com.torrazo.entityinterfaces.portext.IPortFieldList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The named bit fields of a port, least significant first. Its text form lists the fields most
 * significant first as "name(high:low)" separated by spaces, e.g. "addr(40:9) data(8:1) valid(0)".
 */
public class PortFieldList implements IPortFieldList
{
    private List<Field> fields;

    public PortFieldList()
    {
        this.fields = new ArrayList<Field>();
    }

    private PortFieldList(List<Field> fields)
    {
        this.fields = fields;
    }

    /** Adds a field above (more significant than) the fields so far. */
    public void addFieldAtMsb(String name, Integer width)
    {
        fields.add(new Field(name, width.intValue()));
    }

    /** @return the fields, least significant first (null for a list read from null text) */
    public List<Field> getFields()
    {
        return (fields == null) ? null : Collections.unmodifiableList(fields);
    }

    /**
     * Reads the text form. A field given as "name(bit)" has width 1; "name(high:low)" has width
     * high - low + 1.
     *
     * @return the list; its fields are null when the text is null
     * @throws IllegalArgumentException when an item is not of that form
     */
    public static PortFieldList fromString(String text)
    {
        if (text == null)
            return new PortFieldList(null);
        List<Field> msbFirst = new ArrayList<Field>();
        for (String item : text.trim().split("\\s+"))
        {
            if (item.length() == 0)
                continue;
            int open = item.indexOf('(');
            if (open <= 0 || !item.endsWith(")"))
                throw new IllegalArgumentException("bad field \"" + item + "\" in \"" + text + "\"");
            String name = item.substring(0, open);
            String bits = item.substring(open + 1, item.length() - 1);
            int colon = bits.indexOf(':');
            int width;
            try
            {
                if (colon < 0)
                    width = 1;
                else
                    width = Integer.parseInt(bits.substring(0, colon).trim())
                            - Integer.parseInt(bits.substring(colon + 1).trim()) + 1;
            }
            catch (NumberFormatException e)
            {
                throw new IllegalArgumentException("bad field \"" + item + "\" in \"" + text + "\"", e);
            }
            msbFirst.add(new Field(name, width));
        }
        Collections.reverse(msbFirst);
        return new PortFieldList(msbFirst);
    }

    @Override
    public String toString()
    {
        if (fields == null)
            return "";
        StringBuilder sb = new StringBuilder();
        int low = 0;
        List<String> items = new ArrayList<String>();
        for (Field f : fields)
        {
            int high = low + f.getWidth() - 1;
            items.add(f.getName() + "(" + (high == low ? String.valueOf(low) : high + ":" + low) + ")");
            low = high + 1;
        }
        for (int i = items.size() - 1; i >= 0; i--)
        {
            if (sb.length() > 0)
                sb.append(' ');
            sb.append(items.get(i));
        }
        return sb.toString();
    }
}
