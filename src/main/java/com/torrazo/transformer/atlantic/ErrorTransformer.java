/*
 * Inserts an error adapter on each streaming connection whose two ends carry differing error
 * descriptors. isEqual decides what counts as a mismatch. Two undefined descriptors match, and two
 * defined ones match when they have the same length and agree field by field, ignoring case. A
 * defined descriptor never matches an undefined one. The adapter copies the source's parameters
 * and takes the sink's descriptor and error port width for its output side, and the result is a
 * copy of the input list with adapters added.
 */
package com.torrazo.transformer.atlantic;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.atlantic.AtlanticUtilities;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.components.atlantic.ErrorAdapter.ErrorAdapter;
import com.torrazo.sopcmodel.extensions.ITransformer;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.ArrayList;
import java.util.List;

@BeanElementAnnotation.Name("avalon_st_error_transformer")
@BeanElementAnnotation.DisplayName("Avalon-ST Error Transformer")
@BeanElementAnnotation.Version("7.2")
public class ErrorTransformer extends BeanElement implements ITransformer {

    public ErrorTransformer(BeanElementClass<?> elementClass) {
        super(elementClass);
    }

    @SuppressWarnings("unused")
    @Override
    public void init() {
        // Default instance name, set on initialisation.
        this.setName("error_transformer");
    }

    @SuppressWarnings("unused")
    @Override
    protected boolean validateSelf(
            IMessageLogger messageLogger) {
        // Always passes; this transformer has no checks of its own.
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
        // Declares streaming and clock as the types its output may contain.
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
        // The logger is not used by adaptErrors.
        return adaptErrors(ensemble, logger);
    }

    private List<IElement> adaptErrors(List<IElement> ensemble, IMessageLogger logger) {
        List<IElement> newEnsemble = new ArrayList<IElement>();
        // Adapters are added to this copy, while connections come from the original list.
        newEnsemble.addAll(ensemble);

        for (IConnection c : Utils.getAtlanticConnections(ensemble)) {
            IConnectionPoint src = c.getStart();
            IConnectionPoint sink = c.getEnd();
            String[] srcErrorDescriptor = Utils.getValueStringArray(src, "errorDescriptor");
            String[] sinkErrorDescriptor = Utils.getValueStringArray(sink, "errorDescriptor");
            // Read for every connection but used only when an adapter is built.
            int sinkErrorWidth = ElementUtils.getPortWidthByRole(sink, "error");

            // We have special null semantic for error fields.
            boolean descriptorMismatch = !isEqual(srcErrorDescriptor, sinkErrorDescriptor);

            // Example: source {"crc"} and sink {"crc", "overflow"} differ in length, so an adapter
            // is built with output descriptor {"crc", "overflow"}.
            if (descriptorMismatch) {
                ErrorAdapter adapter = ErrorAdapter.create();
                String name = Utils.getUniqueName(adapter, newEnsemble);
                adapter.setName(name);

                Utils.matchSourceNonTimingParameters(adapter, src);
                Utils.matchSourceTimingParameters(adapter, src);
                // Ignore source error descriptor. Set error-descriptor and width.
                adapter.setOutErrorDescriptor(sinkErrorDescriptor);
                // Output width is the sink's error port width, not a value derived from the
                // descriptor length.
                adapter.setOutErrorWidth(sinkErrorWidth);

                Utils.insertAtlanticAdapter(adapter, c, newEnsemble);
            }
        }

        return newEnsemble;
    }

    /**
     * Example: {"CRC", "Overflow"} and {"crc", "overflow"} are equal; {"crc"} against an undefined
     * descriptor is not. Whether a descriptor is defined is left to
     * AtlanticUtilities.isErrorDefined.
     */
    static boolean isEqual(String[] d1, String[] d2) {
        // Which descriptors are actually defined
        boolean d1Defined = AtlanticUtilities.isErrorDefined(d1);
        boolean d2Defined = AtlanticUtilities.isErrorDefined(d2);

        boolean bothErrorsDefined = d1Defined && d2Defined;
        boolean bothErrorsUndefined = !d1Defined && !d2Defined;

        // Matching undefined errors calls for no adaptation
        if (bothErrorsUndefined) {
            return true;
        }

        // Compare defined errors or declare mismatch if the other side is undefined.
        if (bothErrorsDefined) {
            // Checked before the loop so that d2[i] stays in range for every index of d1.
            if (d1.length != d2.length) {
                return false;
            }

            // Compare the two descriptors in lower case.
            for (int i = 0; i < d1.length; i++) {
                // toLowerCase uses the default locale, and a null field here would throw
                // NullPointerException.
                String d1Field = d1[i].toLowerCase();
                String d2Field = d2[i].toLowerCase();
                if (!d1Field.equals(d2Field)) {
                    return false;
                }
            }

            // Descriptors match
            return true;
        }

        // One is undefined, other defined - this is a mismatch.
        return false;
    }

    public static Class<? extends IElement> getSubtype() {
        return ITransformer.class;
    }

    /**
     * Cached element class, created on the first create call.
     */
    private static BeanElementClass<ErrorTransformer> myElementClass = null;

    /**
     * Creates an instance of this bean element.
     *
     * @return - bean element created
     */
    public static ErrorTransformer create() {
        if (myElementClass == null) {
            myElementClass = BeanElementClass.create(ErrorTransformer.class);
        }
        return myElementClass.newInstance();
    }
}
