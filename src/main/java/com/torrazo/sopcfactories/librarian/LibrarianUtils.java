package com.torrazo.sopcfactories.librarian;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.qsys.blackboxmodule.model.BlackBoxModuleClass;
import com.torrazo.sopcdocument.variations.IEditableElementClassFactory;
import com.torrazo.sopcdocument.variations.LiveVariationElementClassFactory;
import com.torrazo.sopcfactories.BeanElementFactory;
import com.torrazo.sopcfactories.IPXactBlackBoxFactory;
import com.torrazo.sopcfactories.QsysFactory;
import com.torrazo.sopclibrary.conan.Analyzer;
import com.torrazo.sopclibrary.conan.Conan;
import com.torrazo.sopclibrary.conan.ConanUtilsMessages;
import com.torrazo.sopclibrary.conan.legacyjarfactory.JarFactory;
import com.torrazo.sopcmodel.components.ensemblehierarchy.EnsembleClass;
import com.torrazo.sopcmodel.components.tclmodule.LiveModuleClass;
import com.torrazo.sopcmodel.components.tclmodule.TclModuleFactory;
import com.torrazo.sopcmodel.ensemble.Ensemble;
import com.torrazo.sopcmodel.extensions.ICatalogCardFactory2;
import com.torrazo.sopcmodel.presets.PresetFactory;
import com.torrazo.sopcmodel.util.CatalogCard;
import com.torrazo.sopcmodel.util.MessageLogger;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.ui.quartus.Quartus2IniUtils;
import com.torrazo.utilities.AltArgs;
import com.torrazo.utilities.AltConsole;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.AltSystem;
import com.torrazo.version.AlteraVersion;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Librarian-specific utilities
 */
public class LibrarianUtils {

   private static final String ROOT_COMPONENTS_IPX = "root_components.ipx";
   public static final String LIBRARIAN_VERBOSE_CMD_LINE_SWITCH = "librarian-verbose";
   public static final String LIBRARIAN_PATH_CMD_LINE_SWITCH = "librarian-path";
   public static final String LIBRARIAN_FACTORY_PATH_CMD_LINE_SWITCH = "librarian-factory-path";
   public static final String LIBRARIAN_CACHE_DIRECTORY_CMD_LINE_SWITCH = "librarian-cache-directory";
   public static final String LIBRARIAN_IPX_FILE_CMD_LINE_SWITCH = "components-ipx";

   public static final String LIBRARIAN_PATH_DEFAULT_LINE_ARG = "$";
   public static final String LIBRARIAN_CACHE_ENVIRONMENT_VARIABLE = "IP_CACHEDIR";
   public static final String LIBRARIAN_DEFAULT_CACHE_LOCATION = ".altera.quartus/ip_cache/";

   /**
    * One or more '+' or ',' with optional spaces around them, e.g. "$ + /a,/b" gives "$", "/a",
    * "/b".
    */
   private static final String PATH_SPLITTER = " *[+,]+ *"; // the user can use the '+' or ',' characters
                                                            // to split multiple directories.
   static final String IP_IPX_PATH = "IP_IPX_PATH";
   static final String QUARTUS_ROOTDIR = "QUARTUS_ROOTDIR";
   static final String SOPC_KIT_NIOS2 = "SOPC_KIT_NIOS2";
   static final String SOPC_KIT_NIOS2TEST = "SOPC_KIT_NIOS2TEST";
   static final String SOPC_BUILDER_PATH = "SOPC_BUILDER_PATH";
   static final String IP_ROOTDIR = "IP_ROOTDIR";
   static final String IP_ROOTDIR2 = "MEGACORE_ROOT";
   static final String IPX_IP_GLOBALDIR = "IP_GLOBALDIR";
   static final String IPX_IP_USERDIR = "IP_USERDIR";
   public static final String IPX_IP_PROJECTDIR = "IP_PROJECTDIR";
   static final String IPUPGRADE_MASTER_FILE = "common/misc/outdated_ip.csv";
   static final String GLOBAL_ODIP_FOLDER = "common/misc/outdated_ip/";
   public static final String QUARTUS_FACTORIES_LOCATION = "common/librarian/factories/";
   public static final String QUARTUS_FACTORIES_PATTERN = QUARTUS_FACTORIES_LOCATION + "*.jar";

