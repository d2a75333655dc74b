// Stand-in for the compiler engine's function-unit library (not in the repo): an external port of an FU entity.
package com.torrazo.etc.cusp.functionunit;

public class FUExtPort
{
    private final String name;
    private final String role;
    private final boolean output;
    private final String width;
    /**
     * Nothing in this stub sets these four, so they stay null, empty, false and false.
     */
    private String condition;
    private String[] combinationalSources = new String[0];
    private boolean combinatorialDirect;
    private boolean defaultHigh;

    public FUExtPort(String name, String role, boolean output, String width)
    {
        this.name = name;
        this.role = role;
        this.output = output;
        this.width = width;
    }

    public String getName() { return name; }
    public String getRole() { return role; }
    public boolean isOutput() { return output; }
    public String getWidth() { return width; }
    public String getCondition() { return condition; }
    public String[] getCombinationalSources() { return combinationalSources; }
    public boolean getCombinatorialDirect() { return combinatorialDirect; }
    public boolean isDefaultHigh() { return defaultHigh; }
}
