package com.torrazo.utilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Manage memory and time consumption for performance measurement.</p>
 * <p>Example:</p>
 * <pre>
 * {@code
 *
 * AltProfile.clearAll();
 * for (int trial = 1; trial <= 10; trial++) {
 *       AltProfile p = AltProfile.create("reading a file", false);
 *       read a file
 *       p.sample();
 * }
 * AltProfile.printBin("reading a file");
 * }
 * </pre>
 */
public class AltProfile {
    /**
     * Create a profile object that is not part of any bin.
     *
     * @param collectHeap
     *            true to record the heap space used at each measurement.
     * @return the new profile
     */
    public static AltProfile create(boolean collectHeap) {
        return new AltProfile(null, collectHeap);
    }

    /**
     * Create a profile object that is part of a bin.
     *
     * @param binName
     *            name of the bin to which this profile belongs. Under normal
     *            use, a caller would wrap a use of a profile in a loop or in a form or in a unit-test method.
     *            So, that same object would be repeatedly sampled and thus put itself into
     *            the bin that was named on creation of the object.
     * @param collectHeap
     *            true to record the heap space used at each measurement.
     * @return the new profile
     */
    public static AltProfile create(String binName, boolean collectHeap) {
        return new AltProfile(binName, collectHeap);
    }

    /**
     * Shared by all binned profiles, created on first use and dropped by clearAll. getBinAverage,
     * getBinMinimum, getBinMaximum and printBin read it directly, so they need a binned profile
     * created since the last clearAll.
     */
    private static AltProfileBins profileBins = null;

    private boolean collectHeap;

    private String binName;

    /**
     * Wipe out all existing bins.
     */
    static public void clearAll() {
        profileBins = null;
    }

    private static AltProfileBins getProfileBins() {
        if (profileBins == null) {
            profileBins = new AltProfileBins();
        }
        return profileBins;
    }

    private AltProfile(String binName, boolean collectHeap) {
        this.collectHeap = collectHeap;
        samples = null;
        // The first mark is taken at construction, so the first sample measures from creation.
        mark = get1Sample();
        this.binName = binName;

        // Profiles whose bin name fails aintBlank are not registered in any bin.
        if (AltString.aintBlank(this.binName)) {
            getProfileBins().addToBin(this.binName, this);
        }
    }

    /**
     * Record the time and heap usage differences between now and the
     * previous invocation of this method.
     *
     * @return The nanoseconds elapsed between now and the time this
     *         method was last performed or, for the first invocation, the time
     *         the profile was created.
     */
    public long sample() {
        return sample(null);
    }

    /**
     * Record the time and heap usage differences between now and the
     * previous invocation of this method.
     * @param columnName  name for this measurement
     *
     * @return The nanoseconds elapsed between now and the time this
     *         method was last performed or, for the first invocation, the time
     *         the profile was created.
     */
    public long sample(String columnName) {
        // now is read before the bookkeeping and heap measurement, and the new mark after them, so
        // that work falls in neither interval. Example: last mark 1000, now 5000, new mark 5300
        // gives a sample of 4000 ns, and the next interval starts at 5300.
        long now = System.nanoTime();

        if (samples == null) {
            samples = new ArrayList<AltProfileSample>();
        }

        if (AltString.aintBlank(this.binName)) {
            List<String> columnHeadings = getProfileBins().binColumnHeadings.get(this.binName);
            if (columnHeadings == null) {
                columnHeadings = new ArrayList<String>();
                getProfileBins().binColumnHeadings.put(this.binName, columnHeadings);
            }

            // Headings are positional per bin: the Nth sample of every profile in the bin fills
            // column N, and the last name given for a column wins. Example: with one heading and
            // sampleIndex 3, nulls are appended at 1 to 3 before index 3 is set.
            int sampleIndex = samples.size();
            int headingCount = columnHeadings.size();
            for (int i = headingCount; i <= sampleIndex; i++) {
                columnHeadings.add(null);
            }
            columnHeadings.set(sampleIndex, columnName);
        }

        AltProfileSample lastMark = mark;
        AltProfileSample thisMark = get1Sample();

        AltProfileSample sample = new AltProfileSample();
        // Stays 0 when collectHeap is false, since neither mark records bytes.
        sample.bytes = thisMark.bytes - lastMark.bytes;
        sample.nanoseconds = now - lastMark.nanoseconds;
        samples.add(sample);

        mark = thisMark;

        return sample.nanoseconds;
    }

