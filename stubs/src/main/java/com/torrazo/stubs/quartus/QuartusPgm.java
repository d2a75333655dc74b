package com.torrazo.stubs.quartus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the suite's device programmer (quartus_pgm) as the debug console runs it to program
 * a device with a .sof; the script stubs/bin/quartus_pgm starts it. It accepts
 * {@code --mode=jtag --cable=NAME --operation=p;FILE@N} (and ignores --no_banner), checks that
 * FILE is a SRAM object file (it starts with "SOF") and reports the device programmed. Exit code
 * 0 on success, 1 otherwise. There is no hardware: the stand-in device keeps no image.
 */
public class QuartusPgm {
    public static void main(String[] args) {
        System.exit(run(args));
    }

    static int run(String[] args) {
        String mode = null;
        String cable = null;
        String operation = null;
        for (String a : args) {
            if (a.startsWith("--mode=")) {
                mode = a.substring(7);
            } else if (a.startsWith("--cable=")) {
                cable = a.substring(8);
            } else if (a.startsWith("--operation=")) {
                operation = a.substring(12);
            } else if (!a.equals("--no_banner")) {
                return error("Unknown option " + a);
            }
        }
        if (!"jtag".equalsIgnoreCase(mode)) {
            return error("Only --mode=jtag is supported");
        }
        if (cable == null || cable.isEmpty()) {
            return error("No cable given (--cable)");
        }
        if (operation == null || !operation.startsWith("p;")) {
            return error("No programming operation given (--operation=p;file@device)");
        }
        int at = operation.lastIndexOf('@');
        if (at < 0) {
            return error("No device index in " + operation);
        }
        File sof = new File(operation.substring(2, at));
        int device;
        try {
            device = Integer.parseInt(operation.substring(at + 1));
        } catch (NumberFormatException e) {
            return error("Bad device index in " + operation);
        }
        byte[] magic = new byte[3];
        try (InputStream in = new FileInputStream(sof)) {
            if (in.read(magic) != 3 || magic[0] != 'S' || magic[1] != 'O' || magic[2] != 'F') {
                return error(sof + " is not a SRAM object file");
            }
        } catch (IOException e) {
            return error("Can't read " + sof + ": " + e.getMessage());
        }
        System.out.println(String.format("Info: Configuring device %d on %s with %s", device, cable, sof.getName()));
        System.out.println("Info: Programmer was successful. 0 errors, 0 warnings");
        return 0;
    }

    private static int error(String message) {
        System.out.println("Error: " + message);
        return 1;
    }
}