   /**
    * @return a list of all the environment variable names used by Conan, Qsys, etc.
    */
   public static List<String> getAllRelevantEnvironmentVariableNames() {
      List<String> result = new ArrayList<String>();
      result.add(QUARTUS_ROOTDIR);
      result.add(SOPC_KIT_NIOS2);
      result.add(SOPC_KIT_NIOS2TEST);
      result.add(SOPC_BUILDER_PATH);
      result.add(IP_ROOTDIR);
      result.add(IP_ROOTDIR2);
      return result;
   }


   /**
    * Adds the factory path that is used if the
    *    '$' factory is used
    */
   private static void addStandardFactoryPath(Conan conan, String quartusRootDir) {
      // Without QUARTUS_ROOTDIR no factory jars are scanned, but JarFactory is still registered
      // for ".jar" files.
      if (quartusRootDir != null) {
         quartusRootDir = AltFile.ensureTrailingSlash(quartusRootDir);
         String fPath = quartusRootDir+QUARTUS_FACTORIES_PATTERN;
         conan.addFactories(fPath, null);
      }
      conan.addFactory(new JarFactory(), null, new String[] {".jar"});
   }


   /**
    * Add the default set of factories that we will use for SOPC Builder components.
    * Isolate this from the main Librarian constructor because these can be omitted
    * by other applications (such as IPUpgrade) that do not require SOPC Builder-like components.
    * @param conan
    * @param logger
    */
   public static void addStandardSopcFactories(Conan conan, IMessageLogger logger) {
      // Suck in all factories we want.
      List<Class<? extends ICatalogCardFactory2>> standardSopcFactories =
         new ArrayList<Class<? extends ICatalogCardFactory2>>();
      standardSopcFactories.add(TclModuleFactory.class);
      standardSopcFactories.add(BeanElementFactory.class);
      standardSopcFactories.add(PresetFactory.class);
      standardSopcFactories.add(QsysFactory.class);
      standardSopcFactories.add(IPXactBlackBoxFactory.class);
      try {
         @SuppressWarnings("unchecked")
         Class<? extends ICatalogCardFactory2> embeddedFactoryClass = (Class<? extends ICatalogCardFactory2>) Class.forName("com.torrazo.embeddedsw.bsp.elements.tcl.EmbeddedSwTclDriverFactory");
         standardSopcFactories.add(embeddedFactoryClass);
      } catch (ClassNotFoundException ex) {
         // PORTABILITY - we want this module to work standalone
         // so just eat this if it isn't around.
      }
      for (Class<? extends ICatalogCardFactory2> factoryClass : standardSopcFactories) {
         String name = factoryClass.getSimpleName();
         // Matching is by simple name, so an earlier factory of the same name, e.g. one from a
         // factories jar, is replaced by a fresh instance of this class.
         Analyzer.FactoryInfo existingFactoryInfo = conan.getFactoryInfo(name);
         // Remove existing ones to force latest ones to go in.
         if (existingFactoryInfo != null) {
            conan.removeFactory(existingFactoryInfo.getFactory());
         }
         try {
            // Needs an accessible no-arg constructor. Any failure skips that factory without a
            // message, so a missing factory only shows up as missing components.
            ICatalogCardFactory2 factory = factoryClass.newInstance();
            conan.addFactory(factory);
         } catch (Exception ex) {
            // Just skip it, can occur for portability reasons
         }
      }
   }


