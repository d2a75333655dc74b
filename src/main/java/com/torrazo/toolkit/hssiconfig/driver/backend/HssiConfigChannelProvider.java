/*
 * Gives access to a PHY's named hard and soft parameters and its raw registers by reading and
 * writing them per instance through a PHY handler on a master channel. The constructor picks the
 * family helper and PHY type, provideDebugMarker picks the register-map version, setup builds the
 * handler and MIF streamer and then fills the HssiConfigPhyData cache, and teardown drops them.
 * Read methods refresh the cache from hardware, get*Value methods return cached values only, and
 * write methods validate first and can broadcast to every instance. Most problems are logged to
 * the message buffer; only some paths throw.
 */
package com.torrazo.toolkit.hssiconfig.driver.backend;

import com.torrazo.systemconsole.core.services.IChannel;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.core.services.IMasterChannel;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory;
import com.torrazo.systemconsole.core.services.ISlaveChannelFactory;
import com.torrazo.systemconsole.driver.DriverProvider;
import com.torrazo.systemconsole.driver.IDriverChannelProvider;
import com.torrazo.toolkit.hssiconfig.driver.IHssiConfigChannel;
import com.torrazo.toolkit.hssiconfig.driver.IHssiConfigChannelFactory;
import com.torrazo.toolkit.hssiconfig.driver.IHssiConfigPhyHandler;
import com.torrazo.toolkit.hssiconfig.driver.data.HardRegParam;
import com.torrazo.toolkit.hssiconfig.driver.data.HssiConfigPhyData;
import com.torrazo.toolkit.hssiconfig.driver.data.MIFData;
import com.torrazo.toolkit.hssiconfig.driver.data.ParamData;
import com.torrazo.toolkit.hssiconfig.driver.data.RegisterData;
import com.torrazo.toolkit.hssiconfig.driver.data.SoftRegParam;
import com.torrazo.toolkit.hssiconfig.driver.enums.EAccessType;
import com.torrazo.toolkit.hssiconfig.driver.enums.EDevFamily;
import com.torrazo.toolkit.hssiconfig.driver.enums.EHssiConfigStrings;
import com.torrazo.toolkit.hssiconfig.driver.enums.EPhyType;
import com.torrazo.toolkit.hssiconfig.driver.enums.ESoftRegType;
import com.torrazo.toolkit.hssiconfig.driver.exceptions.DataNotExistExeption;
import com.torrazo.toolkit.hssiconfig.driver.exceptions.IllegalNumericDataFormatException;
import com.torrazo.toolkit.hssiconfig.driver.family.HssiConfigFamilyHelper;
import com.torrazo.toolkit.hssiconfig.driver.family.HssiConfigFamilyManager;
import com.torrazo.toolkit.hssiconfig.driver.family.HssiConfigPhyHandler;
import com.torrazo.toolkit.hssiconfig.driver.utilities.BitUtilities;
import com.torrazo.toolkit.hssiconfig.driver.utilities.MessageBuffer;
import com.torrazo.toolkit.hssiconfig.driver.utilities.SystemUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

/**
 * Registers this provider as the hssiconfig debug type layered over the four listed base debug
 * types, with a slave channel factory as its base factory.
 */
@DriverProvider(
       baseDebugTypes = {"altera_xcvr_native_a10.slave", "altera_xcvr_cdr_pll_a10.slave",
               "altera_xcvr_atx_pll_a10.slave", "altera_xcvr_fpll_a10.slave"},
       debugType = "hssiconfig",
       factory = IHssiConfigChannelFactory.class,
       baseFactory = ISlaveChannelFactory.class,
       hpathSearchReplace={"$","|hssiconfig"})
