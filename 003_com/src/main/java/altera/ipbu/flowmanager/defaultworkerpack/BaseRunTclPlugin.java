package altera.ipbu.flowmanager.defaultworkerpack;

import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

/**
 * Base of a plug-in that writes and runs a Tcl script: the script goes into the work folder,
 * which is the "tcl_work_dir" parameter or else the project directory.
 */
public abstract class BaseRunTclPlugin extends BasePluginWorkerObject {

    protected String getTclWorkDir() {
        return getStringParamValue("tcl_work_dir", FLOW_MANAGER().getProjectDirectory());
    }
}
