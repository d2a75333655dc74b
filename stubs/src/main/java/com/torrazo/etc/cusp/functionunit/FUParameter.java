// Stand-in for the compiler engine's function-unit library (not in the repo): a parameter of an instantiated FU, holding its value.
package com.torrazo.etc.cusp.functionunit;

import com.torrazo.etc.cusp.language.symboltable.CdfgType;

public class FUParameter
{
    private final FUParameterTemplate template;
    private String value;
    private CdfgType typeValue;

    public FUParameter(FUParameterTemplate template)
    {
        this.template = template;
        this.value = template.getDefault() == null ? "" : template.getDefault();
    }

    public FUParameterTemplate getTemplate() { return template; }
    public String getParamName() { return template.getParamName(); }
    public String getString() { return value; }
    public void setString(String value) { this.value = value; }
    public int getValue() { return Integer.parseInt(value.trim()); }
    public void setValue(int value) { this.value = Integer.toString(value); }
    public int getMin() { return template.getMin(); }
    public int getMax() { return template.getMax(); }
    public CdfgType getTypeValue() { return typeValue; }
}
