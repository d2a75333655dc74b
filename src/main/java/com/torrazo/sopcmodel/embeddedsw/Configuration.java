package com.torrazo.sopcmodel.embeddedsw;

import com.torrazo.sopcmodel.extensions.IElementExtAssignments;
import com.torrazo.utilities.AltString;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Configuration values represent information need to compile
 * and link element software. Each configuration value is
 * added (or retrieved) to the element's ExtAssignments by
 * their specified API. The configuration names are prefixed with
 * <code>embeddedsw.configuration</code> to
 * namespace-qualify them. The configuration values is the string form
 * of the value.
 */
public class Configuration extends Assignments {
	/**
	 * These are bare names. addConfig and getConfig add Prefix themselves, so pass the names
	 * without it.
	 */
	public final static String CpuArchitectureConfigName = "cpuArchitecture";

	public final static String CpuArchitectureRevisionConfigName = "cpuArchitectureRevision";

	public final static String IsMemoryDeviceConfigName = "isMemoryDevice";

	public final static String IsPrintableDeviceConfigName = "isPrintableDevice";

	public final static String IsTimerDeviceConfigName = "isTimerDevice";

	public final static String IsEthernetMacDeviceConfigName = "isEthernetMacDevice";

	public final static String IsNonVolatileStorageConfigName = "isNonVolatileStorage";

	public final static String IsFlashConfigName = "isFlash";

	public final static String HideDeviceConfigName = "hideDevice";

	public final static String AffectsTransactionsOnMasters = "affectsTransactionsOnMasters";

	public static final String IsInterruptControllerSender = "isInterruptControllerSender";

	public static final String IsInterruptControllerReceiver = "isInterruptControllerReceiver";

	public static final String TransportsInterruptsFromReceivers = "transportsInterruptsFromReceivers";

	public static final String HideInterruptReceiverConfigName = "hideInterruptReceiver";

	/**
	 * This differs from CMacros.Prefix, so the same name can hold both a configuration value and a
	 * C macro without clashing.
	 */
	public final static String Prefix = "embeddedsw.configuration.";

	/**
	 * Constructor that takes a reference to the assignments map.
	 */
	public Configuration(final Map<String, String> assignments) {
		super(assignments);
	}

	/**
	 * Add a named configuration value to the assignment map.
	 */
	private void addConfig(final String configName, final String configValue) {
		// put replaces any earlier value stored under the same name.
		assignments.put(Prefix + configName, configValue);
	}

	/**
	 * Get a named configuration value from the assignment map.
	 */
	public String getConfig(final String configName) {
		return assignments.get(Prefix + configName);
	}

	/**
	 * Get a named configuration value from an element's assignment map.
	 */
	public static String getConfig(final IElementExtAssignments extAss, final String configName) {
		// Values in the element's extension map are cast to String; a value of another type throws
		// ClassCastException.
		return extAss.getExtAssignments().get(Prefix + configName);
	}

	/**
	 * Add an string configuration value assignment to the assignment map.
	 * (e.g "embeddedsw.configuration.CPUVendor -> "Altera")
	 * 
	 * @see getString(String)
	 */
	public void addString(final String configName, final String stringObject) {
		// Unlike CMacros.addUnquotedString, a null string is not skipped but passed to the map as
		// is.
		addConfig(configName, stringObject);
	}

	/**
	 * Add a boolean value assignment to the assignment map (e.g
	 * embeddedsw.configuration.CPUExists -> {0,1}).
	 * 
	 * @see getBoolean(String)
	 */
	public void addBoolean(final String configName, Boolean booleanObject) {
		if (booleanObject == null) {
			booleanObject = Boolean.FALSE;
		}
		addConfig(configName, booleanObject ? BooleanTrue : BooleanFalse);
	}

	/**
	 * Add a signed integer value assignment to the assignment map (e.g
	 * embeddedsw.configuration.CPUTimeout -> "410").
	 * 
	 * @see getInteger(String)
	 */
	public void addInt(final String configName, Integer intObject) {
		if (intObject == null) {
			intObject = 0;
		}
		addConfig(configName, Integer.toString(intObject));
	}

	/**
	 * Add a long value assignment to the assignment map.
	 */
	public void addLong(final String configName, Long longObject) {
		if (longObject == null) {
			longObject = 0L;
		}
		// The value is stored as plain decimal with no C suffix, so -1 is stored as "-1".
		addConfig(configName, Long.toString(longObject));
	}

	/**
	 * Simplify calling by long types.
	 */
	public void addLong(final String configName, final long longValue) {
		addLong(configName, Long.valueOf(longValue));
	}

