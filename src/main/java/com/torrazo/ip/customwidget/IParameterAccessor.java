package com.torrazo.ip.customwidget;

import java.util.Map;

/**
 * Reads and writes the parameters a custom widget works on, by the widget's parameter names,
 * as value strings.
 */
public interface IParameterAccessor {

    public String getValue(String parameterName);

    public void setValue(String parameterName, String valueString);

    /** Sets several parameters at once. */
    public void setValues(Map<String, String> parameterToValueMap);
}
