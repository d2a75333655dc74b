// Stand-in for the compiler engine's parse-tree to CDFG conversion (not in the repo): the conversion itself is not rebuilt.
package com.torrazo.etc.cusp.language.fromedg;

import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.edg.ClassStructType;
import com.torrazo.etc.cusp.functionunit.FunctionUnit;
import com.torrazo.etc.cusp.functionunit.FunctionUnitList;
import com.torrazo.etc.cusp.language.symboltable.CdfgType;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ParseTreeToCdfg {

    /** The constructor of a module and its arguments. */
    public static class CtorInfo {
        private final List<CtorArg> ctorArgs;

        public CtorInfo(List<CtorArg> ctorArgs) {
            this.ctorArgs = ctorArgs;
        }

        public List<CtorArg> getCtorArgs() {
            return ctorArgs;
        }
    }

    /** One constructor argument: its name, types and default (null when not known at compile time). */
    public static class CtorArg {
        private final String name;
        private final CdfgType type;
        private final String systemcType;
        private final Class<?> paramClass;
        private final Object defaultValue;

        public CtorArg(String name, CdfgType type, String systemcType, Class<?> paramClass, Object defaultValue) {
            this.name = name;
            this.type = type;
            this.systemcType = systemcType;
            this.paramClass = paramClass;
            this.defaultValue = defaultValue;
        }

        public String getName() {
            return name;
        }

        public CdfgType getType() {
            return type;
        }

        public String getSystemcType() {
            return systemcType;
        }

        public Class<?> getParamClass() {
            return paramClass;
        }

        public Object getDefault() {
            return defaultValue;
        }
    }

    private final FunctionUnitList fuList;

    public ParseTreeToCdfg(FunctionUnitList fuList) {
        this.fuList = fuList;
    }

    public Map<EInfoStringTag, String> findInfoStrings(ClassStructType module) {
        throw new UnsupportedOperationException("compiler engine stand-in: info strings of " + module);
    }

    public CtorInfo findConstructor(ClassStructType module) {
        throw new UnsupportedOperationException("compiler engine stand-in: constructor of " + module);
    }

    /** The bus types of the module's interfaces, as one string. */
    public String getInterfaceBusses(ClassStructType module) {
        throw new UnsupportedOperationException("compiler engine stand-in: interface busses of " + module);
    }

    public Collection<FunctionUnit> getInterfaceFunctionUnits(ClassStructType module) {
        throw new UnsupportedOperationException("compiler engine stand-in: interface function units of " + module);
    }

    public static ICdfg convert(ClassStructType module, FunctionUnitList fuList) {
        throw new UnsupportedOperationException("compiler engine stand-in: parse tree to CDFG");
    }
}
