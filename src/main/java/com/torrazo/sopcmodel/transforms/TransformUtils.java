/*
 * Static helpers for running transform steps and for naming generated modules. doTransformMutable
 * hands the librarian and the module's IMutableSystem to a step, executes it, and unwraps the
 * result back to an IModule. getUniqueModuleName cleans up joined name parts and appends a
 * numbered suffix until the name is free in the system. The concoctFabricComponentName overloads
 * choose between that numbered style and prefixes from MerlinSystem.getUniquePrefix, with the
 * choice switched by an ini flag read once at class load. getTopLevelTransformName picks the top
 * transform from another ini value.
 */
package com.torrazo.sopcmodel.transforms;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.infrastructure.common.IQuartusIniDb;
import com.torrazo.infrastructure.common.QuartusIni;
import com.torrazo.librarianinterfaces.IExtensible;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.ensemble.Ensemble;
import com.torrazo.sopcmodel.ensemble.EnsembleUtils;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;
import com.torrazo.sopcmodel.transforms.interfaces.ITransformStep;
import com.torrazo.sopcmodel.transforms.mm.MerlinSystem;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.utilities.AltString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// Utilities related to transforms.
//
public class TransformUtils {

  private static final String QSYS_USE_INCREMENTAL_NUMBERED_INSTANCE_NAME =
      "qsys_use_incremental_numbered_instance_name";

  public static IModule doTransformMutable(
      IModule m,
      ITransformStep transform,
      ILibrarian librarian,
      IMessageLogger logger) {

    // The librarian is set before the mutability check, so the step receives it even when the
    // method returns early.
    transform.setLibrarian(librarian);
    IMutableSystem system = getMutableSystemOrError(m, logger);
    // module is not an IMutableSystem, return it unchanged
    if (system == null) {
      // getMutableSystemOrError has already logged an error for this module.
      return m;
    }
    transform.setSystem(system);
    transform.execute(logger);

    IModule result = null;
    IMutableSystem transformed = transform.getTransformedSystem();
    // The IModule extension of the transformed system is preferred; a direct cast is the fallback.
    // If neither applies, null is returned.
    result = transformed.getExtension(IModule.class);
    if (result == null && transformed instanceof IModule) {
      result = (IModule) transformed;
    }
    return result;
  }

  public static Ensemble doTransform(
      Ensemble ensemble,
      ITransformStep transform,
      ILibrarian librarian,
      IMessageLogger logger) {
    return EnsembleUtils.doTransform(ensemble, transform, librarian, logger);
  }

  // Get a unique module name for this system given the specified parts.
  public static String getUniqueModuleName(IMutableSystem system, String... parts) {

    String s = "";

    if (parts != null) {
      // Parts are joined by AltString.join with an underscore separator.
      s += AltString.join(parts, "_");
    }

    if (s.length() < 1 || !Character.isLetter(s.charAt(0))) {
      // The letter check runs before invalid characters are stripped, so "-x" becomes "module_-x"
      // and then "module_x". Null or empty parts give "module_".
      s = "module_" + s;
    }

    // Remove all invalid module name characters.
    s = s.replaceAll("[^a-zA-Z0-9_]", "");

    // Collect a list of existing module names.
    List<String> moduleNames = new ArrayList<>();
    Collection<IModule> modules = system.getModules();
    for (IModule m : modules) {
      moduleNames.add(m.getName());
    }

    String result = s;
    int suffix = 0;
    // Matching is exact and case-sensitive. If "foo" and "foo_001" exist, the result is "foo_002";
    // past 999 the suffix grows to four digits.
    while (moduleNames.contains(result)) {
      suffix++;
      result = s + String.format("_%03d", suffix);
    }

    return result;
  }

  ////////////////////////////////////////////////////////////////////////////
  // helpers
  ////////////////////////////////////////////////////////////////////////////

  public static final IMutableSystem getMutableSystemOrError(IExtensible system,
      IMessageLogger logger) {
    // When the extension is absent, a CANNOT_TRANSFORM_MODULE error is logged and null is
    // returned, so callers must handle null.
    IMutableSystem transformingSystem = system.getExtension(IMutableSystem.class);
    if (transformingSystem == null) {
      MessageUtils.errorF(logger,
          system,
          EMessageID.IllegalValue, SopcTransformsMsgs.CANNOT_TRANSFORM_MODULE, system);
    }
    return transformingSystem;
  }

  ////////////////////////////////////////////////////////////////////////////
  //  naming of fabric components
  ////////////////////////////////////////////////////////////////////////////
  public static String concoctFabricComponentName(MerlinSystem sys, IConnectionPoint terminal,
      String suffix) {
    return concoctFabricComponentName(sys, terminal, suffix, false);
  }

  /**
   * Evaluated once at class initialization, so later changes to the ini setting are not seen.
   */
  private static boolean USE_OLD_NAME_STYLE =
      QuartusIni.getInstance().isEnabled(QSYS_USE_INCREMENTAL_NUMBERED_INSTANCE_NAME);

  public static String concoctFabricComponentName(MerlinSystem sys, IConnectionPoint terminal,
      String suffix, boolean tryOldName) {
    // Either an explicit request or the ini flag selects the numbered style, in which case the
    // terminal is ignored.
    if (tryOldName || (USE_OLD_NAME_STYLE)) {
      return TransformUtils.getUniqueModuleName(sys, suffix);
    } else {
      String prefix = sys.getUniquePrefix(terminal);
      return prefix + suffix;
    }
  }

  public static String concoctFabricComponentName(MerlinSystem sys, IConnection conn,
      String suffix) {
    return concoctFabricComponentName(sys, conn, suffix, false);
  }

  /** Build a fabric component name from the border-linked ends of the connection.
   *
   * @param sys owning system
   * @param conn connection being named
   * @param suffix base name
   * @param tryOldName use the incremental numbered naming style
   * @return String name for the fabric component
   */
  public static String concoctFabricComponentName(MerlinSystem sys, IConnection conn, String suffix,
      boolean tryOldName) {
    // The old style only needs the suffix. Passing tryOldName through reaches getUniqueModuleName,
    // so the connection's ends play no part.
    if (tryOldName) {
      return concoctFabricComponentName(sys, conn.getStart(), suffix, tryOldName);
    }
    String name = suffix;

    IConnectionPoint start = conn.getStart();
    IConnectionPoint end = conn.getEnd();
    // Prefixes are applied inside-out: the end prefix first, then "to_" when both ends are
    // border-linked, then the start prefix outermost. With start prefix "a_", end prefix "b_" and
    // suffix "agent", this gives "b_agent", then "to_b_agent", then "a_to_b_agent". The
    // per-terminal calls still honour the ini flag.
    if (sys.hasLinkedToBorder(end)) {
      name = concoctFabricComponentName(sys, end, name);
    }
    if (sys.hasLinkedToBorder(start) && sys.hasLinkedToBorder(end)) {
      name = "to_" + name;
    }
    if (sys.hasLinkedToBorder(start)) {
      name = concoctFabricComponentName(sys, start, name);
    }
    return name;
  }

  public static String getTopLevelTransformName() {
    IQuartusIniDb iniDb = QuartusIni.getInstance();
    // Only the exact value 1 selects the hyperflex transform; any other value falls back to
    // "merlin_avalon_transform".
    int useHyperflexInterconnect = iniDb.getIntegerValue("qsys_hyperflex_optimized_interconnect");
    if (useHyperflexInterconnect == 1) {
      return "top_hyperflex_interconnect_transform";
    }
    return "merlin_avalon_transform";
  }

}
