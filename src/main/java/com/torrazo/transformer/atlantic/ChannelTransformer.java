/*
 * Scans each streaming connection that Utils.getAtlanticConnections finds in the ensemble and
 * compares the two ends on maximum channel and channel port width. Where either differs, it builds
 * a channel adapter whose input side takes the source values and whose output side takes the sink
 * values. transform only delegates to adaptChannels, which adds adapters to a copy of the input
 * list while still reading connections from the original. Each adapter gets a name unique within
 * that copy and is handed, with its connection, to Utils.insertAtlanticAdapter. create builds
 * instances through an element class cached in a static field.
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
import com.torrazo.sopcmodel.components.atlantic.ChannelAdapter.ChannelAdapter;
import com.torrazo.sopcmodel.extensions.ITransformer;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.ArrayList;
import java.util.List;

@BeanElementAnnotation.Name("avalon_st_channel_transformer")
@BeanElementAnnotation.DisplayName("Avalon-ST Channel Transformer")
@BeanElementAnnotation.Version("7.2")
public class ChannelTransformer extends BeanElement implements ITransformer {

    public ChannelTransformer(BeanElementClass<?> elementClass) {
        super(elementClass);
    }

    @SuppressWarnings("unused")
    @Override
    public void init() {
        // Default instance name, set when the bean element is initialised.
        this.setName("channel_transformer");
    }

    @SuppressWarnings("unused")
    @Override
    protected boolean validateSelf(
            IMessageLogger messageLogger) {
        // No checks of its own: validation of this transformer always passes and logs nothing.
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
        // Declares streaming and clock as the connection types its output may contain.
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
        // The logger is passed along, but adaptChannels does not use it.
        return adaptChannels(ensemble, logger);
    }

    private List<IElement> adaptChannels(List<IElement> ensemble, IMessageLogger logger) {
        List<IElement> newEnsemble = new ArrayList<IElement>();
        // Adding adapters to this copy never changes the caller's list, and connections are still
        // taken from the original ensemble below.
        newEnsemble.addAll(ensemble);

        for (IConnection c : Utils.getAtlanticConnections(ensemble)) {
            IConnectionPoint src = c.getStart();
            IConnectionPoint sink = c.getEnd();
            int srcMaxChannel = Utils.getValueInt(src, "maxChannel");
            int sinkMaxChannel = Utils.getValueInt(sink, "maxChannel");
            // Example: a source with maxChannel 3 and a sink with maxChannel 7 differ, so an
            // adapter with in 3 and out 7 is built.
            boolean maxChannelMismatch = srcMaxChannel != sinkMaxChannel;

            int srcChannelWidth = ElementUtils.getPortWidthByRole(src, "channel");
            int sinkChannelWidth = ElementUtils.getPortWidthByRole(sink, "channel");
            boolean channelWidthMismatch = srcChannelWidth != sinkChannelWidth;

            // Either difference alone is enough: equal maxChannel with channel widths 2 and 0
            // still yields an adapter.
            if (maxChannelMismatch || channelWidthMismatch) {
                ChannelAdapter adapter = ChannelAdapter.create();
                // Uniqueness is checked against newEnsemble, so the name cannot clash with
                // adapters added earlier in this loop.
                String name = Utils.getUniqueName(adapter, newEnsemble);
                adapter.setName(name);

                // Source parameters are copied first, and the channel settings below then set both
                // sides explicitly.
                Utils.matchSourceNonTimingParameters(adapter, src);
                Utils.matchSourceTimingParameters(adapter, src);
                adapter.setInMaxChannel(srcMaxChannel);
                adapter.setOutMaxChannel(sinkMaxChannel);
                adapter.setInChannelWidth(srcChannelWidth);
                adapter.setOutChannelWidth(sinkChannelWidth);

                Utils.insertAtlanticAdapter(adapter, c, newEnsemble);
            }
        }

        return newEnsemble;
    }

    public static Class<? extends IElement> getSubtype() {
        return ITransformer.class;
    }

    /**
     * Element class shared by all create calls; it is built on the first call and reused
     * afterwards.
     */
    private static BeanElementClass<ChannelTransformer> myElementClass = null;

    /**
     * Creates an instance of this bean element.
     *
     * @return - bean element created
     */
    public static ChannelTransformer create() {
        if (myElementClass == null) {
            myElementClass = BeanElementClass.create(ChannelTransformer.class);
        }
        return myElementClass.newInstance();
    }
}
