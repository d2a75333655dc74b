/*
 * Declares the public shape of an endpoint record: a type, numbers, a name and flags. Each type
 * holds the count of numbers it expects and a wire token, and each flag holds one bit for decoding
 * a packed int.
 */
package com.torrazo.systemconsole.lightclient;

import java.util.Set;

/**
 * Public view of a JTAG endpoint record
 */
public interface IJtagRecord {
    enum Type {
        SYSTEMCONSOLE(1, true),
        TCPPHY(1, false),
        JTAGSERVER(1, false),
        DIRECTUSB(1, true),
        MOCKSINGLETON(1, true);

        private final int numberSize;
        private final String token;

        Type(int numberSize, boolean singleton) {
            this.numberSize = numberSize;
            // Singleton types append '@', so SYSTEMCONSOLE's token is "SYSTEMCONSOLE@" but
            // TCPPHY's is "TCPPHY".
            this.token = singleton ? (name() + '@') : name();
        }

        public int getNumberSize() {
            return numberSize;
        }

        public String getToken() {
            return token;
        }
    }

    /**
     * Flags of JTAG endpoint (process)
     */
    enum Flag {
        SAME_PROCESS(0x0001, false),
        LOCAL_ONLY(0x0002, true);

        private final int mask;
        private final boolean allowOnLocal;
        Flag(int mask, boolean allowOnLocal) {
            this.mask = mask;
            this.allowOnLocal = allowOnLocal;
        }
        public int getMask() { return mask; }
        public boolean isAllowOnLocal() { return allowOnLocal; }
    }

    Type getType();
    int[] getNumbers();
    String getName();

    Set<Flag> getFlags();
}
