package com.torrazo.entityinterfaces.portext;

import java.util.List;

/**
 * A port made of named bit fields.
 */
public interface IPortFieldList
{
    /** A named field of a port. */
    final class Field
    {
        private final String name;
        private final int width;

        public Field(String name, int width)
        {
            this.name = name;
            this.width = width;
        }

        public String getName()
        {
            return name;
        }

        public int getWidth()
        {
            return width;
        }

        @Override
        public String toString()
        {
            return name + "[" + width + "]";
        }
    }

    /** @return the fields, least significant first, or null when unknown */
    List<Field> getFields();
}
