/*
 * Loads register-map CSV files into parameter objects and indexes them by hard map type, soft
 * register type, address and bit position. Each loadRegisterMap call parses one file: it groups
 * rows into parameters keyed by mapped block name plus attribute, collects each parameter's bit
 * fields per address, and turns enumerated values into integer codes in enumValueMap and
 * valueEnumMap. Loading also widens the shared hard or soft address range. After all maps are
 * loaded, setupUserData builds the user-visible parameter list, removes names listed in filter
 * files, and then builds the per-address bit map index and masks read by getAddressDataMap and
 * getRegBitMask. Block filters from setFilter must be set before setupUserData, because the
 * visible list is filtered when it is built.
 */
package com.torrazo.toolkit.hssiconfig.driver.backend;

import com.torrazo.toolkit.hssiconfig.driver.data.BitMap;
import com.torrazo.toolkit.hssiconfig.driver.data.HardRegParam;
import com.torrazo.toolkit.hssiconfig.driver.data.SoftRegParam;
import com.torrazo.toolkit.hssiconfig.driver.enums.EAccessType;
import com.torrazo.toolkit.hssiconfig.driver.enums.EHssiConfigStrings;
import com.torrazo.toolkit.hssiconfig.driver.enums.ERegMapType;
import com.torrazo.toolkit.hssiconfig.driver.enums.ESoftRegType;
import com.torrazo.toolkit.hssiconfig.driver.exceptions.DataNotExistExeption;
import com.torrazo.toolkit.hssiconfig.driver.utilities.BitUtilities;
import com.torrazo.toolkit.hssiconfig.driver.utilities.SystemUtilities;

import java.io.BufferedReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.util.Pair;

/**
 * One instance accumulates parameters from every loaded file; a later load that produces the same
 * block and attribute key for the same type replaces the earlier entry.
 */
public class HssiConfigRegisterMapHandler {

    /**
     * Column headers of the register-map CSV; each constant's toString is the header text, matched
     * without regard to case, so "dprio offset(hex)" selects ADDRESS_OFFSET.
     */
    public enum RegMapColumnType {
        ATTRIBUTE {
            @Override
            public String toString() {
                return "Attribute Name";
            }
        },
        ADDRESS_OFFSET {
            @Override
            public String toString() {
                return "DPRIO Offset(hex)";
            }
        },
        BIT_OFFSET {
            @Override
            public String toString() {
                return "DPRIO Bit Offset";
            }
        },
        SIBLING_OFFSET {
            @Override
            public String toString() {
                return "Other DPRIO Offset (hex)";
            }
        },
        ATTRIBUTE_ENCODING {
            @Override
            public String toString() {
                return "Attribute Encoding";
            }
        },
        DPRIO_ENCODING {
            @Override
            public String toString() {
                return "DPRIO Encoding";
            }
        },
        BLOCK {
            @Override
            public String toString() {
                return "Block";
            }
        },
        VISIBLE {
            @Override
            public String toString() {
                return "VISIBLE";
            }
        },
        ACCESS {
            @Override
            public String toString() {
                return "ACCESS";
            }
        },
        OVERRIDE {
            @Override
            public String toString() {
                return "OVERRIDE";
            }
        },
        GUI_VISIBLE {
            @Override
            public String toString() {
                return "GUI VISIBLE";
            }
        },
        USER_DESC {
            @Override
            public String toString() {
                return "User Description";
            }
        },
        UI_INDEX {
            @Override
            public String toString() {
                return "UI Index";
            }
        };

        /**
         * Scans all constants comparing header text without case; returns null for an unknown
         * name, which loadRegisterMap turns into an error listing the valid headers.
         */
        public static RegMapColumnType getValue(String colName) {
            for (RegMapColumnType colType : values()) {
                if (colType.toString().compareToIgnoreCase(colName) == 0) {
                    return colType;
                }
            }
            return null;
        }

        /**
         * Builds a space-separated list of every header in double quotes, used only in error
         * messages.
         */
        public static String getValues() {
            StringBuilder str = new StringBuilder(1024);
            for (RegMapColumnType colType : values()) {
                str.append('"' + colType.toString() + "\" ");
            }
            return str.toString();
        }

        /**
         * Six columns are optional; the other seven (attribute, address, bit offset, sibling
         * offset, both encodings and block) must appear in the header row or loading fails.
         */
        public static boolean isOptional(RegMapColumnType type) {
            boolean result = false;
            switch (type) {
            case OVERRIDE:
            case USER_DESC:
            case GUI_VISIBLE:
            case UI_INDEX:
            case VISIBLE:
            case ACCESS:
                result = true;
                break;
            default:
                result = false;
                break;
            }
            return result;
        }
    }

    /**
     * Columns of a parameter filter file, which has a single required Attribute column.
     */
    public enum ParameterFilterColumn {
        ATTRIBUTE {
            @Override
            public String toString() {
                return "Attribute";
            }
        };

