package com.torrazo.vip.horizSclAlgoCore.io;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.text.ParseException;

/**
 * Parser that parses a simple subset of CSV, a file comprising integers
 * in text form.  Numbers may be separated by end-of-line, or by commas.
 * Right now, number format is
 * DIGIT  ::= [0-9]
 * NUMBER ::= -? DIGIT+ (,NUMBER)+
 * FILE   ::= NUMBER EOL FILE | *EOF
 * 
 * EOF is end of file.  Each Integer is encoded as a Java Integer
 */
public class IntegerCSVParser {
	/**
	 * Reads one value ahead: hasNext reports whether a value is already buffered.
	 */
	private StreamTokenizer tokenizer;
	private Reader          reader;
	private Integer         value;
	private boolean         hasNext;
	

	public IntegerCSVParser(Reader r) throws IOException, ParseException {
		reader = r;
		tokenizer = new StreamTokenizer(r);
		
		tokenizer.parseNumbers();
		// Line ends come back as TT_EOL tokens, so they can separate values like commas.
		tokenizer.eolIsSignificant(true);
		
		// initialise value in constructor
		doRead();
	}
	
	private void doRead() throws IOException, ParseException {
		// ttype is TT_EOF only after an earlier read reached the end, so end is seen one call
		// late.
		if (tokenizer.ttype == StreamTokenizer.TT_EOF) {
			hasNext = false;
			reader.close();
			return;
		} else hasNext = true;
		
		int ttype = tokenizer.nextToken();
		while (ttype == StreamTokenizer.TT_EOL)
			ttype = tokenizer.nextToken();
		if (ttype == StreamTokenizer.TT_EOF) {
			hasNext = false;
			reader.close();
			return;
		}
		if (ttype != StreamTokenizer.TT_NUMBER) 
			throw new ParseException("Expected number at " + 
					tokenizer, tokenizer.lineno());
		// The double is cast to int, so fractions truncate, e.g. 2.7 gives 2.
		value = new Integer((int)tokenizer.nval); 

		// followed by either EOL, EOF, or ','
		ttype = tokenizer.nextToken();
		if ( (ttype != StreamTokenizer.TT_EOF) && 
			 (ttype != ',') && 
			 (ttype != StreamTokenizer.TT_EOL))
			throw new ParseException("Expected EOF, EOL, or ',' at " + 
					tokenizer, tokenizer.lineno());

		// A comma followed by a line end lets the loop below consume that line end.
		if (ttype == ',') {
			ttype = tokenizer.nextToken();
			if (ttype != StreamTokenizer.TT_EOL) 
				tokenizer.pushBack();
		}
		
		// Skips runs of blank lines. A following number is pushed back for the next read.
		while (ttype == StreamTokenizer.TT_EOL) {
			// consume all EOL
			ttype = tokenizer.nextToken();
			if  (ttype == StreamTokenizer.TT_EOL || 
				 ttype == StreamTokenizer.TT_EOF) continue;
			else tokenizer.pushBack();				
		}
	}

	public boolean hasNext() {
		return hasNext;
	}
	
	/**
	 * The next value is read ahead here, so an error in it surfaces on this call.
	 */
	public Integer next() throws IOException, ParseException{
		Integer rval;
		rval = value;
		doRead();
		return rval;
	}
	
	
}
