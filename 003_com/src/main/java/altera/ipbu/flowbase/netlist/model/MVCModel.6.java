package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.NetlistBaseInterface;
import altera.ipbu.flowbase.netlist.NetlistBasePrivateInterface;
import altera.ipbu.flowbase.netlist.NetlistPort;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.pci_express.MVCConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarFile;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Parameter model for the PCI Express core. It derives the retry buffer and rx buffer privates
 * from the user presets.
 */
public class MVCModel extends ModelBaseClass {
   // Used for suppressing processing events during a restore process.
   boolean m_bRestoring = false;

   // Model parameters.
   WriteableStringPrivate m_param_phy = new WriteableStringPrivate(this, "p_pcie_phy", "Stratix GX", new WriteableDiscreteStringRange(this, MVCConstants.PHY_OPTIONS));
   WriteableStringPrivate m_param_number_of_lanes = new WriteableStringPrivate(this, "p_pcie_number_of_lanes", "x4", new WriteableDiscreteStringRange(this, MVCConstants.ALL_LANES_OPTIONS));
   WriteableStringPrivate m_param_max_payload_size = new WriteableStringPrivate(this, "p_pcie_max_payload_size", "128 Bytes", new WriteableDiscreteStringRange(this, MVCConstants.MAX_PAYLOAD_SIZES));
   WriteableStringPrivate m_param_target_performance_preset = new WriteableStringPrivate(this, "p_pcie_target_performance_preset", "High", new WriteableDiscreteStringRange(this, MVCConstants.RX_PERFORMANCE_OPTIONS));
   WriteableStringPrivate m_param_initiator_performance_preset = new WriteableStringPrivate(this, "p_pcie_initiator_performance_preset", "High", new WriteableDiscreteStringRange(this, MVCConstants.RX_PERFORMANCE_OPTIONS));
   WriteableBooleanPrivate m_param_configure_retry_buffer = new WriteableBooleanPrivate(this,"p_pcie_auto_configure_retry_buffer", true);
   WriteableStringPrivate m_param_retry_buffer_size = new WriteableStringPrivate(this, "p_pcie_retry_buffer_size", "512 Bytes", new WriteableDiscreteStringRange(this, MVCConstants.RETRY_BUFFER_OPTIONS));
   
   Document dom;

   WriteableStringPrivate m_param_custom_rx_buffer_xml = new WriteableStringPrivate(this, "p_pcie_custom_rx_buffer_xml", "0");
   WriteableStringPrivate m_param_hip_enable = new WriteableStringPrivate(this, "p_pcie_enable_hip", "0");
   WriteableBooleanPrivate m_param_use_crc_forwarding = new WriteableBooleanPrivate(this, "p_pcie_use_crc_forwarding", false);

   
   /**
    * A recoverable parse error in a custom file shows a dialog, silently resets the custom path to
    * "0" and reruns the rx buffer setup. The rerun reads the built-in file without validation.
    * Fatal errors and warnings are only printed.
    */
   class MyErrorHandler implements ErrorHandler {
      @Override
      public void error(SAXParseException e) {
         System.out.println("error  : " + e.toString());
         JOptionPane.showMessageDialog(new WPanel(),
            (e.toString() + StaticValues.NL + "Reverting back to default settings for " + MVCConstants.getResourceString("PCIE_Rx_Buffer_Space_Allocation.Title")),
            "Error while reading  " + MVCModel.this.m_param_custom_rx_buffer_xml.getValue().trim(), JOptionPane.ERROR_MESSAGE);
         MVCModel.this.m_param_custom_rx_buffer_xml.setValueSilent("0");
         try {
            autoSetRxBufferOptions();
         } catch (Exception exp) {}
      }

      @Override
      public void fatalError(SAXParseException e) {
         System.out.println("fatalError  : " + e.toString());
      }

