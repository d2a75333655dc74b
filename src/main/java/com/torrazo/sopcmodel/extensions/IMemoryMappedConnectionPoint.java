package com.torrazo.sopcmodel.extensions;

import java.math.BigInteger;
import java.util.Collection;

/**
 * A memory-mapped (master or slave) connection point.
 */
public interface IMemoryMappedConnectionPoint
{
    enum EBurstType
    {
        INCREMENTING,
        WRAP_WITH_CONSTANT_BOUNDARY,
        WRAP_WITH_LENGTH_DEPENDENT_BOUNDARY,
        FIXED,
    }

    /** @return the number of addressable bytes */
    BigInteger getSpan();

    int getWriteDataWidth();

    int getReadDataWidth();

    int getSymbolWidth();

    /** @return the longest burst of the type, in beats */
    int getMaximumBurstLength(EBurstType burstType);

    Collection<EBurstType> getSupportedBurstTypes();

    int getMaximumOutstandingTransactions();

    boolean canBackpressure();

    boolean canBeBackpressured();

    boolean hasByteenables();

    int getThreadIdWidth();

    boolean hasFixedReadLatency();

    boolean supportsNarrowDataTransfers();

    boolean supportNonPostedWrite();

    boolean supportUnalignedAddress();

    int getAddressSidebandWidth();

    int getDataSidebandWidth();

    int getQOSWidth();
}
