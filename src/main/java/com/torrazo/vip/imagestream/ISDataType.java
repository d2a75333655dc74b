/*
 * Models the format of an image stream: bits per sample, frame width and height, scan type,
 * optional banding, and a channel layout given by a frame description such as "[R:G:B]" or
 * "[Y,Cb:Cr]". Every public constructor ends in initialise, which checks the numeric arguments,
 * stores them and then parses the frame description recursively into a name table and two channel
 * counts. Sizes and scan type are Bindables, so a type can carry unbound variable names instead of
 * numbers, and isFullyBound reports whether all four are bound. toString writes the type back in
 * the same comma-separated layout the string constructor reads. Static helpers parse a
 * description, or build a placeholder one, without a full type.
 */
package com.torrazo.vip.imagestream;

import com.torrazo.vip.util.Bindable;

import java.util.regex.Pattern;

public class ISDataType
{

    /**
     * Bits per sample, width, height and scan type; each may be a bound value or an unbound
     * variable, and only a bound bps is range-checked.
     */
    private Bindable<Integer> bps;
    private Bindable<Integer> width;
    private Bindable<Integer> height;
    private Bindable<Boolean> isInterlaced;

    //bandwidth and spare are ignored if isBanded = false
    private boolean isBanded;
    private int bandWidth;
    private int bandSpare;

    /**
     * Dimensions of the parsed description. channelsInParallel is the largest slot index holding a
     * real name in any group, plus one; channelsInSequence is the number of comma-separated
     * groups. Both start at zero and parsing only raises them.
     */
    private int channelsInParallel;
    private int channelsInSequence;


    //channel names indexed by [position in sequence][position in parallel]; null where no channel is given
    private String frameDesc[][];

    /**
     * Both sizes of the frameDesc table, so a description may hold at most 10 comma groups and 10
     * slots per group.
     */
    public static final int MAX_PARALLEL = 10;
    public static final int MAX_SEQUENTIAL = 10;

    /**
     * Accepts names made of ASCII letters and digits with at most one '+', and rejects the bare
     * name "x", which the parser reserves for an empty slot. For example "Y+C" passes while
     * "A+B+C" and "R-G" fail; an empty name passes because the loop never runs.
     */
    public static boolean isValidChannelName(String name){
        boolean result = true;
        if (name.equals("x"))
            result= false;
        int pluses_seen = 0;
        for(int i=0; i < name.length(); i++){
            char ch = name.charAt(i);
            if (!( (ch >= 'A') && (ch <= 'Z') ||
                   (ch >= 'a') && (ch <= 'z') ||
                   (ch >= '0') && (ch <= '9')))
            {
               if (ch == '+'){
                   pluses_seen++;
               }else{
                   result= false;
               }
            }
            if (pluses_seen> 1) result=false;
        }
        return result;
    }

    /**
     * Like indexOf, but returns the string length instead of -1 when target is absent.
     * substring(0, pos) then takes the whole string, and pos != length tells callers whether
     * anything follows the separator.
     */
    private static int stlIndexOf(String s, String target) {
        int pos = s.indexOf(target);
        return (pos < 0)? s.length() : pos;
    }

    /**
     * Parses one comma group, one colon-separated name per recursive call: nChsDone is the slot
     * within group whichParallel, the text before the first colon goes into that slot, and the
     * rest of the group goes to the next call. Tracing "R:G:B" in group 0 stores R, G and B in
     * slots 0 to 2 and raises channelsInParallel to 3.
     */
    private void initParallelFromSubstring(int whichParallel, int nChsDone, String parSection) {
        assert parSection.length() > 0;

        int firstColon = stlIndexOf(parSection, ":");

        String chName = parSection.substring(0, firstColon);
        // An "x" leaves its slot null and does not widen channelsInParallel. In "R:x" only R
        // counts, giving width 1, while "x:G" still gives 2 because G sits in slot 1.
        if (!chName.equals("x")) {
            assert isValidChannelName(chName);
            frameDesc[whichParallel][nChsDone] = chName;
            if (nChsDone + 1 > channelsInParallel)
                channelsInParallel = nChsDone + 1;
        }
        // The group counts toward the sequence even when every slot in it is "x".
        if (whichParallel + 1 > channelsInSequence)
            channelsInSequence = whichParallel + 1;

        // Recursion stops once no colon is left. A trailing colon, as in "R:", passes an empty
        // remainder on to the next call, where the length assertion applies.
        if (firstColon != parSection.length()) {
            String remainder = parSection.substring(firstColon + 1);
            initParallelFromSubstring(whichParallel, nChsDone + 1, remainder);
        }
    }

