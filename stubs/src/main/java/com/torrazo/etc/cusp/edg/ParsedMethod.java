// Stand-in for the compiler engine's EDG parse tree (not in the repo): a method of a parsed class.
package com.torrazo.etc.cusp.edg;

public class ParsedMethod {

    public enum SynthMode {
        NATIVE
    }

    private final String name;
    private final RoutineType type;
    private final SynthMode synthMode;

    public ParsedMethod(String name, RoutineType type, SynthMode synthMode) {
        this.name = name;
        this.type = type;
        this.synthMode = synthMode;
    }

    public String getName() {
        return name;
    }

    public RoutineType getType() {
        return type;
    }

    public SynthMode getSynthMode() {
        return synthMode;
    }
}
