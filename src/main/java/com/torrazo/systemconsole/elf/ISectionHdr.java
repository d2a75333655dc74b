/*
 * Declares read and write access to the fields of an ELF section header, with enums that translate
 * the section type and flag fields to and from their raw integer codes.
 */
package com.torrazo.systemconsole.elf;

import com.torrazo.systemconsole.core.IAddress;

public interface ISectionHdr {

	public static enum SectionType {
		/**
		 * SHT_LOSUNW and SHT_SUNW_move share 0x6ffffffa, so decode of that value always returns
		 * SHT_LOSUNW, the one declared first.
		 */
		SHT_NULL(0), SHT_PROGBITS(1), SHT_SYMTAB(2), SHT_STRTAB(3), SHT_RELA(4), SHT_HASH(5), SHT_DYNAMIC(
				6), SHT_NOTE(7), SHT_NOBITS(8), SHT_REL(9), SHT_SHLIB(10), SHT_DYNSYM(
				11), SHT_INIT_ARRAY(14), SHT_FINI_ARRAY(15), SHT_PREINIT_ARRAY(
				16), SHT_GROUP(17), SHT_SYMTAB_SHNDX(18), SHT_NUM(19), SHT_LOOS(
				0x60000000), SHT_GNU_HASH(0x6ffffff6), SHT_GNU_LIBLIST(
				0x6ffffff7), SHT_CHECKSUM(0x6ffffff8), SHT_LOSUNW(
				0x6ffffffa), SHT_SUNW_move(0x6ffffffa), SHT_SUNW_COMDAT(
				0x6ffffffb), SHT_SUNW_syminfo(0x6ffffffc), SHT_GNU_verdef(
				0x6ffffffd), SHT_GNU_verneed(0x6ffffffe), SHT_GNU_versym(
				0x6fffffff), SHT_LOPROC(0x70000000), SHT_HIPROC(0x7fffffff), SHT_LOUSER(
				0x80000000), SHT_HIUSER(0x8fffffff);

		/**
		 * Raw sh_type value. Codes at or above 0x80000000 are negative as Java ints, so they match
		 * only on the raw 32-bit pattern; for example, 0x80000000 equals Integer.MIN_VALUE.
		 */
		private int value;

		private SectionType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Linear scan in declaration order; unlisted codes such as 12 or 13 return null.
		 */
		public static SectionType decode(int value) {
			for (SectionType t : values()) {
				if (value == t.value) {
					return t;
				}
			}
			// Unknown
			return null;
		}
	}

	public static enum SectionHeaderFlag {

		SHF_WRITE(0x1), SHF_ALLOC(0x2), SHF_EXECINSTR(0x4), SHF_MERGE(0x10), SHF_STRINGS(
				0x20), SHF_INFO_LINK(0x40), SHF_LINK_ORDER(0x80), SHF_OS_NONCONFORMING(
				0x100), SHF_GROUP(0x200), SHF_TLS(0x400), SHF_MASKOS(
				0x0ff00000), SHF_MASKPROC(0xf0000000), SHF_NIOS2_GPREL(
				0x10000000);

		/**
		 * Bit mask for this flag. Test a header with getSectionFlags() & getCode() rather than by
		 * equality, because flags combine; SHF_NIOS2_GPREL lies inside SHF_MASKPROC.
		 */
		private int code;

		private SectionHeaderFlag(int c) {
			code = c;
		}

		public int getCode() {
			return code;
		}
	}

	int getSectionNameOffset();

	SectionType getSectionType();

	void setSectionType(SectionType type);

	int getSectionFlags();

	void setSectionFlags(int flags);

	IAddress getSectionVirtualAddress();

	void setSectionVirtualAddress(IAddress addr);

	long getSectionFileOffset();

	int getSectionSize();

	int getSectionLink();

	void setSectionLink(int l);

	int getSectionInfo();

	void setSectionInfo(int info);

	int getSectionAlignment();

	void setSectionAlignment(int v);

	int getEntrySize();

	void setEntrySize(int size);

}
