/*
 * Parses command-line arguments into a mode and options, then runs the chosen action: a build or
 * example flow through CuspFlow, a VHDL component declaration, a header or Tcl output for one
 * module, or a sorted list of installed modules. _run walks the arguments once, with argMap
 * turning each flag spelling into an ArgType and a pending type marking that the next argument is
 * a value. After validation it checks the source file, then dispatches on Mode; the component,
 * header and Tcl modes first resolve a module class through getEntity, from the analysed file or
 * the installed catalogue. Every outcome becomes an integer exit code that main passes to
 * System.exit.
 */
package com.torrazo.etc.cusp.app;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleclassext.IModuleClassSuperset;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLType;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.librarianinterfaces.LibrarianFactory;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Command-line interface to the CUSP tool
 */
public class CommandMain
{
  /**
   * Kinds of flag; argMap maps every accepted spelling to one of these, and the switches in _run
   * decide which kinds consume the following argument.
   */
  private enum ArgType
  {
    HELP(false), USEVERSION(true), FILE(true), ENTITY(true), FAMILY(true), GENERIC(true), COMPONENT(false), HEADER(
        false), TCLWRITER(false), LIST(false), EXAMPLES(false), FORCE(false), OUTPUTNAME(false), WRITEFILESET(false);
    boolean hasValue;

    ArgType(boolean hasValue)
    {
      this.hasValue = hasValue;
    }

    boolean hasValue()
    {
      return hasValue;
    }
  }

  /**
   * Action chosen by the flags; it is BUILD unless a mode flag appears, and a later mode flag
   * replaces an earlier one.
   */
  private enum Mode
  {
    BUILD, HELP, LIST, EXAMPLES, COMPONENT, HEADER, TCLWRITER
  }

  /**
   * Lookup from exact flag text to its kind; any dash-prefixed argument with no entry here makes
   * the arguments illegal.
   */
  final static Map<String, ArgType> argMap = new HashMap<String, ArgType>();
  static
  {
    argMap.put("-h", ArgType.HELP);
    argMap.put("--help", ArgType.HELP);

    argMap.put("--use-version", ArgType.USEVERSION);

    argMap.put("-f", ArgType.FILE);
    argMap.put("--file", ArgType.FILE);
    argMap.put("--build", ArgType.FILE);

    argMap.put("-e", ArgType.ENTITY);
    argMap.put("--entity", ArgType.ENTITY);
    argMap.put("--module", ArgType.ENTITY);

    argMap.put("--family", ArgType.FAMILY);

    argMap.put("-g", ArgType.GENERIC);
    argMap.put("--generic", ArgType.GENERIC);
    argMap.put("--param", ArgType.GENERIC);

    argMap.put("--list-entities", ArgType.LIST);
    argMap.put("--list-modules", ArgType.LIST);

    argMap.put("--examples", ArgType.EXAMPLES);

    argMap.put("--force", ArgType.FORCE);

    argMap.put("-c", ArgType.COMPONENT);
    argMap.put("--component", ArgType.COMPONENT);

    argMap.put("-h", ArgType.HEADER);
    argMap.put("--header", ArgType.HEADER);

    argMap.put("-t", ArgType.TCLWRITER);
    argMap.put("--tclwriter", ArgType.TCLWRITER);

    argMap.put("--output-name", ArgType.OUTPUTNAME);
    argMap.put("--write-fileset", ArgType.WRITEFILESET);
  }

  /**
   * Starts from a fixed build string and, when the manifest supplies an implementation version for
   * this class's package, replaces it with a string that includes that version; getPackage can
   * return null, which keeps the fixed string.
   */
  public static String getVersion()
  {
    String version = "Quartus II 13.1 CusP internal build";
    Package pkg = CommandMain.class.getPackage();
    String manifestVersion = pkg != null ? pkg.getImplementationVersion() : null;
    if (manifestVersion != null)
    {
      version = "Quartus II 13.1 CusP Ver " + manifestVersion;
    }
    return version;
  }

  public CommandMain()
  {
  }

  /**
   * Prints the help text to standard error, so standard output carries only generated component,
   * header, Tcl and list output.
   */
  private void usage()
  {
    System.err.println("======================================================================");
    System.err.println(getVersion());
    System.err.println("======================================================================");
    System.err.println("Usage:");
    System.err.println("     cusp --help");
    System.err.println("     cusp --file <sourcefile> [options]");
    System.err.println("     cusp --component <sourcefile> [options]");
    System.err.println();
    System.err.println("  Options are:");
    System.err.println("    -e/--entity  <name>         Choose the entity to synthesise");
    System.err.println("    -g/--generic <name>=<value> Set a generic on the entity (by passing");
    System.err.println("                                it to the constructor)");
  }

