package com.torrazo.entityinterfaces;

/**
 * The language or format of a file.
 */
public enum FileType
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
