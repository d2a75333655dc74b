package com.torrazo.sopcmodel.embeddedsw;

import com.torrazo.sopcmodel.extensions.IElementExtAssignments;
import com.torrazo.utilities.AltString;

import java.math.BigInteger;
import java.util.Map;

/**
 * CMacros contain the C compile time macros needed by the embedded
 * software. Each macro is added to the element's ExtAssignments by
 * their specified API. The assignment names are prefixed with
 * embeddedsw.CMacro to namespace-qualify them. The assignment values
 * are the string form of the value.
 */
public class CMacros extends Assignments {

	/**
	 * Every stored key is this prefix plus the macro name. The adders and getters must share it,
	 * or values written by one cannot be found by the other.
	 */
	public final static String Prefix = "embeddedsw.CMacro.";

	private static final String FloatSuffix = "f";

	private static final String Unsigned64Suffix = "ULL";

	private static final String Signed64Suffix = "LL";

	private static final String Unsigned32Suffix = "u";

	private static final String HexPrefix = "0x";

	private static final long LargestPos31BitValue = Integer.MAX_VALUE;

	/**
	 * The L suffix keeps this positive at 4294967295; without it, 0xffffffff is the int -1.
	 */
	private static final long LargestPos32BitValue = 0xffffffffL;

	private static final long SmallestNeg32BitValue = Integer.MIN_VALUE;

	/**
	 * 2^63 - 1 = 9223372036854775807, kept as a BigInteger so it compares directly with caller
	 * values of any size.
	 */
	private static final BigInteger LargestPos63BitValue = BigInteger.ZERO.setBit(63).subtract(BigInteger.ONE);

	/**
	 * 2^64 - 1 = 18446744073709551615, which exceeds Long.MAX_VALUE and so needs a BigInteger.
	 */
	private static final BigInteger LargestPos64BitValue = BigInteger.ZERO.setBit(64).subtract(BigInteger.ONE);

	/**
	 * -2^63 = -9223372036854775808.
	 */
	private static final BigInteger SmallestNeg63BitValue = BigInteger.ZERO.setBit(63).negate();

	/**
	 * Constructor that takes a reference to the assignments map.
	 */
	public CMacros(final Map<String, String> assignments) {
		super(assignments);
	}

	/**
	 * Add a named macro definition to the assignment map.
	 */
	private void addMacro(final String macroName, final String macroValue) {
		// put replaces any earlier value stored under the same macro name.
		assignments.put(Prefix + macroName, macroValue);
	}

	/**
	 * Get a named macro definition from the assignment map.
	 */
	public String getMacro(final String macroName) {
		return assignments.get(Prefix + macroName);
	}

	/**
	 * Get a named macro definition from an element's assignment map.
	 */
	public static String getMacro(final IElementExtAssignments extAss, final String macroName) {
		// Values in the element's extension map are cast to String; a value of another type throws
		// ClassCastException.
		return extAss.getExtAssignments().get(Prefix + macroName);
	}

	/**
	 * The macro namespace qualified name has the namespace and dot prefix
	 * stripped from it. 
	 * @param macroName macro name in context of the C header
	 */
	public static String removeNamespacePrefix(final String macroName) {
		// Only the text after the last dot is kept, so "embeddedsw.CMacro.CPU_FREQ" gives
		// "CPU_FREQ". A name without a dot comes back unchanged, and a name ending in a dot gives
		// an empty string.
		final int lastDotIndex = macroName.lastIndexOf('.');
		if (lastDotIndex != -1) {
			return macroName.substring(lastDotIndex + 1, macroName.length());
		}
		return macroName;
	}

