/*
 * Wraps a packed 32-bit node identifier in a system node. encodeSldId packs instance (bits 0–7),
 * manufacturer (bits 8–18), type (bits 19–26) and version (bits 27–31), and the private getters
 * unpack them to build the default name. create attaches a debug marker and a rescan source to
 * every new node.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.internal.core.DebugMarker;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.core.services.RescanSource;
import com.torrazo.systemconsole.internal.plugin.jtag.aji.AJIDevice;

/**
 * This class represents an SLD node identified by its encoded id.
 * If no name has been set, getName() and toString() both return
 * a string of the form "(mfr:node vN #instance)" to aid in debugging.
 */

final public class NodeInfo extends SystemNode {
   
   private final int sld_id;
   
   public static int encodeSldId(int instance, int mfr, int type, int ver) {
      // Inputs are not masked, so a value wider than its field spills into the next one.
      // encodeSldId(0, 70, 8, 1) gives 17920 + 4194304 + 134217728 = 138429952, and the node's
      // default name is "(70:8 v1 #0)".
      return instance | (mfr<<8) | (type<<19) | (ver<<27);
   }
   
   static NodeInfo create( int sld_id ) {
      return create(sld_id, null);
   }
   
   public static NodeInfo create(int sld_id, AJIDevice device) {
      NodeInfo node = new NodeInfo(sld_id);
      String cableName = device != null ? device.getCable().getName() : null;
      // Without a device, the marker gets a null cable name and -1; otherwise it gets one more
      // than the device's tap position.
      int tapPosition =  device != null ? device.getTapPosition() + 1 : -1;
      node.putInterface(IDebugMarker.class, DebugMarker.createForSld(sld_id, cableName, tapPosition));
      node.putInterface(RescanSource.class, RescanSource.SOURCE);
      return node;
   }
   
   private NodeInfo( int sld_id ) {
      // No name is passed to the superclass, so getName falls back to the decoded form until a
      // name is set.
      super( null );
      this.sld_id = sld_id;
   }

   public String getName() {
      String nm = super.getName();
      if( nm == null ) nm = getDefaultName();
      
      return nm;
   }
   
   private int getManufacturerID() { return ( sld_id>>8 ) & 0x7ff; }
   private int getNodeID() { return ( sld_id>>19 ) & 0xff; }
   private int getInstanceID() { return ( sld_id ) & 0xff; }
   /**
    * The unsigned shift keeps the 5-bit version at 0 to 31; a signed shift would make versions 16
    * and above negative.
    */
   private int getVersion() { return sld_id>>>27; }
   public long getEncodedForm() {
      long id = sld_id;
      // Masking gives the unsigned value, so an id of -1 becomes 4294967295.
      id &= 0xffffffffL;
      return id;
   }
   String getDefaultName() { 
      return String.format( "(%d:%d v%d #%d)", getManufacturerID(), getNodeID(), getVersion(), getInstanceID() );
   }

   public String toString() {
      return getName();
   }
}
