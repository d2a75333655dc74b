/*
 * Holds a mutable configuration for a component with up to two input and two output interfaces:
 * symbol width, interface counts, packet routing, optional FIFOs and per-interface color-plane
 * layout and symbol-name patterns. Input-side values live in one set of per-interface arrays and
 * output-side values in another, and InterfaceSide selects which set a getter or setter reads.
 * Each setter stores the new value and returns whether it differed from the stored one.
 * validatePattern checks one pattern's names against the expected symbol count and the input
 * patterns. validate runs it on every active interface and caches a pass flag per side, and
 * getRearrangedPattern maps output names to positions across the concatenated input patterns.
 */
package com.torrazo.vip.cps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CPSParams {

    /**
     * Selects the input-side or output-side arrays in the per-interface accessors; any value other
     * than INPUT is treated as OUTPUT.
     */
    static public enum InterfaceSide {
        INPUT,
        OUTPUT
    }

    /**
     * Fixes the length of every per-interface array, so an interfaceId must be in 0..1 or array
     * access throws.
     */
    public final static int MAX_NUM_INPUTS  = 2;
    public final static int MAX_NUM_OUTPUTS = 2;

    /**
     * Only the first numberOfInputs or numberOfOutputs entries take part in validation and
     * rearrangement; later array slots keep their values but are ignored there.
     */
    private int numberOfInputs;
    private int numberOfOutputs;

    private int bitsPerSymbol;
    private boolean userPacketPassthrough;

    /**
     * Indexed [input][output]; all entries start false, so no routing exists until
     * setPacketRouting enables it.
     */
    private boolean[][] packetRouting;
    private boolean[] hasInputFifo;
    private boolean[] hasOutputFifo;
    private int[] inputFifoSize;
    private int[] outputFifoSize;

    private int[] inputNumberOfColorPlanes;
    private int[] outputNumberOfColorPlanes;
    private boolean[] inputColorPlanesAreInParallel;
    private boolean[] outputColorPlanesAreInParallel;
    private int[] inputPixelsInParallel;
    private int[] outputPixelsInParallel;
    private boolean[] inputTwoPixelsPattern;
    private boolean[] outputTwoPixelsPattern;

    /**
     * One list of symbol names per interface, in the order the symbols appear on that interface.
     */
    private List<String>[] inputPattern;
    private List<String>[] outputPattern;
    /**
     * Results cached by validate(); both stay false until validate() has been called.
     */
    private boolean inputValidation;
    private boolean outputValidation;

    public CPSParams() {
        bitsPerSymbol = 8;
        numberOfInputs = 1;
        numberOfOutputs = 1;
        userPacketPassthrough = false;
        packetRouting = new boolean[MAX_NUM_INPUTS][MAX_NUM_OUTPUTS];
        hasInputFifo = new boolean[MAX_NUM_INPUTS];
        hasOutputFifo = new boolean[MAX_NUM_OUTPUTS];
        inputFifoSize = new int[MAX_NUM_INPUTS];
        outputFifoSize = new int[MAX_NUM_OUTPUTS];
        inputNumberOfColorPlanes = new int[MAX_NUM_INPUTS];
        outputNumberOfColorPlanes = new int[MAX_NUM_OUTPUTS];
        outputColorPlanesAreInParallel = new boolean[MAX_NUM_INPUTS];
        inputColorPlanesAreInParallel = new boolean[MAX_NUM_OUTPUTS];
        inputPixelsInParallel = new int[MAX_NUM_INPUTS];
        outputPixelsInParallel = new int[MAX_NUM_OUTPUTS];
        inputTwoPixelsPattern = new boolean[MAX_NUM_INPUTS];
        outputTwoPixelsPattern = new boolean[MAX_NUM_OUTPUTS];
        // Every pattern slot starts as an empty list, so validation and lookups on an unset
        // interface see zero names rather than null.
        inputPattern = new List[MAX_NUM_INPUTS];
        for (int i = 0; i < MAX_NUM_INPUTS; ++i)
            inputPattern[i] = new ArrayList<String>();
        outputPattern = new List[MAX_NUM_OUTPUTS];
        for (int i = 0; i < MAX_NUM_OUTPUTS; ++i)
            outputPattern[i] = new ArrayList<String>();
    }

    public int getBitsPerSymbol() {
        return bitsPerSymbol;
    }

    /**
     * Returning whether the value changed lets the caller skip follow-up work when the same value
     * is set again; the same pattern holds for every setter below.
     */
    public boolean setBitsPerSymbol(int bitsPerSymbol) {
        boolean changed = this.bitsPerSymbol != bitsPerSymbol;
        this.bitsPerSymbol = bitsPerSymbol;
        return changed;
    }

    public int getNumberOfInputs() {
        return numberOfInputs;
    }

    public boolean setNumberOfInputs(int numberOfInputs) {
        boolean changed = this.numberOfInputs != numberOfInputs;
        this.numberOfInputs = numberOfInputs;
        return changed;
    }

    public int getNumberOfOutputs() {
        return numberOfOutputs;
    }

    public boolean setNumberOfOutputs(int numberOfOutputs) {
        boolean changed = this.numberOfOutputs != numberOfOutputs;
        this.numberOfOutputs = numberOfOutputs;
        return changed;
    }

    public boolean getUserPacketPassthrough() {
        return userPacketPassthrough;
    }

    public boolean setUserPacketPassthrough(boolean userPacketPassthrough) {
        boolean changed = this.userPacketPassthrough != userPacketPassthrough;
        this.userPacketPassthrough = userPacketPassthrough;
        return changed;
    }

    /**
     * Tells whether packets from input inIfc are routed to output outIfc.
     */
    public boolean getPacketRouting(int inIfc, int outIfc) {
        return packetRouting[inIfc][outIfc];
    }

    public boolean setPacketRouting(int inIfc, int outIfc, boolean propagate) {
        boolean changed = packetRouting[inIfc][outIfc] != propagate;
        packetRouting[inIfc][outIfc] = propagate;
        return changed;
    }

    public boolean getHasFifo(InterfaceSide interfaceSide, int interfaceId) {
        boolean[] ifcHasFifo = (interfaceSide == InterfaceSide.INPUT) ? hasInputFifo : hasOutputFifo;
        return ifcHasFifo[interfaceId];
    }

    public boolean setHasFifo(InterfaceSide interfaceSide, int interfaceId, boolean  hasFifo) {
        boolean[] ifcHasFifo = (interfaceSide == InterfaceSide.INPUT) ? hasInputFifo : hasOutputFifo;
        boolean changed = ifcHasFifo[interfaceId] != hasFifo;
        ifcHasFifo[interfaceId] = hasFifo;
        return changed;
    }

    public int getFifoSize(InterfaceSide interfaceSide, int interfaceId) {
        return (interfaceSide == InterfaceSide.INPUT) ? inputFifoSize[interfaceId] : outputFifoSize[interfaceId];
    }

    public boolean setFifoSize(InterfaceSide interfaceSide, int interfaceId, int fifoSize) {
        int[] ifcFifoSize = (interfaceSide == InterfaceSide.INPUT) ? inputFifoSize : outputFifoSize;
        boolean changed = ifcFifoSize[interfaceId] != fifoSize;
        ifcFifoSize[interfaceId] = fifoSize;
        return changed;
    }

    public int getNumberOfColorPlanes(InterfaceSide interfaceSide, int interfaceId) {
        return (interfaceSide == InterfaceSide.INPUT) ? inputNumberOfColorPlanes[interfaceId] : outputNumberOfColorPlanes[interfaceId];
    }

    public boolean setNumberOfColorPlanes(InterfaceSide interfaceSide, int interfaceId, int numberOfColorPlanes) {
        int[] ifcNumberOfColorPlanes = (interfaceSide == InterfaceSide.INPUT) ? inputNumberOfColorPlanes : outputNumberOfColorPlanes;
        boolean changed = ifcNumberOfColorPlanes[interfaceId] != numberOfColorPlanes;
        ifcNumberOfColorPlanes[interfaceId] = numberOfColorPlanes;
        return changed;
    }

    public boolean getColorPlanesAreInParallel(InterfaceSide interfaceSide, int interfaceId) {
        return (interfaceSide == InterfaceSide.INPUT) ? inputColorPlanesAreInParallel[interfaceId] : outputColorPlanesAreInParallel[interfaceId];
    }

    public boolean setColorPlanesAreInParallel(InterfaceSide interfaceSide, int interfaceId, boolean colorPlanesAreInParallel) {
        boolean[] ifcColorPlanesAreInParallel = (interfaceSide == InterfaceSide.INPUT) ? inputColorPlanesAreInParallel : outputColorPlanesAreInParallel;
        boolean changed = ifcColorPlanesAreInParallel[interfaceId] != colorPlanesAreInParallel;
        ifcColorPlanesAreInParallel[interfaceId] = colorPlanesAreInParallel;
        return changed;
    }

    public int getPixelsInParallel(InterfaceSide interfaceSide, int interfaceId) {
        return (interfaceSide == InterfaceSide.INPUT) ? inputPixelsInParallel[interfaceId] : outputPixelsInParallel[interfaceId];
    }

    public boolean setPixelsInParallel(InterfaceSide interfaceSide, int interfaceId, int pixelsInParallel) {
        int[] ifcPixelsInParallel = (interfaceSide == InterfaceSide.INPUT) ? inputPixelsInParallel : outputPixelsInParallel;
        boolean changed = ifcPixelsInParallel[interfaceId] != pixelsInParallel;
        ifcPixelsInParallel[interfaceId] = pixelsInParallel;
        return changed;
    }

    public boolean getTwoPixelsPattern(InterfaceSide interfaceSide, int interfaceId) {
        return (interfaceSide == InterfaceSide.INPUT) ? inputTwoPixelsPattern[interfaceId] : outputTwoPixelsPattern[interfaceId];
    }

    public boolean setTwoPixelsPattern(InterfaceSide interfaceSide, int interfaceId, boolean twoPixPattern) {
        boolean[] ifcTwoPixelsPattern = (interfaceSide == InterfaceSide.INPUT) ? inputTwoPixelsPattern : outputTwoPixelsPattern;
        boolean changed = ifcTwoPixelsPattern[interfaceId] != twoPixPattern;
        ifcTwoPixelsPattern[interfaceId] = twoPixPattern;
        return changed;
    }

    public List<String> getPattern(InterfaceSide interfaceSide, int interfaceId) {
        return (interfaceSide == InterfaceSide.INPUT) ? inputPattern[interfaceId] : outputPattern[interfaceId];
    }

    /**
     * The given list itself is stored, and equals compares elements in order, so a list with the
     * same names returns false. A null pattern is stored as given.
     */
    public boolean setPattern(InterfaceSide interfaceSide, int interfaceId, List<String> pattern) {
        List<String>[] currentPattern = (interfaceSide == InterfaceSide.INPUT) ? inputPattern : outputPattern;
        boolean changed = !currentPattern[interfaceId].equals(pattern);
        currentPattern[interfaceId] = pattern;
        return changed;
    }

    /**
     * Returns the indices of bad entries in one interface's pattern; an empty list means the
     * pattern is valid. An index can appear more than once when a name clashes in several places.
     */
    public List<Integer> validatePattern(InterfaceSide interfaceSide, int interfaceId) {
        List<Integer> validationError = new ArrayList<Integer>();
        if (interfaceSide == InterfaceSide.INPUT) {
            List<String> currentPattern = inputPattern[interfaceId];
            int index = 0;
            // A two-pixel pattern names each color plane twice, so for example 3 planes with
            // twoPixelsPattern set expect 6 symbols.
            int expectedNumberSymbols = inputNumberOfColorPlanes[interfaceId] * (inputTwoPixelsPattern[interfaceId] ? 2 : 1);
            for (String token : currentPattern) {
                // A token passes the syntax check only when it is non-null, non-empty and has no
                // whitespace; a token beyond the expected count is also flagged here.
                if (token != null && token.matches("\\S+") && index < expectedNumberSymbols) {
                    // Checks the token against every active input pattern, including this one, so
                    // names must be unique across all inputs.
                    for (int ifcId = 0; ifcId < numberOfInputs; ++ifcId) {
                        List<String> otherPattern = inputPattern[ifcId];
                        if (ifcId != interfaceId) {
                            if (otherPattern.contains(token))
                                validationError.add(index); // Duplicated name in two patterns
                        } else if (Collections.frequency(otherPattern, token) > 1) {
                            validationError.add(index); // Duplicated name in same pattern
                        }
                    }
                } else {
                    validationError.add(index); // Symbol omitted or syntax error
                }
                index++;
            }
            // A pattern shorter than expected gets one error per absent position; with 6 expected
            // and 4 given, indices 4 and 5 are added.
            for (int missingIndex = currentPattern.size(); missingIndex < expectedNumberSymbols; ++missingIndex) {
                validationError.add(missingIndex); // Missing symbol
            }
        } else {
            List<String> currentPattern = outputPattern[interfaceId];
            int index = 0;
            int expectedNumberSymbols = outputNumberOfColorPlanes[interfaceId] * (outputTwoPixelsPattern[interfaceId] ? 2 : 1);
            for (String token : currentPattern) {
                if (token != null && token.matches("\\S+") && index < expectedNumberSymbols) {
                    boolean found = false;
                    // An output name is valid when any active input pattern contains it, so
                    // outputs may reuse or reorder input names.
                    for (int ifcId = 0; ifcId < numberOfInputs && !found; ++ifcId) {
                        List<String> inputPattern = this.inputPattern[ifcId];
                        if (inputPattern.contains(token)) {
                            found = true;
                        }
                    }
                    if (!found) {
                        validationError.add(index); // Name not found in input symbols
                    }
                } else {
                    validationError.add(index); // Symbol omitted or syntax error
                }
                index++;
            }
            for (int missingIndex = currentPattern.size(); missingIndex < expectedNumberSymbols; ++missingIndex) {
                validationError.add(missingIndex); // Missing symbol
            }
        }
        return validationError;
    }

    /**
     * Maps each name in an output pattern to its position in the active input patterns laid end to
     * end, with -1 for an empty, null or unknown name.
     */
    public List<Integer> getRearrangedPattern(int outputInterfaceId) {
        List<Integer> rearrangedPattern = new ArrayList<Integer>();
        List<String> currentPattern = outputPattern[outputInterfaceId];
        for (String token : currentPattern) {
            if (token != null && !token.equals("")) {
                boolean found = false;
                int baseIndex = 0;
                for (int ifcId = 0; ifcId < numberOfInputs && !found; ++ifcId) {
                    List<String> inputPattern = this.inputPattern[ifcId];
                    int index = inputPattern.indexOf(token);
                    if (index != -1) {
                        rearrangedPattern.add(baseIndex + index);
                        found = true;
                    }
                    // Offsets later inputs by the full size of each earlier pattern; with input 0
                    // = [R,G,B] and input 1 = [A], output [A,R] yields [3,0].
                    baseIndex += inputPattern.size();
                }
                if (!found)
                    rearrangedPattern.add(-1); // Name not found in input symbols
            } else {
                rearrangedPattern.add(-1); // Symbol omitted or syntax error
            }
        }
        return rearrangedPattern;
    }

    public boolean getInputValidation() {
        return inputValidation;
    }

    public boolean getOutputValidation() {
        return outputValidation;
    }

    /**
     * Recomputes and stores both side flags so the getters above reflect the latest patterns;
     * returns true only when every active input and output pattern has no errors.
     */
    public boolean validate() {
        inputValidation = true;
        for (int input = 0; input < getNumberOfInputs(); ++input) {
            List<Integer> validation = validatePattern(InterfaceSide.INPUT, input);
            inputValidation = inputValidation && validation.isEmpty();
        }
        outputValidation = true;
        for (int output = 0; output < getNumberOfOutputs(); ++output) {
            List<Integer> validation = validatePattern(InterfaceSide.OUTPUT, output);
            outputValidation = outputValidation && validation.isEmpty();
        }
        return inputValidation && outputValidation;
    }

    public static List<String> parsePattern(String pattern) {
        // Splits on commas with surrounding whitespace removed; the -1 limit keeps trailing empty
        // entries, so "R, G," gives [R, G, ""] and validation can flag the blank. The list from
        // Arrays.asList has a fixed size.
        return Arrays.asList(pattern.trim().split("\\s*,\\s*", -1));
    }

    /**
     * Joins names with bare commas, so parsePattern reads the result back into the same names when
     * none of them holds a comma or edge whitespace.
     */
    public static String buildPattern(List<String> pattern) {
        return String.join(",", pattern);
    }

    /**
     * Returns the array capacity for the given side, not the number of interfaces in use.
     */
    public static int getMaxNumInterfaces(InterfaceSide interfaceSide) {
        return (interfaceSide == InterfaceSide.INPUT) ? MAX_NUM_INPUTS : MAX_NUM_OUTPUTS;
    }

    }
