/*
 * Wraps a classic HDL generator so it can offer three filesets: Verilog synthesis, Verilog
 * simulation and VHDL simulation. getAvailableFilesets builds one FileSet per purpose and copies
 * the outer settings at that moment, so the setters must run before it. Each FileSet's generate
 * runs the shared generator into a fresh temp directory, with the language and simulation output
 * chosen from its purpose. It then streams the selected files from that directory, and from an
 * optional library subdirectory, to the callbacks. The temp directory is deleted afterwards, and
 * the two extension maps classify and filter the files.
 */
package com.torrazo.megacore.tse.serializer;

import altera.ipbu.triple_speed_ethernet.utils.PhyIpUtils;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.megacore.tse.model.EthernetParameters;
import com.torrazo.sopcmodel.extensions.IModuleGenerateFromIPTB2;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.AltTempDir;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TseIPTBFilesetsGenerator implements IModuleGenerateFileSets{
	/**
	 * One generator instance is shared by every FileSet made here, so each generate call
	 * reconfigures the same object.
	 */
	private IModuleGenerateFromIPTB2 classicGenerator;
	private String libraryDirName = null;
	/**
	 * Stays true unless changed; while true, simulation filesets keep only .vo/.vho models and
	 * drop plain .v/.vhd/.mif files.
	 */
	private boolean onlySimgenModels = true;
	private EthernetParameters parameters = null;
	public static TseIPTBFilesetsGenerator create(IModuleGenerateFromIPTB2 classicGenerator) {
		TseIPTBFilesetsGenerator g = new TseIPTBFilesetsGenerator();
		g.classicGenerator = classicGenerator;
		return g;
	}

	private TseIPTBFilesetsGenerator() {
	}
	
	public void setLibraryDirectoryName(String libraryDirName) {
		this.libraryDirName = libraryDirName;
	}

	public void setOnlySimgenModels(boolean useOnlySimgenModels) {
		this.onlySimgenModels  = useOnlySimgenModels;
	}
	
	public void setParameter(EthernetParameters parameter) {
		this.parameters = parameter;
	}
	

	/**
	 * Returns new FileSet objects on every call, in the order synthesis Verilog, simulation
	 * Verilog, simulation VHDL; setters called afterwards do not reach sets already returned.
	 */
	public List<IFileSet> getAvailableFilesets() {
		FileSet vsynthFs = makeFileSet(EFilesetPurpose.SYNTH_VERILOG);
		FileSet vSimFs = makeFileSet(EFilesetPurpose.SIM_VERILOG);
		FileSet vhdlSimFs = makeFileSet(EFilesetPurpose.SIM_VHDL);
		
		List<IFileSet> filesets = new ArrayList<IFileSet>();
		filesets.add(vsynthFs);
		filesets.add(vSimFs);
		filesets.add(vhdlSimFs);
		return filesets;
	}

	private FileSet makeFileSet(EFilesetPurpose purpose) {
		return new FileSet(classicGenerator, purpose, libraryDirName, onlySimgenModels, parameters);
	}
	
	private static class FileSet implements IFileSet {
		private IModuleGenerateFromIPTB2 classicGenerator;
		private EFilesetPurpose purpose = EFilesetPurpose.SYNTH_VERILOG;
		private String libDirName;
		private boolean onlySimgenModels;
		private EthernetParameters parameters;
		public FileSet(IModuleGenerateFromIPTB2 classicGenerator, EFilesetPurpose purpose, String libraryDirectoryName, boolean onlySimgenModels, EthernetParameters parameters) {
			this.classicGenerator = classicGenerator;
			this.purpose = purpose;
			this.libDirName = libraryDirectoryName;
			this.onlySimgenModels  = onlySimgenModels;
			this.parameters = parameters;
		}

		/**
		 * Points at the temp directory of the latest generate call; that directory no longer
		 * exists once generate returns.
		 */
		String outputDirPath;
		public void generate(String outputName, IMessageLogger logger, IGenerateCallbacks callbacks) {
			AltTempDir tempDir = new AltTempDir("iptb_gen");
			File outputDir = tempDir.getCleanDir();
			outputDirPath = AltFile.getAbsolutePath(outputDir);
			classicGenerator.setDestinationPaths(outputDir, outputDir);
			// Set to Verilog on each run because the shared generator could still hold VHDL from
			// an earlier SIM_VHDL run.
			classicGenerator.setGenerationLanguage(IModuleGenerateHDL.HDLLanguage.VERILOG);
			if (purpose == EFilesetPurpose.SIM_VHDL) {
				classicGenerator.setGenerationLanguage(IModuleGenerateHDL.HDLLanguage.VHDL);
			}
			maybeEnableSimModel();
			// The finally block deletes the temp directory even if generation throws, so every
			// file must be streamed before this method returns.
			try {
			classicGenerator.generateHDL(outputName, logger, null);
			// The PhyIP path sends a different set: for simulation, the files listed in
			// phyip_sim.spd, plus both filtered directories only when a library name is set; for
			// synthesis, the filtered top directory plus the unfiltered library directory.
			if (PhyIpUtils.ifUsePhyIp(parameters)) {
				if (purpose == EFilesetPurpose.SIM_VHDL || purpose == EFilesetPurpose.SIM_VERILOG) {
		            // Send PhyIP simulation HDL files
					sendPhyIpSimulationFileset(outputDirPath, callbacks);
					// Send the output directory and the library directory if one is set
					if (AltString.isNotBlank(libDirName)) {
						// The library directory is resolved relative to the generated output
						// directory.
						String libPath = AltFile.getAbsolutePath(outputDirPath, libDirName);
						sendOutputDir(outputDirPath,callbacks);
						sendOutputDir(libPath,callbacks);
					}
				}
				if (purpose == EFilesetPurpose.SYNTH_VHDL || purpose == EFilesetPurpose.SYNTH_VERILOG ) {
					sendOutputDir(outputDirPath,callbacks);
					
					if (AltString.isNotBlank(libDirName)) {
						String libPath = AltFile.getAbsolutePath(outputDirPath, libDirName);
						// Unlike sendOutputDir, this skips isWantedFile, so every regular file in
						// the library directory is sent; a .txt file, for example, goes out typed
						// OTHER.
						sendEntireOutputDir(libPath,callbacks);
					}
				}
			} 
			else {
				// Without PhyIP, both the top directory and any library directory go through the
				// same filtering.
				sendOutputDir(outputDirPath,callbacks);
				
				if (AltString.isNotBlank(libDirName)) {
					String libPath = AltFile.getAbsolutePath(outputDirPath, libDirName);
					sendOutputDir(libPath,callbacks);
				}
			}
			} finally {
				tempDir.delete();
			}
		}
		
		/**
		 * Only the two simulation purposes turn simulation output on; a synthesis purpose leaves
		 * the generator's setting untouched.
		 */
		private void maybeEnableSimModel() {
			if (this.purpose == EFilesetPurpose.SIM_VERILOG) {
				classicGenerator.setSimulationOutput(true, IModuleGenerateHDL.HDLLanguage.VERILOG);
			} else if (this.purpose == EFilesetPurpose.SIM_VHDL) {
				classicGenerator.setSimulationOutput(true, IModuleGenerateHDL.HDLLanguage.VHDL);
			}
		}
		
		/**
		 * Lists one directory level only; subdirectories fail isExistingFile and are skipped
		 * rather than searched. Files are sent under their bare name, so top and library files
		 * share one namespace.
		 */
		private void sendOutputDir(String outputDirPath, IGenerateCallbacks callbacks) {
			String[] outputDirContents = AltFile.readDirectory(outputDirPath);
			if ((purpose == EFilesetPurpose.SIM_VERILOG) || (purpose == EFilesetPurpose.SIM_VHDL)) {
				outputDirContents = pruneSimgenDuplicates(outputDirContents);
			}
			
			for (String filePath : outputDirContents) {
				boolean isFile = AltFile.isExistingFile(filePath);
				if (isFile) {
					String fileName = AltFile.getName(filePath);
					if (isWantedFile(fileName)) {
						FileType fileType = guessFileType(fileName);
						try {
							// Reads the whole file into memory before opening the callback stream.
							byte[] b = AltFile.readFileBytes(filePath);
							OutputStream os = callbacks.getOutputStream(fileName, fileType, IGenerateCallbacks.FileCategory.FILESET);
							try {
								os.write(b);
							} finally {
								os.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}												
				}
			}
		}
		
		
		private void sendEntireOutputDir(String outputDirPath, IGenerateCallbacks callbacks) {
			String[] outputDirContents = AltFile.readDirectory(outputDirPath);
			if ((purpose == EFilesetPurpose.SIM_VERILOG) || (purpose == EFilesetPurpose.SIM_VHDL)) {
				outputDirContents = pruneSimgenDuplicates(outputDirContents);
			}
			
			for (String filePath : outputDirContents) {
				boolean isFile = AltFile.isExistingFile(filePath);
				if (isFile) {
					String fileName = AltFile.getName(filePath);
					FileType fileType = guessFileType(fileName);
					try {
						byte[] b = AltFile.readFileBytes(filePath);
						OutputStream os = callbacks.getOutputStream(fileName, fileType, IGenerateCallbacks.FileCategory.FILESET);
						try {
							os.write(b);
						} finally {
							os.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
			
		}
		
		
		private void sendPhyIpSimulationFileset(String outputDirPath, IGenerateCallbacks callbacks) {
			String simSpd = outputDirPath + "phyip_sim.spd";
			List<String> phyIpFiles;
			
			AltNode simSpdContent = AltNodeXML.xmlFromFileOrURL(simSpd);
			// Any purpose other than SIM_VERILOG takes the SIM_VHDL entry; this method is only
			// reached for the two simulation purposes.
			if (purpose == EFilesetPurpose.SIM_VERILOG) {
				phyIpFiles = PhyIpUtils.getPhyIpFiles(simSpdContent, "SIM_VERILOG");
			} else {				
				phyIpFiles = PhyIpUtils.getPhyIpFiles(simSpdContent, "SIM_VHDL");
			}
			for (String filePath : phyIpFiles) {
				filePath = outputDirPath + filePath;
				boolean isFile = AltFile.isExistingFile(filePath);
				// Entries listed in the .spd file but absent on disk are skipped silently.
				if (!isFile)
					continue;
				String fileName = AltFile.getName(filePath);
				FileType fileType = guessFileType(fileName);
				try {
					byte[] b = AltFile.readFileBytes(filePath);
					OutputStream os = callbacks.getOutputStream(fileName, fileType, IGenerateCallbacks.FileCategory.FILESET);
					try {
						os.write(b);
					} finally {
						os.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Keeps every .vo/.vho entry, then adds only entries whose base name matches none of them.
		 * Example: [foo.v, foo.vo, bar.v] becomes [foo.vo, bar.v], because foo.v shares the base
		 * name foo. Simgen entries always come first in the result.
		 */
		private String[] pruneSimgenDuplicates(String[] outputDirContents) {
			List<String> simgenFileBaseNames = new ArrayList<String>();
			List<String> prunedFilePaths = new ArrayList<String>();
			for (String filePath : outputDirContents) {
				String fileName = AltFile.getName(filePath);
				String extension = getExtension(fileName);

				// If file has simgen extension, save base name to a separate list
				if (simFileTypeMap.get(extension) != null) {
					String baseName = AltFile.getBaseName(filePath);
					simgenFileBaseNames.add(baseName);
					prunedFilePaths.add(filePath);
				}
			}
			
			// Simgen entries were already added in the first pass; their own base names are in the
			// list, so they are not added twice here.
			for (String filePath : outputDirContents) {
				String baseName = AltFile.getBaseName(filePath);
				if (!simgenFileBaseNames.contains(baseName)) {
					prunedFilePaths.add(filePath);
				}
			}
			return prunedFilePaths.toArray(new String[0]);
		}

		/**
		 * Black-box files ending _bb.v or _bb.vhd are rejected before any purpose check, for
		 * example top_bb.v.
		 */
		private boolean isWantedFile(String fileName) {
			if (fileName.endsWith("_bb.v") || fileName.endsWith("_bb.vhd"))
				return false;
			boolean mifFile = fileName.endsWith(".mif");

			// With onlySimgenModels true, only .vo passes here; with it false, .v and .mif files
			// pass as well.
			if (purpose == EFilesetPurpose.SIM_VERILOG) {
				return fileName.endsWith(".vo")
						|| (!onlySimgenModels && (fileName.endsWith(".v") || mifFile));
			}
			if (purpose == EFilesetPurpose.SIM_VHDL) {
				return fileName.endsWith(".vho")
						|| (!onlySimgenModels && (fileName.endsWith(".vhd") || mifFile));
			}

			// Synthesis purposes accept any extension in the synthesis map, including .tcl, but
			// reject simulation models such as .vo.
			String extension = getExtension(fileName);
			return synthFileTypeMap.containsKey(extension);
		}



		/**
		 * Empty display name for every purpose.
		 */
		public String getDisplayName() {
			return "";
		}

		/**
		 * Each FileSet serves exactly one purpose, returned as a single-element list.
		 */
		public Collection<EFilesetPurpose> getPurpose() {
			return Arrays.asList(purpose);
		}
	}
	
	/**
	 * Checks the synthesis map, then the simulation map, then falls back to OTHER. Matching is
	 * case-sensitive, so "top.V" gives OTHER.
	 */
	public static FileType guessFileType(String filename) {
		String extension = getExtension(filename);

		// Try synth_verilog/vhdl map first
		FileType f = synthFileTypeMap.get(extension);
		if (f == null) {
			// Try simgen map next
			f = simFileTypeMap.get(extension);
		}
		if (f == null) {
			// Completely unknown file type
			f = FileType.OTHER;
		}

		return f;
	}
	
	/**
	 * Takes the text from the last dot, dot included: "a.b.vhd" gives ".vhd" and "Makefile" gives
	 * "".
	 */
	private static String getExtension(String filename) {
		String extension;
		// Get file extension
		int extIndex = filename.lastIndexOf('.');
		if (extIndex == -1) {
			return "";
		} else {
			extension = filename.substring(extIndex);
		}
		return extension;
	}
	
	/**
	 * Keys carry the leading dot so they match getExtension output directly; .tcl is accepted but
	 * typed OTHER.
	 */
	private static final Map<String, FileType> synthFileTypeMap = new HashMap<String, FileType>();
	static {
		synthFileTypeMap.put(".v", FileType.VERILOG);
		synthFileTypeMap.put(".sv", FileType.SYSTEM_VERILOG);
		synthFileTypeMap.put(".vhd", FileType.VHDL);
		synthFileTypeMap.put(".mif", FileType.MIF);
		synthFileTypeMap.put(".hex", FileType.HEX);
		synthFileTypeMap.put(".ocp", FileType.OCP);
		synthFileTypeMap.put(".sdc", FileType.SDC);
		synthFileTypeMap.put(".tcl", FileType.OTHER);
	}
	/**
	 * Also used by pruneSimgenDuplicates to recognize the simgen model files that win over
	 * same-named sources.
	 */
	private static final Map<String, FileType> simFileTypeMap = new HashMap<String, FileType>();

	static {
		simFileTypeMap.put(".vo", FileType.VERILOG);
		simFileTypeMap.put(".vho", FileType.VHDL);
	}
	


}
