package com.torrazo.sopcplatform.librarian;

import com.torrazo.embeddedsw.bsp.elements.tcl.EmbeddedSwTclDriverFactory;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.infrastructure.common.QuartusIni;
import com.torrazo.sopcfactories.librarian.LibrarianUtilsMessages;
import com.torrazo.sopcdocument.variations.IEditableElementClassFactory;
import com.torrazo.sopcdocument.variations.LiveVariationElementClassFactory;
import com.torrazo.sopcfactories.BeanElementFactory;
import com.torrazo.sopcfactories.QsysFactory;
import com.torrazo.sopclibrary.conan.Analyzer;
import com.torrazo.sopclibrary.conan.Conan;
import com.torrazo.sopclibrary.conan.ConanUtilsMessages;
import com.torrazo.sopcmodel.components.tclmodule.TclModuleFactory;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class LibrarianUtils
{
   private static final String ROOT_COMPONENTS_IPX = "root_components.ipx";

   public static final String LIBRARIAN_VERBOSE_CMD_LINE_SWITCH = "librarian-verbose";
   public static final String LIBRARIAN_PATH_CMD_LINE_SWITCH = "librarian-path";

   public static final String LIBRARIAN_FACTORY_PATH_CMD_LINE_SWITCH = "librarian-factory-path";

   public static final String LIBRARIAN_CACHE_DIRECTORY_CMD_LINE_SWITCH = "librarian-cache-directory";
   /**
    * If a IPX command line switch is set, its value shall be used directly as the IPX file. The root_components.ipx file in the project is ignored.
    */
   public static final String LIBRARIAN_IPX_FILE_CMD_LINE_SWITCH = "components-ipx";

   public static final String LIBRARIAN_PATH_DEFAULT_LINE_ARG = "$";
   public static final String LIBRARIAN_CACHE_ENVIRONMENT_VARIABLE = "IP_CACHEDIR";
   public static final String LIBRARIAN_DEFAULT_CACHE_LOCATION = ".altera.quartus/ip_cache/";

   /**
    * Entries are separated by any run of '+' or ',' with optional spaces around it. For example,
    * "y*.jar,*.ipx++traffic*.xml" splits into "y*.jar", "*.ipx" and "traffic*.xml".
    */
   private static final String PATH_SPLITTER = " *[+,]+ *";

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
   public static final String QUARTUS_FACTORIES_PATTERN = "common/librarian/factories/*.jar";

   public static List<String> getAllRelevantEnvironmentVariableNames()
   {
      List<String> result = new ArrayList<String>();
      result.add( QUARTUS_ROOTDIR );
      result.add( SOPC_KIT_NIOS2 );
      result.add( SOPC_KIT_NIOS2TEST );
      result.add( SOPC_BUILDER_PATH );
      result.add( IP_ROOTDIR );
      result.add( IP_ROOTDIR2 );
      return result;
   }

   private static void addStandardFactoryPath( Conan conan, String quartusRootDir )
   {
      // Without a Quartus root only "jarfactory" is added. It is always added, after the factories
      // folder.
      if ( quartusRootDir != null )
      {
         quartusRootDir = AltFile.ensureTrailingSlash( quartusRootDir );
         String fPath = quartusRootDir + QUARTUS_FACTORIES_LOCATION + "*.jar";
         conan.addFactories( fPath, null );
      }
      conan.addFactories( "jarfactory", null );
   }

   public static void addStandardSopcFactories( Conan conan, IMessageLogger logger )
   {
      List<Class<? extends ICatalogCardFactory2>> standardSopcFactories = new ArrayList<Class<? extends ICatalogCardFactory2>>( );
      standardSopcFactories.add( TclModuleFactory.class );
      standardSopcFactories.add( BeanElementFactory.class );
      standardSopcFactories.add( PresetFactory.class );
      standardSopcFactories.add( QsysFactory.class );
      standardSopcFactories.add( EmbeddedSwTclDriverFactory.class );
      for ( Class<? extends ICatalogCardFactory2> factoryClass : standardSopcFactories )
      {
         String name = factoryClass.getSimpleName();
         // An existing factory with the same simple name is dropped first, so each standard
         // factory is registered only once, as a fresh instance.
         Analyzer.FactoryInfo existingFactoryInfo = conan.getFactoryInfo( name );
         if ( existingFactoryInfo != null )
         {
            conan.removeFactory( existingFactoryInfo.getFactory() );
         }
         try
         {
            // This needs an accessible no-argument constructor. If it fails, the factory removed
            // above stays removed, so no factory of that name is left.
            ICatalogCardFactory2 factory = factoryClass.newInstance();
            conan.addFactory( factory );
         }
         catch( Exception e )
         {
            // A factory that cannot be instantiated is skipped.
         }
      }
   }

   private static void addBuiltinEditableElementClasses( Conan conan )
   {
      // Registers a catalog card for the built-in live variation element class factory, typed as
      // IEditableElementClassFactory, with its instance type as subtype.
      CatalogCard card = CatalogCard.create();
      IEditableElementClassFactory cf = LiveVariationElementClassFactory.create();
      card.setName( cf.getName() );
      card.setType( IEditableElementClassFactory.class );
      card.setSubtype( cf.getInstanceType() );
      conan.addCatalogCard( card );
   }

   private enum EFactoryApproval
   {
      /** Discover the Factory's files. */
      DISCOVER_FILES,
      /** Just analyze. */
      ANALYZE_ONLY,
      /** Remove the factory silently. */
      UNAPPROVED,
      /** Just toss the Factory but complain. */
      SURPRISE
   }

   public static void addStandardFactoryPath90( Conan conan, IMessageLogger logger, boolean forGenMan )
   {
      String quartusRootdir = AltSystem.getenv( QUARTUS_ROOTDIR );
      Map<String, EFactoryApproval> approvals = new HashMap<String, EFactoryApproval>();

      approvals.put( "CuspFactory", EFactoryApproval.ANALYZE_ONLY );
      approvals.put( "DSPBuilderFactory", EFactoryApproval.ANALYZE_ONLY );
      approvals.put( "ImportFactory", EFactoryApproval.ANALYZE_ONLY );
      approvals.put( "JarFactory", EFactoryApproval.ANALYZE_ONLY );

      addStandardFactoryPath( conan, quartusRootdir );

      // The standard SOPC factories are skipped for the Generation Manager unless enabled in the Quartus ini.
      if ( false == forGenMan || QuartusIni.getInstance( null ).isEnabled( "LOAD_STANDARD_SOPC_FACTORIES" ) )
      {
         // These four factories may discover files; BeanElementFactory only analyzes.
         approvals.put( "TclModuleFactory", EFactoryApproval.DISCOVER_FILES );
         approvals.put( "QsysFactory", EFactoryApproval.DISCOVER_FILES );
         approvals.put( "PresetFactory", EFactoryApproval.DISCOVER_FILES );
         approvals.put( "EmbeddedSwTclDriverFactory", EFactoryApproval.DISCOVER_FILES );

         approvals.put( "BeanElementFactory", EFactoryApproval.ANALYZE_ONLY );

         addStandardSopcFactories( conan, logger );
      }

      List<Analyzer.FactoryInfo> fis = conan.getFactoryInfos();
      for ( Analyzer.FactoryInfo fi : fis )
      {
         String name = fi.getSimpleName();
         EFactoryApproval approval = approvals.get( name );
         if ( approval == null )
         {
            // Any factory whose simple name is not in the approvals map counts as unexpected. This
            // includes factories loaded from the Quartus factories folder under names not listed
            // above.
            approval = EFactoryApproval.SURPRISE;
         }
         switch ( approval )
         {
            case SURPRISE:
               // SURPRISE has no continue, so it falls into UNAPPROVED: the factory is warned
               // about and then removed. Unlisted factories therefore never survive this loop.
               MessageUtils.warningF( logger, conan, EMessageID.Other, ConanUtilsMessages.FACTORY_REJECTED, name );
            case UNAPPROVED:
               conan.removeFactory( fi.getFactory() );
               continue;
            case DISCOVER_FILES:
               fi.setDiscoverable( true );
               continue;
            case ANALYZE_ONLY:
               fi.setDiscoverable( false );
               continue;
            default:
               continue;
         }

      }
   }

   /**
    * Create and return a new Conan object that is configured by the current system environment variables and command line arguments.
    *
    * Returns a Conan object and configures it with built-in factories and plugins.
    *
    * @param logger
    * @param projectDirectory   The directory of the SOPC project on disk.
    * @return
    */
   public static Conan createLibrarian( IMessageLogger logger, String projectDirectory, String... args )
   {
      String productVersion = AlteraVersion.VERSION.toString( );
      boolean forGenMan = false;
      // Outside the Generation Manager, the standard SOPC factories are always loaded.
      return createLibrarian90( logger, productVersion, projectDirectory, forGenMan, args );
   }

   /**
    * Create and return a new Conan object that is configured by the current system environment variables and command line arguments.
    *
    * Returns a Conan object and configures it with built-in factories and plugins.
    *
    * @param logger
    * @param projectDirectory   The directory of the SOPC project on disk.
    * @return
    */
   public static Conan createLibrarianForGenMan( IMessageLogger logger, String projectDirectory, String... args )
   {
      String productVersion = AlteraVersion.VERSION.toString( );
      boolean forGenMan = true;
      // The Generation Manager loads standard SOPC factories only if LOAD_STANDARD_SOPC_FACTORIES
      // is enabled.
      return createLibrarian90( logger, productVersion, projectDirectory, forGenMan, args );
   }

   /**
    * Create and return a new Conan object that is configured by the current system environment variables and command line arguments.
    *
    * Returns a Conan object and configures it with built-in factories and plugins.
    *
    * @param logger            Optional
    * @param productVersion    The product version describing search directories that are actually the product under work. Not null.
    * @param projectDirectory  The directory of the SOPC project on disk. May be null if not available.
    * @param forGenMan         Should be set to true when this is being created by the Generation Manager
    * @param args              Command-line arguments such as "librarian-path=y*.jar,*.ipx++traffic*.xml"; Optional.
    */
   @Deprecated
   public static Conan createLibrarian90( IMessageLogger logger, String productVersion, String projectDirectory, boolean forGenMan, String... args )
   {
      AltArgs altArgs = new AltArgs( args );
      String librarianVerboseArgument = altArgs.getSwitch( LIBRARIAN_VERBOSE_CMD_LINE_SWITCH );
      String librarianFactoryPathArgument = altArgs.getSwitch( LIBRARIAN_FACTORY_PATH_CMD_LINE_SWITCH, LIBRARIAN_PATH_DEFAULT_LINE_ARG );
      String librarianPathArgument = altArgs.getSwitch( LIBRARIAN_PATH_CMD_LINE_SWITCH, LIBRARIAN_PATH_DEFAULT_LINE_ARG );
      // Null when the switch is absent, which lets the project and Quartus root IPX files be
      // tried.
      String componentsIpx = altArgs.getSwitch( LIBRARIAN_IPX_FILE_CMD_LINE_SWITCH, null );

      // This only warns. An explicit path without "$" still replaces the standard search set.
      checkForDefaultSearchPathWarning( logger, librarianFactoryPathArgument, librarianPathArgument );

      projectDirectory = AltFile.ensureDirectorySlash( projectDirectory );
      String quartusRootdir = AltSystem.getenv( QUARTUS_ROOTDIR );
      quartusRootdir = AltFile.ensureDirectorySlash( quartusRootdir );

      boolean librarianVerbose = AltString.stringToBoolean( librarianVerboseArgument );
      int oldAltConsoleVerbosity = 0;

      if ( librarianVerbose )
      {
         // The previous console level is kept so it can be restored once cataloging finishes.
         oldAltConsoleVerbosity = AltConsole.setMessageLevel( 3 );
      }
      Conan librarian = Conan.create();

      String ipGlobalDir = AltFile.ensureTrailingSlash( AltSystem.getenv( IP_ROOTDIR ) );
      // IP_ROOTDIR is used only if it names an existing directory. Otherwise the IP folder is
      // taken as a sibling of the Quartus root.
      if ( !AltFile.isExistingDirectory( ipGlobalDir ) )
      {
         ipGlobalDir = quartusRootdir + "../ip/";
         ipGlobalDir = AltFile.getAbsolutePath( ipGlobalDir );
      }

      // The user IP directory is per product version, so catalogs of different versions stay
      // apart.
      String ipUserDir = AltSystem.getenv( "HOME" ) + "/.altera.quartus/ip/" + productVersion + "/";
      String ipProjectDir = AltFile.getAbsolutePath( projectDirectory );
      ipProjectDir = AltFile.ensureTrailingSlash( ipProjectDir );

      librarian.setProjectVariable( IPX_IP_GLOBALDIR, ipGlobalDir );

      librarian.setProjectVariable( IPX_IP_PROJECTDIR, ipProjectDir );

      librarian.setProjectVariable( IPX_IP_USERDIR, ipUserDir );

      // Entries are handled in the order given. Each "$" entry pulls in the standard factories at
      // that point. With no switch, the argument defaults to "$", so only the standard set is
      // loaded.
      String[] factoryPaths = librarianFactoryPathArgument.split( PATH_SPLITTER );
      for ( String aFactoryPath : factoryPaths )
      {
         if ( LIBRARIAN_PATH_DEFAULT_LINE_ARG.equals( aFactoryPath ) )
         {
            // The Quartus standard factory path has special hard coded logic built in there.
            addStandardFactoryPath90( librarian, logger, forGenMan );
         }
         else
         {
            librarian.addFactories( aFactoryPath, logger );
         }
      }

      // Same rule as the factory path: "$" adds the standard IPX file at its position, and any
      // other entry is added as given.
      String[] pluginPaths = librarianPathArgument.split( PATH_SPLITTER );
      for ( String aPluginPath : pluginPaths )
      {
         if ( LIBRARIAN_PATH_DEFAULT_LINE_ARG.equals( aPluginPath ) )
         {
            addStandardIpx( librarian, logger, quartusRootdir, projectDirectory, componentsIpx );
         }
         else
         {
            librarian.addPluginPath( aPluginPath, ConanUtilsMessages.REASON_COMMAND_LINE_SWITCH );
         }
      }

      addBuiltinEditableElementClasses( librarian );

      // Additional user search paths from the Quartus ini file, separated by semicolons.
      String iniIpSearchPath = Quartus2IniUtils.getProperty( "General", AlteraVersion.VERSION.toString(),
            "USER_IP_SEARCH_PATHS", "" );
      if ( AltString.aintBlank( iniIpSearchPath ) )
      {
         // Spaces around each ';' are dropped, and blank entries from doubled separators are
         // skipped below.
         String[] paths = iniIpSearchPath.split( " *; *" );
         for ( String path : paths )
         {
            if ( AltString.aintBlank( path ) )
            {
               librarian.addPluginPath( path, ConanUtilsMessages.REASON_QUARTUS2_INI_USER_IP_SEARCH_PATH );
            }
         }
      }

      // Cataloging and the outdated-IP steps run only after all factories and search paths are
      // registered, so they see the complete set.
      librarian.startCataloging( logger );
      librarian.mapUpgradeableFrom( logger );

      String odipPath = quartusRootdir + GLOBAL_ODIP_FOLDER;
      librarian.readOutdatedIpsFromGlobalFolder( odipPath );
      librarian.readOutdatedIpsFromCatalog();

      if ( librarianVerbose )
      {
         AltConsole.setMessageLevel( oldAltConsoleVerbosity );
      }
      return librarian;
   }

   /**
    * Warn if the search paths are missing the default search path "$"
    *
    * @param logger
    * @param librarianFactoryPathArgument
    * @param librarianPathArgument
    */
   private static void checkForDefaultSearchPathWarning( IMessageLogger logger, String librarianFactoryPathArgument, String librarianPathArgument )
   {
      // No warning is given without a logger or for a blank argument. The default "$" never
      // triggers it.
      if ( logger != null &&
            ( ( AltString.aintBlank( librarianPathArgument ) && isSearchPathMissingDefaultPath( librarianPathArgument ) ) ||
            ( AltString.aintBlank( librarianFactoryPathArgument ) && isSearchPathMissingDefaultPath( librarianFactoryPathArgument ) ) ) )
         MessageUtils.warningF( logger, "search path", EMessageID.Other, LibrarianUtilsMessages.SEARCH_PATH_MISSING_MESSAGE );
   }

   /**
    * Adds the standard IPX file path to the specified Conan. <p/>
    * <p/>
    * Algorithm: if a commandLineIpx is specified, then the commandLineIpx is used as the standard IPX. Otherwise the standard IPX file located in the SOPC
    * project directory (root_components.ipx) is used. If this does not exist, the IPX file located in QUARTUS_ROOTDIR (root_components.ipx) is used.
    */
   private static void addStandardIpx( Conan conan, IMessageLogger logger, String quartusRootDir, String projectDir, String commandLineIpx )
   {
      String ipxFile = null;

      // The command-line IPX file is taken as is, without checking that it exists. It overrides
      // both root_components.ipx locations.
      if ( commandLineIpx != null )
         ipxFile = commandLineIpx;

      // A project-level root_components.ipx wins over the one under the Quartus root. A location
      // is used only if the file exists there.
      if ( ipxFile == null && projectDir != null )
      {
         ipxFile = AltFile.append( projectDir, ROOT_COMPONENTS_IPX );
         if ( !AltFile.isExistingFile( ipxFile ) )
            ipxFile = null;
      }

      if ( ipxFile == null && quartusRootDir != null )
      {
         ipxFile = AltFile.append( quartusRootDir, "sopc_builder/bin/root_components.ipx" );
         if ( !AltFile.isExistingFile( ipxFile ) )
            ipxFile = null;
      }

      // If no candidate exists, no IPX path is added at all.
      if ( ipxFile != null )
         conan.addPluginPath( ipxFile, "ipx file" );
   }

   /**
    * Returns true when the supplied string is missing the "$" RHS value. Also returns true if the supplied string is blank or
    * cannot be parsed.
    */
   public static boolean isSearchPathMissingDefaultPath( String searchPathString )
   {
      String justPaths = searchPathString;

      try
      {
         // A "switch=paths" form is accepted. Only the text after the first '=' is checked; for
         // example, "librarian-path=x.jar, $" returns false.
         if ( searchPathString.indexOf( "=" ) != -1 )
         {
            String[] splits = StringUtils.split( searchPathString, "=", 2 );
            if ( splits.length == 2 )
               justPaths = splits[1];
         }

         if ( StringUtils.isNotBlank( justPaths ) )
         {
            // Entries are compared after trimming, so " $ " still counts as the default path.
            for ( String path : StringUtils.split( justPaths, "+," ) )
            {
               if ( LIBRARIAN_PATH_DEFAULT_LINE_ARG.equals( path.trim() ) )
                  return false;

            }
         }
         else
         {
            return true;
         }
      }
      catch ( Exception e )
      {
         // Any parse failure is treated as the default path missing.
         return true;
      }
      return true;
   }

   public static void main( String[] args )
   {
      long before = System.currentTimeMillis( );
      // No project directory and no arguments, so every default "$" path applies. The elapsed time
      // is printed in milliseconds.
      Conan conan = createLibrarian( MessageLogger.create( ), null );
      long after = System.currentTimeMillis( );
      System.out.println( "time = " + ( after - before ) );
   }
}
