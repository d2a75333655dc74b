/*
 * Reads a PHY IP SPD description, an XML tree of file and topLevel nodes. From it, the methods
 * list the files of a given file set and find the folder that holds the Verilog sources. A
 * separate test decides from parameters whether the PHY IP core is used at all. getPhyIpFiles and
 * getPhyIpDirectory both call getTopLevelName so they can exclude the top-level wrapper, whose
 * path ends in that name plus ".v". All members are static and keep no state.
 */
package altera.ipbu.triple_speed_ethernet.utils;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megacore.tse.model.EthernetParameters;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhyIpUtils {
      /**
       * Returns the path values of the file children that match fileSet. "sim_vhdl" and
       * "sim_verilog" are matched without regard to case, and any other non-null value is treated
       * as the synthesis set. Matching paths are also printed to standard output.
       */
      public static List<String> getPhyIpFiles(AltNode spdContent, String fileSet)
      {
          String FILE_NODE = "file";
          String FILE_PATH_KEY = "path";
          String FILE_TYPE_KEY = "type";
          String FILE_SIMULATOR_KEY = "simulator";
          
		  // Only the list for the chosen set is filled and returned; the other two stay empty.
		  List<String> fileSimVhdlValues = new ArrayList<String>();
		  List<String> fileSimVlogValues = new ArrayList<String>();
          List<String> fileSynthValues = new ArrayList<String>();
          
          AltNode[] children = spdContent.getChildren(new String[] {FILE_NODE});
          String topLevelName = getTopLevelName(spdContent);
          
          if (fileSet.equalsIgnoreCase("sim_vhdl"))
          {
              for ( AltNode child : children ) {                  
                  // The non-short-circuit | binds tighter than &&, so this reads as
                  // (SYSTEM_VERILOG_ENCRYPT or VERILOG_ENCRYPT) and simulator modelsim; the
                  // top-level file is not excluded here.
                  if (child.getValue(FILE_TYPE_KEY).equals("SYSTEM_VERILOG_ENCRYPT") |
                          child.getValue(FILE_TYPE_KEY).equals("VERILOG_ENCRYPT") 
                          && child.getValue(FILE_SIMULATOR_KEY).equals("modelsim"))
                  {
                    fileSimVhdlValues.add(child.getValue(FILE_PATH_KEY));
                    System.out.println("VHDL SIM: "+child.getValue(FILE_PATH_KEY));
                  }
              }
          }
          else if (fileSet.equalsIgnoreCase("sim_verilog"))   
          {
              for ( AltNode child : children ) {    
                  // Grouped as (SYSTEM_VERILOG or VERILOG) and not the top-level file. With top
                  // level "phy", "x/phy.v" is left out, as is any path merely ending in "phy.v",
                  // such as "x/myphy.v".
                  if (child.getValue(FILE_TYPE_KEY).equals("SYSTEM_VERILOG") |
                          child.getValue(FILE_TYPE_KEY).equals("VERILOG") &&
                          !child.getValue(FILE_PATH_KEY).endsWith(topLevelName+".v"))
                  {
                      fileSimVlogValues.add(child.getValue(FILE_PATH_KEY));
                      System.out.println("Verilog SIM: "+child.getValue(FILE_PATH_KEY));  
                  }
              }
          }
          else
          {
              for ( AltNode child : children ) {    

                  // Synthesis takes every file type and drops only paths that end in the top-level
                  // name plus ".v".
                  if (!child.getValue(FILE_PATH_KEY).endsWith(topLevelName+".v"))
                  {
                	  fileSynthValues.add(child.getValue(FILE_PATH_KEY)); 
                	  System.out.println("Synthesis: "+child.getValue(FILE_PATH_KEY));  
                  }
              }
          }
          
          if (fileSet.equalsIgnoreCase("sim_vhdl")) {
        	  return fileSimVhdlValues;
          }
          else if (fileSet.equalsIgnoreCase("sim_verilog")) {
        	  return fileSimVlogValues;
          }
          else {
        	  return fileSynthValues;
          }
          
      }
      
      /**
       * Returns the name of the topLevel child only when exactly one exists; zero or several give
       * an empty string, and the callers then exclude every path ending in ".v".
       */
      public static String getTopLevelName(AltNode spdContent)
      {
          final String TOP_LEVEL_NODE = "topLevel";
          final String TOP_LEVEL_KEY = "name";
          String topLevelValue = "";
          
          AltNode[] children = spdContent.getChildren(new String[] {TOP_LEVEL_NODE});
          if (children.length == 1)
          {
              topLevelValue = children[0].getValue(TOP_LEVEL_KEY);
          }
          return topLevelValue;
      }
      
      /**
       * Loads phyip_syn.spd from the given folder. It returns that folder joined with the
       * directory part of the first Verilog or SystemVerilog path that is not the top-level file.
       * For "phy/sub/a.v" the last "/" is at index 7, giving "phy/sub". A path with no "/" gives
       * an empty part.
       */
      public static String getPhyIpDirectory(String OutputProjectDir ) 
      {
          AltNode spdContent = AltNodeXML.xmlFromFileOrURL(OutputProjectDir+File.separator+"phyip_syn.spd");
          final String FILE_NODE = "file";
          final String FILE_PATH_KEY = "path";
          final String FILE_TYPE_KEY = "type";

          AltNode[] children = spdContent.getChildren(new String[] {FILE_NODE});
          String topLevelName = getTopLevelName(spdContent);
          
          String phyIpDirectory = null;
          int phyIpDirSep = 0;
          
          for ( AltNode child : children ) {
              // Same grouping as in getPhyIpFiles. The loop stops at the first match, so child
              // order decides the folder.
              if (child.getValue(FILE_TYPE_KEY).equals("SYSTEM_VERILOG") |
                      child.getValue(FILE_TYPE_KEY).equals("VERILOG") &&
                      !child.getValue(FILE_PATH_KEY).endsWith(topLevelName+".v"))
              {
                  phyIpDirSep = child.getValue(FILE_PATH_KEY).lastIndexOf("/");
                  phyIpDirectory = child.getValue(FILE_PATH_KEY).substring(0, Math.max(phyIpDirSep, 0));
                  break;                  
              }
          }
          
          phyIpDirectory = OutputProjectDir+File.separator+phyIpDirectory;
          return phyIpDirectory;
      }
      
     /**
      * True only when ifPCSuseEmbeddedSerdes is true, the transceiver type is GXB and the device
      * family is none of the seven listed; for example, GXB on STRATIXIV gives false.
      */
     public static boolean ifUsePhyIp(IModule m_module)
     {
         // If use Phy IP core or not.
         boolean ifPCSuseEmbeddedSerdes =  m_module.getValue("ifPCSuseEmbeddedSerdes", boolean.class);                
         IEthernetCoreParameter.TransceiverType     transceiver_type =   m_module.getValue("transceiver_type", IEthernetCoreParameter.TransceiverType.class);
         IDeviceFamily.EDeviceFamily   mFamily = m_module.getValue("deviceFamily",
                 IDeviceFamily.EDeviceFamily.class);
         
         if( ifPCSuseEmbeddedSerdes && transceiver_type == IEthernetCoreParameter.TransceiverType.GXB && 
                 !(  mFamily ==  IDeviceFamily.EDeviceFamily.STRATIXIIGX ||
                     mFamily ==  IDeviceFamily.EDeviceFamily.STRATIXIV   ||
                     mFamily ==  IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE ||
                     mFamily ==  IDeviceFamily.EDeviceFamily.ARRIAII ||
                     mFamily ==  IDeviceFamily.EDeviceFamily.ARRIAIIGZ ||
                     mFamily ==  IDeviceFamily.EDeviceFamily.STINGRAY ||                                  
                     mFamily ==   IDeviceFamily.EDeviceFamily.HARDCOPYIV))
            {  
                return true;                                         
            }
            else{
                return false;
            }
         
     }
     
     /**
      * Same rule as the IModule overload, read from EthernetParameters under the same three keys.
      * A change to either family list needs the same change here to keep the two overloads in
      * agreement.
      */
     public static boolean ifUsePhyIp(EthernetParameters parameter)
     {
         // If use Phy IP core or not.
         boolean ifPCSuseEmbeddedSerdes =  parameter.getValue("ifPCSuseEmbeddedSerdes", boolean.class);                
         IEthernetCoreParameter.TransceiverType     transceiver_type =   parameter.getValue("transceiver_type", IEthernetCoreParameter.TransceiverType.class);
         IDeviceFamily.EDeviceFamily   mFamily = parameter.getValue("deviceFamily",
                 IDeviceFamily.EDeviceFamily.class);
         
         if( ifPCSuseEmbeddedSerdes && transceiver_type == IEthernetCoreParameter.TransceiverType.GXB && 
                 !(  mFamily == IDeviceFamily.EDeviceFamily.STRATIXIIGX ||
                     mFamily ==  IDeviceFamily.EDeviceFamily.STRATIXIV   ||
                     mFamily ==  IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE ||
                     mFamily ==  IDeviceFamily.EDeviceFamily.ARRIAII ||
                     mFamily == IDeviceFamily.EDeviceFamily.ARRIAIIGZ ||
                     mFamily ==   IDeviceFamily.EDeviceFamily.STINGRAY ||                                  
                     mFamily == IDeviceFamily.EDeviceFamily.HARDCOPYIV))
           {  
               return true;                                         
           }
           else{
               return false;
           }
        
    }
}