    /**
     * Strips the brackets and parses the inside into a fresh 10 by 10 table. The two counts are
     * not reset here, so they must already be zero, as initialise and the private constructor
     * ensure.
     */
    private void initFromFrameDescString(String frameDescription) {
        String validFrameDescriptions = "\\[[^\\[\\]]+\\]";
        //Regular expression to match frame descriptions:
        // "\[                      the open square bracket
        // [^\[\]]+   any characters except square brackets, one or more times
        // \]"                      the closing square bracket
        assert Pattern.matches(validFrameDescriptions, frameDescription);

        //removing the square brackets
        frameDescription = frameDescription.substring(1, frameDescription.length() - 1);
        //assuming MAX_PARALLEL, MAX_SEQUENTIAL dimensions are enough
        frameDesc = new String[MAX_PARALLEL][MAX_SEQUENTIAL];
        initFromFrameDescString(0, frameDescription);
    }

    /**
     * Splits the bracket-free description at commas, one group per recursive call, and passes
     * nParallelDone as that group's sequence index. "Y,Cb:Cr" gives group 0 = "Y" and group 1 =
     * "Cb:Cr", ending with 2 in sequence and 2 in parallel.
     */
    private void initFromFrameDescString(int nParallelDone, String frameDescription) {
        assert frameDescription.length() > 0;

        int firstComma = stlIndexOf(frameDescription, ",");
        String parSection = frameDescription.substring(0, firstComma);

        initParallelFromSubstring(nParallelDone, 0, parSection);

        if (firstComma != frameDescription.length()) {
            String remainderSection = frameDescription.substring(firstComma + 1);
            initFromFrameDescString(nParallelDone + 1, remainderSection);
        }
    }

    /**
     * Shared tail of every public constructor. Arguments are checked before any field is written,
     * so a rejected type throws IllegalArgumentException with nothing stored. Band width and spare
     * are checked even when isBanded is false, and an unbound bps passes because its value is not
     * known yet.
     */
    private void initialise(String frameDesc, Bindable<Integer> bps, Bindable<Integer> width, Bindable<Integer> height,
            Bindable<Boolean> isInterlaced, boolean isBanded, int bandWidth, int bandSpare) {

        if (bps.isBound() && bps.getValue() < 1)
            throw new IllegalArgumentException("BPS of ISDataType must be >= 1");

        if (bandWidth < 0)
            throw new IllegalArgumentException("Band width of ISDataType must be >= 0");

        if (bandSpare < 0)
            throw new IllegalArgumentException("Band spare of ISDataType must be >= 0");

        this.bps = bps;
        this.width = width;
        this.height = height;
        this.isInterlaced = isInterlaced;

        this.isBanded = isBanded;
        this.bandWidth = bandWidth;
        this.bandSpare = bandSpare;

        channelsInParallel = 0; //these are initialised by initFromFrameDescString
        channelsInSequence = 0;

        // Parsing runs last, after the counts are zeroed, because it only ever raises them.
        initFromFrameDescString(frameDesc);
    }

    private ISDataType() { //just used to access the frame parsing functionality
    }

    /** Parses the given frame description and returns the number of sequential channels */
    public static int getChannelsInSequenceFrom(String frameDescription) {
        // The temporary object has no sizes or bps; only the parse and the count getters are used
        // on it.
        ISDataType tmp = new ISDataType();
        tmp.initFromFrameDescString(frameDescription);
        return tmp.getChannelsInSequence();
    }

    /** Parses the given frame description and returns the number of parallel channels */
    public static int getChannelsInParallelFrom(String frameDescription) {
        ISDataType tmp = new ISDataType();
        tmp.initFromFrameDescString(frameDescription);
        return tmp.getChannelsInParallel();
    }

    //Convenience start: allows the user to build an ISDataType with a single string
    //string format is <bps>,<frame desc>,<width>x<height><i/p/u>
    //EG: 8bps,[R:G:B],640x480p (RGB 24-bit progressive scan VGA)

