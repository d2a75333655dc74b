/*
 * Reads one number ahead: the constructor and each next() call run doRead(), which fetches a
 * number and consumes the separator after it, so hasNext() and value describe the number still to
 * be returned. A separator is a comma, one or more line ends, or both, and the reader is closed at
 * end of input.
 */
package com.torrazo.vip.firAlgoCore.io;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.text.ParseException;

/** A lightweight class to read a comma-separated text file of doubles. 
 * 
 * @see java.io.StreamTokenizer
 */
public class DoubleCSVParser {
	private StreamTokenizer tokenizer;
	private Reader reader;
	private Double value;
	private boolean hasNext;

	public DoubleCSVParser(final Reader r) throws IOException,
			ParseException {
		reader = r;
		tokenizer = new StreamTokenizer(r);
		tokenizer.parseNumbers();
		// Line ends become tokens so they can act as separators.
		tokenizer.eolIsSignificant(true);
		doRead();
	}
	
	private void doRead() throws IOException, ParseException {
		// ttype still holds the last token read or pushed back, so the next() call that returns
		// the final number clears hasNext.
		if (tokenizer.ttype == StreamTokenizer.TT_EOF) {
			hasNext = false;
			reader.close();
		} else {
			hasNext = true;
			int ttype = tokenizer.nextToken();
			if (ttype != StreamTokenizer.TT_NUMBER) {
				// A non-number raises ParseException, including end of input where a value is
				// expected, with the line number as offset.
				throw new ParseException("Expected number at " + tokenizer, tokenizer.lineno());
			} else {
				value = new Double(tokenizer.nval);
			}

			ttype = tokenizer.nextToken();

			if (ttype != StreamTokenizer.TT_EOF && 
					ttype != ',' &&
					ttype != StreamTokenizer.TT_EOL) {
				throw new ParseException("Expected EOF, EOL, or ',' at " + tokenizer, tokenizer.lineno());
			}
			if (ttype == ',') {
				ttype = tokenizer.nextToken();
				// A comma followed by a line end counts as one separator; any other token is
				// pushed back for the next read.
				if (ttype != StreamTokenizer.TT_EOL) {
					// Read too far; put the token back.
					tokenizer.pushBack();
				}
			}
			// Consume any further line ends
			while (ttype == StreamTokenizer.TT_EOL) {
				// Blank lines are skipped; at end of input the loop exits with ttype left at EOF.
				ttype = tokenizer.nextToken();
				if (ttype == StreamTokenizer.TT_EOL ||
						ttype == StreamTokenizer.TT_EOF) {
					continue;
				} else {
					tokenizer.pushBack();
				}
			}
		} 
	}

	public boolean hasNext() {
		return hasNext;
	}

	/**
	 * Returns the buffered value and reads ahead, so a parse error in the following value surfaces
	 * from this call.
	 */
	public Double next() throws IOException, ParseException {
		Double rval = value;
		doRead();
		return rval;
	}


}
