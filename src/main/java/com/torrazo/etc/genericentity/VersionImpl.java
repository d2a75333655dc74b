/*
 * Represents a version as an array of non-negative numbers, with short and long display strings
 * and a date. Versions compare number by number from the first, with the shorter array padded with
 * zeros, so {2,1} equals {2,1,0}. equals and the instance compareTo both go through the static
 * compareTo. The deprecated constructor parses a dotted string into the numbers.
 */
package com.torrazo.etc.genericentity;

import com.torrazo.librarianinterfaces.IVersion;

import java.util.Date;

@Deprecated
public class VersionImpl implements Comparable<IVersion>, IVersion {
	/**
	 * NEWERTHAN is negative, so compareTo returns -1 when the first version is the newer one,
	 * which is the reverse of a plain numeric comparison.
	 */
	public static final int NEWERTHAN = -1, SAMEAS = 0, OLDERTHAN = 1;
	private int[] versionNumbers = null;
	String shortString, longString;
	Date date = null;


	//The following versions of the constructor should be used.
	public VersionImpl(String shortString, String longString, Date date, int ... versionNumbers) {
		init(versionNumbers, shortString, longString, date);
	}

	/**
	 * A null date becomes new Date(0), so getDate never returns null. The number array is stored
	 * as passed.
	 */
	private void init(int[] versionNumbers, String shortString, String longString, Date date) {
		if(versionNumbers == null) {
			throw new NullPointerException("Null build number array passed");
		}

		if(date == null) {
			date = new Date(0);
		}

		this.versionNumbers = versionNumbers;
		this.shortString = shortString;
		this.longString = longString;
		this.date = date;
	}

	@Override
	public String toString() {
		return longString;
	}

	/**
	 * Pads with zeros up to length; when the length already matches, the input array itself is
	 * returned. Callers pass a length of at least array.length.
	 */
	private static int[] copyTo(int[] array, int length) {
		int[] result;
		int arrayLength = array.length;
		if (array.length == length) {
			return array;
		} else {
			result = new int[length];
			System.arraycopy(array, 0, result, 0, arrayLength);
			for (int i = arrayLength; i < length; i++) {
				result[i] = 0;
			}
			return result;
		}
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof IVersion) {
			// Any IVersion can match, and a null argument simply gives false because the
			// instanceof test fails.
			result = compareTo(this, (IVersion) o) == SAMEAS;
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Folds the parts in base ten, e.g. {2,1} gives 21. Trailing zero parts are skipped.
		int hash = 0;
		int end = versionNumbers.length;
		while (end > 0 && versionNumbers[end - 1] == 0) {
			end--;
		}
		for (int j = 0; j < end; j++) {
			hash *= 10;
			hash += versionNumbers[j];
		}
		return hash;
	}

	@Override
	public int[] getNumbers() {
		return versionNumbers;
	}

	@Override
	public String getLongString() {
		return longString;
	}

	@Override
	public String getShortString() {
		return shortString;
	}


	public Date getDate() {
		return date;
	}

	public static int compareTo(IVersion one, IVersion two) {
		int result = SAMEAS;
		// The same reference, including two nulls, counts as equal before the null check is
		// reached.
		if (one == two) {
			return result;
		} else if (one == null || two == null) {
			throw new IllegalArgumentException("The one of the specified arguments is not of the correct format");
		} else {
			int[] oneNumbers = one.getNumbers();
			int[] twoNumbers = two.getNumbers();
			if (oneNumbers == null || twoNumbers == null) {
				throw new IllegalArgumentException("The one of the specified arguments is not of the correct format");
			} else {

				// Make the number arrays the same length
				if (oneNumbers.length != twoNumbers.length) {
					int maxLen = Math.max(oneNumbers.length, twoNumbers.length);
					oneNumbers = copyTo(oneNumbers, maxLen);
					twoNumbers = copyTo(twoNumbers, maxLen);
				}

				// Compare elements, checking for differences.
				for (int i = 0; i < Math.max(oneNumbers.length, twoNumbers.length); i++) {
					if (oneNumbers[i] == twoNumbers[i]) {
						continue; // through the loop
					} else if (oneNumbers[i] > twoNumbers[i]) {
						result = NEWERTHAN; // Because we are comparing from the top
					} else {
						result = OLDERTHAN; // Because we are comparing from the top
					}
					// Once we have found a difference, bail.
					break;
				}
			}
			return result;
		}
	}


	//The rest of the class is the old, deprecated methods.

	@Deprecated
	private String versionString = null;

	@Deprecated
	int buildNumber = 0;

	@Deprecated
	public VersionImpl(String versionString, Date buildDate, int buildNumber) {
		if(versionString == null) {
			throw new NullPointerException("Null string passed");
		}

		try {
			// The parsed string becomes both the short and the long string. A malformed part
			// surfaces as IllegalArgumentException, with the NumberFormatException as its cause.
			init(fromString(versionString), versionString, versionString, buildDate);
		} catch(NumberFormatException e) {
			throw new IllegalArgumentException("There were problems parsing the version string: ", e);
		}

		this.buildNumber = buildNumber;
		this.versionString = versionString;
	}

	@Deprecated
	public String getVersionNumber() {
		return versionString;
	}

	@Deprecated
	public int getBuildNumber() {
		return buildNumber;
	}

	@Deprecated
	public Date getBuildDate() {
		return date;
	}

	@Deprecated
	@Override
	public int compareTo(IVersion o) {
		return compareTo(this, o);
	}

	@Deprecated
	private static int[] fromString(String versionString) throws NumberFormatException {
		if (versionString == null || versionString.length() < 1) {
			throw new NumberFormatException("Version String is empty");
		}
		// The -1 limit keeps trailing empty parts, so "1.2." yields an empty part and parseInt
		// throws instead of reading it as 1.2. "2.1.0" gives {2,1,0}.
		String[] vParts = versionString.split("\\.", -1);
		int[] intParts = new int[vParts.length];
		for (int i = 0; i < vParts.length; i++) {
			intParts[i] = Integer.parseInt(vParts[i]);
			if (intParts[i] < 0) {
				throw new NumberFormatException("Version string contains negative numbers.");
			}
		}
		return intParts;
	}

}
