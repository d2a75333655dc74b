// Stand-in for the compiler engine's op kinds (not in the repo): the kinds the project's code names, each with its op name.
package com.torrazo.etc.cusp.language;

public enum ClangOpKind {
    ASSIGN,
    ARRAY_ASSIGN,
    ARRAY_READ,
    ARRAY_INIT,
    SCALAR_INIT,
    VOLATILE_READ,
    TEST_OP_NAME,
    SWITCH_TEST_OP,
    LAND,
    LOR,
    TERNARY,
    FUNC_CALL,
    CTOR_CALL,
    PARAMETER,
    ADD_IFACE,
    ADD_PORT,
    SET_PARAM,
    ASSOCIATE;

    public String getName() {
        return name().toLowerCase();
    }
}
