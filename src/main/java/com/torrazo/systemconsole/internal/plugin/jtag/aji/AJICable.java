/*
 * Represents a JTAG cable reached through native libraries, which are loaded and initialized when
 * the class is first used. Static methods wrap native calls for servers, cables, parameters and
 * password checks, and each one runs under a lock on JTAG.class so that native calls never
 * overlap. An instance keeps its feature flags, a server name parsed from its cable name, and a
 * board ID that is refreshed each time its devices are queried. startIdentify runs a background
 * thread that turns the cable's Identify parameter on for five seconds, and a newer identify
 * thread first stops the one before it.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.aji;

import com.torrazo.systemconsole.core.ICableIdentify;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.internal.core.SystemNodeBadge;
import com.torrazo.systemconsole.internal.core.SystemNodeBadger;
import com.torrazo.systemconsole.internal.plugin.jtag.JtagCable;
import com.torrazo.systemconsole.internal.plugin.jtag.JtagConnectionProvider;
import com.torrazo.systemconsole.internal.plugin.jtag.JtagDevice;
import com.torrazo.utilities.AltLibraryLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

public class AJICable extends JtagCable implements ICableIdentify {
   final static String[] NATIVE_LIBRARIES = { "jtag_client", "jtag_atlantic", "pgm_gdb", "sld_jtagjni" };
   private static AtomicReference<Thread> identifyThread = new AtomicReference<Thread>();
   private static boolean allowDuplicateCables = false;

   static {
      // The libraries must be loaded before initIds0, because that method is itself native.
      loadLibraries();
      initIds0();
   }

   private static void loadLibraries() {
      AltLibraryLoader ll = new AltLibraryLoader() {
         @Override
         protected void load(String filename) {
            System.load(filename);
         }
      };
      ll.loadLibraries(NATIVE_LIBRARIES);
   }
   
   private static native void initIds0();

   /**
    * Calling this forces class initialization, which runs the static block.
    */
   public static void loadNativeLibraries() {
      // loading will happen automatically as soon as this class is loaded.
   }

   public static void setAllowDuplicateCablesForTest(boolean allowDuplicate) {
      // When true, getCables also keeps cables that have feature bit 0x4000 set.
      allowDuplicateCables = allowDuplicate;
   }

   static boolean allowDuplicateCablesForTest() {
      return allowDuplicateCables;
   }

   static void selectTestJtagServer(int port, boolean doppelganger, int[] simPorts) {
      synchronized (JTAG.class) {
         selectTestJtagServer1(port, doppelganger, simPorts);
      }
   }

   private static native void selectTestJtagServer1(int port, boolean doppelganger, int[] simPorts);

   public static boolean checkPasswordMD5(byte[] challenge, byte[] response) {
      // Anything other than two 16-byte arrays is rejected without calling native code.
      if ((challenge == null) || (response == null) || (challenge.length != 16)
            || (response.length != 16)) {
         return false;
      }
      try {
         synchronized (JTAG.class) {
            return checkPassword0(240, challenge, response);
         }
      } catch (JtagException e) {
         return false;
      }
   }

   private static native boolean checkPassword0(int mode, byte[] challenge, byte[] response)
      throws JtagException;

   static void addServer(String serverName, String password, boolean temporary) throws JtagException {
      // The null check happens here, before the lock is taken and native code is called.
      if ((serverName == null) || (password == null)) {
         throw new NullPointerException();
      }
      synchronized (JTAG.class) {
         addServer0(serverName, password, temporary);
      }
   }

   private static native void addServer0(String serverName, String password, boolean temporary)
      throws JtagException;

   static void removeServer(String serverName) throws JtagException {
      if (serverName == null) {
         throw new NullPointerException();
      }
      synchronized (JTAG.class) {
         removeServer0(serverName);
      }
   }

   private static native void removeServer0(String serverName) throws JtagException;

   public static String[] getServers() {
      return getServers(false);
   }

   public static String[] getServers(boolean temp) {
      synchronized (JTAG.class) {
         return getServers1(temp);
      }
   }

   private static native String[] getServers1(boolean temp);

   public static JtagConnectionProvider.JtagCableList getCables(int timeoutMs) throws Exception {
      // This overload leaves out temporary cables.
      return getCables(timeoutMs, false);
   }

   public static JtagConnectionProvider.JtagCableList getCables(int timeoutMs,
         boolean includeTemp) throws Exception {
      AJICable[] cableArray;
      synchronized (JTAG.class) {
         cableArray = getCables1(timeoutMs);
      }

      // A null result from native code gives an empty list with no timeout.
      if (cableArray == null) cableArray = new AJICable[0];
      boolean timeout = false;
      List<JtagCable> cables = new ArrayList<JtagCable>(cableArray.length);
      for (AJICable cable : cableArray) {
         if (cable == null) {
            // A null entry marks a timeout.
            timeout = true;
         } else if (((cable.features & 0x4000) != 0)
               && !allowDuplicateCables) {
            // Skip internal ports.
         } else if (!cable.temp || includeTemp) {
            cables.add(cable);
         }
      }
      return new JtagConnectionProvider.JtagCableList(cables, timeout);
   }

   private static native AJICable[] getCables1(int timeoutMs) throws JtagException;

   public static AJICable getCable(String name) throws Exception {
      synchronized (JTAG.class) {
         return getCable0(name);
      }
   }

   private static native AJICable getCable0(String name) throws JtagException;

   public static void setCableParameter(String cableName, String paramName, int value)
      throws Exception {
      synchronized (JTAG.class) {
         setCableParam0(cableName, paramName, value);
      }
   }

   private static native void setCableParam0(String cableName, String paramName, int value)
      throws JtagException;

   /**
    * Set when the cable is built and used in filtering and in equals.
    */
   private final boolean temp;

   private final int features;

   private final String serverName;

   private String serial;

   /**
    * Only read here. When it holds at least 64 bytes, the board ID is taken from bytes 40 to 43.
    */
   private byte[] maxRom;

   private int boardId;

   /**
    * Bit 15, 32768. A cable with this feature bit set registers itself as its own ICableIdentify
    * interface.
    */
   static final int IDENTIFY = 1 << 15;

   @Deprecated
   AJICable(String name, boolean temp) {
      this(name, temp, 0);
   }

   AJICable(String name, boolean temp, int features) {
      // A null name is treated as an empty one, which decodes to the server "localhost".
      super(name != null ? name : "");
      this.temp = temp;
      this.features = features;
      serverName = decodeServerName(name != null ? name : "");
      if ((features & IDENTIFY) != 0) {
        putInterface( ICableIdentify.class, this );
      }
      SystemNodeBadger.addBadgeFactory(this, new JtagCableBadger());
   }

   /**
    * For "USB-Blaster on host1 [1-1]", " on " is at index 11 and " [" at 20, so the result is
    * "host1". A name with no " on ", or with it at index 0, gives "localhost". A missing " [", or
    * one that appears before " on ", makes the server name run to the end.
    */
   private static String decodeServerName(String name) {
      int openIndex;
      int onIndex = name.indexOf(" on ");
      if (onIndex <= 0) return "localhost";

      // The server name ends at an optional " [port]" suffix.
      openIndex = name.indexOf( " [" );
      if( openIndex < onIndex ) openIndex = name.length();

      return name.substring( onIndex + 4, openIndex ).trim();
   }

   @Override
   protected List<JtagDevice> queryDevices() throws Exception {
      JtagDevice[] devices = AJIChannel.callWithLockHeld(serverName, 5000, new Callable<JtagDevice[]>()
      {
         public JtagDevice[] call() throws Exception {
            try {
               return getDevices0( getCableName() );
            } catch (JtagException e) {
               // A bad chain is reported as a cable with no devices instead of an error.
               if (e.getCode() == JtagException.AjiError.BAD_JTAG_CHAIN) {
                  return new JtagDevice[0];
               } else {
                  throw e;
               }
            }
         }
      } );

      // Read the board ID from the ROM data, if present.
      if (maxRom != null && maxRom.length >= 64) {
         ByteBuffer rom = ByteBuffer.wrap(maxRom);

         rom.order(ByteOrder.LITTLE_ENDIAN);

         // The four bytes are read little-endian, so bytes 2A 00 00 00 give 42. The ID is
         // recomputed on every query and reset to 0 when the ROM data is absent or too short.
         boardId = rom.getInt(40);
      } else {
         boardId = 0;
      }

      // A null array from native code is passed on as null, not as an empty list.
      if (devices == null) return null;
      return Arrays.asList(devices);
   }

   native JtagDevice[] getDevices0(String cableName) throws JtagException;

   public boolean isTemporary() {
      return temp;
   }

   public String getServerName() {
      return serverName;
   }

   public String getSerial() {
      return serial;
   }

   public int getBoardId() {
     return boardId;
   }

   class JtagCableBadger implements SystemNodeBadger.IBadgeFactory {
      @Override
      public List<SystemNodeBadger.ISystemNodeBadge> getBadges(ISystemNode node) {
         List<SystemNodeBadger.ISystemNodeBadge> badges = new ArrayList<SystemNodeBadger.ISystemNodeBadge>(1);

         // The badge shows the board ID from the latest device query and is omitted while it is 0.
         if (boardId != 0) {
            badges.add(new SystemNodeBadge(Level.INFO, String.format("Board ID 110:%d", boardId)));
         }

         return badges;
      }
   }

   public void startIdentify() {
      Thread thread = new Thread("Identify " + getCableName()) {
         @Override
         public void run() {
            // Registering first and then interrupting and joining the earlier thread means that
            // thread turns Identify off before this one turns it on.
            Thread prev = identifyThread.getAndSet(this);
            if (prev != null) {
               prev.interrupt();
               boolean interrupted = false;
               while (prev.isAlive()) {
                  try {
                     prev.join();
                  } catch (InterruptedException e) {
                     interrupted = true;
                  }
               }
               if (interrupted) {
                  // If this thread was interrupted while waiting, its interrupt flag is set again.
                  // The sleep then throws at once, so Identify is switched off right away and the
                  // thread ends.
                  interrupt();
               }
            }
            try {
               try {
                  AJICable.setCableParameter(getCableName(), "Identify", 1);
                  Thread.sleep(5000);
               } finally {
                  AJICable.setCableParameter(getCableName(), "Identify", 0);
               }
            } catch (Exception e) {
               System.err.println(e.getMessage());
               return;
            } finally {
               // The slot is cleared only if it still holds this thread, so a newer thread's
               // registration is kept.
               identifyThread.compareAndSet(this, null);
            }
         }
      };
      thread.start();
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) return true;
      if (obj == null) return false;
      // Cables are equal when name, server name and temporary flag all match; the feature flags
      // are not compared.
      if (getClass() != obj.getClass()) return false;
      AJICable other = (AJICable) obj;
      if (getName() == null) {
         if (other.getName() != null) return false;
      } else if (!getName().equals(other.getName())) return false;
      if (serverName == null) {
         if (other.serverName != null) return false;
      } else if (!serverName.equals(other.serverName)) return false;
      if (temp != other.temp) return false;
      return true;
   }
}
