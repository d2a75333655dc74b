package com.torrazo.stubs.quartus;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the suite's Tcl shell (quartus_sh) running the IP migration script, as the wizards'
 * migration extension calls it; the script stubs/bin/quartus_sh starts it:
 * {@code quartus_sh -t ROOT/common/tcl/internal/ip_migrate.tcl IP_NAME "IP_TITLE vVERSION" IP_DIR MAP
 * VARIATION SILENT "NAME=VALUE;..."}. It reads the migration map IP_DIR/MAP (CSV: # comment lines, a
 * header line, then megafunction_parameter,ip_parameter), writes VARIATION as a variation of the IP with the
 * mapped parameters, and writes ip_migrate_out.txt beside it: a result line, a USER_WARNING: line
 * for each mapped parameter the variation lacks (or for a map that maps none), an ERROR line when
 * the IP or its map is missing. Exit code 0 when migrated, 1 otherwise. Any other script (a core's project
 * set-up, e.g. the PCI Express core's pcie_setup_proj.tcl) is read for its project lines alone: project_new
 * NAME, set_global_assignment -name NAME VALUE, project_close, with [lindex $argv N] its arguments; the
 * project is written as NAME.qsf in the working folder.
 */
public class QuartusSh {

    public static void main(String[] args) {
        if (args.length < 2 || !args[0].equals("-t")) {
            System.err.println("quartus_sh stand-in: only -t SCRIPT is supported");
            System.exit(1);
        }
        if (!new File(args[1]).getName().equals("ip_migrate.tcl")) {
            System.exit(project(new File(args[1]), Arrays.copyOfRange(args, 2, args.length)));
        }
        if (args.length != 9) {
            System.err.println("usage: quartus_sh -t ip_migrate.tcl IP_NAME IP_TITLE IP_DIR MAP VARIATION SILENT PARAMETERS");
            System.exit(1);
        }
        System.exit(migrate(args[2], args[3], new File(args[4]), args[5], new File(args[6]), args[8]));
    }

    static int migrate(String ip, String title, File ipDir, String mapName, File variation, String parameters) {
        List<String> report = new ArrayList<String>();
        File map = new File(ipDir, mapName);
        Map<String, String> settings = new LinkedHashMap<String, String>();
        int exit = 0;
        try {
            if (!map.isFile()) {
                report.add("ERROR: " + title + ": migration map " + map + " not found (is the IP installed?)");
                exit = 1;
            } else {
                Map<String, String> values = new LinkedHashMap<String, String>();
                for (String p : parameters.split(";")) {
                    int eq = p.indexOf('=');
                    if (eq > 0) {
                        values.put(p.substring(0, eq), p.substring(eq + 1));
                    }
                }
                List<String> rows = new ArrayList<String>();
                for (String row : Files.readAllLines(map.toPath())) {
                    if (!row.startsWith("#")) {
                        rows.add(row);
                    }
                }
                for (String row : rows.subList(Math.min(1, rows.size()), rows.size())) {
                    String[] cells = row.split(",");
                    if (cells.length < 2) {
                        continue;
                    }
                    String from = cells[0].trim();
                    String to = cells[1].trim();
                    if (values.containsKey(from)) {
                        settings.put(to, values.get(from));
                    } else {
                        report.add("USER_WARNING: " + from + " is not set in the variation; " + to + " keeps the IP's default");
                    }
                }
                if (settings.isEmpty()) {
                    report.add("USER_WARNING: " + mapName + " maps no parameter of the variation; the " + ip + " variation takes the IP's defaults");
                }
                writeVariation(variation, ip, title, settings);
                report.add(variation.getName() + " migrated to " + ip + " (" + title + ") with " + settings.size() + " parameters");
            }
        } catch (IOException e) {
            report.add("ERROR: " + e.getMessage());
            exit = 1;
        }
        try {
            Files.write(new File(variation.getAbsoluteFile().getParentFile(), "ip_migrate_out.txt").toPath(), report);
        } catch (IOException e) {
            System.err.println("quartus_sh stand-in: " + e.getMessage());
            return 1;
        }
        for (String line : report) {
            System.out.println(line);
        }
        return exit;
    }

    static int project(File script, String[] argv) {
        Pattern lindex = Pattern.compile("\\[lindex \\$argv (\\d+)\\]");
        String name = null;
        StringBuilder qsf = new StringBuilder();
        try {
            for (String line : Files.readAllLines(script.toPath())) {
                Matcher m = lindex.matcher(line.trim());
                StringBuffer text = new StringBuffer();
                while (m.find()) {
                    int n = Integer.parseInt(m.group(1));
                    m.appendReplacement(text, Matcher.quoteReplacement(n < argv.length ? argv[n] : ""));
                }
                String[] words = m.appendTail(text).toString().split("\\s+", 4);
                if (words[0].equals("project_new") && words.length > 1) {
                    name = words[1];
                    qsf.setLength(0);
                } else if (words[0].equals("set_global_assignment") && words.length == 4 && name != null) {
                    qsf.append("set_global_assignment -name ").append(words[2]).append(" \"").append(words[3]).append("\"\n");
                } else if (words[0].equals("project_close") && name != null) {
                    Files.write(new File(name + ".qsf").toPath(), qsf.toString().getBytes());
                    System.out.println("Info: wrote " + name + ".qsf");
                    name = null;
                }
            }
        } catch (IOException e) {
            System.err.println("quartus_sh stand-in: " + e.getMessage());
            return 1;
        }
        return 0;
    }

    private static void writeVariation(File file, String ip, String title, Map<String, String> settings) throws IOException {
        String name = file.getName().replaceFirst("\\.[^.]*$", "");
        boolean vhdl = file.getName().endsWith(".vhd");
        String c = vhdl ? "-- " : "// ";
        StringBuilder text = new StringBuilder(c + name + ": variation of " + ip + " (" + title + ") written by the IP migration stand-in\n");
        for (Map.Entry<String, String> s : settings.entrySet()) {
            text.append(c).append(s.getKey()).append('=').append(s.getValue()).append('\n');
        }
        text.append(vhdl ? "entity " + name + " is\nend " + name + ";\n" : "module " + name + " ();\nendmodule\n");
        Files.write(file.toPath(), text.toString().getBytes());
    }
}
