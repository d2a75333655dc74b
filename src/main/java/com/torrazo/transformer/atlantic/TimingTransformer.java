/*
 * Compares ready latency and the presence of ready and valid ports on each streaming connection,
 * and inserts a timing adapter wherever any of them differ. The adapter copies the source's
 * non-timing parameters, then takes its input timing settings from the source and its output
 * settings from the sink. Adapters are added to a copy of the input list while connections are
 * read from the original. Each adapter gets a name unique within that copy.
 */
package com.torrazo.transformer.atlantic;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.components.atlantic.TimingAdapter.TimingAdapter;
import com.torrazo.sopcmodel.extensions.ITransformer;

import java.util.ArrayList;
import java.util.List;

@BeanElementAnnotation.Name("avalon_st_timing_transformer")
@BeanElementAnnotation.DisplayName("Avalon-ST Timing Transformer")
@BeanElementAnnotation.Version("7.2")
public class TimingTransformer extends BeanElement implements ITransformer {

    public TimingTransformer(BeanElementClass<?> elementClass) {
        super(elementClass);
    }

    @SuppressWarnings("unused")
    @Override
    public void init() {
        // Default instance name, set on initialisation.
        this.setName("timing_transformer");
    }

    @SuppressWarnings("unused")
    @Override
    protected boolean validateSelf(
            IMessageLogger messageLogger) {
        // Always passes, with no messages.
        return true;
    }


    @SuppressWarnings("unused")
    @Override
    public List<String> getOriginalConnectionTypes() {
        List<String> originalTypes = new ArrayList<String>();
        originalTypes.add("avalon_streaming");
        return originalTypes;
    }

    @SuppressWarnings("unused")
    @Override
    public List<String> getReplacementConnectionTypes() {
        // Declares streaming and clock as possible output types.
        List<String> replacementTypes = new ArrayList<String>();
        replacementTypes.add("avalon_streaming");
        replacementTypes.add("clock");
        return replacementTypes;
    }

    /*
     * No librarian is needed.
     *
     * (non-Javadoc)
     *
     * @see
     * com.torrazo.sopcmodel.extensions.ITransformer#setLibrarian(com.torrazo.
     * librarianinterfaces.ILibrarian)
     */
    public void setLibrarian(ILibrarian librarian) {
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.torrazo.sopcmodel.extensions.ITransformer#transform(java.util.List,
     * com.torrazo.entityinterfaces.message.IMessageLogger)
     */
    @Override
    public List<IElement> transform(List<IElement> ensemble, IMessageLogger logger) {
        // The logger is not used by adaptTiming.
        return adaptTiming(ensemble, logger);
    }

    private List<IElement> adaptTiming(List<IElement> ensemble, IMessageLogger logger) {
        List<IElement> newEnsemble = new ArrayList<IElement>();
        newEnsemble.addAll(ensemble);

        for (IConnection c : Utils.getAtlanticConnections(ensemble)) {
            IConnectionPoint src = c.getStart();
            IConnectionPoint sink = c.getEnd();

            int srcReadyLatency = Utils.getValueInt(src, "readyLatency");
            int sinkReadyLatency = Utils.getValueInt(sink, "readyLatency");
            boolean readyLatencyMismatch = srcReadyLatency != sinkReadyLatency;
            boolean srcHasReady = Utils.hasPortRole(src, "ready");
            boolean sinkHasReady = Utils.hasPortRole(sink, "ready");
            boolean srcHasValid = Utils.hasPortRole(src, "valid");
            boolean sinkHasValid = Utils.hasPortRole(sink, "valid");

            // Only presence is compared: two ends that both lack a ready port count as matching.
            boolean readyMismatch = srcHasReady != sinkHasReady;
            boolean validMismatch = srcHasValid != sinkHasValid;

            // Example: a source with ready latency 0 and a sink with ready latency 1, both with
            // ready ports, give an adapter with in latency 0, out latency 1 and ready used on both
            // sides.
            if (readyLatencyMismatch || readyMismatch || validMismatch) {
                TimingAdapter adapter = TimingAdapter.create();
                // The name is checked against newEnsemble, so it cannot clash with earlier
                // adapters from this loop.
                String name = Utils.getUniqueName(adapter, newEnsemble);
                adapter.setName(name);

                // Source timing parameters are not copied; the lines below set ready latency and
                // ready and valid use for both sides.
                Utils.matchSourceNonTimingParameters(adapter, src);
                adapter.setInReadyLatency(srcReadyLatency);
                adapter.setOutReadyLatency(sinkReadyLatency);
                adapter.setInUseReady(srcHasReady);
                adapter.setOutUseReady(sinkHasReady);
                adapter.setInUseValid(srcHasValid);
                adapter.setOutUseValid(sinkHasValid);

                Utils.insertAtlanticAdapter(adapter, c, newEnsemble);
            }
        }

        return newEnsemble;
    }

    public static Class<? extends IElement> getSubtype() {
        return ITransformer.class;
    }

    /**
     * Cached element class, built on the first create call.
     */
    private static BeanElementClass<TimingTransformer> myElementClass = null;

    /**
     * Creates an instance of this bean element.
     *
     * @return - bean element created
     */
    public static TimingTransformer create() {
        if (myElementClass == null) {
            myElementClass = BeanElementClass.create(TimingTransformer.class);
        }
        return myElementClass.newInstance();
    }
}
