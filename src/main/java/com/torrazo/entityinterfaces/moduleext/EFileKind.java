package com.torrazo.entityinterfaces.moduleext;

/**
 * The kind of a generated file; one for each FileType.
 */
public enum EFileKind
{
    VERILOG,
    SYSTEM_VERILOG,
    VHDL,
    MIF,
    HEX,
    OCP,
    SDC,
    OTHER,
}
