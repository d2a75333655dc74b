/*
 * Programs a JTAG device by running the quartus_pgm tool on a file, aimed at the device's cable
 * and chain position. The device is frozen for the whole run and thawed afterward even on failure.
 * The tool's combined output is echoed to standard output. Afterward a refresh message is sent to
 * the console model before the exit code is checked. The service holds no resources, so opening
 * and closing do nothing.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.services.IChannelService;
import com.torrazo.systemconsole.core.services.IDeviceProgram;
import com.torrazo.systemconsole.internal.core.ChannelService;
import com.torrazo.systemconsole.internal.core.services.ConnectionsMessageForwarder;
import com.torrazo.systemconsole.jtag.IJtagDevice;
import com.torrazo.utilities.QuartusPlatform;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

public class SofProgrammer extends ChannelService implements IDeviceProgram {
   private final JtagDevice jtagDevice;
   
   public SofProgrammer(JtagDevice node) {
      super(node);
      this.jtagDevice = node;
      node.putInterface(IDeviceProgram.class, this);
   }
   
   private ProcessBuilder createSofDownloadCommand(File f) {
      // The cable name comes from the parent node's JtagCable interface, or from the parent's name
      // when it has none.
      JtagCable jc = node.getParent().getInterface(JtagCable.class);

      String cable;
      if (jc == null) {
         // Special case for artificial cables.
         cable = node.getParent().getName();
      } else {
         cable = jc.getCableName();
      }
      String cableArg = String.format("--cable=%s",cable);
      
      // The operation argument has the form "p;<absolute path>@<n>", where n is one more than the
      // device's tap position.
      String fileArg = String.format(
            "--operation=p;%s@%d",
            f.getAbsolutePath(),
            node.getInterface(IJtagDevice.class).getTapPosition() + 1
         );
      
      String quartusBinDir = QuartusPlatform.getQuartusBinDir();
      String[] args = { quartusBinDir + "/quartus_pgm", "--no_banner", "--mode=jtag", cableArg, fileArg };
      ProcessBuilder pb = new ProcessBuilder(args);
      // Merging stderr into stdout lets one loop drain all output; if the pipe were left full, the
      // tool could block and waitFor would never return.
      pb.redirectErrorStream( true );
      return pb;
   }

   public void programDevice(File f) throws Exception {
      if (!f.exists()) throw new Exception("File doesn't exist: " + f);
      
      // Freezing happens before the command is built, and the thaw in the finally block also
      // covers a failure to start the process.
      jtagDevice.freeze();
      int exit;
      try {
         ProcessBuilder pb = createSofDownloadCommand(f);
         Process sofLoader = pb.start();
         InputStream in = sofLoader.getInputStream();
         try {
           int c;
            // Each byte is printed as a single char, so multi-byte characters are not decoded.
            while ((c = in.read()) != -1) {
               System.out.print((char)c);
               System.out.flush();
            }
         } catch (IOException e) {
           // A read error is logged, the stream is still closed, and waitFor still runs.
           Logger l = node.getInterface(Logger.class);
           l.severe(e.getMessage());
         } finally {
            try { in.close(); } catch (IOException e) { }
         }
         exit = sofLoader.waitFor();
      } finally {
         jtagDevice.thaw();
      }
      
      // The refresh is sent whether or not programming succeeded. A non-zero exit is reported
      // before a missing console, so a successful run with no console still throws
      // IllegalStateException.
      ISystemConsole sys = node.getInterface(ISystemConsole.class);
      if (sys != null) {
         ConnectionsMessageForwarder.sendMessage(sys,
               ConnectionsMessageForwarder.Message.REFRESH);
      }
      
      if (exit != 0) {
         throw new Exception("Unable to load the sof: " + f);
      }
      if( sys == null ) {
        throw new IllegalStateException( "Can't find the System Console model" );
      }
   }

   @Override protected void closeService() {
   }

   @Override protected void openService() throws Exception {
   }

   public Class<? extends IChannelService> getFlavor() {
      return IDeviceProgram.class;
   }
}