	/**
	 * Add a large (64-bit unsigned) integer value assignment to the assignment map (e.g
	 * embeddedsw.configuration.CPUTimeout -> "18446744073709551615").
	 * The value is stored in decimal form.
	 * 
	 * @see getBigInteger(String)
	 */
	public void addBigInteger(final String configName, final BigInteger bigIntValue) {
		// A null value throws NullPointerException here, unlike the other adders, which store zero
		// for null.
		addConfig(configName, bigIntValue.toString());
	}

	/**
	 * Add a floating point value assignment to the assignment map.
	 * 
	 * @see getFloat(String)
	 */
	public void addFloat(final String configName, Float floatValue) {
		if (floatValue == null) {
			floatValue = 0.0f;
		}

		// Use the standard toString() float formatting
		addConfig(configName, Float.toString(floatValue));
	}

	/**
	 * Add a double precision value assignment to the assignment map.
	 * Use the standard toString() double Formatting to preserve max 
	 * floating point precision.
	 * 
	 * @see getDouble(String)
	 */
	public void addDouble(final String configName, Double doubleValue) {
		if (doubleValue == null) {
			doubleValue = 0.0;
		}
		// Double.valueOf reads Double.toString output back to the identical double, so no
		// precision is lost.
		addConfig(configName, Double.toString(doubleValue));
	}

	/**
	 * Get a configuration value from the assignment map.
	 * 
	 * @return string value exactly as it appears in the assignment map. 
	 */
	public String getString(final String configName) {
		return getConfig(configName);
	}

	/**
	 * Get a configuration value from an element's assignment map.
	 * 
	 * @see getString(String)
	 */
	public static String getString(final IElementExtAssignments extAss, final String configName) {
		return getConfig(extAss, configName);
	}

	/**
	 * Get a boolean value from the assignment map.
	 * 
	 * @return A tristate type. {null, true, false}
	 * 
	 * @see #getOptionalBoolean(String)
	 */
	public Boolean getBoolean(final String configName) {
		// Unlike CMacros.getBoolean, an empty value gets no special meaning here and goes straight
		// to valueToBoolean.
		return valueToBoolean(getConfig(configName));
	}

	/**
	 * Get an boolean value from an element's assignment map.
	 * 
	 * @return A tristate type. {null, true, false}
	 * 
	 * @see #getOptionalBoolean(String)
	 */
	public static Boolean getBoolean(final IElementExtAssignments extAss, final String configName) {
		return valueToBoolean(getConfig(extAss, configName));
	}

	/**
	 * Get boolean value from the assignment map.
	 * A null string in the assignment map is interpreted as false.
	 * 
	 * @return A dualstate type. {true, false}
	 * 
	 * @see #getBoolean(String)
	 */
	public boolean getOptionalBoolean(final String configName) {
		return valueToOptionalBoolean(getConfig(configName));
	}

	/**
	 * Get boolean value from the assignment map.
	 * A null string in the assignment map is interpreted as false.
	 *
	 * @return A dualstate type. {true, false}
	 * 
	 * @see #getBoolean(String)
	 */
	public static boolean getOptionalBoolean(final IElementExtAssignments extAss, final String configName) {
		return valueToOptionalBoolean(getConfig(extAss, configName));
	}

	/**
	 * Get an integer value from the assignment map.
	 * If the value isn't parsable, a NumberFormatException is thrown.
	 * If the value is null, then null is returned.
	 * 
	 * @return numeric value (e.g "115200") from the assignment map. 
	 * The result is returned as a Java Integer type.
	 */
	public Integer getInteger(final String configName) {
		return configValueToInteger(getConfig(configName));
	}

	/**
	 * Get an integer value from an element's assignment map.
	 * If the value isn't parsable, a NumberFormatException is thrown.
	 * If the value is null, then null is returned.
	 * 
	 * @return numeric value (e.g "115200") from the assignment map. 
	 * The result is returned as a Java Integer type.
	 * 
	 * @see getInteger(String)
	 */
	public static Integer getInteger(final IElementExtAssignments extAss, final String configName) {
		return configValueToInteger(getConfig(extAss, configName));
	}

	/**
	 * @see getInteger(String)
	 */
	private static Integer configValueToInteger(final String configValue) {
		if (configValue == null) {
			return null;
		}
		// A value stored by addLong outside -2147483648 to 2147483647 throws NumberFormatException
		// here.
		return Integer.valueOf(configValue);
	}

	/**
	 * Get a long value from the assignment map.
	 * The result is returned as a java Long type.
	 * If the value isn't parsable, a NumberFormatException is thrown.
	 * If the value is null, then null is returned.
	 * 
	 * @return Long value from the assignment map. 
	 */
	public Long getLong(final String configName) {
		return configValueToLong(getConfig(configName));
	}

