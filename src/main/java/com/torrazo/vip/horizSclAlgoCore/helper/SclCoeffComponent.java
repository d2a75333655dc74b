/*
 * Builds the integer coefficient table for a horizontal scaling filter from a map of string
 * parameters. The constructor reads the table's dimensions and bit widths. It then picks one
 * source by algorithm and function: generated Catmull-Rom bicubic sets, generated Lanczos
 * polyphase sets, or raw values read from a CSV file through IntegerCSVParser. The table has one
 * row per phase and one column per tap. Generated entries are fixed-point values over 2 to the
 * power of the fraction bits. All work happens in the constructor, and the getters report that
 * table with its width and depth.
 */
package com.torrazo.vip.horizSclAlgoCore.helper;

import com.torrazo.vip.horizSclAlgoCore.io.IntegerCSVParser;
import com.torrazo.vip.util.DoubleQuantizer;
import com.torrazo.vip.util.FractionQuantizer;
import com.torrazo.vip.util.Fraction;
import com.torrazo.vip.util.MathFunctions;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.Map;

public class SclCoeffComponent {

    // parameters from MegaWizard via tcl
    public static final String ALGO_NAME = "ALGO_NAME";
    public static final String TAPS = "H_TAPS";
    public static final String PHASES = "H_PHASES";
    public static final String SIGNED = "H_SIGNED";
    public static final String INTEGER_BITS = "H_INTEGER_BITS";
    public static final String FRACTION_BITS = "H_FRACTION_BITS";
    public static final String BANKS = "H_BANKS";
    public static final String FUNCTION ="H_FUNCTION";
    public static final String COEFF_FILE = "H_COEFF_FILE";

    // algorithms
    public static final String BICUBIC = "BICUBIC";
    public static final String POLYPHASE = "POLYPHASE";

    // filter functions
    public static final String LANCZOS_PREFIX = "LANCZOS";
    public static final String CUSTOM = "CUSTOM";

    private int numBanks;
    private int numTaps;
    private int numPhases;
    private boolean signed;
    private int integerBits;
    private int fractionBits;

    private String algorithm;
    private String function;

    // Lanczos parameters
    private int numLobes;

    // Custom parameters
    private String coefficientFile;

    private int[][] coeffs;

    /**
     * Each numeric parameter goes through Integer.valueOf, so a missing or non-numeric entry
     * throws here. Signed is true only for the exact string "1". Algorithm names match ignoring
     * case, but the function name is matched as written. When no branch matches, coeffs stays
     * null.
     */
    public SclCoeffComponent(Map<String, String> params) {
        // get parameters from MegaWizard
        numBanks = Integer.valueOf(params.get(BANKS));
        numTaps = Integer.valueOf(params.get(TAPS));
        numPhases = Integer.valueOf(params.get(PHASES));
        signed = params.get(SIGNED).equals("1");
        integerBits = Integer.valueOf(params.get(INTEGER_BITS));
        fractionBits = Integer.valueOf(params.get(FRACTION_BITS));

        algorithm = params.get(ALGO_NAME);
        function = params.get(FUNCTION);

        if (algorithm.equalsIgnoreCase(BICUBIC)) {
            coeffs = generateBicubicCoeffs(numPhases, fractionBits);
        }
        else if (algorithm.equalsIgnoreCase(POLYPHASE) && function.startsWith(LANCZOS_PREFIX)) {
            // The lobe count is whatever follows the "LANCZOS_" prefix, e.g. "LANCZOS_3" gives 3.
            numLobes = Integer.parseInt(function.substring((LANCZOS_PREFIX + "_").length()));
            coeffs = generateLanczosCoeffs(numLobes, numTaps, numPhases, fractionBits);
        }
        else if (algorithm.equalsIgnoreCase(POLYPHASE) && function.equals(CUSTOM)) {
            coefficientFile = params.get(COEFF_FILE);
            // The wizard's placeholder text counts as no file, and getCustomCoeffs answers an
            // empty name with an all-zero table.
            if ((coefficientFile == null) || (coefficientFile.equals("<enter file name (including full path)>"))) {
            	coefficientFile = "";
            }
            coeffs = getCustomCoeffs(numTaps, numPhases, signed, integerBits, fractionBits, coefficientFile);
        }
    }

