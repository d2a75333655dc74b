package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.AppResource;
import altera.ipbu.flowbase.flowmanager.events.ProcessListener;

import java.io.File;

/**
 * The flow manager of the IP tool bench: the run's settings (directories, names, language, modes)
 * and the commands it runs for the flow.
 */
public interface FlowManagerInterface {

    boolean isEditMode();

    boolean isSilentMode();

    boolean isDebugMode();

    boolean isVerboseMode();

    boolean isUnderSOPCBuilder();

    boolean isUnderDSPBuilder();

    String getHdlType();

    String getNetlistTop();

    String getCoreName();

    String getCoreDirectory();

    String getFlowDirectory();

    String getLibDirectory();

    String getOutputDirectory();

    String getProjectDirectory();

    String getQuartusRootDir();

    String getQuartusBinDir();

    String getDSPBuilderDir();

    String getPerlExe();

    SOPCBuilderObjectInterface getSOPCBuilderObject();

    /** The resources (jar entries) of the core. */
    AppResource getApplicationResourceManager();

    /** Runs the command line in the directory, passing its output to the listener; returns its exit code. */
    int runThreadedSystemCommand(String command, File directory, ProcessListener listener, boolean wait) throws Exception;

    /** Runs a Tcl script with the suite's Tcl shell in the directory; returns its exit code. */
    int runQuartusTcl(String script, File directory, ProcessListener listener) throws Exception;
}
