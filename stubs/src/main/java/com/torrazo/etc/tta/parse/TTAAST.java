// Stand-in for the TTA assembler (not in the repo): tree node that keeps the file and line of its source.
package com.torrazo.etc.tta.parse;

import antlr.CommonAST;
import antlr.Token;

public class TTAAST extends CommonAST
{
    private String filename;
    private int lineNumber;

    @Override
    public void initialize(Token tok)
    {
        super.initialize(tok);
        filename = tok.getFilename();
        lineNumber = tok.getLine();
    }

    public String getFilename()
    {
        return filename;
    }

    public int getLineNumber()
    {
        return lineNumber;
    }
}
