/*
 * Generates the transceiver PHY netlists for the core's module during a flow run and stages them
 * in the project directory. plugin_start reads the language, the simgen_enable flag and the
 * altgx_generated private, then takes one of two paths. One path runs the qmegawiz extension; the
 * other, for the four V-series PHY selections, runs ip-generate through generatePhyIP, and each
 * run writes an spd report. getPhyIpFiles and getPhyIpDirectory read those reports, using
 * getTopLevelName, to find the generated files, which are listed in .lst files and copied with
 * copy and copyDirectory. Generation is skipped while altgx_generated is "1", and plugin_start
 * sets it back to "0" at the end.
 */
package altera.ipbu.rio.generate;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableFileInterface;
import altera.ipbu.flowbase.netlist.model.MVCModel;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.megacore.rio.model.IRioCoreParameter;
import com.torrazo.megawizard2.extensions.IMegawizardGenerateQmegawizFiles;
import com.torrazo.sopcmodel.util.MessageLogger;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Flow plugin worker in which only plugin_start does any work; the initialize and uninitialize
 * hooks are empty.
 */
public class GenerationPlugin extends BasePluginWorkerObject{
    /**
     * plugin invoked
     * 
     * @throws Exception
     *             any exceptions are thrown back to the flow manager (Quartus II)
     */
    protected void plugin_start() throws Exception {
    	
        // The simgen_enable section supplies two settings. Only an "enabled" value of "1", in any
        // case, turns on the sister netlist and, on the PHY IP path, the simulation outputs.
        // "language" falls back to the flow manager's HDL type.
        NetlistPrivateInterface npi = PRIVATES().getPluginPrivateSection("simgen_enable");
        String enabled = npi.getStringValue("enabled");
        
        // Language specific changes
        String szHDLType = npi.getStringValue("language", FLOW_MANAGER().getHdlType());
        // Any language other than VHDL (in any case) is treated as Verilog.
        if (!szHDLType.equalsIgnoreCase("VHDL"))
            szHDLType = "Verilog";
        
        // Determine if the call to generate is the first or second time
        boolean altgx_already_generated = false;
        // A missing altgx_generated entry leaves the flag false, so generation runs; only the
        // value "1" skips both generation paths below.
        try {
            altgx_already_generated = (MODEL().getPrivate("altgx_generated").getValue().equals("1"));
        } catch (altera.ipbu.flowbase.exceptions.EntryNotFoundException e) {}

        IModule m_module = ((MVCModel)this.MODEL()).getIModule(); 
      
        String outputDirectory = null, tmpDirectory = null, outputName = null;
        String outputLanguage = null;
        String fileName = null;
        
        // The module is renamed to the netlist top first, because every output file name below is
        // built from this name.
        m_module.setName(FLOW_MANAGER().getNetlistTop());

        outputLanguage = szHDLType.equals("VHDL") ? "vhdl" : "verilog";
        outputDirectory = FLOW_MANAGER().getOutputDirectory();
        tmpDirectory = FLOW_MANAGER().getProjectDirectory(); 
        // outputName is the base name handed to ip-generate; it is reassigned to the sister name
        // before the sister and simulation runs.
        outputName = m_module.getName() + "_riophy_gxb";
        
        // The netlist file name always ends in .v, whatever outputLanguage is. The sister is
        // generated as <name>_sister_riophy_gxb.v and then renamed to <name>_riophy_gxb_sister.v.
        fileName = m_module.getName() + "_riophy_gxb.v";
        File riophy_gxb = new File(outputDirectory, fileName);
        File sister_riophy_gxb = new File(outputDirectory, m_module.getName() + "_sister_riophy_gxb.v");        
        File riophy_gxb_sister = new File(outputDirectory, m_module.getName() + "_riophy_gxb_sister.v");        
        
    	// IP-PHY related objects
    	String synthFileSet = null;
    	String simFileSet = null;
    	String phyIpSimDirectory = null;
    	String synthSpd = null, simSpd = null;
    	
    	// PHY IP GUI parameters
    	// Default values
    	String deserFactor = "16";
    	String wordAlign = "sync_state_machine";
    	
    	File phyIpDir = null, phyIpFileDir = null;
    	boolean use_phy = false;
       
    	// use_phy is true only for the four PhySelection values compared here. It selects
    	// ip-generate instead of the qmegawiz extension and later enables copying of the synthesis
    	// files.
    	if (m_module.getValue("phy_selection", IRioCoreParameter.PhySelection.class).toString().equals(IRioCoreParameter.PhySelection.stratixvgx.toString()) ||
    		m_module.getValue("phy_selection", IRioCoreParameter.PhySelection.class).toString().equals(IRioCoreParameter.PhySelection.arriav.toString())||
    		m_module.getValue("phy_selection", IRioCoreParameter.PhySelection.class).toString().equals(IRioCoreParameter.PhySelection.arriavgz.toString())||
    		m_module.getValue("phy_selection", IRioCoreParameter.PhySelection.class).toString().equals(IRioCoreParameter.PhySelection.cyclonev.toString())) // V-series PHY IP
    	{
    		use_phy = true;
    	} 
    	
    	// Both generation paths require that altgx_generated is not "1"; when it is, neither runs
    	// and only the copying after them happens.
    	if (((MVCModel)this.MODEL()).getIModule() != null && !altgx_already_generated && !use_phy) { 
    		
            // The logger follows debug mode and is passed to both extension runs.
            MessageLogger logger = MessageLogger.create(FLOW_MANAGER().isDebugMode());
            
            // Without the qmegawiz extension, nothing is generated on this path.
            if (m_module.hasExtension(IMegawizardGenerateQmegawizFiles.class)) {
            	boolean newVariant = false;
            	IMegawizardGenerateQmegawizFiles qmegawizFilesExtension = m_module.getExtension(IMegawizardGenerateQmegawizFiles.class);
            	if (qmegawizFilesExtension != null) {
            		// The first run writes the main netlist; the second run, only when enabled is
            		// "1", writes the sister netlist under its own name.
            		qmegawizFilesExtension.executeCommand(qmegawizFilesExtension.getCommandtoRun() + "-silent ",
            				qmegawizFilesExtension.getIPSerdesFile(),
            				new File(outputDirectory), outputLanguage, logger,
            				qmegawizFilesExtension.getKeyParameters(), newVariant,
            				FLOW_MANAGER().isDebugMode(),
            				new File(m_module.getName() + "_riophy_gxb.v"));
                
            	}

            	if (enabled.equalsIgnoreCase("1")) {
            		
                	qmegawizFilesExtension.executeCommand(qmegawizFilesExtension.getCommandtoRun() + "-silent ",
                            qmegawizFilesExtension.getIPSerdesFile(),
                            new File(outputDirectory), outputLanguage, logger,
                            qmegawizFilesExtension.getKeyParameters(), newVariant,
                            FLOW_MANAGER().isDebugMode(),
                            new File(m_module.getName() + "_sister_riophy_gxb.v"));

                    // Rename sister_riophy_gxb.v to riophy_gxb_sister.v
                	if (riophy_gxb_sister.exists()) {
                		// A stale riophy_gxb_sister.v is removed so the rename below does not meet
                		// an existing target.
                		riophy_gxb_sister.delete();
                	}
                    sister_riophy_gxb.renameTo(riophy_gxb_sister);        
            	}

            }
    	} else if (((MVCModel)this.MODEL()).getIModule() != null && !altgx_already_generated && use_phy) { // Generate the PHY IP from report file 
    		
    		String intendedFamily = null;
    		
			// The device family passed to ip-generate follows the PHY selection. Arria V and
			// Cyclone V at a data rate of "5000" switch to a deserializer factor of 32 and manual
			// word alignment, while Stratix V and Arria V GZ keep the defaults here.
			if (m_module.getValue("phy_selection", IRioCoreParameter.PhySelection.class).toString().equals(IRioCoreParameter.PhySelection.stratixvgx.toString())) {
				intendedFamily = "Stratix V";				
			} else if (m_module.getValue("phy_selection", IRioCoreParameter.PhySelection.class).toString().equals(IRioCoreParameter.PhySelection.arriav.toString())) {
					intendedFamily = "Arria V";				
					String xcvrDataRate = MODEL().getPrivate("p_data_rate").getValue();
					if (xcvrDataRate.equals("5000")) {
						deserFactor = "32";
						wordAlign = "manual";
					}
				} else if (m_module.getValue("phy_selection", IRioCoreParameter.PhySelection.class).toString().equals(IRioCoreParameter.PhySelection.cyclonev.toString())) {
						intendedFamily = "Cyclone V";				
						String xcvrDataRate = MODEL().getPrivate("p_data_rate").getValue();
						if (xcvrDataRate.equals("5000")) {
							deserFactor = "32";
							wordAlign = "manual";
						}
					}else if (m_module.getValue("phy_selection", IRioCoreParameter.PhySelection.class).toString().equals(IRioCoreParameter.PhySelection.arriavgz.toString())) {
							intendedFamily = "Arria V GZ";
					}					
					else {
						intendedFamily = m_module.getValueString("intended_family").toString();
						}
			
    		int numberChannel;
    		
    		// Lane count follows the mode: SERIAL_4X gives 4 lanes, SERIAL_2X gives 2 and any
    		// other mode gives 1. SERIAL_2X also sets a deserializer factor of 32 for every
    		// family, but manual alignment only for Cyclone V and Arria V. For example, Stratix V
    		// in 2X mode gets 32 with the state-machine aligner.
    		if (m_module.getValue("mode_selection", IRioCoreParameter.ModeSelection.class).toString().equals(IRioCoreParameter.ModeSelection.SERIAL_4X.toString())) { // 4 channel
    			numberChannel = 4;
    		} else if (m_module.getValue("mode_selection", IRioCoreParameter.ModeSelection.class).toString().equals(IRioCoreParameter.ModeSelection.SERIAL_2X.toString())) { // 2 channel
    			numberChannel = 2;
    			deserFactor = "32";
    	        if (m_module.getValue("phy_selection", IRioCoreParameter.PhySelection.class).toString().equals(IRioCoreParameter.PhySelection.cyclonev.toString()) ||
    	    		m_module.getValue("phy_selection", IRioCoreParameter.PhySelection.class).toString().equals(IRioCoreParameter.PhySelection.arriav.toString())) {
    	        	wordAlign = "manual";
    	        }
    			
    		} else { // 1 channel
        		numberChannel = 1;
    		}
    		
    		// Read from the model privates
	        String dataRate = MODEL().getPrivate("p_data_rate").getValue();
	        String refClkFreq = MODEL().getPrivate("p_ref_clk_freq").getValue();
    		
			// Generate the IP core using the ip-generate command
			// Generation for synthesis
	        synthSpd = outputDirectory + File.separator + "phy_ip_syn.spd";
	        synthFileSet = "QUARTUS_SYNTH";
	        
	        // An ip-generate failure is only printed, so execution continues even when no report
	        // file was written.
	        generatePhyIP(synthFileSet, intendedFamily, outputDirectory, outputName, synthSpd, numberChannel, dataRate, refClkFreq,deserFactor,wordAlign);
			
			// IP-PHY sister generation
			if (enabled.equalsIgnoreCase("1")) {
				// From here on, outputName is the sister name, so both the sister synthesis run
				// and the simulation run below produce files under it.
				outputName = m_module.getName() + "_sister_riophy_gxb";
				String sisterSpd = outputDirectory + File.separator + "phy_ip_syn_sister.spd";
				generatePhyIP(synthFileSet, intendedFamily, outputDirectory, outputName, sisterSpd, numberChannel, dataRate, refClkFreq,deserFactor,wordAlign);
				// The sister report is not read afterwards and is removed straight away.
				new File(sisterSpd).delete();
				if (riophy_gxb_sister.exists()) {
					riophy_gxb_sister.delete();
				}
                // Rename sister_riophy_gxb.v to riophy_gxb_sister.v
                sister_riophy_gxb.renameTo(riophy_gxb_sister);        
                
				// Generation for simulation
				simSpd = outputDirectory + File.separator + "phy_ip_sim.spd";
				// The simulation file set follows outputLanguage. Its files go into a separate
				// phy_ip_sim folder so they stay apart from the synthesis outputs.
				simFileSet = outputLanguage.equalsIgnoreCase("vhdl") ? "SIM_VHDL" : "SIM_VERILOG";

				// Transfer the sim folder to a different location
				phyIpSimDirectory = outputDirectory + File.separator + "phy_ip_sim";
				    				
				generatePhyIP(simFileSet, intendedFamily, phyIpSimDirectory, outputName, simSpd, numberChannel, dataRate, refClkFreq,deserFactor,wordAlign);
        	    
				// Copying all files under phy_ip_sim to a temp directory
	    		copyDirectory(new File(phyIpSimDirectory), new File(tmpDirectory + File.separator + "phy_ip_sim"));
	    		System.out.println("Copying to temp folder: " + "phy_ip_sim");
					    		
	    		// Write out the list of simulation files for PHY IP to the phy_ip_sim.lst
	    		// Directory + file list
				AltNode simSpdContent = AltNodeXML.xmlFromFileOrURL(simSpd);
				List<String> phyIpSimFilesPath = getPhyIpFiles(simSpdContent, simFileSet);
				// phyIpSimDirectory now holds the directory part read from the report, not the
				// folder passed to ip-generate; for VHDL it is the directory of the last encrypted
				// modelsim file.
				phyIpSimDirectory = getPhyIpDirectory(simSpdContent, simFileSet).toString();
				
				// phy_ip_sim.lst holds the directory on its first line, followed by each file path
				// from the report on its own line, in report order.
				File simLst = new File(outputDirectory, "phy_ip_sim.lst");
				
				if (simLst.exists()) {
					simLst.delete();
				}
												
				// The inner finally closes the writer even when a write fails; the catch prints
				// the error and rethrows it, so plugin_start fails back to the flow manager.
				try{
				// Create file 
				FileWriter fstream = new FileWriter(simLst);
				BufferedWriter out = new BufferedWriter(fstream);
				try {
				// writing the PHY IP directory first
				out.write(phyIpSimDirectory + "\n");
				// appending the PHY IP simulation files list
				for (String phyIpSimFilePath : phyIpSimFilesPath) {
					out.write(phyIpSimFilePath + "\n");
				}
				//Close the output stream
				} finally {
				out.close();
				}
				}catch (Exception e){				//Catch exception if any
					  System.err.println("Error: " + e.getMessage());
					  throw e;
				}

    		    copy(simLst, new File(tmpDirectory, "phy_ip_sim.lst"));
				System.out.println("Copying to temp folder: " + "phy_ip_sim.lst");
				
		    	// Only the simulation report is deleted; the generated simulation files stay in
		    	// both the output and the project directories.
		    	new File(simSpd).delete();
			}
            
    	}
    	
        // These copies run whichever path was taken. copy does nothing when the source is missing,
        // so a skipped or failed generation adds nothing here.
        copy(riophy_gxb, new File(tmpDirectory, FLOW_MANAGER().getNetlistTop() + "_riophy_gxb.v"));
        copy(riophy_gxb_sister, new File(tmpDirectory, FLOW_MANAGER().getNetlistTop() + "_riophy_gxb_sister.v"));

        // Copy the PHY IP synthesis files
        if (use_phy && synthSpd != null){
        	AltNode  synthSpdContent = AltNodeXML.xmlFromFileOrURL(synthSpd);
			List<String> phyIpFilesPath = getPhyIpFiles(synthSpdContent, synthFileSet);
			List<String> phyIpFiles = new ArrayList<String>();
			// phyIpDir is the directory of the last Verilog or SystemVerilog file in the report
			// other than the top level, resolved against the output directory.
			phyIpDir = new File(outputDirectory, getPhyIpDirectory(synthSpdContent, synthFileSet));
			File synthLst = new File(outputDirectory, "phy_ip_synth.lst"); 
			
			for (String phyIpFilePath : phyIpFilesPath) {
 				// lastIndexOf returns -1 for a path without "/", so the whole path becomes the
 				// name; for example, submodules/foo.sv gives foo.sv.
 				int phyIpFileLen = phyIpFilePath.lastIndexOf("/") + 1;
				String phyIpFile = phyIpFilePath.substring(phyIpFileLen);
				phyIpFileDir = new File(outputDirectory, phyIpFilePath);
				
    			// Only .v and .sv files are copied into the project directory and added to the
    			// netlist file list with the type value 2. Every listed file, copied or not, is
    			// deleted from the output directory afterwards.
    			if (phyIpFile.endsWith(".v")|phyIpFile.endsWith(".sv")){
    				
					phyIpFiles.add(phyIpFile);
					copy(phyIpFileDir, new File(tmpDirectory, phyIpFile));
					
					// A file the netlist rejects is only reported; it stays copied and listed in
					// phy_ip_synth.lst.
					try{
		                ((NetlistWriteableFileInterface) FILES()).addFile(phyIpFile, 2);
					}
					catch (altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException n)
					{
		                System.out.println("Cannot copy: " + phyIpFile);
					}
					System.out.println("Copying to temp folder: " + phyIpFile);
				}
    			System.out.println("Deleting: " + phyIpFile);
				phyIpFileDir.delete();
				}
			
			// phy_ip_synth.lst holds bare file names, one per line in report order, unlike the
			// simulation list, which keeps paths and starts with a directory.
			try{
				// Create file 
				FileWriter fstream = new FileWriter(synthLst);		
				BufferedWriter out = new BufferedWriter(fstream);
				try {
				// listing PHY IP synthesis files
				for (String phyIpFileName : phyIpFiles) {
					out.write(phyIpFileName + "\n");
				}
				//Close the output stream
				} finally {
				out.close();
				}
			}catch (Exception e){	//Catch exception if any
				System.err.println("Error:" + e.getMessage());
				throw e;
			}
			
			copy(synthLst, new File(tmpDirectory, "phy_ip_synth.lst"));
			System.out.println("Copying to temp folder: " + "phy_ip_synth.lst");
			
			// Deletion - used to clean up
	    	new File(synthSpd).delete();	
			synthLst.delete();
			phyIpDir.delete();
			System.out.println("Deleting all the synthesis related files for PHY IP");
	    	new File(synthSpd).delete();
        }
        
		// Resetting the flag to "0" means the next call generates again; a missing entry is
		// ignored.
		try {
			((WriteablePropertyInterface)MODEL().getPrivate("altgx_generated")).setValue("0");
		} catch (EntryNotFoundException e1) {}
    }
    
