/*
 * Models the Avalon slave end. init sets the shared avalon type and marks the point as not being a
 * start, so the inherited canBackpressure applies when a waitrequest port exists.
 * getClassExtensions builds the shared role table with slave directions. This class overrides two
 * derived properties: getSpan prefers an explicitly set addressSpan over the span worked out from
 * the address port, and the outstanding-transaction count comes from
 * maximumPendingReadTransactions instead of the readdatavalid test.
 */
package com.torrazo.sopcmodel.avalon;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

import java.math.BigInteger;
import java.util.Map;

/**
 * An Avalon memory-mapped slave: the end of an Avalon connection, with its address span and
 * timing units.
 */
public class AvalonSlaveConnectionPoint extends AvalonConnectionPoint {

   /**
    * New slaves default to DYNAMIC alignment.
    */
   private AddressAlignment addressAlignment = AddressAlignment.DYNAMIC;
   /**
    * Zero means "not set", so getSpan falls back to the ports.
    */
   private BigInteger addressSpan = BigInteger.ZERO;
   private TimingUnits timingUnits = TimingUnits.Cycles;
   private int maximumPendingReadTransactions = 0;
   private int maximumPendingWriteTransactions = 0;

   public AvalonSlaveConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static AvalonSlaveConnectionPoint create() {
      return BeanElementClass.newInstance(AvalonSlaveConnectionPoint.class);
   }

   public static Map<Class<?>, Object> getClassExtensions() {
      return getClassExtensions(false);
   }

   public void init() {
      setType(TYPE);
      setStart(false);
   }

   /** The span set for the slave, or else the span its address port gives. */
   @Override
   public BigInteger getSpan() {
      // Only a positive addressSpan wins; null, zero or negative falls back to the port-derived
      // span. Example: with addressSpan 0, a 12-bit address and symbol units, the result is 4096.
      return (addressSpan != null && addressSpan.signum() > 0) ? addressSpan : super.getSpan();
   }

   /** Pending reads allowed, at least one. */
   @Override
   public int getMaximumOutstandingTransactions() {
      // A setting of 0 or below still reports 1; for example, 4 reports 4. The pending-write count
      // is not consulted.
      return Math.max(1, maximumPendingReadTransactions);
   }

   public AddressAlignment getAddressAlignment() {
      return addressAlignment;
   }

   public void setAddressAlignment(AddressAlignment addressAlignment) {
      this.addressAlignment = addressAlignment;
   }

   public BigInteger getAddressSpan() {
      return addressSpan;
   }

   public void setAddressSpan(BigInteger addressSpan) {
      // Null is stored as given; getSpan treats it the same as unset.
      this.addressSpan = addressSpan;
   }

   public TimingUnits getTimingUnits() {
      return timingUnits;
   }

   public void setTimingUnits(TimingUnits timingUnits) {
      this.timingUnits = timingUnits;
   }

   public int getMaximumPendingReadTransactions() {
      return maximumPendingReadTransactions;
   }

   public void setMaximumPendingReadTransactions(int maximumPendingReadTransactions) {
      this.maximumPendingReadTransactions = maximumPendingReadTransactions;
   }

   public int getMaximumPendingWriteTransactions() {
      return maximumPendingWriteTransactions;
   }

   public void setMaximumPendingWriteTransactions(int maximumPendingWriteTransactions) {
      this.maximumPendingWriteTransactions = maximumPendingWriteTransactions;
   }
}
