// Stand-in for the compiler engine's EDG parse tree (not in the repo): the base of the parsed C++ types.
package com.torrazo.etc.cusp.edg;

public abstract class Type {
}