	/**
     * Runs ip-generate for the custom PHY IP.
     */
    public void generatePhyIP(String fileSet, String intendedFamily, String outputDirectory, String outputName, String rptFile, int numberChannel, String dataRate, String refClkFreq, String deserFactor, String wordAlign) {
    	 
    	// QUARTUS_ROOTDIR must be set. The separator check avoids a doubled separator when the
    	// root already ends in File.separator.
    	String qDir = System.getenv("QUARTUS_ROOTDIR");
    	
		String currentOs = System.getProperty("os.name");
		// Values that can contain spaces are wrapped in valueSeparator: a single quote for the
		// shell, or a double quote when os.name contains Windows.
		String valueSeparator = "\'";
    	String ipGeneratePath = "sopc_builder/bin/ip-generate --verbose";
    	String fullIpGeneratePath = null;
		
		if( currentOs.contains("Windows")) {
		valueSeparator = "\"";
		}
		
		if (qDir.endsWith(File.separator)) { 
			fullIpGeneratePath = qDir + ipGeneratePath;
		} else {
			fullIpGeneratePath = qDir + File.separator + ipGeneratePath; 
		}
		
		System.out.println("Full path for ip-generate : " + fullIpGeneratePath );
    	
		// Calling the "ip-generate" through java.lang.Process
		
		// refClkFreq can be "125.0" or "125"; append ".0" when it has no "."
		String refClkFreqMod = null;
		int consistOfDot = refClkFreq.indexOf(".");
		if (consistOfDot > 0) {
			refClkFreqMod = refClkFreq;
		} else {
			refClkFreqMod = refClkFreq + ".0";
		}
		
		// "Mbps" is appended to the data rate for both data_rate and base_data_rate, so "5000"
		// becomes 5000Mbps. The reference clock becomes, for example, '125.0 MHz' with its quotes.
		// Apart from family, output settings, lanes, rates, clock, deserializer factor and aligner
		// mode, every parameter is a fixed value.
		String phyipCommand = fullIpGeneratePath + 
		     				" --component-name=" + "altera_xcvr_custom_phy" +
		     				" --file-set=" + fileSet +
		     				" --component-parameter=device_family=" + valueSeparator +
		     				intendedFamily + valueSeparator +
		     				" --output-directory=" + outputDirectory +
		     				" --output-name=" + outputName +
		     				" --report-file=spd:" + rptFile +
		     				" --submodule-naming-pattern=submodules/%o %p" +
		     				" --component-parameter=lanes=" + numberChannel +
		     				" --component-parameter=gui_bonding_enable=true" +
		     				" --component-parameter=gui_deser_factor=" + deserFactor +
		     				" --component-parameter=data_rate=" + dataRate + 
		     				"Mbps --component-parameter=base_data_rate=" + dataRate + "Mbps" +
		     				" --component-parameter=gui_pll_refclk_freq=" + valueSeparator + refClkFreqMod + " MHz" + valueSeparator +
		     				" --component-parameter=gui_rx_use_coreclk=true" +
		     				" --component-parameter=gui_tx_use_coreclk=true" +
		     				" --component-parameter=coreclk_0ppm_enable=true" +
		     				" --component-parameter=gui_use_status=true" +
		     				" --component-parameter=gui_use_8b10b=true" +
		     				" --component-parameter=gui_use_8b10b_status=true" +
		     				" --component-parameter=word_aligner_mode=" + wordAlign +  
		     				" --component-parameter=word_aligner_state_machine_datacnt=255" +
		     				" --component-parameter=word_aligner_state_machine_errcnt=3" +
		     				" --component-parameter=word_aligner_state_machine_patterncnt=127" +
		     				" --component-parameter=gui_use_wa_status=true" +
		     				" --component-parameter=word_aligner_pattern_length=10" +
		     				" --component-parameter=word_align_pattern=0101111100" +
		     				" --component-parameter=gui_mgmt_clk_in_hz=250000000" +
		     				" --component-parameter=gui_split_interfaces=0"
		     				;
		
		System.out.println(outputName + " PHY IP generation: " + phyipCommand);
		// Build PHY IP
		 try
		 {
			 	String line = null;
			 
	            // Create the process; outside Windows the command runs through /bin/sh so the
	            // quoted values stay whole
	            String[] cmd = currentOs.contains("Windows") ? phyipCommand.split("\\s+") : new String[] { "/bin/sh", "-c", phyipCommand };
	            ProcessBuilder pb = new ProcessBuilder(cmd);
	            // Merging stderr into stdout lets one reader drain all output; unread output could
	            // fill the pipe and stall the tool before it exits.
	            pb.redirectErrorStream(true);
	            Process proc = pb.start();
	 
	            // get its output, with the error output merged in
	            InputStream stderr = proc.getInputStream();
	            InputStreamReader isr = new InputStreamReader(stderr);
	            BufferedReader br = new BufferedReader(isr);
	            // Output is read to the end before waitFor. The loop ends only when the
	            // process closes its output.
	            while((line = br.readLine()) != null)
                {
                        System.out.println(line);
                }
	            
	            // blocking call: this means the code will stop until proc is finished
	            int exitVal = proc.waitFor();
	            System.out.println(outputName + " PHY IP generation exitValue:" + exitVal);
	        }
		 catch (Exception e1)
		 {
	            System.out.println(e1);
	        }
			  
		 System.out.println(outputName + " PHYIP generation is done");

	}
    