        /**
         * Case-insensitive lookup by header text; null when the name matches no column.
         */
        public static ParameterFilterColumn getValue(String str) {
            for (ParameterFilterColumn type : values()) {
                if (type.toString().equalsIgnoreCase(str)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Hard parameters per hard map type, each keyed by mapped block name, '_' and attribute.
     */
    private Map<ERegMapType, Map<String, HardRegParam>> phyRegMap;
    /**
     * Soft parameters per soft register type, keyed the same way; the type comes from the row's
     * block column.
     */
    private Map<ESoftRegType, Map<String, SoftRegParam>> softRegMap;
    /**
     * Every hard parameter across all map types, sorted by key; built by setupUserParamList.
     */
    private Map<String, HardRegParam> fullParamMap;
    /**
     * Visible hard parameters whose block passes the filter, minus names removed by filter files.
     */
    private Map<String, HardRegParam> userParamMap;
    /**
     * Address to the bit maps of the listed parameters at that address, sorted by physical start
     * bit; null until setupUserData runs.
     */
    private Map<Integer, Map<BitMap, HardRegParam>> hardAddressDataMap;
    /**
     * Address to the OR of all physical bit fields mapped at it.
     */
    private Map<Integer, Integer> addressMaskMap;
    /**
     * Every address from the lowest to the highest hard address seen, gaps included.
     */
    private List<Integer> fullHardRegAddressList;
    private Integer registerWidth;
    private Integer addressWidth;
    /**
     * Lowest and highest hard address seen across all loads; seeded with MAX_VALUE and 0 so the
     * first address read becomes the minimum, while the maximum never drops below 0.
     */
    private Pair<Integer, Integer> hardRegAddressLimit = new Pair<Integer, Integer>(Integer.MAX_VALUE, 0);
    private Pair<Integer, Integer> softRegAddressLimit = new Pair<Integer, Integer>(Integer.MAX_VALUE, 0);
    /**
     * Maps a block name from the files to the name used in keys; names without an entry are used
     * unchanged.
     */
    private Map<String, String> blockNameMapping;
    /**
     * Mapped block names added by setFilter; empty means every block is included.
     */
    private List<String> blockFilter;

    /**
     * Pre-creates an empty parameter map for each non-soft map type and each soft register type so
     * lookups by type find a map before any file is loaded; the TreeMaps keep types in enum
     * declaration order, which is the order getHardRegister searches. blockNameMapping must not be
     * null, as getBlockName and setFilter query it.
     */
    public HssiConfigRegisterMapHandler(int registerWidth, int addressWidth, Map<String, String> blockNameMapping) {
        this.registerWidth = registerWidth;
        this.addressWidth = addressWidth;
        this.blockNameMapping = blockNameMapping;
        this.blockFilter = new ArrayList<String>();
        hardAddressDataMap = null;
        phyRegMap = new TreeMap<ERegMapType, Map<String, HardRegParam>>();
        for (ERegMapType mapType : ERegMapType.values()) {
            if (!mapType.isSoftRegister()) {
                phyRegMap.put(mapType, new HashMap<String, HardRegParam>());
            }
        }
        softRegMap = new TreeMap<ESoftRegType, Map<String, SoftRegParam>>();
        for (ESoftRegType regType : ESoftRegType.values()) {
            softRegMap.put(regType, new HashMap<String, SoftRegParam>());
        }
    }

    /**
     * Parses one register-map CSV and merges its parameters into the hard map for regType, or into
     * the soft maps when regType is a soft register type. Rows form groups: a row with an
     * attribute starts or resumes a parameter, and a row with an empty attribute adds to the last
     * one; likewise an empty address reuses the previous address. A first pass fills local maps
     * from the rows, then a second pass gives each parameter its bit maps, width and enum codes.
     * Any exception is rethrown as a RuntimeException naming only the file.
     */
    @SuppressWarnings("resource")
    public void loadRegisterMap(Path filePath, ERegMapType regType) throws Exception {
        int lineCnt = 1; // first line is just a title
        Charset charset = Charset.forName("UTF-8");
        try (BufferedReader reader = Files.newBufferedReader(filePath, charset);) {
            String line = null;
            line = reader.readLine();
            if (line == null) {
                throw new RuntimeException("Error found when loading \"" + filePath + "\", file is empty.");
            }
            // The header row fixes the column order for the whole file; more headers than known
            // columns is rejected before any name is checked.
            List<String> columnNames = Arrays.asList(line.split(","));
            if (columnNames.size() > RegMapColumnType.values().length) {
                StringBuilder error = new StringBuilder(1024);
                error.append("Error: Number of columns exceeds the predefined set of columns. " + filePath + " ("
                        + lineCnt + ")");
                error.append("\t\tValid columns: { " + RegMapColumnType.getValues() + " }");
                throw new RuntimeException(error.toString());
            }
            // Column type to its position in each row; a header repeated later overwrites the
            // earlier position.
            Map<RegMapColumnType, Integer> colIDMap = new HashMap<RegMapColumnType, Integer>();
            for (int i = 0; i < columnNames.size(); i++) {
                String col = columnNames.get(i).trim().toLowerCase();
                RegMapColumnType colType = RegMapColumnType.getValue(col);
                if (colType == null) {
                    StringBuilder error = new StringBuilder(1024);
                    error.append("Error: " + col + " is not a valid column name. " + filePath + " (" + lineCnt + ")");
                    error.append("\t\tValid column names: { " + RegMapColumnType.getValues() + " }");
                    throw new RuntimeException(error.toString());
                }
                colIDMap.put(colType, Integer.valueOf(i));
            }
            // make sure all the required columns are present
            for (RegMapColumnType colType : RegMapColumnType.values()) {
                if (!colIDMap.containsKey(colType) && !RegMapColumnType.isOptional(colType)) {
                    throw new RuntimeException(colType.toString() + " is missing in " + filePath.toString());
                }
            }
            // Bit offsets are "hi:lo" or a plain number; direct attribute encodings are "hi:lo" or
            // "[n]"; enumerated DPRIO encodings are sized binary literals such as "3'b1x0", where
            // x marks a bit that may take either value. bitXValuePattern finds a match whenever
            // the digits after 'b contain an x.
            final Pattern bitArrayPattern = Pattern.compile("(\\d+):(\\d+)");
            final Pattern unboundBitPattern = Pattern.compile("(\\d+)");
            final Pattern singleBitPattern = Pattern.compile("\\[(\\d+)\\]");
            final Pattern bitValuePattern = Pattern.compile("\\d+'b((\\d|x)+)");
            final Pattern bitXValuePattern = Pattern.compile("\\d+'b\\d*x+\\d*");

            // Per-file working maps: parameters by key, each key's bit maps grouped by address,
            // each bit map's enum name to binary digit string, the enum names on that bit map
            // whose digits contain x, and each key's enum names in first-seen order, which later
            // decides precedence among matching codes.
            Map<String, HardRegParam> dataMap = new HashMap<String, HardRegParam>();
            Map<String, Map<Integer, List<BitMap>>> attributeAddressMap = new HashMap<String, Map<Integer, List<BitMap>>>();
            Map<BitMap, Map<String, String>> attributeValueMap = new HashMap<BitMap, Map<String, String>>();
            Map<BitMap, List<String>> attributeValueXMap = new HashMap<BitMap, List<String>>();
            Map<String, List<String>> attributeValidValuesMap = new HashMap<String, List<String>>();
            // Override column entries: key of the parameter being overridden, mapped to the
            // parameter that overrides it.
            Map<String, HardRegParam> attributeOverrideMap = new HashMap<String, HardRegParam>();
            HardRegParam regData = null;
            String attribute = null;
            String blockAttribute = null;
            Integer address = null;
            BitMap bitmap = null;
            // Starts from the range left by earlier loads of the same kind so the limits cover all
            // files.
            int addrMin;
            int addrMax;
            if (regType.isSoftRegister()) {
                addrMin = softRegAddressLimit.getKey();
                addrMax = softRegAddressLimit.getValue();
            } else {
                addrMin = hardRegAddressLimit.getKey();
                addrMax = hardRegAddressLimit.getValue();
            }
            while ((line = reader.readLine()) != null) {
                ++lineCnt;
                if (line.isEmpty()) {
                    continue;
                }
                // The -1 limit keeps trailing empty fields, so a row ending in empty optional
                // columns still has an entry for each of them.
                List<String> columns = Arrays.asList(line.split(",", -1));

                String addressStr = getColumnData(columns, colIDMap.get(RegMapColumnType.ADDRESS_OFFSET), true);
                // An empty address keeps the previous row's address, so a continuation row stays
                // on the same register; a value such as "1a" is read as hex, giving 26.
                if (!addressStr.isEmpty()) {
                    address = Integer.parseInt(addressStr, 16);
                    addrMin = Math.min(addrMin, address);
                    addrMax = Math.max(addrMax, address);
                }

                // parameter name
                attribute = getColumnData(columns, colIDMap.get(RegMapColumnType.ATTRIBUTE), true);
                // The range was already updated above, so reserved rows still widen the address
                // limits.
                if (attribute.compareToIgnoreCase("RESERVED") == 0) {
                    // ignore reserved
                    continue;
                }
                String attrEncoding = getColumnData(columns, colIDMap.get(RegMapColumnType.ATTRIBUTE_ENCODING), true);
                String dprioEncoding = getColumnData(columns, colIDMap.get(RegMapColumnType.DPRIO_ENCODING), true);
                // Every row, continuation rows included, must carry a DPRIO encoding.
                if (dprioEncoding.isEmpty()) {
                    throw new RuntimeException("DPRIO endcoding is empty");
                }
                // An empty attribute leaves regData and blockAttribute from the previous row, so
                // this row's bits and encodings join that parameter; a file whose first data row
                // has no attribute therefore fails to load.
                if (!attribute.isEmpty()) {
                    // initialize the new parameter
                    String block = getColumnData(columns, colIDMap.get(RegMapColumnType.BLOCK), true);
                    blockAttribute = getBlockName(block) + '_' + attribute;
                    // A key seen earlier in this file resumes that parameter, keeping the settings
                    // taken from its first row.
                    if (dataMap.containsKey(blockAttribute)) {
                        regData = dataMap.get(blockAttribute);
                    } else {
                        // Values arrive lower-cased from getColumnData; a direct parameter takes
                        // its bits straight from a logical range, while others store enumerated
                        // codes.
                        boolean isDirect = (dprioEncoding.equalsIgnoreCase("DIRECT MAPPED"));
                        boolean visible = true;
                        boolean guiVisible = true;
                        int uiIndex = -1;
                        String userDesc = "";
                        EAccessType access = EAccessType.READWRITE;
                        if (colIDMap.containsKey(RegMapColumnType.VISIBLE)) {
                            String str = getColumnData(columns, colIDMap.get(RegMapColumnType.VISIBLE), true);
                            // VISIBLE changes only for the exact words true or false; anything
                            // else keeps the default true.
                            if (!str.isEmpty() && (str.equalsIgnoreCase("true") || str.equalsIgnoreCase("false"))) {
                                visible = Boolean.parseBoolean(str);
                            }
                        }
                        if (colIDMap.containsKey(RegMapColumnType.GUI_VISIBLE)) {
                            String str = getColumnData(columns, colIDMap.get(RegMapColumnType.GUI_VISIBLE), true);
                            // Unlike VISIBLE, any non-empty GUI VISIBLE text other than true sets
                            // false.
                            if (!str.isEmpty()) {
                                guiVisible = Boolean.parseBoolean(str);
                            }
                        }
                        // Read without lower-casing so the description keeps its case; when empty
                        // it falls back to the attribute for soft registers or the block key for
                        // hard ones.
                        if (colIDMap.containsKey(RegMapColumnType.USER_DESC)) {
                            userDesc = getColumnData(columns, colIDMap.get(RegMapColumnType.USER_DESC), false);
                        }
                        if (userDesc.isEmpty()) {
                            if (regType.isSoftRegister()) {
                                userDesc = attribute;
                            } else {
                                userDesc = blockAttribute;
                            }
                        }
                        if (colIDMap.containsKey(RegMapColumnType.UI_INDEX)) {
                            String str = getColumnData(columns, colIDMap.get(RegMapColumnType.UI_INDEX), true);
                            if (!str.isEmpty()) {
                                // The UI index is decimal; -1 stays when none is given.
                                uiIndex = Integer.parseInt(str, 10);
                            }
                        }
                        if (colIDMap.containsKey(RegMapColumnType.ACCESS)) {
                            String accessStr = getColumnData(columns, colIDMap.get(RegMapColumnType.ACCESS), true);
                            if (accessStr.isEmpty()) {
                                access = EAccessType.READWRITE;
                            } else {
                                access = EAccessType.getType(accessStr);
                            }
                        }
                        if (regType.isSoftRegister()) {
                            // The soft register type comes from the block text before name
                            // mapping; an unknown block aborts the load.
                            ESoftRegType softRegType = ESoftRegType.getType(block);
                            if (softRegType == null) {
                                throw new RuntimeException("softRegType != null");
                            }
                            regData = new SoftRegParam(attribute, isDirect, userDesc, access, visible, guiVisible,
                                    uiIndex, softRegType);
                        } else {
                            regData = new HardRegParam(attribute, isDirect, userDesc, access, visible,
                                    getBlockName(block));
                        }
                        // Stored at once so later rows with the same key resume this same object.
                        dataMap.put(blockAttribute, regData);
                        if (colIDMap.containsKey(RegMapColumnType.OVERRIDE)) {
                            String override = getColumnData(columns, colIDMap.get(RegMapColumnType.OVERRIDE), true);
                            if (!override.isEmpty()) {
                                // This key uses the mapped block name, like the stored keys. After
                                // all parameters are stored, the parameter it names gets this one
                                // set as its override.
                                String ovrregName = getBlockName(block) + '_' + override;
                                attributeOverrideMap.put(ovrregName, regData);
                            }
                        }
                    }
                }
                // Register new address and empty list of bit maps if no
                // previous entry exists for this attribute
                if (!attributeAddressMap.containsKey(blockAttribute)) {
                    attributeAddressMap.put(blockAttribute, new TreeMap<Integer, List<BitMap>>());
                }
                // Each address gets a list even when the row has no bit offset, so an address with
                // no fields still becomes an address entry of the parameter.
                if (!attributeAddressMap.get(blockAttribute).containsKey(address)) {
                    attributeAddressMap.get(blockAttribute).put(address, new ArrayList<BitMap>());
                }
                String bitStr = getColumnData(columns, colIDMap.get(RegMapColumnType.BIT_OFFSET), true);

                // process only if BIT OFFSET is not empty
                if (!bitStr.isEmpty()) {
                    Integer phyBitStart = null;
                    Integer phyWidth = 1;
                    Matcher matcher = bitArrayPattern.matcher(bitStr);
                    // For "7:4" the field starts at bit 4 and is 7 - 4 + 1 = 4 bits wide; a plain
                    // "5" gives bit 5 with width 1.
                    if (matcher.find()) {
                        phyBitStart = Integer.parseInt(matcher.group(2), 10);
                        phyWidth = (Integer.parseInt(matcher.group(1), 10) - phyBitStart) + 1;
                    } else {
                        matcher = unboundBitPattern.matcher(bitStr);
                        if (matcher.find()) {
                            phyBitStart = Integer.parseInt(matcher.group(1), 10);
                        } else {
                            throw new RuntimeException("matcher.find() returned false for bitArrayPattern");
                        }
                    }
                    // Direct parameters read their logical position from the attribute encoding,
                    // e.g. "[3:0]" gives start 0 and width 4; non-direct ones get a logical range
                    // of the physical width whose start is reassigned in the second pass.
                    if (regData.isDirect()) {
                        Integer logBitStart = null;
                        Integer logWidth = 1;
                        matcher = bitArrayPattern.matcher(attrEncoding);
                        if (matcher.find()) {
                            logBitStart = Integer.parseInt(matcher.group(2), 10);
                            logWidth = (Integer.parseInt(matcher.group(1), 10) - logBitStart) + 1;
                        } else {
                            matcher = singleBitPattern.matcher(attrEncoding);
                            if (matcher.find()) {
                                logBitStart = Integer.parseInt(matcher.group(1), 10);
                            } else {
                                throw new RuntimeException("matcher.find() returned false for singleBitPattern");
                            }
                        }
                        bitmap = new BitMap(phyBitStart, phyWidth, logBitStart, logWidth);
                    } else {
                        bitmap = new BitMap(phyBitStart, phyWidth, 0, phyWidth);
                    }
                    attributeAddressMap.get(blockAttribute).get(address).add(bitmap);
                }
                // enum to value map
                if (!regData.isDirect() && !attrEncoding.isEmpty()) {
                    if (!attributeValidValuesMap.containsKey(blockAttribute)) {
                        attributeValidValuesMap.put(blockAttribute, new ArrayList<String>());
                    }
                    List<String> validValues = attributeValidValuesMap.get(blockAttribute);

                    if (!attributeValueMap.containsKey(bitmap)) {
                        attributeValueMap.put(bitmap, new TreeMap<String, String>());
                        attributeValueXMap.put(bitmap, new ArrayList<String>());
                    }
                    Map<String, String> valueMap = attributeValueMap.get(bitmap);
                    List<String> xValueList = attributeValueXMap.get(bitmap);
                    Matcher matcher = bitValuePattern.matcher(dprioEncoding);
                    // The digits after 'b become this enum's code on this bit map, e.g. "2'b10"
                    // stores "10"; an encoding with no binary literal aborts the load.
                    if (matcher.find()) {
                        valueMap.put(attrEncoding, matcher.group(1));
                    } else {
                        throw new RuntimeException("matcher.find() returned false for bitValuePattern");
                    }
                    matcher = bitXValuePattern.matcher(dprioEncoding);
                    if (matcher.find()) {
                        xValueList.add(attrEncoding);
                    }

                    if (!validValues.contains(attrEncoding)) {
                        validValues.add(attrEncoding);
                    }
                }
            }
            // Saves the widened range so the next load of the same kind continues from it.
            if (regType.isSoftRegister()) {
                softRegAddressLimit = new Pair<Integer, Integer>(addrMin, addrMax);
            } else {
                hardRegAddressLimit = new Pair<Integer, Integer>(addrMin, addrMax);
            }
            // Second pass: for each parameter of this file, seed enum codes, pack its fields into
            // logical bits, build the reverse lookup, then store it.
            for (Map.Entry<String, HardRegParam> entry : dataMap.entrySet()) {
                blockAttribute = entry.getKey();
                regData = entry.getValue();
                if (!regData.isDirect()) {
                    // value enum
                    Iterator<Map.Entry<Integer, List<BitMap>>> iterator = attributeAddressMap.get(blockAttribute)
                            .entrySet().iterator();
                    // Every enum name found on the lowest address's first bit map starts at code
                    // 0; each field then ORs its digits into these entries.
                    if (iterator.hasNext()) {
                        Map.Entry<Integer, List<BitMap>> addrEntry = iterator.next();
                        BitMap bm = addrEntry.getValue().get(0);
                        Map<String, String> valueMap = attributeValueMap.get(bm);
                        for (String enumValue : valueMap.keySet()) {
                            regData.enumValueMap.put(enumValue, 0);
                        }
                    }
                    // Any enum whose digits contain x on the first bit map of any address gets an
                    // empty list to receive its x bit positions.
                    for (Map.Entry<Integer, List<BitMap>> drsEntry : attributeAddressMap.get(blockAttribute)
                            .entrySet()) {
                        BitMap bm = drsEntry.getValue().get(0);
                        Map<String, String> valueMap = attributeValueMap.get(bm);
                        for (String enumValue : valueMap.keySet()) {
                            if (attributeValueXMap.get(bm).contains(enumValue)) {
                                regData.enumXBitsMap.put(enumValue, new ArrayList<Integer>());
                            }
                        }
                    }
                }
                // width totals the bits of this parameter's fields so far, so each field's logical
                // start is the combined width of the fields before it.
                int width = 0;
                for (Map.Entry<Integer, List<BitMap>> addrEntry : attributeAddressMap.get(blockAttribute).entrySet()) {
                    Integer addr = addrEntry.getKey();
                    if (!regData.hasAddress(addr)) {
                        regData.addAddressEntry(addr);
                    }

                    for (BitMap bm : addrEntry.getValue()) {
                        regData.addBitMap(addr, bm);
                        if (!regData.isDirect()) {
                            // starting bit offset for this address and bit
                            // map
                            bm.getLogical().setBitStart(width);
                            // Fields pack from bit 0 upward in ascending address order. With a
                            // 2-bit field at 0x10 and a 1-bit field at 0x11, an enum coded "10"
                            // and "1" gets 0b10 | 1 << 2 = 6, and width ends at 3.
                            int bitOffsetStart = width;
                            for (Map.Entry<String, String> enumEntry : attributeValueMap.get(bm).entrySet()) {
                                String enumValue = enumEntry.getKey();
                                String bitStr = enumEntry.getValue();
                                Integer bitValue = null;
                                // Digits containing x: each x is recorded as a logical bit
                                // position and counted as 1 in the code, so "1x0" in a field
                                // starting at bit 0 gives 6 with bit 1 listed as x.
                                if (attributeValueXMap.get(bm).contains(enumValue)) {
                                    bitValue = 0;
                                    List<String> charList = BitUtilities.splitStringToDigits(bitStr);
                                    int msb = charList.size() - 1;
                                    // Digit 0 is the most significant, so digit i is bit msb - i.
                                    for (int i = 0; i <= msb; ++i) {
                                        // current bit number
                                        int curBit = msb - i;

                                        // if current digit is x, add it to xList
                                        if (charList.get(i).equalsIgnoreCase("x")) {
                                            regData.enumXBitsMap.get(enumValue)
                                                    .add(curBit + bm.getLogical().getBitStart());
                                        }

                                        // bit value is 1 if current bit is
                                        // 1 or x
                                        if (!charList.get(i).equalsIgnoreCase("0")) {
                                            bitValue |= 1 << curBit;
                                        }
                                    }
                                } else {
                                    bitValue = Integer.parseInt(bitStr, 2);
                                }
                                Integer value = regData.enumValueMap.get(enumValue);
                                // update enum to value map
                                value |= bitValue << bitOffsetStart;
                                regData.enumValueMap.replace(enumValue, value);
                            }
                        }
                        width += bm.getPhysical().getWidth();
                    }
                }
                // Width sums the physical widths of all fields, for direct and enumerated
                // parameters alike.
                regData.setWidth(width);

                // process enumXBitsMap
                if (!regData.isDirect()) {
                    // Reverse lookup from code to enum names; codes of enums without x go in
                    // first, in first-seen order, and names sharing a code share one list.
                    for (String enumStr : attributeValidValuesMap.get(blockAttribute)) {
                        Integer bitValue = regData.enumValueMap.get(enumStr);
                        // add enums without x values to enum value map
                        if (!regData.enumXBitsMap.containsKey(enumStr)) {
                            if (!regData.valueEnumMap.containsKey(bitValue)) {
                                regData.valueEnumMap.put(bitValue, new ArrayList<String>());
                            }
                            regData.valueEnumMap.get(bitValue).add(enumStr);
                        }
                    }

                    // add remaining enums to enumValue map
                    for (String enumStr : regData.enumXBitsMap.keySet()) {
                        Integer bitValue = regData.enumValueMap.get(enumStr);
                        if (!regData.valueEnumMap.containsKey(bitValue)) {
                            if (!regData.valueEnumMap.containsKey(bitValue)) {
                                regData.valueEnumMap.put(bitValue, new ArrayList<String>());
                            }
                            regData.valueEnumMap.get(bitValue).add(enumStr);
                        }
                    }

                    // include xbits in value map
                    if (regData.enumXBitsMap.size() > 0) {
                        List<String> validValues = attributeValidValuesMap
                                .get(regData.getBlock() + '_' + regData.getParamName());
                        for (String enumStr : regData.enumValueMap.keySet()) {
                            if (!regData.enumXBitsMap.containsKey(enumStr)) {
                                continue;
                            }
                            // bit value for current enum string
                            Integer bitValue = regData.enumValueMap.get(enumStr);
                            int mask = 0;
                            for (int bit : regData.enumXBitsMap.get(enumStr)) {
                                mask |= 1 << bit;
                            }
                            // index of current enum string
                            int index = validValues.indexOf(enumStr);
                            int valueCount = validValues.size();
                            for (int i = 0; i < valueCount; ++i) {
                                String refEnum = validValues.get(i);
                                if (!refEnum.equalsIgnoreCase(enumStr)) {
                                    int refBitValue = regData.enumValueMap.get(refEnum);
                                    int maskedCurBitValue = (bitValue & ~mask) | (refBitValue & mask);
                                    int maskedRefBitValue = refBitValue;
                                    if (regData.enumXBitsMap.containsKey(refEnum)) {
                                        int refMask = 0;
                                        for (int bit : regData.enumXBitsMap.get(refEnum)) {
                                            refMask |= 1 << bit;
                                        }
                                        maskedRefBitValue = (refBitValue & ~refMask) | (bitValue & refMask);
                                    }
                                    if (maskedCurBitValue == maskedRefBitValue) {
                                        // List order follows file order: when the reference enum
                                        // came first the current one is appended after it,
                                        // otherwise it goes to the front; in the example above b
                                        // follows a.
                                        if (i < index) {
                                            regData.valueEnumMap.get(refBitValue).add(enumStr);
                                        } else {
                                            regData.valueEnumMap.get(refBitValue).add(0, enumStr);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // put final data to corresponding map
                if (regType.isSoftRegister()) {
                    // Soft parameters go to the map of their own soft type, hard ones to the map
                    // of regType.
                    SoftRegParam softReg = (SoftRegParam) regData;
                    softRegMap.get(softReg.getType()).put(blockAttribute, softReg);
                } else {
                    if (!phyRegMap.containsKey(regType)) {
                        phyRegMap.put(regType, new HashMap<String, HardRegParam>());
                    }
                    phyRegMap.get(regType).put(blockAttribute, regData);
                }
            }
            // Overrides are applied only after every parameter is stored, so a target may appear
            // anywhere in the file; each target is found in the soft map of the overriding
            // parameter's type, and a target not found there makes the load fail.
            for (Map.Entry<String, HardRegParam> overEntry : attributeOverrideMap.entrySet()) {
                SoftRegParam softReg = (SoftRegParam) overEntry.getValue();
                softRegMap.get(softReg.getType()).get(overEntry.getKey()).setOverrideReg(softReg);
            }
        } catch (Exception e) {
            throw new RuntimeException("Failed to load " + filePath.toString());
        }
    }

    /**
     * Returns the trimmed cell, lower-cased when asked; a short row yields "" for columns past its
     * end.
     */
    private String getColumnData(List<String> columns, int index, boolean toLower) {
        String str = "";
        if (index < columns.size()) {
            str = columns.get(index).trim();
            if (toLower) {
                str = str.toLowerCase();
            }
        }
        return str;
    }

    /**
     * Null until setupUserData has run.
     */
    public Map<Integer, Map<BitMap, HardRegParam>> getAddressDataMap() {
        return hardAddressDataMap;
    }

    /**
     * Builds the address index and masks from getParamList, so in engineering mode every parameter
     * counts and otherwise only the filtered user list.
     */
    private void setupAddressDataMap() {
        // Bit maps at one address are ordered and matched by physical start bit alone; a second
        // field starting at the same bit keeps the first key but replaces the parameter stored
        // with it.
        final Comparator<BitMap> bitmapComparator = new Comparator<BitMap>() {
            @Override
            public int compare(BitMap bm1, BitMap bm2) {
                return bm1.getPhysical().getBitStart().compareTo(bm2.getPhysical().getBitStart());
            }
        };

        // assumes a continuous range of addresses between the bounds, even
        // when registers are not assigned at all addresses
        fullHardRegAddressList = new ArrayList<Integer>();
        // When no hard address has been read the limits stay MAX_VALUE and 0, so the list stays
        // empty.
        Integer addrMax = hardRegAddressLimit.getValue();
        for (int i = hardRegAddressLimit.getKey(); i <= addrMax; ++i) {
            fullHardRegAddressList.add(i);
        }

        hardAddressDataMap = new TreeMap<Integer, Map<BitMap, HardRegParam>>();
        for (HardRegParam param : getParamList()) {
            // Invisible parameters are left out here even when engineering mode lists them.
            if (!param.isVisible()) {
                continue;
            }
            for (Map.Entry<Integer, List<BitMap>> mapEntry : param.getAddressMap().entrySet()) {
                Integer addr = mapEntry.getKey();
                if (!hardAddressDataMap.containsKey(addr)) {
                    hardAddressDataMap.put(addr, new TreeMap<BitMap, HardRegParam>(bitmapComparator));
                }
                for (BitMap bm : mapEntry.getValue()) {
                    hardAddressDataMap.get(addr).put(bm, param);
                }
            }
        }

        addressMaskMap = new HashMap<Integer, Integer>();
        for (Integer addr : hardAddressDataMap.keySet()) {
            int mask = 0;
            Map<BitMap, HardRegParam> map = hardAddressDataMap.get(addr);
            for (BitMap bm : map.keySet()) {
                // Each field sets width ones at its start bit, e.g. width 4 at bit 4 gives 0xF0.
                int curMask = (((1 << bm.getPhysical().getWidth()) - 1) << bm.getPhysical().getBitStart());
                mask |= curMask;
            }
            addressMaskMap.put(addr, mask);
        }
    }

    /**
     * Needs setupUserData first, since that builds addressMaskMap; an address with no mapped field
     * yields 0.
     */
    public Integer getRegBitMask(Integer address) {
        if (addressMaskMap.containsKey(address)) {
            return addressMaskMap.get(address);
        }
        return 0;
    }

    public int getRegisterWidth() {
        return registerWidth;
    }

    public int getAddressWidth() {
        return addressWidth;
    }

    private String getBlockName(String block) {
        if (blockNameMapping.containsKey(block)) {
            return blockNameMapping.get(block);
        } else {
            return block;
        }
    }

    public Map<String, SoftRegParam> getSoftRegisterMap(ESoftRegType softRegType) {
        return softRegMap.get(softRegType);
    }

    public Map<String, HardRegParam> getHardRegisterMap(ERegMapType regMapType) {
        return phyRegMap.get(regMapType);
    }

    /**
     * Searches hard map types in enum order and returns the first match for the full block and
     * attribute key; when nothing matches it throws if mustExist, else returns null.
     */
    public HardRegParam getHardRegister(String name, boolean mustExist) throws DataNotExistExeption {
        for (ERegMapType type : phyRegMap.keySet()) {
            if (getHardRegisterMap(type).containsKey(name)) {
                return getHardRegisterMap(type).get(name);
            }
        }
        if (mustExist) {
            throw new DataNotExistExeption("Parameter " + name + " does not exists in register map");
        }
        return null;
    }

    /**
     * Same search over soft register types in declaration order; the match is returned typed as
     * HardRegParam.
     */
    public HardRegParam getSoftRegister(String name, boolean mustExist) throws DataNotExistExeption {
        for (ESoftRegType type : ESoftRegType.values()) {
            if (getSoftRegisterMap(type).containsKey(name)) {
                return getSoftRegisterMap(type).get(name);
            }
        }
        if (mustExist) {
            throw new DataNotExistExeption("Parameter " + name + " does not exists in register map");
        }
        return null;
    }

    /**
     * Returns a new list, so callers may change it without touching the maps.
     */
    public List<ESoftRegType> getSoftRegTypes() {
        List<ESoftRegType> softRegTypes = new ArrayList<ESoftRegType>();
        softRegTypes.addAll(softRegMap.keySet());
        return softRegTypes;
    }

    /**
     * Returns the live key set of phyRegMap, so changes to it reach the handler.
     */
    public Set<ERegMapType> getHardRegTypes() {
        return phyRegMap.keySet();
    }

    /**
     * Each entry is translated through the block mapping and appended, so repeated calls add up;
     * it affects the user list only when called before setupUserData.
     */
    public void setFilter(List<String> filter) {
        for (String block : filter) {
            if (blockNameMapping.containsKey(block)) {
                blockFilter.add(blockNameMapping.get(block));
            } else {
                blockFilter.add(block);
            }
        }
    }

    /**
     * Matches mapped names exactly with List.contains, so case must agree with the stored block
     * names.
     */
    public boolean blockIsIncluded(String block) {
        if (blockFilter.isEmpty()) {
            // empty filter, everything is included
            return true;
        }
        return blockFilter.contains(block);
    }

    public Pair<Integer, Integer> getHardRegAddr() {
        return hardRegAddressLimit;
    }

    public Pair<Integer, Integer> getSoftRegAddr() {
        return softRegAddressLimit;
    }

    // must be called after the register maps have been loaded
    public void setupUserData(List<Path> filterFileList) {
        // Order matters: the user list must exist before filter files remove from it, and the
        // address index is built last from the filtered list; a null list skips filter files.
        setupUserParamList();
        if (filterFileList != null) {
            for (Path filepath : filterFileList) {
                loadParameterFilter(filepath);
            }
        }
        setupAddressDataMap();
    }

    /**
     * Rebuilds both lists from scratch on each call, so filter file removals from an earlier
     * setupUserData call are undone until the filter files are read again.
     */
    private void setupUserParamList() {
        userParamMap = new TreeMap<String, HardRegParam>();
        fullParamMap = new TreeMap<String, HardRegParam>();
        for (ERegMapType mapType : getHardRegTypes()) {
            Map<String, HardRegParam> hardRegMap = getHardRegisterMap(mapType);
            for (String param : hardRegMap.keySet()) {
                HardRegParam reg = hardRegMap.get(param);
                fullParamMap.put(param, reg);
                if (reg.isVisible() && blockIsIncluded(reg.getBlock())) {
                    userParamMap.put(param, reg);
                }
            }
        }
    }

    /**
     * Engineering mode returns every hard parameter, otherwise the user list; either way a new
     * list in key order.
     */
    public List<HardRegParam> getParamList() {
        if (SystemUtilities.isEngineeringMode()) {
            return new ArrayList<HardRegParam>(fullParamMap.values());
        } else {
            return new ArrayList<HardRegParam>(userParamMap.values());
        }
    }

    public List<Integer> getFullAddrList() {
        return fullHardRegAddressList;
    }

    /**
     * Returns the first capability soft parameter whose description matches the channel-count
     * string without case; with several matches the HashMap iteration order decides which, and
     * null comes back when none match.
     */
    public SoftRegParam getNumChannelParam() {
        Map<String, SoftRegParam> capRegMap = getSoftRegisterMap(ESoftRegType.CAPABILITY);
        if (capRegMap != null) {
            for (SoftRegParam param : capRegMap.values()) {
                if (param.getUserDesc().equalsIgnoreCase(EHssiConfigStrings.CAPIBILITY_REG_NUM_CHANNELS.toString())) {
                    return param;
                }
            }
        }
        return null;
    }

    /**
     * Reads a filter CSV with one Attribute column and removes each listed parameter from the user
     * list; names must be full block and attribute keys and are compared after lower-casing.
     * Unlike loadRegisterMap, the rethrown error includes the cause's message.
     */
    @SuppressWarnings("resource")
    private void loadParameterFilter(Path filePath) {
        int lineCnt = 1; // first line is just a title
        Charset charset = Charset.forName("UTF-8");
        try (BufferedReader reader = Files.newBufferedReader(filePath, charset);) {
            String line = null;
            line = reader.readLine();
            if (line == null) {
                throw new RuntimeException("Error found when loading \"" + filePath + "\", file is empty.");
            }
            List<String> columnNames = Arrays.asList(line.split(","));
            if (columnNames.size() > ParameterFilterColumn.values().length) {
                StringBuilder error = new StringBuilder(1024);
                error.append("Error: Number of columns exceeds the predefined set of columns. " + filePath + " ("
                        + lineCnt + ")");
                error.append("\t\tValid columns: { " + RegMapColumnType.getValues() + " }");
                throw new RuntimeException(error.toString());
            }
            Map<ParameterFilterColumn, Integer> colIDMap = new HashMap<ParameterFilterColumn, Integer>();
            for (int i = 0; i < columnNames.size(); i++) {
                String col = columnNames.get(i).trim().toLowerCase();
                ParameterFilterColumn colType = ParameterFilterColumn.getValue(col);
                if (colType == null) {
                    StringBuilder error = new StringBuilder(1024);
                    error.append("Error: " + col + " is not a valid column name. " + filePath + " (" + lineCnt + ")");
                    error.append("\t\tValid column names: { " + Arrays.toString(ParameterFilterColumn.values()) + " }");
                    throw new RuntimeException(error.toString());
                }
                colIDMap.put(colType, Integer.valueOf(i));
            }
            for (ParameterFilterColumn colType : ParameterFilterColumn.values()) {
                if (!colIDMap.containsKey(colType)) {
                    throw new RuntimeException(colType.toString() + " is missing in " + filePath.toString());
                }
            }
            while ((line = reader.readLine()) != null) {
                ++lineCnt;
                if (line.isEmpty()) {
                    // Ignore empty lines
                    continue;
                }
                List<String> columns = Arrays.asList(line.split(",", -1));
                String attribute = getColumnData(columns, colIDMap.get(ParameterFilterColumn.ATTRIBUTE), true);
                // A row without an attribute aborts the whole filter file.
                if (attribute.isEmpty()) {
                    throw new RuntimeException("Error found when reading line (" + lineCnt + ") from file.");
                }
                // Names not found among the loaded parameters are ignored.
                if (fullParamMap.containsKey(attribute)) {
                    if (userParamMap.containsKey(attribute)) {
                        userParamMap.remove(attribute);
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Failed to load " + filePath.toString() + " because \"" + e.getMessage() + "\"");
        }
    }
}
