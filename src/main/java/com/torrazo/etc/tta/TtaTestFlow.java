/*
 * Runs an end-to-end TTA test build: it snapshots the flow state, applies extra properties, runs
 * the function unit flow, reads an assembly file into a TtaModule and generates HDL through
 * file-based callbacks under the report directory. It then writes Quartus and ModelSim scripts
 * into the report directory's dump subdirectory. The state snapshot is restored in a finally
 * block, even when the build throws.
 */
package com.torrazo.etc.tta;

import com.torrazo.etc.cusp.app.CuspProperties;
import com.torrazo.etc.cusp.app.OutputStreamFactory;
import com.torrazo.etc.cusp.app.ScriptWriter;
import com.torrazo.etc.cusp.common.CuspEnvironment;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.functionunit.FunctionUnitFlow;
import com.torrazo.etc.cusp.synth.output.movs.TtaModule;
import com.torrazo.etc.entitywiring.FileBasedGenerateCallbacks;

import java.io.File;
import java.util.Collections;
import java.util.Map;

public class TtaTestFlow {
  public static boolean build(File reportDir, File asmFile, String machineName) {
    // Convenience overload with no extra properties.
    return build(reportDir, asmFile, machineName, Collections.<String,String>emptyMap());
  }
  
  public static boolean build(File reportDir, File asmFile, String machineName, Map<String,String> extraProperties) {
    boolean ok = false;
    try {
      // take a snapshot of the flow state, so that we may revert back after
      CuspFlowState.pushState();
      // Applied after pushState so that the popState in the finally block also runs for them;
      // exceptions from here or from doBuild propagate after the pop.
      CuspProperties.applyProperties(extraProperties);

      ok = doBuild(reportDir,asmFile,machineName);

    } finally {
      CuspFlowState.popState();
    }

    return ok;
  }
  
  // internal shared implementation
  private static boolean doBuild(File reportDir, File asmFile, String machineName) {
    // run the function unit flow before building the TTA
    FunctionUnitFlow functionUnitFlow = new FunctionUnitFlow();
    functionUnitFlow.runFlow();
    
    CuspProperties.setProperty("runningTtaTests", "yes");

    Flow flow = new Flow();

    TtaModule ttaModule = flow.readAsmFile(asmFile);
    FileBasedGenerateCallbacks link = new FileBasedGenerateCallbacks(reportDir, machineName);
    File hdlDir = new File(reportDir, "hdl");
    hdlDir.mkdirs();
    OutputStreamFactory osf = new OutputStreamFactory(link);
    boolean ok = flow._buildForCusp(osf, ttaModule, machineName,
                                    null,
                                    null,
                                    null);
    link.flush();
    // The scripts go in a dump directory beside hdl, which they reach through the relative path
    // "../hdl".
    File dumpDir = new File(reportDir, "dump");
    File quartusRootDir = CuspEnvironment.getQuartusHome();
    ScriptWriter scriptWriter = new ScriptWriter(quartusRootDir, CuspEnvironment.getCuspIncludeDir());
    scriptWriter.writeQuartusAndMsim(
        dumpDir,
        "../hdl",
        link,
        machineName,
        null,
        null,
        null);
    // Only the _buildForCusp result is returned; the scripts are written whatever that result is.
    return ok;
  }
}
