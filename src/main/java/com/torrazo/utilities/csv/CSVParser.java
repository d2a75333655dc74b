package com.torrazo.utilities.csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class CSVParser
{
  Lexer          lexer;
  BufferedReader reader;

  public CSVParser( Reader csvReader )
  {
    reader = new BufferedReader( csvReader );
    lexer = new Lexer( reader );
  }

  public List< String > getNextRow() throws IOException
  {
    lexer.readNextToken();

    Token currentToken = lexer.getCurrentToken();
    // Null only when end of file is reached at the start of a row. A last line without a line
    // break is still returned as a row.
    if ( currentToken.getType() == TokenType.EOFILE )
      return null;

    List< String > row = new ArrayList< String >();
    while ( currentToken.getType() == TokenType.RECORD )
    {
      // The lexer reuses one Token and clears its buffer for each field, so the content must be
      // copied here before the next read. Trimming also strips spaces just inside quotes at a
      // field's edges.
      row.add( currentToken.getContent().toString().trim() );

      lexer.readNextToken();
      currentToken = lexer.getCurrentToken();
    }

    return row;
  }

  public boolean atEndOfFile()
  {
    return lexer.getCurrentToken().getType() == TokenType.EOFILE;
  }

  public void close() throws IOException
  {
    reader.close();
  }

  private enum TokenType
  {
    RECORD, INVALID, EOFILE, EORECORD, START
  }

  private static class Token
  {
    private TokenType  type    = TokenType.START;
    private StringBuffer content = new StringBuffer();

    public Token()
    {
      // initialize token with start parameters
    }

    public void setType( TokenType type )
    {
      this.type = type;
    }

    TokenType getType()
    {
      return type;
    }

    StringBuffer getContent()
    {
      return content;
    }

    public String toString()
    {
      return type.toString() + ':' + content.toString();
    }
  }

  private static class Lexer
  {
    private BufferedReader input;
    private int            currentChar;
    private int            nextChar;
    private boolean        useNextChar;
    private Token          frontToken;

    public Lexer( BufferedReader input )
    {
      this.input = input;
      // read() yields only -1 to 65535, so MAX_VALUE marks that no character has been read yet.
      currentChar = Integer.MAX_VALUE;
      nextChar = Integer.MAX_VALUE;

      frontToken = new Token();
      useNextChar = false;
    }

    public Token getCurrentToken()
    {
      return frontToken;
    }

    public void readNextToken() throws IOException
    {
      // Initialize the current character on the first pass
      if ( this.currentChar == Integer.MAX_VALUE )
        this.readNextChar();

      readEndToken();

      if ( frontToken.getType() != TokenType.EORECORD && frontToken.getType() != TokenType.EOFILE )
        readRecordToken();
    }

    private void readEndToken() throws IOException
    {
      // get the type of the previous token
      TokenType prevTokenType = frontToken.getType();

      // check for end of line or end of file
      // if the prev token type == EO* find the
      // next token
      if ( prevTokenType == TokenType.EORECORD || prevTokenType == TokenType.START )
      {
        // Whitespace includes line breaks, so blank lines and leading spaces are skipped. '#'
        // starts a comment only here at the start of a row; elsewhere it is field text.
        while ( atWhiteSpace() || atCommentChar() )
        {
          if ( atCommentChar() )
            input.readLine();

          this.readNextChar();
        }

        // INVALID is transient: a row start always goes on to a RECORD or EOFILE, so a returned
        // row has at least one field.
        frontToken.setType( TokenType.INVALID );
      }
      else if ( atEndOfLine() )
      {
        frontToken.setType( TokenType.EORECORD );
        this.readNextChar();

        return;
      }

      if ( atEndOfFile() )
      {
        frontToken.setType( TokenType.EOFILE );
        return;
      }
    }

    private void readRecordToken() throws IOException
    {
      // we are not at a new line or end of file
      // read record token until the next delimiter or newline
      frontToken.setType( TokenType.RECORD );
      frontToken.getContent().setLength( 0 );

      while ( atWhiteSpace() && !atEndOfLine() && !atEndOfFile() )
        this.readNextChar();

      if ( atEncapsulatorChar() )
        readEncapsulatedRecord();
      else
        readUnencapsulatedRecord();

      // Consuming the delimiter here means "a,,b" gives an empty middle field, while a comma right
      // before the line end adds no trailing field.
      if ( atDelimiterChar() )
        readNextChar();
    }

    private void readEncapsulatedRecord() throws IOException
    {
      this.readNextChar();

      boolean readingRecord = true;
      StringBuffer tokenContent = frontToken.getContent();

      while ( readingRecord )
      {
        if ( atEscapedChar() )
        {
          // Skip the first of two quotes. The second is appended and then passed by the read
          // below.
          this.readNextChar();
          tokenContent.append( (char)currentChar );
        }
        // check for end of record
        else if ( atEncapsulatorChar() )
          readingRecord = false;
        // an unterminated quoted record ends at the end of file
        else if ( atEndOfFile() )
          readingRecord = false;
        // read until the next delimiter / boundary
        else
          tokenContent.append( (char)currentChar );

        this.readNextChar();
      }

      // consume trailing whitespace
      // quoted records can only be followed by either
      // a delimiter or an end of line

      while ( atWhiteSpace() && !atEndOfLine() )
        this.readNextChar();
    }

    private void readUnencapsulatedRecord() throws IOException
    {
      StringBuffer tokenContent = frontToken.getContent();

      while ( !atDelimiterChar() && !atEndOfLine() && !atEndOfFile() )
      {
        tokenContent.append( (char)currentChar );
        this.readNextChar();
      }
    }

    private void readNextChar() throws IOException
    {
      if ( useNextChar )
      {
        useNextChar = false;
        currentChar = nextChar;
      }
      else
        currentChar = input.read();
    }

    /** Escaped character is a quoted quote representing a single quote. */
    private boolean atEscapedChar() throws IOException
    {
      boolean escapedChar = false;

      if ( atEncapsulatorChar() )
      {
        // Peek only once. The peeked character is handed out by readNextChar, so after a closing
        // quote the next read yields the character that followed it.
        if ( !useNextChar )
        {
          nextChar = input.read();
          useNextChar = true;
        }

        // If the next character is a quote then we are at an escaped char
        if ( nextChar == '\"' )
          escapedChar = true;
      }

      return escapedChar;
    }

    private boolean atEndOfLine() throws IOException
    {
      // Save the next character if carriage return
      // to check for an additional line feed.
      if ( currentChar == '\r' )
      {
        if ( !useNextChar )
          nextChar = input.read();

        // A CR followed by LF collapses to the LF. A lone CR keeps the peeked character for the
        // next readNextChar. Repeated calls read nothing more, so loops may call this freely.
        useNextChar = ( nextChar != '\n' );

        if ( !useNextChar )
          currentChar = nextChar;
      }

      return currentChar == '\n' || currentChar == '\r';
    }

    private boolean atEndOfFile()
    {
      return currentChar == -1;
    }

    private boolean atWhiteSpace()
    {
      return Character.isWhitespace( (char)currentChar );
    }

    private boolean atCommentChar()
    {
      return currentChar == '#';
    }

    private boolean atDelimiterChar()
    {
      return currentChar == ',';
    }

    private boolean atEncapsulatorChar()
    {
      return currentChar == '\"';
    }
  }
}
