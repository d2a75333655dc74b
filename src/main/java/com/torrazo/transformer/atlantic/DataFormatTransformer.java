/*
 * Checks each streaming connection for differences in data format and inserts a data-format
 * adapter where needed. A mismatch in data bits per symbol is logged as an error and the
 * connection is skipped. Otherwise the two ends are compared on symbols per beat and on whether
 * each has an empty port. One case only raises a warning: a source empty port that the sink lacks,
 * with matching symbols per beat above one. Each adapter is validated against a local logger that
 * tees into the caller's logger, and it is inserted only if that validation added no errors.
 */
package com.torrazo.transformer.atlantic;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.atlantic.AtlanticConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.components.atlantic.DataFormatAdapter.DataFormatAdapter;
import com.torrazo.sopcmodel.components.atlantic.EUseEmpty;
import com.torrazo.sopcmodel.extensions.ITransformer;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageLogger;
import com.torrazo.sopcmodel.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

@BeanElementAnnotation.Name("avalon_st_data_format_transformer")
@BeanElementAnnotation.DisplayName("Avalon-ST Data Format Transformer")
@BeanElementAnnotation.Version("7.2")
public class DataFormatTransformer extends BeanElement implements ITransformer {

    public DataFormatTransformer(BeanElementClass<?> elementClass) {
        super(elementClass);
    }

    @SuppressWarnings("unused")
    @Override
    public void init() {
        this.setName("data_format_transformer");
    }

    @SuppressWarnings("unused")
    @Override
    protected boolean validateSelf(
            IMessageLogger messageLogger) {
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

        return adaptDataFormats(ensemble, logger);
    }

    private List<IElement> adaptDataFormats(List<IElement> ensemble, IMessageLogger logger) {
        MessageLogger ml = MessageLogger.create();
        // Messages sent to ml also pass on to the caller's logger, while ml's own error count is
        // read around adapter validation below.
        ml.setTeeLogger(logger);

        List<IElement> newEnsemble = new ArrayList<IElement>();
        // Adapters go into this copy, while connections are read from the untouched input list.
        newEnsemble.addAll(ensemble);

        // Create data format adapters per connection
        for (IConnection c : Utils.getAtlanticConnections(ensemble)) {
            IConnectionPoint src = c.getStart();
            IConnectionPoint sink = c.getEnd();

            // Data bits per symbol
            int srcBitsPerSymbol = Utils.getValueInt(src, "dataBitsPerSymbol");
            int sinkBitsPerSymbol = Utils.getValueInt(sink, "dataBitsPerSymbol");
            // Example: 8 bits per symbol on the source and 10 on the sink cannot be adapted here,
            // so an error is logged and no adapter is built for this connection.
            if (srcBitsPerSymbol != sinkBitsPerSymbol) {
                String srcName = ElementUtils.getConnectionPointFullName(src);
                String sinkName = ElementUtils.getConnectionPointFullName(sink);
                // Send this ERROR message to both message logger and validation.
                MessageUtils.errorF(ml, this, EMessageID.ValidationRelated,
                        AtlanticTransformerMessages.MISMATCHED_BITS_PER_SYMBOL, srcName, srcBitsPerSymbol, sinkName,
                        sinkBitsPerSymbol);
                continue;
            }

            int srcSymbolsPerBeat = AtlanticConnectionPoint.calculateSymbolsPerBeat(src);
            int sinkSymbolsPerBeat = AtlanticConnectionPoint.calculateSymbolsPerBeat(sink);
            boolean spbMismatch = srcSymbolsPerBeat != sinkSymbolsPerBeat;
            boolean srcHasEmpty = Utils.hasPortRole(src, "empty");
            boolean sinkHasEmpty = Utils.hasPortRole(sink, "empty");
            // Example for the check below: 4 symbols per beat on both ends, with an empty port
            // only on the source, gives a warning and no adapter; with 1 symbol per beat on both
            // ends the same case falls through and an adapter is built.
            boolean emptyMismatch = srcHasEmpty != sinkHasEmpty;

            // If source signals empty and data-format is matched, we do nothing.
            if (!spbMismatch && srcHasEmpty && !sinkHasEmpty && 1 < sinkSymbolsPerBeat) {
                // No adaptation is required, skip but warn about adapting empty signal away.
                String srcName = ElementUtils.getConnectionPointFullName(src);
                String sinkName = ElementUtils.getConnectionPointFullName(sink);
                // The warning goes straight to the caller's logger rather than through ml.
                MessageUtils.warningF(logger, this, EMessageID.ValidationRelated,
                        AtlanticTransformerMessages.SKIPPED_EMPTY_ADAPTATION, srcName, sinkName);
                continue;
            }

            // Nothing to adapt
            if (!spbMismatch && !emptyMismatch) {
                // Neither symbols per beat nor empty-port presence differ, so the connection stays
                // as it is.
                continue;
            }

            DataFormatAdapter adapter = DataFormatAdapter.create();
            String name = Utils.getUniqueName(adapter, newEnsemble);
            adapter.setName(name);

            // Only non-timing source parameters are copied; of the timing values, only ready
            // latency is copied, and only further below.
            Utils.matchSourceNonTimingParameters(adapter, src);
            adapter.setInSymbolsPerBeat(srcSymbolsPerBeat);
            adapter.setOutSymbolsPerBeat(sinkSymbolsPerBeat);
            // Both sides start without an empty port and are switched on for each end that has
            // one.
            adapter.setInUseEmptyPort(EUseEmpty.NO);
            adapter.setOutUseEmptyPort(EUseEmpty.NO);
            if (srcHasEmpty) {
                adapter.setInUseEmptyPort(EUseEmpty.YES);
            }
            if (sinkHasEmpty) {
                adapter.setOutUseEmptyPort(EUseEmpty.YES);
            }

            // If symbols per beat match, copy the source ready latency
            if (!spbMismatch) {
                // When symbols per beat differ, the input ready latency is not set here.
                int srcReadyLatency = Utils.getValueInt(src, "readyLatency");
                adapter.setInReadyLatency(srcReadyLatency);
            }

            // Adaptation errors should be skipped, since they error in validation.
            int errorsBefore = ml.getErrorCount();
            // The error count was taken just before this call; if validation adds any error, the
            // adapter is dropped and the connection is left unadapted, though the errors still
            // reach the caller through the tee.
            adapter.validate(ml);
            if (errorsBefore == ml.getErrorCount()) {
                Utils.insertAtlanticAdapter(adapter, c, newEnsemble);
            }
        }

        return newEnsemble;
    }

    public static Class<? extends IElement> getSubtype() {
        return ITransformer.class;
    }

    /**
     * Cached element class, built by the first create call.
     */
    private static BeanElementClass<DataFormatTransformer> myElementClass = null;

    /**
     * Creates an instance of this bean element.
     *
     * @return - bean element created
     */
    public static DataFormatTransformer create() {
        if (myElementClass == null) {
            myElementClass = BeanElementClass.create(DataFormatTransformer.class);
        }
        return myElementClass.newInstance();
    }
}
