package altera.ipbu.pci_express;

import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class  PCIETestbenchPlugin extends BasePluginWorkerObject
{

	/**
	 * Kept so that plugin_stop can end the external process if it is still running.
	 */
	protected   Process m_perlProcess = null;

	/* Removes the generated PHY support variation file */
	protected void plugin_uninitialize() throws Exception
	{
		NetlistPrivateInterface npi = PRIVATES().getPluginPrivateSection("simgen_enable");
		String szHDLType = npi.getStringValue("language", FLOW_MANAGER().getHdlType());
		// Any language other than VHDL is treated as Verilog, so the file name is built for one of
		// only two HDL types.
		if (!szHDLType.equalsIgnoreCase("VHDL"))
		{
			szHDLType = "Verilog";
		}
		File europaVariationFile = new File(FLOW_MANAGER().getOutputDirectory(),
			StaticValues.getDesignFileName("pcie_phy_support", szHDLType));
		// The result of delete is ignored, so a variation file that is already missing is not an
		// error.
		europaVariationFile.delete();
	}

	/* Packs the completion data (bits 8 and up) and header used space, in units of 16, as hex; zero becomes FFFFF */
	private String getCompletionBufferSizeHIP() throws Exception
	{
		String temp = null;
		BigInteger biConf = new BigInteger("0");
		if (MODEL().getPrivate("p_pcie_use_crc_forwarding").getValue().equals("1"))
		{
			int CHUS = Integer.valueOf(MODEL().getPrivate("p_pcie_completion_header_used_space_vc0").getValue()).intValue() / 16;
			int CDUS = Integer.valueOf(MODEL().getPrivate("p_pcie_completion_data_used_space_vc0").getValue()).intValue() / 16;
			BigInteger biVal = new BigInteger(Integer.toString(CDUS));
			biVal = biVal.shiftLeft(8);
			biConf = biConf.or(biVal);
			biVal = new BigInteger(Integer.toString(CHUS));
			biConf = biConf.or(biVal);
		}
		else
		{
			int CHUS = Integer.valueOf(MODEL().getPrivate("p_pcie_completion_header_used_space_vc0").getValue()).intValue() / 16;
			int CDUS = Integer.valueOf(MODEL().getPrivate("p_pcie_completion_data_used_space_vc0").getValue()).intValue() / 16;
			BigInteger biVal = new BigInteger(Integer.toString(CDUS));
			biVal = biVal.shiftLeft(8);
			biConf = biConf.or(biVal);
			biVal = new BigInteger(Integer.toString(CHUS));
			biConf = biConf.or(biVal);
		}
		// Data used space goes in bits 8 and up and header used space in the low bits. For
		// example, 448 and 112 give 28 and 7, and 0x1C00 | 0x07 gives "1c07".
		temp = pad(biConf.toString(2), -20, "0");
		BigInteger result = new BigInteger(temp, 2);
		if (result.intValue() == 0)
		{
			// A zero result is replaced with all ones across 20 bits.
			result = result.or(new BigInteger("FFFFF", 16));
		}
		return result.toString(16);
	}

	/* Pads str to |padlen| characters; a negative padlen pads on the left */
	protected static String pad(Object str, int padlen, String pad)
	{
		String padding = new String();
		// A string already at or over the length is returned unchanged and never cut. For example,
		// pad("101", -5, "0") gives "00101".
		int len = Math.abs(padlen) - str.toString().length();
		if (len < 1)
		{
			return str.toString();
		}
		for (int i = 0; i < len; i++)
		{
			padding = padding + pad;
		}
		return padlen < 0 ? padding + str : str + padding;
	}

	private String getIpDir ()
	{
		String sValue = null;
		try
		{
			sValue = FLOW_MANAGER().getQuartusBinDir();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The path goes two levels up from the Quartus bin directory, then into ip/altera.
		sValue+= "/../../ip/altera";
		return sValue;
	}

	protected void plugin_stop()
	{
		// Exceptions are swallowed so that stopping never throws.
		try
		{
			if (m_perlProcess!=null)
			{
				m_perlProcess.destroy();
			}
		}
		catch (Exception e)
		{

		}
	}

	/* Replaces placeholders in source, writes the result to dest, then copies dest back over source */
	private void updateFile( File source, File dest,int SimpleDMA) throws IOException
	{
		//SimpleDMA - 1 for Simple DMA, 2 for RP, otherwise chaining DMA
		if ( source.exists() )
		{
			LineNumberReader in = null;


			in = new LineNumberReader(new FileReader(source));
			FileWriter out = new FileWriter(dest, false);
			String str = null;

			try
			{
				String input_ext = source.getAbsoluteFile().toString().substring(
					source.getAbsoluteFile().toString().length()-3);
				// Only the first placeholder that matches, in this order, is replaced on a line.
				while ((str = in.readLine()) != null)
				{
					if (getModifiedLine( str, "altpcietb_top_x4_pipen1b" ))
					{
							if(SimpleDMA==1){
								out.write(str.replaceAll("altpcietb_top_x4_pipen1b",FLOW_MANAGER().getNetlistTop()+"_testbench")+"\n");
							}
							//RP Simple DMA - Testbench name shouldn't have the "simple_dma"
							else if (SimpleDMA==2) {
								out.write(str.replaceAll("altpcietb_top_x4_pipen1b",FLOW_MANAGER().getNetlistTop()+"_rp_testbench")+"\n");
							}
							//Chaining DMA
							else {
								out.write(str.replaceAll("altpcietb_top_x4_pipen1b",FLOW_MANAGER().getNetlistTop()+"_chaining_testbench")+"\n");
							}
					}
					else if (getModifiedLine( str, "PCIE_JAVA_STR_RPL_TOP" ))
					{
						out.write(str.replaceAll("PCIE_JAVA_STR_RPL_TOP", FLOW_MANAGER().getNetlistTop())+"\n");
					}
					else if (getModifiedLine( str, "PCIE_BUILD_PATH_TO_QUARTUS_ROOTDIR" ))
					{
						File quartusRootDir = new File( OBJBASE().getFlowManager().getQuartusRootDir() );
						if ( quartusRootDir != null && quartusRootDir.exists())
						{
							String sQuartusRootDirPath= quartusRootDir.getAbsolutePath();
							// This regex matches a single backslash. Converting the path to
							// forward slashes keeps backslashes out of the replaceAll replacement,
							// where they would act as escapes.
							String sRegEx = "\\\\";
							String sReplacement = "/";
							sQuartusRootDirPath = sQuartusRootDirPath.replaceAll(sRegEx, sReplacement);
							out.write(str.replaceAll("PCIE_BUILD_PATH_TO_QUARTUS_ROOTDIR", sQuartusRootDirPath)+"\n");
						}
						else
							out.write(str+"\n");
					}
					// 'Stratix V GX' and 'Stratix V GX CVP' enable the ncrypt model
					else if (getModifiedLine( str, "PCIE_USE_NCRYPT_MODEL_VALUE" ))
					{
						if (("Stratix V GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) || ("Stratix V GX CVP".equals(MODEL().getPrivate("p_pcie_phy").getValue())) )
							out.write(str.replaceAll("PCIE_USE_NCRYPT_MODEL_VALUE", "1"+"\n"));
						else
							out.write(str.replaceAll("PCIE_USE_NCRYPT_MODEL_VALUE", "0"+"\n"));
					}
					else
						out.write(str+"\n");

					// The writer is not closed until after the copy back, so flushing each line
					// makes sure dest is complete before it is read.
					out.flush();
				}

				// Source ends up with the replaced text, and dest keeps a copy of it.
				copy (dest, source);
				in.close();
				out.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	private boolean getModifiedLine (String line, String pattern)
	{
		boolean returnvalue = false;
		Pattern regexp = Pattern.compile(pattern);

		Matcher matcher = regexp.matcher("");

		try
		{
			matcher.reset(line);

			// find matches the pattern anywhere in the line, not only the whole line.
			if (matcher.find())
			returnvalue = true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return returnvalue;
	}


	/* Utility methods for copying files and doing permissions */
    private void copy(File source, File dest) throws IOException {
        // A missing source leaves dest untouched. An existing dest is overwritten.
        if ( source.exists() )
        {
			InputStream in = new FileInputStream(source);
			OutputStream out = new FileOutputStream(dest);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
        }
    }

    private void setFilePermission(File files) {

        String path = null;
        String os = System.getProperty("os.name").toLowerCase();
        String sFile = files.getPath();

        if ((os.startsWith("windows"))) {
            // do nothing
        } else {
            // Only an os.name of exactly "linux" or "sunos" gets chmod. Other non-Windows systems
            // get nothing.
            if (os.equals("linux") || os.equals("sunos")) {
                try {
                    // The chmod process is started but never waited on.
                    Runtime.getRuntime().exec(new String[] { "chmod", "777", sFile });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private void PerformBackup(File driverfile, File driverarchvedir, String szHDLType)
    {
    	int highest_backup_num = 0;
    	String sVersion = "0";
    	if  ( !driverarchvedir.exists() )
    	{
    		driverarchvedir.mkdir();
    		sVersion = "1";
    	}
    	else
    	{
    		String [] altpcietb_bfm_driver_files = driverarchvedir.list();
			for  (int i = 0; i < altpcietb_bfm_driver_files.length; i++)
			{
				if (szHDLType.equalsIgnoreCase("VHDL"))
				{
					if (		(altpcietb_bfm_driver_files[i].length() > 24)
							&&
							(altpcietb_bfm_driver_files[i].substring(0, 24).equalsIgnoreCase("altpcietb_bfm_driver.vhd"))
					   )
					{
						sVersion =  altpcietb_bfm_driver_files[i].substring(25);
					}
				}
				else
				{
					// This prefix also matches ".vhd" backups. Their suffix then starts with "d"
					// and fails to parse, so they are skipped.
					if (		(altpcietb_bfm_driver_files[i].length() > 22)
							&&
							(altpcietb_bfm_driver_files[i].substring(0, 22).equalsIgnoreCase("altpcietb_bfm_driver.v"))
					   )
					{
						sVersion =  altpcietb_bfm_driver_files[i].substring(23);
					}
				}

				try
				{
					if  ( highest_backup_num == 0 )
					{
						highest_backup_num = Integer.parseInt(sVersion);
					}
					else
					{
						highest_backup_num= ( Integer.parseInt(sVersion) > highest_backup_num )?Integer.parseInt(sVersion):highest_backup_num;
					}
				}
				catch ( NumberFormatException ne)
				{
					// a suffix that is not a number is skipped
				}
			}
    	}
		// The new backup is numbered one past the highest found. For example, .v.2 and .v.5 give
		// .v.6, and a new or empty archive gives .1.
		File driverfileFinal = new File( driverarchvedir,
						(szHDLType.equals("VHDL") ? "altpcietb_bfm_driver.vhd" : "altpcietb_bfm_driver.v") +"." + Integer.toString(highest_backup_num+1) );
		try
		{
			copy(driverfile, driverfileFinal);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

    }

	/**
	 * Drains a process stream to standard output with a type prefix, so the child process does not
	 * stall on a full pipe.
	 */
	class StreamGobbler extends Thread {

		InputStream is;
		String type;

		StreamGobbler(InputStream is, String type) {
			this.is = is;
			this.type = type;
		}

		@Override
		public void run() {
			try {
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String line = null;
				while ((line = br.readLine()) != null)
					System.out.println(type + ">" + line);

			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}
}
