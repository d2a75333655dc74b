/*
 * Lets a module's inline HDL generator create local signals and look up the signal wired to a
 * port, both through the shared WiringManager, returning each signal's inline view.
 */
package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.etcprivate.IModuleGenerateInline;

/**
 *         Implementation of the writer interface that's used to generate inline HDL
 *         expressions.
 */
public class InlineWriter implements IModuleGenerateInline.WriterHelper {

    private WiringManager wiring;
    private String prefix;

    /**
     * Constructor.
     * 
     * @param wiring
     * @param prefix
     */
    InlineWriter(WiringManager wiring, String prefix) {
        this.wiring = wiring;
        this.prefix = prefix;
    }

    @Override
    public IModuleGenerateInline.ISignal createLocalSignal(String name,
	    IPort.VhdlType type, int width, String comment) {

	// The case-insensitive check avoids doubling the prefix: with prefix "fifo_", "FIFO_tmp" stays
	// unchanged while "tmp" becomes "fifo_tmp".
	if (!name.toLowerCase().startsWith(prefix.toLowerCase())) {
	    name = prefix + name;
	}

	// Create the new internal signal.
	HDLType hdlType = new HDLType(type, width, 0);
	HdlSignal signal = wiring.createLocalSignal(name, hdlType, comment);

	return signal.getHDLInlineSignal();
    }

    @Override
    public IModuleGenerateInline.ISignal getSignalForPort(IPort port) {

	HdlSignal signal = wiring.getSignalAssignment(port);

	if (signal != null) {
	    return signal.getHDLInlineSignal();
	}

	// Null when the wiring holds no signal for this port.
	return null;
    }
}