   /**
    * Add the built-in element class interfaces which we have built-in support for
    * @param conan
    */
   private static void addBuiltinEditableElementClasses(Conan conan) {
      // Registers a catalog card for the live-variation editable element class factory, typed as
      // IEditableElementClassFactory with the factory's instance type as subtype.
      CatalogCard card = CatalogCard.create();
      IEditableElementClassFactory elementClassFactory =
         LiveVariationElementClassFactory.create();
      card.setName(elementClassFactory.getName());
      card.setType(IEditableElementClassFactory.class);
      card.setSubtype(elementClassFactory.getInstanceType());
      conan.addCatalogCard(card);
   }

   /**
    * Add an empty black box element class.
    * @param conan
    */
   private static void addEmptyBlackBoxElementClass(Conan conan) {
      CatalogCard bbCard = BlackBoxModuleClass.getCatalogCard(conan);
      conan.addCatalogCard(bbCard);
   }
   
   /**
    * Controls what addStandardFactoryPath90 does with each loaded factory. DISCOVER_FILES searches
    * for files itself, ANALYZE_ONLY only handles files it is given, UNAPPROVED is removed silently
    * and SURPRISE is removed with a warning.
    */
   private static enum EFactoryApproval {
      DISCOVER_FILES,
      ANALYZE_ONLY,
      UNAPPROVED,
      SURPRISE
   }

   /**
    * Add the standard factory search path. The '$' wildcard means "factories from the
    *   $QUARTUS_ROOTDIR installation, and really only *those* factories we specify."
    *   Any other factory found is rejected with a warning.
    * @param conan  our document cataloger
    * @param logger error logger for reporting problems
    */
   public static void addStandardFactoryPath90(Conan conan, IMessageLogger logger) {
      String quartusRootdir = AltSystem.getenv(QUARTUS_ROOTDIR);
      // The discoverable setting controls whether a factory searches for files itself
      //   or only analyzes files it is handed.
      Map<String, EFactoryApproval> approvals = new HashMap<String, EFactoryApproval>();
      // Keys are simple class names, matched against FactoryInfo.getSimpleName(), so the package
      // is ignored.
      approvals.put("TclModuleFactory", EFactoryApproval.DISCOVER_FILES); // requires search path
      approvals.put("QsysFactory", EFactoryApproval.DISCOVER_FILES); // requires search path
      approvals.put("BeanElementFactory", EFactoryApproval.ANALYZE_ONLY); // short cut adder
      approvals.put("CuspFactory", EFactoryApproval.ANALYZE_ONLY); // short cut adder
      approvals.put("DSPBuilderFactory", EFactoryApproval.ANALYZE_ONLY); // short cut adder
      approvals.put("ImportFactory", EFactoryApproval.ANALYZE_ONLY); // short cut adder
      approvals.put("JarFactory", EFactoryApproval.ANALYZE_ONLY); // short cut adder
      approvals.put("PresetFactory", EFactoryApproval.DISCOVER_FILES); // requires search path
      approvals.put("IPXactBlackBoxFactory", EFactoryApproval.DISCOVER_FILES); // requires search path
      approvals.put("EmbeddedSwTclDriverFactory", EFactoryApproval.DISCOVER_FILES); // requires search path
      
      // Factories from the Quartus jar directory are loaded first so that addStandardSopcFactories
      // can replace any with the same simple name. The approval loop then runs over all of them,
      // including ones the jar scan brought in.
      addStandardFactoryPath(conan, quartusRootdir);
      addStandardSopcFactories(conan, logger);

      List<Analyzer.FactoryInfo> fis = conan.getFactoryInfos();
      for (Analyzer.FactoryInfo fi : fis) {
         String name = fi.getSimpleName();
         EFactoryApproval approval = approvals.get(name);
         
         // Any factory whose simple name is not a key above counts as SURPRISE, so it is rejected
         // with a warning. A new standard factory must be added to this map or it will be dropped.
         if (approval == null) {
            approval = EFactoryApproval.SURPRISE;
         }
         
         // SURPRISE deliberately has no break: an unlisted factory is warned about and then
         // removed by the UNAPPROVED case below.
         switch (approval) {
         case SURPRISE:
            MessageUtils.warningF(logger, conan, 
                  EMessageID.Other,
                  ConanUtilsMessages.FACTORY_REJECTED,
                  new Object[]{        
                     name
                  });
            // note how we also fall through to the next case
         
         case UNAPPROVED:
            conan.removeFactory(fi.getFactory());
            break;
            
         case ANALYZE_ONLY:
            fi.setDiscoverable(false);
            break;
            
         case DISCOVER_FILES:
            fi.setDiscoverable(true);
            break;
         }
      }
   }