	/**
	 * Add an unquoted string macro assignment (e.g
	 * "embeddedsw.CMacro.CPUFrequency" -> "50000000")
	 * No inspection of the string is done by this method,
	 * it is assumed to be valid C code as long as it is valid in the
	 * context of the macro name defintion that will surround the expression.
	 * For example, "50000000" is valid in common macro definition contexts
	 * such as:
	 * #define CPU_FREQUENCY       100000000
	 * and
	 * #define CPU_FREQUENCY       50000000u 
	 * 
	 * @see getMacro(String)
	 */
	public void addUnquotedString(final String macroName, final String stringObject) {
		// A null value writes nothing, so any earlier value for this name stays in the map.
		if (stringObject != null) {
			addMacro(macroName, stringObject);
		}
	}

	/**
	 * Add a quoted string macro assignment (e.g
	 * "embeddedsw.CMacro.CPUVendor" -> "Altera") 
	 * to the assignment map.  The assigned macro value is wrapped in
	 * quotes. 
	 * 
	 * @see getMacro(String)
	 */
	public void addQuotedString(final String macroName, final String stringObject) {
		if (stringObject != null) {
			// The text goes between the double quotes as is; embedded quotes or backslashes are
			// not escaped.
			addMacro(macroName, '"' + stringObject + '"');
		}
	}

	/**
	 * Add an enum (e.g embeddedsw.CMacro.CPUCore ->
	 * "ciii") to the assignment map.  The enum is added as a quoted
	 * string.
	 * 
	 * @see getMacro(String)
	 */
	public void addEnum(final String macroName, final Enum<?> enumObject) {
		if (enumObject != null) {
			// The stored text comes from toString(), so an enum that overrides it stores that text
			// instead of its name().
			addQuotedString(macroName, enumObject.toString());
		}
	}

	/**
	 * Add a boolean macro assignment to the assignment map (e.g
	 * embeddedsw.CMacro.CPUExists -> {0,1}).
	 * 
	 * @see getBoolean(String)
	 */
	public void addBoolean(final String macroName, Boolean booleanObject) {
		// Unlike strings and characters, a null Boolean is not skipped but stored as false.
		if (booleanObject == null) {
			booleanObject = Boolean.FALSE;
		}
		addMacro(macroName, booleanObject ? BooleanTrue : BooleanFalse);
	}

	/**
	 * Character macros wrapped in single quotes 
	 * (e.g embeddedsw.CMacro.CPUCharacter -> 'c'). 
	 * Note: This method ignores null objects. A null character as a macro value
	 * is probably a mistake.
	 * 
	 * @see getCharacter(String)
	 */
	public void addChar(final String macroName, final Character charObject) {
		// As with strings, a null character writes nothing, and the character is not escaped.
		if (charObject != null) {
			addMacro(macroName, "'" + charObject + "'");
		}
	}

	/**
	 * Add a signed 32 bit integer macro assignment to the assignment map
	 * (e.g embeddedsw.CMacro.CPUTimeout -> "410").
	 * 
	 * @see getInteger(String)
	 */
	public void addInt(final String macroName, Integer intObject) {
		if (intObject == null) {
			// A null Integer is stored as "0" rather than skipped.
			intObject = 0;
		}
		addMacro(macroName, Integer.toString(intObject));
	}

	/**
	 * Add a signed 32-bit integer macro value (unadorned by any C suffix).
	 * Check that the value fits in a signed 32-bit value.
	 */
	public void addSigned32(final String macroName, Long longObject) {
		if (longObject == null) {
			longObject = 0L;
		}
		// The accepted range is -2147483648 to 2147483647. For example 0x80000000 (2147483648) is
		// rejected here, although addUnsigned32 and addHex32 accept it.
		if ((longObject < SmallestNeg32BitValue) || (longObject > LargestPos31BitValue)) {
			// Long.toHexString prints a negative value in two's complement, so -1 appears as
			// 0xffffffffffffffff in the message.
			throw new IllegalArgumentException(
				"Setting '" + macroName + "' value of " + longObject 
				+ " (0x" + Long.toHexString(longObject) + ") doesn't fit in a signed 32-bit constant"
			);
		}
		addMacro(macroName, Long.toString(longObject));
	}

