package com.torrazo.systemconsole.internal.transaction;

/**
 * The transaction codes of the packets-to-transactions protocol (the first byte of a request;
 * a response carries the code with bit 7 set). "Sequential address" transactions step the address
 * through the burst.
 */
public enum TransactionType {
    BurstingWriteSequentialAddress(0x04),
    BurstingReadSequentialAddress(0x14);

    private final int typeValue;

    TransactionType(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getTypeValue() {
        return typeValue;
    }

    /** The type of a request code, or null when the code is none of them. */
    public static TransactionType fromTypeValue(int value) {
        for (TransactionType t : values()) {
            if (t.typeValue == value) {
                return t;
            }
        }
        return null;
    }
}
