// Stand-in for the compiler engine's summary of its synthesis headers (not in the repo): no headers are summarised here.
package com.torrazo.etc.cusp.edg;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SynthincludeSummary {

    /** Defines given to the parser when preprocessing. */
    public static final List<String> defines = Collections.emptyList();

    /** Maps a header path under the CusP home to the header that stands for it in preprocessed output. */
    public static final Map<String, String> files = Collections.emptyMap();
}
