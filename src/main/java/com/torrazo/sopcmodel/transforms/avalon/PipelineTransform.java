/*
 * Inserts Avalon-ST pipeline stages and sets pipelining parameters in the Merlin system, according
 * to how much added latency the system-level maximum-additional-latency assignment allows.
 * doExecute reads that value and turns on pipelining levels cumulatively. Only when the value is
 * above 0 does it run the base step, collect the names of elements users already pipelined by
 * assignment, and pipeline traffic-limiter outputs, slave-agent streams and multiplexer inputs. It
 * then sets the arbitration and limiter-internal parameters, skipping elements named in user
 * pipeline assignments. Last, it removes stages and arbitration pipelining again on every command
 * and response path that starts at a fixed-latency master agent.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IAssignment;
import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.ensemble.EnsembleUtils;
import com.torrazo.sopcmodel.ensemble.KnownAssignment;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.avalon.network.EArbScheme;
import com.torrazo.sopcmodel.transforms.mm.MerlinTransformStep;
import com.torrazo.sopcmodel.transforms.mm.ni.AbstractAgent;
import com.torrazo.sopcmodel.transforms.mm.ni.IAgent;
import com.torrazo.sopcmodel.util.ConnectionUtils;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stage Pipelining.
 */
@BeanElementAnnotation.Name("merlin_pipeline_transform")
public class PipelineTransform extends MerlinTransformStep
{
  // Adaptation Parameters.
  static final String SYMBOLS_PER_BEAT = "SYMBOLS_PER_BEAT";
  static final String BITS_PER_SYMBOL = "BITS_PER_SYMBOL";
  static final String USE_PACKETS = "USE_PACKETS";
  static final String CHANNEL_WIDTH = "CHANNEL_WIDTH";
  /** Cross connect pipelining */
  static final String CROSSCONNECT_PIPELINE = "PIPELINE_CROSS_CONNECT";
  /** Limiter Internal Pipelining */
  static final String LIMITER_PIPELINE = "PIPELINED";
  /** Arbitration pipelining */
  public static final String ARB_PIPELINE = "PIPELINE_ARB";

  /**
   * Serves both as the latency used when no assignment exists and as the threshold doExecute must
   * exceed, so at 0 no pipelining is done.
   */
  private static final int DEFAULT_MAX_ADDITIONAL_LATENCY = 0;

  /**
   * Holds names taken from PIPELINE_ASSIGNMENT assignments. Stream points are matched by
   * connection full name, and muxes by module name. It is null until
   * populateUserPipelinedConnectionSet runs, so that call must come before doPipelining.
   */
  private Set<String> userPipelinedElementNames;
  
  /**
   * The first four flags are set only by updateSystemMaxAdditionalLatency, and only ever to true.
   * pipelineLimiterInternal changes only through its setter.
   */
  private boolean pipelineTrafficLimiter;
  private boolean pipelineCrossConnect;
  private boolean pipelineSlaveNi;
  private boolean pipelineArb;
  private boolean pipelineLimiterInternal;

  /**
   * One element class is shared by all create calls; it is built on the first call and reused
   * afterwards.
   */
  private static BeanElementClass<PipelineTransform> myElementClass = null;
  
  public PipelineTransform(BeanElementClass<?> ec)
  {
    super(ec);
  }

  public static PipelineTransform create()
  {
    if (PipelineTransform.myElementClass == null)
    {
      PipelineTransform.myElementClass = BeanElementClass.create(PipelineTransform.class);
    }

    return PipelineTransform.myElementClass.newInstance();
  }
  
  @Override
  public void doExecute(IMessageLogger logger)
  {
    // Flags are set before the check, so they reflect the latency even when nothing else runs.
    this.updateSystemMaxAdditionalLatency();
    if (this.getSystemMaximumAdditionalLatency() > DEFAULT_MAX_ADDITIONAL_LATENCY)
    {
      super.doExecute(logger);
      this.populateUserPipelinedConnectionSet();
      this.doPipelining(logger);
      // This must come last, because it removes stages that the earlier steps inserted.
      this.undoFixedLatencyMasterPipelining();
    }
  }

