package com.torrazo.sopcmodel.transforms.reset;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.reset.Reset;
import com.torrazo.sopcmodel.transforms.SopcTransformStep;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageUtils;

import java.util.List;

/**
 * Transform step that, for every reset domain needing a change, inserts either a lone reset
 * translator or a reset controller. A translator is added next to the controller only when sinks
 * are mixed.
 */
@BeanElementAnnotation.Name("reset_adaptation_transform")
public class ResetAdaptation extends SopcTransformStep {

   private static final String RESET_CONTROLLER = "altera_reset_controller";

   static final String OUTPUT_SYNC_EDGES = "OUTPUT_RESET_SYNC_EDGES";
   static final String NUM_RESET_INPUTS = "NUM_RESET_INPUTS";

   static final String USE_RESET_REQUEST = "RESET_REQUEST_PRESENT";
   private static final String USE_RESET_REQUEST_INPUT = "USE_RESET_REQUEST_INPUT";
   private static final String USE_RESET_REQUEST_IN = "USE_RESET_REQUEST_IN";
   private static final String RESET_IN_PREFIX = "reset_in";
   private static final String RESET_OUT_NAME = "reset_out";

   public static final String CLK = "clk";
   public static final String RESET_TRANSLATOR = "altera_reset_translator";
   public static final String ACTIVE_LOW_RESET = "ACTIVE_LOW_RESET";

   public static final String SYNCHRONOUS_EDGES = "SYNCHRONOUS_EDGES";
   public static final String RESET_REQUEST_INPUT_ENABLE = "RESET_REQUEST_INPUT_ENABLE";
   public static final String IN_RESET = "in_reset";
   public static final String OUT_RESET = "out_reset";

   private IMutableSystem system;
   private EnsembleGraph graph;

   public ResetAdaptation(final BeanElementClass<?> ec)
   {
      super(ec);
   }

   private static BeanElementClass<ResetAdaptation> myElementClass = null;

   public static ResetAdaptation create()
   {
      // The element class is created on the first call and reused for every later instance.
      if (myElementClass == null)
         myElementClass = BeanElementClass.create(ResetAdaptation.class);
      return myElementClass.newInstance();
   }


   @Override
   public void doExecute(final IMessageLogger logger)
   {
      // load system representations into memory
      this.system = getSystem();
      // The graph is a snapshot taken before any edits. removeOldConnectionsOnThisSink reads it,
      // so connections added during this run are never seen or removed there.
      this.graph = Utils.createGraph(this.system);

      // parse system model to find the different reset domains
      final List<ResetDomain> resetDomains = ResetDomain.constructResetDomains(this.system);

      // for each reset domain, if required, add translator or controller system
      for (final ResetDomain domain : resetDomains) {
         if (domain.needsTransform()) {
            adaptResetDomain(domain, logger);
         }
      }

      // Drops the system and graph references so they are not held after execution ends.
      releaseMemory();
   }

   private void adaptResetDomain(final ResetDomain domain, final IMessageLogger logger)
   {
      // The domain decides between the two paths. Only the translator path skips the controller.
      if (domain.needsOnlyTranslator())
         insertTranslator(domain, logger);
      else
         insertResetControllerSystem(domain, logger);
   }

   private void insertTranslator(final ResetDomain domain, final IMessageLogger logger)
   {
      // add translator
      final IModule translator = instantiateTranslator(logger);
      // The translator is configured from the first sink only, so the domain must have at least
      // one sink. An empty list throws here.
      configureTranslator(translator, domain, domain.getSinks().get(0));

      // connect translator to source and sink of domain
      connectTranslatorToResetSinks(translator, domain);
      connectTranslatorToResetSources(translator, domain);

      // connect domain clock to blocks clock (simply share clock from domain)
      connectDomainClock(domain, translator, logger);
   }

   private IModule instantiateTranslator(final IMessageLogger logger)
   {
      // instantiate translator
      final String name = TransformUtils.getUniqueModuleName(system, "rst_translator");
      return Utils.addModule(RESET_TRANSLATOR, this.getLibrarian(), name, system, logger);
   }

