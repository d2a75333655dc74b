/*
 * Assembles Conan librarians: it chooses which factory jars and plugin search paths to register,
 * using path settings, environment variables and the project directory, and it prunes factories by
 * the file extensions they claim or by their simple class names. The path-based create methods add
 * factories for each piece of the factory setting and filter them before adding plugin paths. A
 * "$" piece expands into the standard locations through the add* helpers. createConanShared and
 * createLibrarian81 raise the shared console message level while verbose and restore it
 * afterwards; createLibrarian81 also sets IP directory project variables and starts cataloging.
 * The remaining helpers read catalog card tags to list upgrade sources and outdated IP files, and
 * check core names against a blocked list.
 */
package com.torrazo.sopclibrary.conan;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.infrastructure.common.QuartusPrime;
import com.torrazo.librarianinterfaces.ICatalogCardFactory;
import com.torrazo.sopclibrary.conan.Analyzer.FactoryInfo;
import com.torrazo.sopclibrary.library.SopcModelLibraryInitializer;
import com.torrazo.sopcmodel.extensions.ICatalogCard2;
import com.torrazo.sopcmodel.extensions.IDeviceFamilyUpgradeInfo;
import com.torrazo.sopcmodel.extensions.IDeviceFamilyUpgradeInfo.IUpgradeableFromSource;
import com.torrazo.sopcmodel.ipupgrade.IpUpgradeUtils;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.sopcmodel.util.UpgradeableFromSource;
import com.torrazo.utilities.AltArgs;
import com.torrazo.utilities.AltConsole;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.AltSystem;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ConanUtils {

   /**
    * Name of the component index that addStandardIpx looks for in the project directory and under
    * sopc_builder/bin of the installation root.
    */
   private static final String ROOT_COMPONENTS_IPX = "root_components.ipx";

   /**
    * Switch names as AltArgs looks them up; the javadoc of createLibrarian81 shows them written on
    * the command line with a leading "--", e.g. --librarian-path="...".
    */
   @Deprecated static final String LIBRARIAN_VERBOSE_CMD_LINE_SWITCH = "librarian-verbose";
   @Deprecated public static final String LIBRARIAN_PATH_CMD_LINE_SWITCH = "librarian-path";
   @Deprecated public static final String LIBRARIAN_FACTORY_PATH_CMD_LINE_SWITCH = "librarian-factory-path";
   @Deprecated public static final String LIBRARIAN_CACHE_DIRECTORY_CMD_LINE_SWITCH = "librarian-cache-directory";
   @Deprecated public static final String LIBRARIAN_IPX_FILE_CMD_LINE_SWITCH = "components-ipx";

   /**
    * Token that is replaced by the standard locations wherever it appears in a factory or plugin
    * path setting; a missing switch is treated as if it held this token alone.
    */
   @Deprecated public static final String LIBRARIAN_PATH_DEFAULT_LINE_ARG = "$";

   @Deprecated public static final String LIBRARIAN_CACHE_ENVIRONMENT_VARIABLE = "IP_CACHEDIR";
   public static final String LIBRARIAN_DEFAULT_CACHE_LOCATION = ".altera.quartus/ip_cache/";

   /**
    * Separator for path settings: one or more '+' or ',' with any spaces around them, so "$ +
    * /a,,/b" splits into "$", "/a" and "/b". Spaces at the very start or end of the whole setting
    * survive the split, which is why the loops trim each piece.
    */
   private static final String PATH_SPLITTER = " *[+,]+ *";

   static final String QUARTUS_ROOTDIR = "QUARTUS_ROOTDIR";
   static final String SOPC_KIT_NIOS2 = "SOPC_KIT_NIOS2";
   static final String SOPC_KIT_NIOS2TEST = "SOPC_KIT_NIOS2TEST";

   static final String SOPC_BUILDER_PATH = "SOPC_BUILDER_PATH";

   /**
    * IP_ROOTDIR is tried first and MEGACORE_ROOT second when addStandardMegacore locates the IP
    * root.
    */
   static final String IP_ROOTDIR = "IP_ROOTDIR";
   static final String IP_ROOTDIR2 = "MEGACORE_ROOT";
   /**
    * These four are not read from the environment here; createLibrarian81 sets them as analyzer
    * project variables for the global, builtins, project and user IP directories.
    */
   static final String IPX_IP_GLOBALDIR = "IP_GLOBALDIR";
   static final String IPX_IP_BUILTINSDIR = "IP_BUILTINSDIR";
   static final String IPX_IP_USERDIR = "IP_USERDIR";
   static final String IPX_IP_PROJECTDIR = "IP_PROJECTDIR";

   /**
    * Relative to the installation root; addStandardFactoryPath appends the *.jar pattern, and
    * addStandardQuartusRelativePlugins appends "*".
    */
   @Deprecated public static final String QUARTUS_FACTORIES_LOCATION = "common/librarian/factories/";
   @Deprecated public static final String QUARTUS_FACTORIES_PATTERN = QUARTUS_FACTORIES_LOCATION + "*.jar";

   /**
    * Builds a new list on each call, holding six names; the IPX_* names are left out because they
    * are set on the analyzer rather than read from the environment.
    */
   public static List<String> getAllRelevantEnvironmentVariableNames() {
      List<String> result = new ArrayList<>();
      result.add(QUARTUS_ROOTDIR);
      result.add(SOPC_KIT_NIOS2);
      result.add(SOPC_KIT_NIOS2TEST);
      result.add(SOPC_BUILDER_PATH);
      result.add(IP_ROOTDIR);
      result.add(IP_ROOTDIR2);
      return result;
   }

   @Deprecated
   public static Conan createSopcLibrarian(IMessageLogger logger,
                                           String librarianPathArg, String factoryArg, String verboseArg,
                                           String projectDir,
                                           LinkedHashMap<String, String> prioritizedPathsAndExplanations) {
      // No components ipx and no cache directory are passed, and false makes createConanShared
      // prune factories that claim .v or .vhd files.
      return createConanShared(logger, librarianPathArg, factoryArg, verboseArg, projectDir, null,
                               prioritizedPathsAndExplanations, null, false);
   }

   @Deprecated
   public static Conan createSopcLibrarian(IMessageLogger logger,
                                           String[] cmdLineArgs, String projectDir,
                                           LinkedHashMap<String, String> prioritizedPathsAndExplanations) {

      AltArgs altArgs = new AltArgs(cmdLineArgs);

		String librarianPathCmdLineSwitchValue = altArgs.getSwitch(ConanUtils.LIBRARIAN_PATH_CMD_LINE_SWITCH);
      String classCmdLineSwitchValue = altArgs.getSwitch(ConanUtils.LIBRARIAN_FACTORY_PATH_CMD_LINE_SWITCH);
      String verbosityCmdLineSwitchValue = altArgs.getSwitch(ConanUtils.LIBRARIAN_VERBOSE_CMD_LINE_SWITCH);
      String cacheDirCmdLineSwitchValue = altArgs.getSwitch(ConanUtils.LIBRARIAN_CACHE_DIRECTORY_CMD_LINE_SWITCH);
      String componentsIpxSwitchValue = altArgs.getSwitch(ConanUtils.LIBRARIAN_IPX_FILE_CMD_LINE_SWITCH);

      // Same as the string-based overload except that the components-ipx and cache-directory
      // switches are also forwarded; createConanShared substitutes "$" for a null factory or
      // plugin setting.
      return createConanShared(logger, librarianPathCmdLineSwitchValue, classCmdLineSwitchValue,
                                       verbosityCmdLineSwitchValue, projectDir, componentsIpxSwitchValue,
                                       prioritizedPathsAndExplanations, cacheDirCmdLineSwitchValue, false);
   }

   /**
    * Like {@link #createSopcLibrarian(IMessageLogger, String[], String, LinkedHashMap)}, but keeps the HDL
    * factories.
    */
   @Deprecated
   public static Conan createJvgenLibrarian(IMessageLogger logger,
                                           String[] jvgenArgs, String projectDir,
                                           LinkedHashMap<String, String> prioritizedPathsAndExplanations) {

      AltArgs altArgs = new AltArgs(jvgenArgs);
      String librarianPathCmdLineSwitchValue = altArgs.getSwitch(ConanUtils.LIBRARIAN_PATH_CMD_LINE_SWITCH);
      String classCmdLineSwitchValue = altArgs.getSwitch(ConanUtils.LIBRARIAN_FACTORY_PATH_CMD_LINE_SWITCH);
      String verbosityCmdLineSwitchValue = altArgs.getSwitch(ConanUtils.LIBRARIAN_VERBOSE_CMD_LINE_SWITCH);
      String cacheDirCmdLineSwitchValue = altArgs.getSwitch(ConanUtils.LIBRARIAN_CACHE_DIRECTORY_CMD_LINE_SWITCH);
      String componentsIpxSwitchValue = altArgs.getSwitch(ConanUtils.LIBRARIAN_IPX_FILE_CMD_LINE_SWITCH);

      // true skips pruneFactories, so factories that claim .v or .vhd files stay registered.
      return createConanShared(logger, librarianPathCmdLineSwitchValue, classCmdLineSwitchValue,
                                       verbosityCmdLineSwitchValue, projectDir, componentsIpxSwitchValue,
                                       prioritizedPathsAndExplanations, cacheDirCmdLineSwitchValue, true);
   }

   @Deprecated
   public static Conan createBspGeneratorLibrarian(IMessageLogger logger,
                                                   String librarianPathCmdLineSwitchValue,
                                                   String classCmdLineSwitchValue,
                                                   String verbosityCmdLineSwitchValue,
                                                   String cacheDirCmdLineSwitchValue) {

      // Unlike createConanShared, this method never changes the console message level and
      // registers no components ipx or project-local plugins.
      Conan conan = Conan.create();

      // This is the QUARTUS_ROOTDIR with a slash.
      String quartusRootDir = ConanUtils.getEnvDir(QUARTUS_ROOTDIR);

      // FACTORY LOCATIONS
      String classPathSetting = classCmdLineSwitchValue;
      if (classPathSetting == null) {
         // Add the default factory path.
         classPathSetting = LIBRARIAN_PATH_DEFAULT_LINE_ARG;
      }
      String[] factoryPrioritySet = classPathSetting.split(PATH_SPLITTER);
      for (String aFactoryPath : factoryPrioritySet) {
         aFactoryPath = aFactoryPath.trim();
         // "$" expands in place, so "/my/factories+$" registers the explicit factories before the
         // standard ones, keeping the order given in the setting.
         if (aFactoryPath.equals(LIBRARIAN_PATH_DEFAULT_LINE_ARG)) {
            addStandardFactoryPath(conan, quartusRootDir);
         } else {
            conan.addFactories(aFactoryPath, logger);
         }

      } // for (String aFactoryPath : factoryPrioritySet) {

      // Pruning runs after every factory entry has been added, so even factories named explicitly
      // in the setting are removed unless islikeableBspFactory accepts them.
      pruneBspFactories(conan);

      // LIBRARIAN FILE PATHS
      String libPathSetting = librarianPathCmdLineSwitchValue;
      if (libPathSetting == null) {
         // Set default paths when none specified
         libPathSetting = LIBRARIAN_PATH_DEFAULT_LINE_ARG;
      }
      String[] libPathPrioritySet = libPathSetting.split(PATH_SPLITTER);
      for (String aPath : libPathPrioritySet) {
         aPath = aPath.trim();

         if (aPath.equals(LIBRARIAN_PATH_DEFAULT_LINE_ARG)) {
            // For the default token, BSP locations are added in this order: the SOPC_KIT_NIOS2
            // library.ipx, the test kit, the IP root restricted to *_sw.tcl, and then
            // SOPC_BUILDER_PATH entries expanded with bspPartsOnly true.
            addStandardBspGeneratorPluginPath(conan);

            addNios2TestKitPlugins(conan);

            addStandardMegacore(conan, quartusRootDir, true);
            String sopcBuilderPath = AltSystem.getenv(SOPC_BUILDER_PATH);
            addClassicPlugins(conan, sopcBuilderPath, ConanUtilsMessages.REASON_SOPC_BUILDER_PATH.toString(), true);

         } else {
            // Any other piece is registered as a plugin path unchanged, with no expansion or
            // existence check.
            conan.addPluginPath(aPath, ConanUtilsMessages.REASON_COMMAND_LINE_SWITCH);
         }

      } // for (String aPath : libPathPrioritySet) {

      return conan;
   }

   /**
    * Builds a {@link Conan} from the factory and plugin path switches; "$" stands for the standard locations.
    *
    * @param additionalLibrarianPathsAndReasons extra plugin paths with their reasons; may be {@code null}
    */
   private static Conan createConanShared(IMessageLogger messageLogger,
                                   String librarianPathCmdLineSwitchValue,
                                   String classCmdLineSwitchValue,
                                   String verbosityCmdLineSwitchValue,
                                   String projectDir, String componentsIpx,
                                   LinkedHashMap<String, String> additionalLibrarianPathsAndReasons,
                                   String cacheDirCmdLineSwitchValue, boolean weLoveVariationFactory) {
      Conan conan = Conan.create();
      // The components ipx is registered before any factory or other plugin path; with null root
      // and project directories, addStandardIpx considers only this file.
      if (componentsIpx != null)
         addStandardIpx(conan, messageLogger, null, null, componentsIpx);

      String quartusRootDir = ConanUtils.getEnvDir(ConanUtils.QUARTUS_ROOTDIR);

      projectDir = AltFile.ensureTrailingSlash(projectDir);

      // When verbose, the console is raised to level 3 for the whole set-up, and the earlier level
      // returned by setMessageLevel is restored at the end; otherwise the level is never touched.
      boolean verbose = AltString.stringToBoolean(verbosityCmdLineSwitchValue);
      int oldAltConsoleVerbosity = 0;
      if (verbose) {
         oldAltConsoleVerbosity = AltConsole.setMessageLevel(3);
      }

      // FACTORY LOCATIONS
      String classPathSetting = classCmdLineSwitchValue;
      if (classPathSetting == null) {
         // Add the default factory path.
         classPathSetting = ConanUtils.LIBRARIAN_PATH_DEFAULT_LINE_ARG;
      }
      String[] factoryPrioritySet = classPathSetting.split(PATH_SPLITTER);
      for (String aFactoryPath : factoryPrioritySet) {
         aFactoryPath = aFactoryPath.trim();
         if (aFactoryPath.equals(ConanUtils.LIBRARIAN_PATH_DEFAULT_LINE_ARG)) {
            addStandardFactoryPath(conan, quartusRootDir);
         } else {
            conan.addFactories(aFactoryPath, messageLogger);
         }
      } // for (String aFactoryPath : factoryPrioritySet) {
      // Pruning runs after all factory entries, including explicit ones, and before any plugin
      // path is added.
      if (!weLoveVariationFactory) {
         pruneFactories(conan);
      }

      // LIBRARIAN FILE PATHS
      String libPathSetting = librarianPathCmdLineSwitchValue;
      if (libPathSetting == null) {
         // Set default paths when none specified
         libPathSetting = ConanUtils.LIBRARIAN_PATH_DEFAULT_LINE_ARG;
      }
      // Same pattern as PATH_SPLITTER.
      String[] libPathPrioritySet = libPathSetting.split(" *[+,]+ *");
      for (String aPath : libPathPrioritySet) {
         aPath = aPath.trim();

         // Order for the default token: project-local plugins, installation builtins and the
         // factory directory, the IP root, SOPC_BUILDER_PATH entries, the Nios II test kit, then
         // the caller's extra paths. The extra map is read only here, so a plugin setting without
         // "$" ignores it.
         if (aPath.equals(ConanUtils.LIBRARIAN_PATH_DEFAULT_LINE_ARG)) {
            addStandardProjectLocalPlugins(conan, projectDir);
            addStandardQuartusRelativePlugins(conan, quartusRootDir);

            addStandardMegacore(conan, quartusRootDir, false);
            String sopcBuilderPath = AltSystem.getenv(SOPC_BUILDER_PATH);
            addClassicPlugins(conan, sopcBuilderPath, ConanUtilsMessages.REASON_SOPC_BUILDER_PATH.toString(), false);

            // Nios II Directory Structure
            ConanUtils.addNios2TestKitPlugins(conan);

            // Add user-specified plugin paths
            if (additionalLibrarianPathsAndReasons != null) {
               Set<Entry<String, String>> entries = additionalLibrarianPathsAndReasons.entrySet();
               for (Entry<String, String> entry : entries) {
                  String path = entry.getKey();
                  String reason = entry.getValue();
                  reason = ConanUtilsMessages.REASON_DEPRECATED_PREFIX.toString() + reason;

                  List<String> expandedPaths = expandClassicLocationEntry(path, false);

                  for (String anExpandedPath : expandedPaths) {
                     conan.addPluginPath(anExpandedPath, reason);
                  }
               }
            }

         } else {
            conan.addPluginPath(aPath, ConanUtilsMessages.REASON_COMMAND_LINE_SWITCH);
         }
      } // for (String aPath : libPathPrioritySet) {

      if (verbose) {
         AltConsole.setMessageLevel(oldAltConsoleVerbosity);
      }

      return conan;
   }

   /**
    * Adds the first {@value #ROOT_COMPONENTS_IPX} found: the command-line one, then the project's, then the one in
    * the Quartus installation.
    *
    * @param conan
    *           the {@link Conan} to add the ipx file to
    * @param logger
    *           the {@link IMessageLogger} used for the conan
    */
   @Deprecated
   protected static void addStandardIpx(Conan conan, IMessageLogger logger, String quartusRootDir, String projectDir,
         String commandLineIpx) {
      // The command-line file is taken as given, with no existence check; the project and
      // installation candidates are used only if the file exists. At most one path is added, and
      // nothing is added if no candidate qualifies.
      String ipxFile = null;
      if (commandLineIpx != null)
         ipxFile = commandLineIpx;
      if (ipxFile == null && projectDir != null) {
         ipxFile = AltFile.append(projectDir, ROOT_COMPONENTS_IPX);
         if (!AltFile.isExistingFile(ipxFile)) {
            ipxFile = null;
         }
      }
      if (ipxFile == null && quartusRootDir != null) {
         ipxFile = AltFile.append(quartusRootDir, "sopc_builder/bin/" + ROOT_COMPONENTS_IPX);
         if (!AltFile.isExistingFile(ipxFile)) {
            ipxFile = null;
         }
      }
      if (ipxFile != null) {
         conan.addPluginPath(ipxFile, "ipx file");
      }
   }

   /**
    * Removes every factory that islikeableFactory rejects, that is, any factory listing ".v" or
    * ".vhd" among its extensions.
    */
   private static void pruneFactories(Conan conan) {
      Analyzer analyzer = conan.getAnalyzer();
      List<FactoryInfo> factoryInfos = analyzer.getFactoryInfos();
      for (FactoryInfo fi : factoryInfos) {
         ICatalogCardFactory f = fi.getFactory();
         boolean weLikeThisFactory = islikeableFactory(fi);
         if (!weLikeThisFactory) {
            analyzer.removeFactory(f);
         }
      }
   }

   /**
    * Keeps only the factories that list "_sw.tcl" or "MANIFEST.MF"; every other factory is removed
    * from the analyzer.
    */
   private static void pruneBspFactories(Conan conan) {
      Analyzer analyzer = conan.getAnalyzer();
      List<FactoryInfo> factoryInfos = analyzer.getFactoryInfos();
      for (FactoryInfo fi : factoryInfos) {
         ICatalogCardFactory f = fi.getFactory();
         boolean weLikeThisFactory = islikeableBspFactory(fi);
         if (!weLikeThisFactory) {
            analyzer.removeFactory(f);
         }
      }
   }

   /**
    * Removes the factory described by the given {@link FactoryInfo} from the conan's analyzer.
    *
    * @param conan
    * @param factoryInfo
    */
   public static void pruneFactory(Conan conan, FactoryInfo factoryInfo) {
      // Matches by FactoryInfo.equals and removes only the first match; if nothing matches, the
      // analyzer is left unchanged.
      Analyzer analyzer = conan.getAnalyzer();
      List<FactoryInfo> factoryInfos = analyzer.getFactoryInfos();
      for (FactoryInfo fi : factoryInfos) {
         if (fi.equals(factoryInfo)) {
            ICatalogCardFactory f = fi.getFactory();
            analyzer.removeFactory(f);
            break;
         }
      }
   }

   /**
    * One HDL extension is enough to reject a factory: [".tcl", ".v"] returns false, while an empty
    * list returns true.
    */
   private static boolean islikeableFactory(FactoryInfo factoryInfo) {
      List<String> extensions = factoryInfo.getExtensions();
      for (String extension : extensions) {
         if (".v".equals(extension)) {
            return false;
         } else if (".vhd".equals(extension)) {
            return false;
         }
      }
      return true;
   }

   /**
    * Uses the opposite default to islikeableFactory: a factory with no extensions, or only others
    * such as ".v", returns false and is pruned.
    */
   private static boolean islikeableBspFactory(FactoryInfo factoryInfo) {
      List<String> extensions = factoryInfo.getExtensions();
      for (String extension : extensions) {
         if ("_sw.tcl".equals(extension)) {
            return true;
         } else if ("MANIFEST.MF".equals(extension)) {
            return true;
         }
      }
      return false;
   }

   private static void addStandardBspGeneratorPluginPath(Conan conan) {
      // getEnvDir has already appended the slash, so "library.ipx" is joined directly; an unset or
      // empty SOPC_KIT_NIOS2 adds nothing.
      String sopcKitNios = getEnvDir(SOPC_KIT_NIOS2);
      if (conan == null || sopcKitNios == null) { return; }

      String nios2LibraryPath = sopcKitNios + "library.ipx";
      conan.addPluginPath(nios2LibraryPath, ConanUtilsMessages.REASON_SOPC_KIT_NIOS2);
   }

   @Deprecated
   public static void addStandardProjectBspGeneratorLibrarian(Conan conan, String projectDir) {
      // Mirrors addStandardProjectLocalPlugins but looks for *_sw.tcl, in subdirectories one level
      // down, in the project's ip tree and in the ip tree one level above the project.
      if (projectDir == null || conan == null) { return; }

      projectDir = AltFile.ensureTrailingSlash(projectDir);

      conan.addPluginPath(projectDir, ConanUtilsMessages.REASON_CLASSIC_PROJECT_PLUGINS);

      conan.addPluginPath(projectDir + "*/*_sw.tcl", ConanUtilsMessages.REASON_UPGRADED_CLASSIC_PROJECT_SW_PLUGINS);
      conan.addPluginPath(projectDir + "ip/**/*_sw.tcl", ConanUtilsMessages.REASON_SINGLE_PROJECT_PLUGINS);
      conan.addPluginPath(projectDir + "../ip/**/*_sw.tcl", ConanUtilsMessages.REASON_MULTI_PROJECT_PLUGINS);
   }

   private static void addStandardMegacore(Conan conan, String quartusRootDir, Boolean bspPartsOnly) {
      if (conan == null || quartusRootDir == null) { return; }

      // The IP root comes from IP_ROOTDIR, then MEGACORE_ROOT, then "../ip/" beside the
      // installation root; e.g. root "/q" with neither variable set gives "/q/../ip/".
      String ipRoot = AltSystem.getenv(IP_ROOTDIR);
      if (ipRoot == null) {
         ipRoot = AltSystem.getenv(IP_ROOTDIR2);
      }
      if (ipRoot == null) {
         quartusRootDir = AltFile.ensureTrailingSlash(quartusRootDir);
         ipRoot = quartusRootDir + "../ip/";
      }

      ipRoot = AltFile.ensureTrailingSlash(ipRoot);

      String ipRootLibraryIpx = ipRoot + "library.ipx";
      // A library.ipx index takes precedence over scanning. Without one, an existing directory is
      // scanned recursively, for all files or only for *_sw.tcl when bspPartsOnly is true. A
      // missing directory adds nothing. bspPartsOnly is unboxed here, so callers pass a non-null
      // value.
      if (AltFile.isExistingFile(ipRootLibraryIpx)) {
         conan.addPluginPath(ipRootLibraryIpx, ConanUtilsMessages.REASON_MEGACORE_ROOT_INDEX);
      } else if (AltFile.isExistingDirectory(ipRoot) && !(bspPartsOnly)) {
         conan.addPluginPath(ipRoot + "**/*", ConanUtilsMessages.REASON_MEGACORE_ROOT_RECURSIVE);
      } else if (AltFile.isExistingDirectory(ipRoot) && bspPartsOnly) {
         conan.addPluginPath(ipRoot + "**/*_sw.tcl", ConanUtilsMessages.REASON_MEGACORE_ROOT_RECURSIVE);
      }
   }

   /**
    * Turns a classic search path entry into plugin path patterns. A directory becomes patterns for its files and
    * its subdirectories' plugins; anything else is returned as its absolute path.
    *
    * @param path
    * @param bspPartsOnly
    * @return
    */
   @Deprecated
   protected static List<String> expandClassicLocationEntry(String path, Boolean bspPartsOnly) {

      // The entry is trimmed, its slashes normalized and made absolute by AltFile before the
      // directory test, so stray spaces from a split setting do not matter.
      path = path.trim();
      path = AltFile.goodSlash(path);
      path = AltFile.getAbsolutePath(null, path);
      List<String> result = new ArrayList<String>();
      if (AltFile.isExistingDirectory(path)) {
         path = AltFile.ensureTrailingSlash(path);
         if (bspPartsOnly) {
            String path1 = path + "*_sw.tcl";
            String path2 = path + "*/*_sw.tcl";
            result.add(path1);
            result.add(path2);
         } else {
            String path1 = path + "*";
            String path2 = path + "*/class.ptf";
            result.add(path1);
            result.add(path2);
         }
      } else {
         result.add(path);
      }
      return result;
   }

   @Deprecated
   public static void addStandardFactoryPath(Conan conan, String quartusRootDir) {

      // When no root is passed, the QUARTUS_ROOTDIR value is read directly; if neither is
      // available, only the "jarfactory" entry is registered.
      if (quartusRootDir == null) {
         quartusRootDir = AltSystem.getenv(QUARTUS_ROOTDIR);
      }

      if (quartusRootDir != null) {

         quartusRootDir = AltFile.ensureTrailingSlash(quartusRootDir);
         // Registers every jar under common/librarian/factories, then two named jars from
         // sopc_builder/model/lib, each with a null logger.
         String fPath = quartusRootDir + QUARTUS_FACTORIES_PATTERN;
         conan.addFactories(fPath, null);

         String sopcModel = quartusRootDir + "sopc_builder/model/lib/";
         String tclModuleFactory = sopcModel + "com.torrazo.sopcmodel.components.tclmodule.jar";
         String sopcFactories = sopcModel + "com.torrazo.sopcfactories.jar";
         conan.addFactories(tclModuleFactory, null);
         conan.addFactories(sopcFactories, null);
      }

      // Added whether or not a root was found.
      conan.addFactories("jarfactory", null);
   }

   /**
    * The outcome for each factory in addStandardFactoryPath81: keep it discoverable, keep it but
    * not discoverable, or remove it. SURPRISE marks a simple name absent from the approval map.
    */
   private enum EFactoryApproval {
      DISCOVER_FILES,
      ANALYZE_ONLY,
      UNAPPROVED, SURPRISE
   }

   @Deprecated
   public static void addStandardFactoryPath81(Conan conan, IMessageLogger logger) {
      String quartusRootdir = AltSystem.getenv(QUARTUS_ROOTDIR);
      // Approval is keyed by the factory's simple class name, so a listed name is kept whichever
      // jar it came from.
      Map<String, EFactoryApproval> approvals = new HashMap<String, EFactoryApproval>();
      approvals.put("TclModuleFactory", EFactoryApproval.DISCOVER_FILES);
      approvals.put("EmbeddedSwTclDriverFactory", EFactoryApproval.DISCOVER_FILES);

      approvals.put("BeanElementFactory", EFactoryApproval.ANALYZE_ONLY);
      approvals.put("CuspFactory", EFactoryApproval.ANALYZE_ONLY);
      approvals.put("DSPBuilderFactory", EFactoryApproval.ANALYZE_ONLY);
      approvals.put("ImportFactory", EFactoryApproval.ANALYZE_ONLY);
      approvals.put("MegaVariationFactory", EFactoryApproval.ANALYZE_ONLY);

      approvals.put("JarFactory", EFactoryApproval.ANALYZE_ONLY);
      addStandardFactoryPath(conan, quartusRootdir);
      // The check covers every factory the conan holds at this point, including ones added earlier
      // from other entries of the same factory setting.
      List<FactoryInfo> fis = conan.getFactoryInfos();
      for (FactoryInfo fi : fis) {
         String name = fi.getSimpleName();
         EFactoryApproval approval = approvals.get(name);
         if (approval == null) {
            approval = EFactoryApproval.SURPRISE;
         }
         switch (approval) {
         // An unknown name is warned about and then falls through to removal, so no factory
         // missing from the map survives.
         case SURPRISE:
            MessageUtils.warningF(logger, conan, EMessageID.Other, ConanUtilsMessages.FACTORY_REJECTED,
                  new Object[] { name });
            // fall-thru + discard
         case UNAPPROVED:
            conan.getAnalyzer().removeFactory(fi.getFactory());
            break;
         case DISCOVER_FILES:
            // Only the two DISCOVER_FILES names are marked discoverable; every other kept factory
            // is marked not discoverable.
            fi.setDiscoverable(true);
            break;
         case ANALYZE_ONLY:
            fi.setDiscoverable(false);
            break;
         }
      }
   }

   private static void addStandardQuartusRelativePlugins(Conan conan, String quartusRootDir) {

      // quartusRootDir must already end in a slash, as getEnvDir returns it, because the paths
      // below are built by plain concatenation.
      if (conan == null || quartusRootDir == null) { return; }

      String sopcModel = quartusRootDir + "sopc_builder/model/lib/";

      String[] sopcBuilderBuiltins = { "com.torrazo.sopcmodel.jar",
            "com.torrazo.sopcmodel.atlantic.jar",
            "com.torrazo.sopcmodel.components.atlantic.jar",
            "com.torrazo.sopcmodel.components.atlantic.packetformatconverter.jar",
            "com.torrazo.sopcmodel.components.avalon.jar", "com.torrazo.nios2.jar",
            "com.torrazo.sopcmodel.components.custominstruction.jar",
            "com.torrazo.sopcmodel.components.c2h.jar" };

      // Each of the eight builtin jars is added as its own plugin path, in array order.
      for (String aBuiltin : sopcBuilderBuiltins) {
         String fullPath = sopcModel + aBuiltin;
         conan.addPluginPath(fullPath, ConanUtilsMessages.REASON_SOPC_BUILDER_BUILTINS);
      }

      String factoryFiles = quartusRootDir + QUARTUS_FACTORIES_LOCATION + "/" + "*";
      conan.addPluginPath(factoryFiles, ConanUtilsMessages.REASON_QUARTUS_FACTORIES);
   }

   private static void addStandardProjectLocalPlugins(Conan conan, String projectDir) {
      if (projectDir == null || conan == null) { return; }
      projectDir = AltFile.ensureTrailingSlash(projectDir);

      conan.addPluginPath(projectDir, ConanUtilsMessages.REASON_CLASSIC_PROJECT_PLUGINS);

      conan.addPluginPath(projectDir + "*/class.ptf", ConanUtilsMessages.REASON_CLASSIC_PROJECT_PLUGINS);

      conan.addPluginPath(projectDir + "ip/**/*", ConanUtilsMessages.REASON_SINGLE_PROJECT_PLUGINS);
      conan.addPluginPath(projectDir + "../ip/**/*", ConanUtilsMessages.REASON_MULTI_PROJECT_PLUGINS);
      conan.addPluginPath(projectDir + "*/*_hw.tcl", ConanUtilsMessages.REASON_UPGRADED_CLASSIC_PROJECT_HW_PLUGINS);
   }

   /** add the plugin paths listed in the classic search path argument */
   private static void addClassicPlugins(Conan conan, String classicSearchPath, String reason, Boolean bspPartsOnly) {
      // Splits on a single '+' or ',' without PATH_SPLITTER's handling of spaces;
      // expandClassicLocationEntry trims each piece, so "/a, /b" still yields "/a" and "/b".
      if (conan == null || classicSearchPath == null) { return; }
      String[] bits = classicSearchPath.split("[,+]");
      for (String aPath : bits) {
         List<String> expandedPaths = expandClassicLocationEntry(aPath, bspPartsOnly);
         for (String expandedPath : expandedPaths) {
            conan.addPluginPath(expandedPath, reason);
         }
      }
   }

   private static void addNios2TestKitPlugins(Conan conan) {
      // An unset or empty SOPC_KIT_NIOS2TEST adds nothing; the reason recorded is the literal
      // "$SOPC_KIT_NIOS2TEST".
      String sopcKitNios2Test = ConanUtils.getEnvDir(SOPC_KIT_NIOS2TEST);

      if (conan == null || sopcKitNios2Test == null) { return; }

      String reason = "$" + SOPC_KIT_NIOS2TEST;

      conan.addPluginPath(sopcKitNios2Test + "components/*/class.ptf", reason);

      conan.addPluginPath(sopcKitNios2Test + "/lib/*.jar", reason);
   }

   /**
    *
    * @param varName
    *           an environment variable that returns a directory as a
    *           {@link String} with a trailing slash
    * @return a {@link String} or {@code null}
    */
   private static String getEnvDir(String varName) {
      // An empty value counts as unset, so callers need only a null check; e.g. "/opt/kit" becomes
      // "/opt/kit/" and "" becomes null.
      String varValue = AltSystem.getenv(varName);
      if ("".equals(varValue)) {
         varValue = null;
      }
      if (varValue != null) {
         varValue = AltFile.ensureTrailingSlash(varValue);
      }
      return varValue;
   }

   public static Conan createSopcPartsLibrary() {
      // Returns a new Conan filled by SopcModelLibraryInitializer, without the factory and path
      // set-up used by the other create methods.
      Conan result = Conan.create();
      SopcModelLibraryInitializer x = new SopcModelLibraryInitializer();
      x.addToLibrary(result, null);
      return result;
   }

   /**
    *
    * @param logger
    * @param productVersion
    *           the version of the current product
    * @param projectDirectory
    * @param args
    *           args for the librarian: <code>--librarian-verbose=1</code>, <code>--components-ipx="..."</code>,
    *           <code>--librarian-path="..."</code>, <code>--librarian-factory-path="..."</code>
    * @return a {@link Conan}
    */
   @Deprecated
   public static Conan createLibrarian81(IMessageLogger logger, String productVersion, String projectDirectory,
         String... args) {
      AltArgs altArgs = new AltArgs(args);
      // A missing factory or plugin switch defaults to "$", and a missing components-ipx switch
      // defaults to null.
      String librarianVerboseArgument = altArgs.getSwitch("librarian-verbose");
      String librarianFactoryPathArgument = altArgs.getSwitch("librarian-factory-path", LIBRARIAN_PATH_DEFAULT_LINE_ARG);
      String librarianPathArgument = altArgs.getSwitch("librarian-path", LIBRARIAN_PATH_DEFAULT_LINE_ARG);
      String componentsIpx = altArgs.getSwitch("components-ipx", null);
      projectDirectory = AltFile.ensureDirectorySlash(projectDirectory);
      String quartusRootdir = getEnvDir(QUARTUS_ROOTDIR);
      boolean librarianVerbose = AltString.stringToBoolean(librarianVerboseArgument);
      int oldAltConsoleVerbosity = 0;
      if (librarianVerbose) {
         oldAltConsoleVerbosity = AltConsole.setMessageLevel(3);
      }

      // the Conan
      Conan conan = Conan.create();
      Analyzer analyzer = conan.getAnalyzer();

      // IP_ROOTDIR is used only when it names an existing directory; otherwise the global IP
      // directory is "../ip/" relative to the installation root.
      String ipGlobalDir = getEnvDir(IP_ROOTDIR);
      ipGlobalDir = AltFile.ensureTrailingSlash(ipGlobalDir);
      if (!AltFile.isExistingDirectory(ipGlobalDir)) {
         ipGlobalDir = AltFile.append(quartusRootdir, "../ip/");
      }

      String homeDir = ConanUtils.getEnvDir("HOME");
      // The user IP directory depends on the product version: HOME + ".altera.quartus/ip/" +
      // productVersion + "/".
      String ipUserDir = AltFile.append(homeDir, ".altera.quartus/ip/" + productVersion + "/");
      String ipProjectDir = AltFile.getAbsolutePath(projectDirectory);
      ipProjectDir = AltFile.ensureTrailingSlash(ipProjectDir);
      String quartusBuiltinsDir = quartusRootdir;

      // The four project variables are set before any factory or plugin path is registered and
      // before cataloging starts.
      analyzer.setProjectVariable(IPX_IP_GLOBALDIR, ipGlobalDir);
      analyzer.setProjectVariable(IPX_IP_BUILTINSDIR, quartusBuiltinsDir);
      analyzer.setProjectVariable(IPX_IP_PROJECTDIR, ipProjectDir);
      analyzer.setProjectVariable(IPX_IP_USERDIR, ipUserDir);

      String[] factoryPaths = librarianFactoryPathArgument.split(PATH_SPLITTER);
      for (String aFactoryPath : factoryPaths) {
         // "$" means the standard factories, approved or removed by addStandardFactoryPath81; any
         // other piece is a factory location passed to addFactories.
         if (LIBRARIAN_PATH_DEFAULT_LINE_ARG.equals(aFactoryPath)) {
            addStandardFactoryPath81(conan, logger);
         } else {
            conan.addFactories(aFactoryPath, logger);
         }
      }

      String[] pluginPaths = librarianPathArgument.split(PATH_SPLITTER);
      for (String aPluginPath : pluginPaths) {
         if (LIBRARIAN_PATH_DEFAULT_LINE_ARG.equals(aPluginPath)) {
            // Here "$" adds only the single components ipx chosen by addStandardIpx, unlike
            // createConanShared, where it adds the project, installation and IP-root locations.
            addStandardIpx(conan, logger, quartusRootdir, projectDirectory, componentsIpx);
         } else {
            conan.addPluginPath(aPluginPath, ConanUtilsMessages.REASON_COMMAND_LINE_SWITCH);
         }
      }
      // Cataloging starts only after every factory and plugin path is registered, and before the
      // console level is restored, so verbose output covers it.
      conan.startCataloging(logger);

      if (librarianVerbose) {
         AltConsole.setMessageLevel(oldAltConsoleVerbosity);
      }

      return conan;
   }

   /**
    * Parses the "UPGRADEABLE_FROM" tag of the Altera IP cards. The tag holds "///"-separated entries of the form
    * ipName/version/deviceFamily.
    *
    * @param listOfCards
    *           the list of ICatalogCard2 to get info from
    * @return for each card with upgrade sources, the list of those sources
    */
   public static Map<ICatalogCard2, List<IUpgradeableFromSource>> parseUpgradeableFromInfo(
         final List<ICatalogCard2> listOfCards) {

      // Cards without upgrade sources get no key. Cards are keyed by their own equals and
      // hashCode, so a card listed twice has its sources appended twice to one list.
      HashMap<ICatalogCard2, List<IUpgradeableFromSource>> sourcesInfo = new HashMap<ICatalogCard2, List<IUpgradeableFromSource>>();

      for (ICatalogCard2 card2 : listOfCards) {
         String value = card2.getTag2("UPGRADEABLE_FROM");

         // Only cards accepted by IpUpgradeUtils.isAlteraIP that carry a non-blank tag are parsed.
         boolean isAlteraIP = IpUpgradeUtils.isAlteraIP(card2);

         if (isAlteraIP && !StringUtils.isBlank(value)) {

            // Example: "a/v1/F1///b/v2/F2" gives the sources (a, v1, F1) and (b, v2, F2); a token
            // such as "a/v1" or "a/v1/F1/x" does not have exactly three parts and is skipped.
            String[] tokens = value.split("///");

            for (String token : tokens) {

               String[] small_token = token.split("/");

               if (small_token != null && small_token.length == 3) {

                  String ipName = small_token[0];
                  String version = small_token[1];
                  String deviceFamily = small_token[2];

                  UpgradeableFromSource source = new UpgradeableFromSource(ipName, version, deviceFamily);

                  if (sourcesInfo.containsKey(card2)) {
                     List<IDeviceFamilyUpgradeInfo.IUpgradeableFromSource> sources = sourcesInfo.get(card2);
                     sources.add(source);
                  } else {
                     List<IUpgradeableFromSource> sources = new ArrayList<IUpgradeableFromSource>();
                     sources.add(source);
                     sourcesInfo.put(card2, sources);
                  }
               }
            }
         }
      }
      return sourcesInfo;
   }

   /**
    * Returns a List of the outdated-ip-files for all given ICatalogCard2 instances.
    *
    * @param listOfCards
    * @return a List of {@link File} instances, may be empty but not {@code null}.
    */
   public static List<File>collectOutdatedIpFiles(final List<ICatalogCard2> listOfCards){
      List<File>result = Lists.newArrayList();

      for(ICatalogCard2 card2 : listOfCards){
         // The tag names a file relative to the directory holding the card file; e.g. card
         // "/ip/c/x.ipx" with tag "old.txt" gives "/ip/c/old.txt".
         String odipFileStr = card2.getTag2("OUTDATED_IP_FILE");

         if( !StringUtils.isBlank(odipFileStr) ){
            File cardFile = new File(card2.getCardFile());
            File cardDir = cardFile.getParentFile();
            File odipFile = new File(cardDir,odipFileStr);

            // Only files that exist and can be read are returned. A blank tag or unreadable file
            // adds nothing, and a file named by two cards appears twice.
            if( odipFile.canRead() ){
               result.add(odipFile);
            }
         }
      }

      return result;
   }

   /**
    * Returns true, on Quartus Prime Pro only, if the trimmed, lower-cased name is one of the blocked cores.
    *
    * @param name the core name; may be {@code null}
    * @return true if the name is a blocked core
    */
   public static boolean isBlacklistedCoresInIpx(String name)
   {
      // Outside the Pro edition every name returns false. In Pro, the name is lower-cased and
      // trimmed before the lookup, so " FooCore " matches an entry "foocore", and null returns
      // false.
      if(QuartusPrime.instance().isPro()){
         if( name != null && PrimeProBlockedCores.getNames().contains(name.toLowerCase().trim()) ){
            return true;
         }

         return false;
      }
      else{
         return false;
      }
   }

}
