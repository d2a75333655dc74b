package com.torrazo.megacore.pcie.model.validators;

import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.model.PCIECompilerCoreParameters;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;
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

public class PCIEUIValidatorSystemSettings implements IValidator {
	
	/**
	 * Cast to PCIECompilerCoreParameters throughout, so it must be that class or the setters throw
	 * ClassCastException.
	 */
	private IPCIECompilerCoreParameters parameters = null;
	private Document dom = null;
	
	/**
	 * Picks the rx_buffer_setting that matches the current target and initiator presets, max
	 * payload size and lane count, then writes its credits to the virtual channel 0 parameters. A
	 * custom XML path other than "0" or "" replaces the default resource. A missing or non-numeric
	 * credit attribute throws NumberFormatException out of this method.
	 */
	protected void autoSetRxBufferOptions() throws Exception {
		
		// Get the current Target Performance Preset Setting
		String target_performance_preset = getParameters()
		.getP_pcie_target_performance_preset().toString().trim();
		
		// Get the current Initiator Performance Preset Setting
		String initiator_performance_preset = getParameters()
		.getP_pcie_initiator_performance_preset().toString().trim();
		
		//Get the current Max Payload Size Setting in Bytes
		String max_payload_size = (String) MVCConstants.BUFFER_SIZE_STRING2BYTES.get(
				getParameters()
				.getP_pcie_max_payload_size().toString().trim());
		
		// Drops the first character so the value can be compared with the lanes attribute; a value
		// such as "x4" becomes "4". An empty value throws StringIndexOutOfBoundsException.
		String num_lanes = getParameters().getP_pcie_number_of_lanes().toString().trim().substring(1);
		
		String TargetPerformance = "";
		String InitiatorPerformance = "";
		String PacketSize = "";
		String NumLane = "";
		String DatasetId = "";
		InputStream inStream = null;
		
		// if custom XML is provided use that  or else use default xml
		if(!getParameters().getP_pcie_custom_rx_buffer_xml().equals("0") && !getParameters().getP_pcie_custom_rx_buffer_xml().equals("")) {
			
			File customXMLFile = new File(getParameters().getP_pcie_custom_rx_buffer_xml().trim());
			inStream = new FileInputStream(customXMLFile);
			parseXmlFile(inStream,true);
		} else {
			
			JarFile jarFile = new JarFile(getCoreInstallationPath());
			String szFilename = "altera/ipbu/pci_express/"+MVCConstants.getResourceString("PCIE_RxBuffer_Config_File");
			inStream = jarFile.getInputStream(jarFile.getEntry(szFilename));
			parseXmlFile(inStream,false);
		}
		
		Element docEle = dom.getDocumentElement();
		NodeList nl = docEle.getElementsByTagName("pcie_config");
		
		// Find the dataset id of the pcie_config matching the current settings
		if(nl != null && nl.getLength() > 0) {
			
			// The loop does not stop at a match, so the last matching pcie_config wins. If none
			// matches, DatasetId stays empty and only rx_buffer_setting elements whose id is empty
			// or absent are applied.
			for(int i = 0 ; i < nl.getLength();i++) {
				
				Element el = (Element)nl.item(i);
				
				TargetPerformance = el.getAttribute("target_performance");
				InitiatorPerformance = el.getAttribute("initiator_performance");
				PacketSize = el.getAttribute("max_payload_size");
				NumLane = el.getAttribute("lanes");
				if(TargetPerformance.equalsIgnoreCase(target_performance_preset) && InitiatorPerformance.equalsIgnoreCase(initiator_performance_preset) &&
						PacketSize.equalsIgnoreCase(max_payload_size) && NumLane.equalsIgnoreCase(num_lanes)) {
					
					DatasetId = el.getAttribute("dataset_id");
						
					}	
			}	
		}
		
		nl = docEle.getElementsByTagName("rx_buffer_setting");
		
		// Apply the credit values of the rx_buffer_setting with that dataset id
		if(nl != null && nl.getLength() > 0) {
			
			for(int i = 0 ; i < nl.getLength(); i++) {
				
				Element el = (Element)nl.item(i);
					
				if(el.getAttribute("id").equalsIgnoreCase(DatasetId)) {
				
					// Runs once, so only the _vc0 parameters are written.
					for(int j = 0; j < 1; j++) {
						
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_posted_header_credit_vc"+j, Integer.parseInt(el.getAttribute("ph")));
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_posted_header_used_space_vc"+j, Integer.parseInt(el.getAttribute("ph"))*16);
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_posted_data_credit_vc"+j, Integer.parseInt(el.getAttribute("pd")));
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_posted_data_used_space_vc"+j, Integer.parseInt(el.getAttribute("pd"))*16);
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_nonposted_header_credit_vc"+j, Integer.parseInt(el.getAttribute("nph")));
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_nonposted_header_used_space_vc"+j, Integer.parseInt(el.getAttribute("nph"))*16);
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_nonposted_data_credit_vc"+j, 0);
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_completion_header_credit_vc"+j, Integer.parseInt(el.getAttribute("ch")));
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_completion_header_used_space_vc"+j, Integer.parseInt(el.getAttribute("ch"))*16);
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_completion_data_credit_vc"+j, Integer.parseInt(el.getAttribute("cd")));
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_completion_data_used_space_vc"+j, Integer.parseInt(el.getAttribute("cd"))*16);
						
						//Total header credits are the sum of the header credit values
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_total_header_credit_vc"+j, Integer.parseInt(el.getAttribute("nph")) + 
												Integer.parseInt(el.getAttribute("ph")) + Integer.parseInt(el.getAttribute("ch")));
						
						//The buffer size is the sum total of all credit values * 16
						int rxBufferSize = Integer.parseInt(el.getAttribute("ph"))*16 + Integer.parseInt(el.getAttribute("pd"))*16 + 
								Integer.parseInt(el.getAttribute("nph"))*16 + Integer.parseInt(el.getAttribute("ch"))*16 + Integer.parseInt(el.getAttribute("cd"))*16 ;
						
						// Example: ph=16, pd=64, nph=16, ch=16, cd=32 gives (16+64+16+16+32)*16 =
						// 2304 bytes. If the map has no label for that size, the label falls back
						// to "2304 Bytes".
						String szRxBufferSize = (String) MVCConstants.BUFFER_SIZE_BYTES2STRING.get(""+rxBufferSize);
						
						if(szRxBufferSize == null) 
							szRxBufferSize = ""+rxBufferSize + " Bytes";
						
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_rx_buffer_size_vc"+j, rxBufferSize);
						((PCIECompilerCoreParameters)parameters).setValue("p_pcie_rx_buffer_size_string_vc"+j, szRxBufferSize); 
						
					}
				} 
			}		
		}
	}

	/**
	 * Parses the stream into dom. A custom file is parsed with validation on; the default resource
	 * is parsed without it. On any parse failure the exception is printed and dom keeps its
	 * earlier value, which may be null.
	 */
	private void parseXmlFile(InputStream sInput,boolean bValidate) {
		
		//get the factory
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		
		// do not resolve external general entities
		try {
			// Set before newDocumentBuilder() so the builder picks it up. A parser that rejects
			// the feature keeps its own defaults, and parsing still goes ahead.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		}catch(ParserConfigurationException pce) {
			// the parser does not support this feature; keep its defaults
		}
		
		try {
			
			//Using factory get an instance of document builder
			// if bValidate is true then validate the XML file
			dbf.setValidating(bValidate);
			DocumentBuilder db = dbf.newDocumentBuilder();
			db.setErrorHandler(new MyErrorHandler());

			//parse using builder to get DOM representation of the XML file
			dom = db.parse(sInput);
		

		}catch(ParserConfigurationException pce) {
			pce.printStackTrace();
		}catch(SAXException se) {
			se.printStackTrace();
		}catch(IOException ioe) {
			ioe.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An inner class so error() can reach parameters and rerun autoSetRxBufferOptions().
	 */
	class MyErrorHandler implements ErrorHandler{
	
		@Override
		public void error(SAXParseException e) {
			System.out.println("error  : "+e.toString());
			
			JOptionPane.showMessageDialog(new WPanel(),
					e.toString() + StaticValues.NL +
					"Reverting back to default settings for "+MVCConstants.getResourceString("PCIE_Rx_Buffer_Space_Allocation.Title"),
					"Error while reading  "+getParameters().getP_pcie_custom_rx_buffer_xml().trim(),
				JOptionPane.ERROR_MESSAGE);
			
			((PCIECompilerCoreParameters)parameters).setP_pcie_custom_rx_buffer_xml("0");
			
			// Failures of the rerun are dropped, so the dialog is the only sign of the fallback.
			try {				
				autoSetRxBufferOptions();
			}
			catch(Exception exp) {}
			
		}

		@Override
		public void fatalError(SAXParseException e) {
			System.out.println("fatalError  : "+e.toString());
		}

		@Override
		public void warning(SAXParseException e) {
			System.out.println("warning  : "+e.toString());
		}
		
	}
	
	/**	Updates on L1 settings */
	private boolean updatePowerSetting() {
				
		IParameterDescriptorInstance pcie_enable_L1_aspm_pd					= getParameterDescriptor("p_pcie_enable_L1_aspm");
		IParameterDescriptorInstance pcie_endpoint_L1_acceptable_latency_pd	= getParameterDescriptor("p_pcie_endpoint_L1_acceptable_latency");
		IParameterDescriptorInstance pcie_L1_exit_latency_common_clock_pd	= getParameterDescriptor("p_pcie_L1_exit_latency_common_clock");
		IParameterDescriptorInstance pcie_L1_exit_latency_separate_clock_pd	= getParameterDescriptor("p_pcie_L1_exit_latency_separate_clock");
		IParameterDescriptorInstance pcie_threshold_for_L0s_entry_pd		= getParameterDescriptor("p_pcie_threshold_for_L0s_entry");
		IParameterDescriptorInstance pcie_nfts_common_clock_pd				= getParameterDescriptor("p_pcie_nfts_common_clock");
		IParameterDescriptorInstance pcie_nfts_separate_clock_pd			= getParameterDescriptor("p_pcie_nfts_separate_clock");
		IParameterDescriptorInstance pcie_gen2_nfts_same_clock_pd			= getParameterDescriptor("p_pcie_gen2_nfts_same_clock");
		IParameterDescriptorInstance pcie_gen2_nfts_diff_clock_pd			= getParameterDescriptor("p_pcie_gen2_nfts_diff_clock");
		IParameterDescriptorInstance pcie_eie_b4_nfts_count_pd				= getParameterDescriptor("p_pcie_eie_b4_nfts_count");
								
		if (((PCIECompilerCoreParameters)parameters).getP_pcie_enable_hip().equals("0")) {					
			pcie_gen2_nfts_same_clock_pd.setEnabled(false);
			pcie_gen2_nfts_diff_clock_pd.setEnabled(false);
			pcie_eie_b4_nfts_count_pd.setEnabled(false);
		}
		else {
			pcie_gen2_nfts_same_clock_pd.setEnabled(false);
			pcie_gen2_nfts_diff_clock_pd.setEnabled(false);
			pcie_eie_b4_nfts_count_pd.setEnabled(false);			
		}
		
		// Stratix GX, Stratix II GX and Arria GX do not support L1 power management			
		if (getParameters().getP_pcie_phy().equals("Stratix GX") ||
			getParameters().getP_pcie_phy().equals("Stratix II GX") ||
			getParameters().getP_pcie_phy().equals("Arria GX")){
	
			((PCIECompilerCoreParameters)parameters).setP_pcie_enable_L1_aspm(false);
			//disable the check box
			pcie_enable_L1_aspm_pd.setEnabled(false);
			
			//Acceptable L1 latencies				
			pcie_endpoint_L1_acceptable_latency_pd.setEnabled(true);			
			pcie_L1_exit_latency_common_clock_pd.setEnabled(false);
			pcie_L1_exit_latency_separate_clock_pd.setEnabled(false);
			((PCIECompilerCoreParameters)parameters).setP_pcie_L1_exit_latency_common_clock(">64 us");
			((PCIECompilerCoreParameters)parameters).setP_pcie_L1_exit_latency_separate_clock(">64 us");
								
			//L0s Settings and Number of Fast Training Sequences Required
			if (getParameters().isP_pcie_enable_fast_recovery() && !getParameters().getP_pcie_phy().equals("Stratix GX")) {
				pcie_threshold_for_L0s_entry_pd.setEnabled(true);
				pcie_nfts_common_clock_pd.setEnabled(true);
				pcie_nfts_separate_clock_pd.setEnabled(true);
			}
			else {
				// With the field disabled, the threshold is pinned to the last entry of
				// THRESHOLD_FOR_L0S_OPTIONS and both NFTS counts to 255.
				pcie_threshold_for_L0s_entry_pd.setEnabled(false);
				((PCIECompilerCoreParameters)parameters).setP_pcie_threshold_for_L0s_entry(MVCConstants.THRESHOLD_FOR_L0S_OPTIONS[MVCConstants.THRESHOLD_FOR_L0S_OPTIONS.length-1]);
				
				pcie_nfts_common_clock_pd.setEnabled(false);
				pcie_nfts_separate_clock_pd.setEnabled(false);
				((PCIECompilerCoreParameters)parameters).setP_pcie_nfts_common_clock(255);
				((PCIECompilerCoreParameters)parameters).setP_pcie_nfts_separate_clock(255);
			}
			
			// Stratix GX also takes the disabled branch above whatever the fast recovery setting,
			// and gets an extra info message.
			if (getParameters().getP_pcie_phy().equals("Stratix GX")) {
				addInfoMessage(MVCConstants.getResourceString("PCIE_Stratix_GX_And_PM.Message"),
						EMessageID.ValidationRelated);
			}
			
		}else if (getParameters().getP_pcie_phy().equals("Stratix IV GX") ||					
				getParameters().getP_pcie_phy().equals("Stratix IV GX ES") ||
				getParameters().getP_pcie_phy().equals("Arria II GZ")	|| 
				getParameters().getP_pcie_phy().equals("Arria II GX") ||
				getParameters().getP_pcie_phy().equals("Cyclone IV GX") ||
				getParameters().getP_pcie_phy().equals("HardCopy IV GX") ||
				getParameters().getP_pcie_phy().equals("Stratix V GX") ||
				getParameters().getP_pcie_phy().equals("Stratix V GX CVP") ) {
			
			// These device families do not support L1 power
			((PCIECompilerCoreParameters)parameters).setP_pcie_enable_L1_aspm(false);
			//disable the check box
			pcie_enable_L1_aspm_pd.setEnabled(false);
			
			//Acceptable L1 latencies				
			pcie_endpoint_L1_acceptable_latency_pd.setEnabled(true);			
			pcie_L1_exit_latency_common_clock_pd.setEnabled(false);
			pcie_L1_exit_latency_separate_clock_pd.setEnabled(false);
			((PCIECompilerCoreParameters)parameters).setP_pcie_L1_exit_latency_common_clock(">64 us");
			((PCIECompilerCoreParameters)parameters).setP_pcie_L1_exit_latency_separate_clock(">64 us");
								
			//L0s Settings.
			pcie_threshold_for_L0s_entry_pd.setEnabled(false);
			((PCIECompilerCoreParameters)parameters).setP_pcie_threshold_for_L0s_entry(MVCConstants.THRESHOLD_FOR_L0S_OPTIONS[MVCConstants.THRESHOLD_FOR_L0S_OPTIONS.length-1]);
			
			// Number of Fast Training Sequences Required
			
			pcie_nfts_common_clock_pd.setEnabled(false);
			pcie_nfts_separate_clock_pd.setEnabled(false);
			((PCIECompilerCoreParameters)parameters).setP_pcie_nfts_common_clock(255);
			((PCIECompilerCoreParameters)parameters).setP_pcie_nfts_separate_clock(255);
			
		}
		else {							
			//IP is currently targeted to other Device Family
			// it supports power settings
			
			pcie_nfts_common_clock_pd.setEnabled(true);
			pcie_nfts_separate_clock_pd.setEnabled(true);
			pcie_threshold_for_L0s_entry_pd.setEnabled(true);
			pcie_enable_L1_aspm_pd.setEnabled(true);
			
			if (getParameters().isP_pcie_enable_L1_aspm()) {
				
				pcie_endpoint_L1_acceptable_latency_pd.setEnabled(true);
				pcie_L1_exit_latency_common_clock_pd.setEnabled(true);
				pcie_L1_exit_latency_separate_clock_pd.setEnabled(true);
								
				// Runs only when L1 ASPM is on. It warns when the separate-clock exit latency
				// comes earlier in L1_EL_OPTIONS than the common-clock one. A value not in the
				// list gives -1.
				if (getWDSRIndex(MVCConstants.L1_EL_OPTIONS, getParameters().getP_pcie_L1_exit_latency_separate_clock()) < getWDSRIndex(MVCConstants.L1_EL_OPTIONS, getParameters().getP_pcie_L1_exit_latency_common_clock())) {
					addInfoMessage(MVCConstants.getResourceString("PCIE_L1_Exit_Latency_Common_And_Separate_Clock.Message"),
							EMessageID.ValidationRelated);						
				}
				
			}else {
				pcie_endpoint_L1_acceptable_latency_pd.setEnabled(false);
				pcie_L1_exit_latency_common_clock_pd.setEnabled(false);
				pcie_L1_exit_latency_separate_clock_pd.setEnabled(false);
			}
		}
		// Checked for every device family, including those above where both values were just
		// forced to 255.
		if (getParameters().getP_pcie_nfts_separate_clock() < getParameters().getP_pcie_nfts_common_clock()) {
			addInfoMessage(MVCConstants.getResourceString("PCIE_NFTS_Common_And_Separate_Clock.Message"),
					EMessageID.ValidationRelated);			
		}
		
		// Gen2 counts reuse the same message text as the Gen1 check.
		if (getParameters().getP_pcie_gen2_nfts_diff_clock() < getParameters().getP_pcie_gen2_nfts_same_clock()) {
			addInfoMessage(MVCConstants.getResourceString("PCIE_NFTS_Common_And_Separate_Clock.Message"),
					EMessageID.ValidationRelated);			
		}
		

		//Disable L0s support for PCIe versions other than 2.1
		IParameterDescriptorInstance pcie_disable_L0s_pd = getParameterDescriptor("p_pcie_disable_L0s");
		
		// For any version other than 2.1 the option is cleared before it is disabled, so a hidden
		// true value cannot remain.
		if (getParameters().getP_pcie_version().toString().equalsIgnoreCase("2.1"))
			pcie_disable_L0s_pd.setEnabled(true);
		else{			
			((PCIECompilerCoreParameters)parameters).setP_pcie_disable_L0s(false);
			pcie_disable_L0s_pd.setEnabled(false);
		}
		
		// Always returns true; problems are reported only through info messages.
		return true;
	}
	
	
	/**
	 * Get the corresponding index for selected option 
	 * @param range : The list which contains options
	 * @param value : The value within the list to be search for
	 * @return the index of the value in the list, or -1 if it is not found
	 */	
	private int getWDSRIndex(String[] range, String value){
		
		int i = 0;
		for (String option : range){
			if (value.equalsIgnoreCase(option))
				return i;
			i++;
		}
		return -1;
	}
	
	/**
	 * Get the LPVC range
	 */
	private List get_LPVC_range(Integer value){
		
		// Values outside 1 to 4 give an empty list, and a null value throws NullPointerException
		// on unboxing. Every non-empty list starts at 0 and then adds 2, 3 and 4 in turn, never 1.
		List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
	
		switch (value){
			case 1:
				ranges.add(new ParameterDescriptor.Range(0,0));
				break;
			case 2:
				ranges.add(new ParameterDescriptor.Range(0,0));
				ranges.add(new ParameterDescriptor.Range(2,2));
				break;
			case 3:
				ranges.add(new ParameterDescriptor.Range(0,0));
				ranges.add(new ParameterDescriptor.Range(2,2));
				ranges.add(new ParameterDescriptor.Range(3,3));
				break;
			case 4:
				ranges.add(new ParameterDescriptor.Range(0,0));
				ranges.add(new ParameterDescriptor.Range(2,2));
				ranges.add(new ParameterDescriptor.Range(3,3));
				ranges.add(new ParameterDescriptor.Range(4,4));
				break;
		}
				
		return ranges;
	}    
	
	/**
	 * Get the tag option range
	 */
	private List getTagOptions(int[] constant){
		
		List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();

		//SOPC
		if(constant.equals(MVCConstants.SOPC_TAG_OPTIONS)){
			ranges.add(new ParameterDescriptor.Range(16,16));
		}
		//Stratix II x8
		if(constant.equals(MVCConstants.STRATIX_II_x8_TAG_OPTIONS)){
			ranges.add(new ParameterDescriptor.Range(4,4));
			ranges.add(new ParameterDescriptor.Range(8,8));
			ranges.add(new ParameterDescriptor.Range(16,16));
			ranges.add(new ParameterDescriptor.Range(32,32));
		}else
		if(constant.equals(MVCConstants.TAG_OPTIONS)){
			ranges.add(new ParameterDescriptor.Range(4,4));
			ranges.add(new ParameterDescriptor.Range(8,8));
			ranges.add(new ParameterDescriptor.Range(16,16));
			ranges.add(new ParameterDescriptor.Range(32,32));
			ranges.add(new ParameterDescriptor.Range(64,64));
			ranges.add(new ParameterDescriptor.Range(128,128));
			ranges.add(new ParameterDescriptor.Range(256,256));	
		}else
		// Hard IP
		if(constant.equals(MVCConstants.HIP_TAG_OPTIONS)){
			ranges.add(new ParameterDescriptor.Range(32,32));
			ranges.add(new ParameterDescriptor.Range(64,64));			
		}
		
		return ranges;
	}

	/**
	 * Get the clock frequency list
	 */
	private List getClkFrequency(String[] constant){
		
		List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
		
		// Same reference comparison as getTagOptions; any other array gives an empty list.
		if(constant.equals(MVCConstants.INTERNAL_CLOCK_OPTIONS_x4)){
			ranges.add(new ParameterDescriptor.Range("125 MHz", "125 MHz"));
		}else
		
		if(constant.equals(MVCConstants.INTERNAL_CLOCK_OPTIONS_x1)){
			ranges.add(new ParameterDescriptor.Range("62.5 MHz", "62.5 MHz"));
			ranges.add(new ParameterDescriptor.Range("125 MHz", "125 MHz"));			
		}else
		if(constant.equals(MVCConstants.INTERNAL_CLOCK_OPTIONS_x8)){
			ranges.add(new ParameterDescriptor.Range("250 MHz", "250 MHz"));
		}

		return ranges;
	}    

	/**
	 *  Get the Valid Range of retry Buffer
	 */	
	private List getRetryBufferSizeRange(String constant) {
	
		
		// Throws NumberFormatException if the payload label is missing from
		// BUFFER_SIZE_STRING2BYTES.
		int nMaxPayloadSize = Integer.parseInt ((String) MVCConstants.BUFFER_SIZE_STRING2BYTES.get(
				getParameters()
				.getP_pcie_max_payload_size().toString().trim()));
		
		
		List<IParameterDescriptor.Range> rangesRetryBuf = new Vector<IParameterDescriptor.Range>();
		
		//Sizes double from twice the max payload size up to 16 KBytes
		for(int i = 2*nMaxPayloadSize ; i <= 16*1024 ; i *= 2) { 
			String retryBytes = ""+i;
			// Null if the map has no label for this byte count, and the range is then built from
			// null.
			String retryBufferSize = (String) MVCConstants.BUFFER_SIZE_BYTES2STRING.get(retryBytes);
			rangesRetryBuf.add(new ParameterDescriptor.Range(retryBufferSize,retryBufferSize));
		}
			
		return rangesRetryBuf;
	}
}