  /**
   * Main entry point
   *
   * @param args
   *          the command line arguments
   */
  public static void main(String[] args)
  {
    // The exit status is whatever _run returns, so scripts can tell bad arguments from missing
    // files or failures.
    System.exit(new CommandMain()._run(args));
  }

  /**
   * Single pass over args: when type is set, the current argument is that flag's value whatever it
   * looks like, even if it starts with a dash; otherwise it is either a flag or a positional
   * argument.
   */
  public int _run(String[] args)
  {
    boolean illegalArgs = false;

    // Defaults hold until overridden: the newest flow version, the device family from a fixed
    // constant, and BUILD mode.
    CuspFlow.Version useVersion = CuspFlow.Version.VERSION_13_1;
    File sourceFile = null;
    String entityName = null;
    String outputName = null;
    boolean writeFileset = false;
    String familyName = DeviceFamily.STRATIXII.getQuartusName();
    Map<String, String> generics = new HashMap<String, String>();
    Mode mode = Mode.BUILD;
    boolean force = false;

    ArgType type = null;
    for (String arg : args)
    {
      if (type != null)
      {
        // The previous argument expects a value
        switch (type)
        {
          case FILE:
            sourceFile = new File(arg);
            break;
          case USEVERSION:
            // Only the listed release strings are accepted; 6.1 and 7.0 both select the oldest
            // flow version, and anything else, such as 13.2, marks the arguments illegal while
            // parsing continues.
            if (arg.equals("6.1") || arg.equals("7.0"))
            {
              useVersion = CuspFlow.Version.VERSION_6_1;
            }
            else if (arg.equals("7.1"))
            {
              useVersion = CuspFlow.Version.VERSION_7_1;
            }
            else if (arg.equals("7.2"))
            {
              useVersion = CuspFlow.Version.VERSION_7_2;
            }
            else if (arg.equals("8.0"))
            {
              useVersion = CuspFlow.Version.VERSION_8_0;
            }
            else if (arg.equals("8.1"))
            {
              useVersion = CuspFlow.Version.VERSION_8_1;
            }
            else if (arg.equals("9.0"))
            {
              useVersion = CuspFlow.Version.VERSION_9_0;
            }
            else if (arg.equals("9.1"))
            {
              useVersion = CuspFlow.Version.VERSION_9_1;
            }
            else if (arg.equals("10.0"))
            {
              useVersion = CuspFlow.Version.VERSION_10_0;
            }
            else if (arg.equals("10.1"))
            {
              useVersion = CuspFlow.Version.VERSION_10_1;
            }
            else if (arg.equals("11.0"))
            {
              useVersion = CuspFlow.Version.VERSION_11_0;
            }
            else if (arg.equals("11.1"))
            {
              useVersion = CuspFlow.Version.VERSION_11_1;
            }
            else if (arg.equals("12.0"))
            {
              useVersion = CuspFlow.Version.VERSION_12_0;
            }
            else if (arg.equals("12.1"))
            {
              useVersion = CuspFlow.Version.VERSION_12_1;
            }
            else if (arg.equals("13.0"))
            {
              useVersion = CuspFlow.Version.VERSION_13_0;
            }
            else if (arg.equals("13.1"))
            {
              useVersion = CuspFlow.Version.VERSION_13_1;
            }
            else
            {
              illegalArgs = true;
            }
            break;
          case ENTITY:
            entityName = arg;
            break;
          case OUTPUTNAME:
            outputName = arg;
            break;
          case FAMILY:
            familyName = arg;
            break;
          case GENERIC:
          {
            // Splits at the first '=', so WIDTH=8 maps WIDTH to 8 and A=b=c maps A to b=c; index
            // -1 (no '=') and 0 (empty name, as in =8) are rejected, while A= stores an empty
            // value and a repeated name keeps the last value.
            int equalsIndex = arg.indexOf('=');
            if (equalsIndex <= 0)
            {
              illegalArgs = true;
            }
            else
            {
              generics.put(arg.substring(0, equalsIndex), arg.substring(equalsIndex + 1));
            }
            break;
          }
        }
        // Clearing the pending type makes the next argument be read as a flag or positional again.
        type = null;
      }
      else if (arg.isEmpty() || arg.startsWith("-"))
      {
        // An empty argument also arrives here and, having no entry in argMap, is illegal.
        ArgType aType = argMap.get(arg);
        if (aType == null)
        {
          illegalArgs = true;
        }
        else
        {
          switch (aType)
          {
            case FILE:
            case USEVERSION:
            case ENTITY:
            case OUTPUTNAME:
            case FAMILY:
            case GENERIC:
              // Remember the flag so the next loop iteration stores its value.
              type = aType;
              break;
            case HELP:
            case LIST:
            case EXAMPLES:
            case COMPONENT:
            case HEADER:
              // Relies on each of these ArgType names having a Mode constant of the same name;
              // valueOf would throw otherwise.
              mode = Mode.valueOf(aType.toString());
              break;
            case TCLWRITER:
              mode = Mode.valueOf(aType.toString());
              break;
            case WRITEFILESET:
              writeFileset = true;
              break;
            case FORCE:
              force = true;
              break;
          }
        }
      }
      else
      {
        // Parameters
        if (sourceFile == null)
        {
          // Bare arguments fill the source file first, then the entity name; a third one, or one
          // after both were already set by flags, is illegal.
          sourceFile = new File(arg);
        }
        else if (entityName == null)
        {
          entityName = arg;
        }
        else
        {
          illegalArgs = true;
        }
      }
    }

    // A value-taking flag given as the last argument never received its value.
    if (type != null)
    {
      illegalArgs = true;
    }

    // Every mode except LIST needs something to identify a module, either a file or an entity
    // name.
    if (sourceFile == null && entityName == null && mode != Mode.LIST)
    {
      illegalArgs = true;
    }

    if (illegalArgs)
    {
      usage();
      // Exit codes: 16 for bad arguments, 12 for a missing source file, 8 for a module not
      // instantiable from HDL, 1 for anything thrown or an entity that is not found.
      return 16;
    }
    else
    {
      // Flows write their output relative to the directory the process was started in.
      File workingDir = new File(".").getAbsoluteFile();
      int returnCode = 0;
      try
      {
        System.err.println("======================================================================");
        System.err.println(getVersion());
        System.err.println("======================================================================");

        // Checked before dispatch, so even HELP or LIST returns 12 when a named file does not
        // exist.
        if (sourceFile != null && !sourceFile.exists())
        {
          System.err.println("Unable to open file: " + sourceFile.toString());
          returnCode = 12;
        }

        if (returnCode == 0)
        {
          switch (mode)
          {
            case HELP:
              usage();
              break;

            case BUILD:
            {
              CuspFlow flow = new CuspFlow(useVersion);
              // BUILD and EXAMPLES report 0 unless the flow throws, in which case the catch blocks
              // below set 1.
              flow.runFlow(sourceFile, workingDir, entityName, generics, familyName, outputName, writeFileset);
              returnCode = 0;
              break;
            }

            case EXAMPLES:
            {
              CuspFlow eflow = new CuspFlow(useVersion);
              eflow.writeExamples(sourceFile, workingDir, entityName, generics, force);
              returnCode = 0;
              break;
            }

            case COMPONENT:
            {
              // A null entity means getEntity already printed the reason, and the mode returns 1.
              IElementClass<IModule> entity = getEntity(sourceFile, entityName);
              returnCode = (entity != null) ? componentFlow(entity, generics) : 1;
              break;
            }

            case HEADER:
            {
              IElementClass<IModule> entity = getEntity(sourceFile, entityName);
              HeaderWriter hw = new HeaderWriter();
              returnCode = (entity != null) ? hw.headerFlow(System.out, entity, generics) : 1;
              break;
            }

            case LIST:
              // LIST may run with neither a file nor an entity given.
              listEntities();
              break;

            case TCLWRITER:
            {
              IElementClass<IModule> entity = getEntity(sourceFile, entityName);
              TclWriter tw = new TclWriter(useVersion);
              returnCode = (entity != null) ? tw.tclFlow(System.out, entity, generics) : 1;
              break;
            }
          }
        }
      }
      catch (Error e)
      {
        // Errors are caught as well as exceptions, so any failure ends with a message, a stack
        // trace and exit code 1.
        System.err.println("Terminating Due to Error: " + e.getMessage());
        System.err.println("Error Details:");
        e.printStackTrace(System.err);
        returnCode = 1;
      }
      catch (Exception e)
      {
        System.err.println("Terminating Due to Exception: " + e.getMessage());
        System.err.println("Exception Details:");
        e.printStackTrace(System.err);
        returnCode = 1;
      }
      if (returnCode == 0)
      {
        // Printed only on success, after any output written to standard output.
        System.err.println("Finished");
      }
      return returnCode;
    }
  }

