package altera.ipbu.flowmanager.defaultworkerpack;

import altera.ipbu.flowbase.netlist.NetlistFile;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Base of a plug-in that writes and runs a Tcl script: the script goes into the work folder,
 * which is the "tcl_work_dir" parameter or else the project directory. createTclWorkDir(name)
 * makes a clean folder "iptb" + name there and makes it the work folder; removeTclTempDir removes
 * a folder of that place by its full name. Paths handed to Tcl use forward slashes.
 */
public abstract class BaseRunTclPlugin extends BasePluginWorkerObject {

    private static final String TEMPDIR_PREFIX = "iptb";

    private String m_tclWorkDir;

    private int m_progressValue;

    private String m_progressText = "";

    protected String getTclWorkDir() {
        if (m_tclWorkDir != null) {
            return m_tclWorkDir;
        }
        String dir = getStringParamValue("tcl_work_dir", FLOW_MANAGER().getProjectDirectory());
        return dir == null ? null : dir.replace('\\', '/');
    }

    private File getTclBaseDir() {
        return new File(getStringParamValue("tcl_work_dir", FLOW_MANAGER().getProjectDirectory()));
    }

    /** Makes a clean work folder "iptb" + name for the tool's script and outputs; returns its path. */
    protected String createTclWorkDir(String name) throws IOException {
        File dir = new File(getTclBaseDir(), TEMPDIR_PREFIX + name);
        delete(dir);
        if (!dir.mkdirs()) {
            throw new IOException("Cannot create the work directory " + dir);
        }
        m_tclWorkDir = dir.getPath().replace('\\', '/');
        return m_tclWorkDir;
    }

    /** Removes the named temporary folder with all it holds. */
    protected void removeTclTempDir(String dirName) {
        File dir = new File(getTclBaseDir(), dirName);
        delete(dir);
        if (m_tclWorkDir != null && new File(m_tclWorkDir).getAbsoluteFile().equals(dir.getAbsoluteFile())) {
            m_tclWorkDir = null;
        }
    }

    /** The core's library directory given to the host, or null. */
    protected String getCoreLibraryDir() {
        String dir = FLOW_MANAGER().getLibDirectory();
        return dir == null ? null : dir.replace('\\', '/');
    }

    protected String getCoreProjectDir() {
        String dir = FLOW_MANAGER().getProjectDirectory();
        return dir == null ? null : dir.replace('\\', '/');
    }

    /** Deletes the file, or the folder after its contents. */
    protected void delete(File file) {
        if (file.isDirectory()) {
            File[] list = file.listFiles();
            for (int i = 0; list != null && i < list.length; i++) {
                delete(list[i]);
            }
        }
        file.delete();
    }

    /**
     * Adds the HDL file dir/name to the suite's project the script builds. The file type (see
     * NetlistFile) names the language; by extension, .vhd/.vhdl are VHDL and .v/.vo/.sv Verilog.
     * Files of no HDL language are not added.
     */
    protected void addProjectFile(PrintWriter tcl, String name, String dir, int fileType) throws IOException {
        String path = new File((dir != null ? dir + "/" : "") + name).getCanonicalPath().replace('\\', '/');
        String lower = name.toLowerCase();
        if (fileType == NetlistFile.TYPE_BY_EXTENSION) {
            if (lower.endsWith(".vhd") || lower.endsWith(".vhdl")) {
                fileType = NetlistFile.TYPE_VHDL;
            } else if (lower.endsWith(".v") || lower.endsWith(".vo") || lower.endsWith(".sv")) {
                fileType = NetlistFile.TYPE_VERILOG;
            }
        }
        if (fileType == NetlistFile.TYPE_VHDL) {
            tcl.println("set_global_assignment -name VHDL_FILE \"" + path + "\"");
        } else if (fileType == NetlistFile.TYPE_VERILOG) {
            tcl.println("set_global_assignment -name VERILOG_FILE \"" + path + "\"");
        }
    }

    /** Progress of the running step, 0 to 100, as the host's progress bar shows it. */
    protected void setProgressValue(int value) {
        m_progressValue = value;
    }

    protected void setProgressText(String text) {
        m_progressText = text;
    }

    public int getProgressValue() {
        return m_progressValue;
    }

    public String getProgressText() {
        return m_progressText;
    }
}
