package com.torrazo.etc.tta.parse.test;

import antlr.ANTLRException;
import antlr.RecognitionException;
import antlr.TreeParser;
import antlr.collections.AST;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.parse.AsmParser;
import com.torrazo.etc.tta.parse.TTAAsmGrammar;
import com.torrazo.etc.tta.parse.TTAAsmLexer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

public class TestParseShortTrace extends BaseTestCaseTTA
{
	/**
	 * Resource names resolved through base_getResource, not filesystem paths.
	 */
	public static final String SHORT_TRACE = "TestShortTraceParse.out";
	public static final String GOLDEN_REWRITE = "TestShortTraceParse.rewrite";

	/**
	 * test trace parsing
	 * @throws TestException
	 */
	public void test_parse_short_trace() throws TestException
	{
		if (runTestVerbose()) System.out.println("test_parse_short_trace");
		AST ast = base_parseTraceFile(SHORT_TRACE);
		TassertNotNull(ast);
		if (runTestVerbose())
			System.out.println(ast.toStringTree());

		TPASS();
	}

	/**
	 * Test trace grammar
	 * @throws TestException
	 */
	public void test_grammar_short_trace() throws TestException
	{
		if (runTestVerbose()) System.out.println("test_grammar_short_trace");
		AST ast = base_parseTraceFile(SHORT_TRACE);
		TassertNotNull(ast);
		base_test_grammarTrace(ast);
		TPASS();
	}
	
	/**
	 * Runs the tree grammar's shorttracefile rule over the AST. A RecognitionException is reported
	 * through Tfail.
	 */
	protected void base_test_grammarTrace(AST ast) throws TestException
	{
	    TassertNotNull(ast, "Parsing failed");
	
		if (runTestVerbose())
		{
			System.out.println(">> AST >>" + ast.toStringTree());
			System.out.println("------------------------- ");
	    }
	
		// Run the tree grammar over the parsed AST
		TreeParser g = new TTAAsmGrammar();

		try
		{
			((TTAAsmGrammar) g).shorttracefile(ast);
		}
		catch (RecognitionException e)
		{
			Tfail(e);
		}
		
		if (runTestVerbose())
		{
		}
	}

	/**
	 * Basic parse routine that can be replaced in subclasses 
	 * Parse the string
	 * @param asmString - string to parse
	 * @return - ast
	 */
	protected AST base_parseTraceString(String asmString) throws TestException
	{
		AST ast;
		ast = base_parseTrace(new StringReader(asmString));
		return ast;
	}

	/**
	 * Basic parse file routine that can be replaced in subclasses 
	 * Parse the file
	 *  
	 * @param asmFile - file to parse
	 * @return - ast
	 */
	protected AST base_parseTraceFile(String asmFile) throws TestException
	{
		AST ast;
		// InputStreamReader without a charset decodes the resource with the platform default
		// encoding.
		Reader r = new InputStreamReader(base_getResource(asmFile));
		try
		{
			ast = base_parseTrace(r);
		}
		finally
		{
			try
			{
				r.close();
			}
			catch (IOException e)
			{
				// nothing more to do once parsing is finished
			}
		}
		return ast;
	}
	
	/**
	 * Basic parse routine for trace that can be replaced in subclasses 
	 * Parse the Reader
	 * @param r - Reader with source to parse
	 * @return - ast
	 */
	protected AST base_parseTrace(Reader r)	throws TestException
	{
	    AST ast;
		TTAAsmLexer lexer = new TTAAsmLexer(r);
		AsmParser parser = new AsmParser(lexer, null);
		// Parser verbosity follows the test's verbose setting.
		parser.verbose = runTestVerbose();
		try
		{
			// Uses the shorttracefile entry rule rather than the assembly one. ANTLRException
			// covers both recognition and token-stream errors.
			parser.shorttracefile();
		}
		catch (ANTLRException e1)
		{
			Tfail(e1);
		}
		ast = parser.getAST();
		return ast;
	}
}
