/*
 * Stores one endpoint record and builds it from fields received from a server: createRemoteRecord
 * maps the wire token to a Type, the constructor checks the fields, and getFlags unpacks the
 * stored mask on each call.
 */
package com.torrazo.systemconsole.lightclient;

import java.util.EnumSet;
import java.util.Set;

/**
 * Immutable (except numbers[]) representation of endpoint record
 */
public class StandaloneAJIRecord implements IJtagRecord {
    private final IJtagRecord.Type type;
    private final int[] numbers;
    private final String name;
    private final int flagMask;

    /**
     * Requires non-null fields and exactly type.getNumberSize() numbers; the array itself is kept,
     * not copied.
     */
    private StandaloneAJIRecord(IJtagRecord.Type type, int[] numbers, String name, int flagMask) {
        if (type == null || numbers == null || name == null)
            throw new NullPointerException();
        if (numbers.length != type.getNumberSize())
            throw new IllegalArgumentException();
        this.type = type;
        this.numbers = numbers;
        this.name = name;
        this.flagMask = flagMask;
    }

    /** @inheritDoc */
    @Override
    public IJtagRecord.Type getType() { return type; }

    /** @inheritDoc */
    @Override
    public int[] getNumbers() { return numbers; }
    /** @inheritDoc */
    @Override
    public String getName() { return name; }

    /** @inheritDoc */
    @Override
    public Set<IJtagRecord.Flag> getFlags() {
        // A mask of 0x0003 gives both flags; bits that match no flag are ignored.
        EnumSet<IJtagRecord.Flag> res = EnumSet.noneOf(IJtagRecord.Flag.class);
        for (IJtagRecord.Flag flag : IJtagRecord.Flag.values())
            if ((flagMask & flag.getMask()) != 0)
                res.add(flag);
        return res;
    }

    static IJtagRecord createRemoteRecord(String typeTokenStr, int[] numbers, String name, int flagMask) {
        IJtagRecord.Type type;
        try {
            // Strips one trailing '@'; the token check then demands the '@' exactly for singleton
            // types, so "TCPPHY@" and "SYSTEMCONSOLE" both give null.
            type = IJtagRecord.Type.valueOf(typeTokenStr.replaceAll("[\\@]$", ""));
            if (!type.getToken().equals(typeTokenStr))
                return null;
            return new RemoteRecord(type, numbers, name, flagMask);
        } catch (Exception e) {
            return null;
        }
    }

    static class RemoteRecord extends StandaloneAJIRecord {
        RemoteRecord(IJtagRecord.Type type, int[] numbers, String name, int flagMask) {
            super(type, numbers, name, flagMask);
        }
    }
}
