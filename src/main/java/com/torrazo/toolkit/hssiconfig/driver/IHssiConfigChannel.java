package com.torrazo.toolkit.hssiconfig.driver;

import com.torrazo.systemconsole.core.ISystemPlugin;
import com.torrazo.systemconsole.core.services.IChannel;
import com.torrazo.systemconsole.core.services.IMasterChannel;
import com.torrazo.toolkit.hssiconfig.driver.data.HardRegParam;
import com.torrazo.toolkit.hssiconfig.driver.data.MIFData;
import com.torrazo.toolkit.hssiconfig.driver.data.ParamData;
import com.torrazo.toolkit.hssiconfig.driver.data.RegisterData;
import com.torrazo.toolkit.hssiconfig.driver.data.SoftRegParam;
import com.torrazo.toolkit.hssiconfig.driver.enums.EDevFamily;
import com.torrazo.toolkit.hssiconfig.driver.enums.EPhyType;
import com.torrazo.toolkit.hssiconfig.driver.enums.ESoftRegType;
import com.torrazo.toolkit.hssiconfig.driver.utilities.MessageBuffer;

import java.util.List;
import java.util.Map;

/**
 * Annotated methods are script commands reached by their command name; unannotated ones are only
 * for Java callers. Most calls take an instance index, bounded by getTotalInst.
 */
public interface IHssiConfigChannel extends IChannel
{

	/** Returns current user path */
	public String getUserPath();

	/** Returns total available address for current IP family */
	@ISystemPlugin.Command(name = "get_total_instance", help = "GET_TOTAL_INSTANCE")
	public int getTotalInst() throws Exception;

	/**
	 * Like saveMifFromRegister, this command takes the MIF file's path; it reads the registers
	 * first and may throw.
	 */
	@ISystemPlugin.Command(name = "save_mif", help = "SAVE_MIF")
	public void saveMif(String mode, int inst) throws Exception;

	/***
	 * This function is use for streaming MIF data.
	 */
	@ISystemPlugin.Command(name = "stream_mif", help = "STREAM_MIF")
	public void streamMifContent(String port, int inst) throws Exception;

	/**
	 * Get current soft parameter register value (not from HW register, it might
	 * be different) 
	 */
	@ISystemPlugin.Command(name = "get_soft_param", help = "GET_SOFT_PARAM")
	public String readSoftParam(int inst, String attr, String port) throws Exception;

	/**
	 * Get soft parameter override status, returns true if override is enabled
	 */
	@ISystemPlugin.Command(name = "get_soft_param_override", help = "GET_SOFT_PARAM_OVERRIDE")
	public boolean readSoftParamOverride(int inst, String attr, String port) throws Exception;

	/**
	 * Get the current hard parameter instance value from the hardware registers
	 */
	@ISystemPlugin.Command(name = "get_param", help = "GET_PARAM")
	public String readHardParam(int inst, String port) throws Exception;

	/** Read hardware register value */
	public Integer readRegister(int inst, int addr) throws Exception;

	/** Write value to software parameter register */
	@ISystemPlugin.Command(name = "set_soft_param", help = "SET_SOFT_PARAM")
	public void writeSoftParam(int inst, String attr, String port, String value, boolean isOverride, boolean verbose) throws Exception;

	/**
	 * Write value to hardware register
	 * 
	 * @param isVerbose
	 *            : true if require text logging
	 */
	@ISystemPlugin.Command(name = "set_param", help = "SET_PARAM")
	public void writeHardParam(int inst, String port, String data, boolean isVerbose) throws Exception;

	/**
	 * Write immediate single data to register
	 * 
	 * @param inst
	 *            : start instance
	 * @param addr
	 *            : start address
	 * @param data
	 *            : data in hexadecimal separated with comma only.
	 * @param isVerbose
	 *            : true if require text logging
	 */
	@ISystemPlugin.Command(name = "set_register", help = "SET_REGISTER")
	public void writeRegister(int inst, int addr, String data, boolean isVerbose) throws NumberFormatException, Exception;

	/** Returns list of all software parameter category */
	@ISystemPlugin.Command(name = "get_soft_parameter_types", help = "GET_SOFT_PARAMETER_TYPES")
	public List<String> getSoftParamTypes();

	/**
	 * Returns all software parameters
	 * 
	 * @return list of parameters within individual category
	 */
	public List<ParamData> getSoftParamList(ESoftRegType type) throws Exception;

	/**
	 * Returns all software parameters of the given category
	 * 
	 * @return list of parameter name
	 */
	@ISystemPlugin.Command(name = "get_soft_parameters", help = "GET_SOFT_PARAMETERS")
	public List<String> getSoftParamNames(String type) throws Exception;

	/** Returns all hardware parameters */
	@ISystemPlugin.Command(name = "get_parameters", help = "GET_PARAMETERS")
	public List<String> getHardParamNames() throws Exception;

	/** Returns IP family mode */
	public EDevFamily getFamily();

	/** Returns HARD IP Type */
	public EPhyType getPhyType();

	/**
	 * Keyed by string, one map per soft register category. It takes no instance argument, unlike
	 * getSoftParamValue, so it cannot tell instances apart.
	 */
	public Map<String, SoftRegParam> getSoftRegisterMap(ESoftRegType type);

	/** Returns register data width */
	public int getRegisterWidth();

	/** Returns address width */
	public int getAddressWidth();

	/** Returns register map path */
	public List<String> getRegMapPath();

	/** This function call will dump parameter values into a MIF */
	public void saveMifFromParam(String filename, int inst);

	/**
	 * Counterpart of saveMifFromParam that takes its values from registers. Neither declares a
	 * throws clause, so checked failures cannot reach the caller.
	 */
	public void saveMifFromRegister(String filename, int inst);

	/**
	 * This function will read the content of the MIF provided via filename
	 * 
	 * @param filename
	 *            : MIF filename
	 * @return a MIFData map that is indexed by Address
	 */
	public Map<Integer, MIFData> readMif(String filename) throws Exception;

	/** Load default software parameters from database into a map */
	public void loadSoftParam(int inst, ESoftRegType category) throws Exception;
	
	/** Read all registers and store in a map */
	public Map<Integer, Integer> readRegisters(int inst) throws Exception;

	/** Get software parameter value */
	public String getSoftParamValue(int inst, ESoftRegType type, String name);

	/** Get hardware parameter value */
	public String getHardParamValue(int inst, String name);

	/**
	 * The address is a boxed Integer, matching the key type of the map returned by readRegisters.
	 */
	public String getRegisterValue(int inst, Integer addr);

	/** Returns list of hardware parameters */
	public List<ParamData> getHardParamList() throws Exception;

	/** Returns list of register according to assignment */
	public List<RegisterData> getRegisterList() throws Exception;

	/** Convert data into hex format */
	public String convertData(HardRegParam param, Map<Integer, Integer> map, boolean calcBits);

	/** Burstwrite hard param */
	public void burstWriteHardParam(int inst, Map<String, String> paramMap, boolean verbose) throws Exception;
	
	/** Setup current instance of channel */
	public void setup(IMasterChannel chan);

	/**Get informational message*/
	public List<MessageBuffer.Message> getMessages();

	/*Clear the content of the message list*/
	public void clearMessages();

	/*Set the instance of this channel class as being used by GUI*/
	public void setGuiMode(boolean state);

	/*Set user path information*/
	public void setUserPath(String info);
}
