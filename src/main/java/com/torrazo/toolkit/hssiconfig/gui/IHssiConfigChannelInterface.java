/*
 * Declares the channel operations the GUI relies on. Most read and write methods take an instance
 * index inst together with a parameter name, a soft-parameter type or a register file offset, and
 * they pass values as strings. Parameter metadata comes back as lists of ParamData or
 * RegisterData. Raw register contents come back as maps keyed by integer offset. MIF content can
 * be saved, streamed, or read back as a map of MIFData keyed by integer.
 */
package com.torrazo.toolkit.hssiconfig.gui;

import com.torrazo.toolkit.hssiconfig.driver.data.HardRegParam;
import com.torrazo.toolkit.hssiconfig.driver.data.MIFData;
import com.torrazo.toolkit.hssiconfig.driver.data.ParamData;
import com.torrazo.toolkit.hssiconfig.driver.data.RegisterData;
import com.torrazo.toolkit.hssiconfig.driver.data.SoftRegParam;
import com.torrazo.toolkit.hssiconfig.driver.enums.EPhyType;
import com.torrazo.toolkit.hssiconfig.driver.enums.ESoftRegType;

import java.util.List;
import java.util.Map;

public interface IHssiConfigChannelInterface {

    public abstract String getUserPath();

    public abstract int getTotalInst() throws Exception;

    public abstract void saveMif(String fName, int inst) throws Exception;

    public abstract void streamMifContent(String mode, int inst) throws Exception;

    public abstract String readSoftParam(int inst, String typeName, String pName)
        throws Exception;

    public abstract boolean readSoftParamOverride(int inst, String typeName, String pName)
        throws Exception;

    public abstract String readHardParam(int inst, String pName) throws Exception;

    /**
     * The result is a boxed Integer rather than an int, so the declared type admits null and
     * callers should not unbox it without checking.
     */
    public abstract Integer readRegister(int inst, int fileOffset) throws Exception;

    public abstract void writeSoftParam(int inst, String typeName, String pName, String value,
                                        boolean validate, boolean override)
        throws Exception;

    public abstract void writeHardParam(int inst, String pName, String value, boolean validate)
        throws Exception;

    /**
     * The value arrives as a String, and the throws clause names NumberFormatException, which
     * callers can catch ahead of the wider Exception.
     */
    public abstract void writeRegister(int inst, int fileOffset, String value, boolean validate)
        throws NumberFormatException, Exception;

    public abstract List<String> getSoftParamTypes();

    /**
     * Takes the type as an ESoftRegType, whereas getSoftParamNames, readSoftParam and
     * writeSoftParam take it as a String typeName.
     */
    public abstract List<ParamData> getSoftParamList(ESoftRegType typeName) throws Exception;

    public abstract List<String> getSoftParamNames(String typeName) throws Exception;

    public abstract List<String> getHardParamNames() throws Exception;

    public abstract EPhyType getPhyType();

    public abstract List<String> getRegMapPath();

    public abstract void saveMifFromParam(String fName, int inst);

    public abstract void saveMifFromRegister(String fName, int inst);

    public abstract Map<Integer, MIFData> readMif(String fName) throws Exception;

    public abstract void loadSoftParam(int inst, ESoftRegType typeName) throws Exception;

    public abstract Map<Integer, Integer> readRegisters(int inst) throws Exception;

    public abstract String getSoftParamValue(int inst, ESoftRegType softRegType, String pName);

    public abstract String getHardParamValue(int inst, String pName);

    public abstract String getRegisterValue(int inst, Integer regOffset);

    public abstract List<ParamData> getHardParamList() throws Exception;

    public abstract List<RegisterData> getRegisterList() throws Exception;

    /**
     * Takes raw register contents in the same Map<Integer, Integer> shape that readRegisters
     * returns, plus a defaultValue flag, and yields the parameter's value as a String.
     */
    public abstract String convertData(HardRegParam param, Map<Integer, Integer> regRawData, boolean defaultValue);

    /**
     * Bulk form of writeHardParam: takes a map from parameter name to string value instead of a
     * single name and value, with one validate flag for all of them.
     */
    public abstract void burstWriteHardParam(int inst, Map<String, String> data,
                                             boolean validate) throws Exception;

    public abstract Map<String, SoftRegParam> getSoftRegisterMap(ESoftRegType typeName);
    
    public abstract int getRegisterWidth();
    
    public abstract int getAddressWidth();
}
