// Stand-in for the compiler engine's parser link interface (not in the repo): how a parse is run, in which mode.
package com.torrazo.etc.cusp.edg;

import java.util.Map;

public interface IParserLink {

    enum Mode {
        ELABORATE, PREPROCESS, GET_ALL_FUS
    }

    /** Runs the parser command on the generated source text, filling parsedFile; returns true if all ok. */
    boolean parse(String[] command, String source, ParsedFile parsedFile, Mode mode, String mainFunction,
            Map<String, String> logReplacements);
}
