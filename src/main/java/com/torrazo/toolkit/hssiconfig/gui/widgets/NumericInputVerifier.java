package com.torrazo.toolkit.hssiconfig.gui.widgets;

import com.torrazo.toolkit.hssiconfig.driver.exceptions.IllegalNumericDataFormatException;
import com.torrazo.toolkit.hssiconfig.driver.utilities.BitUtilities;

import java.awt.Color;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Input verifier for text fields where the user can only type digits.
 */
public class NumericInputVerifier extends InputVerifier {

    /**
     * Bit with used to determine min/max
     */
    private int bitWidth;
    /**
     * Radix to use when comparing input data
     */
    private int radix;
    /**
     * The minimum value allowed to input.
     * The string representation is given in the verifier's radix.
     */
    private BigInteger min;
    /**
     * The maximum value allowed to input.
     * The string representation is given in the verifier's radix.
     */
    private BigInteger max;

    /**
     * Construct a verifier for data input
     * @param bitWidth width of the input string
     * @param radix expected radix of the input
     */
    public NumericInputVerifier(int bitWidth, int radix) {
        // The default range is 0 to 2^bitWidth - 1. For example, bitWidth 8 gives max 255, which
        // getMax shows as "ff" in radix 16.
        this.bitWidth = bitWidth;
        this.radix = radix;

        // values for min and max
        min = new BigInteger("0", 10); // use radix 10 for calculations
        // max = 2^N - 1
        max = new BigInteger("2", 10); // use radix 10 for calculations
        max = max.pow(this.bitWidth);
        max = max.subtract(new BigInteger("1", 10));
    }

    /**
     * Construct a verifier for data input
     * @param bitWidth width of the input string
     * @param radix expected radix of the input
     * @param min minimum value for the string being input
     * @param max maximum value for the string being input
     */
    public NumericInputVerifier(int bitWidth, int radix, BigInteger min, BigInteger max) {
        // The bounds are used as given. bitWidth is stored, but the range check in verify uses
        // only min and max.
        this.bitWidth = bitWidth;
        this.radix = radix;

        // values for min and max
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean verify(JComponent input) {
        // Only JTextField is supported; any other component throws ClassCastException. Text is
        // trimmed and lower-cased so that " FF " passes the lower-case hex pattern.
        JTextField tf = (JTextField) input;
        String text = tf.getText().trim().toLowerCase();

        boolean result;
        try {
            result = verify(text, this.bitWidth, this.radix, this.min, this.max);
        } catch (IllegalNumericDataFormatException ex) {
            tf.setForeground(Color.RED);
            return false;
        }

        if (result) {
            tf.setForeground(Color.BLACK);
        } else {
            tf.setForeground(Color.RED);
        }

        return result;
    }

    /**
     * Checks that the text is a number in the given radix between 0 and 2^bitWidth - 1.
     * @param text
     * @param bitWidth
     * @param radix
     * @return true if the text is valid
     */
    public static boolean verify(String text, int bitWidth, int radix) throws IllegalNumericDataFormatException {
        // validate the text
        Pattern pat = null;
        // Only radices 2, 8, 10 and 16 are accepted; any other radix throws instead of returning
        // false.
        switch (radix) {
            case 2:
                pat = Pattern.compile("^[0-1]*$");
                break;
            case 8:
                pat = Pattern.compile("^[0-7]*$");
                break;
            case 10:
                pat = Pattern.compile("^[0-9]*$");
                break;
            case 16:
                pat = Pattern.compile("^[0-9a-f]*$");
                break;
            default:
                throw new IllegalNumericDataFormatException("Radix '" + radix + "' is not within the legal range {2, 8, 10, 16}.");
        }

        // No sign character is allowed, so negative input fails here. The patterns are lower-case
        // only, so hex text has to be lower-cased before this call.
        Matcher matcher = pat.matcher(text);
        if (!matcher.matches()) {
            return false; // illegal character present
        }

        // values for min and max
        BigInteger min = new BigInteger("0", 10); // use radix 10 for calculations
        BigInteger max = new BigInteger("2", 10); // use radix 10 for calculations
        // max = 2^N - 1
        max = max.pow(bitWidth);
        max = max.subtract(new BigInteger("1", 10));

        // range check the value
        BigInteger bigNum = BitUtilities.toBigInt(text, radix);
        // BigInteger.compareTo returns exactly -1, 0 or 1, so the equality tests cover every
        // outcome.
        if (bigNum.compareTo(min) == -1) {
            return false; // value was too small
        }
        if (bigNum.compareTo(max) == 1) {
            return false; // value was too large
        }

        return true;
    }

    /**
     * Checks that the text is a number in the given radix between min and max.
     * @param text
     * @param bitWidth
     * @param radix
     * @param min
     * @param max
     * @return true if the text is valid
     */
    public static boolean verify(String text, int bitWidth, int radix, BigInteger min, BigInteger max) throws IllegalNumericDataFormatException {
        // validate the text
        Pattern pat = null;
        switch (radix) {
            case 2:
                pat = Pattern.compile("^[0-1]*$");
                break;
            case 8:
                pat = Pattern.compile("^[0-7]*$");
                break;
            case 10:
                pat = Pattern.compile("^[0-9]*$");
                break;
            case 16:
                pat = Pattern.compile("^[0-9a-f]*$");
                break;
            default:
                throw new IllegalNumericDataFormatException("Radix '" + radix + "' is not within the legal range {2, 8, 10, 16}.");
        }

        Matcher matcher = pat.matcher(text);
        if (!matcher.matches()) {
            return false; // illegal character present
        }

        // range check the value
        BigInteger bigNum = BitUtilities.toBigInt(text, radix);
        if (bigNum.compareTo(min) == -1) {
            return false; // value was too small
        }
        if (bigNum.compareTo(max) == 1) {
            return false; // value was too large
        }

        return true;
    }

    /**
     * Bounds are shown in the verifier's radix. For example, max 255 with radix 2 gives
     * "11111111".
     */
    public String getMin() {
        return min.toString(radix);
    }

    public String getMax() {
        return max.toString(radix);
    }
}