public class HssiConfigChannelProvider
    implements IHssiConfigChannel, IHssiConfigChannelFactory,
    IDriverChannelProvider<IMasterChannel, IMasterChannelFactory.MasterClaim, IHssiConfigChannel, IHssiConfigChannelFactory.ChannelClaim>
{
    // Register-map version derived from device_revision by provideDebugMarker; every
    // getRegisterMapHandler and getRegMapPath call passes it, so it stays null until that method
    // has run.
    private String                         version;
    private String                         debugTypeName;
    private EPhyType                       phyType;
    private String                         userPath;
    // Number of PHY instances behind this channel: 1 unless the handler reports a shared interface
    // and the register map defines a channel-count parameter; init also hands it to the PHY
    // handler as its channel size.
    private int                            totalInst;
    // Per-instance cache of parameter and register values, created by init; read methods store
    // hardware values into it and the get*Value methods return them without touching hardware.
    private HssiConfigPhyData              phyData;
    private HssiConfigPhyMifStreamer       mifStreamer;
    // Collects the messages returned by getMessages; it is created disabled, enabled at the end of
    // setup and disabled again in teardown.
    private MessageBuffer                  msgBuffer;

    protected HssiConfigFamilyHelper       familyHelper;
    // Performs the raw per-instance register reads and writes; it is null before setup and after
    // teardown, which getPhyHandler turns into an exception.
    protected IHssiConfigPhyHandler        phyHandler;

    public HssiConfigChannelProvider(IDebugMarker marker) {
        // Only the first debug type name is used; it selects the family helper, the PHY type and
        // later the register map.
        debugTypeName = marker.getDebugTypeNames().get(0);
        userPath = EHssiConfigStrings.NA.toString();

        // The family helper must be set before getPhyType is asked of it.
        setFamilyHelper(debugTypeName);
        EPhyType phy = getFamilyHelper().getPhyType(debugTypeName);
        setPhyType(phy);

        msgBuffer = new MessageBuffer(false);
    }

    @Override
    public void setup(IMasterChannel channel) {
        // The handler has to exist before the streamer and init, because init asks it whether the
        // interface is shared and reads the instance count through it.
        EDevFamily family = HssiConfigFamilyManager.getFamilyManager().getFamily(debugTypeName);
        phyHandler = new HssiConfigPhyHandler(channel, family, debugTypeName);
        mifStreamer = new HssiConfigPhyMifStreamer(getRegisterMapHandler(), msgBuffer);

        // init fails only when the instance count cannot be read or parsed; the cause is logged to
        // msgBuffer before this RuntimeException is raised.
        if(!init()) {
            throw new RuntimeException("Failed to initialize driver provider.");
        }

        msgBuffer.enableMessage(true);
    }

    public void teardown() {
        phyHandler = null;
        phyData = null;
        msgBuffer.clear();
        msgBuffer.enableMessage(false);
    }

    // Derives the register-map version from the marker's device_revision assignment; a missing or
    // empty revision falls back to the family default, and a revision the helper maps to an empty
    // version is rejected. The version is null until this runs, and setup looks up the register
    // map with it.
    public void provideDebugMarker(IDebugMarker marker) {
        Map<String,String> assignmentMap = marker.getDebugAssignments();
        String deviceRev = assignmentMap.get("device_revision");
        String mapVersion = "";
        if(deviceRev != null && !deviceRev.isEmpty()) {
            mapVersion = getFamilyHelper().getVersion(deviceRev);
        } else {
            mapVersion = getFamilyHelper().getDefaultVersion();
        }

        if(mapVersion.isEmpty()) {
            throw new RuntimeException("Illegal device_revision found: " + deviceRev + ".");
        } else {
            this.version = mapVersion;
        }
    }

    @Override
    public void setGuiMode(boolean isGuiMode) {
        msgBuffer.setGuiMode(isGuiMode);
    }

    private void setPhyType(EPhyType phyType) {
        this.phyType = phyType;
    }

    // Resolves the family from the debug type name, then asks the family manager for that family's
    // helper.
    public void setFamilyHelper(String debugTypeName) {
        EDevFamily family = HssiConfigFamilyManager.getFamilyManager().getFamily(debugTypeName);
        familyHelper = HssiConfigFamilyManager.getFamilyManager().getHelper(family);
    }

    @Override
    public List<ParamData> getHardParamList() throws Exception {
        return phyData.getHardParamList();
    }

    // Names come back in the same order as phyData's hard parameter list.
    @Override
    public List<String> getHardParamNames() throws Exception {
        List<String> paramNames = new ArrayList<String>();

        List<ParamData> params = getHardParamList();
        for(ParamData data : params) {
            paramNames.add(data.getName());
        }

        return paramNames;
    }

    @Override
    public List<ParamData> getSoftParamList(ESoftRegType type) throws Exception {
        return phyData.getSoftParamList(type);
    }

    // Both widths come from the register map of the current debug type and version.
    @Override
    public int getRegisterWidth() {
        return getRegisterMapHandler().getRegisterWidth();
    }

    @Override
    public int getAddressWidth() {
        return getRegisterMapHandler().getAddressWidth();
    }

    // An unrecognised type string gives an empty list; getSoftRegType has already logged the valid
    // types.
    @Override
    public List<String> getSoftParamNames(String type) throws Exception {
        List<String> paramNames = new ArrayList<String>();

        ESoftRegType softRegType = getSoftRegType(type);
        if(softRegType != null) {
            List<ParamData> params = getSoftParamList(softRegType);
            for(ParamData data : params) {
                paramNames.add(data.getName());
            }
        }

        return paramNames;
    }

    @Override
    public List<String> getSoftParamTypes() {
        return ESoftRegType.getValues();
    }

    @Override
    public List<RegisterData> getRegisterList() throws Exception {
        return phyData.getRegisterList();
    }

    // Counts instances first, because every phyData setup call below receives totalInst. Only the
    // counting step is guarded; it returns false only when that step throws.
    private boolean init() {
        try {
            initTotalInst();
        } catch(Exception e) {
            msgBuffer.logSevere("Failed to setup PHY database. \"" + e.getMessage() + "\"");
            return false;
        }

        phyHandler.setChannelSize(totalInst);
        phyData = new HssiConfigPhyData();

        // Hard parameters come from the register map's parameter list, and registers from every
        // address in its address map.
        phyData.setupHardRegData(getRegisterMapHandler().getParamList(), totalInst);
        phyData.setupRegisterData(getRegisterAddressList(), getRegisterMapHandler().getRegisterWidth(), totalInst);

        // All capability registers, including those hidden from the GUI
        List<SoftRegParam> softParamList = getFullSoftParamList(ESoftRegType.CAPABILITY);
        phyData.setupSoftRegData(softParamList, ESoftRegType.CAPABILITY, totalInst);

        // Only the GUI-visible control and status registers
        softParamList = getUserSoftParamList(ESoftRegType.CONTROL);
        phyData.setupSoftRegData(softParamList, ESoftRegType.CONTROL, totalInst);
        softParamList = getUserSoftParamList(ESoftRegType.STATUS);
        phyData.setupSoftRegData(softParamList, ESoftRegType.STATUS, totalInst);

        return true;
    }

    // Reads the channel-count soft register of instance 0 as a hex string, so "4" gives 4 and "10"
    // gives 16. A non-shared interface, or a map with no such parameter, leaves 1. A parse failure
    // propagates to init.
    private void initTotalInst() throws Exception {
        totalInst = 1;
        if(phyHandler.isSharedInterface()) {
            SoftRegParam param = getRegisterMapHandler().getNumChannelParam();
            if(param != null) {
                String totalStr = mifStreamer.readData(param, phyHandler, 0);
                totalInst = Integer.parseInt(totalStr, 16);
            }
        }
    }

    // Every parameter of the type is kept. Hidden or unindexed parameters are appended first.
    // Visible parameters with a GUI index are then inserted at that index, shifting later elements
    // right: unindexed A and B plus C at index 0 give [C, A, B]. ArrayList.add needs each index to
    // be at most the list's size at that moment, or it throws IndexOutOfBoundsException. Two
    // parameters with the same GUI index share a map key, so the later one replaces the earlier.
    private List<SoftRegParam> getFullSoftParamList(ESoftRegType type) {
        Map<Integer,SoftRegParam> paramMap = new HashMap<Integer,SoftRegParam>();
        List<SoftRegParam> softParamList = new ArrayList<SoftRegParam>();
        for(SoftRegParam param : getRegisterMapHandler().getSoftRegisterMap(type).values()) {
            if(param.isGuiVisible() && param.getGuiIndex() != -1) {
                paramMap.put(param.getGuiIndex(), param);
            } else {
                softParamList.add(param);
            }
        }

        for(Map.Entry<Integer,SoftRegParam> entry : paramMap.entrySet()) {
            softParamList.add((entry.getKey()).intValue(), entry.getValue());
        }

        return softParamList;
    }

    // Uses the same placement rule as getFullSoftParamList, but parameters that are not
    // GUI-visible are left out entirely, and only visible parameters with index -1 are appended.
    private List<SoftRegParam> getUserSoftParamList(ESoftRegType type) {
        Map<Integer,SoftRegParam> paramMap = new HashMap<Integer,SoftRegParam>();
        List<SoftRegParam> softParamList = new ArrayList<SoftRegParam>();
        for(SoftRegParam param : getRegisterMapHandler().getSoftRegisterMap(type).values()) {
            if(param.isGuiVisible()) {
                if(param.getGuiIndex() == -1) {
                    softParamList.add(param);
                } else {
                    paramMap.put(param.getGuiIndex(), param);
                }
            }
        }

        for(Map.Entry<Integer,SoftRegParam> entry : paramMap.entrySet()) {
            softParamList.add((entry.getKey()).intValue(), entry.getValue());
        }

        return softParamList;
    }

    // Returns a new list of the address map's keys, in that map's key iteration order.
    private List<Integer> getRegisterAddressList() {
        List<Integer> addrList = new ArrayList<Integer>();
        addrList.addAll(getRegisterMapHandler().getAddressDataMap().keySet());
        return addrList;
    }

    @Override
    public EDevFamily getFamily() {
        return getFamilyHelper().getFamily();
    }

    @Override
    public EPhyType getPhyType() {
        return phyType;
    }

    @Override
    public String getUserPath()
    {
        return userPath;
    }

    // Turns a missing handler (before setup or after teardown) into a checked exception for every
    // hardware access path.
    private IHssiConfigPhyHandler getPhyHandler() throws Exception {
        if(phyHandler == null)  {
            throw new Exception("No driver is created for the Phy.");
        }
        return phyHandler;
    }

    // Looked up from the helper on every call by debug type and version rather than stored.
    public HssiConfigRegisterMapHandler getRegisterMapHandler() {
        return getFamilyHelper().getRegisterMapHandler(debugTypeName, version);
    }

    @Override
    public Map<String,SoftRegParam> getSoftRegisterMap(ESoftRegType softRegType) {
        return getRegisterMapHandler().getSoftRegisterMap(softRegType);
    }

    public HssiConfigPhyMifStreamer getMifStreamer() {
        return mifStreamer;
    }

    @Override
    public List<String> getRegMapPath() {
        return getFamilyHelper().getRegMapPath(debugTypeName, version);
    }

    // Builds an attribute-style MIF from one instance's cached hard values, that is, whatever was
    // last read. Values equal to UNKNOWN, ignoring case, are skipped, and read-only parameters are
    // skipped without a warning because suppress is true. Failures are logged, not thrown.
    @Override
    public void saveMifFromParam(String filePath, int inst) {
        try {
            List<ParamData> dataList = phyData.getHardParamList();

            Map<String,String> paramValueMap = new HashMap<String,String>();
            for(ParamData data : dataList) {
                String value = data.getValue(inst);
                if(!value.equalsIgnoreCase(EHssiConfigStrings.UNKNOWN.toString()) && !readOnly(data, true)) {
                    paramValueMap.put(data.getName(), value);
                }
            }

            getMifStreamer().writeFromAttribute(filePath, paramValueMap);
            msgBuffer.logInfo("Saved parameter values in MIF format to " + filePath);
         } catch(Exception e) {
             msgBuffer.logSevere("Problem found when trying to save the parameter values in MIF format to " + filePath + ". " + e.getMessage() + ".");
         }
     }

    @Override
    public void saveMifFromRegister(String filePath, int inst) {
        try {
            List<RegisterData> dataList = phyData.getRegisterList();

            Map<Integer,Integer> registerValueMap = new HashMap<Integer,Integer>();
            Map<Integer,Pair<Integer,Integer>> registerMaskMap = new HashMap<Integer,Pair<Integer,Integer>>();
            // Mask covering the full register width, used only in engineering mode.
            int fullMask = BitUtilities.getBitMask(getRegisterMapHandler().getRegisterWidth());
            for (RegisterData data : dataList) {
                int address = data.getAddress();
                String value = data.getValue(inst);
                if (!value.equalsIgnoreCase(EHssiConfigStrings.UNKNOWN.toString())) {
                    // Cached register values are the hex strings stored by readRegister, so "3c"
                    // becomes 60.
                    registerValueMap.put(address, Integer.parseInt(value, 16));

                    // Normally the register map's bit mask for this address is used; engineering
                    // mode substitutes the full-width mask. The same mask fills both members of
                    // the pair.
                    int mask = getRegisterMapHandler().getRegBitMask(address);
                    if (SystemUtilities.isEngineeringMode()) {
                        mask = fullMask;
                    }
                    registerMaskMap.put(address, new Pair<Integer,Integer>(mask, mask));
                }
            }

            getMifStreamer().writeMif(filePath, registerValueMap, registerMaskMap, SystemUtilities.isEngineeringMode());
            msgBuffer.logInfo("Saved register values in MIF format to " + filePath);
        } catch(Exception e) {
            msgBuffer.logSevere("Problem found when trying to save the register values in MIF format to " + filePath + ". " + e.getMessage() + ".");
        }
    }

    @Override
    public Map<Integer,MIFData> readMif(String filePath) throws Exception {
        return mifStreamer.readMif(filePath);
    }

    // Reads every mapped address for one instance; each readRegister call also refreshes the
    // cache, and an address phyData does not know aborts the whole pass with its exception.
    @Override
    public Map<Integer,Integer> readRegisters(int inst) throws Exception {
        Map<Integer,Integer> addrValueMap = new HashMap<Integer,Integer>();
        for(Integer addr : getRegisterAddressList()) {
            addrValueMap.put(addr, readRegister(inst, addr));
        }

        return addrValueMap;
    }

    // Refreshes one instance's cached value for every soft parameter of the given type, in
    // phyData's list order.
    @Override
    public void loadSoftParam(int inst, ESoftRegType type) throws Exception {
        for(ParamData param : phyData.getSoftParamList(type)) {
            String value = getMifStreamer().readData(param.getParam(), getPhyHandler(), inst);
            phyData.setSoftParam(inst, type, param.getName(), value);
        }
    }

    // Returns UNKNOWN when the type is invalid, which is logged, or when the parameter is
    // undefined, which is not logged; otherwise it reads the value from hardware and caches it.
    @Override
    public String readSoftParam(int inst, String type, String paramName) throws Exception {
        String value = EHssiConfigStrings.UNKNOWN.toString();

        ESoftRegType softRegType = getSoftRegType(type);
        if(softRegType == null) {
            return value;
        }

        ParamData param = phyData.getSoftParam(softRegType, paramName);
        if(param != null) {
            value = getMifStreamer().readData(param.getParam(), getPhyHandler(), inst);
            phyData.setSoftParam(inst, softRegType, param.getName(), value);
        }

        return value;
    }

    // Returns false when the type is invalid, the parameter is undefined or it has no override
    // register. Otherwise it is true only when the override field reads "1", ignoring case. The
    // cache is updated only in that last case.
    @Override
    public boolean readSoftParamOverride(int inst, String type, String paramName) throws Exception {
        boolean value = false;

        ESoftRegType softRegType = getSoftRegType(type);
        if(softRegType == null) {
            return value;
        }

        ParamData data = phyData.getSoftParam(softRegType, paramName);
        if(data != null) {
            SoftRegParam param = (SoftRegParam) data.getParam();
            SoftRegParam overrideReg = param.getOverrideReg();
            if(overrideReg == null) {
                return value;
            }

            String str = getMifStreamer().readData(overrideReg, getPhyHandler(), inst);
            if(str.equalsIgnoreCase("1")) {
                value = true;
            }

            phyData.setSoftParamOverride(inst, softRegType, data.getName(), value);
        }

        return value;
    }

    // Unlike readSoftParam, an undefined name is logged as severe before UNKNOWN is returned.
    @Override
    public String readHardParam(int inst, String paramName) throws Exception {
        String value = EHssiConfigStrings.UNKNOWN.toString();
        ParamData param = phyData.getHardParam(paramName);
        if(param != null) {
            value = getMifStreamer().readData(param.getParam(), getPhyHandler(), inst);
            phyData.setHardParam(inst, param.getName(), value);
        } else {
            msgBuffer.logSevere("Parameter '" + paramName + "' is not defined.");
        }
        return value;
    }

    // Returns the raw value and caches it as a hex string padded to the register width. An address
    // missing from phyData throws rather than logging.
    @Override
    public Integer readRegister(int inst, int addr) throws Exception {
        Integer value = 0;
        RegisterData reg = phyData.getRegister(addr);
        if(reg != null) {
            value = getPhyHandler().read(inst, addr);
            String valueStr = BitUtilities.getHexStr(value, getRegisterMapHandler().getRegisterWidth());
            phyData.setRegister(inst, addr, valueStr);
        } else {
            throw new Exception("Register address \"" + addr + "\" is invalid.");
        }

        return value;
    }

    // These three getters never touch hardware; they return what the last read stored for the
    // instance.
    @Override
    public String getSoftParamValue(int inst, ESoftRegType type, String paramName) {
        return phyData.getSoftParamValue(inst, type, paramName);
    }

    @Override
    public String getHardParamValue(int inst, String paramName) {
        return phyData.getHardParamValue(inst, paramName);
    }

    @Override
    public String getRegisterValue(int inst, Integer addr) {
        return phyData.getRegisterValue(inst, addr);
    }

    // Each check below either returns silently or logs and returns, so only a value that passes
    // dataCheck reaches hardware. The cache is not updated by a write, so getSoftParamValue shows
    // the old value until the parameter is read again.
    @Override
    public void writeSoftParam(int inst, String type, String paramName, String value,
                        boolean override, boolean broadcast) throws Exception {
        if(value.equalsIgnoreCase(EHssiConfigStrings.UNKNOWN.toString())) {
            return;
        }

        ESoftRegType softRegType = getSoftRegType(type);
        if(softRegType == null) {
            return;
        }

        ParamData data = phyData.getSoftParam(softRegType, paramName);
        if(data == null) {
            msgBuffer.logSevere("Parameter '" + paramName + "' is not defined.");
            return;
        }
        if(readOnly(data,false)) {
            return;
        }

        // dataCheck can reject in two ways: returning false, which is logged as an invalid value
        // below, or throwing a format exception, whose own message is logged instead.
        boolean status = false;
        try {
            status = data.dataCheck(value);
        } catch(IllegalNumericDataFormatException e) {
            msgBuffer.logSevere(e.getMessage());
            return;
        }
        if(status) {
            SoftRegParam param = (SoftRegParam) data.getParam();

            String overrideValue = (override ? "1" : "0");
            int firstIndex = inst;
            int lastIndex = inst;

            // Broadcast ignores inst and covers 0 to channel size minus 1; a channel size of 4
            // writes instances 0 through 3.
            if(broadcast) {
                msgBuffer.logUserFine("Broadcast mode is enabled.");
                firstIndex = 0;
                lastIndex = getPhyHandler().getChannelSize() - 1;
            }

            for(int i=firstIndex; i<=lastIndex; i++) {
                // For each instance the override register is written before the value, with "1"
                // when override is requested and "0" otherwise.
                if(param.getOverrideReg() != null) {
                    msgBuffer.logUserFine("Setting override parameter \"" + param.getOverrideReg().getUserDesc() + "\" of " + getCurInstStr(i) + " to value " + overrideValue);
                    getMifStreamer().writeData(param.getOverrideReg(), overrideValue, getPhyHandler(), i);
                }

                msgBuffer.logUserFine("Setting parameter \"" + param.getUserDesc() + "\" of " + getCurInstStr(i) + " to value " + value);
                getMifStreamer().writeData(param, value, getPhyHandler(), i);
            }
        } else {
            msgBuffer.logSevere("The value for " + paramName + " is invalid. Data will not be written to hardware.");
        }
    }

    // suppress only controls whether the warning is logged; the result is the same either way.
    private boolean readOnly(ParamData data, boolean suppress) {
        boolean ret = false;

        if(data.getAccess() == EAccessType.READ_ONLY) {
            ret = true;
            if(!suppress) {
                msgBuffer.logWarning("Ignored write request to read-only parameter \"" + data.getName() + "\".");
            }
        }

        return ret;
    }

    // Returns null for an unrecognised string and logs the valid names from getSoftParamTypes in
    // the form "{ A B }".
    private ESoftRegType getSoftRegType(String type) {
        ESoftRegType softRegType = ESoftRegType.getType(type);
        if(softRegType == null) {
            List<String> softRegTypes = getSoftParamTypes();
            StringBuffer buf = new StringBuffer("{ ");
            for (String str : softRegTypes) {
                buf.append(str).append(" ");
            }
            buf.append("}");
            msgBuffer.logSevere("'" + type + "' is not a valid soft register type. The valid values are " + buf.toString());
        }
        return softRegType;
    }

    // Applies the same checks as writeSoftParam, without a register type or an override register;
    // the cache is likewise left unchanged.
    @Override
    public void writeHardParam(int inst, String paramName, String value, boolean broadcast) throws Exception {
        if(value.equalsIgnoreCase(EHssiConfigStrings.UNKNOWN.toString())) {
            return;
        }

        ParamData data = phyData.getHardParam(paramName);
        if(data == null) {
            msgBuffer.logSevere("Parameter '" + paramName + "' is not defined.");
            return;
        }

        if(readOnly(data, false)) {
            return;
        }

        boolean status = false;
        try {
            status = data.dataCheck(value);
        } catch(IllegalNumericDataFormatException e) {
            msgBuffer.logSevere(e.getMessage());
            return;
        }
        if(status) {
            HardRegParam param = data.getParam();
            if(broadcast) {
                msgBuffer.logUserFine("Broadcast mode is enabled.");

                // The loop bound is read from the handler on each pass.
                for(int i=0; i<getPhyHandler().getChannelSize(); i++) {
                    msgBuffer.logUserFine("Setting parameter \"" + param.getUserDesc() + "\" of " + getCurInstStr(i) + " to value " + value);
                    getMifStreamer().writeData(param, value, getPhyHandler(), i);
                }
            } else {
                msgBuffer.logUserFine("Setting parameter \"" + param.getUserDesc() + "\" of " + getCurInstStr(inst) + " to value " + value);
                getMifStreamer().writeData(param, value, getPhyHandler(), inst);
            }
        } else {
            msgBuffer.logSevere("The value for " + paramName + " is invalid. Data will not be written to hardware.");
        }
    }

    // Validates each entry on its own, so a bad entry is skipped without stopping the others. The
    // valid entries are gathered into one map and handed to burstWriteData once per target
    // instance. A read-only entry produces both readOnly's warning and a fine-level message.
    @Override
    public void burstWriteHardParam(int inst, Map<String,String> paramValueMap, boolean broadcast) throws Exception {
        Map<HardRegParam,String> dataValueMap = new HashMap<HardRegParam,String>();
        for(Map.Entry<String,String> entry : paramValueMap.entrySet()) {
            if(entry.getValue().equalsIgnoreCase(EHssiConfigStrings.UNKNOWN.toString())) {
                msgBuffer.logWarning("Ignored write request to parameter \"" + entry.getKey() + "\" because the value is \"" + EHssiConfigStrings.UNKNOWN.toString() + "\".");
                continue;
            }

            ParamData data = phyData.getHardParam(entry.getKey());
            if(data == null) {
                msgBuffer.logSevere("Parameter '" + entry.getKey() + "' is not defined.");
                continue;
            }
            if(readOnly(data, false)) {
                msgBuffer.logUserFine("Ignored write request to read-only parameter \"" + entry.getKey() + "\"\".");
                continue;
            }

            boolean status = false;
            try {
                status = data.dataCheck(entry.getValue());
            } catch(IllegalNumericDataFormatException e) {
                msgBuffer.logWarning(e.getMessage());
            }
            if(status) {
                HardRegParam param = data.getParam();
                dataValueMap.put(param, entry.getValue());
            } else {
                msgBuffer.logSevere("The value for " + entry.getKey() + " is invalid. Data will not be written to hardware.");
            }
        }

        // When nothing passed validation there is no hardware access and no broadcast message.
        if(dataValueMap.isEmpty()) {
            return;
        }

        if(broadcast) {
            msgBuffer.logUserFine("Broadcast mode is enabled.");
            // Bounded by getTotalInst, whereas the single-parameter writes use the handler's
            // channel size, which init sets from totalInst.
            for(int i=0; i<getTotalInst(); i++) {
                msgBuffer.logUserFine("Setting all parameters visible in the Parameter tab based on current filter for " + getCurInstStr(i) + ".");
                getMifStreamer().burstWriteData(dataValueMap, getPhyHandler(), i);
            }
        } else {
            msgBuffer.logUserFine("Setting all parameters visible in the Parameter tab based on current filter for " + getCurInstStr(inst) + ".");
            getMifStreamer().burstWriteData(dataValueMap, getPhyHandler(), inst);
        }
    }

    @Override
    public int getTotalInst() {
        return totalInst;
    }

    // With one instance this is just the lowercased PHY type string; otherwise the index is
    // appended after a space, so instance 2 gives "<type> 2".
    private String getCurInstStr(int inst) {
        if(getTotalInst() == 1) {
           return getPhyType().getUserString().toLowerCase();
        } else {
           return getPhyType().getUserString().toLowerCase() + " " + inst;
        }
    }

    // An unmapped address throws instead of logging. The value is parsed as hex after dataCheck,
    // so "1F" writes 31. The cache is not updated, so getRegisterValue keeps the old value until
    // readRegister runs.
    @Override
    public void writeRegister(int inst, int addr, String value, boolean broadcast) throws NumberFormatException, Exception {
        if(value.equalsIgnoreCase(EHssiConfigStrings.UNKNOWN.toString())) {
            return;
        }

        RegisterData data = phyData.getRegister(addr);
        if(data == null) {
            throw new Exception("Register address \"" + addr + "\" is invalid.");
        }
        boolean status = false;
        try {
            status = data.dataCheck(value);
        } catch(IllegalNumericDataFormatException e) {
            msgBuffer.logSevere(e.getMessage());
            return;
        }
        if(status) {
            int intValue = Integer.parseInt(value, 16);

            if(broadcast) {
                for(int i=0; i<phyHandler.getChannelSize(); i++) {
                    getPhyHandler().write(i, addr, intValue);
                }
            } else {
                getPhyHandler().write(inst, addr, intValue);
            }
        } else {
            msgBuffer.logSevere("The value for register offset 0x" + BitUtilities.getHexStr(addr, getRegisterMapHandler().getAddressWidth()) + " of " + getCurInstStr(inst) + " is invalid. Data will not be written to hardware.");
        }
    }

    // Asks the streamer to derive a parameter value from a set of register values; a
    // DataNotExistExeption is turned into UNKNOWN.
    @Override
    public String convertData(HardRegParam param, Map<Integer,Integer> regValueMap, boolean suppress) {
        String data = "";
        try {
            data = getMifStreamer().convertReadData(param, regValueMap, suppress);
        } catch(DataNotExistExeption e) {
            data = EHssiConfigStrings.UNKNOWN.toString();
        }

        return data;
    }

    // Applies a MIF to one instance by read-modify-write: for each address only the masked bits
    // are replaced and the rest keep their hardware value.
    @Override
    public void streamMifContent(String filePath, int inst) throws Exception {
        try {
            Map<Integer,MIFData> mifRegValueMap = getMifStreamer().readMif(filePath);

            for(Integer addr : mifRegValueMap.keySet()) {
                int data = (mifRegValueMap.get(addr)).getData();
                int dataMask = (mifRegValueMap.get(addr)).getDataMask();

                Integer oldData = getPhyHandler().read(inst, addr);
                msgBuffer.logUserFine("Read 0x" + BitUtilities.getHexStr(oldData, getRegisterWidth()) + " from register offset 0x" + BitUtilities.getHexStr(addr, getAddressWidth()) + ".");

                // With an old value of 0xA5, mask 0x0F and MIF data 0x03, (0xA5 & ~0x0F) | (0x03 &
                // 0x0F) = 0xA0 | 0x03 = 0xA3.
                data = (oldData & ~dataMask) | (data & dataMask);
                getPhyHandler().write(inst, addr, data);
                msgBuffer.logUserFine("Wrote 0x" + BitUtilities.getHexStr(data, getRegisterWidth()) + " to register offset 0x" + BitUtilities.getHexStr(addr, getAddressWidth()) + ".");
             }
            msgBuffer.logInfo("Successfully streaming MIF content from '" + filePath + "' to " + getCurInstStr(inst) + ".");
        } catch(Exception e) {
            // Any failure, including one partway through the addresses, is rethrown with file and
            // instance context; registers already written keep their new values.
            SystemUtilities.throwException("Problem found when trying to stream MIF content from '" + filePath + "' to " + getCurInstStr(inst) + ". \"" + e.getMessage() + "\"");
        }
    }

    public HssiConfigFamilyHelper getFamilyHelper() {
        return familyHelper;
    }

    // The order matters: saveMifFromRegister reads only cached values, so without the preceding
    // reads the MIF would hold stale or UNKNOWN entries.
    @Override
    public void saveMif(String filePath, int inst) throws Exception {
        // Read all register values
        readRegisters(inst);
        // Construct the MIF from the register values that were just read
        saveMifFromRegister(filePath,inst);
    }

    @Override
    public List<MessageBuffer.Message> getMessages()
    {
        return msgBuffer.getAll();
    }

    @Override
    public void clearMessages() {
        msgBuffer.clear();
    }

    // not implemented for IHssiConfigChannel
    @Override
    public void close() {
        throw new UnsupportedOperationException("Unexpected call to method.");
    }

    public boolean isOpen() {
        throw new UnsupportedOperationException("Unexpected call to method.");
    }

    public void addListener(IChannel.Listener l) {
        throw new UnsupportedOperationException("Unexpected call to method.");
    }

    public void removeListener(IChannel.Listener l) {
        throw new UnsupportedOperationException("Unexpected call to method.");
    }

    // Offers one default claim and asks for no master claims in return.
    public List<IHssiConfigChannelFactory.ChannelClaim> defaultClaims()
    {
        return Collections.singletonList(new IHssiConfigChannelFactory.ChannelClaim());
    }

    public List<IMasterChannelFactory.MasterClaim> makeBaseClaims(List<IHssiConfigChannelFactory.ChannelClaim> claims)
    {
        return Collections.emptyList();
    }

    @Override
    public IHssiConfigChannel create(List<IHssiConfigChannelFactory.ChannelClaim> claims) throws Exception {
        throw new UnsupportedOperationException("Unexpected call to method.");
    }

    // Reports IHssiConfigChannel as the channel interface this provider supplies.
    public Class<? extends IHssiConfigChannel> getFlavour()
    {
        return IHssiConfigChannel.class;
    }

    // userPath starts as the NA string and is only stored here and returned by getUserPath.
    @Override
    public void setUserPath(String userPath)
    {
        this.userPath = userPath;
    }
}