  /**
   * Levels are cumulative: latency 1 enables arbitration pipelining, 2 adds traffic-limiter
   * outputs, 3 adds slave-agent streams, and 4 or more adds multiplexer inputs. For example, a
   * value of 3 enables everything except cross-connect pipelining. No flag is ever cleared here.
   */
  private void updateSystemMaxAdditionalLatency()
  {
    if (this.getSystemMaximumAdditionalLatency() > 0)
    {
      this.setPipelineArbitration(true);
    }
    if (this.getSystemMaximumAdditionalLatency() > 1)
    {
      this.setPipelineTrafficLimiter(true);
    }
    if (this.getSystemMaximumAdditionalLatency() > 2)
    {
      this.setPipelineSlaveNi(true);
    }
    if (this.getSystemMaximumAdditionalLatency() > 3)
    {
      this.setPipelineCrossConnect(true);
    }
  }

  private int getSystemMaximumAdditionalLatency()
  {
    // The assignment is looked up on the "$system" element. Its value must parse as a decimal int,
    // or Integer.parseInt throws NumberFormatException.
    IAssignment latencyRequirement = EnsembleUtils.findAssignment(this.getSystem(), "$system", KnownAssignment.MAXIMUM_ADDITIONAL_LATENCY.getAssignmentName());
    if (latencyRequirement == null)
    {
      return DEFAULT_MAX_ADDITIONAL_LATENCY;
    }
    return Integer.parseInt(latencyRequirement.getAssignmentValue());
  }

  private void setPipelineArbitration(boolean pipelineArb)
  {
    this.pipelineArb = pipelineArb;
  }

  private void setPipelineTrafficLimiter(boolean pipelineTrafficLimiter)
  {
    this.pipelineTrafficLimiter = pipelineTrafficLimiter;
  }

  private void setPipelineSlaveNi(boolean pipelineSlaveNi)
  {
    this.pipelineSlaveNi = pipelineSlaveNi;
  }

  private void setPipelineCrossConnect(boolean pipelineCrossConnect)
  {
    this.pipelineCrossConnect = pipelineCrossConnect;
  }

  void setPipelineLimiterInternal(boolean pipeline)
  {
    this.pipelineLimiterInternal = pipeline;
  }

  boolean isPipelineTrafficLimiter()
  {
    return this.pipelineTrafficLimiter;
  }

  boolean isPipelineCrossConnect()
  {
    return this.pipelineCrossConnect;
  }

  boolean isPipelineSlaveNi()
  {
    return this.pipelineSlaveNi;
  }

  boolean isPipelineArbitration()
  {
    return this.pipelineArb;
  }

  boolean isPipelineLimiterInternal()
  {
    return this.pipelineLimiterInternal;
  }

  private void populateUserPipelinedConnectionSet()
  {
    this.userPipelinedElementNames = new LinkedHashSet<String>();
    
    for (IAssignment assignment : this.getMerlinSystem().getInterconnectAssignments())
    {
      if (SpotPipelineTransform.PIPELINE_ASSIGNMENT.equals(assignment.getAssignmentName()))
      {
        this.userPipelinedElementNames.add(assignment.getElementIdentifier());
      }
    }
  }

  /**
   * Each insertion step builds its own graph, so each one sees the stages added by the steps
   * before it. The arbitration and limiter-internal steps always run and write 0 when their flag
   * is off.
   */
  private void doPipelining(IMessageLogger logger)
  {
    if (this.pipelineTrafficLimiter)
    {
      this.pipelineTrafficLimiters(logger);
    }
    if (this.pipelineSlaveNi)
    {
      this.pipelineSlaveAgents(logger);
    }
    if (this.pipelineCrossConnect)
    {
      this.pipelineCrossConnect(logger);
    }
    this.pipelineArbitrationIfEnabled();
    this.pipelineLimiterInternalsIfEnabled();
  }

  /**
   * TRAFFIC LIMITER PIPELINES
   */
  private void pipelineTrafficLimiters(IMessageLogger logger)
  {
    // One graph is built here and used for all limiters.
    EnsembleGraph graph = Utils.createGraph(this.getMerlinSystem());
    for (IModule module : this.getMerlinSystem().getModules())
    {
      if (!this.isLimiter(module))
      {
        continue;
      }
      this.insertPipelineOnLimiterDownstreamInterfaces(module, graph, logger);
    }
  }

  private boolean isLimiter(IModule module)
  {
    return "altera_merlin_traffic_limiter".equals(ElementUtils.getKindName(module));
  }
  