    protected void plugin_initialize() throws Exception
    {
        // Nothing to do
    }
    
    protected void plugin_uninitialize() throws Exception
    {
        // Nothing to do            
    }
    
    /**
     * Recurses through sourceLocation, creating each missing target directory with mkdir before
     * its children are copied, so the parent of targetLocation must already exist. A plain file is
     * handed to copy.
     */
    public void copyDirectory(File sourceLocation, File targetLocation) throws IOException {
		if (sourceLocation.isDirectory()) {
			if (!targetLocation.exists()) {
				targetLocation.mkdir();
			}

			String[] children = sourceLocation.list();
			for (int i = 0; i < children.length; i++) {
				copyDirectory(new File(sourceLocation, children[i]), new File(targetLocation, children[i]));
			}
		} else {
			copy(sourceLocation, targetLocation);
			}
		}
   
   /**
    * Copies src to dst in 1024-byte chunks, overwriting dst; a missing src is skipped without
    * error. The nested finally closes the input first and still closes the output if that close
    * throws.
    */
   private void copy(File src, File dst) throws IOException {
	   if (src.exists()) {
		   InputStream in = new FileInputStream(src);
		   OutputStream out = null;
		   try {
		   out = new FileOutputStream(dst);

		   // Transfer bytes from in to out
		   byte[] buf = new byte[1024];
		   int len;
		   while ((len = in.read(buf)) > 0) {
			   out.write(buf, 0, len);
   			   }
		   } finally {
			   try {
				   in.close();
			   } finally {
				   if (out != null) {
					   out.close();
				   }
			   }
		   }
		} 
   }

