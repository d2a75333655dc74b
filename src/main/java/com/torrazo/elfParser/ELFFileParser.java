package com.torrazo.elfParser;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Opens 32-bit ELF files (either byte order) and reads their headers and symbols.
 */
public class ELFFileParser {

	private static final ELFFileParser parser = new ELFFileParser();

	private ELFFileParser() {
	}

	public static ELFFileParser getParser() {
		return parser;
	}

	/**
	 * Opens the file and reads its file header, program headers and symbol table. The file stays
	 * open for {@link ELFFile#getData(long, byte[])} until {@link ELFFile#close()}.
	 */
	public ELFFile parse(String filename) throws ELFException {
		RandomAccessFile raf;
		try {
			raf = new RandomAccessFile(filename, "r");
		} catch (IOException e) {
			throw new ELFException("Cannot open ELF file " + filename + ": " + e.getMessage(), e);
		}
		try {
			ELFFile file = new ELFFile(raf);
			file.load();
			return file;
		} catch (ELFException e) {
			close(raf);
			throw e;
		} catch (IOException e) {
			close(raf);
			throw new ELFException("Error reading ELF file " + filename + ": " + e.getMessage(), e);
		}
	}

	private static void close(RandomAccessFile raf) {
		try {
			raf.close();
		} catch (IOException e) {
		}
	}
}
