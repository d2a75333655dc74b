package com.torrazo.entityinterfaces.parameterext;

/**
 * The HDL type a parameter has as a generic of the generated entity.
 */
public interface IParameterHDLType
{
    enum VHDLGenericType
    {
        INTEGER(false),
        NATURAL(false),
        POSITIVE(false),
        STD_LOGIC_VECTOR(true),
        STRING(true);

        private final boolean quoted;

        private VHDLGenericType(boolean quoted)
        {
            this.quoted = quoted;
        }

        /** @return true when a value of this type is written between double quotes */
        public boolean isQuotedType()
        {
            return quoted;
        }
    }

    VHDLGenericType getParameterHDLType();
}