   /**
    * Create a new instance of the document cataloger, recognizing command line arguments
    * to configure it in certain ways.
    * @param logger where to send problems and errors (not null)
    * @param projectDirectory where the primary project is located (or null)
    * @param args command-line arguments for controlling Conan (such as the search path)
    * @return a new document cataloger
    */
   public static Conan createLibrarian(IMessageLogger logger, String projectDirectory, String... args) {
      String productVersion = AlteraVersion.VERSION.toString(); // just for a short cut

      AltArgs altArgs = new AltArgs(args);
      String librarianVerboseArgument = altArgs.getSwitch(LIBRARIAN_VERBOSE_CMD_LINE_SWITCH);
      // Both search paths default to "$", which means the standard Quartus factories and the
      // standard IPX file.
      String librarianFactoryPathArgument = altArgs.getSwitch(LIBRARIAN_FACTORY_PATH_CMD_LINE_SWITCH, LIBRARIAN_PATH_DEFAULT_LINE_ARG);
      String librarianPathArgument = altArgs.getSwitch(LIBRARIAN_PATH_CMD_LINE_SWITCH, LIBRARIAN_PATH_DEFAULT_LINE_ARG);
      // null when the switch is absent, which lets addStandardIpx fall back to the project and
      // Quartus locations.
      String componentsIpx = altArgs.getSwitch(LIBRARIAN_IPX_FILE_CMD_LINE_SWITCH, null);
      checkForDefaultSearchPathWarning(logger, librarianFactoryPathArgument, librarianPathArgument);
      /////////////////////////////////////////////
      //
      // calculate "global dir," "user dir," and "project dir"
      //
      String ipProjectDir = projectDirectory;
      // A blank project directory stays blank and is stored below as a null IP_PROJECTDIR.
      if (ipProjectDir != null) {
         ipProjectDir = ipProjectDir.trim();
         if (AltString.aintBlank(ipProjectDir)) {
            ipProjectDir = AltFile.ensureDirectorySlash(ipProjectDir);
            ipProjectDir = AltFile.getAbsolutePath(ipProjectDir);
            ipProjectDir = AltFile.ensureTrailingSlash(ipProjectDir);
         }
      }
      String quartusRootdir = AltFile.ensureDirectorySlash(AltSystem.getenv(QUARTUS_ROOTDIR));

      boolean librarianVerbose = AltString.stringToBoolean(librarianVerboseArgument);
      int oldAltConsoleVerbosity = 0;
      // The previous console level is saved so it can be put back once cataloging has been set up.
      if (librarianVerbose) {
         oldAltConsoleVerbosity = AltConsole.setMessageLevel(3);
      }
      Conan librarian = Conan.create();
      String ipGlobalDir = AltFile.ensureTrailingSlash(AltSystem.getenv(IP_ROOTDIR));
      // Also taken when IP_ROOTDIR is unset. The fallback is an "ip" directory beside the Quartus
      // root, e.g. "/opt/q/quartus/" gives "/opt/q/quartus/../ip/" before it is made absolute.
      if (!AltFile.isExistingDirectory(ipGlobalDir)) {
         ipGlobalDir = quartusRootdir + "../ip/";
         ipGlobalDir = AltFile.getAbsolutePath(ipGlobalDir);
      }
      // Per-user and per-version, e.g. "$HOME/.altera.quartus/ip/<version>/", so different
      // versions do not share a user IP directory.
      String ipUserDir = AltSystem.getenv("HOME") + "/.altera.quartus/ip/" + productVersion + "/";
      librarian.setProjectVariable(IPX_IP_GLOBALDIR, ipGlobalDir);
      if (AltString.isNotBlank(ipProjectDir)) {
         librarian.setProjectVariable(IPX_IP_PROJECTDIR, ipProjectDir);
      } else {
         librarian.setProjectVariable(IPX_IP_PROJECTDIR, null);
      }
      librarian.setProjectVariable(IPX_IP_USERDIR, ipUserDir);

      /////////////////////////////////////////////
      //
      // add factories
      //
      String[] factoryPaths = librarianFactoryPathArgument.split(PATH_SPLITTER);
      // Each "$" entry adds the standard factory set. Any other entry is passed to addFactories as
      // a path.
      for (String aFactoryPath : factoryPaths) {
         if (LIBRARIAN_PATH_DEFAULT_LINE_ARG.equals(aFactoryPath)) {
            addStandardFactoryPath90(librarian, logger);
         } else {
            librarian.addFactories(aFactoryPath, logger);
         }
      }

      /////////////////////////////////////////////
      //
      // add primary plugin path
      //
      String[] pluginPaths = librarianPathArgument.split(PATH_SPLITTER);
      for (String aPluginPath : pluginPaths) {
         if (LIBRARIAN_PATH_DEFAULT_LINE_ARG.equals(aPluginPath)) {
            // Uses the caller's projectDirectory as given, not the trimmed and absolute
            // ipProjectDir.
            addStandardIpx(librarian, logger, quartusRootdir, projectDirectory, componentsIpx);
         } else {
            librarian.addPluginPath(aPluginPath, ConanUtilsMessages.REASON_COMMAND_LINE_SWITCH);
         }
      }

      addBuiltinEditableElementClasses(librarian);
      addEmptyBlackBoxElementClass(librarian);
      String iniIpSearchPath = Quartus2IniUtils.getProperty("General", AlteraVersion.VERSION.toString(), "USER_IP_SEARCH_PATHS", "");
      if (AltString.aintBlank(iniIpSearchPath)) {
         // Entries in the ini value are separated by ';' with optional spaces. Blank entries are
         // skipped.
         String[] paths = iniIpSearchPath.split(" *; *");
         for (String path : paths) {
            if (AltString.aintBlank(path)) {
               librarian.addPluginPath(path, ConanUtilsMessages.REASON_QUARTUS2_INI_USER_IP_SEARCH_PATH);
            }
         }
      }

      ////////////////////////////////////////////
      //
      // startCataloging
      //
      librarian.startCataloging(logger);
      librarian.mapUpgradeableFrom(logger);
      librarian.readOutdatedIpsFromGlobalFolder(quartusRootdir + GLOBAL_ODIP_FOLDER);
      librarian.readOutdatedIpsFromCatalog();

      if (librarianVerbose) {
         AltConsole.setMessageLevel(oldAltConsoleVerbosity);
      }

      return librarian;
   }


