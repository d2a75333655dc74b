/*
 * Keeps memory-initialization settings as text key/value pairs in the inherited assignments map,
 * each key formed from Prefix plus the name of a MemInfoType constant. The typed setters turn
 * booleans, ints and InstallDir values into text through the add helpers, and the getters read
 * that text back and parse it. A static lookup applies the same key scheme to any
 * IElementExtAssignments. Simulation entries sit under a separate prefix.
 */
package com.torrazo.sopcmodel.embeddedsw;

import com.torrazo.sopcmodel.extensions.IElementExtAssignments;

import java.util.Map;

public class MemoryInfo extends Assignments {

    /**
     * Keys take the form Prefix plus the constant name, so IS_FLASH is stored under
     * "embeddedsw.memoryInfo.IS_FLASH".
     */
    final static public String Prefix = "embeddedsw.memoryInfo.";
    final static public String SimulationPrefix = "postgeneration.simulation.";

    /**
     * Values are stored by constant name and parsed back with valueOf. Renaming a constant makes
     * earlier stored values unreadable.
     */
    public static enum InstallDir{SIM_DIR, APP_DIR, QPF_DIR}

    /**
     * Each constant name is the suffix of a stored key. Renaming one changes the key written and
     * read for that setting.
     */
    public static enum MemInfoType
    {
        HAS_BYTE_LANE,
        IS_FLASH,
        IS_EPCS,
        GENERATE_HEX,
        USE_BYTE_ADDRESSING_FOR_HEX,
        GENERATE_DAT_SYM,
        GENERATE_FLASH,
        INCLUDE_WARNING_MSG,
        MEM_INIT_FILENAME,
        MEM_INIT_DATA_WIDTH,
        HEX_INSTALL_DIR,
        DAT_SYM_INSTALL_DIR,
        FLASH_INSTALL_DIR
    }

    public MemoryInfo(Map<String, String> assignments)
    {
        super(assignments);
    }

    private void addMemoryInfo(String memoryInfoName, String memoryInfoValue)
    {
        assignments.put(Prefix + memoryInfoName, memoryInfoValue);
    }

    private String getMemoryInfo(String memoryInfoName)
    {
        return assignments.get(Prefix + memoryInfoName);
    }

    /**
     * Reads from the extension assignments of the given element rather than from this instance's
     * map, using the same prefixed key.
     */
    public static String getMemoryInfo(IElementExtAssignments extAss, String memoryInfoName)
    {
        return extAss.getExtAssignments().get(Prefix + memoryInfoName);
    }

    public void setHasByteLane(Boolean value)
    {
        addBoolean(MemInfoType.HAS_BYTE_LANE.toString(), value);
    }

    public void setIsFlash(Boolean value)
    {
        addBoolean(MemInfoType.IS_FLASH.toString(), value);
    }

    public void setIsEPCS(Boolean value)
    {
        addBoolean(MemInfoType.IS_EPCS.toString(), value);
    }

    public void setGenerateHex(Boolean value)
    {
        addBoolean(MemInfoType.GENERATE_HEX.toString(), value);
    }

    public void setUseByteAddressingForHex(Boolean value)
    {
        addBoolean(MemInfoType.USE_BYTE_ADDRESSING_FOR_HEX.toString(), value);
    }

    public void setGenerateDatSym(Boolean value)
    {
        addBoolean(MemInfoType.GENERATE_DAT_SYM.toString(), value);
    }

    public void setGenerateFlash(Boolean value)
    {
        addBoolean(MemInfoType.GENERATE_FLASH.toString(), value);
    }

    public void setIncludeWarningMsg(String value)
    {
        addString(MemInfoType.INCLUDE_WARNING_MSG.toString(), value);
    }

    public void setMemInitFilename(String value)
    {
        addString(MemInfoType.MEM_INIT_FILENAME.toString(), value);
    }

    /**
     * The value is stored as decimal text, so 32 becomes "32".
     */
    public void setMemInitDataWidth(int value)
    {
        addInt(MemInfoType.MEM_INIT_DATA_WIDTH.toString(), value);
    }

    /**
     * dirType must be non-null, because its toString is called here.
     */
    public void setHexInstallDir(InstallDir dirType)
    {
        addString(MemInfoType.HEX_INSTALL_DIR.toString(), dirType.toString());
    }

