/*
 * Walks every module of the system and, for each traffic limiter of either limiter kind, rewrites
 * three parameters from its surroundings: the outstanding-response limit, a valid width shared
 * with a demultiplexer directly after it, and the maximum burst length. doExecute creates the
 * MerlinTraverser and stores it in a field. Every path query in the helpers goes through that
 * field, so the helpers only work after doExecute has set it. The response limit adds up
 * per-destination command buffering, response buffering and the slave's own limit, then caps the
 * worst case by the master's declared pending-transaction count.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.atlantic.AtlanticConnection;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.transforms.avalon.MerlinTraverser.DestInfo;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;
import com.torrazo.sopcmodel.transforms.mm.MerlinTransformStep;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Updates the parameters of traffic limiters in the system.
 */
 @BeanElementAnnotation.Name("limiter_update_transform")
public class TrafficLimiterUpdateTransform extends MerlinTransformStep
{
    /**
     * Parameter name set to the same channel width on both the limiter and the demultiplexer it
     * feeds.
     */
    public static final String VALID_WIDTH = "VALID_WIDTH";
    static final String LIM_CMD_VAL = "cmd_valid";   // Source of the demux
    static final String DEMUX_VAL = "sink_valid";    // Sink of the demux
    static final String MAX_BURST_LENGTH = "MAX_BURST_LENGTH";

    /**
     * Rebuilt over the Merlin system on each doExecute run and read by every helper that looks up
     * source or destination paths.
     */
    private MerlinTraverser traverser;

    /**
     * Begin base constructor band - do not modify
     */
    public TrafficLimiterUpdateTransform(BeanElementClass<?> ec)
    {
        super(ec);
    }

    private static BeanElementClass<TrafficLimiterUpdateTransform> myEc = null;

    /**
     * The element class is created on the first call and reused for every later instance.
     */
    public static TrafficLimiterUpdateTransform create()
    {
        if (myEc == null)
        {
            myEc = BeanElementClass.create(TrafficLimiterUpdateTransform.class);
        }
        return myEc.newInstance();
    }

    /**
     * End base constructor band.
     */

    @Override
    public void doExecute(IMessageLogger logger)
    {
        super.doExecute(logger);

        IMutableSystem newSys = getSystem();

        // Built once before the loop and used only for the one-hop lookup from each limiter's
        // command source; connectConduit builds its own graph.
        EnsembleGraph eg = Utils.createGraph(newSys);

        traverser = new MerlinTraverser(getMerlinSystem());

        for (IModule maybeLimiter : newSys.getModules())
        {
            String kind = ElementUtils.getKindName(maybeLimiter);
            if (! "altera_merlin_traffic_limiter".equals(kind) && ! "altera_merlin_multithread_traffic_limiter".equals(kind))
            {
                continue;
            }

            int max = getMaxResponses(maybeLimiter);
            ElementUtils.setValue(maybeLimiter, "MAX_OUTSTANDING_RESPONSES", max);
            maybeOptimizeLimiterDemuxLink(maybeLimiter, eg, newSys);
            setMasterMaxByteCount(maybeLimiter);
        }
    }

    private void maybeOptimizeLimiterDemuxLink(IModule maybeLimiter, EnsembleGraph eg, IMutableSystem newSys)
    {
        IConnectionPoint limCmd = ElementUtils.getConnectionPoint(maybeLimiter, "cmd_src");
        // Looks exactly one hop past the limiter's command source. Only a demultiplexer there gets
        // the width and the extra valid connection; any other module, or nothing at all, leaves
        // the limiter as it is.
        IConnectionPoint next = Utils.hop(limCmd, eg);
        if (next != null)
        {
            IModule maybeDemux = next.getModule();
            boolean isDemux = "altera_merlin_demultiplexer".equals(ElementUtils.getKindName(maybeDemux));
            if (isDemux)
            {

                int cw = Utils.getChannelWidth(limCmd);
                maybeLimiter.setValue(VALID_WIDTH , cw);
                maybeDemux.setValue(VALID_WIDTH, cw);

                connectConduit(maybeLimiter,maybeDemux,newSys);

            }
        }

    }

    private void setMasterMaxByteCount(IModule maybeLimiter)
    {
        maybeLimiter.setValue(MAX_BURST_LENGTH, getMasterMaxBurstLength(maybeLimiter));
    }

