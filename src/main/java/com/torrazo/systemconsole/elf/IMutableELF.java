/*
 * Adds editing to an ELF view: sections can be added singly or from name and buffer lists, a
 * section can be resized, and the result can then be written to a file.
 */
package com.torrazo.systemconsole.elf;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public interface IMutableELF extends IELF {
	void writeTo(File dstFile) throws IOException;

	List<ISection> addSections(List<String> names, List<ByteBuffer> buffers) throws IOException;

	ISection addSection(String name, ByteBuffer buffer) throws IOException;

	void resizeSection(ISection section, int newSize) throws IOException;
}
