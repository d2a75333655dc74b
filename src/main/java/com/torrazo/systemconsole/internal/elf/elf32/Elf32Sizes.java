/*
 * Byte widths of the 32-bit ELF primitive types. The header classes use them to work out each
 * structure's LENGTH from the offset of its last field.
 */
package com.torrazo.systemconsole.internal.elf.elf32;

/** 
 * Sizes of various structures in 32-bit ELF files.
 *
 */
interface Elf32Sizes {
    static final int Elf32_Half = 2 ;
    static final int Elf32_Word = 4 ;
    static final int Elf32_Sword = 4 ;
    static final int Elf32_Xword = 8 ;
    static final int Elf32_Sxword = 8 ;
    static final int Elf32_Addr = 4 ;
    static final int Elf32_Off = 4 ;
    static final int Elf32_Section  = 2 ;
    static final int Elf32_Versym  = 2 ;
}
