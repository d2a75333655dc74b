/*
 * Holds the parameters shared by Avalon memory-mapped masters and slaves, and derives the
 * memory-mapped view (span, data widths, burst length, backpressure, outstanding reads) from the
 * ports attached to the point. The static getClassExtensions(boolean) builds the port-role table
 * that the master and slave subclasses publish as their class extension, choosing each role's
 * direction by the side it is built for. getExtension and hasExtension answer
 * IMemoryMappedConnectionPoint with the point itself. Every memory-mapped query then goes through
 * roleWidth, where a width of 0 means the role is absent. The isStart flag, which the subclasses
 * set in init, decides which side of waitrequest backpressure applies.
 */
package com.torrazo.sopcmodel.avalon;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.ClockConnectionPoint;
import com.torrazo.sopcmodel.extensions.IGetPortRoleDescriptors;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.util.PortRoleDescriptorContainer;

import java.math.BigInteger;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * What Avalon masters and slaves share: the associated clock and reset, address and burst units
 * and the bursting properties. Each getter/setter pair is a parameter of the connection point.
 * Its memory-mapped properties (the IMemoryMappedConnectionPoint extension) follow from its ports.
 */
public abstract class AvalonConnectionPoint extends BeanConnectionPoint implements IMemoryMappedConnectionPoint {

   /**
    * One type string shared by masters, slaves and AvalonConnection.init, so the two ends of a
    * connection and the connection itself carry the same type.
    */
   public static final String TYPE = "avalon";

   /** How a narrower slave is addressed by a wider master. */
   public enum AddressAlignment {
      NATIVE,
      DYNAMIC
   }

   private String associatedClock;
   private String associatedReset;
   /**
    * Addresses default to symbol units and burst counts to word units; only addressUnits is read
    * here, and only its WORDS value scales getSpan by the data width.
    */
   private EAddrBurstUnits addressUnits = EAddrBurstUnits.SYMBOLS;
   private EAddrBurstUnits burstcountUnits = EAddrBurstUnits.WORDS;
   private boolean burstOnBurstBoundariesOnly = false;
   private boolean linewrapBursts = false;
   private boolean constantBurstBehavior = false;
   private boolean interleaveBursts = false;
   private boolean alwaysBurstMaxBurst = false;
   private int readLatency = 0;
   /** Timing (a slave's; the translators copy them from any point). */
   private int readWaitTime = 1;
   private int writeWaitTime = 0;
   private int setupTime = 0;
   private int holdTime = 0;
   private boolean registerIncomingSignals = false;