    private AltProfileSample get1Sample() {
        AltProfileSample sample = new AltProfileSample();
        if (collectHeap) {
            sample.bytes = AltSystem.getUsedMemory(true);
        }
        sample.nanoseconds = System.nanoTime();
        return sample;
    }

    /**
     * Measurement taken at one point in time.
     */
    static public class AltProfileSample {
        private long nanoseconds;
        private long bytes;

        public AltProfileSample() {
            nanoseconds = 0;
            bytes = 0;
        }

        /**
         * @return the nanoseconds
         */
        public long getNanoseconds() {
            return nanoseconds;
        }

        public double getSeconds() {
            return (double) nanoseconds / 1e9;
        }

        /**
         * @param nanoseconds
         *            the nanoseconds to set
         */
        public void setNanoseconds(long nanoseconds) {
            this.nanoseconds = nanoseconds;
        }

        /**
         * @return the bytes
         */
        public long getBytes() {
            return bytes;
        }

        /**
         * @param bytes
         *            the bytes to set
         */
        public void setBytes(long bytes) {
            this.bytes = bytes;
        }
    }

    private AltProfileSample mark;
    private List<AltProfileSample> samples;

    /**
     * @return the samples
     */
    public List<AltProfileSample> getSamples() {
        return samples;
    }

    static private enum EStatType {
        EBinAverage, EBinMinimum, EBinMaximum,
    }

    static private class AltProfileBins {
        private Map<String, List<AltProfile>> bins;
        private Map<String, List<String>> binColumnHeadings;

        public AltProfileBins() {
        }

        public void addToBin(String binName, AltProfile profile) {
            if (bins == null) {
                bins = new LinkedHashMap<String, List<AltProfile>>();
            }

            if (binColumnHeadings == null) {
                binColumnHeadings = new LinkedHashMap<String, List<String>>();
            }

            List<AltProfile> bin = bins.get(binName);
            if (bin == null) {
                bin = new ArrayList<AltProfile>();
                bins.put(binName, bin);
            }
            bin.add(profile);
        }

        public List<String> getBinNames() {
            List<String> result = new ArrayList<String>();

            if (bins != null) {
                result.addAll(bins.keySet());
            }

            return result;
        }

        /**
         * Combines the bin's profiles column by column, with the Nth samples of all profiles
         * forming column N. Reads the shared profileBins, not this instance, and needs every
         * profile in the bin to have sampled at least once. Returns a profile with null samples
         * when the bin is unknown.
         */
        public AltProfile getBinStats(String binName, EStatType type) {
            // Not binned and without heap collection, so creating it adds nothing to any bin.
            AltProfile result = new AltProfile(null, false);
            List<AltProfileSample> statSamples = null;

            List<AltProfile> profiles = profileBins.bins.get(binName);

            if (profiles != null) {
                statSamples = new ArrayList<AltProfileSample>();

                for (AltProfile profile : profiles) {
                    // collectHeap ends up as that of the last profile in the bin.
                    result.collectHeap = profile.collectHeap;

                    int sampleCount = profile.samples.size();
                    for (int i = 0; i < sampleCount; i++) {
                        AltProfileSample aSample = profile.samples.get(i);

                        boolean firstSample = false;
                        if (i >= statSamples.size()) {
                            firstSample = true;
                            statSamples.add(new AltProfileSample());
                        }
                        AltProfileSample runningSample = statSamples.get(i);

                        switch (type) {
                            case EBinAverage:
                                runningSample.bytes += aSample.bytes;
                                runningSample.nanoseconds += aSample.nanoseconds;
                                break;

                            case EBinMinimum:
                                if (firstSample) {
                                    runningSample.bytes = aSample.bytes;
                                    runningSample.nanoseconds = aSample.nanoseconds;
                                } else {
                                    runningSample.bytes = Math.min(runningSample.bytes, aSample.bytes);
                                    runningSample.nanoseconds = Math.min(runningSample.nanoseconds,
                                        aSample.nanoseconds);
                                }
                                break;

                            case EBinMaximum:
                                // The maximum starts from a zeroed sample, so a column whose byte
                                // deltas are all negative reports 0.
                                runningSample.bytes = Math.max(runningSample.bytes, aSample.bytes);
                                runningSample.nanoseconds = Math.max(runningSample.nanoseconds, aSample.nanoseconds);
                                break;
                        }
                    }
                }
                // Each column's sum is divided by the number of profiles in the bin, whether or
                // not every profile reached that column. Integer division truncates, so 7 ns over
                // 2 profiles gives 3.
                if (type == EStatType.EBinAverage) {
                    int profileCount = profiles.size();
                    for (AltProfileSample statSample : statSamples) {
                        statSample.nanoseconds /= profileCount;
                        statSample.bytes /= profileCount; // may truncate significant digits
                    }
                }
            }

            result.samples = statSamples;

            return result;
        }
    }

