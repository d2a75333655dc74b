package altera.ipbu.triple_speed_ethernet.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes generated text files: either at once through write, or piece by piece through open,
 * append and close. The file's folder is created when missing.
 */
public class TextFileWriter {

	private File file;
	private Writer writer;

	public TextFileWriter(File file) {
		this.file = file;
	}

	/**
	 * Writes the text to the file, replacing what it held. A failure is printed and leaves no
	 * exception to the caller.
	 */
	public static void write(String text, File file) {
		TextFileWriter w = new TextFileWriter(file);
		try {
			w.open();
			w.append(text);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			w.close();
		}
	}

	public void open() throws FileNotFoundException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		writer = new OutputStreamWriter(new FileOutputStream(file));
	}

	public void append(String text) throws IOException {
		if (text != null) {
			writer.write(text);
		}
	}

	/** Writes each line followed by a line break. */
	public void append(String[] lines) throws IOException {
		if (lines != null) {
			for (String line : lines) {
				append(line);
				append("\n");
			}
		}
	}

	public void close() {
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			writer = null;
		}
	}
}