    public ISDataType(String description) {
        //take in all the constructor arguments in a single string
        //and set the internal variables appropriately.

        int delim = stlIndexOf(description, "bps,"); //get the bps
        assert delim != description.length(); //NB this does not safeguard against bps=bpsqrs
        // Tracing "8bps,[R:G:B],640x480p": bps comes from "8", and everything up to the first
        // comma (index 4) is dropped. The frame description is then cut through its "]" to give
        // "[R:G:B]". The rest, "640x480p", is split at the first "x" into width "640" and "480p",
        // and height is "480", with the last character choosing the scan type.
        Bindable<Integer> bps = Bindable.parseBindableInteger(description.substring(0, delim));
        delim = stlIndexOf(description, ",");
        description = description.substring(delim + 1);
        // Searching for "]," rather than "]" keeps the closing bracket with the frame description
        // and skips the comma after it. That is why the cut uses delim + 1 and the remainder
        // starts at delim + 2.
        delim = stlIndexOf(description, "],");
        assert delim != description.length();
        String frameDesc = description.substring(0, delim + 1);
        description = description.substring(delim + 2);
        // Only the first lowercase "x" separates width from height, so the width text must not
        // contain one.
        delim = stlIndexOf(description, "x");
        assert delim != description.length();
        Bindable<Integer> width = Bindable.parseBindableInteger(description.substring(0, delim));
        // From here description holds the height plus one trailing scan letter. If it is empty,
        // Math.max keeps the end index at zero rather than negative.
        description = description.substring(delim + 1);
        //the height is everything except the trailing i/p/u
        Bindable<Integer> height = Bindable.parseBindableInteger(
                description.substring(0, Math.max(description.length() - 1, 0)));
        assert description.endsWith("i") || description.endsWith("p") || description.endsWith("u");
        Bindable<Boolean> isInterlaced;
        // A trailing "i" binds interlaced to true and "p" binds it to false. Any other ending,
        // expected to be "u", leaves the scan type as an unbound variable named "u".
        if (description.endsWith("i"))
            isInterlaced = Bindable.newInstance(true);
        else if (description.endsWith("p"))
            isInterlaced = Bindable.newInstance(false);
        else
            isInterlaced = new Bindable<Boolean>("u");
        // Nothing may follow the scan letter. The string form has no band fields, so the type is
        // built with isBanded false and zero band sizes.
        assert stlIndexOf(description, ",") == description.length(); //should be no more commas
        //everything should pass by this point, so go ahead and construct ourselves

        initialise(frameDesc, bps, width, height, isInterlaced, false, 0, 0);
    }

    //Convenience end

    public ISDataType(String frameDesc, Bindable<Integer> bps, Bindable<Integer> width, Bindable<Integer> height,
            Bindable<Boolean> isInterlaced, boolean isBanded, int bandWidth, int bandSpare) {

        //normal constructor, takes the frame description plus Bindables
        initialise(frameDesc, bps, width, height, isInterlaced, isBanded, bandWidth, bandSpare);
    }

    /**
     * Wraps each plain value as a bound Bindable before delegating, so a type built only from
     * numbers is fully bound.
     */
    public ISDataType(String frameDesc, int bps, int width, int height, boolean isInterlaced, boolean isBanded,
            int bandWidth, int bandSpare) {
        //wrap the plain values in Bindables

        this(frameDesc, Bindable.newInstance(bps), Bindable.newInstance(width), Bindable.newInstance(height), Bindable
                .newInstance(isInterlaced), isBanded, bandWidth, bandSpare);
    }

    //Non-banded constructor chain:

    public ISDataType(String frameDesc, int bps, int width, int height, boolean isInterlaced) {
        this(frameDesc, bps, width, height, isInterlaced, false, 0, 0);
    }

    /**
     * The remaining overloads mix plain and Bindable arguments. Each wraps its plain values with
     * Bindable.newInstance and fixes banding off, with zero band sizes.
     */
    public ISDataType(String frameDesc, int bps, int width, int height, Bindable<Boolean> isInterlaced) {
        this(frameDesc, Bindable.newInstance(bps), Bindable.newInstance(width), Bindable.newInstance(height),
                isInterlaced, false, 0, 0);
    }

    public ISDataType(String frameDesc, int bps, Bindable<Integer> width, Bindable<Integer> height, boolean isInterlaced) {
        this(frameDesc, Bindable.newInstance(bps), width, height, Bindable.newInstance(isInterlaced), false, 0, 0);
    }

    public ISDataType(String frameDesc, int bps, Bindable<Integer> width, Bindable<Integer> height,
            Bindable<Boolean> isInterlaced) {
        this(frameDesc, Bindable.newInstance(bps), width, height, isInterlaced, false, 0, 0);
    }

    //Convenience accessor functions

    public int getBandSpare() {
        return bandSpare;
    }

    public int getBandWidth() {
        return bandWidth;
    }

