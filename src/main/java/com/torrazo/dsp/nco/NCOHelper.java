/*
 * Turns a parameter map from a Tcl caller into a map of generated files. It parses the parameters,
 * generates a chosen NCO netlist into a fresh fileset, and adds a testbench when a name is given.
 * It returns the map marked success, or an error map if anything throws.
 */
package com.torrazo.dsp.nco;

import java.util.Map;
import java.util.TreeMap;

public class NCOHelper {
    private Map<String, String> createErrorMap(String error) {
        Map<String, String> result = new TreeMap<String, String>();
        result.put("status", "error");
        result.put("message", error);
        return result;
    }

    public Map<String, String> generate(Map<String, String> paramsFromTcl) {
        try {
            Parameters params = new Parameters(paramsFromTcl);

            FilesetContents fileset = new FilesetContents();

            NCONetList nco = NCONetList.createNCO(params, fileset);
            nco.addGeneratedFiles();

            if (params.tbName != null && params.tbName.length() > 0) {
                TestBench.generate(params, nco, fileset);
            }

            Map<String, String> result = fileset.getMapForHwTcl();
            result.put("status", "success");
            return result;
        } catch (Exception e) {
            // Exceptions without a message fall back to toString, so the error map still carries
            // text.
            return createErrorMap(e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

}
