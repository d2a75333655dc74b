/*
 * Base class for network-interface agents, each of which wraps one agent module and gathers the
 * elements a subclass's build adds to the system: the module plus its clock, reset and terminal
 * connections. createFromModule turns an existing module back into the matching subclass by its
 * kind name. Subclasses record elements with addElement and with the clock and reset helpers,
 * which look up sources for the terminal point in a given domain. getElements hands out a
 * read-only view.
 */
package com.torrazo.sopcmodel.transforms.mm.ni;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.transforms.avalon.DomainUtils;
import com.torrazo.sopcmodel.transforms.mm.ni.ahb.AHBSlaveAgent;
import com.torrazo.sopcmodel.transforms.mm.ni.apb.APB3MasterAgent;
import com.torrazo.sopcmodel.transforms.mm.ni.apb.APB3SlaveAgent;
import com.torrazo.sopcmodel.transforms.mm.ni.avalon.AvalonMasterAgent;
import com.torrazo.sopcmodel.transforms.mm.ni.avalon.AvalonSlaveAgent;
import com.torrazo.sopcmodel.transforms.mm.ni.axi.AXI3MasterAgent;
import com.torrazo.sopcmodel.transforms.mm.ni.axi.AXI3SlaveAgent;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractAgent implements IAgent, IAgentBuilder {

    // used by derived classes, hence not private
    protected static final String AGENT = "agent";

    /**
     * The terminal point this agent serves; it may be null, because AHBSlaveAgent's
     * module-wrapping constructor passes null here.
     */
    private IConnectionPoint connectionPoint;
    /**
     * clearElements replaces this list rather than emptying it, so a view returned earlier by
     * getElements keeps showing the old contents.
     */
    private List<IElement> elements;
    /**
     * Set by subclasses, either to a newly instantiated module or to one passed in for reuse.
     */
    protected IModule agent;

    public static final String AGENT_INTERFACE_CLOCK = "clk";
    public static final String AGENT_INTERFACE_RESET = "clk_reset";

    /**
     * Maps a module's kind name to its agent class; for example, altera_merlin_axi_slave_ni gives
     * an AXI3SlaveAgent. A null module or any unlisted kind yields null, so callers must check the
     * result.
     */
    public static IAgent createFromModule(IModule agent){

        if (agent != null) {
            String kind = ElementUtils.getKindName(agent);
            if ("altera_merlin_master_agent".equals(kind)){
                return new AvalonMasterAgent(agent);
            } else if ("altera_merlin_slave_agent".equals(kind)){
                return new AvalonSlaveAgent(agent);
            } else if ("altera_merlin_axi_master_ni".equals(kind)){
                return new AXI3MasterAgent(agent);
            } else if ("altera_merlin_axi_slave_ni".equals(kind)){
                return new AXI3SlaveAgent(agent);
            } else if ("altera_merlin_apb_master_agent".equals(kind)){
                return new APB3MasterAgent(agent);
            } else if ("altera_merlin_apb_slave_agent".equals(kind)){
                return new APB3SlaveAgent(agent);
            }else if (AHBSlaveAgent.SLAVE_AGENT.equals(kind)){
                return new AHBSlaveAgent(agent);
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    protected AbstractAgent(IConnectionPoint point){
        this.connectionPoint = point;
        clearElements();
    }

    @Override
    public List<IElement> getElements() {
        return Collections.unmodifiableList(elements);
    }

    protected final void clearElements(){
        elements = new ArrayList<IElement>();
    }

    protected void addElement(IElement element){
        elements.add(element);
    }

    protected final IConnectionPoint getTerminalPoint(){
        return connectionPoint;
    }

    /**
     * Adds a clock connection only when the domain yields a clock source for the terminal point;
     * otherwise nothing is added and no error is raised.
     */
    protected final void connectToTerminalPointClockSource(IConnectionPoint clockSink, AvalonDomain domain){
        IConnectionPoint clockSource = DomainUtils.getClockSource(getTerminalPoint(), domain);
        if (clockSource != null){
            elements.add(ElementUtils.connectClock(clockSource, clockSink));
        }
    }

    /**
     * When the terminal point has no reset sources in the domain, the domain's last-resort resets
     * are used instead. One connection is added per source, so several sources give several
     * elements.
     */
    protected final void connectToTerminalPointResetSources(IConnectionPoint resetSink,  AvalonDomain domain){
        List<IConnectionPoint> resetSources = DomainUtils.getResetSources(getTerminalPoint(), domain);
        if (resetSources.isEmpty()) {
            resetSources = DomainUtils.getLastResortResets(domain);
        }
        for(IConnectionPoint resetSource : resetSources){
            elements.add(ElementUtils.connectReset(resetSource, resetSink));
        }
    }

    /**
     * Returns true as soon as width is strictly smaller than any entry: 32 against [32, 64] gives
     * true because 32 < 64, and an empty list gives false.
     */
    protected final boolean isNarrower(Integer width, List<Integer> compareWidths){
        for (Integer compareWidth : compareWidths){
            if (width < compareWidth){
                return true;
            }
        }
        return false;
    }

    @Override
    public IModule getAgentModule(){
        return agent;
    }
}
