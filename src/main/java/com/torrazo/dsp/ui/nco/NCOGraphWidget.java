/*
 * Shows a simulated NCO output as two tabbed Swing graphs, one for the frequency domain and one
 * for the time domain. Parameter values arrive as strings from the accessor, and setter methods
 * parse each into a field and report whether it changed. getComponent builds the graphs once and
 * reloads every parameter on each call. parameterChanged reloads a single parameter and redraws
 * only when its value changed. Each redraw pulls fresh 2048-sample waves from generateWave, which
 * dispatches on the architecture to one of four generators that share the same phase-accumulator
 * and dithered-address scheme. setParameterAccessor must run before getComponent, and getComponent
 * before parameterChanged, because these methods dereference the accessor and the graphs.
 */
package com.torrazo.dsp.ui.nco;

import com.torrazo.dsp.graphs.DataSource;
import com.torrazo.dsp.graphs.FrequencyDomainGraph;
import com.torrazo.dsp.graphs.TimeDomainGraph;
import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.ip.customwidget.IParameterAccessor;

import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * Custom user interface for the NCO
 */
public class NCOGraphWidget implements ICustomWidget {
    // == parameters ===============================================================================

    boolean isDitheringEnabled() {
        return dither;
    }

    public int getCyclesPerOutput() {
        return cyclesPerOutput;
    }

    Architecture getArchitecture() {
        return arch;
    }

    int getAccumulatorPrecision() {
        return apr;
    }

    public int getMagnitudePrecision() {
        return mpr;
    }

    int getDitherPrecision() {
        return dpr;
    }

    int getAngularPrecision() {
        return apri;
    }

    long getIncrement() {
        return increment;
    }

    public double getClockRate() {
        return clockRate;
    }

    /**
     * This is the source of every parameter value, looked up by key. It stays null until
     * setParameterAccessor is called.
     */
    private IParameterAccessor accessor;
    /**
     * arch stays null until an "arch" value is read, and generateWave throws NullPointerException
     * while it is null.
     */
    private Architecture arch;
    private boolean dither;
    /**
     * dpr is the dither width passed to generateDitherSeq. The accumulator wraps at 2^apr. There
     * are 2^apri addresses per cycle. The output peak is 2^(mpr-1)-1. All four are 0 until read.
     */
    private int dpr, apr, apri, mpr;
    private int cyclesPerOutput;
    /**
     * increment is added to the accumulator once per sample; for example, with apr=32 an increment
     * of 2^30 advances a quarter cycle per sample, giving a four-sample period.
     */
    private long increment;
    /**
     * clockRate is divided by cyclesPerOutput to give the output rate used on both graph axes.
     */
    private double clockRate;

    // == end parameters ===========================================================================

    private javax.swing.JTabbedPane graphsTabs = null;
    private FrequencyDomainGraph freqDomainGraph = null;
    private TimeDomainGraph timeDomainGraph = null;

    /**
     * N is the number of samples each generator produces; it also sizes the dither sequence (plus
     * 20) and the Kaiser window table.
     */
    static final int N = 2048;

