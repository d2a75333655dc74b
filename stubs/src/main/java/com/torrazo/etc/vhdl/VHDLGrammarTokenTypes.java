// Stand-in for the ANTLR-generated VHDL tree grammar (its .g grammar is not in the repo): token types.
package com.torrazo.etc.vhdl;

public interface VHDLGrammarTokenTypes
{
    int EOF = 1;
    int NULL_TREE_LOOKAHEAD = 3;
    int FILE = 4;
    int LIBRARY = 5;
    int USE = 6;
    int ENTITY = 7;
    int ARCHITECTURE = 8;
    int COMPONENT = 9;
    int GENERIC_LIST = 10;
    int PORT_LIST = 11;
    int GENERIC = 12;
    int PORT = 13;
    int IN = 14;
    int OUT = 15;
    int INOUT = 16;
    int TYPE = 17;
    int RANGE = 18;
    int DEFAULT = 19;
    int DECLARATIONS = 20;
    int STATEMENTS = 21;
    int SIGNAL = 22;
    int SIGNAL_ASSIGN = 23;
    int COMPONENT_INST = 24;
    int PORT_MAP = 25;
    int GENERIC_MAP = 26;
    int ASSOCIATION = 27;
    int AGGREGATE = 28;
    int CHOICE = 29;
    int OTHERS = 30;
    int SLICE = 31;
    int ID = 32;
}
