/*
 * Describes one register parameter: its name, description, access type, visibility, block and bit
 * width, plus the addresses and bit placements it occupies. Parameters flagged as direct carry a
 * plain numeric value, while the others carry named enum values held in three public maps that are
 * created only for them. getValueEnum turns raw bits back into an enum name using those maps.
 * Callers must register an address with addAddressEntry before adding bit placements to it with
 * addBitMap.
 */
package com.torrazo.toolkit.hssiconfig.driver.data;

import com.torrazo.toolkit.hssiconfig.driver.enums.EAccessType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HardRegParam {
	private String paramName; // Register name
	private String userDesc; // User desc
	private boolean isDirect;
	private EAccessType regAccess;
	private boolean visible;
	private String block;
	private int width;
	/**
	 * Keyed by address; a TreeMap, so iterating it visits addresses in ascending order.
	 */
	private Map<Integer, List<BitMap>> addressMap;
	/**
	 * Enum name to its bit value; null when the parameter is direct, so every enum method here
	 * requires a non-direct parameter.
	 */
	public Map<String, Integer> enumValueMap;
	/**
	 * Enum name to the bit positions that are don't-care for that enum.
	 */
	public Map<String, List<Integer>> enumXBitsMap;
	/**
	 * Bit value to the enum names that share it; the first name in each list is the one
	 * getValueEnum returns.
	 */
	public Map<Integer, List<String>> valueEnumMap;
	
	/**
	 * Use a map to hold bit-anchor information. Each bit anchor entry contains
	 * information about the bit start of this parameter at a given address.
	 */
	public HardRegParam(String paramName, boolean isDirect, String userDesc,
			EAccessType regAccess, boolean visible, String block) {
		this.setBlock(block);
		this.setParamName(paramName);
		this.setDirect(isDirect);
		this.setUserDesc(userDesc);
		this.setRegAccess(regAccess);
		this.setVisible(visible);
		addressMap = new TreeMap<Integer, List<BitMap>>();

		// Direct parameters hold numbers only, so the enum maps are left null for them.
		if (!isDirect) {
			enumValueMap = new HashMap<String, Integer>();
			enumXBitsMap = new HashMap<String, List<Integer>>();
			valueEnumMap = new HashMap<Integer, List<String>>();
		}
	}

	public String getBlock() {
		return block;
	}

	public void setBlock(String block) {
		this.block = block;
	}

	public String getUserDesc() {
		return userDesc;
	}

	public void setUserDesc(String userDesc) {
		this.userDesc = userDesc;
	}

	public EAccessType getRegAccess() {
		return regAccess;
	}

	public void setRegAccess(EAccessType regAccess) {
		this.regAccess = regAccess;
	}

	public boolean isDirect() {
		return isDirect;
	}

	public void setDirect(boolean isDirect) {
		this.isDirect = isDirect;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public Map<Integer, List<BitMap>> getAddressMap() {
		return addressMap;
	}

	/**
	 * Stays 0 until setWidth is called, since the constructor does not set it.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Returns the enum name for a bit value, or the empty string when nothing matches. Example: an
	 * enum stored as 0b111 with don't-care bit 1 has fill mask 0b010, so input 0b101 becomes 0b111
	 * and matches. If several enums match, the first one reached in HashMap key order wins, and
	 * that order is unspecified.
	 */
	public String getValueEnum(Integer bits) {
		String bitStr = "";
		if (!valueEnumMap.containsKey(bits)) {
			// No exact match: try each enum with its don't-care bits filled in
			Iterator<String> eIterator = this.enumXBitsMap.keySet().iterator();
			while (eIterator.hasNext()) {
				String enumStr = eIterator.next();
				int fillBit = 0;
				for (Integer i : this.enumXBitsMap.get(enumStr)) {
					fillBit = fillBit | (0x1 << i);
				}
				// The don't-care bits are forced to 1 in the input, so the stored enum value must
				// have those bits set to 1 to compare equal.
				fillBit = bits | fillBit;
				if (Integer.valueOf(fillBit).equals(this.enumValueMap.get(enumStr))) {
					bitStr = enumStr;
					break;
				}
			}
		} else {
			bitStr = valueEnumMap.get(bits).get(0);
		}
		return bitStr;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public Integer getEnumBitValue(String name) {
		return this.enumValueMap.get(name);
	}

	/**
	 * Returns null for an unknown name rather than an empty list.
	 */
	public List<Integer> getXBits(String name) {
		if (this.enumXBitsMap.containsKey(name)) {
			return this.enumXBitsMap.get(name);
		}
		return null;
	}

	/**
	 * Builds a fresh list each call, so changing it does not touch the enum map.
	 */
	public List<String> getValidEnum() {
		List<String> eList = new ArrayList<String>();
		eList.addAll(this.enumValueMap.keySet());
		return eList;
	}

	/**
	 * Matching is exact and case-sensitive against the enum names.
	 */
	public boolean isValidEnum(String name) {
		List<String> validList = this.getValidEnum();
		if (validList.contains(name)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean hasAddress(Integer address) {
		return this.addressMap.containsKey(address);
	}

	/**
	 * The address must already exist via addAddressEntry, because the list is fetched by key and
	 * then appended to.
	 */
	public void addBitMap(Integer address, BitMap bitMap) {
		this.addressMap.get(address).add(bitMap);
	}

	/**
	 * Calling this again for the same address replaces its list and discards any bit placements
	 * already added.
	 */
	public void addAddressEntry(Integer address) {
		this.addressMap.put(address, new ArrayList<BitMap>());
	}
}