	/**
	 * Simplify calling by long types.
	 */
	public void addSigned32(final String macroName, final long longValue) {
		addSigned32(macroName, Long.valueOf(longValue));
	}

	/**
	 * Add an unsigned 32-bit value macro assignment with a 'u' suffix to 
	 * to the assignment map (e.g
	 * embeddedsw.CMacro.CPUTimeout -> "410u"). 
	 * A 'u' suffix allows unsigned 0xFFFFFFFF to fit in an var that isn't a long.
	 * 
	 * @see getLong(String)
	 */
	public void addUnsigned32(final String macroName, Long longObject) {
		if (longObject == null) {
			longObject = 0L;
		}
		// Accepts 0 to 4294967295 (0xffffffff). Negative values are rejected rather than
		// reinterpreted as unsigned.
		if ((longObject < 0L) || (longObject > LargestPos32BitValue)) {
			throw new IllegalArgumentException(
				"Setting '" + macroName + "' value of " + longObject 
				+ " (0x" + Long.toHexString(longObject) + ") doesn't fit in an unsigned 32-bit constant"
				);
		}
		// For example 4294967295 is stored as "4294967295u".
		addMacro(macroName, Long.toString(longObject) + Unsigned32Suffix);
	}

	public void addUnsigned32(final String macroName, final long longValue) {
		addUnsigned32(macroName, Long.valueOf(longValue));
	}

	/**
	 * Add a hexadecimal unsigned 32 bit value macro assignment
	 * to the assignment map (e.g
	 * embeddedsw.CMacro.CPUTimeout -> "0x410"). 
	 * 
	 * @see getLong(String)
	 */

	public void addHex32(final String macroName, Long longObject) {
		if (longObject == null) {
			longObject = 0L;
		}
		if ((longObject < 0L) || (longObject > LargestPos32BitValue)) {
			throw new IllegalArgumentException(
				"Setting '" + macroName + "' value of " + longObject 
				+ " (0x" + Long.toHexString(longObject) + ") doesn't fit in an unsigned 32-bit constant"
				);
		}
		// Digits are lower case, with no padding and no "u" suffix. For example 1040 is stored as
		// "0x410" and 0xFFFFFFFF as "0xffffffff".
		addMacro(macroName, HexPrefix + Long.toHexString(longObject));
	}

	public void addHex32(final String macroName, final long longValue) {
		addHex32(macroName, Long.valueOf(longValue));
	}

	/**
	 * Add a signed 64 bit integer constant as a macro assignment with a LL suffix
	 * to the assignment map (e.g
	 * embeddedsw.CMacro.CPUTimeout -> "-410LL"). 
	 * A LL suffix makes the constant a long long.
	 * 
	 * @see getBigInteger(String)
	 */
	public void addSigned64(final String macroName, BigInteger bigIntObject) {
		if (bigIntObject == null) {
			bigIntObject = BigInteger.ZERO;
		}
		// Accepts -9223372036854775808 to 9223372036854775807, the range of a Java long.
		if ((bigIntObject.compareTo(SmallestNeg63BitValue) < 0)
				|| (bigIntObject.compareTo(LargestPos63BitValue) > 0)) {
			throw new IllegalArgumentException(
				"Setting '" + macroName + "' value of " + bigIntObject + " "
				+ "(0x" + bigIntObject.toString(16) + ") doesn't fit in a signed 64-bit constant"
				);
		}
		// For example -410 is stored as "-410LL".
		addMacro(macroName, bigIntObject.toString() + Signed64Suffix);
	}

