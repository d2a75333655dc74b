/*
 * Holds a list of per-slave address ranges and converts it to and from an XML string. Entries are
 * built directly from a memory-mapped connection (slave name, base address, span and default flag)
 * or from a parsed "slave" node. toXml wraps each entry's node under one "address_map" root, and
 * fromXml parses such text and appends the entries it finds. Lookup by slave id scans the same
 * list that both conversions use.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.sopcmodel.ensemble.EnsembleUtils;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeException;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class AddressMap 
{
   static final String ADDRESS_MAP = "address_map";
   static final String ADDRESS_MAP_SLAVE = "slave";
   static final String ADDRESS_MAP_ID = "id";
   static final String ADDRESS_MAP_NAME = "name";
   static final String ADDRESS_MAP_START = "start";
   static final String ADDRESS_MAP_END = "end";
   static final String ADDRESS_MAP_RESPONDS = "responds";
   static final String ADDRESS_MAP_USER_DEFAULT = "user_default";
   
   /**
    * Kept in insertion order, which toXml follows. fromXml appends to this list, so calling it on
    * a non-empty map keeps the existing entries and can add duplicate ids.
    */
   private List<AddressMapEntry> addressMapEntries;

   public AddressMap()
   {
      addressMapEntries = new ArrayList<AddressMap.AddressMapEntry>();
   }
   
   public void addAddressMapEntry(AddressMapEntry entry)
   {
      addressMapEntries.add(entry);
   }
   
   /**
    * Returns the first entry whose id matches, so later entries with a duplicate id are never
    * found. Returns null when nothing matches or the map is empty.
    */
   public AddressMapEntry getAddressMapEntry(int slaveId)
   {
      for (AddressMapEntry e : addressMapEntries)
      {
         if (e.id == slaveId)
         {
            return e;
         }
      }
      return null;
   }
   
   /**
    * Returns the backing list itself, so adding or removing through it changes this map.
    */
   public List<AddressMapEntry> getAddressMapEntries()
   {
      return addressMapEntries;
   }

   public String toXml()
   {
      AltNode result = new AltNode(ADDRESS_MAP);
      for (AddressMapEntry slaveEntry : addressMapEntries)
      {
         AltNode slaveNode = slaveEntry.toAltNode();
         result.addChild(slaveNode);
      }
      return AltNodeXML.toXmlString(result);
   }
   
   public void fromXml(String xml)
   {
      AltNode addressMapAltNode = null;
      // A parse failure returns early and leaves the map exactly as it was.
      try
      {
         addressMapAltNode = AltNodeXML.xmlFromString(xml);
      }
      catch(AltNodeException e)
      {
         // Ignore invalid data
         return;
      }
      // Only children named "slave" become entries; an address map with no such children adds
      // nothing.
      for (AltNode slaveNode : addressMapAltNode.getChildren(new String[] {ADDRESS_MAP_SLAVE}))
      {
         AddressMapEntry entry = new AddressMapEntry(slaveNode);
         addressMapEntries.add(entry);
      }
   }

   static class AddressMapEntry
   {
      private int id;
      private String name;
      private BigInteger start;
      private BigInteger end;
      private boolean responds;
      private boolean isUserSelectDefault;

      public AddressMapEntry(String name, int id, BigInteger start, BigInteger end, boolean responds, boolean isUserSelectDefault)
      {
         this.name = name;
         this.id = id;
         this.start = start;
         this.end = end;
         this.responds = responds;
         this.isUserSelectDefault = isUserSelectDefault;
      }

      /**
       * Reads from a memory-mapped connection whose end point is the slave. Start is the
       * connection's base address and end is start plus the slave's address span, so a start of
       * 0x1000 with a span of 0x100 gives an end of 0x1100.
       */
      public AddressMapEntry(int id, IConnection memoryMappedConnection)
      {
         IConnectionPoint slave = memoryMappedConnection.getEnd();
         this.name = ElementUtils.getConnectionPointFullName(slave);
         this.id = id;
         this.start = ElementUtils.getConnectionBaseAddress(memoryMappedConnection);
         BigInteger span = EnsembleUtils.getConnectionPointAddressSpan(null, slave);
         this.end = this.start.add(span);
         this.responds = slaveResponds(slave);
         this.isUserSelectDefault = EnsembleUtils.isDefaultConnection(memoryMappedConnection);
      }
      
      /**
       * Returns true for every module except the slave-translator kind compared below. For that
       * kind it returns true only when USE_READDATA is 1, so a value of 0 yields false.
       */
      private boolean slaveResponds(IConnectionPoint slave)
      {
         IModule maybeSlaveTranslator = slave.getModule();
         boolean canRespond = true;
         String kind = ElementUtils.getKindName(maybeSlaveTranslator);
         if ("altera_merlin_slave_translator".equals(kind))
         {
            int hasReaddata = maybeSlaveTranslator.getValue(
                  "USE_READDATA", int.class);
            canRespond = (hasReaddata == 1);
         }
         return canRespond;
      }

      /**
       * Reads the same exact keys that toAltNode writes; start and end are parsed from their
       * string form by AltString.stringToBig.
       */
      public AddressMapEntry(AltNode node)
      {
         this.name = node.getValueExactKey(ADDRESS_MAP_NAME);
         this.id = node.getValueExactKeyInt(ADDRESS_MAP_ID);
         this.start = AltString.stringToBig(node.getValueExactKey(ADDRESS_MAP_START));
         this.end = AltString.stringToBig(node.getValueExactKey(ADDRESS_MAP_END));
         this.responds = node.getValueExactKeyBoolean(ADDRESS_MAP_RESPONDS);
         this.isUserSelectDefault = node.getValueExactKeyBoolean(ADDRESS_MAP_USER_DEFAULT);
      }

      /**
       * Produces one "slave" node. Start is written as a 0x hex string with width argument 16 and
       * end with 17, and the AltNode constructor reads these keys back.
       */
      private AltNode toAltNode()
      {
         AltNode result = new AltNode(ADDRESS_MAP_SLAVE);
         AltNode.Builder b = new AltNode.Builder(result);
         b.addAssignment(ADDRESS_MAP_ID, id);
         b.addAssignment(ADDRESS_MAP_NAME, name);
         b.addAssignment(ADDRESS_MAP_START, AltString.bigTo0xHexString(start, 16));
         b.addAssignment(ADDRESS_MAP_END, AltString.bigTo0xHexString(end, 17));
         b.addAssignment(ADDRESS_MAP_RESPONDS, responds);
         b.addAssignment(ADDRESS_MAP_USER_DEFAULT, isUserSelectDefault);
         return result;
      }
      
      
      public String getName()
      {
         return name;
      }
      
      public BigInteger getStart()
      {
         return start;
      }
      
      public BigInteger getEnd()
      {
         return end;
      }
      
      public boolean getResponds()
      {
         return responds;
      }
      
      public boolean getIsUserSelectDefault()
      {
         return isUserSelectDefault;
      }
   }
}
