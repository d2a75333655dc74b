// Stand-in for the compiler engine's op kinds (not in the repo): the kinds the project's code names, each with its op name
// and its number of data arguments (-1 where it varies).
package com.torrazo.etc.cusp.language;

public enum ClangOpKind {
    ASSIGN("=", 1),
    ARRAY_ASSIGN("@array_assign", -1),
    ARRAY_READ("@array_read", -1),
    ARRAY_INIT("@array_init", -1),
    SCALAR_INIT("@scalar_init", -1),
    VOLATILE_READ("@volatile_read", 0),
    TEST_OP_NAME("@test", 1),
    SWITCH_TEST_OP("@switch_test", 1),
    LAND("&&", 2),
    LOR("||", 2),
    TERNARY("?:", 3),
    FUNC_CALL("@func_call", -1),
    CTOR_CALL("@ctor_call", -1),
    PARAMETER("@parameter", 0),
    ADD_IFACE("@add_iface", 6),
    ADD_PORT("@add_port", 6),
    SET_PARAM("@set_param", 4),
    ASSOCIATE("@associate", 3);

    private final String name;
    private final int argCount;

    ClangOpKind(String name, int argCount) {
        this.name = name;
        this.argCount = argCount;
    }

    public String getName() {
        return name;
    }

    public int getArgCount() {
        return argCount;
    }
}