	/**
	 * Returns the directory part of the path of the last matching file entry, or null when none
	 * matches. For a sim_vhdl file set (any case), it matches encrypted Verilog or SystemVerilog
	 * files for modelsim; for any other set, it matches plain Verilog or SystemVerilog files other
	 * than the top level. For example, submodules/foo.sv gives submodules. A matching path must
	 * contain "/", because otherwise lastIndexOf returns -1 and substring throws.
	 */
	private String getPhyIpDirectory(AltNode spdContent, String fileSet) {
	      String phyIpDirectory = null, fileNode = "file";
	      String filePathKey = "path";
	      String fileTypeKey = "type";
	      String fileSimulatorKey = "simulator";

	      AltNode[] children = spdContent.getChildren(new String[] { fileNode });
	      String topLevelName = getTopLevelName(spdContent);
	      
	      // iterate and take the directory of the last matching file
	      int phyIpDirSep = 0;
	      for (AltNode child : children) {
	    	  // For VHDL simulation, we want to separate out the encrypted modelsim files (from the same directory)
	  	      if (fileSet.equalsIgnoreCase("sim_vhdl")) {
	  	    	  if ((child.getValue(fileTypeKey).equals("SYSTEM_VERILOG_ENCRYPT") | 
	  	  	    			child.getValue(fileTypeKey).equals("VERILOG_ENCRYPT")) && 
	  	  	    				    child.getValue(fileSimulatorKey).equals("modelsim")) {
	  	  				phyIpDirSep = child.getValue(filePathKey).lastIndexOf("/");
	  	  				phyIpDirectory = child.getValue(filePathKey).substring(0, phyIpDirSep);
	  	  		  }
	  	      } else {
		    	  if ((child.getValue(fileTypeKey).equals("SYSTEM_VERILOG") | 
			    			child.getValue(fileTypeKey).equals("VERILOG")) && 
			    		    !child.getValue(filePathKey).endsWith(topLevelName + ".v")) {
			    			phyIpDirSep = child.getValue(filePathKey).lastIndexOf("/");
			    			phyIpDirectory = child.getValue(filePathKey).substring(0, phyIpDirSep);
			    		  }
	  	   }
	      }
		return phyIpDirectory;
	}
	  