   private void configureTranslator(final IModule translator, final ResetDomain domain, final IConnectionPoint resetSink)
   {
      // check if reset is resetN (i.e. active low)
      final boolean useResetN = ElementUtils.hasPortRole(resetSink, "reset_n");

      // set active low
      translator.setValue(ACTIVE_LOW_RESET, Utils.boolToInt(useResetN));

      // set sync edges
      translator.setValue(SYNCHRONOUS_EDGES, domain.getSynchronousEdges().name().toLowerCase());

      // always use reset request
      translator.setValue(RESET_REQUEST_INPUT_ENABLE, Utils.boolToInt(true));
   }

   private void connectTranslatorToResetSinks(final IModule translator, final ResetDomain domain)
   {
      for (final IConnectionPoint resetSink : domain.getSinks()) {

         // do not connect if reset_req
         if (!ElementUtils.hasPortRole(resetSink, "reset_req")) {
            // Existing connections are removed first so the sink is not driven by both the old
            // source and the translator.
            removeOldConnectionsOnThisSink(resetSink);
            // connect to sink
            final IConnectionPoint translatorSource = ElementUtils.getConnectionPoint(translator, OUT_RESET);
            system.addElement(ElementUtils.connectReset(translatorSource, resetSink));
         }
      }
   }

   // removes every connection currently attached to the given reset sink
   private void removeOldConnectionsOnThisSink(final IConnectionPoint resetSink)
   {
      EnsembleGraph.ConnectionPointNode sinkNode = graph.getConnectionPointNode(resetSink);

      for (EnsembleGraph.ConnectionNode connectionNode : sinkNode.getConnectionNodes()) {
         IConnection resetConnection = connectionNode.getConnection();
         system.removeElement(resetConnection);
      }

  }

  private void connectTranslatorToResetSources(final IModule translator, final ResetDomain domain)
   {
      // connect translator to source of domain
      for (final IConnectionPoint resetSource : domain.getSources()) {
         final IConnectionPoint translatorSink = ElementUtils.getConnectionPoint(translator, IN_RESET);
         // Every domain source connects to the same in_reset point, so with several sources they
         // all drive one translator input.
         system.addElement(ElementUtils.connectReset(resetSource, translatorSink));
      }
   }

   /**
    * A null module returns early, which lets the controller path pass its optional translator
    * without a check.
    */
   private void connectDomainClock(final ResetDomain domain,  final IModule controller, final IMessageLogger logger)
   {
      // if no controller created, nothing to do
      if (controller==null)
         return;

      //if edges are synchronous, connect clock from one of the sinks
      if (domain.getSynchronousEdges() != Reset.Edges.NONE) {

         // get first sink
         IConnectionPoint oneSink = domain.getSinks().get(0);

         // find sources on the associated clock of first sink
         IConnectionPoint associatedClock = ElementUtils.getAssociatedClock(oneSink);
         // Follows the first sink's associated clock upstream in the graph to the clock source
         // that drives it.
         IConnectionPoint domainClock = Utils.getClockSource(associatedClock, graph, null);

         if (domainClock != null) {
            final IConnectionPoint resetControllerClock = ElementUtils.getConnectionPoint(controller, CLK);
            system.addElement(ElementUtils.connectClock(domainClock, resetControllerClock));
         } else {
            // We found associatedClock, but we didn't find any clock sources upstream, so the design must be broken
            String assocClockName = ElementUtils.getConnectionPointFullName(associatedClock);
            // Reported as an error, and no clock connection is made for this module.
            MessageUtils.errorF(logger, null, EMessageID.GenerationRelated,
                    ResetMessages.MISSING_CONTROLLER_CLOCK_SOURCE,
                    new Object[] {assocClockName, assocClockName,
                        controller.getName(), controller.getName()}
            );
         }
      }
   }
   
