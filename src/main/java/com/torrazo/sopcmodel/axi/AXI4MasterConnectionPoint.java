/*
 * Models the AXI4 master end. getClassExtensions takes the base AXI class extensions and replaces
 * the port-role entry with the master-side table for axi4. init runs the base init, then sets the
 * axi4 type and marks the point as a start. Issuing capabilities default to 1, and only the
 * combined one is reported as the maximum outstanding transactions. Incrementing, wrapping and
 * fixed bursts are all listed as supported.
 */
package com.torrazo.sopcmodel.axi;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.extensions.IGetPortRoleDescriptors;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;

/**
 * An AXI4 master: its port roles are those of the axi4 protocol; it states how many reads, writes and
 * transactions it may have in flight.
 */
public class AXI4MasterConnectionPoint extends BaseAXIConnectionPoint {

   private int readIssuingCapability = 1;
   private int writeIssuingCapability = 1;
   private int combinedIssuingCapability = 1;

   public AXI4MasterConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static AXI4MasterConnectionPoint create() {
      return BeanElementClass.newInstance(AXI4MasterConnectionPoint.class);
   }

   public static Map<Class<?>, Object> getClassExtensions() {
      Map<Class<?>, Object> result = BaseAXIConnectionPoint.getClassExtensions();
      // The flags differ from the AXI3 master's only in the second, which is true here.
      result.put(IGetPortRoleDescriptors.class, getAXIPortRoles(true, true, false));
      return result;
   }

   @Override
   public void init() {
      // The base init comes first, so the type and start flag set below are the final values.
      super.init();
      setType("axi4");
      setStart(true);
   }

   public int getReadIssuingCapability() {
      return readIssuingCapability;
   }

   public void setReadIssuingCapability(int capability) {
      this.readIssuingCapability = capability;
   }

   public int getWriteIssuingCapability() {
      return writeIssuingCapability;
   }

   public void setWriteIssuingCapability(int capability) {
      this.writeIssuingCapability = capability;
   }

   public int getCombinedIssuingCapability() {
      return combinedIssuingCapability;
   }

   public void setCombinedIssuingCapability(int capability) {
      this.combinedIssuingCapability = capability;
   }

   @Override
   public int getMaximumOutstandingTransactions() {
      // The read and write issuing capabilities are not used; combined 8 reports 8 even with read
      // 1.
      return combinedIssuingCapability;
   }

   @Override
   public Collection<EBurstType> getSupportedBurstTypes() {
      // All three burst types are listed; the AXI4-Lite classes return an empty set instead.
      return EnumSet.of(EBurstType.INCREMENTING, EBurstType.WRAP_WITH_LENGTH_DEPENDENT_BOUNDARY, EBurstType.FIXED);
   }
}
