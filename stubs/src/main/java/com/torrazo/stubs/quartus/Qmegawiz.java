// Stand-in for the CAD suite's command-line megafunction wizard qmegawiz (outside program), as the
// core generators run it for a transceiver: qmegawiz -silent [-options] name=value... [port...]
// FILE. It writes FILE (the last bare argument), a Verilog (or VHDL for .vhd) variation holding the
// given parameters.
package com.torrazo.stubs.quartus;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Qmegawiz {

    public static void main(String[] args) {
        List<String> parameters = new ArrayList<String>();
        String output = null;
        for (String arg : args) {
            if (arg.startsWith("-")) {
                continue;
            }
            if (arg.indexOf('=') > 0) {
                parameters.add(arg);
            } else {
                output = arg;
            }
        }
        if (output == null) {
            System.err.println("qmegawiz: no variation file given");
            System.exit(1);
        }
        File file = new File(output);
        String name = file.getName().replaceFirst("\\.[^.]*$", "");
        boolean vhdl = output.endsWith(".vhd");
        String c = vhdl ? "-- " : "// ";
        StringBuilder text = new StringBuilder(c + name + ": transceiver variation written by the qmegawiz stand-in\n");
        for (String p : parameters) {
            text.append(c).append(p).append('\n');
        }
        text.append(vhdl ? "entity " + name + " is\nend " + name + ";\n" : "module " + name + " ();\nendmodule\n");
        try {
            if (file.getAbsoluteFile().getParentFile() != null) {
                file.getAbsoluteFile().getParentFile().mkdirs();
            }
            FileWriter w = new FileWriter(file);
            w.write(text.toString());
            w.close();
        } catch (IOException e) {
            System.err.println("qmegawiz: " + e.getMessage());
            System.exit(1);
        }
        System.out.println("qmegawiz: wrote " + file);
    }
}
