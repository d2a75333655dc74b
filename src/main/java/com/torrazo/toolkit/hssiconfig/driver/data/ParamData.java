/*
 * Wraps a HardRegParam (or a SoftRegParam) with per-channel state: a string value and an override
 * status for each channel index. The constructor seeds every channel with the UNKNOWN string and
 * false. Most descriptive getters forward to the wrapped parameter. dataCheck validates a
 * candidate value before it is stored. Enum parameters are checked against the parameter's enum
 * names. Direct parameters are checked as numbers in the configured radix against the parameter's
 * width, and an invalid number raises an exception rather than returning false.
 */
package com.torrazo.toolkit.hssiconfig.driver.data;

import com.torrazo.toolkit.hssiconfig.driver.enums.EAccessType;
import com.torrazo.toolkit.hssiconfig.driver.enums.EHssiConfigStrings;
import com.torrazo.toolkit.hssiconfig.driver.exceptions.IllegalNumericDataFormatException;
import com.torrazo.toolkit.hssiconfig.driver.utilities.BitUtilities;
import com.torrazo.toolkit.hssiconfig.driver.utilities.NumericInputVerifier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamData {
	private HardRegParam param;
	private int radix;
	/**
	 * Fixed at construction and shared by all channels; the per-channel flags live in
	 * overrideStatusMap.
	 */
	private boolean override;
	private Map<Integer, String> valueMap = new HashMap<Integer, String>();
	private Map<Integer, Boolean> overrideStatusMap = new HashMap<Integer, Boolean>();
	
	/**
	 * Creates keys 0 to channelNum - 1; with a channelNum of 0 both maps stay empty, so every
	 * getValue and isOverrideStatus call throws until setters add keys.
	 */
	ParamData(HardRegParam param, boolean override, int radix, int channelNum) {
		this.param = param;
		this.override = override;
		this.radix = radix;
		for (int i = 0; i < channelNum; i++) {
			valueMap.put(i, EHssiConfigStrings.UNKNOWN.toString());
			overrideStatusMap.put(i, false);
		}
	}
	
	public String getBlock() {
		return param.getBlock();
	}
	
	/**
	 * Returns the user description, not the register name, which is why HssiConfigPhyData uses it
	 * as the map key.
	 */
	public String getName() {
		return param.getUserDesc();
	}
	
	public boolean isOverride() {
		return override;
	}
	
	/**
	 * Throws RuntimeException for a channel that was never seeded or set.
	 */
	public boolean isOverrideStatus(int num) {
		if (overrideStatusMap.containsKey(num)) {
			return overrideStatusMap.get(num);
		} else {
			throw new RuntimeException("Key " + num + " does not exist in map");
		}
	}

	
	public HardRegParam getParam() {
		return param;
	}
	
	public List<String> getValidValues() {
		return param.getValidEnum();
	}
	
	/**
	 * Accepts any channel index and adds it if absent; it does not validate the value, so callers
	 * run dataCheck first.
	 */
	public synchronized void setValue(int num, String value) {
		valueMap.put(num, value);
	}

	public String getValue(int num) throws Exception {
		if (valueMap.containsKey(num)) {
			return valueMap.get(num);
		} else {
			throw new RuntimeException("Key " + num + " does not exist in map");
		}
	}
	
	public synchronized void setOverrideStatus(int num, boolean value) {
		overrideStatusMap.put(num, value);
	}
	
	public EAccessType getAccess() {
		return param.getRegAccess();
	}

	/**
	 * The input is lowercased and trimmed before the enum check, so only enum names that are
	 * already lowercase can match; an argument that is not a String throws ClassCastException.
	 */
	public boolean dataCheck(Object arg) throws IllegalNumericDataFormatException {
		String newPattern = ((String) arg).toLowerCase().trim();
		// The UNKNOWN placeholder is never accepted as a real value.
		if (newPattern.equalsIgnoreCase("Unknown")) {
			return false;
		} else {
			if (!param.isDirect()) {
				return param.isValidEnum(newPattern);
			} else {
				if (NumericInputVerifier.verify(newPattern, param.getWidth(), radix)) {
					return true;
				}
				throw new IllegalNumericDataFormatException("The value entered for parameter " + param.getUserDesc() + " is illegal. "
						+ "The legal range is (Hex)[0:"
						+ BitUtilities.getNumericString(param.getWidth(), radix)
						+ "]."
				);
			}
		}
	}
	
	public boolean isDirect() {
		return param.isDirect();
	}

	public int getWidth() {
		return param.getWidth();
	}
}
