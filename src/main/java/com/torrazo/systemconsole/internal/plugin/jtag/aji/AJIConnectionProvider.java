/*
 * Supplies cable lists from AJICable and converts cable names between "localhost" and this
 * machine's lowercased host name. A regular expression splits names of the form "type on server
 * [port]". findFactory turns a cable name, tap index and encoded node id into a JTAG channel
 * factory, and first registers a temporary password-protected server when the cable is remote.
 * Every failure in findFactory yields null.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.aji;

import com.torrazo.systemconsole.core.services.IJtagChannelFactory;
import com.torrazo.systemconsole.internal.plugin.jtag.JtagConnectionProvider;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AJIConnectionProvider extends JtagConnectionProvider
{
   private static final String LOCALHOST = "localhost";
   private static final String hostName;
   static {
      String hn;
      try {
         InetAddress localMachine = InetAddress.getLocalHost();
         hn = localMachine.getHostName().toLowerCase();
      } catch( UnknownHostException uhe ) {
         // If the host lookup fails, both names are "localhost", so canonicalCableName and
         // localCableName leave names unchanged.
         hn = LOCALHOST;
      }
      hostName = hn;
   }

   /**
    * "USB-Blaster on lab7 [2-1]" splits into type "USB-Blaster", server "lab7" and port "2-1". The
    * server part cannot contain spaces; if it does, the whole name becomes the type and the server
    * is null.
    */
   final static Pattern cableNamePattern = Pattern
      .compile("(.+?)(?: on ([^ ]+))?(?: \\[([^\\]]+)\\])?");

   @Override
   protected JtagCableList queryCables(int timeoutMs) throws Exception {
      return AJICable.getCables(timeoutMs);
   }

   public static String getHostname() {
      return hostName;
   }

   public static String canonicalCableName(String cableName) {
      return replaceServerName(cableName, LOCALHOST, hostName);
   }
   
   public static String localCableName(String cableName) {
      return replaceServerName(cableName, hostName, LOCALHOST);
   }

   static String replaceServerName(String cableName, String oldServer, String newServer) {
      CableNameParts split = splitCableName(cableName);
      // The server is compared without regard to case. A name with no server, or one the pattern
      // rejects such as an empty string, is returned unchanged. With the host "lab7",
      // canonicalCableName turns "USB-Blaster on localhost [1-1]" into "USB-Blaster on lab7
      // [1-1]".
      if (split != null && oldServer.equalsIgnoreCase(split.server)) {
         StringBuilder newName = new StringBuilder();
         newName.append(split.type).append(" on ").append(newServer);
         if (split.port != null) {
            newName.append(" [").append(split.port).append("]");
         }
         return newName.toString();
      }
      return cableName;
   }
   
   static String getServerName(String cableName) {
      Matcher match = cableNamePattern.matcher(cableName);
      if (match.matches()) {
         return match.group(2);
      }
      return null;
   }

   static CableNameParts splitCableName(String cableName) {
      Matcher match = cableNamePattern.matcher(cableName);
      if (!match.matches()) return null;
      // The constructor takes type, port, server, so the regex groups are passed in the order 1,
      // 3, 2.
      return new CableNameParts(match.group(1), match.group(3), match.group(2));
   }

   public static class CableNameParts {
      final String type, port, server;

      CableNameParts(String type, String port, String server) {
         this.type = type;
         this.port = port;
         this.server = server;
      }
   }
   
   public static IJtagChannelFactory findFactory(String cableName, String password, int tapIndex, int encodedNodeId)
   {
      try
      {
         // Converting to "localhost" first means a cable named with this machine's own host name
         // is treated as local, and no server is registered for it.
         cableName = localCableName(cableName);
         String serverName = AJIConnectionProvider.getServerName(cableName);
         
         if( serverName != null && !LOCALHOST.equalsIgnoreCase(serverName) && password != null ) {
            // A remote server with a password is added as a temporary entry before the cable is
            // looked up.
            AJICable.addServer(serverName, password, true);
         }
         
         AJICable cable = AJICable.getCable( cableName );
         AJIDevice device = new AJIDevice( cable, tapIndex );
         return new AJIJtagChannelFactory( device, -1, encodedNodeId );
      }
      catch( Exception e )
      {
         return null;
      }
   }
}
