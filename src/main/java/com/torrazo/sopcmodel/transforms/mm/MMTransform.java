/*
 * Expands the system's memory-mapped interconnect by running a fixed chain of sub-transforms once
 * per Avalon domain. doExecute wraps the system in a MerlinSystem and builds one SopcTransformList
 * that shares that wrapper and the librarian. For each domain it appends a sequence of steps, runs
 * the list, then copies the list's adapter reports into this step's own reports. Only the initial
 * interconnect, burst and width steps are bound to the current domain; the hierarchy step gets the
 * unwrapped original system, and the other steps are created with no setup.
 */
package com.torrazo.sopcmodel.transforms.mm;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.transforms.SopcTransformList;
import com.torrazo.sopcmodel.transforms.SopcTransformStep;
import com.torrazo.sopcmodel.transforms.avalon.ClockCrossingTransform;
import com.torrazo.sopcmodel.transforms.avalon.DefaultSlaveTransform;
import com.torrazo.sopcmodel.transforms.avalon.DomainTransform;
import com.torrazo.sopcmodel.transforms.avalon.HierarchyTransform;
import com.torrazo.sopcmodel.transforms.avalon.IDPadTransform;
import com.torrazo.sopcmodel.transforms.avalon.InitialInterconnectTransform;
import com.torrazo.sopcmodel.transforms.avalon.InsertClockAndResetBridgesTransform;
import com.torrazo.sopcmodel.transforms.avalon.InterconnectConnectionsTagger;
import com.torrazo.sopcmodel.transforms.avalon.PerformanceMonitorTransform;
import com.torrazo.sopcmodel.transforms.avalon.PipelineTransform;
import com.torrazo.sopcmodel.transforms.avalon.RouterTableTransform;
import com.torrazo.sopcmodel.transforms.avalon.RouterTransform;
import com.torrazo.sopcmodel.transforms.avalon.SpotPipelineTransform;
import com.torrazo.sopcmodel.transforms.avalon.TerminalIdAssignmentUpdateTransform;
import com.torrazo.sopcmodel.transforms.avalon.ThreadIDMappingTableTransform;
import com.torrazo.sopcmodel.transforms.avalon.TrafficLimiterTransform;
import com.torrazo.sopcmodel.transforms.avalon.TrafficLimiterUpdateTransform;
import com.torrazo.sopcmodel.transforms.avalon.TranslatorTransform;
import com.torrazo.sopcmodel.transforms.avalon.WidthTransform;
import com.torrazo.sopcmodel.transforms.avalon.burst.BurstTransform;
import com.torrazo.sopcmodel.transforms.avalon.network.NetworkToSwitchTransform;
import com.torrazo.sopcmodel.transforms.avalon.network.TreeTransform;
import com.torrazo.sopcmodel.transforms.interfaces.IAdapterReport;
import com.torrazo.sopcmodel.transforms.interfaces.ITransformStep;

/**
 * Step registered under the bean element name merlin_mm_transform; all of its work happens in
 * doExecute.
 */
@BeanElementAnnotation.Name(value="merlin_mm_transform")
public class MMTransform extends SopcTransformStep {

    public MMTransform(BeanElementClass<?> clazz) {
        super(clazz);
    }