  private void listEntities() throws Exception
  {
    // The librarian is rooted at the directory named by an environment variable, and the catalogue
    // it reads comes from there.
    ILibrarian librarian = LibrarianFactory.getLibrarian(new File(System.getenv("QUARTUS_ROOTDIR")), null, null);
    Collection<ICatalogCard> cards = librarian.getCatalog(IElementClass.class);
    // TreeMap prints names in sorted order and keeps one card per name, the last one seen.
    Map<String, ICatalogCard> ecCards = new TreeMap<String, ICatalogCard>();
    for (ICatalogCard card : cards)
    {
      // Only module element classes are listed; other catalogue entries are skipped.
      if (card.getType() == IElementClass.class && card.getSubtype() == IModule.class)
      {
        String name = card.getName();
        ecCards.put(name, card);
      }
    }
    for (String name : ecCards.keySet())
    {
      System.out.println("  " + name);
    }
  }

  /**
   * Resolves the module class either by analysing sourceFile when one is given, or by looking
   * entityName up in the installed catalogue regardless of version; prints a reason to standard
   * error and returns null when nothing matches.
   */
  private IElementClass<IModule> getEntity(File sourceFile, String entityName) throws Exception
  {
    ILibrarian librarian = LibrarianFactory.getLibrarian(new File(System.getenv("QUARTUS_ROOTDIR")), null, null);

    ICatalogCard card = null;

    if (sourceFile != null)
    {
      Collection<ICatalogCard> cards = librarian.analyse(sourceFile, false, null);
      // The loop keeps the last matching card rather than stopping at the first, so with no entity
      // name and a file defining modules A then B, B is chosen.
      for (ICatalogCard aCard : cards)
      {
        // Skips cards that are not module element classes, including those with no type.
        if (aCard.getType() == null || !aCard.getType().equals(IElementClass.class)
            || !aCard.getSubtype().equals(IModule.class))
        {
          continue;
        }
        if (entityName != null && !aCard.getName().equals(entityName))
        {
          continue;
        }
        card = aCard;
      }
      if (card == null)
      {
        if (entityName == null)
        {
          System.err.println("File does not contain any entities");
        }
        else
        {
          System.err.println("File does not contain entity " + entityName);
        }
        return null;
      }
    }
    else
    {
      IVersion version = null; // ignore version
      IMessageLogger logger = new FlowLogger(System.err);
      // entityName is non-null here, because _run rejects a missing file and entity together
      // outside LIST mode.
      card = librarian.findCatalogCard(IElementClass.class, IModule.class, entityName, version, logger);
      if (card == null)
      {
        System.err.println("Entity " + entityName + " is not installed on this system");
        return null;
      }
    }

    // The cast to the generic module type cannot be checked at run time; the card was already
    // filtered to the module subtype.
    @SuppressWarnings("unchecked")
    IElementClass<IModule> moduleClass = (IElementClass<IModule>) card.getObject(IElementClass.class);

    return moduleClass;
  }