  private void insertPipelineOnLimiterDownstreamInterfaces(IModule limiter, EnsembleGraph graph, IMessageLogger logger)
  {
    String nameFragment = "limiter_pipeline";

    // On the command side, once a stage is inserted, the limiter's valid-signal optimization
    // toward the demux is undone as well.
    IConnectionPoint limiterCommandSource = ElementUtils.getConnectionPoint(limiter, "cmd_src");
    if (this.doesNotHaveUserPipelineRequirement(limiterCommandSource, graph))
    {
      this.insertPipeline(nameFragment, limiterCommandSource, graph, logger);
      this.undoLimiterDemuxOptimizationIfPresent(limiter, graph);
    }

    IConnectionPoint limiterResponseSink = ElementUtils.getConnectionPoint(limiter, "rsp_sink");
    if (this.doesNotHaveUserPipelineRequirement(limiterResponseSink, graph))
    {
      this.insertPipeline(nameFragment, limiterResponseSink, graph, logger);
    }
  }

  /**
   * Finds the ST connection at the point and checks its full name against the user-assigned names.
   * A result of true means this transform may pipeline that connection.
   */
  private boolean doesNotHaveUserPipelineRequirement(IConnectionPoint point, EnsembleGraph graph)
  {
    IConnection connection = this.getMerlinSystem().getSTConnectionForPoint(point, graph);
    String connectionName = ConnectionUtils.getConnectionFullName(connection);
    boolean hasUserPipelineRequirement = this.userPipelinedElementNames.contains(connectionName);
    return !hasUserPipelineRequirement;
  }

  /**
   * Creates a stage sized for the point and splices it into the existing ST connection there,
   * using the stage's sink0 and source0. It then wires the stage's clock and reset from source0.
   * The connection is found in the graph passed in, which was built before this stage existed.
   */
  private IModule insertPipeline(String name, IConnectionPoint insertionLocation, EnsembleGraph graph, IMessageLogger logger)
  {
    IModule pipeline = this.addAndParameterizePipelineStage(name, insertionLocation, logger);

    IConnectionPoint src = ElementUtils.getConnectionPoint(pipeline, "source0");
    IConnectionPoint sink = ElementUtils.getConnectionPoint(pipeline, "sink0");

    IConnection connection = this.getMerlinSystem().getSTConnectionForPoint(insertionLocation, graph);
    this.getMerlinSystem().makeSTAdapterConnections(connection, sink, src);

    Utils.connectMyClock(src, this.getMerlinSystem(), logger);
    Utils.connectMyReset(src, this.getMerlinSystem(), logger);
    
    return pipeline;
  }

  private IModule addAndParameterizePipelineStage(String name, IConnectionPoint insertionLocation, IMessageLogger logger)
  {
    // Create Module
    String uniqueModuleName = TransformUtils.getUniqueModuleName(this.getMerlinSystem(), name);
    // The name fragment is made unique by TransformUtils, so repeated calls with the same fragment
    // do not collide.
    IModule pipeline = Utils.addModule("altera_avalon_st_pipeline_stage", this.getLibrarian(), uniqueModuleName, this.getMerlinSystem(), logger);

    // Update parameters based on insertion location
    int dataWidth = ElementUtils.getPortWidthByRole(insertionLocation, "data");
    int channelWidth = Utils.getChannelWidth(insertionLocation);
    pipeline.setValue("BITS_PER_SYMBOL", dataWidth);
    pipeline.setValue("CHANNEL_WIDTH", channelWidth);
    pipeline.setValue("USE_PACKETS", 1);
    return pipeline;
  }

  /**
   * Acts only when the limiter's VALID_WIDTH is above 1 and a point is found one hop from
   * cmd_valid. If that hop finds nothing, both widths stay as they are.
   */
  private void undoLimiterDemuxOptimizationIfPresent(IModule limiter, EnsembleGraph graph)
  {
    if (this.isLimiterValidSignalOptimized(limiter))
    {
      IConnectionPoint limiterValidInterface = ElementUtils.getConnectionPoint(limiter, "cmd_valid");
      IConnectionPoint demuxValidInterface = Utils.hop(limiterValidInterface, graph);
      
      if (demuxValidInterface != null)
      {
        IModule demux = demuxValidInterface.getModule();
        
        // Limiter, Demux valid interfaces become 1-bit and stop distributing the VALID by ID.
        limiter.setValue("VALID_WIDTH", 1);
        demux.setValue("VALID_WIDTH", 1);
      }
    }
  }

