/*
 * Byte widths of the ELF64 fundamental types, kept as int constants for sizing fields and records
 * when reading 64-bit ELF structures.
 */
package com.torrazo.systemconsole.internal.elf.elf64;

/**
 * Sizes in bytes of the ELF64 data types.
 */
public interface Elf64Sizes {

    public static final int Elf64_Half = 2;
    public static final int Elf64_Word = 4;
    public static final int Elf64_Sword = 4;
    public static final int Elf64_Xword = 8;
    public static final int Elf64_Sxword = 8;
    public static final int Elf64_Addr = 8;
    public static final int Elf64_Off = 8;
    /**
     * Section indexes and symbol version entries are two bytes wide, like Elf64_Half.
     */
    public static final int Elf64_Section = 2;
    public static final int Elf64_Versym = 2;
    
}
