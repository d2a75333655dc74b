package com.torrazo.systemconsole.elf;

import com.torrazo.systemconsole.core.IAddress;

public interface IProgramHdr {

	/**
	 * Note: the ordinal values of this enum match the integer values used in
	 * Elf32_Phdr.
	 */
	public static enum SegmentType {
		/**
		 * Declaration order is load-bearing: each ordinal equals its p_type value.
		 */
		PT_NULL, PT_LOAD, PT_DYNAMIC, PT_INTERP, PT_NOTE, PT_SHLIB, PT_PHDR;

		/**
		 * Values 1..6 map to the constant whose ordinal equals them. Zero and every other value,
		 * e.g. 7 or an OS-specific type, map to PT_NULL, so PT_NULL also covers unrecognised
		 * segments.
		 */
		public static SegmentType decode(int i) {
			switch (i) {
			case 1:
				return PT_LOAD;
			case 2:
				return PT_DYNAMIC;
			case 3:
				return PT_INTERP;
			case 4:
				return PT_NOTE;
			case 5:
				return PT_SHLIB;
			case 6:
				return PT_PHDR;
			}
			// Any other segment type maps to PT_NULL
			return PT_NULL;
		}
	}

	/**
	 * @return Type of the segment
	 */
	SegmentType getType();

	/**
	 * @return File offset where the first byte of this segment resides.
	 */
	int getOffset();

	/**
	 * @return Virtual address at which the first byte of the segment resides in
	 *         memory.
	 */
	IAddress getVirtualAddress();

	/**
	 * @return On systems for which physical addressing is relevant, reserved
	 *         for the segment's physical address. Because System V ignores
	 *         physical addressing for application programs, this member has no
	 *         meaning for executable files and libraries.
	 */
	IAddress getPhysicalAddress();

	/**
	 * @return Number of bytes in the memory image of the segment. It may be
	 *         zero.
	 */
	int getMemorySize();

}
