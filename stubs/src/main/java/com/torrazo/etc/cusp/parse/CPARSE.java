// Stand-in for the compiler engine's parser constants (not in the repo): the defines always given to the parser; none are known here.
package com.torrazo.etc.cusp.parse;

public class CPARSE {

    public static final String[] CUSP_EDG_DEFINES = {};
}
