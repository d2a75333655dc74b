package com.torrazo.megacore.pcie.model.validators;
import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.model.PCIECompilerCoreParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.jar.JarFile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

////////////////////////////////
// UIValidator class          // 
////////////////////////////////

public class PCIEUIValidatorSystemSettings implements IValidator {
    
    private IPCIECompilerCoreParameters parameters = null;    
    /**
     * Both Rx buffer methods read this right after parseXmlFile, so each lookup sees only the file
     * just loaded.
     */
    private Document dom = null;    
     
    /** 
     * Automatically set the RxBuffer options based on the TargetPerformance, 
	 * InitiatorPerformance, MaxPayloadSize, PHYType and ECRCForward.   
     * @throws exception
     */
    private void autoSetHIPRxBufferOptions() throws Exception {
        
        String target_performance_preset = getParameters().getP_pcie_target_performance_preset().toString().trim();
        String initiator_performance_preset = getParameters().getP_pcie_initiator_performance_preset().toString().trim();
        // The payload label is mapped to its byte count, because the XML max_payload_size holds
        // bytes. A label missing from the map yields null, and then no pcie_config can match.
        String max_payload_size = (String) MVCConstants.BUFFER_SIZE_STRING2BYTES.get(getParameters().getP_pcie_max_payload_size().toString().trim());
        // Spaces are stripped so PHY names compare regardless of spacing, and any Stratix IV GX
        // variant is collapsed to the base "StratixIVGX".
        String phy_type = getParameters().getP_pcie_phy().toString().replaceAll(" ", "");
        if(phy_type.startsWith("Stratix IV GX".replaceAll(" ", ""))) {
            phy_type = "Stratix IV GX".replaceAll(" ", "");
        }
        // For Gen2 x8 this branch is empty on purpose in effect, so HardCopy IV GX stays
        // "HardCopyIVGX" and must match a phy_type of that form in the XML; at every other rate or
        // width it is looked up as "StratixIVGX".
        if (getParameters().getP_pcie_rate().equals("Gen2 (5.0 Gbps)") && getParameters().getP_pcie_number_of_lanes().equals(IPCIECompilerCoreParameters.ELaneOptions.x8) == true) {
        }
        else if(phy_type.startsWith("HardCopy IV GX".replaceAll(" ", ""))) {
            phy_type = "Stratix IV GX".replaceAll(" ", "");
        }
        // Encoded as "1" or "0" to match the XML ecrc_forward attribute.
        String ecrc_forwarding = getParameters().isP_pcie_use_crc_forwarding()? "1" : "0";
        
        String TargetPerformance = "";
        String InitiatorPerformance = "";
        String PacketSize = "";
        String Phy = "";
        String ecrcForward = "";
        String DatasetId = "";
        
        //Data file load
        InputStream inStream = null;
        File customXMLFile;
        
        // "0" or an empty path selects the built-in table packaged in the core's jar; anything
        // else is taken as a file path.
        if(getParameters().getP_pcie_custom_rx_buffer_xml().equals("0") || getParameters().getP_pcie_custom_rx_buffer_xml().equals(""))
        {
            JarFile jarFile = new JarFile(getCoreInstallationPath());
            String szFilename = "altera/ipbu/pci_express/" + MVCConstants.getResourceString("PCIE_RxBuffer_HIP_Config_File"); 		    
    	       inStream = jarFile.getInputStream(jarFile.getEntry(szFilename));
    	       parseXmlFile(inStream,false);        
        }
        else
        {
        customXMLFile = new File(getParameters().getP_pcie_custom_rx_buffer_xml().trim());
        inStream = new FileInputStream(customXMLFile);
        parseXmlFile(inStream,true);
        }
        
        Element docEle = dom.getDocumentElement();

        NodeList nl = docEle.getElementsByTagName("pcie_config");
        if (nl != null && nl.getLength() > 0) {
            // The loop does not stop at the first match, so when several pcie_config entries
            // match, the last one's dataset_id wins. When none match, DatasetId stays empty, and
            // only rx_buffer_setting entries whose id is empty or absent are applied.
            for (int i = 0; i < nl.getLength(); i++) {
                Element el = (Element) nl.item(i);
                
                //Get parameter values from each XML node
                TargetPerformance = el.getAttribute("target_performance");
                InitiatorPerformance = el.getAttribute("initiator_performance");
                PacketSize = el.getAttribute("max_payload_size");
                Phy =el.getAttribute("phy_type");
                ecrcForward = el.getAttribute("ecrc_forward");
                //Compare current XML node with core settings.
                if(TargetPerformance.equalsIgnoreCase(target_performance_preset) &&
                   InitiatorPerformance.equalsIgnoreCase(initiator_performance_preset) &&
                   PacketSize.equalsIgnoreCase(max_payload_size) &&
                   Phy.equalsIgnoreCase(phy_type) &&
                   ecrcForward.equalsIgnoreCase(ecrc_forwarding))
                {
                    DatasetId = el.getAttribute("dataset_id");
                }
                    
            }
        }
        
        //Find RX buffer setting.
        nl = docEle.getElementsByTagName("rx_buffer_setting");
        if (nl != null && nl.getLength() > 0) {
            for (int i = 0; i < nl.getLength(); i++) {
                
                Element el = (Element) nl.item(i);                
                // Every rx_buffer_setting with the chosen id is applied in turn, so the last one
                // wins. Each of ph, pd, nph, ch and cd must be a decimal integer, or
                // NumberFormatException leaves the method with only some values written.
                if(el.getAttribute("id").equalsIgnoreCase(DatasetId))
                {
                
               	 // Runs once, so only VC0 is configured.
               	 for(int j=0;j < 1;j++)
                 {
  		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_posted_header_credit_vc"+j, Integer.parseInt(el.getAttribute("ph")));
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_posted_header_used_space_vc"+j, Integer.parseInt(el.getAttribute("ph")) * 16);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_posted_data_credit_vc"+j, Integer.parseInt(el.getAttribute("pd")));
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_posted_data_used_space_vc"+j, Integer.parseInt(el.getAttribute("pd")) * 16);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_nonposted_header_credit_vc"+j, Integer.parseInt(el.getAttribute("nph")));
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_nonposted_header_used_space_vc"+j, Integer.parseInt(el.getAttribute("nph")) * 16);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_nonposted_data_credit_vc"+j, 0);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_completion_header_credit_vc"+j, Integer.parseInt(el.getAttribute("ch")));
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_completion_header_used_space_vc"+j, Integer.parseInt(el.getAttribute("ch")) * 16);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_completion_data_credit_vc"+j, Integer.parseInt(el.getAttribute("cd")));            
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_completion_data_used_space_vc"+j, Integer.parseInt(el.getAttribute("cd")) * 16);            
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_total_header_credit_vc"+j, Integer.parseInt(el.getAttribute("nph")) + Integer.parseInt(el.getAttribute("ph"))+ Integer.parseInt(el.getAttribute("ch"))); 
		               
		               String szRxBufferSize;
		               int rxBufferSize = 0;
		               // With ECRC forwarding, each posted and non-posted header credit takes 24
		               // bytes instead of 16, while data and completion header credits stay at 16.
		               // For example, ph=50, pd=360, nph=54, ch=28, cd=112 gives 604*16 = 9664
		               // bytes without ECRC and 1200+5760+1296+448+1792 = 10496 bytes with it. The
		               // *_used_space values above stay at 16 bytes per credit either way.
		               if(ecrc_forwarding.equals("0"))
		               {
           				//Calculate VC size  
		                 rxBufferSize = 
		                	  Integer.parseInt(el.getAttribute("ph")) * 16 +
		                	  Integer.parseInt(el.getAttribute("pd")) * 16 +
		                	  Integer.parseInt(el.getAttribute("nph")) * 16 + 
		                	  Integer.parseInt(el.getAttribute("ch")) * 16 + 
		                	  Integer.parseInt(el.getAttribute("cd")) * 16;		                 
		                 // Falls back to a plain "<n> Bytes" label when the size has no named
		                 // entry, for example "9664 Bytes".
		                 szRxBufferSize = (String) MVCConstants.BUFFER_SIZE_BYTES2STRING.get(""+rxBufferSize);
		                 if(szRxBufferSize == null) szRxBufferSize = ""+rxBufferSize+" Bytes";
		               }
		               else
		               {
		                 //Calculate VC size                          
		                 rxBufferSize = 
		                	  Integer.parseInt(el.getAttribute("ph")) * 24 +
		                	  Integer.parseInt(el.getAttribute("pd")) * 16 +
		                	  Integer.parseInt(el.getAttribute("nph")) * 24 + 
		                	  Integer.parseInt(el.getAttribute("ch")) * 16 + 
		                	  Integer.parseInt(el.getAttribute("cd")) * 16;
		                 
		                 szRxBufferSize = (String) MVCConstants.BUFFER_SIZE_BYTES2STRING.get(""+rxBufferSize);
		                 if(szRxBufferSize == null) szRxBufferSize = ""+rxBufferSize+" Bytes";
		                 
		               }
		               ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_rx_buffer_size_vc"+j, rxBufferSize);
		               ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_rx_buffer_size_string_vc"+j, szRxBufferSize);
                 }
                }
            }
        }
    }
    /**
     * Automatically set the Retry Buffer Size and the related descriptor states
     * based on the Max Payload Size and the core settings.
     */
    protected void autoSetRetryBufferSize()
    {
        // Both labels are mapped to byte counts. A label missing from BUFFER_SIZE_STRING2BYTES
        // makes parseInt throw NumberFormatException.
        int nMaxPayloadSize = Integer.parseInt((String)MVCConstants.BUFFER_SIZE_STRING2BYTES.get(getParameters().getP_pcie_max_payload_size().toString().trim()));
        int nRetryBufferSize = Integer.parseInt((String)MVCConstants.BUFFER_SIZE_STRING2BYTES.get(getParameters().getP_pcie_retry_buffer_size().toString().trim()));
        IParameterDescriptorInstance pd = getParameterDescriptor("p_pcie_retry_buffer_size");

        if (getParameters().isP_pcie_auto_configure_retry_buffer())
        {
            // While auto-configuration is on, the size is derived and the user cannot edit it.
            pd.setEnabled(false);
                
                // The retry buffer holds four max-size payloads, with a floor of 2048 bytes. For
                // example, an MPS of 256 gives 1024, which is raised to 2048, and an MPS of 1024
                // gives 4096.
                String retryBytes = "" + (4 * nMaxPayloadSize);
                
                if (((4* nMaxPayloadSize < 2048))){
                    retryBytes = "2048";
                }
                
                String retryBufferSize = (String)MVCConstants.BUFFER_SIZE_BYTES2STRING.get(retryBytes);
                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_retry_buffer_size", retryBufferSize);
            }
            else
            {
               pd.setEnabled(true);
               // This only warns; the chosen size is left alone unless the range check below
               // rejects it.
               if (nRetryBufferSize < nMaxPayloadSize)
            {
                addInfoMessage(MVCConstants.getResourceString("PCIE_Max_Payload_And_Retry_Buffer.Message"), EMessageID.ValidationRelated);                }
            List<IParameterDescriptor.Range> rangesRetryBuf = getRetryBufferSizeRange(getParameters().getP_pcie_max_payload_size().toString().trim());
                pd.setLegalRanges(rangesRetryBuf);
                
                if (!isInRange(getParameters().getP_pcie_retry_buffer_size().toString().trim(), pd))
                {
                    // An out-of-range size falls back to twice the max payload, for example 1024
                    // bytes for an MPS of 512.
                    String sRetryBufferSize = "" + (2 * nMaxPayloadSize);
                String retryBufferSize = (String)MVCConstants.BUFFER_SIZE_BYTES2STRING.get(sRetryBufferSize);
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_retry_buffer_size", retryBufferSize);                        
                }
            }

            // This runs after the auto and manual branches, so outside SOPC Builder with the hard
            // IP it overrides both: auto is forced on, the size is fixed by PHY, and the FIFO
            // depth is 64, all locked.
            if ((!((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder()))
            {
            if (((PCIECompilerCoreParameters) parameters).getP_pcie_enable_hip().equals("1"))
            {
                IParameterDescriptorInstance pd_retry_buffer_size = getParameterDescriptor("p_pcie_retry_buffer_size");
                IParameterDescriptorInstance pd_retry_fifo_depth = getParameterDescriptor("p_pcie_retry_fifo_depth");
                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_auto_configure_retry_buffer", true);
                // pd and pd_retry_buffer_size describe the same parameter, so both calls lock the
                // same control.
                pd.setEnabled(false);
                
                if (getParameters().getP_pcie_phy().equals("Stratix V GX") || getParameters().getP_pcie_phy().equals("Stratix V GX CVP"))
                {
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_retry_buffer_size", "8 KBytes");
                }
                else
                {
                    ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_retry_buffer_size", "16 KBytes");
                }
                
                pd_retry_buffer_size.setEnabled(false);
                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_retry_fifo_depth", 64);
                pd_retry_fifo_depth.setEnabled(false);
            }
            }
            
            // This comes last, so for HardCopy IV GX at Gen2 x8 its 8 KBytes replaces the 16
            // KBytes set just above. The PHY is compared exactly here, unlike the prefix match
            // used for the Rx buffer.
            if (getParameters().getP_pcie_phy().equals("HardCopy IV GX") && getParameters().getP_pcie_rate().equals("Gen2 (5.0 Gbps)")
                    && getParameters().getP_pcie_number_of_lanes().equals(IPCIECompilerCoreParameters.ELaneOptions.x8))
            {
                IParameterDescriptorInstance pd_auto_retry_buffer_size = getParameterDescriptor("p_pcie_auto_configure_retry_buffer");
                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_auto_configure_retry_buffer", true);
                pd_auto_retry_buffer_size.setEnabled(false);
                ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_retry_buffer_size", "8 KBytes");
                pd.setEnabled(false);
            }
            
    }
    /** 
     * Automatically set the RxBuffer options based on the TargetPerformance, 
     * InitiatorPerformance, MaxPayloadSize and NumLanes.
     * @throws exception
     */
    protected void autoSetRxBufferOptionsSOPC() throws Exception {
        
        String target_performance_preset = getParameters().getP_pcie_target_performance_preset().toString().trim();
        String initiator_performance_preset = getParameters().getP_pcie_initiator_performance_preset().toString().trim();
        String max_payload_size = (String) MVCConstants.BUFFER_SIZE_STRING2BYTES.get(getParameters().getP_pcie_max_payload_size().toString().trim());
        // Drops the first character of the lane option text, so x4 is compared as "4" against the
        // XML lanes attribute.
        String num_lanes = getParameters().getP_pcie_number_of_lanes().toString().trim().substring(1);
        
        String TargetPerformance = "";
        String InitiatorPerformance = "";
        String PacketSize = "";
        String NumLane = "";
        String DatasetId = "";
        
        //Data file load
        InputStream inStream = null;
        File customXMLFile; 
        
        if(getParameters().getP_pcie_custom_rx_buffer_xml().equals("0") || getParameters().getP_pcie_custom_rx_buffer_xml().equals(""))
        {
            JarFile jarFile = new JarFile(getCoreInstallationPath());
            String szFilename = "altera/ipbu/pci_express/" + MVCConstants.getResourceString("PCIE_RxBuffer_SOPC_Config_File");            
            inStream = jarFile.getInputStream(jarFile.getEntry(szFilename));
            parseXmlFile(inStream,false);
            
        }
        else
        {
            customXMLFile = new File(getParameters().getP_pcie_custom_rx_buffer_xml().trim());
            inStream = new FileInputStream(customXMLFile);
            parseXmlFile(inStream,true);
        }
        
        Element docEle = dom.getDocumentElement();

        NodeList nl = docEle.getElementsByTagName("pcie_config");
        if (nl != null && nl.getLength() > 0) {
            for (int i = 0; i < nl.getLength(); i++) {
                Element el = (Element) nl.item(i);
                
                //Get parameter values from each XML node
                TargetPerformance = el.getAttribute("target_performance");
                InitiatorPerformance = el.getAttribute("initiator_performance");
                PacketSize = el.getAttribute("max_payload_size");
                NumLane =el.getAttribute("lanes");
               //Compare current XML node with core settings.
                if(TargetPerformance.equalsIgnoreCase(target_performance_preset) &&
                   InitiatorPerformance.equalsIgnoreCase(initiator_performance_preset) &&
                   PacketSize.equalsIgnoreCase(max_payload_size) &&
                   NumLane.equalsIgnoreCase(num_lanes))
                {
                    DatasetId = el.getAttribute("dataset_id");
                }
                    
            }
        }
        
        //Find RX buffer setting.
        nl = docEle.getElementsByTagName("rx_buffer_setting");
        if (nl != null && nl.getLength() > 0) {
            for (int i = 0; i < nl.getLength(); i++) {
                
                Element el = (Element) nl.item(i);                
                if(el.getAttribute("id").equalsIgnoreCase(DatasetId))
                {
                
               	 for(int j=0;j < 1;j++)
                 {
  		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_posted_header_credit_vc"+j, Integer.parseInt(el.getAttribute("ph")));
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_posted_header_used_space_vc"+j, Integer.parseInt(el.getAttribute("ph")) * 16);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_posted_data_credit_vc"+j, Integer.parseInt(el.getAttribute("pd")));
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_posted_data_used_space_vc"+j, Integer.parseInt(el.getAttribute("pd")) * 16);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_nonposted_header_credit_vc"+j, Integer.parseInt(el.getAttribute("nph")));
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_nonposted_header_used_space_vc"+j, Integer.parseInt(el.getAttribute("nph")) * 16);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_nonposted_data_credit_vc"+j, 0);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_completion_header_credit_vc"+j, Integer.parseInt(el.getAttribute("ch")));
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_completion_header_used_space_vc"+j, Integer.parseInt(el.getAttribute("ch")) * 16);
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_completion_data_credit_vc"+j, Integer.parseInt(el.getAttribute("cd")));            
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_completion_data_used_space_vc"+j, Integer.parseInt(el.getAttribute("cd")) * 16);            
		               ((PCIECompilerCoreParameters) parameters).setValue(
		                		"p_pcie_total_header_credit_vc"+j, Integer.parseInt(el.getAttribute("nph")) + Integer.parseInt(el.getAttribute("ph"))+ Integer.parseInt(el.getAttribute("ch")));  		               
		                 //Calculate VC size
		                 int rxBufferSize = 
		                	  Integer.parseInt(el.getAttribute("ph")) * 16 +
		                	  Integer.parseInt(el.getAttribute("pd")) * 16 +
		                	  Integer.parseInt(el.getAttribute("nph")) * 16 + 
		                	  Integer.parseInt(el.getAttribute("ch")) * 16 + 
		                	  Integer.parseInt(el.getAttribute("cd")) * 16;
		                 // The SOPC table has no ECRC case, so every credit is counted at 16
		                 // bytes.
		                 String szRxBufferSize = (String) MVCConstants.BUFFER_SIZE_BYTES2STRING.get(""+rxBufferSize);
		                 if(szRxBufferSize == null) szRxBufferSize = ""+rxBufferSize+" Bytes";
		                 ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_rx_buffer_size_vc"+j, rxBufferSize);
		                 ((PCIECompilerCoreParameters) parameters).setValue("p_pcie_rx_buffer_size_string_vc"+j, szRxBufferSize);
                 }
                }
            }
        }
    }

}