    public Bindable<Integer> getBps() {
        return bps;
    }

    public int getChannelsInParallel() {
        return channelsInParallel;
    }

    public int getChannelsInSequence() {
        return channelsInSequence;
    }

    public Bindable<Integer> getHeight() {
        return height;
    }

    public boolean isBanded() {
        return isBanded;
    }

    public Bindable<Boolean> isInterlaced() {
        return isInterlaced;
    }

    public Bindable<Integer> getWidth() {
        return width;
    }

    /**
     * Rows are sequence groups and columns are slots within a group. The result is null for an "x"
     * slot or any slot the description did not reach, and an index of 10 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getChannelNameFromFrameDesc(int posInSeq, int posInPar) {
        return frameDesc[posInSeq][posInPar];
    }

    @Override
    public String toString() {

        StringBuffer rval = new StringBuffer();

        rval.append(bps).append("bps,");

        rval.append("[");
        // Each group is padded to channelsInParallel slots, with "x" for empty ones, so the output
        // is rectangular even when the input was not. "[R,G:B]" parses to 2 groups of width 2 and
        // prints as "[R:x,G:B]".
        for (int seq = 0; seq < channelsInSequence; seq++) {
            if (seq != 0)
                rval.append(",");
            for (int par = 0; par < channelsInParallel; par++) {
                if (par != 0)
                    rval.append(":");
                if (frameDesc[seq][par] != null)
                    rval.append(frameDesc[seq][par]);
                else
                    rval.append("x");
            }
        }
        rval.append("]");
        // An unbound scan type prints its variable name in place of i or p.
        rval.append("," +
                width +
                "x" +
                height +
                (isInterlaced.isBound() ? (isInterlaced.getValue() ? 'i' : 'p') : isInterlaced.getVariableName()));
        // A banded type adds ",<bandWidth>b<bandSpare>", a field the string constructor does not
        // read.
        if (isBanded)
            rval.append("," + bandWidth + "b" + bandSpare);
        return rval.toString();
    }

    /**
     * Band width and spare are plain ints, so only the four Bindable fields decide whether the
     * type still has free variables.
     */
    public boolean isFullyBound() {
        return (bps.isBound() && width.isBound() && height.isBound() && isInterlaced.isBound());

    }

    //Static frame description building functionality

    public static final Integer[] SUPPORTED_CHANNELS_IN_SEQ = {1, 2, 3, 4};
    public static final Integer[] SUPPORTED_CHANNELS_IN_PAR = {1, 2, 3, 4};

    //we want to generate a string like:
    //[{a}:{b}:{c}:{d},{e}:{f}:{g}:{h},{i}:{j}:{k}:{l},{m}:{n}:{o}:{p}]
    public static String makeFrameDescriptionString(int channelsInSeq, int channelsInPar) {
        // Builds a placeholder description with channelsInSeq groups of channelsInPar names each,
        // taken in order from {a} to {p}; for 2 and 3 the result is "[{a}:{b}:{c},{d}:{e}:{f}]".
        // The pool holds 4 × 4 = 16 names, so the product of the two counts must be at most 16.
        char planeLetter = 'a';

        //preallocate all layer names
        String[] layerNames = new String[SUPPORTED_CHANNELS_IN_PAR.length * SUPPORTED_CHANNELS_IN_SEQ.length];
        for (int i = 0; i < layerNames.length; i++) {
            StringBuffer oneLayerName = new StringBuffer();
            oneLayerName.append('{');
            oneLayerName.append(planeLetter);
            oneLayerName.append('}');
            String layerName = oneLayerName.toString();
            layerNames[i] = layerName;
            planeLetter++;
        }

        //construct the frame desc from these
        StringBuffer frameDescription = new StringBuffer("[");
        int layerNameCount = 0; //index into layerNames
        // layerNameCount carries on across groups, so no name repeats between groups.
        for (int i = 0; i < channelsInSeq; i++) {
            frameDescription.append(layerNames[layerNameCount++]);
            for (int j = 1; j < channelsInPar; j++) {
                frameDescription.append(":" + layerNames[layerNameCount++]);
            }
            if (i < channelsInSeq - 1)
                frameDescription.append(",");
        }
        frameDescription.append("]");

        return frameDescription.toString();
    }

    /**
     * Runs the string constructor on the example from the convenience comment and prints the
     * result of toString.
     */
    public static void main(String args[]) throws Exception {
        ISDataType test = new ISDataType("8bps,[R:G:B],640x480p");
        System.out.println(test);
    }

}