   /**
    * Send a warning to the user if searching has been explicitly disabled for the
    * default ("standard"/ "global") plugin path.
    * @param logger
    * @param librarianFactoryPathArgument
    * @param librarianPathArgument
    */
   private static void checkForDefaultSearchPathWarning(IMessageLogger logger,
         String librarianFactoryPathArgument, String librarianPathArgument) {
      // Warns if either path argument is non-blank and contains no "$". A null logger suppresses
      // the warning.
      if (logger != null &&
            ((AltString.aintBlank(librarianPathArgument) && isSearchPathMissingDefaultPath(librarianPathArgument))
            || (AltString.aintBlank(librarianFactoryPathArgument) && isSearchPathMissingDefaultPath(librarianFactoryPathArgument)))) {
         // for the moment either one
         MessageUtils.warningF(logger, "search path",
               EMessageID.Other,
               LibrarianUtilsMessages.SEARCH_PATH_MISSING_MESSAGE,
               new Object[0]);
      }
   }


   /**
    * @param conan
    * @param logger
    * @param projectDir
    * @param commandLineIpx
    */
   private static void addStandardIpx(Conan conan, IMessageLogger logger,
         String quartusRootDir, String projectDir, String commandLineIpx) {
      String ipxFile = null;
      // The command-line file takes precedence and is not checked for existence. The project and
      // Quartus files are only used if they exist.
      if (commandLineIpx != null) {
         ipxFile = commandLineIpx;
      }
      if (ipxFile == null
            && projectDir != null) {
         ipxFile = AltFile.append(projectDir, ROOT_COMPONENTS_IPX);
         if (!AltFile.isExistingFile(ipxFile)) {
            ipxFile = null;
         }
      }
      if (ipxFile == null
            && quartusRootDir != null) {
         ipxFile = AltFile.append(quartusRootDir, "sopc_builder/bin/" + ROOT_COMPONENTS_IPX);
         if (!AltFile.isExistingFile(ipxFile)) {
            ipxFile = null;
         }
      }
      // If no candidate is found, no IPX plugin path is added.
      if (ipxFile != null) {
         conan.addPluginPath(ipxFile, "ipx file");
      }
   }


