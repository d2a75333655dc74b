package com.torrazo.etc.version;

import com.torrazo.librarianinterfaces.IVersion;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class is used to describe a released version.
 * The version "number" is an integer vector, so these can
 * be sequentially compared. An additional string describes the
 * version in detail.
 */
public final class Version {

  /**
   * Get the current version as an IVersion object.
   * 
   * @return the current version
   */
  public static IVersion getCurrentVersion() {
    // The month argument of GregorianCalendar counts from zero, so it is one less than the
    // calendar month. The numbers {13, 1} must agree with the "13.1" short string.
    return createVersion(new GregorianCalendar(2011, 11, 14).getTime(),
        "Altera 13.1", "13.1", new int[]{13, 1});
  }

  /**
   * Create a version object but with only a numeric version number. Its description will be the same
   * as the serialised numeric version.
   * 
   * @param numbers
   *          - this version number will be serialised as the other meta data.
   * @return the version, or null if no numbers are given
   */
  public static IVersion createVersion(int... numbers) {
    // No numbers means no version: callers get null, never an empty version.
    if ((numbers == null) || (numbers.length == 0)) {
      return null;
    }
    String verString = serialise(numbers);
    // Both description strings are the dotted form, so {13, 1} gets "13.1" as long and short text,
    // and no date.
    return new VersionInternal(null, verString, verString, numbers);
  }

  /**
   * Create some version data about a particular version number.
   * 
   * @param date
   *          - date of this version.
   * @param longString
   *          - the full description string
   * @param shortString
   *          - the short description string
   * @param numbers
   *          - the numeric version values
   * 
   * @return the version, or null if no numbers are given
   */
  public static IVersion createVersion(Date date, String longString, String shortString, int... numbers) {
    if ((numbers == null) || (numbers.length == 0)) {
      return null;
    }
    return new VersionInternal(date, longString, shortString, numbers);
  }

  /**
   * Serialise the version number as a string representation, with the format NUM.NUM.NUM.NUM.
   * 
   * @param ver
   *          - the version.
   * @return - "" if ver is null or has no numbers, otherwise the version number as a string.
   */
  public static String serialise(IVersion ver) {
    if (ver == null) {
      return "";
    }
    return serialise(ver.getNumbers());
  }

  private static String serialise(int... numbers) {
    if ((numbers == null) || (numbers.length == 0)) {
      return "";
    }
    // Each number is followed by a dot and the last dot is cut off, so {13, 1} builds "13.1." and
    // returns "13.1". The empty check above keeps the cut off an empty buffer.
    StringBuffer s = new StringBuffer();
    for (int num : numbers) {
      s.append(num).append(".");
    }
    s.setLength(s.length() - 1);
    return s.toString();
  }

  /**
   * Recreate a version object from a serialised string. The recreated version will have no meta data other than the
   * number sequence.
   * 
   * @param verString
   *          - the serialised string.
   * @return the recreated Version object (or null if the string is null or does not start with a digit).
   */
  public static IVersion deserialise(String verString) {
    if (verString == null) {
      return null;
    }
    // make sure it starts with a number
    if (!verString.matches("(?s)[0-9].*")) {
      return null;
    }
    // split drops trailing empty parts, so "13.1." gives {13, 1}. An empty or non-numeric inner
    // part such as "13..1" or "13.x" makes parseInt throw NumberFormatException.
    String list[] = verString.split("[.]");
    int versionNumberParts[] = new int[list.length];
    for (int ii = 0; ii < list.length; ii++) {
      versionNumberParts[ii] = Integer.parseInt(list[ii]);
    }
    // The descriptions keep the input as given, so "13.01" keeps that text while its numbers are
    // {13, 1}.
    return new VersionInternal(null, verString, verString, versionNumberParts);
  }

  /**
   * This is internal implementation of IVersion, which must not be seen outside this class.
   */
  private static class VersionInternal implements IVersion {
    private Date   date;
    private String longString;
    private String shortString;
    private int[]  numbers;

    private VersionInternal(Date verDate, String verLongString, String verShortString, int... numbers) {
      this.date = verDate;
      this.longString = verLongString;
      this.shortString = verShortString;
      // The array is kept as passed and getNumbers returns that same array.
      this.numbers = numbers;
    }

    public Date getDate() {
      return date;
    }

    @Override
    public String getLongString() {
      return longString;
    }

    @Override
    public int[] getNumbers() {
      return numbers;
    }

    @Override
    public String getShortString() {
      return shortString;
    }

    @Override
    public String toString() {
      // Shows only the dotted numbers, not the long or short text.
      return Version.serialise(this);
    }
  }
}
