// Stand-in for the compiler engine's symbol-table type (not in the repo): the common base of the CDFG types.
package com.torrazo.etc.cusp.language.symboltable;

public abstract class CdfgType {
}