    /**
     * All setters follow this pattern: a null value leaves the field alone, a non-numeric value
     * throws NumberFormatException, and the result is true only when the stored value actually
     * changes, which parameterChanged uses to decide on a redraw.
     */
    private boolean setCyclesPerOutput() {
        final String val = accessor.getValue("cycles_per_output");
        if (val != null) {
            final int i = Integer.parseInt(val);
            if (i != cyclesPerOutput) {
                cyclesPerOutput = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Only "1", "on" or "true" (the words in any case) enable dithering; any other non-null
     * string, such as "yes", disables it.
     */
    private boolean setDitherEnabled() {
        final String val = accessor.getValue("want_dither");
        if (val != null) {
            final boolean v = val.equals("1")||
                              val.equalsIgnoreCase("on")||
                              val.equalsIgnoreCase("true");
            if (v != dither) {
                dither = v;
                return true;
            }
        }
        return false;
    }

    private boolean setDitherPrecision() {
        final String val = accessor.getValue("dpri");
        if (val != null) {
            final int i = Integer.parseInt(val);
            if (dpr != i) {
                dpr = i;
                return true;
            }
        }
        return false;
    }

    /**
     * An unrecognised name throws IllegalArgumentException from Architecture.parse before arch is
     * touched, so the previous architecture stays in place.
     */
    private boolean setArchitecture() {
        final String val = accessor.getValue("arch");
        if (val != null) {
            final Architecture a = Architecture.parse(val);
            if (arch != a) {
                arch = a;
                return true;
            }
        }
        return false;
    }

    private boolean setMagnitudePrecision() {
        final String val = accessor.getValue("mpr");
        if (val != null) {
            final int i = Integer.parseInt(val);
            if (mpr != i) {
                mpr = i;
                return true;
            }
        }
        return false;
    }

    private boolean setAngularPrecision() {
        final String val = accessor.getValue("apri");
        if (val != null) {
            final int i = Integer.parseInt(val);
            if (apri != i) {
                apri = i;
                return true;
            }
        }
        return false;
    }

    private boolean setAccumulatorPrecision() {
        final String val = accessor.getValue("apr");
        if (val != null) {
            final int i = Integer.parseInt(val);
            if (apr != i) {
                apr = i;
                return true;
            }
        }
        return false;
    }

    private boolean setIncrement() {
        final String val = accessor.getValue("phi_inc");
        if (val != null) {
            final long i = Long.parseLong(val);
            if (increment != i) {
                increment = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Values are compared as doubles, so different spellings of the same number, such as "1e8" and
     * "100000000", do not count as a change.
     */
    private boolean setClockRate() {
        final String val = accessor.getValue("fsamp");
        if (val != null) {
            final double c = Double.parseDouble(val);
            if (clockRate != c) {
                clockRate = c;
                return true;
            }
        }
        return false;
    }

    public JComponent getComponent() {
        // The graphs are created only the first time the component is requested
        if (freqDomainGraph == null) {
            graphsTabs = new JTabbedPane();
            freqDomainGraph = new FrequencyDomainGraph(
                                        new DataSource() {
                                                // The wave is regenerated and transformed on every
                                                // redraw; no samples are kept between redraws.
                                                public Point2D.Double [][] getPoints() {
                                                    final long [] wave = generateWave();
                                                    final double [] spectrum = TimeFreqAnalysis.calculateFFT(wave);
                                                    final Point2D.Double [][] ps = new Point2D.Double[1][spectrum.length];
                                                    // Bins spread evenly from 0 to half the output rate;
                                                    // e.g. 100 MHz, 1 cycle per output and 1024 bins give
                                                    // about 48.8 kHz per bin.
                                                    double maxFreq = getMaxFrequency();    // 0.5 * samprate in Hz

                                                    for (int i=0; i < spectrum.length; i++) {
                                                        ps[0][i] = new Point2D.Double( i * (maxFreq/ spectrum.length), spectrum[i] );
                                                    }
                                                    return ps;
                                                }
                                            },
                                        -160.0, 0.0);
            timeDomainGraph = new TimeDomainGraph(new DataSource() {
                                                                   public Point2D.Double[][] getPoints() {
                                                                       final long[] wave = generateWave();
                                                                       // Only the first half of the samples, 1024 points,
                                                                       // is plotted.
                                                                       final Point2D.Double[][] ps = new Point2D.Double[1][wave.length/2];
                                                                       for (int i = 0; i < ps[0].length; i++) {
                                                                           // x is the sample time: i output periods of
                                                                           // cyclesPerOutput/clockRate each, so at 100 MHz and
                                                                           // 1 cycle per output, sample 10 falls at 100 ns.
                                                                           double x = i * getCyclesPerOutput() / clockRate;
                                                                           double y = wave[i];
                                                                           ps[0][i] = new Point2D.Double(x, y);
                                                                       }
                                                                       return ps;
                                                                   }
                                                               });

            graphsTabs.add("Frequency Domain", freqDomainGraph);
            graphsTabs.add("Time Domain", timeDomainGraph);
        }
        // This runs on every call, so a repeated request re-reads all parameters and redraws even
        // when the graphs already exist.
        initializeParameters();
        return graphsTabs;
    }

    public void setParameterAccessor(IParameterAccessor iParameterAccessor) {
        accessor = iParameterAccessor;
    }

    /**
     * Every parameter is read before the graphs are touched, because the axis settings below
     * depend on clockRate, cyclesPerOutput and mpr; the setters' change flags are ignored and both
     * graphs always redraw.
     */
    private void initializeParameters() {
        setClockRate();
        setIncrement();
        setAccumulatorPrecision();
        setAngularPrecision();
        setMagnitudePrecision();
        setArchitecture();
        setDitherPrecision();
        setDitherEnabled();
        setCyclesPerOutput();

        freqDomainGraph.resetFrequencyUnits(getMaxFrequency());
        timeDomainGraph.setOutputResolution(getMagnitudePrecision());
        // The division is done in double, so a cyclesPerOutput still at 0 yields Infinity (or NaN
        // with a zero clock) rather than an exception.
        timeDomainGraph.setDataRate(getClockRate() / getCyclesPerOutput());

        freqDomainGraph.forceRedraw();
        timeDomainGraph.forceRedraw();
    }

    /**
     * Returns half the clock divided by cycles per output; for example, 100 MHz with 2 cycles per
     * output gives 25 MHz.
     */
    private double getMaxFrequency() {
        double maxFreq = getClockRate() / 2.0; // 0.5 * samprate in Hz
        maxFreq = maxFreq / ((double) getCyclesPerOutput());
        return maxFreq;
    }

    /**
     * Unknown names are ignored with no redraw. For "fsamp" and "cycles_per_output" the graph axes
     * are reset even when the value is unchanged, but a redraw follows only a real change.
     */
    public void parameterChanged(String parameterName) {
        boolean changed = false;

        if (parameterName.equals("fsamp")) {
            changed = setClockRate();
            // reset the frequency graph
            freqDomainGraph.resetFrequencyUnits(getMaxFrequency());
            timeDomainGraph.setDataRate(clockRate / cyclesPerOutput);
        }
        else if (parameterName.equals("phi_inc")) {
            changed = setIncrement();
        }
        else if (parameterName.equals("apr")) {
            changed = setAccumulatorPrecision();
        }
        else if (parameterName.equals("apri")) {
            changed = setAngularPrecision();
        }
        else if (parameterName.equals("mpr")) {
            // The time graph's vertical resolution is updated only when mpr actually changed.
            if (setMagnitudePrecision()) {
                timeDomainGraph.setOutputResolution(getMagnitudePrecision());
                changed = true;
            }
        }
        else if (parameterName.equals("arch")) {
            changed =  setArchitecture();
        }
        else if (parameterName.equals("want_dither")) {
            changed = setDitherEnabled();
        }
        else if (parameterName.equals("dpri")) {
            changed = setDitherPrecision();
        }
        else if (parameterName.equals("cycles_per_output")) {
            changed = setCyclesPerOutput();
            timeDomainGraph.setDataRate(clockRate/cyclesPerOutput);
                // reset the frequency graph
                freqDomainGraph.resetFrequencyUnits(getMaxFrequency());
        }
        if( changed ) {
            freqDomainGraph.forceRedraw();
            timeDomainGraph.forceRedraw();
        }
    }

    /**
     * Generate an sin wave based on the gui parameters using the large rom architecture.
     *
     * @return An sin wave.
     */
    protected long [] generateWaveLargeRom() {
        // This models a full-cycle ROM: the accumulator is cut to its top apri bits, and each
        // address becomes sin(2π·addr/2^apri) scaled to the peak 2^(mpr-1)-1.
        double phi_acc = 0;
        long addr = 0L;
        double max_acc = Math.pow(2.0, apr);
        // With dither, the accumulator is first cut to apri+5 bits, dither is added at that finer
        // scale, and the extra bits are dropped afterwards, so truncatePostDither is always 32.
        int aprid = apri + 5;
        double truncatePreDither = Math.pow(2.0, apr - aprid);
        long truncatePostDither = (long) Math.pow(2.0, aprid - apri);
        double truncate = Math.pow(2.0, apr - apri);
        long negate_addr = (long) Math.pow(2.0, aprid);
        long max_addr = (long) Math.pow(2.0, apri);
        double max_val = Math.pow(2.0, mpr - 1) - 1;
        long data_sin_temp[] = new long[N];

        // The sequence is built even when dithering is off, but only the dithered branch reads it.
        int ditherSequence[] = generateDitherSeq(dpr);

        if (isDitheringEnabled()) {
            if (truncatePreDither == 0.0) truncatePreDither = 1.0;
            if (truncatePostDither == 0) truncatePreDither = 1.0;
        } else {
            if (truncate == 0.0) truncate = 1.0;
        }

        for (int i = 0; i < N; i++) {
            // get the correct address
            if (dither) {
                if (apr < aprid) {
                    // When the accumulator has fewer than apri+5 bits it is scaled up rather than
                    // divided, since 2^(apr-aprid) would be a fraction; for example, apr=16 and
                    // apri=14 multiply by 2^3.
                    addr = (long) (phi_acc * (long) Math.pow(2, aprid - apr));
                } else {
                    addr = (long) Math.floor(phi_acc / truncatePreDither);
                }
                addr += (long) ditherSequence[i];
                // A negative sum wraps by one full period of 2^(apri+5) before the shift down,
                // keeping the address non-negative.
                if (addr < 0) addr += negate_addr;
                addr = (addr / truncatePostDither) % max_addr;
            } else {
                // For example, apr=32 and apri=12 give truncate=2^20, so phi_acc=3·2^20 reads
                // address 3.
                addr = ((long) Math.floor(phi_acc / truncate)) % max_addr;
            }
            // The address is taken before the increment, so sample 0 uses phase 0, and the modulo
            // keeps the accumulator below 2^apr like a wrapping register.
            phi_acc += increment;
            phi_acc %= max_acc;

            data_sin_temp[i] = Math.round(max_val *
                    Math.sin(2.0 * Math.PI * (addr) /
                            (max_addr))); // just one cycle
        }
        return data_sin_temp;
    }

    /**
     * Generate an sin wave based on the gui parameters using the small rom architecture.
     *
     * @return An sin wave.
     */
    protected long [] generateWaveSmallRom() {
        double phi_acc = 0;
        long addr = 0L;
        double max_acc = Math.pow(2.0, apr);
        int aprid = apri + 5;
        double truncatePreDither = Math.pow(2.0, apr - aprid);
        long truncatePostDither = (long) Math.pow(2.0, aprid - apri);
        double truncate = Math.pow(2.0, apr - apri);
        long negate_addr = (long) Math.pow(2.0, aprid);
        // The ROM covers one eighth of a cycle with 2^(apri-3) entries; apri must be at least 3,
        // otherwise max_addr is 0 and the long division below throws ArithmeticException.
        long max_addr = (long) Math.pow(2.0, apri - 3);
        long max_addr_full = (long) Math.pow(2.0, apri);
        double max_val = Math.pow(2.0, mpr - 1) - 1;
        long data_sin_temp[] = new long[N];
        int segment = 0;
        int select = 0;

        if (isDitheringEnabled()) {
            if (truncatePreDither == 0.0) truncatePreDither = 1.0;
            if (truncatePostDither == 0) truncatePreDither = 1.0;
        } else {
            if (truncate == 0.0) truncate = 1.0;
        }

        int ditherSequence[] = generateDitherSeq(dpr);

        for (int i = 0; i < N; i++) {
            // get the correct address
            if (dither) {
                if (apr < aprid) {
                    addr = (long) (phi_acc * Math.pow(2, aprid - apr));
                } else {
                    addr = (long) Math.floor(phi_acc / truncatePreDither);
                }
                addr = addr + (long) ditherSequence[i];
                if (addr < 0) addr += negate_addr;
                addr = (addr / truncatePostDither) % max_addr_full;
            } else {
                // No modulo is needed here, because phi_acc stays below 2^apr and so this address
                // stays below 2^apri.
                addr = (long) (Math.floor(phi_acc / truncate));
            }

            // segment is the eighth of the cycle, 0 to 7, and odd eighths read the table backwards
            // so every eighth reuses it; for example, with apri=12 (max_addr=512), address 1300 is
            // segment 2 at offset 276, read forwards.
            segment = (int) (Math.floor(addr / max_addr));
            select = segment % 2;
            if (select == 0) {
                addr = addr % max_addr;
            } else {
                addr = max_addr - (addr % max_addr) - 1;
            }

            phi_acc += increment;
            phi_acc %= max_acc;

            double x = (Math.PI * (addr)) /
                    (4 * max_addr);

            // Within [0, π/4), sin serves eighths 0 and 3 and cos serves eighths 1 and 2, by sin θ
            // = cos(π/2−θ) = sin(π−θ); eighths 4 to 7 repeat these values negated.
            switch (segment % 4) {
                case 0:
                case 3:
                    data_sin_temp[i] = Math.round(max_val * Math.sin(x));
                    break;

                case 1:
                case 2:
                    data_sin_temp[i] = Math.round(max_val * Math.cos(x));
                    break;
            }
            if (segment / 4 == 1) {
                data_sin_temp[i] = -data_sin_temp[i];
            }
        }
        return data_sin_temp;
    }

    /**
     * Generate an sin wave based on the gui parameters using the cordic architecture.
     *
     * @return An sin wave.
     */
    public long[] generateWaveCordic() {
        double phi_acc = 0;
        long addr = 0;
        double max_acc = Math.pow(2.0, apr);
        int aprid = apri + 5;
        double truncatePreDither = Math.pow(2.0, apr - aprid);
        // Internal sin generation is from -pi to pi, therefore use
        // the maximum of full plus 1 range to generate values.
        long truncatePostDither = (long) Math.pow(2.0, aprid - apri - 1);
        // The address keeps apri+1 bits, so a full turn spans 2^(apri+1) addresses and each
        // quadrant spans half_max_addr = 2^(apri-1).
        double truncate = Math.pow(2.0, apr - apri - 1);
        long negate_addr = (long) Math.pow(2.0, aprid);
        long max_addr = (long) Math.pow(2.0, apri);
        long half_max_addr = (long) Math.pow(2.0, apri - 1);
        double rom_cordic[] = new double[mpr];
        long data_sin_temp[] = new long[N];

        // == generate x0 ==============================================================================
        double x0;
        // x starts at the well-known CORDIC gain reciprocal scaled to the output peak, so the
        // rotations finish near magnitude 2^(mpr-1)-1; for example, mpr=16 gives
        // floor(32767·0.60725)=19897.
        if (mpr == 19)
            x0 = 0.607246;
        else
            x0 = 0.60725;
        x0 = Math.floor(((Math.pow(2.0, (double) mpr - 1.0)) - 1) * x0);

        // == Initialize the ROM FOR CORDIC ============================================================
        // Instantiate the table for cordic
        for (int i = 0; i <= mpr - 1; i++) {
            // Each table entry is atan(2^-i) as a fraction of a turn, scaled to 2^(apri+1)-1 units
            // per turn and floored, giving one entry for each of the mpr iterations.
            double da = Math.atan(1/Math.pow(2,i)) * (0.5/Math.PI);
            double scaled = (Math.pow(2.0,(double) apri + 1) - 1.0) * da;
            double scaled_int = Math.floor(scaled);
            rom_cordic[i] = scaled_int;
        }

        if (isDitheringEnabled()) {
            if (truncatePreDither == 0.0) truncatePreDither = 1.0;
            if (truncatePostDither == 0) truncatePreDither = 1.0;
        } else {
            if (truncate == 0.0) truncate = 1.0;
        }

        // == Initialize the Dither Sequence ===========================================================
        int ditherSequence[] = generateDitherSeq(dpr);

        for (int i = 0; i < N; i++) {
            // == get the correct address ==================================================================
            if (dither) {
                if (apr < aprid) {
                    addr = (long) (phi_acc * (long) Math.pow(2.0, aprid - apr));
                } else {
                    addr = (long) Math.floor(phi_acc / truncatePreDither);
                }
                addr = addr + (long) ditherSequence[i];
                if (addr < 0) {
                    addr += negate_addr;
                }
                addr = (long) (Math.floor(addr / truncatePostDither));
            } else if (apr == apri) {
                // When apr equals apri, truncate would be 1/2, so the accumulator is doubled
                // directly; for example, phi_acc=100 gives address 200.
                addr = (long) Math.floor(phi_acc * 2.0);
            } else {
                addr = ((long) Math.floor(phi_acc / truncate));
            }
            // Internal address '2 times' the required address for emulating full -pi to pi
            addr = addr % (2 * max_addr);

            phi_acc = (phi_acc + increment) % max_acc;

            // == generate a value using cordic's method =================================================
            double x = x0;
            double y = 0.0;
            // a is the angle within the quadrant; each iteration rotates (x, y) by ±atan(2^-k)
            // using floored divisions as shifts and moves a toward 0, leaving y near peak·sin and
            // x near peak·cos of that angle.
            double a = addr % half_max_addr;
            for (int k = 0; k < mpr; k++) {
                double dx = Math.floor(x / Math.pow(2.0, (double) k));
                double dy = Math.floor(y / Math.pow(2.0, (double) k));
                if (a >= 0.0) {
                    x = x - dy;
                    y = y + dx;
                    a = a -  rom_cordic[k];
                } else {
                    x = x + dy;
                    y = y - dx;
                    a = a + rom_cordic[k];
                }
            }

            // == handle quadrant shift ==================================================================
            if (addr <= half_max_addr - 1) {
                data_sin_temp[i] = (long) y;
            } else if ((addr <= max_addr - 1) && (addr > half_max_addr - 1)) {
                data_sin_temp[i] = (long) x;
            } else if ((addr <= 3 * half_max_addr - 1) && (addr > max_addr - 1)) {
                data_sin_temp[i] = (long) -y;
            } else {
                data_sin_temp[i] = (long) -x;
            }
        }
        return data_sin_temp;
    }

    /**
     * Generate an sin wave based on the gui parameters using the trig architecture.
     *
     * @return An sin wave.
     */
    public long [] generateWaveTrig() {
        double phi_acc = 0;
        long addr = 0L;
        double max_acc = Math.pow(2.0, apr);
        int aprid = apri + 5;
        double truncatePreDither = Math.pow(2.0, apr - aprid);
        long truncatePostDither = (long) Math.pow(2.0, aprid - apri);
        double truncate = Math.pow(2.0, apr - apri);
        long negate_addr = 1L << aprid;
        double max_val = (1L << mpr - 1) - 1;
        // The apri-bit address is split into a high part of floor(apri/2) bits and a low part of
        // ceil(apri/2) bits; for example, apri=11 gives 32 high and 64 low values.
        long max_addr_lsb = (long) Math.pow(2.0, Math.ceil((double) apri / 2));
        long max_addr_msb = (long) Math.pow(2.0, Math.floor((double) apri / 2));
        long data_sin_temp[] = new long[N];
        long addr_lsb, addr_msb;

        if (isDitheringEnabled()) {
            if (truncatePreDither == 0.0) truncatePreDither = 1.0;
            if (truncatePostDither == 0) truncatePreDither = 1.0;
        } else {
            if (truncate == 0.0) truncate = 1.0;
        }

        int ditherSequence[] = generateDitherSeq(dpr);

        for (int i = 0; i < N; i++) {
            // Get the address
            if (dither) {
                if (apr < aprid) {
                    addr = (long) (phi_acc * (long) Math.pow(2.0, aprid - apr));
                } else {
                    addr = (long) Math.floor(phi_acc / truncatePreDither);
                }
                addr = addr + ditherSequence[i];
                if (addr < 0) {
                    addr += negate_addr;
                }
                addr = addr / truncatePostDither;
            } else {
                addr = (long) Math.floor(phi_acc / truncate);
            }

            // With apri=11, address 1000 splits into lsb 40 and msb 15, since 15·64+40=1000.
            addr_lsb = addr % (long) Math.pow(2.0, Math.ceil((double) apri / 2));
            addr_msb = ((long) (Math.floor(addr / Math.pow(2.0, Math.ceil((double) apri / 2)))) % max_addr_msb);

            phi_acc += increment;
            phi_acc %= max_acc;

            // This applies sin(A+B) = sin A cos B + cos A sin B, with coarse angle
            // A=2π·msb/2^floor(apri/2) and fine angle B=2π·lsb/2^apri; each factor is rounded to
            // the peak, so each product is about the peak squared.
            long data_temp_a = Math.round(max_val *
                    Math.sin(2 * Math.PI * (addr_msb) /
                            (max_addr_msb))) *
                    Math.round(max_val *
                            Math.cos(2 * Math.PI * (addr_lsb) /
                                    (max_addr_msb * max_addr_lsb)));

            long data_temp_b = Math.round(max_val *
                    Math.cos(2 * Math.PI * (addr_msb) /
                            (max_addr_msb))) *
                    Math.round(max_val *
                            Math.sin(2 * Math.PI * (addr_lsb) /
                                    (max_addr_msb * max_addr_lsb)));

            long data_temp_res = data_temp_a + data_temp_b;

            // Dividing by the peak once brings the sum back to output scale, and floor rounds
            // negative results toward negative infinity.
            data_sin_temp[i] = (long) Math.floor(data_temp_res / max_val);

        }
        return data_sin_temp;
    }


    /**
     * Generate a pRN dither sequence
     *
     * @param dpr Size of dither parameter.
     *
     * @return dithSeq Integer array of the dither sequence
     */
    protected static int [] generateDitherSeq(int dpr) {
        // The array holds 20 entries beyond N, and the generators read only the first N.
        int dithSeq[] = new int[N+20];
        // The register is 16 bits with a fixed seed, so every call returns the same sequence for a
        // given dpr.
        int new_lsb, reg[] = {1, 0, 1, 1, 1, 0, 1, 1, 0, 1, 0, 1, 1, 0, 0, 1};

        for (int i = 0; i < N+20; i++) {
            dithSeq[i] = 0;

            // The top dpr bits, reg[16-dpr] up to reg[15], form an unsigned value with reg[15] as
            // its most significant bit; dpr above 16 indexes below 0 and throws, and dpr of 0
            // yields all zeros.
            for (int j = 0; j <= dpr - 1; j++) {
                dithSeq[i] += (reg[16 - dpr + j] << j);
            }

            // A set reg[15] makes the value negative: subtracting 2^dpr−1 maps 2^(dpr-1)..2^dpr−1
            // onto −(2^(dpr-1)−1)..0, so with dpr=4 a raw 13 becomes −2 and the range is −7..7.
            if (reg[15] == 1) {
                dithSeq[i] -= (reg[15] << dpr) - 1;
            }

            // The feedback bit from positions 15, 14, 12 and 3 enters at reg[0] while every other
            // bit moves one place up.
            new_lsb = reg[15] ^ reg[14] ^ reg[12] ^ reg[3];
            for (int j = 15; j > 0; j--) {
                reg[j] = reg[j - 1];
            }
            reg[0] = new_lsb;
        }
        return dithSeq;
    }

    /**
     * The default label shares the TRIG case, and a null arch throws NullPointerException before
     * any case is chosen.
     */
    public long [] generateWave() {
        switch (arch) {
            case SMALL_ROM: return generateWaveSmallRom();
            case LARGE_ROM: return generateWaveLargeRom();
            case CORDIC: return generateWaveCordic();
            default:
            case TRIG: return generateWaveTrig();
        }
    }
}
