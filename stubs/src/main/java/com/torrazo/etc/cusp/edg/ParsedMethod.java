// Stand-in for the compiler engine's EDG parse tree (not in the repo): a method of a parsed class.
package com.torrazo.etc.cusp.edg;

public class ParsedMethod {

    public enum SynthMode {
        NATIVE
    }

    private final String name;
    private final RoutineType type;
    private final SynthMode synthMode;
    private final boolean isPublic;
    private final boolean pure;

    public ParsedMethod(String name, RoutineType type, SynthMode synthMode, boolean isPublic, boolean pure) {
        this.name = name;
        this.type = type;
        this.synthMode = synthMode;
        this.isPublic = isPublic;
        this.pure = pure;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isPure() {
        return pure;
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