  private boolean isLimiterValidSignalOptimized(IModule limiter)
  {
    int validWidth = ElementUtils.getValueOrNull(limiter, "VALID_WIDTH", int.class);
    return validWidth > 1;
  }

  /**
   * SLAVE AGENT PIPELINES
   */

  private void pipelineSlaveAgents(IMessageLogger logger)
  {
    EnsembleGraph graph = Utils.createGraph(this.getMerlinSystem());
    for (IModule module : this.getMerlinSystem().getModules())
    {
      if (!this.isSlaveAgent(module))
      {
        continue;
      }
      this.insertPipelineOnSlaveAgentStreamingInterfaces(module, graph, logger);
    }
  }

  private boolean isSlaveAgent(IModule module)
  {
    return "altera_merlin_slave_agent".equals(ElementUtils.getKindName(module)) 
        || "altera_merlin_axi_slave_ni".equals(ElementUtils.getKindName(module))
        || "altera_merlin_apb_slave_agent".equals(ElementUtils.getKindName(module))
        || "altera_merlin_ahb_slave_agent".equals(ElementUtils.getKindName(module));
  }

  /**
   * Each command and response connection point that the agent wrapper reports gets its own stage,
   * unless the user pipelined that connection.
   */
  private void insertPipelineOnSlaveAgentStreamingInterfaces(IModule agent, EnsembleGraph graph, IMessageLogger logger)
  {
    String nameFragment = "agent_pipeline";

    IAgent networkInterface = AbstractAgent.createFromModule(agent);

    for (IConnectionPoint command : networkInterface.getCommandConnectionPoints())
    {
      if (this.doesNotHaveUserPipelineRequirement(command, graph))
      {
        this.insertPipeline(nameFragment, command, graph, logger);
      }
    }

    for (IConnectionPoint response : networkInterface.getResponseConnectionPoints())
    {
      if (this.doesNotHaveUserPipelineRequirement(response, graph))
      {
        this.insertPipeline(nameFragment, response, graph, logger);
      }
    }
  }

  /**
   * CROSS CONNECT PIPELINES
   */
  private void pipelineCrossConnect(IMessageLogger logger)
  {
    EnsembleGraph graph = Utils.createGraph(this.getMerlinSystem());
    for (IModule module : this.getMerlinSystem().getModules())
    {
      if (!this.isMux(module))
      {
        continue;
      }
      this.pipelineMuxInputs(module, graph, logger);
    }
  }

  private boolean isMux(IModule module)
  {
    return "altera_merlin_multiplexer".equals(ElementUtils.getKindName(module));
  }
  
  private void pipelineMuxInputs(IModule mux, EnsembleGraph graph, IMessageLogger logger)
  {
    // Inputs are named sink0 to sink<NUM_INPUTS-1>; for example, NUM_INPUTS 3 gives sink0, sink1
    // and sink2.
    int numInputs = ElementUtils.getValueOrNull(mux, "NUM_INPUTS", int.class);
    for (int i = 0; i < numInputs; i++)
    {
      IConnectionPoint muxSink = ElementUtils.getConnectionPoint(mux, "sink" + i);
      if (this.doesNotHaveUserPipelineRequirement(muxSink, graph))
      {
        this.insertPipeline("mux_pipeline", muxSink, graph, logger);
      }
    }
  }

  /**
   * ARBITRATION PIPELINES
   */
  private void pipelineArbitrationIfEnabled()
  {
    for (IModule module : this.getMerlinSystem().getModules())
    {
      if (this.isMux(module) && this.hasArbitrationScheme(module) && this.muxDoesNotHavePipelineAssignment(module))
      {
        module.setValue(ARB_PIPELINE, Utils.boolToInt(this.pipelineArb));
      }
    }
  }

  private boolean hasArbitrationScheme(IModule mux)
  {
    // A null scheme counts as arbitrating, because only a value equal to the NONE string makes
    // this return false.
    String arbitrationScheme = ElementUtils.getValueOrNull(mux, "ARBITRATION_SCHEME", String.class);
    String noArbitrationScheme = EArbScheme.NONE.toString();
    return !noArbitrationScheme.equals(arbitrationScheme);
  }

  private boolean muxDoesNotHavePipelineAssignment(IModule mux)
  {
    boolean hasPipelineAssignment = this.userPipelinedElementNames.contains(mux.getName());
    return !hasPipelineAssignment;
  }