	/**
	 * Add an unsigned 64 bit integer constant as a macro assignment with a ULL suffix
	 * to the assignment map (e.g
	 * embeddedsw.CMacro.CPUTimeout -> "18446744073709551615ULL"). 
	 * A ULL suffix allows unsigned 0xFFFFFFFFFFFFFFFF to fit in an var that isn't a long long.
	 * 
	 * @see getBigInteger(String)
	 */
	public void addUnsigned64(final String macroName, BigInteger bigIntObject) {
		if (bigIntObject == null) {
			bigIntObject = BigInteger.ZERO;
		}
		// Accepts 0 to 18446744073709551615. The upper half of this range does not fit in a Java
		// long.
		if ((bigIntObject.compareTo(BigInteger.ZERO) < 0)
				|| (bigIntObject.compareTo(LargestPos64BitValue) > 0)) {
			throw new IllegalArgumentException(
				"Setting '" + macroName + "' value of " + bigIntObject + " "
				+ "(0x" + bigIntObject.toString(16) + ") doesn't fit in an unsigned 64-bit constant"
				);
		}
		addMacro(macroName, bigIntObject.toString() + Unsigned64Suffix);
	}

	/**
	 * Add a hexadecimal, unsigned 64 bit integer constant as a macro assignment with a ULL suffix
	 * to the assignment map (e.g
	 * embeddedsw.CMacro.CPUTimeout -> "0xffffffffffffffffULL")
	 * 
	 * @see getBigInteger(String)
	 */
	public void addHex64(final String macroName, BigInteger bigIntObject) {
		if (bigIntObject == null) {
			bigIntObject = BigInteger.ZERO;
		}
		if ((bigIntObject.compareTo(BigInteger.ZERO) < 0)
				|| (bigIntObject.compareTo(LargestPos64BitValue) > 0)) {
			throw new IllegalArgumentException(
				"Setting '" + macroName + "' value of " + bigIntObject + " "
				+ "(0x" + bigIntObject.toString(16) + ") doesn't fit in an unsigned 64-bit constant"
				);
		}
		// Digits are lower case without zero padding. For example 255 becomes "0xffULL" and 2^64 -
		// 1 becomes "0xffffffffffffffffULL"; getBigInteger reads both forms back.
		addMacro(macroName, HexPrefix + bigIntObject.toString(16) + Unsigned64Suffix);
	}

	/**
	 * Add a macro assignment of a floating point value with an 'f' suffix
	 * (e.g embeddedsw.CMacro.ADCGain -> "-4.5f"). 
	 * Note: A null object is stored as zero.
	 * 
	 * @see getFloat(String)
	 */
	public void addFloat(final String macroName, Float floatObject) {
		if (floatObject == null) {
			floatObject = 0.0f;
		}
		// The concatenation uses Float.toString, so exponent forms can appear. For example 1e10f
		// is stored as "1.0E10f".
		addMacro(macroName, floatObject + FloatSuffix);
	}

	/**
	 * Add a double floating point value with the standard Java formatting
	 * of Double.toString(double).
	 * Note: A null object is stored as zero.
	 * 
	 * @see getDouble(String)
	 */
	public void addDouble(final String macroName, Double doubleObject) {
		if (doubleObject == null) {
			doubleObject = 0.0;
		}
		// No suffix is added, so the C compiler treats the constant as a double. For example 0.5
		// is stored as "0.5".
		addMacro(macroName, Double.toString(doubleObject));
	}

	/**
	 * Get a macro assignment raw string value.
	 * 
	 * @return string value exactly as it appears in the assignment map. 
	 */
	public String getUnquotedString(final String macroName) {
		return getMacro(macroName);
	}

	/**
	 * Get an unquoted string macro assignment from an element's assignment map.
	 * 
	 * @see getUnquotedString(String)
	 */
	public static String getUnquotedString(final IElementExtAssignments extAss, final String macroName) {
		return getMacro(extAss, macroName);
	}

	/**
	 * Get a quoted string value from the assignemnt map. This method
	 * prevents returning quotes.
	 * 
	 * @see getQuotedString(String)
	 */
	public String getQuotedString(final String macroName) {
		return macroValueToQuotedString(getMacro(macroName));
	}

	/**
	 * Get an quoted string macro assignment from an element's assignment map.
	 * 
	 * @see getQuotedString(String)
	 */
	public static String getQuotedString(final IElementExtAssignments extAss, final String macroName) {
		return macroValueToQuotedString(getMacro(extAss, macroName));
	}

