// Stand-in for the compiler engine's native C++ parser link (not in the repo): the JNI parser itself is not rebuilt.
package com.torrazo.etc.cusp.edg;

import java.util.Map;

public class ParserLink implements IParserLink {

    public boolean parse(String[] command, String source, ParsedFile parsedFile, Mode mode, String mainFunction,
            Map<String, String> logReplacements) {
        throw new UnsupportedOperationException("compiler engine stand-in: native C++ parser");
    }
}
