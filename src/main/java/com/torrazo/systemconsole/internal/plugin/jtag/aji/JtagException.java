/*
 * Builds channel exceptions that carry an AjiError code and, for codes that call for one, the name
 * of a blocker to check. Each message takes the form "<message>: <CODE>", plus "- check <blocker>"
 * when a blocker is kept. A static map from numeric code to AjiError is filled when the class
 * loads, and both create and AjiError.findByCode read from it.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.aji;

import com.torrazo.systemconsole.core.services.ChannelException;

import java.util.HashMap;
import java.util.Map;

public class JtagException extends ChannelException {

    private static final long serialVersionUID = -2322886653561624780L;

    /**
     * Must not be null, because the constructor reads code.expectBlocker.
     */
    private final AjiError code;
    private final String blocker;

    @SuppressWarnings("unused")
    private static Exception create(String message, int code, String blocker) {
        AjiError e = errorMap.get(code);
        if (e != null) {
            return new JtagException(message, e, blocker);
        } else {
            return new Exception(message);
        }
    }

    JtagException(String message, AjiError code) {
        this(message, code, null);
    }

    private JtagException(String message, AjiError code, String blocker) {
        super(message);
        this.code = code;
        // A blocker passed with any other code is dropped. Only CHAIN_IN_USE and CHAINS_CLAIMED
        // set expectBlocker.
        this.blocker = code.expectBlocker ? blocker : null;
    }

    public AjiError getCode() {
        return code;
    }

    public String getBlocker() {
        return blocker;
    }

    @Override
    public String toString() {
        // Returns the composed message with no class-name prefix.
        return getMessage();
    }

    @Override
    public String getMessage() {
        StringBuilder sb = new StringBuilder();
        // AjiError does not override toString, so this appends the constant name, for example
        // "scan failed: TIMEOUT".
        sb.append(super.getMessage()).append(": ").append(code.toString());
        if (blocker != null) {
            // No space goes before the dash, so a message reads like "...: CHAIN_IN_USE- check
            // <blocker>".
            sb.append("- check ").append(blocker);
        }
        return sb.toString();
    }

    public static enum AjiError {
        NO_ERROR(0x00),
        FAILURE(0x01),
        TIMEOUT(0x02),
        UNKNOWN_HARDWARE(0x20),
        INVALID_CHAIN_ID(0x21),
        LOCKED(0x22),
        NOT_LOCKED(0x23),
        CHAIN_IN_USE(0x24, true),
        NO_DEVICES(0x25),
        CHAIN_NOT_CONFIGURED(0x26),
        BAD_TAP_POSITION(0x27),
        DEVICE_DOESNT_MATCH(0x28),
        IR_LENGTH_ERROR(0x29),
        DEVICE_NOT_CONFIGURED(0x2a),
        CHAINS_CLAIMED(0x2b, true),
        INVALID_OPEN_ID(0x2c),
        INVALID_PARAMETER(0x2d),
        BAD_TAP_STATE(0x2e),
        TOO_MANY_DEVICES(0x2f),
        IR_MULTIPLE(0x30),
        BAD_SEQUENCE(0x31),
        INSTRUCTION_CLAIMED(0x32),
        MODE_NOT_AVAILABLE(0x33),
        FILE_ERROR(0x50),
        NET_DOWN(0x51),
        SERVER_ERROR(0x52),
        NO_MEMORY(0x53),
        BAD_PORT(0x54),
        PORT_IN_USE(0x55),
        BAD_HARDWARE(0x56),
        BAD_JTAG_CHAIN(0x57),
        SERVER_ACTIVE(0x58),
        NOT_PERMITTED(0x59),
        HARDWARE_DISABLED(0x5a),
        UNIMPLEMENTED(0x7e),
        INTERNAL_ERROR(0x7f),
        NO_HUBS(0x100),
        TOO_MANY_HUBS(0x101),
        NO_MATCHING_NODES(0x102),
        TOO_MANY_MATCHING_NODES(0x103);

        final int code;
        final boolean expectBlocker;

        private AjiError(int code) {
            this(code, false);
        }

        private AjiError(int code, boolean expectBlocker) {
            this.code = code;
            this.expectBlocker = expectBlocker;
        }

        public static AjiError findByCode(int code) {
            // Returns null for any code not listed in the enum.
            return errorMap.get(code);
        }

    }

    /**
     * Every constant has a distinct code, so no map entry overwrites another.
     */
    static Map<Integer, AjiError> errorMap = new HashMap<Integer, AjiError>();
    static {
        for (AjiError error : AjiError.values()) {
            errorMap.put(error.code, error);
        }
    }
}
