// Stand-in for the compiler engine's SystemC clock domain (not in the repo): a clock port, a reset port and whether it is the main domain.
package com.torrazo.etc.cusp.language.entity;

public class ScEntityDomain {

    private final ScEntityPort clock;
    private final ScEntityPort reset;
    private final boolean mainDomain;

    public ScEntityDomain(ScEntityPort clock, ScEntityPort reset, boolean mainDomain) {
        this.clock = clock;
        this.reset = reset;
        this.mainDomain = mainDomain;
    }

    public ScEntityPort getClock() {
        return clock;
    }

    public ScEntityPort getReset() {
        return reset;
    }

    public boolean isMainDomain() {
        return mainDomain;
    }
}