  private void pipelineLimiterInternalsIfEnabled()
  {
    for (IModule module : this.getMerlinSystem().getModules())
    {
      if (!this.isLimiter(module))
      {
        continue;
      }
      // Every limiter is written, so PIPELINED is 0 unless setPipelineLimiterInternal(true) was
      // called.
      module.setValue(LIMITER_PIPELINE, Utils.boolToInt(this.pipelineLimiterInternal));
    }
  }

  /**
   * Remove pipelines on all paths from a Fixed Latency Master Agent.
   */
  private void undoFixedLatencyMasterPipelining()
  {
    MerlinTraverser traverser = new MerlinTraverser(this.getMerlinSystem());
    EnsembleGraph g = Utils.createGraph(this.getMerlinSystem());
    for (IModule maybeAgent : this.getMerlinSystem().getModules())
    {
      String kind = ElementUtils.getKindName(maybeAgent);
      boolean isMasterAgent = "altera_merlin_master_agent".equals(kind);
      if (!isMasterAgent)
      {
        continue;
      }

      boolean fixedLatency = Utils.isFixedLatencyMasterAgent(maybeAgent, g);
      if (fixedLatency)
      {
        IConnectionPoint cmd = ElementUtils.getConnectionPoint(maybeAgent, "cp");
        List<MerlinTraverser.DestInfo> commandDests = traverser.getDestinationInfo(cmd);
        this.removePipelining(commandDests);
        for (MerlinTraverser.DestInfo commandDest : commandDests)
        {
          List<MerlinTraverser.DestInfo> responseDests = this.getResponseDestinations(commandDest, traverser);
          this.removePipelining(responseDests);
        }
      }
    }
  }

  /**
   * Pipeline stages on each path are bypassed and removed. Multiplexers stay in place but get
   * PIPELINE_ARB 0. A null list, as returned for a destination without an agent, does nothing.
   */
  private void removePipelining(List<MerlinTraverser.DestInfo> destinations)
  {
    if (destinations == null)
    {
      return;
    }
    for (MerlinTraverser.DestInfo info : destinations)
    {
      for (IModule module : info.modules)
      {
        String kind = ElementUtils.getKindName(module);
        boolean isPipeline = "altera_avalon_st_pipeline_stage".equals(kind);
        boolean isMux = "altera_merlin_multiplexer".equals(kind);
        if (isPipeline)
        {
          // A fresh graph is built for each stage, because every removal changes the connections.
          EnsembleGraph eg = Utils.createGraph(this.getMerlinSystem());
          IConnectionPoint pSrc = ElementUtils.getConnectionPoint(module, "source0");
          // eg was built before this removal, so the hop below still finds the point that source0
          // used to drive.
          removeConnection(pSrc, eg);
          IConnectionPoint pSink = ElementUtils.getConnectionPoint(module, "sink0");
          IConnection connection = getMerlinSystem().getSTConnectionForPoint(pSink, eg);
          if (connection != null)
          {
            // Moves the end of the connection feeding sink0 onto that downstream point, which
            // bypasses the stage before it is deleted.
            IConnectionPoint origSink = Utils.hop(pSrc, eg);
            connection.setEnd(origSink);
          }
          this.getMerlinSystem().removeElement(module);
        }
        if (isMux)
        {
          module.setValue(ARB_PIPELINE, 0);
        }
      }
    }
  }

  /**
   * Removes every connection attached to the point in the graph. A point that is not in the graph
   * is left alone.
   */
  private void removeConnection(IConnectionPoint cp, EnsembleGraph eg)
  {
    EnsembleGraph.ConnectionPointNode cpNode = eg.getConnectionPointNode(cp);
    if (cpNode != null)
    {
      for (EnsembleGraph.ConnectionNode coNode : cpNode.getConnectionNodes())
      {
        this.getMerlinSystem().removeElement(coNode.getConnection());
      }
    }
  }

  /**
   * The slave agent reached by the command path sends its responses from the rp point. Without an
   * agent, this returns null.
   */
  private List<MerlinTraverser.DestInfo> getResponseDestinations(MerlinTraverser.DestInfo commandDest, MerlinTraverser traverser)
  {
    IModule slaveAgent = commandDest.agent;
    if (slaveAgent != null)
    {
      IConnectionPoint rsp = ElementUtils.getConnectionPoint(slaveAgent, "rp");
      return traverser.getDestinationInfo(rsp);
    }
    return null;
  }
}