	/**
	 * Returns the name attribute of the topLevel element when the report has exactly one; with
	 * none or several, it returns an empty string.
	 */
	private String getTopLevelName(AltNode spdContent) {

	    String topLevelNode = "topLevel", topLevelKey = "name";
	    String topLevelValue = "";
	 
	    AltNode[] children = spdContent.getChildren(new String[] { topLevelNode });
	    if (children.length == 1) {
	    topLevelValue = children[0].getValue(topLevelKey);
	    }
	    
	  return topLevelValue;
	  }
	
	/**
	 * sim_vhdl takes encrypted modelsim files, and sim_verilog takes Verilog and SystemVerilog
	 * files except the top level. Any other set, such as QUARTUS_SYNTH, takes every file except
	 * the top level, whatever its type. Paths are returned as written in the report, in report
	 * order.
	 */
	private List<String> getPhyIpFiles(AltNode spdContent, String fileSet) {
		  // Collect the "path" of each file whose "type" matches the file set, skipping the top level file
		  String fileNode = "file", filePathKey = "path", fileTypeKey = "type", fileSimulatorKey = "simulator";
		  List<String> fileSimVhdlValues = new ArrayList<String>(), fileSimVlogValues = new ArrayList<String>(), fileSynthValues = new ArrayList<String>();

		  AltNode[] children = spdContent.getChildren(new String[] { fileNode });
		  String topLevelName = getTopLevelName(spdContent);
			
		  if (fileSet.equalsIgnoreCase("sim_vhdl")) {
			  // For VHDL simulation, we want to separate out the encrypted modelsim files (from the same directory)
			  for (AltNode child : children) {
				  if ((child.getValue(fileTypeKey).equals("SYSTEM_VERILOG_ENCRYPT") | 
	    			child.getValue(fileTypeKey).equals("VERILOG_ENCRYPT")) && 
	    				child.getValue(fileSimulatorKey).equals("modelsim")) {
					  fileSimVhdlValues.add(child.getValue(filePathKey));
					  System.out.println("VHDL SIM: " + child.getValue(filePathKey));
				  }	    		  
			  }		  
		  } else if (fileSet.equalsIgnoreCase("sim_verilog")) {
			  for (AltNode child : children) {
				  if ((child.getValue(fileTypeKey).equals("SYSTEM_VERILOG") | 
	    				child.getValue(fileTypeKey).equals("VERILOG")) && 
	    					!child.getValue(filePathKey).endsWith(topLevelName + ".v")) {
					  fileSimVlogValues.add(child.getValue(filePathKey));
					  System.out.println("Verilog SIM: " + child.getValue(filePathKey));
	    		  }	    		  
			  }
	      } else {
			  for (AltNode child : children) {
				  if (!child.getValue(filePathKey).endsWith(topLevelName + ".v")) {
					  fileSynthValues.add(child.getValue(filePathKey));
					  System.out.println("Synthesis: " + child.getValue(filePathKey));
	    		  }	    		  
			  }		  
	      }
		
		  // Return List 
		  if (fileSet.equalsIgnoreCase("sim_vhdl")) {
			  return fileSimVhdlValues;
		  } else if (fileSet.equalsIgnoreCase("sim_verilog")) {
			  return fileSimVlogValues;
		  } else {
			  return fileSynthValues;
		  }
      
	}
}
