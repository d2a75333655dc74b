/*
 * Describes an ELF symbol and decodes the packed st_info byte into its type and its binding.
 */
package com.torrazo.systemconsole.elf;

import java.io.IOException;

public interface ISymbol {
	/**
	 * Constant ordinals do not equal ELF codes: STT_LOOS has ordinal 8 but code 0xA, so ordinal()
	 * cannot stand in for the code.
	 */
	enum SymbolType {
		STT_NOTYPE, STT_OBJECT, STT_FUNC, STT_SECTION, STT_FILE, STT_COMMON, STT_TLS, STT_NUM, STT_LOOS, STT_HIOS, STT_LOPROC, STT_HIPROC, STT_UNKNOWN;

		/**
		 * This is macro: ELF32_ST_TYPE(x) from elf.h
		 */
		public static SymbolType decode(int st_info) {
			// Example: st_info 0x12 gives type 0x2, which is STT_FUNC; bits above bit 3 do not
			// affect the type.
			int the_type = st_info & 0xF; // low nibble of the low byte
			switch (the_type) {
			case 0x0:
				return STT_NOTYPE;
			case 0x1:
				return STT_OBJECT;
			case 0x2:
				return STT_FUNC;
			case 0x3:
				return STT_SECTION;
			case 0x4:
				return STT_FILE;
			case 0x5:
				return STT_COMMON;
			case 0x6:
				return STT_TLS;
			case 0x7:
				return STT_NUM;
			case 0xA:
				return STT_LOOS;
			case 0xC:
				return STT_HIOS;
			case 0xD:
				return STT_LOPROC;
			case 0xF:
				return STT_HIPROC;
			// Codes 8, 9, 0xB and 0xE have no constant here and fall through to STT_UNKNOWN.
			default:
				return STT_UNKNOWN;
			}
		}
	}

	enum SymbolBinding {
		STB_LOCAL, STB_GLOBAL, STB_WEAK, STB_NUM, STB_LOOS, STB_HIOS, STB_LOPROC, STB_HIPROC, STB_UNKNOWN;
		/**
		 * This is macro: ELF32_ST_BIND(x) from elf.h
		 */
		public static SymbolBinding decode(int st_info) {
			// For 0x12, (0x12 >> 4) & 0xF is 0x1, which is STB_GLOBAL; bits above bit 7 are masked
			// off.
			int binding = (st_info >> 4) & 0xF; // high nibble of the low byte
			switch (binding) {
			case 0x0:
				return STB_LOCAL;
			case 0x1:
				return STB_GLOBAL;
			case 0x2:
				return STB_WEAK;
			case 0x3:
				return STB_NUM;
			case 0xa:
				return STB_LOOS;
			case 0xc:
				return STB_HIOS;
			case 0xd:
				return STB_LOPROC;
			case 0xf:
				return STB_HIPROC;
			default:
				return STB_UNKNOWN;
			}
		}
	}

	CharSequence getName() throws IOException;

	long getValue();

	int getSize();

	int getSectionIndex();

	SymbolType getSymbolType();

	SymbolBinding getSymbolBinding();
}