  /**
   * Writes a VHDL component declaration to standard output and returns 0, or 8 when no port list
   * can be found; ports come from the superset extension when present, and generic names, types
   * and defaults from the parameter statics.
   */
  private int componentFlow(IElementClass<IModule> moduleClass, Map<String, String> generics) throws Exception
  {
    Collection<IParameterStatics> params = moduleClass.getParameterStatics();
    IModuleClassSuperset superset = moduleClass.getExtension(IModuleClassSuperset.class);
    Collection<IPort> ports = (superset != null) ? superset.getSupersetPorts() : null;

    // hasSuperset chooses how vector bounds are written later: from a width expression for
    // superset ports, or from the numeric width of an instance's ports.
    boolean hasSuperset = true;
    // The fallback runs only when there are no superset ports and no parameters; a module with
    // parameters but no superset keeps ports null and is reported below.
    if (ports == null && (params == null || params.isEmpty()))
    {
      // Attempt to create an instance and get ports from there
      IModule instance = moduleClass.newInstance();

      // Keyed by port name in first-seen order, so a port shared by two connection points is
      // listed once, at its first position, holding the later object.
      Map<String, IPort> portList = new LinkedHashMap<String, IPort>();

      Collection<IConnectionPoint> cps = instance.getConnectionPoints();
      if (cps != null)
      {
        for (IConnectionPoint cp : cps)
        {
          Collection<IPort> cpPorts = cp.getPorts();
          if (cpPorts != null)
          {
            for (IPort port : cpPorts)
            {
              portList.put(port.getName(), port);
            }
          }
        }
      }
      ports = portList.values();

      hasSuperset = false;
    }

    String entityName = moduleClass.getName();
    // Reached when superset ports are absent but parameters exist.
    if (ports == null)
    {
      System.err.println("Entity " + entityName + " is not instantiatable from HDL");
      return 8;
    }

    // The entity name is upper-cased in both the opening and the closing line.
    System.out.println("component " + entityName.toUpperCase() + " is");

    if (params != null && !params.isEmpty())
    {
      System.out.println("    generic (");
      for (Iterator<IParameterStatics> i = params.iterator(); i.hasNext();)
      {
        IParameterStatics param = i.next();
        StringBuffer line = new StringBuffer();
        line.append("        ");
        line.append(param.getName());
        line.append(" : ");
        // Parameters without an HDL type extension are declared as STRING.
        IParameterHDLType.VHDLGenericType type = IParameterHDLType.VHDLGenericType.STRING;
        IParameterHDLType hdlParam = param.getExtension(IParameterHDLType.class);
        if (hdlParam != null)
        {
          type = hdlParam.getParameterHDLType();
        }
        line.append(type.toString());

        String defValue = param.getDefaultValueString();
        if (defValue != null)
        {
          line.append(" := ");
          // Quoted types wrap the default, so a string default abc becomes := "abc"; other types
          // print it bare.
          if (type.isQuotedType())
          {
            line.append("\"");
          }
          line.append(defValue);
          if (type.isQuotedType())
          {
            line.append("\"");
          }
        }

        // VHDL separates list items with semicolons, so every generic but the last gets one.
        if (i.hasNext())
        {
          line.append(";");
        }

        System.out.println(line.toString());
      }
      System.out.println("    );");
    }

    // An empty port list omits the port clause entirely, as an empty parameter list omits the
    // generic clause.
    if (!ports.isEmpty())
    {
      System.out.println("    port (");
      for (Iterator<IPort> i = ports.iterator(); i.hasNext();)
      {
        IPort port = i.next();
        StringBuffer line = new StringBuffer();
        line.append("        ");
        line.append(port.getName());
        line.append(" : ");
        // Directions other than these three add no mode keyword.
        switch (port.getDirection())
        {
          case Input: {
            line.append("IN ");
            break;
          }
          case Output: {
            line.append("OUT ");
            break;
          }
          case Bidir: {
            line.append("INOUT ");
            break;
          }
        }

        IPort.VhdlType vhdlType = port.getVhdlType();
        line.append(vhdlType.toString());

        // Only vector ports get a range, whose upper bound is the width minus one.
        if (vhdlType == IPort.VhdlType.STD_LOGIC_VECTOR)
        {
          line.append("(");
          if (hasSuperset)
          {
            // A numeric expression is folded, so 8 gives (7 downto 0) with lower bound 0; a
            // non-numeric one such as WIDTH is written as (WIDTH-1 downto 0), leaving the
            // arithmetic to VHDL.
            String width = port.getVhdlWidthExpression();
            try
            {
              int w = Integer.parseInt(width);
              line.append(w - 1);
            }
            catch (NumberFormatException e)
            {
              line.append(width);
              line.append("-1");
            }
          }
          else
          {
            // Instance ports have a concrete width, so a width of 16 is written as 15.
            line.append(port.getWidth() - 1);
          }
          line.append(" downto ");
          line.append(port.getLowerBound());
          line.append(")");
        }

        // Same separator rule as for generics: no semicolon after the last port.
        if (i.hasNext())
        {
          line.append(";");
        }

        System.out.println(line.toString());
      }
      System.out.println("    );");
    }
    System.out.println("end component " + entityName.toUpperCase() + ";");
    return 0;
  }
}
