// Stand-in for the compiler engine's language flow (not in the repo): building the CDFG from the parse tree is not rebuilt.
package com.torrazo.etc.cusp.language;

import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.edg.ParsedFile;
import com.torrazo.etc.cusp.functionunit.FunctionUnitList;

import java.io.File;
import java.util.Map;

public class LanguageFlow {

    public ICdfg runFlow(File sourceFile, ParsedFile parsedFile, String moduleName, Map<String, String> pragmas,
            FunctionUnitList fuList, String[] args) {
        throw new UnsupportedOperationException("compiler engine stand-in: language flow");
    }
}
