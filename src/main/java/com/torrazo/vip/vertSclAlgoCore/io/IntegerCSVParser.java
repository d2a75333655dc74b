package com.torrazo.vip.vertSclAlgoCore.io;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.text.ParseException;

/**
 * Reads integers separated by commas or line ends. A trailing comma or a blank line is accepted.
 */
public class IntegerCSVParser {

    public IntegerCSVParser(Reader r) throws IOException, ParseException {
        reader = r;
        tokenizer = new StreamTokenizer(r);

        tokenizer.parseNumbers();
        tokenizer.eolIsSignificant(true);

        // The first value is read ahead so hasNext is valid before next(). An empty input has no
        // values.
        doRead();
    }


    private void doRead() throws IOException, ParseException {
        // If at end, flag and return
        if (tokenizer.ttype == StreamTokenizer.TT_EOF) {
            hasNext = false;
            reader.close();
            return;
        } else {
            // Not at end of file.
            // Read and check token
            hasNext = true;
            int ttype = tokenizer.nextToken();
            while (ttype == StreamTokenizer.TT_EOL) {
                ttype = tokenizer.nextToken();
            }
            if (ttype == StreamTokenizer.TT_EOF) {
                hasNext = false;
                reader.close();
                return;
            }
            if (ttype != StreamTokenizer.TT_NUMBER) {
                throw new ParseException("Expected number at " + tokenizer, tokenizer.lineno());
            }
            // parseNumbers accepts decimals and a leading minus; the cast truncates, so 1.9
            // becomes 1.
            value = new Integer((int) tokenizer.nval);
        }

        // Expect either a tt_EOF, comma or an eol in next token
        int ttype = tokenizer.nextToken();
        if ((ttype != StreamTokenizer.TT_EOF) && (ttype != ',') && (ttype != StreamTokenizer.TT_EOL)) {
            throw new ParseException("Expected EOF, EOL, or ',' at " + tokenizer, tokenizer.lineno());
        }

        // If a ',' check for immediate eol.
        if (ttype == ',') {
            ttype = tokenizer.nextToken();
            if (ttype != StreamTokenizer.TT_EOL) {
                // Leaves the token after the comma to be read as the next value.
                tokenizer.pushBack();
            }
        }

        // Skip blank lines
        while (ttype == StreamTokenizer.TT_EOL) {
            ttype = tokenizer.nextToken();
            if (ttype == StreamTokenizer.TT_EOL || ttype == StreamTokenizer.TT_EOF) {
                continue;
            } else {
                tokenizer.pushBack();
            }
        }
    }

    public boolean hasNext() {
        return hasNext;
    }

    /**
     * Returns the value read ahead and then reads the next one. hasNext turns false, and the
     * reader closes, only after the last value has been returned.
     */
    public Integer next() throws IOException, ParseException {
        Integer rval = value;
        doRead();
        return rval;
    }

    private StreamTokenizer tokenizer;
    private Reader reader;
    private Integer value;
    private boolean hasNext;
}
