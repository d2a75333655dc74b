/*
 * Reads one device family's XML description and turns it into per-debug-type register map
 * handlers. The constructor's order matters: setRegMapRootPath must run first because
 * loadFamilyXml prefixes each PHY path with regMapRootPath, and loadRegisterMap needs the
 * DebugInfo records, versionList and blockNameMap that loadFamilyXml builds. Each PhyInfo node
 * becomes a DebugInfo holding widths, span, mask, directory, hard and soft register map file
 * tables, hidden-parameter files and a block list. loadRegisterMap then gives every debug type one
 * handler per listed version and feeds the files into them. Lookups map a device to its version
 * and a debug type name, by prefix, to its PHY type.
 */
package com.torrazo.toolkit.hssiconfig.driver.family;

import com.torrazo.toolkit.hssiconfig.driver.backend.HssiConfigRegisterMapHandler;
import com.torrazo.toolkit.hssiconfig.driver.enums.EDevFamily;
import com.torrazo.toolkit.hssiconfig.driver.enums.EPhyType;
import com.torrazo.toolkit.hssiconfig.driver.enums.ERegMapType;
import com.torrazo.toolkit.hssiconfig.driver.utilities.SystemUtilities;
import com.torrazo.utilities.QuartusPlatform;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class HssiConfigFamilyHelper {
   
   /**
    * Compared with the XML's family value in loadFamilyXml, so a helper only accepts the
    * description file for its own family.
    */
   private EDevFamily family;
   
   // Key is debug type, e.g. xcvr_rx_pma, and stratixv_rx_pma  
   // value is corresponding information
   protected Map<String, DebugInfo> debugInfoMap;
   
   // Key is debug type
   // value is corresponding physical type, e.g. gigE, rx_pma, and xgmii 
   protected Map<String, EPhyType> debugTypeMap = new HashMap<String, EPhyType>();
   
   /**
    * One record per PhyInfo node, stored in debugInfoMap under that node's 'type' value.
    */
   class DebugInfo {
      /**
       * Version to handler; loadRegisterMap adds one fresh handler for each entry of versionList.
       */
      private Map<String, HssiConfigRegisterMapHandler> regMapHandlerMapping 
                        = new HashMap<String, HssiConfigRegisterMapHandler>();
            
      private int registerWidth;
      private int addressWidth;
      private int addressSpan;
      /**
       * Filled from the PhyInfo 'offsetMask' key, parsed as a decimal integer.
       */
      private int sharedInterfaceMask;
      /**
       * Directory holding this PHY's register map files, already prefixed with regMapRootPath when
       * that root is non-empty.
       */
      private String path;
      /**
       * Block type to (version to file name), filled by parseXmlRegisterMap from the
       * SoftRegisterMap section.
       */
      private Map<ERegMapType, Map<String, String>> softRegFileMapping;
      private Map<ERegMapType, Map<String, String>> hardRegFileMapping;
      /**
       * Block type to a single hidden-parameter file name; when a block lists several File nodes,
       * the last one is kept.
       */
      private Map<ERegMapType, String> hardRegFilterMapping;
      /**
       * Block names from the Include section; loadRegisterMap hands this list to a version's
       * handler through setFilter after each hard register file it loads.
       */
      private List<String> phyBlocks;
      
      /**
       * Starts every collection empty so the getters return empty maps and lists, not null, when
       * the optional XML sections are absent.
       */
      public DebugInfo() {
         setSoftRegFileMapping(new HashMap<ERegMapType, Map<String, String>>());
         setHardRegFileMapping(new HashMap<ERegMapType, Map<String, String>>());
         setHardRegFilterMapping(new HashMap<ERegMapType, String>());
         setPhyBlocks(new ArrayList<String>());
      } 
      public HssiConfigRegisterMapHandler getRegMapHandler(String version) {
         return regMapHandlerMapping.get(version);
      }
      public void setRegMapHandler(String version, HssiConfigRegisterMapHandler regMapHandler) {
         this.regMapHandlerMapping.put(version, regMapHandler);
      }     
      public Map<ERegMapType, Map<String, String>> getSoftRegFileMapping() {
         return softRegFileMapping;
      }
      public void setSoftRegFileMapping(Map<ERegMapType, Map<String, String>> softRegFileMapping) {
         this.softRegFileMapping = softRegFileMapping;
      }
      public String getPath() {
         return path;
      }
      public void setPath(String path) {
         this.path = path;
      }  
      public Map<ERegMapType, Map<String, String> > getHardRegFileMapping() {
         return hardRegFileMapping;
      }
      public void setHardRegFileMapping(Map<ERegMapType, Map<String, String> > hardRegFileMapping) {
         this.hardRegFileMapping = hardRegFileMapping;
      }
      public Map<ERegMapType, String> getHardRegFilterMapping() {
         return hardRegFilterMapping;
      }
      public void setHardRegFilterMapping(Map<ERegMapType, String> hardRegFilterMapping) {
         this.hardRegFilterMapping = hardRegFilterMapping;
      }
      
      public List<String> getPhyBlocks() {
         return phyBlocks;
      }
      public void setPhyBlocks(List<String> phyBlocks) {
         this.phyBlocks = phyBlocks;
      }  
      public void setRegisterWidth(int n) {
         this.registerWidth = n;
      }
      public void setAddressWidth(int n) {
         this.addressWidth = n;
      }
      public void setAddressSpan(int n) {
         this.addressSpan = n;
      }
      public void setSharedInterfaceChannelMask(int n) {
         this.sharedInterfaceMask = n;
      }
      public int getRegisterWidth() {
         return this.registerWidth;
      }
      public int getAddressWidth() {
         return this.addressWidth;
      }
      public int getAddressSpan() {
         return this.addressSpan;
      }
      public int getSharedInterfaceChannelMask() {
         return this.sharedInterfaceMask;
      }
   }
   
   /**
    * Taken from the DeviceInfo 'defaultVersion' key; it is not checked against versionList.
    */
   protected String defaultVersion;
   /**
    * Versions in the order their RegisterMapVersion nodes appear; loadRegisterMap creates one
    * handler per entry for every debug type.
    */
   protected List<String> versionList;
   
   
   // Key is devices: 10CX110YF672xES (A1F27), 10CX220YF780xES (A7F31) etc.
   // value is version: AV. 
   protected Map<String, String> deviceVersionInfoMap;
   
   // Key is block name from old register map file.
   // value is block name from new register map file.
   protected Map<String, String> blockNameMap;     

   /**
    * Test file directory in test mode, otherwise the Quartus root directory; set by
    * setRegMapRootPath.
    */
   protected String regMapRootPath;
   

   /**
    * Any failure while loading is rethrown as a RuntimeException that carries only the original
    * message, so the caller gets no cause chain.
    */
   public HssiConfigFamilyHelper(EDevFamily family) {
      this.family = family;

      // get register map root directory.
      setRegMapRootPath();
      
      try {
         loadFamilyInfo();
         loadRegisterMap();
      } catch (Exception e) {
         throw new RuntimeException(e.getMessage());
      }
   }
   
   /**
    * In test mode the file is opened from the test file directory; otherwise it is read as a class
    * resource at "xml/<name>", which getResourceAsStream resolves relative to this class's
    * package.
    */
   public void loadFamilyInfo() throws Exception {      
      // Load XML file.
      String fileName = null;
      InputStream xmlInStream = null;
      if (SystemUtilities.isTestMode()) {
         Path filepath = Paths.get(SystemUtilities.getTestFilePath(), family.getFamilyInfoFileName());

         fileName = filepath.toString();
         File f = new File(fileName);
         xmlInStream = new FileInputStream(f);
      } else {
         String path = "xml/" + family.getFamilyInfoFileName();
         fileName = SystemUtilities.getFilePathFromClass(getClass(), path);
         xmlInStream = getClass().getResourceAsStream(path);
      }
      loadFamilyXml(xmlInStream, fileName);
   }
   
   /**
    * Resets every map except debugTypeMap, then walks the Information root: family check, exactly
    * one DeviceInfo with its RegisterMapVersion nodes, one or more PhyInfo nodes, and an optional
    * BlockReName section.
    */
   protected void loadFamilyXml(InputStream xmlInStream, String fileName) throws Exception {
      blockNameMap = new HashMap<String, String>();
      debugInfoMap = new HashMap<String, DebugInfo>();
      deviceVersionInfoMap = new HashMap<String, String>();
      versionList = new ArrayList<String>();

      AltNode xmlNodes = null;
      try {
         xmlNodes = AltNodeXML.xmlFromInputStream(xmlInStream, fileName);
      } catch (Exception e) {
         throw new Exception("Failed to load famly xml file: " + fileName);
      }
      
      String key = xmlNodes.getKey();
      if (!"Information".equals(key)) {
         SystemUtilities.throwException("'Information' node is missing in " + fileName);
      }
      
      // Get family info.
      String text = xmlNodes.getValueExactKey("family", "");
      EDevFamily fam = EDevFamily.getFamily(text);
      if (fam != family) {
         SystemUtilities.throwException("Unsupported family '" + text + "' found in " + fileName);
      }
      
      // Get device info.
      AltNode[] devInfoNodes = xmlNodes.getChildren(new String[] {"DeviceInfo"});
      // Exactly one DeviceInfo node is accepted; zero and more than one are both reported.
      if (devInfoNodes.length == 0) {
         SystemUtilities.throwException("'DeviceInfo' node is missing in " + fileName);
      } else if (devInfoNodes.length != 1) {
         SystemUtilities.throwException("More than one 'DeviceInfo' node found in " + fileName);
      }
      
      AltNode devNode = devInfoNodes[0];
      String defaultStr = devNode.getValueExactKey("defaultVersion");
      if (defaultStr.isEmpty()) {
         SystemUtilities.throwException("'defaultVersion' key is missing in xml node " + devNode);
      }
      this.defaultVersion = defaultStr;

      AltNode[] verNodes = devNode.getChildren(new String[] {"RegisterMapVersion"});
      if (verNodes.length == 0) {
         SystemUtilities.throwException("'RegisterMapVersion' node is missing in " + fileName);
      }
      
      // Each RegisterMapVersion node must carry both 'version' and 'deviceRevision'; the version
      // is appended to versionList before its devices are recorded.
      for (int i = 0; i < verNodes.length; i++) {
         AltNode verNode = verNodes[i];
         
         String version = verNode.getValueExactKey("version", "");
         String deviceStr = verNode.getValueExactKey("deviceRevision", "");
         
         if (version.isEmpty()) {
            SystemUtilities.throwException("'version' key is missing in xml node " + verNode);
         } else if (deviceStr.isEmpty()) {
            SystemUtilities.throwException("'devices' key is missing in xml node " + verNode);
         }
         
         versionList.add(version);
         
         // Handle devices or deviceRevision.
         String[] devices = deviceStr.split(",");
         for (int deviceIndex = 0; deviceIndex < devices.length; deviceIndex++) {
            if (deviceVersionInfoMap.containsKey(devices[deviceIndex])) {              
               SystemUtilities.throwException("'" + devices[deviceIndex] + "' is mapped to more than one version.");
            }
            deviceVersionInfoMap.put(devices[deviceIndex], version);
         }
      }
      
      // PhyInfo nodes are read as children of the Information root, not of DeviceInfo.
      AltNode[] phyInfoNodes = xmlNodes.getChildren(new String[] {"PhyInfo"});
      if (phyInfoNodes.length == 0) {
         SystemUtilities.throwException("'PhyInfo' node is missing in " + fileName);
      }
      
      for (int i = 0; i < phyInfoNodes.length; i++) {
         AltNode phyNode = phyInfoNodes[i];
         String alias = phyNode.getValueExactKey("alias", "");
         EPhyType phyType = EPhyType.getPhyType(alias);
         if (phyType == null) {
            SystemUtilities.throwException("Unsupported PHY alias '" + alias + "' found in " + fileName);
         }
         
         
         // The 'type' value becomes the key in both debugInfoMap and debugTypeMap.
         String debugTypeName = phyNode.getValueExactKey("type", "");
         if (debugTypeName.isEmpty()) {
            SystemUtilities.throwException("'type' key is missing for Phy alias=" + alias + " in " + fileName);
         }
                  
         DebugInfo info = new DebugInfo();
         // If two PhyInfo nodes share a type, the later node's record and PHY type replace the
         // earlier ones.
         debugInfoMap.put(debugTypeName, info);
         debugTypeMap.put(debugTypeName, phyType);
         
         // Set register width.
         text = phyNode.getValueExactKey("registerWidth", "").trim();
         info.setRegisterWidth(Integer.parseInt(text, 10));
      
         // Set address width.
         text = phyNode.getValueExactKey("addressWidth", "").trim();
         info.setAddressWidth(Integer.parseInt(text, 10));
         
         // Set address span.
         text = phyNode.getValueExactKey("addressSpan", "").trim();
         info.setAddressSpan(Integer.parseInt(text, 10));
      
         // Set shared interface channel mask.
         text = phyNode.getValueExactKey("offsetMask", "").trim();
         info.setSharedInterfaceChannelMask(Integer.parseInt(text, 10));
      
         // Set register map root path relative path.
         String path = phyNode.getValueExactKey("path", "");
         if (path.isEmpty()) {
            SystemUtilities.throwException("'path' key is missing for Phy alias=" + alias + " in " + fileName);
         } else {
            // Prefix the relative path with the register map root path, if any.
            if (!regMapRootPath.isEmpty()) {
               path = regMapRootPath.concat("/" + path);
            }
            info.setPath(path);
         }
         
         // Get hard register map.
         AltNode hardRegNode = phyNode.getChild("HardRegisterMap");
         // The new map is stored in the record before parsing, so parseXmlRegisterMap fills the
         // same map the record holds; without this section the empty map from the DebugInfo
         // constructor stays.
         if (hardRegNode != null) {
            // Map: Block type(key) -> (version -> File Name)(value)
            Map<ERegMapType, Map<String, String> > regMap = new HashMap<ERegMapType, Map<String, String> >();
            info.setHardRegFileMapping(regMap);
            parseXmlRegisterMap(hardRegNode, regMap);
         }
         
         // Get soft register map.
         AltNode softRegNode = phyNode.getChild("SoftRegisterMap");
         if (softRegNode != null) {
            // Map: Block type(key) -> (version -> File Name)(value)
            Map<ERegMapType, Map<String, String> > regMap = new HashMap<ERegMapType, Map<String, String> >();
            info.setSoftRegFileMapping(regMap);
            parseXmlRegisterMap(softRegNode, regMap);
         }
         
         // Get hidden parameters.
         AltNode hiddenParamNode = phyNode.getChild("HiddenParameters");
         // Optional section listing hidden-parameter files per block; loadRegisterMap passes them
         // to every version's handler.
         if (hiddenParamNode != null) {
            // Map: Block type(key) -> hidden register map file name. (value)
            Map<ERegMapType, String> regFilterMap = new HashMap<ERegMapType, String>();
            info.setHardRegFilterMapping(regFilterMap);
            parseXmlHiddenMap(hiddenParamNode, regFilterMap);
         }
         
         // Get block list for current phy.             
         AltNode blockIncNode = phyNode.getChild("Include");
         // When present, Include must contain at least one Block, and each Block needs a non-empty
         // 'name'.
         if (blockIncNode != null) {
            List<String> blocks = new ArrayList<String>();
            info.setPhyBlocks(blocks);
            
            AltNode[] blockNodes = blockIncNode.getChildren(new String[] {"Block"});
            if (blockNodes.length == 0) {
               SystemUtilities.throwException("'Block' node is missing in xml node " + blockIncNode);            
            }

            for (int j = 0; j < blockNodes.length; j++) {
               text = blockNodes[j].getValueExactKey("name");
               if (text.isEmpty()) {
                  SystemUtilities.throwException("'name' key is missing in xml node " + blockNodes[j]);
               }
               blocks.add(text);
            }
         }            
      }

      
      // Get block name mapping (old block name -> new block name)
      AltNode blockRenameNode = xmlNodes.getChild("BlockReName");
      if (blockRenameNode != null) {
         AltNode[] mapNodes = blockRenameNode.getChildren(new String[] {"Map"});
         if (mapNodes.length == 0) {
            SystemUtilities.throwException("'Map' node is missing in xml node " + blockRenameNode);            
         }
         
         for (int j = 0; j < mapNodes.length; j++) {
            String oldValue = mapNodes[j].getValueExactKey("old", "");
            if (oldValue.isEmpty()) {
               SystemUtilities.throwException("'old' key is missing in xml node " + mapNodes[j]);
            }
            
            String newValue = mapNodes[j].getValueExactKey("new", "");
            if (newValue.isEmpty()) {
               SystemUtilities.throwException("'new' key is missing in xml node " + mapNodes[j]);
            }
            
            blockNameMap.put(oldValue, newValue);
         }
      }
   }
      
   /**
    * Each Block name must resolve to an ERegMapType and needs at least one MapInfo child with a
    * non-empty 'filename' and 'version'. A repeated block name replaces the earlier block's whole
    * version table, and a repeated version within a block keeps the last file name.
    */
   private void parseXmlRegisterMap(AltNode regNode, Map<ERegMapType, Map<String, String> > regMap) throws Exception {
      AltNode[] hardRegs = regNode.getChildren(new String[] {"Block"});
      if (hardRegs.length == 0) {
         SystemUtilities.throwException("'Block' node is missing in xml node " + regNode);            
      }
      
      for (int i = 0; i < hardRegs.length; i++) {
         AltNode node = hardRegs[i];
         String blockStr = node.getValueExactKey("name", "");
         ERegMapType regMapType = ERegMapType.getRegMapType(blockStr);
         if (regMapType == null) {
            SystemUtilities.throwException("Unsupported block found in xml node " + regNode);
         }
         
         AltNode[] mapInfoNodes = node.getChildren(new String[] {"MapInfo"});
         if (mapInfoNodes.length == 0) {
            SystemUtilities.throwException("'File' node is missing in xml node " + node);
         }

         // Map: version -> file name (value)
         Map<String, String> versionMap = new HashMap<String, String>();
         regMap.put(regMapType, versionMap);
         
         for (int fileIndex = 0; fileIndex < mapInfoNodes.length; fileIndex++) {
            String fileStr = mapInfoNodes[fileIndex].getValueExactKey("filename", "");
            if (fileStr.isEmpty()) {
               SystemUtilities.throwException("'name' key is empty in xml node " + mapInfoNodes[fileIndex]);
            }
            
            String version = mapInfoNodes[fileIndex].getValueExactKey("version", "");
            if (version.isEmpty()) {
               SystemUtilities.throwException("'version' key is empty in xml node " + mapInfoNodes[fileIndex]);
            } 
            
            versionMap.put(version, fileStr);
         }
      }
   }
   
   /**
    * Same block checks as parseXmlRegisterMap, but it reads File children and keeps one name per
    * block, so the last File node wins.
    */
   private void parseXmlHiddenMap(AltNode regNode, Map<ERegMapType, String> regMap) throws Exception {
      AltNode[] hardRegs = regNode.getChildren(new String[] {"Block"});
      if (hardRegs.length == 0) {
         SystemUtilities.throwException("'Block' node is missing in xml node " + regNode);            
      }
      
      for (int i = 0; i < hardRegs.length; i++) {
         AltNode node = hardRegs[i];
         String blockStr = node.getValueExactKey("name", "");
         ERegMapType regMapType = ERegMapType.getRegMapType(blockStr);
         if (regMapType == null) {
            SystemUtilities.throwException("Unsupported block found in xml node " + regNode);
         }
         
         AltNode[] fileNodes = node.getChildren(new String[] {"File"});
         if (fileNodes.length == 0) {
            SystemUtilities.throwException("'File' node is missing in xml node " + node);
         }
         
         for (int fileIndex = 0; fileIndex < fileNodes.length; fileIndex++) {
            String fileStr = fileNodes[fileIndex].getValueExactKey("name", "");
            if (fileStr.isEmpty()) {
               SystemUtilities.throwException("'name' key is empty in xml node " + fileNodes[fileIndex]);
            } 
            
            regMap.put(regMapType, fileStr);
         }
      }
   }
   
   /**
    * Must run before loadFamilyXml, which reads regMapRootPath when it builds each PHY path.
    */
   public void setRegMapRootPath() {
      if (SystemUtilities.isTestMode()) {
         regMapRootPath = SystemUtilities.getTestFilePath();
      } else {
         regMapRootPath = QuartusPlatform.getQuartusRootDir();
      }
   }
  
   public EDevFamily getFamily() {
      return family;
   }
      
   public String getDefaultVersion() {
      return defaultVersion;
   }
   
   /**
    * Unknown names are rejected with IllegalArgumentException rather than returning null.
    */
   public DebugInfo getDebugInfo(String debugTypeName) {
      if (debugInfoMap.containsKey(debugTypeName)) {
         return debugInfoMap.get(debugTypeName);
      } else {
         throw new IllegalArgumentException("\"" + debugTypeName + "\" is not a valid key in debugInfoMap.");
      }
   }
   
   /**
    * Returns null when the debug type has no handler for that version, because the lookup is a
    * plain HashMap get.
    */
   public HssiConfigRegisterMapHandler getRegisterMapHandler(String debugTypeName, String version) {
      DebugInfo info = getDebugInfo(debugTypeName);
      return info.getRegMapHandler(version);
   }
   
   /**
    * Resolves the device to a version, then collects that version's file from each hard block
    * type, joined to the PHY directory with "/". For example, path "/r/x", device mapped to "AV"
    * and hard table {block: {AV: "pma.xml"}} give ["/r/x/pma.xml"]. Block types without a file for
    * that version are skipped, soft files are not included, and an unknown device yields a null
    * version and so an empty list. The list order follows HashMap iteration.
    */
   public List<String> getRegMapPath(String debugTypeName, String device) {
      String version = getVersion(device);
      DebugInfo info = getDebugInfo(debugTypeName);

      List<String> pathList = new ArrayList<String>();
      
      Map<ERegMapType, Map<String, String> > mapping = info.getHardRegFileMapping();
      for (ERegMapType type : mapping.keySet()) {
         String filename = mapping.get(type).get(version);
         if (filename != null) {
            pathList.add(info.getPath().concat("/" + filename));
         }
      }
      
      return pathList;
   }

   /**
    * Returns null for a device not listed in any RegisterMapVersion node.
    */
   public String getVersion(String device) {
      return deviceVersionInfoMap.get(device);
   }
   
   /**
    * These four getters check the key and return the values parsed from the PhyInfo node's numeric
    * keys.
    */
   public int getRegisterWidth(String debugType) {
      if (!debugInfoMap.containsKey(debugType)) {
         SystemUtilities.throwRuntimeException(debugType + " does not exists in debugInfoMap");
      }
      return debugInfoMap.get(debugType).getRegisterWidth();
   }
   
   public int getAddressWidth(String debugType) {
      if (!debugInfoMap.containsKey(debugType)) {
         SystemUtilities.throwRuntimeException(debugType + " does not exists in debugInfoMap");
      }
      return debugInfoMap.get(debugType).getAddressWidth();
   }
   
   public int getAddressSpan(String debugType) {
      if (!debugInfoMap.containsKey(debugType)) {
         SystemUtilities.throwRuntimeException(debugType + " does not exists in debugInfoMap");
      }
      return debugInfoMap.get(debugType).getAddressSpan();
   }
   
   public int getSharedInterfaceChannelMask(String debugType) {
      if (!debugInfoMap.containsKey(debugType)) {
         SystemUtilities.throwRuntimeException(debugType + " does not exists in debugInfoMap");
      }
      return debugInfoMap.get(debugType).getSharedInterfaceChannelMask();
   }
   
   /**
    * For each debug type the steps run in a fixed order: create handlers for all versions, load
    * the hard files (setting the block filter after each), load the soft files, then give every
    * handler the hidden-parameter file list. The handlers must exist before the loops below look
    * them up by version.
    */
   public void loadRegisterMap() throws Exception {
      for (String debugTypeName : debugInfoMap.keySet()) {
         DebugInfo info = getDebugInfo(debugTypeName);
         if (info.getPath().isEmpty()) {
            throw new Exception("Register map root path for debug type \"" + debugTypeName + "\" is empty.");
         }
         
         // Create handler
         for (String version : versionList) {
            HssiConfigRegisterMapHandler regMapHandler
               = new HssiConfigRegisterMapHandler(info.getRegisterWidth(), info.getAddressWidth(), blockNameMap);
            info.setRegMapHandler(version, regMapHandler);
         }
         
         // Hard parameters
         Map<ERegMapType, Map<String, String> > hardRegMapping = info.getHardRegFileMapping();
         for (Entry<ERegMapType, Map<String, String> > entry : hardRegMapping.entrySet()) {
            ERegMapType type = entry.getKey();
            Map<String, String> versionFileMap = entry.getValue();
            for (Entry<String, String> verEntry : versionFileMap.entrySet()) {
               String version = verEntry.getKey();
               String fileName = verEntry.getValue();
               // Paths.get joins the PHY directory and the file name, e.g. "/opt/q/hssi/regmap"
               // and "pma.xml" give "/opt/q/hssi/regmap/pma.xml".
               Path filepath = Paths.get(info.getPath(), fileName);

               // Load hard register file
               info.getRegMapHandler(version).loadRegisterMap(filepath, type);

               // The filter was made for hard parameters
               info.getRegMapHandler(version).setFilter(info.getPhyBlocks());
            }
         }
         
         // Soft parameters
         Map<ERegMapType, Map<String, String> > softRegMapping = info.getSoftRegFileMapping();
         // Soft files are loaded into the same per-version handlers as the hard ones, but no block
         // filter is applied after them.
         for (Entry<ERegMapType, Map<String, String> > entry : softRegMapping.entrySet()) {
            ERegMapType type = entry.getKey();
            Map<String, String> versionFileMap = entry.getValue();
            for (Entry<String, String> verEntry : versionFileMap.entrySet()) {
               String version = verEntry.getKey();
               String fileName = verEntry.getValue();
               Path filePath = Paths.get(info.getPath(), fileName);
               info.getRegMapHandler(version).loadRegisterMap(filePath, type);
            }
         }

         // HIDDEN PARAM
         List<Path> filterFileList = new ArrayList<Path>();
         Map<ERegMapType, String> filterMapping = info.getHardRegFilterMapping();
         for (Entry<ERegMapType, String> entry : filterMapping.entrySet()) {
            Path filepath = Paths.get(info.getPath(), entry.getValue());
            filterFileList.add(filepath);
         }
         for (String version : versionList) {
            info.getRegMapHandler(version).setupUserData(filterFileList);
         }
      
      }
   }

   /**
    * Returns the map itself, so changes made by a caller affect the map the handlers were built
    * with.
    */
   public Map<String, String> getBlockNameMapping() {
      return blockNameMap;
   }
   
   /**
    * Prefix match against the known debug types, e.g. a key "xcvr_rx_pma" matches
    * "xcvr_rx_pma_ch0"; any matching key is enough.
    */
   public boolean matchFamily(String debugType) {
      boolean ret = false;
      for (String key : debugTypeMap.keySet()) {
         if (debugType.startsWith(key)) {
            ret = true;
            break;
         }
      }
      
      return ret;
   }
   
   /**
    * Returns the PHY type of the first key that is a prefix of debugType, in HashMap iteration
    * order, so when both "rx" and "rx_pma" are keys, which one wins is not fixed. DEBUG_INVALID
    * means no key matched.
    */
   public EPhyType getPhyType(String debugType) {
      EPhyType phyType = EPhyType.DEBUG_INVALID;
      
      for (Entry<String, EPhyType> entry : debugTypeMap.entrySet()) {
         if (debugType.startsWith(entry.getKey())) {
            phyType = entry.getValue();
            break;
         }
       }
      
      return phyType;
   }
}
