// Stand-in for the compiler engine's scalar type (not in the repo): a kind with bit and integer widths, one instance per value.
package com.torrazo.etc.cusp.language.symboltable;

import java.util.HashMap;
import java.util.Map;

public class BasicType extends CdfgType {

    public enum Kind {
        VOID(false, false, false, false),
        SINT(true, true, false, false),
        UINT(false, true, false, false),
        SFIXED(true, false, true, false),
        UFIXED(false, false, true, false),
        DOUBLE(true, false, false, true),
        STRING(false, false, false, false);

        private final boolean signed;
        private final boolean integer;
        private final boolean fixed;
        private final boolean floating;

        Kind(boolean signed, boolean integer, boolean fixed, boolean floating) {
            this.signed = signed;
            this.integer = integer;
            this.fixed = fixed;
            this.floating = floating;
        }

        public boolean isFixed() {
            return fixed;
        }

        public boolean isSigned() {
            return signed;
        }

        public boolean isInteger() {
            return integer;
        }

        public boolean isFloating() {
            return floating;
        }

        public boolean isString() {
            return this == STRING;
        }
    }

    private static final Map<String, BasicType> types = new HashMap<String, BasicType>();

    public static final BasicType VOID = create(Kind.VOID, 0);

    private final Kind kind;
    private final int bitWidth;
    private final int intWidth;

    private BasicType(Kind kind, int bitWidth, int intWidth) {
        this.kind = kind;
        this.bitWidth = bitWidth;
        this.intWidth = intWidth;
    }

    public static BasicType create(Kind kind, int bitWidth) {
        return create(kind, bitWidth, bitWidth);
    }

    public static synchronized BasicType create(Kind kind, int bitWidth, int intWidth) {
        String key = kind + "(" + bitWidth + "," + intWidth + ")";
        BasicType type = types.get(key);
        if (type == null) {
            type = new BasicType(kind, bitWidth, intWidth);
            types.put(key, type);
        }
        return type;
    }

    public Kind getKind() {
        return kind;
    }

    public int getBitWidth() {
        return bitWidth;
    }

    public int getFracWidth() {
        return bitWidth - intWidth;
    }

    @Override
    public String toString() {
        String name = "ALT_CDFG_" + kind;
        if (kind == Kind.VOID || kind == Kind.STRING) {
            return name;
        }
        return intWidth == bitWidth ? name + "<" + bitWidth + ">" : name + "<" + bitWidth + "," + intWidth + ">";
    }
}
