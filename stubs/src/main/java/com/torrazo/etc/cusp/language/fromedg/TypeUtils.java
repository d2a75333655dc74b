// Stand-in for the compiler engine's parse-tree type conversion (not in the repo): the conversion itself is not rebuilt.
package com.torrazo.etc.cusp.language.fromedg;

import com.torrazo.etc.cusp.common.Location;
import com.torrazo.etc.cusp.edg.Type;
import com.torrazo.etc.cusp.language.symboltable.BasicType;
import com.torrazo.etc.cusp.language.symboltable.CdfgType;

public class TypeUtils {

    /** What a SystemC/CusP basic type name stands for. */
    public static class BasicTypeInfo {
        public BasicType.Kind kind;
    }

    public static CdfgType getType(Type type, Location location) {
        throw new UnsupportedOperationException("compiler engine stand-in: parse-tree type conversion");
    }

    public static BasicTypeInfo getBasicTypeInfo(String typeName) {
        throw new UnsupportedOperationException("compiler engine stand-in: basic type table");
    }
}
