package com.torrazo.systemconsole.elf;

import java.util.List;

/**
 * A program header together with the sections whose address ranges it covers.
 */
public interface ISegment extends IProgramHdr {
	/**
	 * @return The sections for this segment based on address ranges.
	 */
	List<ISection> getSections();
}