    /**
     * Takes in the number of sets of coefficients required and outputs the
     * sets of Catmull-Rom coefficients in quantized form.
     */
    public int[][] generateBicubicCoeffs(int nCoeffSets, int coeffDivisorBits) {
    	// Bicubic always builds four taps per set, whatever H_TAPS says.
    	int[][] result=new int[nCoeffSets][4];
    	FractionQuantizer quantizer=new FractionQuantizer(1<<coeffDivisorBits);

    	for(int i=0;i<nCoeffSets;i++) {
    		quantizer.resetQuantizationError();
    		// Set i samples phase i/nCoeffSets; with 4 sets that is 0, 1/4, 1/2 and 3/4.
    		Fraction[] coefficients=MathFunctions.catmullCoefficient(new Fraction(i,nCoeffSets));
    		// Sets up to and including the middle phase are quantized first tap first, and later
    		// sets last tap first. Sets mirrored about the middle phase are therefore walked from
    		// matching ends. With 4 sets, sets 0 to 2 go forward and set 3 goes in reverse.
    		if(i<=nCoeffSets/2) {
    			for(int j=0;j<4;j++) {
    				// All quantized fractions share the denominator 1<<coeffDivisorBits, so the
    				// numerator is the fixed-point coefficient, e.g. 0.5 with 7 bits becomes 64.
    				result[i][j]=(int)quantizer.quantize(coefficients[j]).getNumerator();
    			}
    		} else {
    			// quantize the last half in reverse tap order
    			for(int j=3;j>=0;j--) {
    				result[i][j]=(int)quantizer.quantize(coefficients[j]).getNumerator();
    			}
    		}
    	}

    	return result;
    }

    /**
     * Takes in the number of lobes and sets of coefficients required and returns the
     * sets of coefficients in quantized form. The quantized coefficients of each set
     * must sum to 1, otherwise an exception is thrown.
     */
    public static int[][] generateLanczosCoeffs(int nLobes,int nTaps,int nCoeffSets,int coeffDivisorBits) {

        int[][] result=new int[nCoeffSets][nTaps];
        DoubleQuantizer quantizer=new DoubleQuantizer(1<<coeffDivisorBits);
        double lanczosOffset = 0;

        //if the number of taps is odd,
        //there are nTaps+1 intervals of size 2*nLobes/(nTaps+1)
        if((nTaps&1)>0) {
            // This is the spacing between tap samples across the window of width 2*nLobes. With 2
            // lobes and 3 taps it is 4/4 = 1, and phase 0 samples -1, 0 and 1.
            lanczosOffset=(double)(2*nLobes)/(double)(nTaps+1);
        } else {
            // With 2 lobes and 4 taps the spacing is 4/4 = 1, so phase 0 samples -1, 0, 1 and 2.
            lanczosOffset=(double)(2*nLobes)/(double)(nTaps);
        }

        for(int i=0;i<nCoeffSets;i++) {
            double[] coeffs=new double[nTaps];
            // The phase offset shifts every sample left by a fraction of one spacing. With spacing
            // 1 and 4 sets, set 1 samples -1.25, -0.25, 0.75 and 1.75.
            double phaseOffset=((double)i)*(lanczosOffset/(double)nCoeffSets);
            int quantizedCoeffTotal = 0;
            quantizer.resetQuantizationError();
            for(int j=0;j<nTaps;j++) {
                coeffs[j]=MathFunctions.lanczos((j+1)*lanczosOffset-nLobes-phaseOffset,nLobes);
            }
            // The real-valued set is normalised in place before quantizing, and the check below
            // then tests the rounded integers.
            MathFunctions.normaliseCoefficients(coeffs);
            if(i<=nCoeffSets/2) {
                for(int j=0;j<nTaps;j++) {
                    result[i][j]=(int)quantizer.quantize(coeffs[j]);
                    quantizedCoeffTotal += result[i][j];
                }
            } else {
                // quantize the last half in reverse tap order
                for(int j=nTaps-1;j>=0;j--) {
                    result[i][j]=(int)quantizer.quantize(coeffs[j]);
                    quantizedCoeffTotal += result[i][j];
                }
            }
            // The integer total must equal 1 in fixed point, e.g. 128 with 7 fraction bits. Any
            // set off by even one aborts the whole generation.
            if (quantizedCoeffTotal != (1 << coeffDivisorBits)) {
                throw new RuntimeException("Lanczos coefficients should sum to 1, but they do not.");
            }
        }

        return result;
    }