   private void insertResetControllerSystem(final ResetDomain domain, final IMessageLogger logger)
   {
      // instantiate reset controller
      IModule controller = instantiateResetController(domain, logger);
      IModule translator = null;

      // if only some of the sinks have reset request, insert translator for the sinks without it
      if (domain.anySinkHasResetRequest() & !domain.allSinkHasResetRequest()) {
         translator = instantiateTranslator(logger);
      }

      // configure reset controller
      configureResetController(controller, domain);

      // connect reset controller to 'sinks' of domain (get output of controller)
      connectControllerToResetSinks(controller, translator, domain);

      // connect 'sources' of domain to reset controller (get input of controller)
      connectControllerToResetSources(domain, controller);

      // connect domain clock to blocks clock (reuse clock from domain)
      connectDomainClock(domain, controller, logger);

      // connect domain clock to translator
      connectDomainClock(domain, translator, logger);

   }

   private IModule instantiateResetController(final ResetDomain domain, final IMessageLogger logger)
   {
      // instantiate reset controller
      final String name = TransformUtils.getUniqueModuleName(system, "rst_controller");
      return Utils.addModule(RESET_CONTROLLER, this.getLibrarian(), name, system, logger);
   }

   private void configureResetController(IModule controller, ResetDomain domain)
   {
      // set number of reset inputs
      controller.setValue(NUM_RESET_INPUTS, domain.getSources().size());

      // set sync edges
      controller.setValue(OUTPUT_SYNC_EDGES, domain.getSynchronousEdges().name().toLowerCase());

      // set reset request
      controller.setValue(USE_RESET_REQUEST, Utils.boolToInt(domain.anySinkHasResetRequest()));
      // Enables the request input when any source carries reset request. Sink request output is
      // set separately above.
      controller.setValue(USE_RESET_REQUEST_INPUT, Utils.boolToInt(domain.anySourceHasResetRequest()));

      // for each source, determine if reset_req and set parameter accordingly
      for (IConnectionPoint source :  domain.getSources()) {
         // indexOf returns the first match, so the index equals the loop position only while the
         // list holds no duplicate sources.
         final String useResetReqInName = getUseResetReqInName(domain.getSources().indexOf(source));
         final int value = Utils.boolToInt(ElementUtils.hasPortRole(source, "reset_req"));
         controller.setValue(useResetReqInName, value);
      }
   }

   private String getUseResetReqInName(int indexOf) {
      // Example: index 2 gives "USE_RESET_REQUEST_IN2", paired with input reset_in2.
      return USE_RESET_REQUEST_IN + indexOf;
   }


   private void connectControllerToResetSinks(IModule controller, IModule translator, ResetDomain domain)
   {
      final IConnectionPoint controllerOutput = ElementUtils.getConnectionPoint(controller, RESET_OUT_NAME);

      // the translator, if there is one, is fed by the controller once
      if (translator != null) {
         final IConnectionPoint translatorSink = ElementUtils.getConnectionPoint(translator, IN_RESET);
         system.addElement(ElementUtils.connectReset(controllerOutput, translatorSink));
      }

      // finally, connect to sink(s)
      for (final IConnectionPoint resetSink : domain.getSinks()) {

         // remove any connections which may exist on this port
         removeOldConnectionsOnThisSink(resetSink);

         // sinks without reset request go through the translator, if there is one
         if (translator !=null && !ElementUtils.hasPortRole(resetSink, "reset_req")) {
            final IConnectionPoint translatorSource = ElementUtils.getConnectionPoint(translator, OUT_RESET);
            system.addElement(ElementUtils.connectReset(translatorSource, resetSink));
         } else {
            system.addElement(ElementUtils.connectReset(controllerOutput, resetSink));
         }
      }
   }

   private void connectControllerToResetSources(ResetDomain domain, IModule controller)
   {
      // first connect to all inputs of controller
      for (int i=0;i<domain.getSources().size();i++) {
         final IConnectionPoint resetSrc = domain.getSources().get(i);
         // Input index i matches the USE_RESET_REQUEST_IN parameter set for the source at position
         // i. Example: the second source goes to reset_in1.
         final IConnectionPoint controllerInput= ElementUtils.getConnectionPoint(controller, RESET_IN_PREFIX + i);
         system.addElement(ElementUtils.connectReset(resetSrc, controllerInput));
      }
   }

   /**
    * Release memory associated with system during execution
    */
   private void releaseMemory()
   {
      this.system = null;
      this.graph = null;
   }
}