   /**
    * @param filePath path to an ensemble file on disk to read
    * @param librarian a document cataloger
    * @param logger somewhere to send possible errors
    * @return an elaborated ensemble, or null if none could be read
    */
   public static Ensemble readEnsemble(String filePath, ILibrarian librarian, IMessageLogger logger) {
      Ensemble result = null;
      File file = new File(filePath);
      Collection<ICatalogCard> cards = librarian.analyse(file, false, logger);
      // Exactly one card is required. Zero cards, several cards or a null collection all give
      // null.
      if (cards != null && cards.size() == 1) {
         ICatalogCard card = cards.iterator().next();
         if (card != null) {
            CatalogCard proxyCard = CatalogCard.create(card);
            IElementClass<?> iec = (IElementClass<?>) proxyCard.getObject(IElementClass.class, logger);
            if (iec instanceof EnsembleClass) {
               EnsembleClass ec = (EnsembleClass) iec;
               result = ec.getEnsemble();
            }
            // Checked after EnsembleClass, so if both tests were true the composed ensemble would
            // win.
            if (iec instanceof LiveModuleClass) {
               LiveModuleClass lmc = (LiveModuleClass) iec;
               result = lmc.getComposedEnsemble(true);
            }
         }
      }
      return result;
   }
   

   /**
    * Return true, for example, if the search path string is 'abc,def' and false for 'abc,$'.
    * The logic says, essentially, that if there is no "$" (the special symbol for the default
    *  plugin path), then this means that searching has been turned off.
    * @param searchPathString just a comma-delimited list of paths, or null
    * @return true iff this path isn't meant to activate a default plugin folder's search
    */
   public static boolean isSearchPathMissingDefaultPath(String searchPathString) {
      // Legacy "name=paths" form: only the text after the first '=' is examined, e.g. "x=abc,$"
      // checks "abc,$" and returns false.
      String justPaths = searchPathString; // for weird legacy string syntax
      try {
         if (searchPathString.indexOf("=")!=-1) {
            String[] splits = StringUtils.split(searchPathString, "=", 2);
            if (splits.length == 2) {
               justPaths = splits[1];
            }
         }

         if (StringUtils.isNotBlank(justPaths)) {
            // Splits on ',' or '+', like PATH_SPLITTER, so "a+$" returns false.
            for (String path : StringUtils.split(justPaths, ",+")) {
               if ("$".equals(path.trim())) {
                  return false;
               }
            }

            return true;
         }

         // A blank string counts as missing the default path.
         return true;
      }
      catch (Exception e){
         return true;
      }
   }


   /**
    * Interactive test runner
    * @param args
    */
   public static void main(String[] args) {
      long before = System.currentTimeMillis();
      // No arguments, so every switch takes its default: "$" for both paths, no IPX override and
      // not verbose.
      createLibrarian(MessageLogger.create(), null);
      long after = System.currentTimeMillis();
      System.out.println("time = " + (after - before));
   }
}
