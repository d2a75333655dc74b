package com.torrazo.sopcmodel.avalon;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.ClockConnectionPoint;

/**
 * What Avalon masters and slaves share: the associated clock and reset, address and burst units
 * and the bursting properties. Each getter/setter pair is a parameter of the connection point.
 */
public abstract class AvalonConnectionPoint extends BeanConnectionPoint {

   public static final String TYPE = "avalon";

   /** How a narrower slave is addressed by a wider master. */
   public enum AddressAlignment {
      NATIVE,
      DYNAMIC
   }

   private String associatedClock;
   private String associatedReset;
   private EAddrBurstUnits addressUnits = EAddrBurstUnits.SYMBOLS;
   private EAddrBurstUnits burstcountUnits = EAddrBurstUnits.WORDS;
   private boolean burstOnBurstBoundariesOnly = false;
   private boolean linewrapBursts = false;
   private boolean constantBurstBehavior = false;
   private boolean interleaveBursts = false;
   private int readLatency = 0;

   protected AvalonConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public String getAssociatedClock() {
      return associatedClock;
   }

   public void setAssociatedClock(String associatedClock) {
      this.associatedClock = associatedClock;
   }

   public String getAssociatedReset() {
      return associatedReset;
   }

   public void setAssociatedReset(String associatedReset) {
      this.associatedReset = associatedReset;
   }

   /**
    * Ties this point to a clock interface that also carries the reset (the SOPC style): both the
    * associated clock and reset name that interface. A null clock clears both.
    */
   public void setAssociatedClockReset(ClockConnectionPoint clock) {
      String name = (clock == null) ? null : clock.getName();
      setAssociatedClock(name);
      setAssociatedReset(name);
   }

   public EAddrBurstUnits getAddressUnits() {
      return addressUnits;
   }

   public void setAddressUnits(EAddrBurstUnits addressUnits) {
      this.addressUnits = addressUnits;
   }

   public EAddrBurstUnits getBurstcountUnits() {
      return burstcountUnits;
   }

   public void setBurstcountUnits(EAddrBurstUnits burstcountUnits) {
      this.burstcountUnits = burstcountUnits;
   }

   public boolean getBurstOnBurstBoundariesOnly() {
      return burstOnBurstBoundariesOnly;
   }

   public void setBurstOnBurstBoundariesOnly(boolean burstOnBurstBoundariesOnly) {
      this.burstOnBurstBoundariesOnly = burstOnBurstBoundariesOnly;
   }

   public boolean getLinewrapBursts() {
      return linewrapBursts;
   }

   public void setLinewrapBursts(boolean linewrapBursts) {
      this.linewrapBursts = linewrapBursts;
   }

   public boolean getConstantBurstBehavior() {
      return constantBurstBehavior;
   }

   public void setConstantBurstBehavior(boolean constantBurstBehavior) {
      this.constantBurstBehavior = constantBurstBehavior;
   }

   public boolean getInterleaveBursts() {
      return interleaveBursts;
   }

   public void setInterleaveBursts(boolean interleaveBursts) {
      this.interleaveBursts = interleaveBursts;
   }

   public int getReadLatency() {
      return readLatency;
   }

   public void setReadLatency(int readLatency) {
      this.readLatency = readLatency;
   }
}
