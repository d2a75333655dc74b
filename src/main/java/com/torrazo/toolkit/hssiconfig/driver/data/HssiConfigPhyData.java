/*
 * Holds the per-channel values of one configuration: hard parameters keyed by name, soft
 * parameters grouped by soft register type and then by name, and registers keyed by address. The
 * setup methods build the entries from parsed parameter lists and register addresses, and must run
 * before the set and get methods that look entries up by key. Each entry stores one string value
 * per channel index from 0 to channelNum - 1. The value getters fall back to the UNKNOWN string on
 * any lookup failure, while the entry getters return null or throw.
 */
package com.torrazo.toolkit.hssiconfig.driver.data;

import com.torrazo.toolkit.hssiconfig.driver.enums.EHssiConfigStrings;
import com.torrazo.toolkit.hssiconfig.driver.enums.ESoftRegType;
import com.torrazo.toolkit.hssiconfig.driver.exceptions.DataNotExistExeption;
import com.torrazo.toolkit.hssiconfig.driver.utilities.BitUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HssiConfigPhyData {

	/**********************************************************************************
	 * Data Structures 
	 **********************************************************************************/
	
	private Map<String, ParamData> hardDataMap;
	/**
	 * A HashMap at the outer level, so type order is not kept; the inner LinkedHashMaps keep
	 * parameter insertion order.
	 */
	private Map<ESoftRegType, Map<String, ParamData> > softDataMap;
	/**
	 * A LinkedHashMap, so getRegisterList returns registers in the order they were given to
	 * setupRegisterData.
	 */
	private Map<Integer, RegisterData> regDataMap;
	/**
	 * Passed to every ParamData and used there to check direct values as hexadecimal.
	 */
	public static final int radix = 16;

	/**********************************************************************************
	 * Constructors and build methods
	 **********************************************************************************/
	
	public HssiConfigPhyData() {
		hardDataMap = new LinkedHashMap<String, ParamData>();
		softDataMap = new HashMap<ESoftRegType, Map<String,ParamData>>();
		regDataMap = new LinkedHashMap<Integer, RegisterData>();
	}
	
	/**
	 * Keys each entry by ParamData.getName(), which is the parameter's user description; a
	 * repeated description overwrites the earlier entry while keeping its original position.
	 */
	public void setupHardRegData(List<HardRegParam> regParamList, int channelNum) {
		for (HardRegParam rp : regParamList) {
			// Hard parameters are always built with the override flag off.
			boolean override = false;
			List<String> validValues = new ArrayList<String>(); 
			if (rp.enumValueMap != null) {
				validValues.addAll(rp.enumValueMap.keySet());
			}
			ParamData pd = new ParamData(rp, override, radix, channelNum);
			/* Add into data structure */
			hardDataMap.put(pd.getName(), pd);
		}
	}
	
	/**
	 * Replaces any map already stored for this type, so calling it twice for one type drops the
	 * first set of entries.
	 */
	public void setupSoftRegData(List<SoftRegParam> regParamList, ESoftRegType regOrder, int channelNum) {
		Map<String, ParamData> dataMap = new LinkedHashMap<String, ParamData>();
		softDataMap.put(regOrder, dataMap);
		for (SoftRegParam rp : regParamList) {
			boolean override = false;
			// A soft parameter is marked as overridable exactly when it has an override register
			// attached.
			if (rp.getOverrideReg() != null) {
				override = true;
			}
			List<String> validValues = new ArrayList<String>();
			if (rp.enumValueMap != null) {
				validValues.addAll(rp.enumValueMap.keySet());
			}
			ParamData pd = new ParamData(rp, override, radix, channelNum);
			/* Add into data structure */
			dataMap.put(rp.getUserDesc(), pd);
		}
	}
	
	/**
	 * Expects a non-empty list with its largest address last; an empty list throws
	 * IndexOutOfBoundsException.
	 */
	public void setupRegisterData(List<Integer> regList, int width, int channelNum) {
		int maxAddr = regList.get(regList.size() - 1);
		// The bit count of the largest address sets the digit width for every name. For example, a
		// largest address of 0x1F gives "11111", so a width of 5 is passed to getHexStr.
		String binMaxAddrStr = Integer.toBinaryString(maxAddr);
		int addrWidth = binMaxAddrStr.length();
		for (Integer addr : regList) {
			String regName = "0x" + BitUtilities.getHexStr(addr, addrWidth);
			RegisterData rd = new RegisterData(regName, addr, width, channelNum);
			// Keyed by address, so a repeated address replaces the earlier RegisterData.
			regDataMap.put(addr, rd);
		}
	}
	
	/**********************************************************************************
	 * Methods to retrieve information from data structure
	 **********************************************************************************/
	
	public List<ParamData> getHardParamList() {
		List<ParamData> dataList = new ArrayList<ParamData>();
		dataList.addAll(hardDataMap.values());
		return dataList;
	}
	
	/**
	 * Throws NullPointerException if setupSoftRegData was never called for this type.
	 */
	public List<ParamData> getSoftParamList(ESoftRegType order) {
		List<ParamData> dataList = new ArrayList<ParamData>();
		dataList.addAll(softDataMap.get(order).values());
		return dataList;
	}
	
	public List<RegisterData> getRegisterList() {
		List<RegisterData> dataList = new ArrayList<RegisterData>();
		dataList.addAll(regDataMap.values());
		return dataList;
	}
	
	/**********************************************************************************
	 * Methods to set information in data structure
	 **********************************************************************************/
	
	public void setSoftParam(int num, ESoftRegType order, String name, String value) {
		softDataMap.get(order).get(name).setValue(num, value);
	}
	
	public void setSoftParamOverride(int num, ESoftRegType order, String name, boolean value) {
		softDataMap.get(order).get(name).setOverrideStatus(num, value);
	}
	
	public void setHardParam(int num, String name, String value) {
		hardDataMap.get(name).setValue(num, value);
	}
	
	public void setRegister(int num, Integer address, String value) {
		regDataMap.get(address).setValue(num, value);
	}

	/**********************************************************************************
	 * Methods to get information from data structure
	 **********************************************************************************/
	
	public String getSoftParamValue(int num, ESoftRegType order, String name) {
		String value;
		try {
			value = softDataMap.get(order).get(name).getValue(num);
		} catch (Exception e) {
			value = EHssiConfigStrings.UNKNOWN.toString(); 
		}
		return value;
	}

	public String getHardParamValue(int num, String name) {
		String value;
		try {
			value = hardDataMap.get(name).getValue(num);
		} catch (Exception e) {
			value = EHssiConfigStrings.UNKNOWN.toString(); 
		}
		return value;
	}

	public String getRegisterValue(int num, Integer address) {
		String value;
		try {
			value = regDataMap.get(address).getValue(num);
		} catch (Exception e) {
			value = EHssiConfigStrings.UNKNOWN.toString(); 
		}
		return value;
	}
	
	/**
	 * A type with no map makes the lookup throw, which is reported as DataNotExistExeption; an
	 * unknown name under a known type returns null, because Map.get does not throw.
	 */
	public ParamData getSoftParam(ESoftRegType order, String name) throws DataNotExistExeption {
		ParamData pd;
		try {
			pd = softDataMap.get(order).get(name);
		} catch (Exception e) {
			throw new DataNotExistExeption("\"" + name + "\" is not a valid " + order.toString() + " parameter.");
		}
		return pd;
	}

	/**
	 * Returns null for an unknown name.
	 */
	public ParamData getHardParam(String name) {
		ParamData pd;
		try {
			pd = hardDataMap.get(name);
		} catch (Exception e) {
			pd = null;
		}
		return pd;
	}

	/**
	 * The int address is boxed to match the map keys; an unknown address returns null.
	 */
	public RegisterData getRegister(int address) {
		RegisterData rd;
		try {
			rd = regDataMap.get(address);
		} catch (Exception e) {
			rd = null;
		}
		return rd;
	}

}
