// Stand-in for two executables of the CAD suite that the IP tool bench runs for the flow's
// plug-ins: "quartus_sh -t script" with the project commands of ::quartus::project (project_new,
// project_open, set_global_assignment, export_assignments, project_close; the script runs in
// JTcl and the project is kept as <name>.qsf) and "quartus_map <project> --simgen" (the
// simulator-model generator, which needs a licence: it answers with the suite's licence refusal
// and a failing status, and writes no model). Output lines go to the listener.
package altera.ipbu.launcher;

import altera.ipbu.flowbase.flowmanager.events.ProcessEvent;
import altera.ipbu.flowbase.flowmanager.events.ProcessListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tcl.lang.Command;
import tcl.lang.Interp;
import tcl.lang.TclException;
import tcl.lang.TclObject;

class SuiteTools {

    private static final Pattern ASSIGNMENT = Pattern.compile("set_global_assignment -name (\\S+) \"(.*)\"");

    /** quartus_sh -t: runs the script in the folder; returns the exit code (0 = done). */
    static int quartusTcl(String script, final File dir, ProcessListener listener) {
        final Map<String, String> assignments = new LinkedHashMap<String, String>();
        final List<String> files = new ArrayList<String>();
        final String[] project = new String[1];
        Interp interp = new Interp();
        try {
            interp.eval("package provide ::quartus::project 1.0");
            interp.createCommand("project_new", new Command() {
                public void cmdProc(Interp i, TclObject[] argv) throws TclException {
                    // This stub takes the last argument as the project name and ignores options
                    // such as -overwrite, and it writes no project file until export_assignments
                    // or project_close; quartus_sh writes the project files when the project is
                    // made.
                    project[0] = argv[argv.length - 1].toString();
                    assignments.clear();
                    files.clear();
                }
            });
            interp.createCommand("project_open", new Command() {
                public void cmdProc(Interp i, TclObject[] argv) throws TclException {
                    String name = argv[argv.length - 1].toString();
                    File qsf = new File(dir, name + ".qsf");
                    if (!qsf.isFile()) {
                        throw new TclException(i, "Error: Project " + name + " does not exist");
                    }
                    project[0] = name;
                    try {
                        for (String line : Files.readAllLines(qsf.toPath())) {
                            Matcher m = ASSIGNMENT.matcher(line);
                            if (m.matches()) {
                                assign(assignments, files, m.group(1), m.group(2));
                            }
                        }
                    } catch (IOException e) {
                        throw new TclException(i, "Error: " + e.getMessage());
                    }
                }
            });
            interp.createCommand("set_global_assignment", new Command() {
                public void cmdProc(Interp i, TclObject[] argv) throws TclException {
                    // This stub accepts only the form with -name as the first argument and ignores
                    // any words after the value, whereas the suite's command also takes options
                    // such as -section_id.
                    if (project[0] == null || argv.length < 4 || !argv[1].toString().equals("-name")) {
                        throw new TclException(i, "Error: set_global_assignment -name NAME VALUE needs an open project");
                    }
                    assign(assignments, files, argv[2].toString(), argv[3].toString());
                }
            });
            Command save = new Command() {
                public void cmdProc(Interp i, TclObject[] argv) throws TclException {
                    if (project[0] == null) {
                        throw new TclException(i, "Error: no open project");
                    }
                    try {
                        // This stub writes only the .qsf file, while the suite also keeps a .qpf
                        // project file.
                        Writer w = new FileWriter(new File(dir, project[0] + ".qsf"));
                        try {
                            for (Map.Entry<String, String> a : assignments.entrySet()) {
                                w.write("set_global_assignment -name " + a.getKey() + " \"" + a.getValue() + "\"\n");
                            }
                            for (String f : files) {
                                w.write("set_global_assignment -name " + f + "\n");
                            }
                        } finally {
                            w.close();
                        }
                    } catch (IOException e) {
                        throw new TclException(i, "Error: " + e.getMessage());
                    }
                    if (argv[0].toString().equals("project_close")) {
                        project[0] = null;
                    }
                }
            };
            interp.createCommand("export_assignments", save);
            interp.createCommand("project_close", save);
            interp.evalFile(new File(dir, script).getPath());
            report(listener, "Info: Evaluation of Tcl script " + script + " was successful", false);
            return 0;
        } catch (TclException e) {
            report(listener, "Error: " + interp.getResult().toString(), false);
            return 1;
        } finally {
            interp.dispose();
        }
    }

    private static void assign(Map<String, String> assignments, List<String> files, String name, String value) {
        if (name.endsWith("_FILE")) {
            String entry = name + " \"" + value + "\"";
            if (!files.contains(entry)) {
                files.add(entry);
            }
        } else {
            assignments.put(name, value);
        }
    }

    /** quartus_map PROJECT --simgen: the model generator needs a licence these machines lack, so it refuses. */
    static int quartusMapSimgen(ProcessListener listener) {
        report(listener, "Error: Can't run Simgen -- can't find license required for running Simgen", false);
        return 1;
    }

    static void report(ProcessListener listener, String line, boolean stdErr) {
        if (listener != null) {
            listener.dataReceived(new ProcessEvent(SuiteTools.class, line, stdErr));
        }
    }
}