    @Override
    public void doExecute(IMessageLogger logger) {

        // The sub-steps work on this wrapper, while getSystem() still returns the unwrapped
        // system, which is used to find the domains and is handed to the hierarchy step.
        MerlinSystem system = new MerlinSystem(getSystem());

        // Created once, before the loop, so every domain appends its steps to the same list; steps
        // added for an earlier domain are still in it when a later domain's steps are added and
        // the list is executed again.
        SopcTransformList list = SopcTransformList.create();

        list.setLibrarian(getLibrarian());
        list.setSystem(system);

        // The domain collection is evaluated once from the raw system, not the wrapper, so the
        // domains are fixed before any sub-step in this loop runs.
        for(AvalonDomain domain : AvalonDomain.getDomains(getSystem(), logger)) { // subproblem iteration

            // Each iteration creates fresh instances of these domain-bound steps, so no step keeps
            // the domain of a previous iteration.
            ITransformStep initialInterconnectTransform = setUpInitialInterconnectTransform(domain);
            ITransformStep widthTransform = setUpWidthTransform(domain);
            ITransformStep burstTransform = setUpBurstTransform(domain);

            // The hierarchy step is not tied to a domain; it is given the original, unwrapped
            // system rather than the MerlinSystem.
            ITransformStep hierarchyTransform = setUpHierarchyTransform();

            // add everything to the list
            list.addStep(initialInterconnectTransform);
            // Steps reach the list in this order: initial interconnect first and hierarchy last,
            // with burst added before the tree and network-to-switch steps and width after them.
            list.addStep(TerminalIdAssignmentUpdateTransform.create());
            list.addStep(DefaultSlaveTransform.create());
            list.addStep(TranslatorTransform.create());
            list.addStep(BeanElementClass.newInstance(IDPadTransform.class));
            list.addStep(DomainTransform.create());
            list.addStep(RouterTransform.create());
            list.addStep(TrafficLimiterTransform.create());
            list.addStep(burstTransform);
            list.addStep(BeanElementClass.newInstance(TreeTransform.class));
            list.addStep(NetworkToSwitchTransform.create());
            list.addStep(widthTransform);
            list.addStep(RouterTableTransform.create());
            list.addStep(ThreadIDMappingTableTransform.create());
            list.addStep(ClockCrossingTransform.create());
            list.addStep(PipelineTransform.create());
            list.addStep(BeanElementClass.newInstance(SpotPipelineTransform.class));
            list.addStep(BeanElementClass.newInstance(PerformanceMonitorTransform.class));
            list.addStep(TrafficLimiterUpdateTransform.create());
            list.addStep(InsertClockAndResetBridgesTransform.create());
            list.addStep(InterconnectConnectionsTagger.create());
            list.addStep(hierarchyTransform);

            // clear the variables
            initialInterconnectTransform = null;
            // Dropping these local references does not undo the addStep calls above, so the steps
            // still run.
            widthTransform = null;
            hierarchyTransform = null;

            // perform the transforms
            list.execute(logger);

            //Propagate report to system report
            propagateAdapterReports(list);

        }

    }

    /**
     * Creates the first interconnect step and binds it to the current iteration's domain; the
     * width and burst helpers follow the same create-then-setDomain pattern.
     */
    private ITransformStep setUpInitialInterconnectTransform(AvalonDomain domain)
    {
        InitialInterconnectTransform initialinterconnectTransform = InitialInterconnectTransform.create();
        initialinterconnectTransform.setDomain(domain);

        return initialinterconnectTransform;
    }

    private ITransformStep setUpWidthTransform(AvalonDomain domain) {
        WidthTransform widthTransform = WidthTransform.create();
        widthTransform.setDomain(domain);

        return widthTransform;
    }

    private ITransformStep setUpBurstTransform(AvalonDomain domain) {

        BurstTransform burstTransform = BurstTransform.create();
        burstTransform.setDomain(domain);

        return burstTransform;
    }

    /**
     * Takes no domain. The hierarchy step is configured only with getSystem(), the system this
     * step was given, not the MerlinSystem wrapper.
     */
    private ITransformStep setUpHierarchyTransform() {
        HierarchyTransform hierarchyTransform = HierarchyTransform.create();
        hierarchyTransform.setOriginalSystem(getSystem());
        return hierarchyTransform;
    }

    /**
     * Copies each report the list returns into this step through addAdapterReport; it runs after
     * each domain's execute, so it reads the shared list's reports once per domain.
     */
    private void propagateAdapterReports(SopcTransformList list) {
        for(IAdapterReport r : list.getAdapterReports()) {
            addAdapterReport(r);
        }
    }


}