      @Override
      public void warning(SAXParseException e) {
         System.out.println("warning  : " + e.toString());
      }
   }
   /**
    * Matches the current presets against the pcie_config entries of the rx buffer XML and copies
    * the credits of the matching dataset into the vc0 privates, silently. Reads a custom XML file
    * when one is set, otherwise the built-in file from the core jar.
    */
   private void autoSetHIPRxBufferOptions() throws Exception {
      String target_performance_preset = m_param_target_performance_preset.getValue().trim();
      String initiator_performance_preset = m_param_initiator_performance_preset.getValue().trim();
      // The XML stores the payload size in bytes, so the display string is mapped first, for
      // example "128 Bytes" to its byte value.
      String max_payload_size = (String)MVCConstants.BUFFER_SIZE_STRING2BYTES.get(m_param_max_payload_size.getValue());
      // the lane count is not part of the dataset match
      m_param_number_of_lanes.getValue().trim().substring(1);
      // Spaces are removed from the PHY name so that it matches the phy_type attribute, and every
      // Stratix IV GX variant is looked up under the base Stratix IV GX entry.
      String phy_type = m_param_phy.getValue().toString().replaceAll(" ", "");
      if (phy_type.startsWith("Stratix IV GX".replaceAll(" ", ""))) {
         phy_type = "Stratix IV GX".replaceAll(" ", "");
      }
      String ecrc_forwarding = (m_param_use_crc_forwarding.getBooleanValue()) ? "1" : "0";
      
      String TargetPerformance = "";
      String InitiatorPerformance = "";
      String PacketSize = "";
      String Phy = "";
      String ecrcForward = "";
      String DatasetId = "";
      
      InputStream inStream = null;
      
      // "0" or an empty value means no custom file, and the built-in file is used.
      if (!m_param_custom_rx_buffer_xml.getValue().trim().equals("0") && !m_param_custom_rx_buffer_xml.getValue().trim().equals("")) {
         File customXMLFile = new File(m_param_custom_rx_buffer_xml.getValue().trim());
         inStream = new FileInputStream(customXMLFile);
         parseXmlFile(inStream, true);
      } else {
         JarFile jarFile = OBJBASE().getFlowManager().getApplicationResourceManager().getJarFileObject(
               OBJBASE().getFlowManager().getCoreDirectory() + "/" + OBJBASE().getFlowManager().getCoreName() + ".jar");
         String szFilename = "altera/ipbu/pci_express/" + MVCConstants.getResourceString("PCIE_RxBuffer_HIP_Config_File");
         inStream = jarFile.getInputStream(jarFile.getEntry(szFilename));
         parseXmlFile(inStream, false);
      }
      
      Element docEle = dom.getDocumentElement();
      NodeList nl = docEle.getElementsByTagName("pcie_config");
      if(nl != null && nl.getLength() > 0 ) {
         for(int i = 0 ; i < nl.getLength();i++) {
            Element el = (Element)nl.item(i);
            TargetPerformance = el.getAttribute("target_performance");
            InitiatorPerformance = el.getAttribute("initiator_performance");
            PacketSize = el.getAttribute("max_payload_size");
            Phy = el.getAttribute("phy_type");
            ecrcForward = el.getAttribute("ecrc_forward");

            // A row must match all five keys, compared case-insensitively. If several rows match,
            // the last one wins. If none match, DatasetId stays "", so only an rx_buffer_setting
            // whose id is empty or absent would be applied.
            if (TargetPerformance.equalsIgnoreCase(target_performance_preset) &&
                  InitiatorPerformance.equalsIgnoreCase(initiator_performance_preset) &&
                  PacketSize.equalsIgnoreCase(max_payload_size) &&
                  Phy.equalsIgnoreCase(phy_type) && 
                  ecrcForward.equalsIgnoreCase(ecrc_forwarding)) {
               DatasetId = el.getAttribute("dataset_id");
            }
         }
      }
      
      nl = docEle.getElementsByTagName("rx_buffer_setting");
      if(nl != null && nl.getLength() > 0 ) {
         for(int i = 0 ; i < nl.getLength();i++) {
            Element el = (Element)nl.item(i);
            if (el.getAttribute("id").equalsIgnoreCase(DatasetId)) {
               // Only virtual channel 0 is filled.
               for (int j = 0; j < 1; j++) {
                  WriteableIntegerPrivate prvtPHC = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_header_credit_vc"  +  j);
                  prvtPHC.setValueSilent(Integer.parseInt(el.getAttribute("ph")));
                  
                  WriteableIntegerPrivate prvtPHUS = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_header_used_space_vc"  +  j);
                  prvtPHUS.setValueSilent(Integer.parseInt(el.getAttribute("ph")) * 16);
                  
                  WriteableIntegerPrivate prvtPDC = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_data_credit_vc"  +  j);
                  prvtPDC.setValueSilent(Integer.parseInt(el.getAttribute("pd")));
                  
                  WriteableIntegerPrivate prvtPDUS = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_data_used_space_vc"  +  j);
                  prvtPDUS.setValueSilent(Integer.parseInt(el.getAttribute("pd")) * 16);
                  
                  WriteableIntegerPrivate prvtNPHC = (WriteableIntegerPrivate)getPrivate("p_pcie_nonposted_header_credit_vc"  +  j);
                  prvtNPHC.setValueSilent(Integer.parseInt(el.getAttribute("nph")));
                  
                  WriteableIntegerPrivate prvtNPHUS = (WriteableIntegerPrivate)getPrivate("p_pcie_nonposted_header_used_space_vc"  +  j);
                  prvtNPHUS.setValueSilent(Integer.parseInt(el.getAttribute("nph")) * 16);
                  
                  WriteableIntegerPrivate prvtNPDC = (WriteableIntegerPrivate)getPrivate("p_pcie_nonposted_data_credit_vc"  +  j);
                  // Non-posted data credits are always set to 0, whatever the file says.
                  prvtNPDC.setValueSilent(0);
                  
                  WriteableIntegerPrivate prvtCHC = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_header_credit_vc"  +  j);
                  prvtCHC.setValueSilent(Integer.parseInt(el.getAttribute("ch")));
                  
                  ((WriteableIntegerPrivate)m_baseModelPrivates.getPrivate("p_pcie_completion_header_used_space_vc"  +  j)).setValueSilent(Integer.parseInt(el.getAttribute("ch")) * 16);
                  
                  WriteableIntegerPrivate prvtCDC = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_data_credit_vc"  +  j);
                  prvtCDC.setValueSilent(Integer.parseInt(el.getAttribute("cd")));
                  
                  ((WriteableIntegerPrivate)m_baseModelPrivates.getPrivate("p_pcie_completion_data_used_space_vc"  +  j)).setValueSilent(Integer.parseInt(el.getAttribute("cd")) * 16);
                  
                  WriteableIntegerPrivate prvtTHC = (WriteableIntegerPrivate)getPrivate("p_pcie_total_header_credit_vc"  +  j);
                  // Total header credits are nph + ph + ch, for example 4 + 10 + 8 = 22.
                  prvtTHC.setValueSilent(Integer.parseInt(el.getAttribute("nph")) + Integer.parseInt(el.getAttribute("ph")) + Integer.parseInt(el.getAttribute("ch")) );
                  
                  int rxBufferSize = 0;
                  String szRxBufferSize = "";
                  // Each credit takes 16 bytes, but with ECRC forwarding the posted and non-posted
                  // headers take 24. Example: ph=10, pd=20, nph=4, ch=8, cd=32 gives 74*16=1184
                  // bytes without ECRC and 240+320+96+128+512=1296 bytes with it.
                  if (ecrc_forwarding.equals("0")) {
                     rxBufferSize = (Integer.parseInt(el.getAttribute("ph")) * 16) +
                     (Integer.parseInt(el.getAttribute("pd")) * 16) +
                     (Integer.parseInt(el.getAttribute("nph")) * 16) +
                     (Integer.parseInt(el.getAttribute("ch")) * 16) +
                     (Integer.parseInt(el.getAttribute("cd")) * 16);
                     // Sizes missing from the lookup table are shown as plain "<n> Bytes" text.
                     szRxBufferSize = (String)MVCConstants.BUFFER_SIZE_BYTES2STRING.get("" + rxBufferSize);
                     if (szRxBufferSize == null) {
                        szRxBufferSize = "" + rxBufferSize + " Bytes";
                     }
                  } else {
                     rxBufferSize = (Integer.parseInt(el.getAttribute("ph")) * (16 + 8)) +
                     (Integer.parseInt(el.getAttribute("pd")) * 16) +
                     (Integer.parseInt(el.getAttribute("nph")) * (16 + 8)) +
                     (Integer.parseInt(el.getAttribute("ch")) * 16) +
                     (Integer.parseInt(el.getAttribute("cd")) * 16);
                     szRxBufferSize = (String)MVCConstants.BUFFER_SIZE_BYTES2STRING.get("" + rxBufferSize);
                     if (szRxBufferSize == null) {
                        szRxBufferSize = "" + rxBufferSize + " Bytes";
                     }
                     
                  }
                  WriteableIntegerPrivate prvtRxBufferSize = (WriteableIntegerPrivate)getPrivate("p_pcie_rx_buffer_size_vc"  +  j);
                  prvtRxBufferSize.setValueSilent(rxBufferSize);
                  
                  WriteableStringPrivate prvtRxBufferSizeString = (WriteableStringPrivate)getPrivate("p_pcie_rx_buffer_size_string_vc"  +  j);
                  prvtRxBufferSizeString.setValueSilent(szRxBufferSize);
               }
            }
         }
      }         
   }


