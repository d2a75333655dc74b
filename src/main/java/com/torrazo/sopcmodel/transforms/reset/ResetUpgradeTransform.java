package com.torrazo.sopcmodel.transforms.reset;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.ensemble.EnsembleValidator;
import com.torrazo.sopcmodel.transforms.SopcTransformStep;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.interfaces.IImmutableSopcSystem;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;
import com.torrazo.sopcmodel.transforms.interfaces.ITransformStep;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds reset connections between unexported reset sources and unexported reset sinks
 * that are not connected yet.
 */
@BeanElementAnnotation.Name("reset_upgrade_transform")
public class ResetUpgradeTransform extends SopcTransformStep
{
   /**
    * Constructs a new ResetUpgradeTransform with the specified element class.
    *
    * @param ec The specified element class
    */
   public ResetUpgradeTransform(final BeanElementClass<?> ec)
   {
      super(ec);
   }

   private static BeanElementClass<ResetUpgradeTransform> myElementClass = null;

   public static ITransformStep create()
   {
      if (myElementClass == null)
         myElementClass = BeanElementClass.create(ResetUpgradeTransform.class);
      // The element class is created once on first use and shared by later calls.
      return myElementClass.newInstance();
   }

   /**
    * Executes the ResetUpgradeTransform.
    */
   @Override
   public void doExecute(final IMessageLogger logger)
   {
      // Only run the transform if there are reset sinks / resets in the system
      final boolean needsUpgrade = hasResets(getSystem());

      // Skipped when the system has neither reset sources nor reset sinks.
      if (needsUpgrade) {

         IMutableSystem sys = getSystem();

         List<IConnection> connections = findPossibleResetConnections(sys);

         for (IConnection connection : connections) {
            sys.addElement(connection);
         }
      }
   }

   private boolean hasResets(IImmutableSopcSystem sys)
   {
      final int numSrcs = getResetSources(sys).size();
      final int numSinks = getResetSinks(sys).size();

      return numSrcs + numSinks > 0;
   }

   /**
    * @param sys System
    * @return A list of connections that should exist, but currently do not.
    */
   public static List<IConnection> findPossibleResetConnections(IImmutableSopcSystem sys)
   {
      List<IConnection> result = new ArrayList<IConnection>();
      // The graph is built once from the current system. Connections collected in result are not
      // added to it, but each source/sink pair is visited only once.
      EnsembleGraph eg = Utils.createGraph(sys);

      for (IConnectionPoint resetSink : getUnexportedResetSinks(sys)) {

         // ignore DDR memory global resets
         if (isDdrGlobalReset(resetSink)) continue;

         // Apart from skipped pairs, every unexported source is paired with every unexported sink.
         // Example: 2 sources and 3 unconnected sinks yield 6 connections.
         for (IConnectionPoint resetSource : getUnexportedResetSources(sys)) {

            // Skip the pair when the source has local dependencies and the sink
            // is itself a dependency of a reset source on its module
            boolean sourceHasDependency = sourceHasDependency(resetSource, sys);
            boolean sinkIsDependency = sinkIsDependency(resetSink);

            // A pair is skipped only when both hold: the source has local dependencies and the
            // sink is a dependency of a reset source on its own module.
            if (!sourceHasDependency || !sinkIsDependency) {
               boolean connectionExists = doesConnectionExist(resetSink, resetSource, eg);
               if (!connectionExists) {
                  result.add(ElementUtils.connectReset(resetSource, resetSink));
               }
            }
         }
      }

      return result;
   }

   /**
    * Checks whether the sink is the global reset of an ALTMEMPHY or UniPHY memory module,
    * which is not connected automatically.
    *
    * @param resetSink Sink
    * @return True if the sink is a PHY reset, and its owner is a PHY
    */
   public static boolean isDdrGlobalReset(IConnectionPoint resetSink)
   {
      String moduleKind = ElementUtils.getKindName(resetSink.getModule());
      // A module with no kind name is never treated as a DDR reset.
      if (moduleKind != null) {
         // The port name must match exactly, while the module kind is matched by prefix only.
         boolean isAltmemphyReset = "global_reset_n".equals(resetSink.getName()) && moduleKind.startsWith("altmemddr");
         boolean isUniphyReset = "global_reset".equals(resetSink.getName()) && moduleKind.startsWith("altera_mem_if");

         return isAltmemphyReset || isUniphyReset;
      } else {
         return false;
      }
   }

