// Stand-in for the compiler engine's parse flow (not in the repo): parsing C++ is not rebuilt.
package com.torrazo.etc.cusp.parse;

import com.torrazo.etc.cusp.edg.ParsedFile;

import java.io.File;

public class ParseFlow {

    public ParsedFile runFlow(File sourceFile) {
        throw new UnsupportedOperationException("compiler engine stand-in: parse flow");
    }
}