   /**
    * Parses the input into the dom, optionally validating it.
    * 
    * @param sInput an xml inputstream
    * @param bValidate whether or not to perform xml validation
    */
   private void parseXmlFile(InputStream sInput, boolean bValidate) {
      //get the factory
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

      try {
         // Only custom files are validated, so validation errors reach MyErrorHandler.error only
         // for user-supplied XML. External general entities are not expanded.
         dbf.setValidating(bValidate);
         dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);

         //Using factory get an instance of document builder
         DocumentBuilder db = dbf.newDocumentBuilder();
         db.setErrorHandler((ErrorHandler) new MyErrorHandler());
         // Parse failures are printed and swallowed, and dom is then not replaced by this call.
         dom = db.parse(sInput);              
      } catch (ParserConfigurationException pce) {
         pce.printStackTrace();
      } catch (SAXException se) {
         se.printStackTrace();
      } catch (IOException ioe) {
         ioe.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * In auto mode the retry buffer is four times the max payload, but never below 2048 bytes. For
    * example 256 bytes gives 2048 and 1024 bytes gives 4096. In manual mode it only warns when the
    * buffer is smaller than the payload.
    */
   protected void autoSetRetryBufferSize() 
   {
      // Both display strings must be keys of BUFFER_SIZE_STRING2BYTES, otherwise parseInt throws.
      int nMaxPayloadSize = Integer.parseInt((String)MVCConstants.BUFFER_SIZE_STRING2BYTES.get(m_param_max_payload_size.getValue()));
      
      int nRetryBufferSize = Integer.parseInt((String)MVCConstants.BUFFER_SIZE_STRING2BYTES.get(m_param_retry_buffer_size.getValue()));
      
      if (m_param_configure_retry_buffer.getBooleanValue() == true)
      {
         m_param_retry_buffer_size.disable();
         String retryBytes = "" + (4 * nMaxPayloadSize);
         if (4 * nMaxPayloadSize < 2048) {
            retryBytes = "2048";
         }
         // The computed byte count must be a key of BUFFER_SIZE_BYTES2STRING, or the private is
         // set to null.
         String retryBufferSize = (String)MVCConstants.BUFFER_SIZE_BYTES2STRING.get(retryBytes);
         m_param_retry_buffer_size.setValueSilent(retryBufferSize);
         getMessageManager().removeMessage(MVCConstants.MSG_MAX_PAYLOAD_AND_RETRY_BUFFER);
      }
      else            // m_param_configure_retry_buffer.getBooleanValue() == false
      {
         m_param_retry_buffer_size.enable();
         if (nRetryBufferSize < nMaxPayloadSize)
         {
            getMessageManager().addMessage(MVCConstants.MSG_MAX_PAYLOAD_AND_RETRY_BUFFER);
         }
         else
         {
            getMessageManager().removeMessage(MVCConstants.MSG_MAX_PAYLOAD_AND_RETRY_BUFFER);
         }
      }
   }
   
   protected void addModifyPrivate(NetlistPrivate prvt) {
      // Adds or replaces the private directly in the base model's private list.
      ((NetlistWriteablePrivateInterface)m_baseModelPrivates).addModifyPrivate(prvt);
   }
   
   /**
    * On restore of privates also recreate derived privates
    */
   @Override
   protected void restore(Object archiveId, NetlistBaseInterface dataType) {
      super.restore(archiveId, dataType);
      if (dataType instanceof NetlistBasePrivateInterface) {
         // The flag is held only while the derived privates are rebuilt, so their events are
         // suppressed, and listeners are notified once afterwards. This happens only when
         // privates, not other data, are restored.
         m_bRestoring = true;
         createDerivedPrivates();
         m_bRestoring = false;
         notifyListener();
      }
   }

   public String getModuleName()
   {
      // HIP selects the 256 module only for the two Stratix V GX PHY names. Without HIP, any lane
      // value other than x1 or x4 gives the x8 module.
      if(m_param_hip_enable.getValue().equalsIgnoreCase("1"))
      {
         if(m_param_phy.getValue().equals(("Stratix V GX")) || m_param_phy.getValue().equals(("Stratix V GX CVP"))) 
         {
            return "altpcie_hip_256_pipen1b";         
         }
         else 
         {
            return "altpcie_hip_pipen1b";
         }   
      }
      else
      {
         if(m_param_number_of_lanes.getValue().equals("x1"))
         {
            return "altpcie_64b_x1_pipen1b";
         }
         else if(m_param_number_of_lanes.getValue().equals("x4"))
         {
            return "altpcie_64b_x4_pipen1b";         
         }
         else  
         {
            return "altpcie_64b_x8_pipen1b";
         }
      }
   } 
   
   /**
    * Never returns null. A null or empty name throws NullPointerException, and a name with no
    * matching port throws EntryNotFoundException.
    */
   public NetlistPort getPort(String szName) throws NullPointerException, EntryNotFoundException {
      if (szName == null || szName.length() < 1) {
         throw new NullPointerException("Null or Empty Port Name");
      }
       
      NetlistPort[] ports = (NetlistPort[]) getPorts();
       
      if (ports != null) {
         for (int i = 0; i < ports.length; i++) {
            if (((NetlistPort)ports[i]).equals(szName)) {
               return ((NetlistPort)ports[i]);
            }
         }
      }
       
      throw new EntryNotFoundException("Port " + szName + " not found");
   }
}
