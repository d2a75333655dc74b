/*
 * Runs a hardware synthesis flow. It first loads an engine whose factory and card-provider classes
 * come either from the current class path or from a cusp-engine.jar beside the jar holding this
 * class. runFlow builds a module from a source file and sets its device family. It then generates
 * HDL for that module and for each child instance that the generate callbacks queue, writes
 * Quartus and simulator scripts, and can print fileset lines. writeExamples uses the same engine
 * to run every displayed fileset and then writes the callbacks' output streams. Both entry points
 * call loadCuspEngine first, because engine stays null until a load succeeds.
 */
package com.torrazo.etc.cusp.app;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets;
import com.torrazo.entityinterfaces.moduleext.ISetDeviceFamily;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardFactory;
import com.torrazo.librarianinterfaces.ICatalogCardProvider;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CuspFlow {
	/**
	 * Set once when the class is initialised and used only to choose how many characters to strip
	 * from the jar URL; the OS name must begin with "windows " including the space, as in "Windows
	 * 10".
	 */
	static boolean isWin32; 
	static {
		// Obtain information about current OS
		String os = System.getProperty("os.name").toLowerCase();
		isWin32 = os.startsWith("windows ");
	}

	/**
	 * Versions act as keys for the class loader cache; each one carries a short path string ending
	 * in a slash.
	 */
	public enum Version {
		VERSION_6_1("61/"),
		VERSION_7_1("71/"),
		VERSION_7_2("72/"),
		VERSION_8_0("80/") ,
		VERSION_8_1("81/"),
		VERSION_9_0("90/"),
		VERSION_9_1("91/"),
		VERSION_10_0("10/"),
		VERSION_10_1("101/"),
		VERSION_11_0("11/"),
		VERSION_11_1("111/"),
		VERSION_12_0("12/"),
		VERSION_12_1("121/"),
		VERSION_13_0("13/"),
		VERSION_13_1("131/");
		
		final String path;
		Version(String path) {
			this.path = path;
		}
	}

	private Version version;
	/**
	 * Static, so every CuspFlow with the same Version reuses one URLClassLoader instead of opening
	 * the engine jar again.
	 */
	static Map<Version, ClassLoader> loaderMap = new EnumMap<Version, ClassLoader>(Version.class);
	private FlowLogger logger;
	/**
	 * Null until loadCuspEngine succeeds; both public entry points stop with an error message
	 * while it is null.
	 */
	private CuspEngine engine;
	
	public CuspFlow(final Version version) {
		// A null version falls back to 8.1, which picks the loader cache entry used below.
		this.version = version!=null ? version : Version.VERSION_8_1;
		// Send all logger output to System.out
		logger = new FlowLogger(System.out);
	}
	
	public void runFlow(final File sourceFile, final File workingDir, final String entityName, final Map<String, String> generics, final String familyName, final String outputName, final boolean writeFileset) {
		
		loadCuspEngine();
		if (engine == null) {
			System.err.println("Unable to load CusP synthesis engine");
			return;
		}
		final IModule module = engine.makeModule(sourceFile, entityName, generics);
		if (module == null)
			return;
		
		// Choose a device family
		final DeviceFamily family = DeviceFamily.getFamilyByName(familyName);
		if (family == null) {
			System.err.println("Unknown family '" + familyName + "' specified.");
			return;
		}
		
		final ISetDeviceFamily sdf = module.getExtension(ISetDeviceFamily.class);
		sdf.setDeviceFamily(family);

		final String moduleName = module.getElementClass().getName();
		// With workingDir "w" and module "Foo", HDL goes to w/report/Foo/hdl and scripts later go
		// to w/report/Foo/dump.
		final File reportDir = new File(workingDir, "report" + File.separator + moduleName);
		final File outputDir = new File(reportDir, "hdl");
		outputDir.mkdirs();
		// Create a set of callbacks
		GenerateCallbacks callbacks = new GenerateCallbacks(moduleName, outputDir, reportDir, false);

		// Create the HDL output for the module (assume there is one)
		IModuleGenerateFileSets.IFileSet hdlSet = findHdlSet(module);
		// Check to see if the user supplied an outputname to use for the toplevel
		String o_name = outputName;
		if(outputName==null) { o_name = module.getElementClass().getName(); }
		hdlSet.generate(o_name, logger, callbacks);
		
		// Check for any required children and generate RTL for them too
		final Set<InstanceToDo> done = new HashSet<InstanceToDo>();
		// The top module is marked done first, so a queued entry equal to it under InstanceToDo's
		// equals is skipped rather than generated again.
		done.add(new InstanceToDo(module));
		InstanceToDo itd;
		// Generating a child can queue further children on the callbacks, so the loop drains the
		// queue until getNextChildToDo returns null.
		while ((itd = callbacks.getNextChildToDo()) != null) {
			if (done.contains(itd))
				continue;
			
			// Recorded as done before the '@' check, so a repeated '@' entry is also skipped at
			// the first test.
			done.add(itd);

			// Skip entities whose name starts with '@'
			if (itd.getEntityName().startsWith("@"))
				continue;

			final IModule child = engine.makeChildModule(itd.getEntityName(), itd.getParameters());
			child.setName(itd.getInstanceName());

			// Set the family to our target
			final ISetDeviceFamily csdf = child.getExtension(ISetDeviceFamily.class);
			csdf.setDeviceFamily(family);
			
			final IModuleGenerateFileSets.IFileSet childHdlSet = findHdlSet(child);
			// Announcing the child to the callbacks yields the module name under which the child's
			// VHDL is written.
			final String childOutputName = callbacks.triggerChildInstantiation(child, FileType.VHDL).getChildModuleName();
			childHdlSet.generate(childOutputName, logger, callbacks);
		}

		// Write out makefiles and Quartus Settings
		//Initialize script writer
		final File quartusRootdir = new File(System.getenv("QUARTUS_ROOTDIR"));
		// Scripts are built from the Quartus root named by the QUARTUS_ROOTDIR environment
		// variable, with its cusp/include directory as the include path.
		ScriptWriter sw = new ScriptWriter(quartusRootdir, new File(quartusRootdir, "cusp/include"));
		// write out scripts
		final File dumpDir = new File(reportDir,"dump");
		// "../hdl" is relative to the dump directory, so it resolves to the sibling hdl directory
		// that was filled above.
		sw.writeQuartusAndMsim(dumpDir, "../hdl", callbacks, o_name, "System", sourceFile, familyName);

		if (writeFileset) {
			// Print one fileset entry per created file
			for (Map.Entry<File, FileType> m : callbacks.getCreatedFiles().entrySet()) {
				// For a file /w/report/Foo/hdl/Foo.vhd whose type string starts with VHDL, this
				// prints "add_fileset_file Foo.vhd VHDL PATH /w/report/Foo/hdl/Foo.vhd"; Windows
				// backslashes become forward slashes.
				System.out.println("add_fileset_file "
				+ m.getKey().getName()
				+ " "
				+ getFilesetType( m.getValue().toString() )
				+ " PATH "
				+ m.getKey().toString().replace("\\","/")
				);
			}
		}
	}

	/**
	 * Uses the module's own class name as the top-level output name and prints no fileset lines.
	 */
	public void runFlow(final File sourceFile, final File workingDir, final String entityName, final Map<String, String> generics, final String familyName) {
		runFlow(sourceFile, workingDir, entityName, generics, familyName, null, false);
	}

	/**
	 * Maps a file type string by prefix, so a string like "VERILOG_SV" gives VERILOG; any string
	 * without a VHDL, VERILOG or HEX prefix gives OTHER.
	 */
	private String getFilesetType(String value) {
		if(value.matches("^VHDL.*")) {
			return "VHDL";
		}
		else if(value.matches("^VERILOG.*")) {
			return "VERILOG";
		}
		else if(value.matches("^HEX.*")) {
			return "HEX";
		}
		else {
			return "OTHER";
		}
	}
	/**
	 * Returns the first set with a SYNTH_VHDL purpose at once. Otherwise it returns the last set
	 * seen with SYNTH_VERILOG, because later matches overwrite verilogSet. It returns null when
	 * the extension, the list or both purposes are missing.
	 */
	private static IModuleGenerateFileSets.IFileSet findHdlSet(final IModule child) {
		if (!child.hasExtension(IModuleGenerateFileSets.class))
			return null;
		final IModuleGenerateFileSets gensets = child.getExtension(IModuleGenerateFileSets.class);
		final List<IModuleGenerateFileSets.IFileSet> sets = gensets.getAvailableFilesets();
		if (sets == null)
			return null;

		// Prefer a VHDL synthesis set, fall back to a Verilog one
		IModuleGenerateFileSets.IFileSet verilogSet = null;
		for (IModuleGenerateFileSets.IFileSet set : sets) {
			Collection<IModuleGenerateFileSets.EFilesetPurpose> purposes = set.getPurpose();
			if (purposes == null)
				continue;
			
			for (IModuleGenerateFileSets.EFilesetPurpose purpose : purposes) {
				if (purpose == IModuleGenerateFileSets.EFilesetPurpose.SYNTH_VHDL)
					return set;
				if (purpose == IModuleGenerateFileSets.EFilesetPurpose.SYNTH_VERILOG)
					verilogSet = set;
			}
		}

		return verilogSet;
	}
	
	/**
	 * Generates every fileset that has a display name, not only HDL. The callbacks get the entity
	 * name as given, the working directory and no report directory, and force is passed straight
	 * to writeOutputStreams.
	 */
	public void writeExamples(final File sourceFile, final File workingDir, final String entityName, final Map<String, String> generics, final boolean force) {
		
		loadCuspEngine();
		if (engine == null) {
			System.err.println("Unable to load CusP synthesis engine");
			return;
		}
		final IModule module = engine.makeModule(sourceFile, entityName, generics);
		if (module == null)
			return;

		final String moduleName = module.getElementClass().getName();
		// Create a set of callbacks
		final GenerateCallbacks callbacks = new GenerateCallbacks(entityName, workingDir, null, true);

		final IModuleGenerateFileSets gensets = module.getExtension(IModuleGenerateFileSets.class);
		final List<IModuleGenerateFileSets.IFileSet> filesets = gensets.getAvailableFilesets();
		for (IModuleGenerateFileSets.IFileSet fileset : filesets) {
			if (fileset.getDisplayName() != null) {
				System.out.println("Generating " + fileset.getDisplayName());
				fileset.generate(moduleName, logger, callbacks);
			}
		}

		callbacks.writeOutputStreams(force);
	}
	
	/**
	 * Tries its own class loader first. On failure it uses the cached loader for this version or
	 * builds one from bin/cusp-engine.jar in the directory holding bin/cusp.jar. Each failure path
	 * returns quietly and leaves engine unchanged.
	 */
	private void loadCuspEngine() {
		final ClassLoader thisClassLoader = CuspFlow.class.getClassLoader();
		Class<?> factoryClazz, providerClazz;
		try {
			// See if the class loads directly. If not, it will fail with ClassNotFoundException
			factoryClazz = thisClassLoader.loadClass("com.torrazo.etc.cusp.entity.CuspFactory");
			providerClazz = thisClassLoader.loadClass("com.torrazo.etc.cusp.entity.CuspCardProvider");
		} catch (ClassNotFoundException e) {
			ClassLoader loader = loaderMap.get(version);
			if (loader == null) {
				// Class not found directly. See if it is in quartus
				final URL url = thisClassLoader.getResource(CuspFlow.class.getName().replace('.', '/') + ".class");
				final String urlName = URLDecoder.decode(url.toString().replace("+", "%2B"), StandardCharsets.UTF_8);

				int index = urlName.indexOf("/bin/cusp.jar!/");
				// Only a file-based jar URL that contains "/bin/cusp.jar!/" after its start can
				// locate the engine jar.
				if (!urlName.startsWith("jar:file:/") || index <= 0)
					return;
				// Strip the "jar:file:" prefix; on Windows also drop the slash before the drive letter
				int startIndex = (isWin32 ? 10 : 9);
				// For "jar:file:/opt/q/bin/cusp.jar!/..." the substring from 9 is "/opt/q"; for
				// "jar:file:/C:/q/bin/cusp.jar!/..." on Windows, starting at 10 gives "C:/q".
				final String cuspDirName = urlName.substring(startIndex, index);
				final File cuspEngine = new File(cuspDirName, "bin/cusp-engine.jar");
				if (!cuspEngine.isFile()) {
					System.err.println("File not found: " + cuspEngine.toString());
					return;
				}

				try {
					// The parent is this class's loader, so engine classes resolve the catalog
					// interfaces to the same types, which lets the casts below succeed.
					loader = new URLClassLoader(new URL[] {cuspEngine.toURL()}, thisClassLoader);
				} catch (MalformedURLException e1) {
					return;
				}
				// Cached only after the loader was created, so a failed attempt is retried on the
				// next call.
				loaderMap.put(version, loader);
			}
			try {
				factoryClazz = loader.loadClass("com.torrazo.etc.cusp.entity.CuspFactory");
				providerClazz = loader.loadClass("com.torrazo.etc.cusp.entity.CuspCardProvider");
			} catch (ClassNotFoundException e1) {
				return;
			}
		}
		
		try {
			// newInstance needs an accessible no-argument constructor; instantiation errors are
			// swallowed and leave engine as it was.
			final ICatalogCardFactory factory = (ICatalogCardFactory) factoryClazz.newInstance();
			final ICatalogCardProvider provider = (ICatalogCardProvider) providerClazz.newInstance();
			engine = new CuspEngine(factory, provider);
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		}

	}
	
	/**
	 * An inner class, so the analysis calls share the enclosing flow's logger; cards is filled
	 * lazily on the first child request.
	 */
	class CuspEngine {
		private ICatalogCardFactory factory;
		private ICatalogCardProvider provider;
		private Map<String, ICatalogCard> cards = null;

		public CuspEngine(final ICatalogCardFactory factory, final ICatalogCardProvider provider) {
			this.factory = factory;
			this.provider = provider;
		}

		private IModule makeModule(final File sourceFile, String entityName, final Map<String, String> generics) {
			final File sourceFile1 = sourceFile.getAbsoluteFile();
			// Only cards that are element classes of modules are kept, and entityName is matched
			// ignoring case, so "fir" selects a card named "FIR"; a null name keeps every module
			// card.
			final Collection<ICatalogCard> cards = factory.analyseFile(sourceFile1, logger);
			final Collection<ICatalogCard> cuspCards = new ArrayList<ICatalogCard>(cards.size());
			for (ICatalogCard card : cards) {
				if (card.getType() == IElementClass.class && card.getSubtype() == IModule.class) {
					if (entityName == null || card.getName().equalsIgnoreCase(entityName))
						cuspCards.add(card);
				}
			}
			
			// Check that we only have one matching card
			if (cuspCards.size() != 1) {
				// Exactly one card must remain; zero or several print the reason and yield null,
				// and runFlow then stops.
				if (cuspCards.size() > 1) {
					System.err.println("More than one SC_MODULE is available.");
					System.err.println("Please use the -e option to choose the one you want to synthesise.");
					System.err.println("SC_MODULES found are:");
					for (ICatalogCard card : cuspCards) {
						System.err.println("  " + card.getName());
					}
				} else {
					if (entityName == null) 
						System.err.println("No suitable SC_MODULES found to synthesise");
					else 
						System.err.println("SC_MODULE(" + entityName + ") is not available");
				}
				return null;
		    }
			
			final ICatalogCard firstCard = cuspCards.iterator().next();
			@SuppressWarnings("unchecked")
			final IElementClass<IModule> ec = (IElementClass<IModule>) firstCard.getObject(IElementClass.class);
			if (ec == null) {
				return null;
			}
			entityName = ec.getName();
			final IModule module = ec.newInstance();
			
			// Set parameters
			if (!generics.isEmpty()) {
				// Make sure that we have the correct case
				final Map<String, String> paramNameMap = new HashMap<String, String>();
				for (IParameterStatics param : ec.getParameterStatics()) 
					paramNameMap.put(param.getName().toUpperCase(), param.getName());

				for (Map.Entry<String, String> entry : generics.entrySet()) 
					module.setValueString(paramNameMap.get(entry.getKey().toUpperCase()), entry.getValue());
			}

			return module;
		}

		public IModule makeChildModule(final String entityName, final Map<String, String> parameters) {
			// The provider is asked only once; each card it adds is stored under its exact name,
			// and a later card with the same name replaces an earlier one.
			if (cards == null) {
				cards = new HashMap<String, ICatalogCard>();
				provider.initialise(new ICatalogCardProvider.Adder() {
					public void add(ICatalogCard card, String cookie) {
						cards.put(card.getName(), card);
					}
				});
			}
			// Unlike makeModule, this lookup is case-sensitive, and the parameters are set under
			// the names they are given, with no case mapping.
			final ICatalogCard card = cards.get(entityName);
			@SuppressWarnings("unchecked")
			final IElementClass<IModule> ec = (IElementClass<IModule>) card.getObject(IElementClass.class);
			final IModule child = ec.newInstance();

			for (Map.Entry<String, String> entry : parameters.entrySet()) 
				child.setValueString(entry.getKey(), entry.getValue());
				
			return child;
		}
	}
}