    public int[][] getCustomCoeffs(int nTaps, int nCoeffSets, boolean signed, int intBits, int fractionBits, String coefficientFile) {
        int[][] result = new int[nCoeffSets][nTaps];
        int numberBits = intBits+fractionBits;
        // With 1 integer and 7 fraction bits, signed values may lie in [-256, 255] and unsigned
        // values in [0, 255].
        int lowerBound = (signed) ? -(1 << numberBits) : 0;
        int upperBound = ((1 << numberBits) - 1);

        //initialise with zeros
        for (int j = 0; j<result.length; j++) {
            for (int k = 0; k<result[j].length; k++) {
                result[j][k] = 0;
            }
        }

        if (!coefficientFile.equals("")) {
            // only read if a file is given
            int totalRead = 0;
            int phasePos = 0;  // phase bank index
            int tapPos = 0;  // tap index for given phase
            FileReader reader = null;
            try {
                reader = new FileReader(coefficientFile);
                IntegerCSVParser in = new IntegerCSVParser(reader);
                while (in.hasNext()) {
                    totalRead++;
                    Integer val = in.next();
                    // The range is checked before storing, so one bad value anywhere aborts the
                    // read, even past the rows that are kept.
                    if ((val > upperBound) || (val < lowerBound)) {
                        throw new RuntimeException("Coefficient values must be in range [" + lowerBound + ", " + upperBound + "]. " +
                                    "Coefficient " + totalRead + " has value " + val);
                    }
                    // Values beyond nCoeffSets full rows are still range-checked and counted, but
                    // then dropped.
                    if (phasePos < nCoeffSets) {
                        result[phasePos][tapPos] = val;
                    }
                    // Values fill the table row by row; with 4 taps the fifth value lands at phase
                    // 1, tap 0.
                    if (tapPos < nTaps-1) tapPos++;
                    else {
                        phasePos++;
                        tapPos = 0;
                    }
                }

                // at this point the coefficients have been read
                // check to make sure we got the right amount
                int expectedTotal = nTaps * nCoeffSets;
                // Positions the file never reached keep their zero from the initialising loop.
                if (totalRead < expectedTotal) {
                    System.out.println("WARNING: Not enough coefficients in " + coefficientFile + ". Got " + totalRead + " expected " + expectedTotal +
                        ". Data will be padded with zeros.");
                }
                else if (totalRead > expectedTotal) {
                    System.out.println("WARNING: Too many coefficients in " + coefficientFile + ". Got " + totalRead + " expected " + expectedTotal);
                }
            }
            catch (FileNotFoundException e) {
                // FileNotFoundException has to be caught ahead of IOException, its superclass.
                throw new RuntimeException(coefficientFile + " could not be opened for reading.\n"+e.getLocalizedMessage(), e);
            }
            catch (IOException ioe) {
                // The reported position is totalRead, the number of values read so far.
                throw new RuntimeException("Error reading " + coefficientFile + " at char "+totalRead+".\n" + ioe.getLocalizedMessage(), ioe);
            }
            catch (ParseException e) {
                // The parser raises this for a token that is not a number, or for a number not
                // followed by a comma, line end or end of file.
                throw new RuntimeException("Parse error reading " + coefficientFile + ".\n" + e.getLocalizedMessage(), e);
            }
            finally {
                // The parser closes the reader itself at end of file, so this close covers exits
                // by exception. Closing an already closed FileReader has no effect.
                if (reader != null) {
                    try {
                        reader.close();
                    }
                    catch (IOException ce) {
                        System.err.println("Error closing " + coefficientFile + ".\n" + ce.getLocalizedMessage());
                    }
                }
            }
        }

        return result;
    }

    public int getCoeffWidth() {
        // The width adds one sign bit to the stored bits, e.g. signed with 1 integer and 7
        // fraction bits gives 9.
        return (signed ? 1 : 0) + integerBits + fractionBits;
    }

    public int getAddressDepth() {
        // There is one address per phase, which is one row of coeffs.
        return numPhases;
    }

    /**
     * Gives the number of taps per phase.
     */
    public int getCoeffCountPerPhase() {
        return numTaps;
    }

    public int[][] getCoeffs() {
        // Returns the table array itself, so changes made by a caller show in later calls.
        return coeffs;
    }
}
