package altera.ipbu.flowbase.netlist.model;
import altera.ipbu.pci_express.MVCConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.jar.JarFile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parameter model for the PCI Express core. It fills the per-VC receive buffer credit privates
 * from an XML table chosen by the performance presets, payload size and lane count.
 */
public class MVCModel
	extends ModelBaseClass
{
  WriteableStringPrivate m_param_phy 									= new WriteableStringPrivate(this, "p_pcie_phy","Stratix GX", new WriteableDiscreteStringRange(this, MVCConstants.PHY_OPTIONS));
  WriteableStringPrivate m_param_number_of_lanes 			= new WriteableStringPrivate(this, "p_pcie_number_of_lanes","x4", new WriteableDiscreteStringRange(this, MVCConstants.ALL_LANES_OPTIONS));
  WriteableStringPrivate m_param_max_payload_size 		= new WriteableStringPrivate(this, "p_pcie_max_payload_size","128 Bytes", new WriteableDiscreteStringRange(this, MVCConstants.MAX_PAYLOAD_SIZES));
  WriteableStringPrivate m_param_target_performance_preset 		= new WriteableStringPrivate(this, "p_pcie_target_performance_preset","High", new WriteableDiscreteStringRange(this, MVCConstants.RX_PERFORMANCE_OPTIONS));
  WriteableStringPrivate m_param_initiator_performance_preset	= new WriteableStringPrivate(this, "p_pcie_initiator_performance_preset","High", new WriteableDiscreteStringRange(this, MVCConstants.RX_PERFORMANCE_OPTIONS));
  Document dom;
  
  /**
   * Holds "0" for the built-in receive buffer table, or a path to a custom XML file.
   */
  WriteableStringPrivate m_param_custom_rx_buffer_xml = new WriteableStringPrivate(this, "p_pcie_custom_rx_buffer_xml", "0");
  WriteableBooleanPrivate 					m_param_use_crc_forwarding = new WriteableBooleanPrivate(this, "p_pcie_use_crc_forwarding",false);

  
  /**
   * Returns the position of the first valid value equal to szValue, compared case-sensitively, or
   * -1 when there is none.
   */
  protected int getWDSRIndex(WriteableDiscreteStringRange wsdr, String szValue)
  {
    for (int i=0;i<wsdr.getValidValues().length;i++)
    {
      if (wsdr.getValidValues()[i].equals(szValue))
        return i;
    }    
    
    return -1;
  }


  /**
   * Looks up the dataset whose presets, payload size and lane count equal the current parameters,
   * then writes its credits into VC0 to VC3. The values are written with setValueSilent.
   */
  protected void autoSetRxBufferOptions()
    throws Exception
  {
  	
    String target_performance_preset 			= m_param_target_performance_preset.getValue().trim();
    String initiator_performance_preset 	= m_param_initiator_performance_preset.getValue().trim();
    // Payload size is matched by its byte count from BUFFER_SIZE_STRING2BYTES. When the map has no
    // entry, this is null, equalsIgnoreCase(null) is false, and no pcie_config row can match.
    String max_payload_size = (String)MVCConstants.BUFFER_SIZE_STRING2BYTES.get(m_param_max_payload_size.getValue());
    // substring(1) drops the first character of the lane option, so "x4" becomes "4" to match the
    // "lanes" attribute. An empty value throws StringIndexOutOfBoundsException.
    String num_lanes = m_param_number_of_lanes.getValue().trim().substring(1);
    String TargetPerformance ="";
    String InitiatorPerformance ="";
    String PacketSize ="";
    String NumLane ="";
    String DatasetId ="";
    InputStream inStream  = null;
    	  

	    // "0" or blank selects the built-in table packed in the core's jar. Any other value is
	    // taken as a file path.
	    if(m_param_custom_rx_buffer_xml.getValue().trim().equals("0") || m_param_custom_rx_buffer_xml.getValue().trim().equals("")){
	        JarFile jarFile = OBJBASE().getFlowManager().getApplicationResourceManager().getJarFileObject(OBJBASE().getFlowManager().getCoreDirectory()+"/"+OBJBASE().getFlowManager().getCoreName() + ".jar");
	        String szFilename = "altera/ipbu/pci_express/"+MVCConstants.getResourceString("PCIE_RxBuffer_Config_File");
	        inStream  = jarFile.getInputStream(jarFile.getEntry(szFilename));
	        parseXmlFile(inStream, false);
	    }
	    else {
	    	// A relative path resolves against the process working directory. A missing file
	    	// throws FileNotFoundException.
	    	File customXMLFile = new File(m_param_custom_rx_buffer_xml.getValue().trim());
	    	inStream = new FileInputStream(customXMLFile);	    	
	    	parseXmlFile(inStream, true);
	    }
	   
	    	    
	    Element docEle = dom.getDocumentElement();
	        
	    //Block to get the dataset id
	    NodeList nl = docEle.getElementsByTagName("pcie_config");
	    if(nl != null && nl.getLength() > 0) {
	    	for(int i = 0 ; i < nl.getLength();i++) {
	    		Element el = (Element)nl.item(i);
	    		TargetPerformance = el.getAttribute("target_performance");
	    		InitiatorPerformance = el.getAttribute("initiator_performance");
	    		PacketSize = el.getAttribute("max_payload_size");
	    		NumLane = el.getAttribute("lanes");
	    		// All four keys are compared ignoring case and the loop never breaks, so the last
	    		// matching row sets DatasetId. With no match DatasetId stays empty, and only an
	    		// rx_buffer_setting whose id is empty or absent would be applied.
	    		if(TargetPerformance.equalsIgnoreCase(target_performance_preset) && (InitiatorPerformance.equalsIgnoreCase(initiator_performance_preset)) && PacketSize.equalsIgnoreCase(max_payload_size) && NumLane.equalsIgnoreCase(num_lanes) ){
	    			DatasetId = el.getAttribute("dataset_id");
	    		}
	    	}
	    }
	    	    
	    nl= docEle.getElementsByTagName("rx_buffer_setting");
	    if(nl != null && nl.getLength() > 0) {
	    	for(int i = 0 ; i < nl.getLength();i++) {
	    		Element el = (Element)nl.item(i);
	    		// A setting with a missing or non-numeric ph, pd, nph, ch or cd attribute makes
	    		// Integer.parseInt throw. The exception leaves the method, and VCs already written
	    		// keep their new values.
	    		if(el.getAttribute("id").equalsIgnoreCase(DatasetId)){	    			
	    			// The same row is copied into VC0 to VC3, so all four VCs end up with
	    			// identical credits.
	    			for (int j = 0;j<4;j++){
                        WriteableIntegerPrivate prvtPHC = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_header_credit_vc"+j);
                        prvtPHC.setValueSilent(Integer.parseInt(el.getAttribute("ph")));
                        WriteableIntegerPrivate prvtPHUS = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_header_used_space_vc"+j);
                        // Used space is credits times 16, e.g. ph=20 gives 320.
                        prvtPHUS.setValueSilent(Integer.parseInt(el.getAttribute("ph"))*16);
                        WriteableIntegerPrivate prvtPDC = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_data_credit_vc"+j);
                        prvtPDC.setValueSilent(Integer.parseInt(el.getAttribute("pd")));
                        WriteableIntegerPrivate prvtPDUS = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_data_used_space_vc"+j);
                        prvtPDUS.setValueSilent(Integer.parseInt(el.getAttribute("pd"))*16);
                        WriteableIntegerPrivate prvtNPHC = (WriteableIntegerPrivate)getPrivate("p_pcie_nonposted_header_credit_vc"+j);
                        prvtNPHC.setValueSilent(Integer.parseInt(el.getAttribute("nph")));
                        WriteableIntegerPrivate prvtNPHUS = (WriteableIntegerPrivate)getPrivate("p_pcie_nonposted_header_used_space_vc"+j);
                        prvtNPHUS.setValueSilent(Integer.parseInt(el.getAttribute("nph"))*16);
                        WriteableIntegerPrivate prvtNPDC = (WriteableIntegerPrivate)getPrivate("p_pcie_nonposted_data_credit_vc"+j);
                        prvtNPDC.setValueSilent(0); //non posted data credit is always set to zero
                        WriteableIntegerPrivate prvtCHC = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_header_credit_vc"+j);
                        prvtCHC.setValueSilent(Integer.parseInt(el.getAttribute("ch")));
                        WriteableIntegerPrivate prvtCHUS = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_header_used_space_vc"+j);
                        prvtCHUS.setValueSilent(Integer.parseInt(el.getAttribute("ch"))*16);
                        WriteableIntegerPrivate prvtCDC = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_data_credit_vc"+j);
                        prvtCDC.setValueSilent(Integer.parseInt(el.getAttribute("cd")));
                        WriteableIntegerPrivate prvtCDUS = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_data_used_space_vc"+j);
                        prvtCDUS.setValueSilent(Integer.parseInt(el.getAttribute("cd"))*16);
                        WriteableIntegerPrivate prvtTHC = (WriteableIntegerPrivate)getPrivate("p_pcie_total_header_credit_vc"+j);
                        // Total header credit counts the three header kinds only, e.g. nph=8,
                        // ph=20, ch=16 gives 44.
                        prvtTHC.setValueSilent(Integer.parseInt(el.getAttribute("nph"))+Integer.parseInt(el.getAttribute("ph"))+Integer.parseInt(el.getAttribute("ch")));
		            
						// Nonposted data space is left out of the sum because its credit is fixed
						// at zero. For example, ph=20, pd=64, nph=8, ch=16, cd=128 gives
						// 320+1024+128+256+2048 = 3776.
						int rxBufferSize = prvtPHUS.getIntegerValue() + prvtPDUS.getIntegerValue() + prvtNPHUS.getIntegerValue() +
                                prvtCHUS.getIntegerValue() + prvtCDUS.getIntegerValue();
		            
						// The lookup key is the decimal string of the size. A size with no named
						// entry falls back to "<n> Bytes", e.g. "3776 Bytes".
						String szRxBufferSize		= (String)MVCConstants.BUFFER_SIZE_BYTES2STRING.get(""+rxBufferSize);
		        		if (szRxBufferSize==null)
		        			szRxBufferSize = ""+rxBufferSize+" Bytes";				
		            WriteableIntegerPrivate prvtRxBufferSize = (WriteableIntegerPrivate)getPrivate("p_pcie_rx_buffer_size_vc"+j);
		            prvtRxBufferSize.setValueSilent(rxBufferSize);
		            WriteableStringPrivate prvtRxBufferSizeString = (WriteableStringPrivate)getPrivate("p_pcie_rx_buffer_size_string_vc"+j);
		            prvtRxBufferSizeString.setValueSilent(szRxBufferSize);
		       }
	    	}
	    }
    }
  }

  /**
   * Same lookup as autoSetRxBufferOptions, but it reads the SOPC table and writes VC0 only.
   * Matching still uses just the four keys: presets, payload size and lanes.
   */
  protected void autoSetRxBufferOptionsSOPC()
		    throws Exception
  {
	  	
	    String target_performance_preset 			= m_param_target_performance_preset.getValue().trim();
	    String initiator_performance_preset 	= m_param_initiator_performance_preset.getValue().trim();
	    String max_payload_size = (String)MVCConstants.BUFFER_SIZE_STRING2BYTES.get(m_param_max_payload_size.getValue());
	    String num_lanes = m_param_number_of_lanes.getValue().trim().substring(1);
	    m_param_phy.getValue().toString().replaceAll(" ", "");
	    String ecrc_forwarding = (m_param_use_crc_forwarding.getBooleanValue() ?  "1" : "0");
	    String TargetPerformance ="";
	    String InitiatorPerformance ="";
	    String PacketSize ="";
	    String Phy ="";
	    String ecrcForward ="";
	    String DatasetId ="";
	    String NumLane = "";
	    InputStream inStream  = null;


	    // "0" or blank selects the SOPC table from the core's jar. Any other value is read as a
	    // file path.
	    if(m_param_custom_rx_buffer_xml.getValue().trim().equals("0") || m_param_custom_rx_buffer_xml.getValue().trim().equals("")){
	        JarFile jarFile = OBJBASE().getFlowManager().getApplicationResourceManager().getJarFileObject(OBJBASE().getFlowManager().getCoreDirectory()+"/"+OBJBASE().getFlowManager().getCoreName() + ".jar");
	        String szFilename = "altera/ipbu/pci_express/"+MVCConstants.getResourceString("PCIE_RxBuffer_SOPC_Config_File");
	        inStream  = jarFile.getInputStream(jarFile.getEntry(szFilename));
	        parseXmlFile(inStream, false);
	    }
	    else {
	    	File customXMLFile = new File(m_param_custom_rx_buffer_xml.getValue().trim());
	    	inStream = new FileInputStream(customXMLFile);	    	
	    	parseXmlFile(inStream, true);
	    }


	    Element docEle = dom.getDocumentElement();

	    //Block to get the dataset id
	    NodeList nl = docEle.getElementsByTagName("pcie_config");
	    if(nl != null && nl.getLength() > 0) {
	    	for(int i = 0 ; i < nl.getLength();i++) {
	    		Element el = (Element)nl.item(i);
	    		TargetPerformance = el.getAttribute("target_performance");
	    		InitiatorPerformance = el.getAttribute("initiator_performance");
	    		PacketSize = el.getAttribute("max_payload_size");
	    		NumLane = el.getAttribute("lanes");
	    		if(TargetPerformance.equalsIgnoreCase(target_performance_preset) && (InitiatorPerformance.equalsIgnoreCase(initiator_performance_preset)) && PacketSize.equalsIgnoreCase(max_payload_size) && NumLane.equalsIgnoreCase(num_lanes) ){
	    			DatasetId = el.getAttribute("dataset_id");
	    		}
	    	}
	    }

	    nl= docEle.getElementsByTagName("rx_buffer_setting");
	    if(nl != null && nl.getLength() > 0) {
	    	for(int i = 0 ; i < nl.getLength();i++) {
	    		Element el = (Element)nl.item(i);
	    		if(el.getAttribute("id").equalsIgnoreCase(DatasetId)){	    			
	    			//Auto-updating only for VC0 at the moment
	    			for (int j = 0;j<1;j++){
                        WriteableIntegerPrivate prvtPHC = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_header_credit_vc"+j);
                        prvtPHC.setValueSilent(Integer.parseInt(el.getAttribute("ph")));
                        WriteableIntegerPrivate prvtPHUS = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_header_used_space_vc"+j);
                        prvtPHUS.setValueSilent(Integer.parseInt(el.getAttribute("ph"))*16);
                        WriteableIntegerPrivate prvtPDC = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_data_credit_vc"+j);
                        prvtPDC.setValueSilent(Integer.parseInt(el.getAttribute("pd")));
                        WriteableIntegerPrivate prvtPDUS = (WriteableIntegerPrivate)getPrivate("p_pcie_posted_data_used_space_vc"+j);
                        prvtPDUS.setValueSilent(Integer.parseInt(el.getAttribute("pd"))*16);
                        WriteableIntegerPrivate prvtNPHC = (WriteableIntegerPrivate)getPrivate("p_pcie_nonposted_header_credit_vc"+j);
                        prvtNPHC.setValueSilent(Integer.parseInt(el.getAttribute("nph")));
                        WriteableIntegerPrivate prvtNPHUS = (WriteableIntegerPrivate)getPrivate("p_pcie_nonposted_header_used_space_vc"+j);
                        prvtNPHUS.setValueSilent(Integer.parseInt(el.getAttribute("nph"))*16);
                        WriteableIntegerPrivate prvtNPDC = (WriteableIntegerPrivate)getPrivate("p_pcie_nonposted_data_credit_vc"+j);
                        prvtNPDC.setValueSilent(0); //non posted data credit is always set to zero
                        WriteableIntegerPrivate prvtCHC = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_header_credit_vc"+j);
                        prvtCHC.setValueSilent(Integer.parseInt(el.getAttribute("ch")));
                        WriteableIntegerPrivate prvtCHUS = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_header_used_space_vc"+j);
                        prvtCHUS.setValueSilent(Integer.parseInt(el.getAttribute("ch"))*16);
                        WriteableIntegerPrivate prvtCDC = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_data_credit_vc"+j);
                        prvtCDC.setValueSilent(Integer.parseInt(el.getAttribute("cd")));
                        WriteableIntegerPrivate prvtCDUS = (WriteableIntegerPrivate)getPrivate("p_pcie_completion_data_used_space_vc"+j);
                        prvtCDUS.setValueSilent(Integer.parseInt(el.getAttribute("cd"))*16);
                        WriteableIntegerPrivate prvtTHC = (WriteableIntegerPrivate)getPrivate("p_pcie_total_header_credit_vc"+j);
                        prvtTHC.setValueSilent(Integer.parseInt(el.getAttribute("nph"))+Integer.parseInt(el.getAttribute("ph"))+Integer.parseInt(el.getAttribute("ch")));
		            
						int rxBufferSize = prvtPHUS.getIntegerValue() + prvtPDUS.getIntegerValue() + prvtNPHUS.getIntegerValue() +
                                prvtCHUS.getIntegerValue() + prvtCDUS.getIntegerValue();
		            
						// Unnamed sizes fall back to "<n> Bytes" in the same way as the four-VC
						// version.
						String szRxBufferSize		= (String)MVCConstants.BUFFER_SIZE_BYTES2STRING.get(""+rxBufferSize);
		        		if (szRxBufferSize==null)
		        			szRxBufferSize = ""+rxBufferSize+" Bytes";				
		            WriteableIntegerPrivate prvtRxBufferSize = (WriteableIntegerPrivate)getPrivate("p_pcie_rx_buffer_size_vc"+j);
		            prvtRxBufferSize.setValueSilent(rxBufferSize);
		            WriteableStringPrivate prvtRxBufferSizeString = (WriteableStringPrivate)getPrivate("p_pcie_rx_buffer_size_string_vc"+j);
		            prvtRxBufferSizeString.setValueSilent(szRxBufferSize);
		       }
	    	}
	    }
	    }

	  }
  
}