	/**
	 * Get a string value from the assignement map. This method
	 * prevents returning quotes which makes it handy for Enums.
	 * 
	 * @see getQuotedString(String)
	 */
	public String getEnum(final String macroName) {
		return getQuotedString(macroName);
	}

	/**
	 * Strip the surrounding quotes, if present, from a macro value.
	 * A null value is returned as null.
	 * 
	 * @see getQuotedString(String)
	 */
	public static String macroValueToQuotedString(String macroValue) {
		if (macroValue == null) {
			return null;
		}
		// The prefix and suffix are stripped independently, so a value with only a leading or only
		// a trailing quote loses just that one. At most one quote comes off each end.
		macroValue = stripOptionalPrefix(macroValue, "\"");
		macroValue = stripOptionalSuffix(macroValue, "\"");
		return macroValue;
	}

	/**
	 * Get a string macro assignment from an element's assignment map.
	 * This method prevents returning quotes which makes it handy for Enums.
	 * 
	 * @see getQuotedString(String)
	 */
	public static String getEnum(final IElementExtAssignments extAss, final String macroName) {
		return getQuotedString(extAss, macroName);
	}

	/**
	 * Get a boolean value from the assignment map. Handle the special case in
	 * which an assignment has a static definition
	 * and no declared value (e.g CPU_FLAG). This occurs because there is no 'unset'
	 * concept in Altera software. The existence of a static definition is valid
	 * flag in an #ifdef or #if defined() pre-processor context. So if it exits
	 * (e.g CPU_FLAG=), it is then defined. 
	 * 
	 * @return A tristate type. {null, true, false}
	 * 
	 * @see #getOptionalBoolean(String)
	 */
	public Boolean getBoolean(final String macroName) {
		return macroValueToBoolean(getMacro(macroName));
	}

	/**
	 * Get an boolean macro assignment from an element's assignment map. Handle the special case in
	 * which an assignment has a static definition
	 * and no declared value (e.g CPU_FLAG). This occurs because there is no 'unset'
	 * concept in Altera software. The existence of a static definition is valid
	 * flag in an #ifdef or #if defined() pre-processor context. So if it 
	 * exits (e.g CPU_FLAG=), it is then defined.
	 * 
	 * @return A tristate type. {null, true, false}
	 * 
	 * @see #getOptionalBoolean(String)
	 */
	public static Boolean getBoolean(final IElementExtAssignments extAss, final String macroName) {
		return macroValueToBoolean(getMacro(extAss, macroName));
	}

	/**
	 * Get a boolean value from the assignment map. Handle the special case in
	 * which an assignment has a static definition
	 * and not declared value (e.g CPU_FLAG). This occurs because there is no 'unset'
	 * concept in Altera software. The existence of a static definition is valid
	 * flag in an #ifdef or #if defined() pre-processor context. So if it exits
	 * (e.g CPU_FLAG=), it is then defined.
	 * 
	 * @return A dualstate type. {true, false}
	 * 
	 * @see #getBoolean(String)
	 */
	public boolean getOptionalBoolean(final String macroName) {
		final String macroValue = getMacro(macroName);
		// An absent macro reads as false here, whereas getBoolean returns null for the same case.
		// A present but empty value still reads as true.
		if (macroValue == null) {
			return false;
		}
		return macroValueToBoolean(macroValue);
	}

	/**
	 * Get a boolean macro assignment from an element's assignment map. Handle the special case in
	 * which an assignment has a static definition
	 * and not declared value (e.g CPU_FLAG). This occurs because there is no 'unset'
	 * concept in Altera software. The existence of a static definition is valid
	 * flag in an #ifdef or #if defined() pre-processor context. So if it exits
	 * (e.g CPU_FLAG=), it is then defined.
	 * 
	 * @return A dualstate type. {true, false}
	 * 
	 * @see #getBoolean(String)
	 */
	public static boolean getOptionalBoolean(final IElementExtAssignments extAss, final String macroName) {
		final String macroValue = getMacro(extAss, macroName);
		if (macroValue == null) {
			return false;
		}
		return macroValueToBoolean(macroValue);
	}

