package com.torrazo.toolkit.hssiconfig.driver.utilities;

import com.torrazo.toolkit.hssiconfig.driver.exceptions.IllegalNumericDataFormatException;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumericInputVerifier {

  /**
   * Verify whether given text matches desired radix and is with the range from 0 to 2^width - 1 (inclusive).
   * 
   * @param text string to verify
   * @param width bit width
   * @param radix string's radix
   * @return true when the string is legal, false otherwise
   * @throws IllegalNumericDataFormatException
   */
  public static boolean verify(String text, int width, int radix) throws IllegalNumericDataFormatException {
    Pattern pat = null;
    Matcher matcher;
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
    matcher = pat.matcher(text);
    // Only lowercase hex digits pass, so "FF" returns false rather than throwing. An unsupported
    // radix throws instead.
    if (matcher.matches() == false) return false;

    BigInteger valueMin = new BigInteger("0", 10);
    // The limit is computed with BigInteger so that wide fields do not overflow. For example,
    // width 8 gives a maximum of 255.
    BigInteger valueMax = (new BigInteger("2", 10)).pow(width);
    valueMax = valueMax.subtract(new BigInteger("1", 10));
    BigInteger bigNum = BitUtilities.toBigInt(text, radix);

    if (bigNum.compareTo(valueMin) == -1)
      return false;
    if (bigNum.compareTo(valueMax) == 1)
      return false;
    return true;
  }

  /**
   * Verify whether given text matches desired radix and is with the range from min to max (inclusive).
   * 
   * @param text string to verify
   * @param width bit width
   * @param radix string's radix
   * @param min minimum value
   * @param max maximum value
   * @return true when the string is legal, false otherwise
   * @throws IllegalNumericDataFormatException
   */
  public static boolean verify(String text, int width, int radix, BigInteger min, BigInteger max) throws IllegalNumericDataFormatException {
    Pattern pat = null;
    Matcher matcher;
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
    matcher = pat.matcher(text);
    if (matcher.matches() == false) return false;

    BigInteger bigNum = BitUtilities.toBigInt(text, radix);

    if (bigNum.compareTo(min) == -1)
      return false;
    if (bigNum.compareTo(max) == 1)
      return false;
    return true;
  }

}