    static public List<String> getBinNames() {
        return getProfileBins().getBinNames();
    }

    static public AltProfile getBinAverage(String binName) {
        return profileBins.getBinStats(binName, EStatType.EBinAverage);
    }

    static public AltProfile getBinMinimum(String binName) {
        return profileBins.getBinStats(binName, EStatType.EBinMinimum);
    }

    static public AltProfile getBinMaximum(String binName) {
        return profileBins.getBinStats(binName, EStatType.EBinMaximum);
    }

    static public void printBin(String binName) {
        List<AltProfile> profiles = profileBins.bins.get(binName);

        AltSystem.printf("profile bin for \"%s\"\n", binName);

        if (profiles == null) {
            AltSystem.printf("(No profiles for \"%s\"\n", binName);
            return;
        }

        // Widths match the row formats: 10 plus " | " equals the 13 characters of "%8dmS | ", and
        // 27 plus " | " equals the 30-character heap cell.
        int width = 10;
        // The first profile alone decides whether the heap cell width is used.
        if (profiles.size() > 0 && profiles.get(0).collectHeap) {
            width += 17;
        }

        List<String> columnHeadings = profileBins.binColumnHeadings.get(binName);

        // Needs at least one sample in the bin, since a bin's heading list is created only by
        // sample().
        int columnCount = columnHeadings.size();

        printBar(columnCount, width);

        AltSystem.printf("       ");
        for (String h : columnHeadings) {
            AltSystem.printf("%" + width + "s | ", Utilities.nonNull(h));
        }
        AltSystem.printf("\n");
        printBar(columnCount, width);

        for (int i = 0; i < profiles.size(); i++) {
            AltProfile profile = profiles.get(i);
            printRowOfSamples(i + "", profile);
        }

        printBar(columnCount, width);

        AltProfile avgs = getBinAverage(binName);
        AltProfile mins = getBinMinimum(binName);
        AltProfile maxs = getBinMaximum(binName);

        printRowOfSamples("avg", avgs);
        printRowOfSamples("min", mins);
        printRowOfSamples("max", maxs);

        printBar(columnCount, width);
    }

    static private void printBar(int columnCount, int width) {
        AltSystem.printf("------");
        String columnBar = AltString.repeat(width, "-") + "--+";
        for (int i = 0; i < columnCount; i++) {
            AltSystem.printf("%s", columnBar);
        }
        AltSystem.printf("\n");
    }

    private static void printRowOfSamples(String i, AltProfile profile) {
        AltSystem.printf("[%4s] ", i);
        for (AltProfileSample aSample : profile.samples) {
            // Integer division truncates, so 1,999,999 ns prints as 1 mS.
            long milliseconds = aSample.getNanoseconds() / 1000000;
            if (profile.collectHeap) {
                AltSystem.printf("%8dmS/%10d bytes | ", milliseconds, aSample.getBytes());
            } else {
                AltSystem.printf("%8dmS | ", milliseconds);
            }
        }
        AltSystem.printf("\n");
    }
}