	/**
	 * Get a boolean macro assignment from an element's assignment map. Handle the special case in
	 * which an assignment has a static definition
	 * and not declared value (e.g CPU_FLAG). This occurs because there is no 'unset'
	 * concept in Altera software. The existence of a static definition is valid
	 * flag in an #ifdef or #if defined() pre-processor context. So if it exits
	 * (e.g CPU_FLAG=), it is then defined.
	 * 
	 * @return A tristate type. {null, true, false}
	 */
	private static Boolean macroValueToBoolean(final String macroValue) {
		// Handle the special case in which an assignment has a content free
		// definition (e.g CPU_FLAG). This occurs because there is no 'unset'
		// concept in Altera software. The existence of a static definition 
		// is a valid flag in an #ifdef or #if defined() pre-processor context.
		// So if it exits (e.g CPU_FLAG=), it is then defined.
		if (macroValue == null) {
			return null;
		}
		if (macroValue.length() == 0) {
			return true;
		}
		return valueToBoolean(macroValue);
	}

	/**
	 * Get a character macro assignment from the assignment map
	 * (e.g embeddedsw.CMacro.CPUCharacter -> 'c') and
	 * return the (unadorned) character value.
	 * 
	 * @see addChar(String, Character)
	 */
	public Character getCharacter(final String macroName) {
		return macroValueToCharacter(getMacro(macroName));
	}

	/**
	 * Get a character macro assignment from an element's assignment map.
	 * 
	 * @see getCharacter(String)
	 */
	public static Character getCharacter(final IElementExtAssignments extAss, final String macroName) {
		return macroValueToCharacter(getMacro(extAss, macroName));
	}

	/**
	 * @see getCharacter(String)
	 */
	private static Character macroValueToCharacter(String macroValue) {
		if (macroValue == null) {
			return null;
		}
		macroValue = stripOptionalPrefix(macroValue, "'");
		macroValue = stripOptionalSuffix(macroValue, "'");
		// Only the first character left after stripping is returned, and any further characters
		// are ignored. An empty value, "'" or "''" leaves nothing, and charAt throws
		// StringIndexOutOfBoundsException.
		return macroValue.charAt(0);
	}

	/**
	 * Get an integer value from the assignment map.
	 * 
	 * @return numeric value (e.g "115200") from the assignment map. 
	 * The result is returned as a Java Integer type.
	 * If the value isn't parsable, a NumberFormatException is thrown.
	 * If the value is null, then null is returned.
	 */
	public Integer getInteger(final String macroName) {
		return macroValueToInteger(getMacro(macroName));
	}

	/**
	 * Get an integer macro assignment from an element's assignment map.
	 * If the value isn't parsable, a NumberFormatException is thrown.
	 * If the value is null, then null is returned.
	 * 
	 * @return numeric value (e.g "115200") from the assignment map. 
	 * The result is returned as a Java Integer type.
	 * 
	 * @see getInteger(String)
	 */
	public static Integer getInteger(final IElementExtAssignments extAss, final String macroName) {
		return macroValueToInteger(getMacro(extAss, macroName));
	}

	/**
	 * @see getInteger(String)
	 */
	private static Integer macroValueToInteger(final String macroValue) {
		if (macroValue == null) {
			return null;
		}
		// Integer.valueOf accepts no C suffix or hex prefix. A value written by addUnsigned32
		// ("410u") or addHex32 ("0x410") throws NumberFormatException here.
		return Integer.valueOf(macroValue);
	}

