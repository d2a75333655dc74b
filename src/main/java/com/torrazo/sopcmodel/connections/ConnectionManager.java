/*
 * Makes a new connection object from a kind name. createConnection first looks in a fixed table of
 * built-in kinds, each bound to a connection class. When a librarian was given, it then scans the
 * library's IConnection catalog for a card of that exact name and instantiates the card's element
 * class. Name matching is case-sensitive, and a null or unmatched kind gives null.
 */
package com.torrazo.sopcmodel.connections;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.atlantic.AtlanticConnection;
import com.torrazo.sopcmodel.avalon.AvalonConnection;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.ClockConnection;
import com.torrazo.sopcmodel.custominstruction.CustomInstructionConnection;
import com.torrazo.sopcmodel.hssiclock.HssiBondedClockConnection;
import com.torrazo.sopcmodel.hssiclock.HssiSerialClockConnection;
import com.torrazo.sopcmodel.interrupt.InterruptConnection;
import com.torrazo.sopcmodel.reset.ResetConnection;
import com.torrazo.sopcmodel.tristateconduit.TristateConduitConnection;
import com.torrazo.sopcmodel.wire.WireConnection;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes connections by kind ("clock", "avalon", "reset", ...). The built-in interface kinds are
 * known; any other kind is looked for among the library's connection element classes by name.
 */
public class ConnectionManager {

   /**
    * Static and shared by every manager. Insertion order is kept, so getBuiltInKinds lists kinds
    * in the order they are put below.
    */
   private static final Map<String, Class<? extends IConnection>> BUILT_IN =
         new LinkedHashMap<String, Class<? extends IConnection>>();

   static {
      BUILT_IN.put("avalon", AvalonConnection.class);
      BUILT_IN.put("clock", ClockConnection.class);
      BUILT_IN.put("reset", ResetConnection.class);
      BUILT_IN.put("interrupt", InterruptConnection.class);
      BUILT_IN.put("conduit", WireConnection.class);
      BUILT_IN.put("avalon_streaming", AtlanticConnection.class);
      BUILT_IN.put("nios_custom_instruction", CustomInstructionConnection.class);
      BUILT_IN.put("tristate_conduit", TristateConduitConnection.class);
      BUILT_IN.put("hssi_bonded_clock", HssiBondedClockConnection.class);
      BUILT_IN.put("hssi_serial_clock", HssiSerialClockConnection.class);
   }

   /**
    * May be null; then only the built-in kinds can be made.
    */
   private final ILibrarian library;

   public ConnectionManager(ILibrarian library) {
      this.library = library;
   }

   /** The kinds made without a library. */
   public static Collection<String> getBuiltInKinds() {
      // This is the key-set view of the shared table, not a copy.
      return BUILT_IN.keySet();
   }

   /** A new connection of the kind, or null when the kind is unknown. */
   public IConnection createConnection(String kind) {
      if (kind == null) {
         return null;
      }
      Class<? extends IConnection> c = BUILT_IN.get(kind);
      // A built-in kind wins over any library card with the same name; the library is never
      // consulted for it.
      if (c != null) {
         return BeanElementClass.newInstance(c);
      }
      if (library != null) {
         Collection<ICatalogCard> cards = library.getCatalog(IConnection.class);
         // A library with no connection catalog is treated like one with no matching card.
         if (cards != null) {
            for (ICatalogCard card : cards) {
               if (kind.equals(card.getName())) {
                  @SuppressWarnings("unchecked")
                  IElementClass<IConnection> ec = card.getObject(IElementClass.class);
                  // A matching card without an element class is skipped, and the scan goes on. The
                  // first card in catalog order that yields one is used.
                  if (ec != null) {
                     return ec.newInstance();
                  }
               }
            }
         }
      }
      return null;
   }
}