	/**
	 * Get an long value from an element's assignment map.
	 * The result is returned as a java Long type.
	 * 
	 * @see getLong(String)
	 */
	public static Long getLong(final IElementExtAssignments extAss, final String configName) {
		return configValueToLong(getConfig(extAss, configName));
	}

	/**
	 * @see getLong(String)
	 */
	private static Long configValueToLong(final String configValue) {
		if (configValue == null) {
			return null;
		}
		// Long.valueOf takes plain decimal only, as addLong writes it. A CMacros-style "0x" or "u"
		// value throws NumberFormatException.
		return Long.valueOf(configValue);
	}

	/**
	 * Get a large unsigned 64 bit integer value from the assignment map.
	 * A big int is big enough to hold a 64 bit unsigned integer.
	 * 
	 * @return large (64-bit unsigned) integer (e.g 18446744073709551615) from the assignment map. 
	 * The result is returned as a Java BigInteger type.
	 */
	public BigInteger getBigInteger(final String configName) {
		return configValueToBigInteger(getConfig(configName));
	}

	/**
	 * Get a large unsigned 64 bit integer value from an element's assignment map.
	 * 
	 * @see getBigInteger(String)
	 */
	public static BigInteger getBigInteger(final IElementExtAssignments extAss, final String configName) {
		return configValueToBigInteger(getConfig(extAss, configName));
	}

	/**
	 * @see getBigInteger(String)
	 */
	private static BigInteger configValueToBigInteger(final String configValue) {
		if (configValue == null) {
			return null;
		}
		// Decimal only, matching addBigInteger; a hex or suffixed value throws
		// NumberFormatException.
		return new BigInteger(configValue);
	}

	/**
	 * Get a floating point value from the assignment map.
	 * 
	 * @return the floating point value from the assignment map. A NumberFormatException is thrown if the String does not contain a parsable float.
	 */
	public Float getFloat(final String configName) {
		return configValueToFloat(getConfig(configName));
	}

	/**
	 * Get a floating point value from an element's assignment map.
	 * 
	 * @see getFloat(String)
	 */
	public static Float getFloat(final IElementExtAssignments extAss, final String configName) {
		return configValueToFloat(getConfig(extAss, configName));
	}

	/**
	 * @see getFloat(String)
	 */
	private static Float configValueToFloat(final String configValue) {
		if (configValue == null) {
			return null;
		}
		return Float.valueOf(configValue);
	}

	/**
	 * Get a double floating point value from the assignment map.
	 * 
	 * @return The double floating-point value from the assignment map.
	 * A NumberFormatException is thrown if the String does not contain a 
	 * parsable double. If the config value is null, then null is returned.
	 */
	public Double getDouble(final String configName) {
		return configValueToDouble(getConfig(configName));
	}

	/**
	 * Get a double floating point value from an element's assignment map.
	 * 
	 * @see getDouble(String)
	 */
	public static Double getDouble(final IElementExtAssignments extAss, final String configName) {
		return configValueToDouble(getConfig(extAss, configName));
	}

	/**
	 * @see getDouble(String)
	 */
	private static Double configValueToDouble(final String configValue) {
		if (configValue == null) {
			return null;
		}
		return Double.valueOf(configValue);
	}

	/**
	 * Join a list of Module Names into a single string
	 *
	 * @param masterNames
	 *            a collection of Module Names
	 * @return a String representing a valid Module Names configuration value
	 *
	 * @see splitMasterNames
	 */
	public static String joinMasterNames(final Collection<String> masterNames) {
		return joinNames(masterNames);
	}

	/**
	 * Splits a joined-string of Module Names into individual strings
	 *
	 * @param masterNames
	 *            a joined-string of Module Names, as stored in an embeddedsw.configuration.* key
	 * @return a list of Module Names
	 *
	 * @see joinMasterNames
	 */
	public static List<String> splitMasterNames(final String masterNames) {
		return splitNames(masterNames);
	}

	public static String joinNames(final Collection<String> names) {
		// Pass names without spaces. splitNames cuts at every space, so a name containing one
		// comes back as several names.
		return AltString.join(names, " ");
	}

	public static List<String> splitNames(final String names) {
		// String.split drops trailing empty strings but keeps inner ones, so "a  b" yields ["a",
		// "", "b"] and an empty string yields [""], a single empty name. The copy into an
		// ArrayList gives callers a list they can add to and remove from, which Arrays.asList
		// alone does not. A null argument throws NullPointerException.
		return new ArrayList<String>(Arrays.asList(names.split(" ")));
	}
}