	/**
	 * Get a long value from the assignment map.
	 * The result is returned as a java Long type.
	 * 
	 * @return numeric value (e.g "115200") from the assignment map. 
	 * 
	 * @return the long value if it fits in a java long type. 
	 * If the value is hexadecimal, <hex>, then the value is unsigned (no sign bit)
	 * and prefixed with 0x; otherwise the value is considered to be signed.
	 * If the value isn't parsable, a NumberFormatException is thrown.
	 * If the value is null, then null is returned.
	 */
	public Long getLong(final String macroName) {
		return macroValueToLong(getMacro(macroName));
	}

	/**
	 * Get an long value from an element's assignment map.
	 * The result is returned as a java Long type.
	 * 
	 * @return numeric value (e.g "115200") from the assignment map. 
	 * 
	 * @see getLong(String)
	 */
	public static Long getLong(final IElementExtAssignments extAss, final String macroName) {
		return macroValueToLong(getMacro(extAss, macroName));
	}

	/**
	 * @see getLong(String)
	 */
	private static Long macroValueToLong(String macroValue) {
		if (macroValue == null) {
			return null;
		}
		// strip any optional unsigned suffix, assuming that we will 
		// get the native java long type (e.g 0xffffffff for the unsigned 32-bit
		// max) rather then generating a NumberFormatException.
		macroValue = stripOptionalSuffix(macroValue, Unsigned32Suffix);

		// The "u" written by addUnsigned32 has already been removed, so "4294967295u" arrives here
		// as "4294967295". Only one lower-case "u" is stripped.
		return AltString.stringToLong(macroValue);
	}

	/**
	 * Get a large unsigned (no sign bit) integer value from the assignment map.
	 * This method used for large 64-bit unsigned values.
	 * 
	 * @return numeric value (e.g "115200") from the assignment map. 
	 * If the value is hexadecimal, <hex>, then the value is unsigned (no sign bit)
	 * and prefixed with 0x; otherwise the value is considered to be signed.
	 * If the value is null, then null is returned.
	 */
	public BigInteger getBigInteger(final String macroName) {
		return macroValueToBigInteger(getMacro(macroName));
	}

	/**
	 * Get a large unsigned (no sign bit) integer value from an element's assignment map.
	 * This method used for large 64-bit unsigned values.
	 * 
	 * @return numeric value (e.g "115200") from the assignment map. 
	 * If the value is hexadecimal, <hex>, then the value is unsigned (no sign bit)
	 * and prefixed with 0x; otherwise the value is considered to be signed.
	 * The result is returned as a Java BigInteger type.
	 * If the value is null, then null is returned.
	 * 
	 * @see getBigInteger(String)
	 */
	public static BigInteger getBigInteger(final IElementExtAssignments extAss, final String macroName) {
		return macroValueToBigInteger(getMacro(extAss, macroName));
	}

	/**
	 * @see getBigInteger(String)
	 */
	private static BigInteger macroValueToBigInteger(String macroValue) {
		if (macroValue == null) {
			return null;
		}

		// strip the long suffix so the remaining digits can be parsed
		// without producing a NumberFormatException.
		macroValue = stripOptionalSuffix(macroValue, Unsigned64Suffix);
		// The "ULL" suffix must be stripped before "LL". Stripping "LL" first would turn "410ULL"
		// into "410U", which no longer ends in "ULL" and fails to parse. Only one suffix is
		// removed, and only in upper case.
		macroValue = stripOptionalSuffix(macroValue, Signed64Suffix);

		// Hex is recognized only by a lower-case "0x" at the very start. So "-0x10" reaches the
		// decimal parser and throws NumberFormatException. For example "0xffffffffffffffffULL"
		// becomes "ffffffffffffffff" and parses as 18446744073709551615, which is beyond a Java
		// long.
		if (macroValue.startsWith(HexPrefix)) {
			macroValue = stripOptionalPrefix(macroValue, HexPrefix);
			return new BigInteger(macroValue, 16);
		}
		return new BigInteger(macroValue);
	}

