package com.torrazo.hdlwriter.internal;

import java.util.Map;

/**
 * A system whose child instances take their HDL parameters as expressions (for example the
 * system's own parameters) rather than as the children's values.
 */
public interface IModuleSystemParamExprs {

    /** HDL parameter name to expression for the named instance, or null for none. */
    Map<String, String> getParameterExpressions(String instanceName);
}