   private static boolean sourceHasDependency(IConnectionPoint src, IImmutableSopcSystem sys)
   {
      // get dependent sinks
      String[] deps = ElementUtils.getValueOrNull(src, "associatedResetSinks", String[].class);
      // any associated reset sink other than "none" counts as a dependency
      boolean hasDeps = (deps !=null) && (deps.length>0) && !"none".equals(deps[0]);
      // we only care if one of dependencies are not local (i.e. not exported)

      IModule module = src.getModule();

      // When deps is null this is false, and hasDeps already makes the result false.
      boolean localDependencies = !allDependenciesExported(deps, module, sys);

      return hasDeps && localDependencies;
   }

   private static boolean allDependenciesExported(String[] deps, IModule module, IImmutableSopcSystem sys)
   {
      boolean allDepsExported = true;

      if (deps != null) {
         for (String dep : deps) {
            IConnectionPoint depPoint = ElementUtils.getConnectionPoint(module, dep);
            // Dependency names that do not resolve to a connection point are ignored. If none
            // resolve, all count as exported.
            if (depPoint != null) {
               allDepsExported &= Utils.isExported(depPoint, sys);
            }
         }
      }

      return allDepsExported;
   }

   private static boolean sinkIsDependency(IConnectionPoint sink)
   {
      boolean isDep = false;

      IModule module = sink.getModule();

      if (module != null) {
         for (IConnectionPoint p : module.getConnectionPoints()) {

            // Only reset sources on the sink's own module are checked. Any single one depending on
            // the sink is enough.
            boolean resetSource = "reset".equals(p.getType()) && p.isStart();
            if (resetSource) {
               isDep |= EnsembleValidator.startDependsOnEnd(p, sink);
            }
         }
      } else {
         // A sink with no module is never a dependency.
         return false;
      }

      return isDep;
   }


   private static boolean doesConnectionExist(IConnectionPoint resetSink,
                                              IConnectionPoint resetSource,
                                              EnsembleGraph eg)
   {
      EnsembleGraph.ConnectionPointNode sourceNode = eg.getConnectionPointNode(resetSource);
      for (EnsembleGraph.ConnectionNode connNode : sourceNode.getConnectionNodes()) {
         // A connection may have no end node, and such a connection never counts as a match.
         EnsembleGraph.ConnectionPointNode sinkNode = connNode.getEndNode();
         // The comparison is by reference, so the sink must be the same object the graph holds.
         if (sinkNode != null && resetSink == sinkNode.getConnectionPoint()) {
            return true;
         }
      }
      return false;
   }

   /**
    * Gets a list of all reset sources in the system that are not exported
    *
    * @param sys System
    * @return Pointers to all connection points of type reset, and where the source is starting point
    */
   private static List<IConnectionPoint> getUnexportedResetSources(IImmutableSopcSystem sys)
   {
      List<IConnectionPoint> sources = getResetSources(sys);
      List<IConnectionPoint> unexportedSources = new ArrayList<IConnectionPoint>();


      for (IConnectionPoint source : sources) {
         boolean exported = Utils.isExported(source, sys);
         if (!exported) {
            unexportedSources.add(source);
         }
      }

      return unexportedSources;
   }

   /**
    * Gets a list of all reset sinks in the system that are not exported
    *
    * @param sys System
    * @return Pointers to all connection points of type reset, and where the source is not starting point
    */
   private static List<IConnectionPoint> getUnexportedResetSinks(IImmutableSopcSystem sys)
   {
      List<IConnectionPoint> sinks = getResetSinks(sys);
      List<IConnectionPoint> unexportedSinks = new ArrayList<IConnectionPoint>();


      for (IConnectionPoint sink : sinks) {
         boolean exported = Utils.isExported(sink, sys);
         if (!exported) {
            unexportedSinks.add(sink);
         }
      }

      return unexportedSinks;
   }


   /**
    * Gets a list of all reset sources in the system
    *
    * @param sys System
    * @return Pointers to all connection points of type reset, and where the source is starting point
    */
   private static List<IConnectionPoint> getResetSources(IImmutableSopcSystem sys)
   {
      return Utils.getConnectionPoints("reset", true, sys);
   }


   /**
    * Gets a list of all reset sinks in the system
    *
    * @param sys System
    * @return Pointers to all connection points of type reset, and where the source is not starting point
    */
   private static List<IConnectionPoint> getResetSinks(IImmutableSopcSystem sys)
   {
      return Utils.getConnectionPoints("reset", false, sys);
   }
}
