package com.torrazo.sopcreport;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo;

import java.util.List;

/**
 * Builds the report of one parameter from its descriptor and its value's text: the type's simple
 * name (String when the descriptor has none), the descriptor's derived/enabled/visible/valid state
 * and, for a system-info parameter, its kind and first argument.
 */
public class ParameterReportBuilder {

    private ParameterReportBuilder() {
    }

    public static ParameterReport create(IParameterDescriptor pd, String value) {
        ParameterReport r = new ParameterReport();
        r.name = pd.getName();
        Class<?> type = pd.getType();
        r.type = (type == null) ? String.class.getSimpleName() : type.getSimpleName();
        r.value = value;
        r.derived = pd.isDerived();
        r.enabled = pd.isEnabled();
        r.visible = pd.isVisible();
        r.valid = pd.isCurrentlyValid();
        IParameterRequestSystemInfo req = pd.getExtension(IParameterRequestSystemInfo.class);
        if (req != null && req.getSystemInfoType() != null) {
            r.sysInfoType = req.getSystemInfoType();
            List<String> args = req.getSystemInfoArgs();
            if (args != null && !args.isEmpty()) {
                r.sysInfoArg = args.get(0);
            }
        }
        return r;
    }
}
