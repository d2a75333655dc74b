/*
 * Exposes the files that travel with an ELF image through the IFileFinder interface. The project
 * id is the ELF's own file, listFiles returns the ELF's JDI or SOPC info file when the extension
 * asks for it, files open as plain streams from disk, and getSofProperties returns null.
 */
package com.torrazo.systemconsole.elf.embeddedfiles;

import com.torrazo.systemconsole.core.IFileFinder;
import com.torrazo.systemconsole.elf.IELF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ElfEmbeddedFileFinder implements IFileFinder {

	private IELF elf;

	public ElfEmbeddedFileFinder(IELF elfFile) {
		elf = elfFile;
	}

	@Override
	public File getProjectId() {
		return elf.getFile();
	}

	@Override
	public List<File> listFiles(String ext, boolean singleton) {
		List<File> o = new ArrayList<File>();
		try {

			// Extensions compare ignoring case, so ".JDI" also matches, and the singleton flag
			// plays no part. A null ext throws inside the try, so the caller gets the empty list.
			if (ext.equalsIgnoreCase(".jdi")) {
				if (elf.getJdiFile() != null)
					o.add(elf.getJdiFile());
			}

			if (ext.equalsIgnoreCase(".sopcinfo")) {
				if (elf.getSopcinfoFile() != null)
					o.add(elf.getSopcinfoFile());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	@Override
	public InputStream openFile(File file) throws FileNotFoundException {
		return new FileInputStream(file);
	}

	@Override
	public Map<SofProperty, Object> getSofProperties() {
		return null;
	}

}
