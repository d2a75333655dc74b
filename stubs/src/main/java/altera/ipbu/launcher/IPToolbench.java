// Stand-in for the IP tool bench of the CAD suite (the core generator host, outside code). It
// reads the generator arguments its callers pass (-wizard:, -parameterization.NAME:VALUE,
// -simgen_enable.*, -devicefamily:, -blackbox/-report/-symbol/-component, the variation file) and
// writes the variation: the HDL wrapper with the parameters, the .qip file list and the files
// asked for; then it runs the core's flow plug-ins (IPToolbenchFlow). It works in its own thread like the real tool bench and reports through the
// controller: exit code 4 when the files are written, 1 on failure.
package altera.ipbu.launcher;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IPToolbench {

    public static final int EXIT_GENERATED = 4;

    public static final int EXIT_FAILED = 1;

    private final Map<String, String> options = new LinkedHashMap<String, String>();

    private final Map<String, String> parameters = new LinkedHashMap<String, String>();

    private final List<String> flags = new ArrayList<String>();

    private File variationFile;

    private final IPToolbenchController controller;

    private Thread service;

    private IPToolbench(String[] args, IPToolbenchController controller) {
        this.controller = controller;
        for (String arg : args) {
            if (arg == null) {
                continue;
            }
            if (!arg.startsWith("-")) {
                variationFile = new File(arg);
            } else if (arg.startsWith("-parameterization.")) {
                int colon = arg.indexOf(':');
                if (colon > 0) {
                    parameters.put(arg.substring("-parameterization.".length(), colon), arg.substring(colon + 1));
                }
            } else {
                int sep = arg.indexOf(':');
                if (sep < 0) {
                    sep = arg.indexOf(' ');
                }
                if (sep > 0) {
                    options.put(arg.substring(1, sep), arg.substring(sep + 1));
                } else {
                    flags.add(arg.substring(1));
                }
            }
        }
    }

    /** Starts the tool bench on the arguments; it generates the variation in its own thread. */
    public static IPToolbench iptb_service_main(String[] args, IPToolbenchController controller) {
        IPToolbench iptb = new IPToolbench(args, controller);
        iptb.runService("generate");
        return iptb;
    }

    /** Runs the named service; "generate" (the generator's service) runs once. */
    public synchronized void runService(String name) {
        if (!"generate".equals(name) || service != null) {
            return;
        }
        service = new Thread("iptb-generate") {
            public void run() {
                int exit;
                try {
                    generate();
                    exit = EXIT_GENERATED;
                } catch (Exception e) {
                    message("Error: " + e.getMessage());
                    exit = EXIT_FAILED;
                }
                finish(exit);
            }
        };
        service.start();
    }

    private void message(String text) {
        if (controller instanceof IPToolbenchGenerationMsg) {
            ((IPToolbenchGenerationMsg) controller).receiveGenerateTimeMessages(text);
        }
    }

    /** Reports the exit once the caller waits for it (a caller thread waits on itself). */
    private void finish(int exit) {
        if (controller instanceof Thread) {
            Thread waiting = (Thread) controller;
            for (int i = 0; i < 1000 && waiting.isAlive() && waiting.getState() != Thread.State.WAITING; i++) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        if (controller != null) {
            controller.terminate(exit);
        }
    }

    private void generate() throws Exception {
        if (variationFile == null) {
            throw new IOException("no variation file given");
        }
        File dir = variationFile.getAbsoluteFile().getParentFile();
        dir.mkdirs();
        String file = variationFile.getName();
        boolean vhdl = file.endsWith(".vhd");
        String name = file.substring(0, file.lastIndexOf('.') > 0 ? file.lastIndexOf('.') : file.length());
        String wizard = options.containsKey("wizard") ? options.get("wizard") : "core";
        message("Generating " + file);

        List<String> written = new ArrayList<String>();
        Writer w = new FileWriter(variationFile);
        try {
            String c = vhdl ? "-- " : "// ";
            w.write(c + name + ": variation of " + wizard + " written by the IP tool bench stand-in\n");
            if (options.containsKey("devicefamily")) {
                w.write(c + "device family: " + options.get("devicefamily") + "\n");
            }
            for (Map.Entry<String, String> p : parameters.entrySet()) {
                w.write(c + "parameter " + p.getKey() + " = " + p.getValue().replace("\n", "\n" + c) + "\n");
            }
            if (vhdl) {
                w.write("library ieee;\nuse ieee.std_logic_1164.all;\n\nentity " + name + " is\nend " + name + ";\n\n"
                        + "architecture rtl of " + name + " is\nbegin\nend rtl;\n");
            } else {
                w.write("module " + name + " ();\nendmodule\n");
            }
        } finally {
            w.close();
        }
        written.add(file);
        if (flags.contains("blackbox")) {
            written.add(write(dir, name + "_bb" + (vhdl ? ".vhd" : ".v"), (vhdl ? "-- " : "// ") + name + " black box\n"));
        }
        if (flags.contains("component")) {
            written.add(write(dir, name + ".cmp", "component " + name + "\nend component;\n"));
        }
        if (flags.contains("symbol")) {
            written.add(write(dir, name + ".bsf", "(header \"symbol\")\n(symbol (rect 0 0 160 96) (text \"" + name + "\"))\n"));
        }
        if (flags.contains("report")) {
            StringBuilder html = new StringBuilder("<html><body><h1>" + name + "</h1><table>\n");
            for (Map.Entry<String, String> p : parameters.entrySet()) {
                html.append("<tr><td>").append(p.getKey()).append("</td><td>").append(p.getValue()).append("</td></tr>\n");
            }
            written.add(write(dir, name + ".html", html.append("</table></body></html>\n").toString()));
        }
        IPToolbenchFlow flow = IPToolbenchFlow.load(wizard, options, parameters, flags, variationFile);
        if (flow != null) {
            message("Running the flow plug-ins of " + wizard);
            flow.run();
        }
        StringBuilder qip = new StringBuilder();
        for (String f : written) {
            qip.append("set_global_assignment -name ").append(f.endsWith(".vhd") ? "VHDL_FILE" : f.endsWith(".v") ? "VERILOG_FILE" : "MISC_FILE")
                    .append(" [file join $::quartus(qip_path) \"").append(f).append("\"]\n");
        }
        write(dir, name + ".qip", qip.toString());
        message("Generated " + written.size() + " files and " + name + ".qip in " + dir);
    }

    private static String write(File dir, String file, String text) throws IOException {
        Writer w = new FileWriter(new File(dir, file));
        try {
            w.write(text);
        } finally {
            w.close();
        }
        return file;
    }
}
