// Stand-in for the compiler engine's TTA thread (not in the repo): a thread's name, program counter, decoder and overlays.
package com.torrazo.etc.cusp.synth.output.movs;

/**
 * A thread of a TTA machine: the instances that are its program counter and its decoder, and the
 * overlays of its program.
 */
public class TtaThread
{
    private final String name;
    private final String pcName;
    private final String decoderName;
    private TtaOverlay[] overlays = new TtaOverlay[0];

    public TtaThread(String name, String pcName, String decoderName)
    {
        this.name = name;
        this.pcName = pcName;
        this.decoderName = decoderName;
    }

    public TtaOverlay[] getOverlays()
    {
        return overlays;
    }

    public void setOverlays(TtaOverlay[] overlays)
    {
        this.overlays = overlays;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