   protected AvalonConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   /**
    * The Avalon memory-mapped port roles (the element class's IGetPortRoleDescriptors), with
    * their direction on a master (master) or slave; the one-bit controls also have an
    * active-low form.
    */
   static Map<Class<?>, Object> getClassExtensions(boolean master) {
      // One table serves both sides: signals driven from master to slave are outputs on a master
      // and inputs on a slave, and toMaster is the reverse.
      IPort.Direction toSlave = master ? IPort.Direction.Output : IPort.Direction.Input;
      IPort.Direction toMaster = master ? IPort.Direction.Input : IPort.Direction.Output;
      PortRoleDescriptorContainer c = new PortRoleDescriptorContainer();
      // The address may be 1 to 64 bits wide; its width drives both getSpan and the span fallback
      // on slaves.
      c.addPortDescriptorSingleRange("address", 1, 64, toSlave);
      // Byteenable widths are only the powers of two from 1 to 128, one bit per byte lane of data
      // up to the 1024-bit maximum of writedata and readdata (128 × 8 = 1024).
      c.addPortDescriptor("byteenable", true, toSlave, 1, 2, 4, 8, 16, 32, 64, 128);
      c.addPortDescriptorSingleRange("writedata", 1, 1024, toSlave);
      // The burstcount width is what getMaximumBurstLength turns into a beat count.
      c.addPortDescriptorSingleRange("burstcount", 1, 32, toSlave);
      for (String role : new String[] { "read", "write", "chipselect", "begintransfer", "beginbursttransfer" })
         c.addPortDescriptor(role, true, toSlave, 1);
      // These four are fixed at exactly one bit and are registered through the single-range call,
      // not with the flag the other one-bit controls get.
      for (String role : new String[] { "lock", "debugaccess", "flush", "outputenable" })
         c.addPortDescriptorSingleRange(role, 1, 1, toSlave);
      c.addPortDescriptorSingleRange("readdata", 1, 1024, toMaster);
      // The response is exactly two bits wide.
      c.addPortDescriptorSingleRange("response", 2, 2, toMaster);
      c.addPortDescriptor("waitrequest", true, toMaster, 1);
      for (String role : new String[] { "readdatavalid", "writeresponsevalid", "endofpacket", "readyfordata", "dataavailable" })
         c.addPortDescriptor(role, true, toMaster, 1);
      // A new map is built on each call, so callers can add to it without touching another class's
      // copy.
      Map<Class<?>, Object> result = new HashMap<Class<?>, Object>();
      result.put(IGetPortRoleDescriptors.class, c);
      return result;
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
      // A null clock yields a null name, and both associations are cleared together.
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

   public boolean getAlwaysBurstMaxBurst() {
      return alwaysBurstMaxBurst;
   }

   public void setAlwaysBurstMaxBurst(boolean alwaysBurstMaxBurst) {
      this.alwaysBurstMaxBurst = alwaysBurstMaxBurst;
   }

   public int getReadLatency() {
      return readLatency;
   }

   public void setReadLatency(int readLatency) {
      this.readLatency = readLatency;
   }

   public int getReadWaitTime() {
      return readWaitTime;
   }

   public void setReadWaitTime(int readWaitTime) {
      this.readWaitTime = readWaitTime;
   }

   public int getWriteWaitTime() {
      return writeWaitTime;
   }

   public void setWriteWaitTime(int writeWaitTime) {
      this.writeWaitTime = writeWaitTime;
   }

   public int getSetupTime() {
      return setupTime;
   }

   public void setSetupTime(int setupTime) {
      this.setupTime = setupTime;
   }

   public int getHoldTime() {
      return holdTime;
   }

   public void setHoldTime(int holdTime) {
      this.holdTime = holdTime;
   }

   public boolean getRegisterIncomingSignals() {
      return registerIncomingSignals;
   }

   public void setRegisterIncomingSignals(boolean registerIncomingSignals) {
      this.registerIncomingSignals = registerIncomingSignals;
   }

   // ---- memory-mapped properties, from the ports

   @SuppressWarnings("unchecked")
   @Override
   public <T> T getExtension(Class<T> clazz) {
      // The point itself implements IMemoryMappedConnectionPoint, so it answers with this instead
      // of an object from the element class; every other class is left to the superclass.
      if (clazz == IMemoryMappedConnectionPoint.class) {
         return (T) this;
      }
      return super.getExtension(clazz);
   }

   @Override
   public boolean hasExtension(Class<?> clazz) {
      return clazz == IMemoryMappedConnectionPoint.class || super.hasExtension(clazz);
   }

   /**
    * Returns the width of the first port whose role equals role, or 0 when none matches; the
    * capability tests below treat 0 as "role absent". The role must be non-null because equals is
    * called on it.
    */
   protected int roleWidth(String role) {
      for (IPort port : getPorts()) {
         if (role.equals(port.getRole())) {
            return port.getWidth();
         }
      }
      return 0;
   }

   /** Bytes addressed: 2^address width, in words or in symbols as addressUnits says. */
   @Override
   public BigInteger getSpan() {
      // With no address port the width is 0 and the span is 1. Example: a 10-bit address gives
      // 1024; in WORDS units with 32-bit data this becomes 1024 × 4 = 4096 bytes, and in SYMBOLS
      // units it stays 1024.
      BigInteger words = BigInteger.ONE.shiftLeft(roleWidth("address"));
      // Takes the wider of the read and write data. The division by 8 truncates, so 12-bit data
      // scales by 1.
      int dataWidth = Math.max(getReadDataWidth(), getWriteDataWidth());
      // At 8 bits or less a word is one byte, so no scaling is needed.
      if (addressUnits == EAddrBurstUnits.WORDS && dataWidth > 8) {
         return words.multiply(BigInteger.valueOf(dataWidth / 8));
      }
      return words;
   }

   @Override
   public int getWriteDataWidth() {
      return roleWidth("writedata");
   }

   @Override
   public int getReadDataWidth() {
      return roleWidth("readdata");
   }

   @Override
   public int getSymbolWidth() {
      // The symbol is fixed at 8 bits, which matches getSpan's byte arithmetic.
      return 8;
   }

   /** 2^(burstcount width - 1) beats, or 1 without a burstcount. */
   @Override
   public int getMaximumBurstLength(EBurstType burstType) {
      int w = roleWidth("burstcount");
      // Example: a 4-bit burstcount gives 1 << 3 = 8 beats; with no burstcount port a burst is a
      // single beat. The burst type is not consulted.
      return (w > 0) ? 1 << (w - 1) : 1;
   }

   @Override
   public Collection<EBurstType> getSupportedBurstTypes() {
      // Incrementing bursts are always listed; the wrapping type is added only when linewrapBursts
      // is set. A new set is returned on each call.
      EnumSet<EBurstType> types = EnumSet.of(EBurstType.INCREMENTING);
      if (linewrapBursts) {
         types.add(EBurstType.WRAP_WITH_LENGTH_DEPENDENT_BOUNDARY);
      }
      return types;
   }

   /** Reads in flight: pipelined (readdatavalid) reads may overlap, others may not. */
   @Override
   public int getMaximumOutstandingTransactions() {
      // A readdatavalid port allows 2 overlapping reads; without one, reads complete one at a
      // time.
      return (roleWidth("readdatavalid") > 0) ? 2 : 1;
   }

   @Override
   public boolean canBackpressure() {
      // Only the end point (not isStart) with a waitrequest port can stall its partner.
      // canBeBackpressured is the master-side mirror, so at most one of the two is true for a
      // given point.
      return !isStart() && roleWidth("waitrequest") > 0;
   }

   @Override
   public boolean canBeBackpressured() {
      return isStart() && roleWidth("waitrequest") > 0;
   }

   @Override
   public boolean hasByteenables() {
      return roleWidth("byteenable") > 0;
   }

   @Override
   public int getThreadIdWidth() {
      return 0;
   }

   @Override
   public boolean hasFixedReadLatency() {
      // Latency counts as fixed exactly when there is no readdatavalid, which is the same test
      // getMaximumOutstandingTransactions uses.
      return roleWidth("readdatavalid") == 0;
   }

   @Override
   public boolean supportsNarrowDataTransfers() {
      return false;
   }

   @Override
   public boolean supportNonPostedWrite() {
      // Writes are non-posted only when a writeresponsevalid port exists.
      return roleWidth("writeresponsevalid") > 0;
   }

   @Override
   public boolean supportUnalignedAddress() {
      return false;
   }

   @Override
   public int getAddressSidebandWidth() {
      return 0;
   }

   @Override
   public int getDataSidebandWidth() {
      return 0;
   }

   @Override
   public int getQOSWidth() {
      return 0;
   }
}
