/*
 * Models the Avalon master end. init sets the shared avalon type and marks the point as the start
 * of a connection, which makes the inherited canBeBackpressured apply instead of canBackpressure.
 * getClassExtensions builds the shared role table with master directions, so address and writedata
 * are outputs and readdata and waitrequest are inputs. The remaining fields hold master-only
 * parameters with their defaults.
 */
package com.torrazo.sopcmodel.avalon;

import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

import java.util.Map;

/**
 * An Avalon memory-mapped master: the start of an Avalon connection.
 */
public class AvalonMasterConnectionPoint extends AvalonConnectionPoint {

   private boolean doStreamReads = false;
   private boolean doStreamWrites = false;
   /**
    * A new master allows 32 address bits unless this is set.
    */
   private int maxAddressWidth = 32;
   private int addressGroup = 0;

   public AvalonMasterConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   public static AvalonMasterConnectionPoint create() {
      return BeanElementClass.newInstance(AvalonMasterConnectionPoint.class);
   }

   public static Map<Class<?>, Object> getClassExtensions() {
      // Passing true makes toSlave roles outputs and toMaster roles inputs.
      return getClassExtensions(true);
   }

   public void init() {
      setType(TYPE);
      setStart(true);
   }

   public boolean getDoStreamReads() {
      return doStreamReads;
   }

   public void setDoStreamReads(boolean doStreamReads) {
      this.doStreamReads = doStreamReads;
   }

   public boolean getDoStreamWrites() {
      return doStreamWrites;
   }

   public void setDoStreamWrites(boolean doStreamWrites) {
      this.doStreamWrites = doStreamWrites;
   }

   public int getMaxAddressWidth() {
      return maxAddressWidth;
   }

   public void setMaxAddressWidth(int maxAddressWidth) {
      this.maxAddressWidth = maxAddressWidth;
   }

   public int getAddressGroup() {
      return addressGroup;
   }

   public void setAddressGroup(int addressGroup) {
      this.addressGroup = addressGroup;
   }
}