	/**
	 * Get a floating point value from the assignment map.
	 * strip the 'f' suffix if present.
	 * 
	 * @return the floating point value from the assignment map.
	 * Either as returned by the net list generator with an 'f' suffix 
	 * or the assignment exists and isn't static. If the value isn't parsable 
	 * this this, a NumberFormatException is thrown.
	 * If the value isn't found, then null is returned.
	 */
	public Float getFloat(final String macroName) {
		return macroValueToFloat(getMacro(macroName));
	}

	/**
	 * Get a floating point value from an element's assignment map.
	 * strip the 'f' suffix if present.
	 * 
	 * @return the floating point value from the assignment map.
	 * Either as returned by the net list generator with an 'f' suffix 
	 * or the assignment exists and isn't static. If the value isn't parsable 
	 * this this, a NumberFormatException is thrown.
	 * If the value isn't found, then null is returned.
	 * 
	 * @see getFloat(String)
	 */
	public static Float getFloat(final IElementExtAssignments extAss, final String macroName) {
		return macroValueToFloat(getMacro(extAss, macroName));
	}

	/**
	 * @see getFloat(String)
	 */
	private static Float macroValueToFloat(String macroValue) {
		if (macroValue == null) {
			return null;
		}
		// strip the float suffix assuming the the result will then fit in a 
		// Java Float object, and not produce a NumberFormatException.
		macroValue = stripOptionalSuffix(macroValue, FloatSuffix);

		// Only one lower-case "f" is removed, so "-4.5f" becomes "-4.5".
		return Float.valueOf(macroValue);

	}

	/**
	 * Get a double floating point value from the assignment map.
	 * Use the standard macro formatting for a double type.
	 * 
	 * @return The double floating-point assignment containing  
	 * Either a string from the assignment map, if the string only includes digit
	 * characters and an optional "." or the assignment exists 
	 * and isn't static. If the value isn't parsable 
	 * this this, a NumberFormatException is thrown.
	 * If the value isn't found, then null is returned.
	 */
	public Double getDouble(final String macroName) {
		return macroValueToDouble(getMacro(macroName));
	}

	/**
	 * Get a double floating point value from an element's assignment map.
	 * Use the standard macro formatting for a double type.
	 * 
	 * @return The double floating-point assignment containing  
	 * Either a string from the assignment map, if the string only includes digit
	 * characters and an optional "." or the assignment exists 
	 * and isn't static. If the value isn't parsable 
	 * this this, a NumberFormatException is thrown.
	 * If the value isn't found, then null is returned.
	 * 
	 * @see getDouble(String)
	 */
	public static Double getDouble(final IElementExtAssignments extAss, final String macroName) {
		return macroValueToDouble(getMacro(extAss, macroName));
	}

	/**
	 * @see getDouble(String)
	 */
	private static Double macroValueToDouble(final String macroValue) {
		if (macroValue == null) {
			return null;
		}
		return Double.valueOf(macroValue);
	}

	/**
	 * Strip the supplied optional value if it exists.
	 */
	private static String stripOptionalPrefix(final String macroValue, final String prefix) {

		// strip any optional prefix, assuming that we will get the native java 
		// type rather then generating a NumberFormatException.
		if (macroValue.startsWith(prefix)) {
			// For example "0x410" with prefix "0x" starts at index 2, giving "410".
			final int startIndex = prefix.length();
			final int endIndex = macroValue.length();

			// strip the supplied optional character
			return macroValue.substring(startIndex, endIndex);
		}
		return macroValue;
	}

	/**
	 * Strip the supplied optional value if it exists.
	 */
	private static String stripOptionalSuffix(final String macroValue, final String suffix) {

		// strip any optional suffix, assuming that we will get the native java 
		// type rather then generating a NumberFormatException.
		if (macroValue.endsWith(suffix)) {
			final int startIndex = 0;
			// For example "410u" with suffix "u" ends at index 3, giving "410". Only one
			// occurrence is removed.
			final int endIndex = macroValue.length() - suffix.length();

			// strip the supplied optional character
			return macroValue.substring(startIndex, endIndex);
		}
		return macroValue;
	}
}