    public void setDatSymInstallDir(InstallDir dirType)
    {
        addString(MemInfoType.DAT_SYM_INSTALL_DIR.toString(), dirType.toString());
    }

    public void setFlashInstallDir(InstallDir dirType)
    {
        addString(MemInfoType.FLASH_INSTALL_DIR.toString(), dirType.toString());
    }

    public boolean getHasByteLane()
    {
        return getBoolean(MemInfoType.HAS_BYTE_LANE.toString());
    }

    public boolean getIsFlash()
    {
        return getBoolean(MemInfoType.IS_FLASH.toString());
    }

    public boolean getIsEPCS()
    {
        return getBoolean(MemInfoType.IS_EPCS.toString());
    }

    public boolean getGenerateHex()
    {
        return getBoolean(MemInfoType.GENERATE_HEX.toString());
    }

    public boolean getUseByteAddressingForHex()
    {
        return getBoolean(MemInfoType.USE_BYTE_ADDRESSING_FOR_HEX.toString());
    }

    public boolean getGenerateDatSym()
    {
        return getBoolean(MemInfoType.GENERATE_DAT_SYM.toString());
    }

    public boolean getGenerateFlash()
    {
        return getBoolean(MemInfoType.GENERATE_FLASH.toString());
    }

    public String getIncludeWarningMsg()
    {
        return getString(MemInfoType.INCLUDE_WARNING_MSG.toString());
    }

    public String getMemInitFilename()
    {
        return getString(MemInfoType.MEM_INIT_FILENAME.toString());
    }

    /**
     * Returns null when the key is absent. The boolean getters return false in that case instead.
     */
    public Integer getMemInitDataWidth()
    {
        return getInteger(MemInfoType.MEM_INIT_DATA_WIDTH.toString());
    }

    public MemoryInfo.InstallDir getHexInstallDir()
    {
        return stringToInstallDirType(getString(MemInfoType.HEX_INSTALL_DIR.toString()));
    }

    public MemoryInfo.InstallDir getDatSymInstallDir()
    {
        return stringToInstallDirType(getString(MemInfoType.DAT_SYM_INSTALL_DIR.toString()));
    }

    public MemoryInfo.InstallDir getFlashInstallDir()
    {
        return stringToInstallDirType(getString(MemInfoType.FLASH_INSTALL_DIR.toString()));
    }

    private void addString(String configName, String stringValue)
    {
        addMemoryInfo(configName, stringValue);
    }

    private void addBoolean(String configName, Boolean booleanObject)
    {
        // A null flag is written as false, so calling this setter always leaves the key present.
        if (booleanObject == null)
        {
            booleanObject = false;
        }
        addMemoryInfo(configName, booleanObject ? BooleanTrue : BooleanFalse);
    }

    private void addInt(String configName, int intValue)
    {
        addMemoryInfo(configName, Integer.toString(intValue));
    }

    private String getString(String configName)
    {
        return getMemoryInfo(configName);
    }

    /**
     * A missing key reads as false, and only the exact text "1" reads as true. Any other stored
     * text, such as "true", also gives false.
     */
    private boolean getBoolean(String configName)
    {
        String configValue = getMemoryInfo(configName);
        if (configValue == null)
        {
            return false;
        }
        else
        {
            return configValue.equals("1");
        }
    }

    private Integer getInteger(String configName)
    {
        String configValue = getMemoryInfo(configName);
        if (configValue == null)
        {
            return null;
        }
        // Integer.valueOf throws NumberFormatException when the stored text is not a decimal
        // integer, for example "0x20".
        return Integer.valueOf(configValue);
    }

    private static MemoryInfo.InstallDir stringToInstallDirType(String installDirTypeStr)
    {
        if (installDirTypeStr == null)
        {
            return null;
        }
        // valueOf matches constant names exactly and case-sensitively. It throws
        // IllegalArgumentException for any other text, such as "sim_dir".
        return InstallDir.valueOf(installDirTypeStr);
    }

    /**
     * Uses SimulationPrefix rather than Prefix, so these entries can't be reached through
     * getMemoryInfo, and the memory-info getters can't read them.
     */
    public String getSimulationAssignment(String assignmentName)
    {
        return assignments.get(SimulationPrefix + assignmentName);
    }
}
