/*
 * Acts as a memory-mapped connection point that answers every capability query with a fixed value:
 * a span of one, 32-bit read and write data, 8-bit symbols, a burst length of one, no burst types,
 * zero outstanding transactions, and zero widths for thread id, sidebands and QoS. It can apply
 * backpressure but does not accept it, and reports no byteenables, fixed latency, narrow
 * transfers, non-posted writes or unaligned addresses. init turns it into an end point typed
 * internal_null_replacement and registers it as its own IMemoryMappedConnectionPoint extension.
 */
package com.torrazo.sopcmodel.transforms.avalon.placeholders;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Collections;

public class NullConnectionPoint extends BeanConnectionPoint implements IMemoryMappedConnectionPoint {

   public NullConnectionPoint(final BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   @Override
   public BigInteger getSpan() {
      return BigInteger.ONE;
   }

   @Override
   public int getWriteDataWidth() {
      return 32;
   }

   @Override
   public int getReadDataWidth() {
      return 32;
   }

   @Override
   public int getSymbolWidth() {
      return 8;
   }

   @Override
   public int getMaximumBurstLength(EBurstType burstType) {
      // Ignores burstType and returns 1, even though getSupportedBurstTypes lists no types.
      return 1;
   }

   @Override
   public int getMaximumOutstandingTransactions() {
      return 0;
   }

   @Override
   public boolean canBackpressure() {
      // Reports that it can apply backpressure, while canBeBackpressured below reports false.
      return true;
   }

   @Override
   public Collection<EBurstType> getSupportedBurstTypes() {
      return Collections.emptyList();
   }

   public void init() {
      // Only after init is the point marked as an end point with its type string set.
      setStart(false);
      setType("internal_null_replacement");
      addExtension(this, IMemoryMappedConnectionPoint.class);
   }

    @Override
    public int getThreadIdWidth() {
        return 0;  // baseline
    }

    @Override
    public boolean supportsNarrowDataTransfers() {
        return false;  // baseline
    }

    @Override
    public int getAddressSidebandWidth() {
        return 0;  // baseline
    }

    @Override
    public int getDataSidebandWidth() {
        return 0;  // baseline
    }

    @Override
    public int getQOSWidth() {
        return 0;  // baseline
    }

    @Override
    public boolean canBeBackpressured() {
        return false;  // baseline
    }

    @Override
    public boolean hasByteenables() {
        return false;  // baseline
    }

    @Override
    public boolean hasFixedReadLatency() {
        return false;  // baseline
    }

    @Override
    public boolean supportNonPostedWrite() {
        // !true is false, so neither non-posted writes nor unaligned addresses are reported.
        return !true;  // baseline
    }

    @Override
    public boolean supportUnalignedAddress() {
        return !true;  // baseline
    }
}
