// Stand-in for the compiler engine's EDG parse tree (not in the repo): thrown when an expression is not an integer constant.
package com.torrazo.etc.cusp.edg;

public class EPNotAnIntegerError extends RuntimeException {

    public EPNotAnIntegerError(String message) {
        super(message);
    }
}
