/*
 * Models the AXI4-Lite slave end. getClassExtensions takes the base AXI class extensions and
 * replaces the port-role entry with the slave-side axi4lite table. init runs the base init, then
 * sets the axi4lite type and clears the start flag. The read, write and combined acceptance
 * capabilities and a read-data reordering depth all default to 1. Only the combined acceptance
 * value feeds getMaximumOutstandingTransactions, and the supported burst set is empty.
 */
package com.torrazo.sopcmodel.axi;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.extensions.IGetPortRoleDescriptors;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;

/**
 * An AXI4-Lite slave: its port roles are those of the axi4lite protocol; it states how many reads, writes and
 * transactions it may have in flight.
 */
public class AXI4LiteSlaveConnectionPoint extends BaseAXIConnectionPoint {

   private int readAcceptanceCapability = 1;
   private int writeAcceptanceCapability = 1;
   private int combinedAcceptanceCapability = 1;

   /**
    * The depth is stored as given, and nothing in this class reads it.
    */
   private int readDataReorderingDepth = 1;

   public int getReadDataReorderingDepth() {
      return readDataReorderingDepth;
   }

   public void setReadDataReorderingDepth(int readDataReorderingDepth) {
      this.readDataReorderingDepth = readDataReorderingDepth;
   }

   public AXI4LiteSlaveConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static AXI4LiteSlaveConnectionPoint create() {
      return BeanElementClass.newInstance(AXI4LiteSlaveConnectionPoint.class);
   }

   public static Map<Class<?>, Object> getClassExtensions() {
      Map<Class<?>, Object> result = BaseAXIConnectionPoint.getClassExtensions();
      // The first flag is false for the slave side, and the last two match the AXI4-Lite master's
      // call.
      result.put(IGetPortRoleDescriptors.class, getAXIPortRoles(false, false, true));
      return result;
   }

   @Override
   public void init() {
      // The base init runs first, so the axi4lite type and the cleared start flag set here take
      // effect last.
      super.init();
      setType("axi4lite");
      setStart(false);
   }

   public int getReadAcceptanceCapability() {
      return readAcceptanceCapability;
   }

   public void setReadAcceptanceCapability(int capability) {
      this.readAcceptanceCapability = capability;
   }

   public int getWriteAcceptanceCapability() {
      return writeAcceptanceCapability;
   }

   public void setWriteAcceptanceCapability(int capability) {
      this.writeAcceptanceCapability = capability;
   }

   public int getCombinedAcceptanceCapability() {
      return combinedAcceptanceCapability;
   }

   public void setCombinedAcceptanceCapability(int capability) {
      this.combinedAcceptanceCapability = capability;
   }

   @Override
   public int getMaximumOutstandingTransactions() {
      // The read and write acceptance values do not affect this result; combined 2 reports 2
      // whatever they are.
      return combinedAcceptanceCapability;
   }

   @Override
   public Collection<EBurstType> getSupportedBurstTypes() {
      // Returns an empty set: no burst types are reported for this variant.
      return EnumSet.noneOf(EBurstType.class);
   }
}