    private void connectConduit(IModule limiter, IModule demux, IMutableSystem newSys)
    {
        IConnectionPoint limVal = ElementUtils.getConnectionPoint(limiter, LIM_CMD_VAL);
        // A fresh graph reflects the system as it is now, including connections added for earlier
        // limiters in this same run.
        EnsembleGraph eg = Utils.createGraph(newSys);
        EnsembleGraph.ConnectionPointNode limNode = eg.getConnectionPointNode(limVal);
        if(limNode != null)
        {
            // An existing connection on the limiter's cmd_valid point means nothing is added, so a
            // second link is never created. A point with no graph node also adds nothing.
            boolean existingConnection = (limNode.getConnectionNodes().size() > 0);
            if(!existingConnection)
            {
                AtlanticConnection conn = AtlanticConnection.create();
                IConnectionPoint demVal = ElementUtils.getConnectionPoint(demux, DEMUX_VAL);
                conn.setStart(limVal);
                conn.setEnd(demVal);
                newSys.addElement(conn);
            }
        }
    }


    /**
     * Example: a downstream estimate of 9 with a master declaring 4 gives 4. A master declaring 0
     * counts as undeclared, so the result stays 9.
     */
    private int getMaxResponses(IModule limiter)
    {
        int maxResponses = getMaxDownstreamResponses(limiter);
        int masterMPT = getMasterMaxPendingTransactions(limiter);
        if (masterMPT != 0)
        {
            // Only override if master is declaring something.
            maxResponses = Math.min(maxResponses, masterMPT);
        }
        return maxResponses;
    }

    private int getMaxDownstreamResponses(IModule limiter)
    {
        IConnectionPoint limiterCommand = ElementUtils.getConnectionPoint(limiter, "cmd_src");
        List<DestInfo> commandPathsAndDestinations = traverser.getDestinationInfo(limiterCommand);
        Map<Integer, List<DestInfo>> responsePathsById = getResponsePathsById(limiter);

        // Takes the worst case over all command destinations: the slave's outstanding limit, plus
        // the command path's buffers, plus the deepest response path with the same ID. Example: 4
        // + 2 + max(1, 3) = 9. With no destinations the result is 0.
        int maxResponses = 0;
        for (DestInfo commandPath : commandPathsAndDestinations)
        {
            int slaveContrib = commandPath.getTerminalMaximumOutstandingTransactions();

            int commandPathContrib = commandPath.getPathBufferCount();
            int responsePathContrib = getResponsePathContribution(commandPath, responsePathsById);

            int totalContrib = slaveContrib + commandPathContrib + responsePathContrib;
            maxResponses = Math.max(maxResponses, totalContrib);
        }

        return maxResponses;
    }

    private Map<Integer, List<DestInfo>> getResponsePathsById(IModule limiter)
    {
        IConnectionPoint limiterResponse = ElementUtils.getConnectionPoint(limiter, "rsp_sink");
        List<DestInfo> responsePathsAndDestinations = traverser.getSourceInfo(limiterResponse);

        // Groups the response paths seen from rsp_sink by ID so that each command destination can
        // be matched with its own response paths.
        Map<Integer, List<DestInfo>> responsePathById = new LinkedHashMap<Integer, List<DestInfo>>();
        for (DestInfo responsePath : responsePathsAndDestinations)
        {
            List<DestInfo> pathsForId = responsePathById.get(responsePath.getID());
            if (pathsForId == null)
            {
                pathsForId = new ArrayList<DestInfo>();
            }

            pathsForId.add(responsePath);
            responsePathById.put(responsePath.getID(), pathsForId);
        }

        return responsePathById;
    }

    private int getResponsePathContribution(DestInfo commandPath, Map<Integer, List<DestInfo>> responsePathsById)
    {
        // Uses the largest buffer count among the response paths that share the command path's ID,
        // not their sum.
        List<DestInfo> responsePaths = responsePathsById.get(commandPath.getID());
        int responsePathContrib = 0;

        for (DestInfo responsePath : responsePaths)
        {
            responsePathContrib = Math.max(responsePathContrib, responsePath.getPathBufferCount());
        }

        return responsePathContrib;
    }

    private int getMasterMaxPendingTransactions(IModule limiter)
    {
        IConnectionPoint rsp = ElementUtils.getConnectionPoint(limiter, "cmd_sink");
        List<DestInfo> masterInfos = traverser.getSourceInfo(rsp);
        // Only the first source on the command sink is consulted; with none, 0 is returned, which
        // getMaxResponses treats as no declared limit.
        int masterMPT = 0;
        for (DestInfo info : masterInfos)
        {
            masterMPT = info.getTerminalMaximumOutstandingTransactions();
            break;
        }
        return masterMPT;
    }

    private int getMasterMaxBurstLength(IModule limiter)
    {
        IConnectionPoint rsp = ElementUtils.getConnectionPoint(limiter, "cmd_sink");
        List<DestInfo> masterInfos = traverser.getSourceInfo(rsp);
        // Defaults to 1 when nothing feeds the command sink; otherwise it uses the first source's
        // burst length.
        int maxBurstLength = 1;
        for (DestInfo info : masterInfos)
        {
            maxBurstLength = info.getMaximumBurstLength();
            break;
        }
        return maxBurstLength;
    }

}
