// Stand-in for the compiler engine's function-unit library (not in the repo): a parameter of an FU template (kind, default, limits).
package com.torrazo.etc.cusp.functionunit;

public class FUParameterTemplate
{
    public enum Kind
    {
        INTEGER, STRING, TYPE
    }

    private final String paramName;
    private final Kind kind;
    private final String dflt;
    private int required = -1;
    private Integer min;
    private Integer max;
    private String autoClassName;

    public FUParameterTemplate(String paramName, Kind kind, String dflt)
    {
        this.paramName = paramName;
        this.kind = kind;
        this.dflt = dflt;
    }

    public String getParamName() { return paramName; }
    public Kind getKind() { return kind; }
    public String getDefault() { return dflt; }
    /** The position of the parameter in the template header, or -1 when it is none of them. */
    public int getRequired() { return required; }
    public boolean checkMin() { return min != null; }
    public int getMin() { return min; }
    public boolean checkMax() { return max != null; }
    public int getMax() { return max; }
    public String getAutoClassName() { return autoClassName; }
}
