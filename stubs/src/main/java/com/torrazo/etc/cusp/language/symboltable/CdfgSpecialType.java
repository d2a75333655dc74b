// Stand-in for the compiler engine's special (non-scalar) types (not in the repo): one instance per kind; the engine's kinds are not known.
package com.torrazo.etc.cusp.language.symboltable;

import java.util.EnumMap;
import java.util.Map;

public class CdfgSpecialType extends CdfgType {

    public enum Kind {
    }

    private static final Map<Kind, CdfgSpecialType> types = new EnumMap<Kind, CdfgSpecialType>(Kind.class);

    private final Kind kind;

    private CdfgSpecialType(Kind kind) {
        this.kind = kind;
    }

    public static synchronized CdfgSpecialType create(Kind kind) {
        CdfgSpecialType type = types.get(kind);
        if (type == null) {
            type = new CdfgSpecialType(kind);
            types.put(kind, type);
        }
        return type;
    }

    @Override
    public String toString() {
        return kind.toString().toLowerCase();
    }
}
