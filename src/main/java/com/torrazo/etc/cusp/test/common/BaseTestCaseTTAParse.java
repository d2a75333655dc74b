package com.torrazo.etc.cusp.test.common;

import antlr.ANTLRException;
import antlr.RecognitionException;
import antlr.TreeParser;
import antlr.collections.AST;

import com.torrazo.etc.tta.parse.AsmParser;
import com.torrazo.etc.tta.parse.TTAAsmGrammar;
import com.torrazo.etc.tta.parse.TTAAsmLexer;
import com.torrazo.etc.tta.parse.TTAAsmParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

/**
 * @stereotype mixin
 *  
 * This class is intended to be used as a mixin. Any methods and
 * fields declared here should be accessible to any test class,
 * but do not have a place anywhere else.
 */

abstract class BaseTestCaseTTAParse extends BaseTestCaseXml {

    protected AST base_parseString(String s) throws TestException {
        return base_parse(new StringReader(s));
    }
	
    protected AST base_parseFile(String asmFile) throws TestException {
        // The resource is read with the platform default charset.
        Reader r = new InputStreamReader(base_getResource(asmFile));
        try {
            return base_parse(r);
        } finally {
            try {
                r.close();
            } catch (IOException e) {
                // ignore close failure
            }
        }
    }

    protected AST base_parse(Reader r) throws TestException {
        //
        //parse input
        //two layer scanner&parser
        try {
        	TTAAsmLexer lexer = new TTAAsmLexer(r);
		TTAAsmParser parser = new AsmParser(lexer, null);
		// Parser verbosity follows the test's verbose setting.
		parser.verbose = runTestVerbose();			
		
		// file() is the top rule; the whole input is parsed before the tree is taken.
		parser.file();
		
		return parser.getAST();
        } catch (ANTLRException e1) {
            Tfail(e1);
        }
        // Reached only after Tfail, which always throws, so callers never receive this null.
        return null;
    }

    /**
     * Parse a program from a resource file and output and test to see
     * if the treewalker works.
     *
     * @param fileName is the name of the file to parse
     * @return the parsed tree
     * @throws TestException
     */
    protected AST base_test_grammar(String fileName) throws TestException {
	AST ast = base_parseFile(fileName);
        base_test_grammar(ast);
	return ast;
    }

    protected void base_test_grammar(AST ast) throws TestException {
    	// A null tree fails the test here, before the tree walker runs.
    	TassertNotNull(ast,"Parsing failed");
    	if (runTestVerbose())
    	{
    		System.out.println(">> AST >>" + ast.toStringTree());
    		System.out.println("------------------------- ");
   	}
        //parse tree
        TreeParser g = new TTAAsmGrammar();
        try {
         TTAAsmGrammar gg = (TTAAsmGrammar)g;
        // Walking the tree checks that the grammar accepts what the parser built; a recognition
        // error fails the test.
        gg.file(ast);
        } catch (RecognitionException e1) {
        	if(runTestVerbose())
        		e1.printStackTrace();
            Tfail(e1);
        }
    }
}
