/*
 * Reads a MIF text file into a MIFContent that holds depth, width, address and data radixes, and a
 * map from address to data word. getMIFContent opens the file. parserMIF then drives the private
 * Lexer through getNextRow until end of file and gathers every token into one flat list.
 * createMIFContent validates that list in a fixed order: header, CONTENT, BEGIN, END, then the
 * data lines. The reader, lexer and result live in fields, so one parser instance works on one
 * file at a time. Radix turns address and data strings into ints or BitSets according to the
 * declared radix.
 */
package com.torrazo.toolkit.hssiconfig.driver.utilities;

import com.torrazo.toolkit.hssiconfig.driver.exceptions.IllegalMIFFormatException;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Generic MIF Parser
 */
public class MIFParser {
  /**
   * Kept in a field so close() can release it once all tokens have been read.
   */
  BufferedReader reader;
  Lexer lexer;
  MIFContent mif;

  /**
   * Opens the file as UTF-8 and parses it. Any exception raised while opening, lexing or
   * validating, including the IllegalStateException format errors, becomes an
   * IllegalMIFFormatException that names only the file.
   */
  public MIFContent getMIFContent(String file) throws IOException, IllegalMIFFormatException {
    Charset charset = Charset.forName("UTF-8");
    Path filePath = Paths.get(file);
    try (BufferedReader bufReader = Files.newBufferedReader(filePath, charset)) {
      // Both fields must be set before parserMIF, which reads through lexer and closes reader.
      reader = bufReader;
      lexer = new Lexer(bufReader);
      mif = parserMIF();
    } catch (Exception e) {
      throw new IllegalMIFFormatException("Failed to read "+file);
    }
    return mif;
  }


  /**
   * Convert the MIF file to MIFContent. Each row of the file is divided into tokens
   * 
   * @return MIFContent structure from the MIF file
   * @throws Exception in formatting issues
   */
  public MIFContent parserMIF() throws Exception {
    List<String> row;
    List<String> data = new ArrayList<String>();
    // Row boundaries are dropped. Only a token's position in this flat list matters to
    // createMIFContent, not the line it came from.
    while ((row = getNextRow()) != null) {
      data.addAll(row);
    }
    // The file is closed before validation starts, so a format error thrown later leaves nothing
    // open here.
    close();
    return createMIFContent(data);
  }

  /**
   * Process the MIF raw data collected in the {@link #parserMIF} method.
   * 
   * @param data MIF data in raw form
   * @return MIFContent structure 
   * @throws Exception
   */
  private MIFContent createMIFContent(List<String> data) throws Exception {
    // formatLegal and errorMsg carry the failure through the staged checks. Each stage runs only
    // while formatLegal is true, and the final check throws IllegalStateException with errorMsg.
    boolean formatLegal = true;
    String errorMsg = "";
    Map<MIFField, String> headerData = new HashMap<MIFField, String>();
    Map<String, String> addrDataMap = new HashMap<String, String>();
    MIFContent mifContent = new MIFContent();
    Matcher matcher;

    if (data.size() == 0) {
      formatLegal = false;
      errorMsg = "the MIF content is empty";
    }

    int dataBegin = -1;
    int defEnd = -1;

    // look for CONTENT keyword
    if (formatLegal) {
      // Only a token that is exactly CONTENT counts, since matches() must cover the whole token.
      // The first such token wins, and its index defEnd is also the number of header tokens before
      // it.
      for (int i = 0; i < data.size(); i++) {
        matcher = MIFField.CONTENT.getExp().matcher(data.get(i));
        if (matcher.matches()) {
          defEnd = i;
          dataBegin = i + 1;
          break;
        }
      }
      if (dataBegin == -1) {
        formatLegal = false;
        errorMsg = "the 'CONTENT' keyword is missing in the MIF";
      }
    }

    // verify BEGIN keyword
    if (formatLegal) {
      // BEGIN must be the token directly after CONTENT. If CONTENT is the last token, this get
      // throws IndexOutOfBoundsException, which getMIFContent reports as a format failure.
      matcher = MIFField.BEGIN.getExp().matcher(data.get(dataBegin));
      if (matcher.matches()) {
        dataBegin += 1;
      } else {
        formatLegal = false;
        errorMsg = "the 'BEGIN' keyword is missing in the MIF";
      }
    }

    // parse MIF header area for DEPTH, WIDTH, ADDRESS_RADIX and DATA_RADIX
    int headerCount = 0;
    if (formatLegal) {
      // Each header token is tried against the fields whose index is below defEnd. Indices follow
      // declaration order, so with four header tokens these are DEPTH, WIDTH, ADDRESS_RADIX and
      // DATA_RADIX, accepted in any order. Group 1 is the value after '='.
      for (int idx = 0; idx < defEnd; idx++) {
        for (int i = 0; i < defEnd; i++) {
          MIFField field = MIFField.fromIdx(i);
          matcher = field.getExp().matcher(data.get(idx));
          if (matcher.matches()) {
            headerCount += 1;
            headerData.put(field, matcher.group(1));
            break;
          }
        }
      }
    }

    // if any one of the DEPTH, WIDTH, ADDRESS_RADIX and DATA_RADIX missing, throw exception.
    formatLegal = (headerCount == defEnd);

    int dataEnd = data.size() - 1;
    // verify END keyword
    if (formatLegal) {
      // END must be the very last token; the tokens between BEGIN and it are the address-data
      // lines.
      matcher = MIFField.END.getExp().matcher(data.get(dataEnd));
      if (!matcher.matches()) {
        formatLegal = false;
        errorMsg = "the 'END' keyword is missing in the MIF";
      }
    }
    dataEnd -= 1;

    // collect the address-data pairs
    if (formatLegal) {
      for (int i = dataBegin; i < dataEnd; i++) {
        matcher = MIFField.DATA.getExp().matcher(data.get(i));
        if (!matcher.matches()) {
          formatLegal = false;
          errorMsg = "invalid address-data format '" + data.get(i) + "' found in the MIF ";
          break;
        }
        // Duplicates are detected by address text only, so '[0..3]' and '2' can both pass even
        // though they cover the same address.
        if (addrDataMap.containsKey(matcher.group(1))) {
          formatLegal = false;
          errorMsg = "duplicate address entry '" + matcher.group(1) + "' exist in the MIF ";
          break;
        }
        addrDataMap.put(matcher.group(1), matcher.group(2));
      }
    }

    if (formatLegal) {
      // Radix names match case-insensitively. A header field absent from headerData reaches
      // toRadix as null and fails the same way as an unknown name.
      Radix r = Radix.toRadix(headerData.get(MIFField.ADDRESS_RADIX));
      if (r == null) {
        formatLegal = false;
        errorMsg = "invalid address radix '" + headerData.get(MIFField.ADDRESS_RADIX) + "' found in the MIF";
      } else mifContent.setAddrRadix(r);
      r = Radix.toRadix(headerData.get(MIFField.DATA_RADIX));
      if (r == null) {
        formatLegal = false;
        errorMsg = "invalid data radix '" + headerData.get(MIFField.DATA_RADIX) + "' found in the MIF";
      } else mifContent.setDataRadix(r);
    }

    if (formatLegal) {
      // The header patterns allow only digits, but a value too large for int still makes parseInt
      // throw NumberFormatException.
      mifContent.setDepth(Integer.parseInt(headerData.get(MIFField.DEPTH), 10));
      mifContent.setWidth(Integer.parseInt(headerData.get(MIFField.WIDTH), 10));
    } else throw new IllegalStateException(errorMsg);

    // process data
    int addr, addrMax, addrMin, dataIndex, dataSize;
    List<String> words;
    // Entries are visited in HashMap order, not file order. Each one writes raw data words into
    // the content map, so a later write to the same address replaces an earlier one.
    for (String addrStr : addrDataMap.keySet()) {
      // In the range form "[x..y]", the first value becomes addrMin and the second becomes
      // addrMax. Both are parsed in the address radix.
      matcher = MIFField.MULTIADDR.getExp().matcher(addrStr);
      if (matcher.matches()) {
        // With ADDRESS_RADIX=HEX, '[10..1F]' gives addrMin 16 and addrMax 31.
        addrMin = mifContent.getAddrRadix().toInteger(matcher.group(1));
        addrMax = mifContent.getAddrRadix().toInteger(matcher.group(2));
      } else {
        matcher = MIFField.ADDR.getExp().matcher(addrStr);
        if (matcher.matches()) {
          // A plain address becomes a one-address range; for example, HEX '1F' gives 31 for both
          // ends.
          addrMax = mifContent.getAddrRadix().toInteger(matcher.group(1));
          addrMin = addrMax;
        } else {
          formatLegal = false;
          errorMsg = "invalid ADDRESS field '" + addrStr + "' found in the MIF";
          throw new IllegalStateException(errorMsg);
        }
      }
      // WORD is tried first, for a single optionally signed word. MULTIWORD accepts
      // whitespace-separated words, and its group(0) is the whole value, trimmed before splitting.
      // The sign class [-|+] also admits '|'.
      matcher = MIFField.WORD.getExp().matcher(addrDataMap.get(addrStr));
      if (matcher.matches()) {
        words = Arrays.asList(matcher.group(1).split("\\s+"));
      } else {
        matcher = MIFField.MULTIWORD.getExp().matcher(addrDataMap.get(addrStr));
        if (matcher.matches()) {
          words = Arrays.asList(matcher.group(0).trim().split("\\s+"));
        } else {
          formatLegal = false;
          errorMsg = "invalid DATA field '" + addrDataMap.get(addrStr) + "' found in the MIF ";
          throw new IllegalStateException(errorMsg);
        }
      }

      // A single address with several words fills consecutive addresses: '4 : 0A 0B 0C' writes to
      // 4, 5 and 6.
      if (addrMin == addrMax && words.size() > 1) {
        addr = addrMin;
        for (dataIndex = 0; dataIndex < words.size(); dataIndex++) {
          mifContent.setContent(addr, words.get(dataIndex));
          addr += 1;
        }
      } else {
        // Otherwise the words repeat cyclically over the range: '[0..4] : 1 2' writes 1,2,1,2,1 to
        // addresses 0 through 4. A single address with one word writes once, and addrMin above
        // addrMax writes nothing.
        dataIndex = 0;
        dataSize = words.size();
        for (addr = addrMin; addr <= addrMax; addr++) {
          mifContent.setContent(addr, words.get(dataIndex));
          if (dataIndex == dataSize - 1) dataIndex = 0;
          else dataIndex += 1;
        }
      }
    }

    return mifContent;
  }


  /**
   * Process each line of a MIF and split them into individual tokens.
   * 
   * @return a list of tokens of one line
   * @throws Exception
   */
  private List<String> getNextRow() throws Exception {
    // The lexer reuses one Token object, so each token's text is copied out as a trimmed string
    // before the next read. Returns null only when this call's first read reports end of file;
    // otherwise it collects RECORD tokens until the type changes.
    lexer.readNextToken();
    Token currentToken = lexer.getCurrentToken();
    if (currentToken.getType() == TokenType.EOFILE) {
      return null;
    }
    List<String> row = new ArrayList<String>();
    while (currentToken.getType() == TokenType.RECORD) {
      row.add(currentToken.getContent().toString().trim());
      lexer.readNextToken();
      currentToken = lexer.getCurrentToken();
    }
    return row;
  }

  private void close() throws IOException {
    reader.close();
  }

  /**
   * Mutable token owned by the Lexer. Its type starts as START, so the first readEndToken skips
   * leading whitespace and comments.
   */
  private static class Token {
    private TokenType type = TokenType.START;
    private StringBuffer content = new StringBuffer();

    public Token() {
    }

    public void setType(TokenType type) {
      this.type = type;
    }

    TokenType getType() {
      return type;
    }

    StringBuffer getContent() {
      return content;
    }

    public String toString() {
      return type.toString() + ':' + content.toString();
    }
  }

  /**
   * RECORD marks token text and EOFILE the end of input. INVALID is turned into an exception by
   * readNextToken. IGNORE means separators were skipped, EORECORD marks a line end, and START is
   * the state before any read.
   */
  @SuppressWarnings("unused")
  private enum TokenType {
    RECORD, IGNORE, INVALID, EOFILE, EORECORD, START
  }

  /**
   * Every pattern is applied with matches(), so it must cover the whole token. The index follows
   * declaration order starting at DEPTH = 0, which fromIdx relies on.
   */
  public enum MIFField {
    DEPTH("^DEPTH\\s*=\\s*(\\d+)"),
    WIDTH("^WIDTH\\s*=\\s*(\\d+)"),
    ADDRESS_RADIX("^ADDRESS_RADIX\\s*=\\s*(\\w+)"),
    DATA_RADIX("^DATA_RADIX\\s*=\\s*(\\w+)"),
    CONTENT("^CONTENT"),
    BEGIN("^BEGIN"),
    DATA("^(\\S+)\\s*:\\s*(.*)"),
    /**
     * The two dots are regex wildcards, so any two characters between the bounds are accepted.
     */
    MULTIADDR("\\[(\\w+)..(\\w+)\\]"),
    ADDR("^(\\w+)$"),
    MULTIWORD("^([-|+]?\\w+\\s*)+$"),
    WORD("^([-|+]?\\w+)$"),
    END("^END");

    private Pattern exp = null;

    private int index;
    /**
     * setIndex reads and advances count while the constants are built. This initializer runs only
     * after all constants exist, so indices still begin at 0.
     */
    private static int count = 0;

    MIFField(String regex) {
      exp = Pattern.compile(regex);
      setIndex();
    }

    private void setIndex() {
      index = count;
      count += 1;
    }

    /**
     * Returns null for an index outside 0..11.
     */
    public static MIFField fromIdx(int idx) {
      for (MIFField field : MIFField.values()) {
        if (field.index == idx) return field;
      }
      return null;
    }

    public int getIndex() {
      return index;
    }

    public Pattern getExp() {
      return exp;
    }
  }

  /**
   * Character-level scanner over the reader. It keeps a single Token, which readNextToken updates
   * in place, first skipping separators and comments and then reading a record.
   */
  private static class Lexer {
    private BufferedReader input;
    /**
     * currentChar is the character under examination, with -1 at end of file. nextChar holds one
     * character peeked while resolving '\r'; the next readNextChar hands it out when useNextChar
     * is set.
     */
    private int currentChar;
    private int nextChar;
    private boolean useNextChar;
    private Token frontToken;

    public Lexer(BufferedReader input) {
      this.input = input;
      // Integer.MAX_VALUE means nothing has been read yet; readNextToken loads the first character
      // on its first call.
      currentChar = Integer.MAX_VALUE;
      nextChar = Integer.MAX_VALUE;
      frontToken = new Token();
      useNextChar = false;
    }

    public Token getCurrentToken() {
      return frontToken;
    }

    /**
     * lexer to identify the next token.
     * comment can be double dash '--'
     * comment can be inside other % % percent-matched characters
     * 
     * @throws Exception
     */
    public void readNextToken() throws Exception {
      // A record is read only when readEndToken leaves a type other than EORECORD or EOFILE.
      if (currentChar == Integer.MAX_VALUE)
        readNextChar();
      readEndToken();
      if (frontToken.getType() == TokenType.INVALID) {
        throw new IllegalStateException("Invalid MIF file format");
      }
      if (frontToken.getType() == TokenType.EORECORD || frontToken.getType() == TokenType.EOFILE) {
        return;
      }
      readRecordToken();
    }

    /**
     * After a record, or at the start, this skips whitespace (line ends included), '--' comments
     * to end of line, and '%...%' blocks, then sets IGNORE if text remains. EOFILE is set whenever
     * the current character is -1.
     */
    private void readEndToken() throws IOException {
      TokenType prevTokenType = frontToken.getType();
      if (prevTokenType == TokenType.RECORD || prevTokenType == TokenType.EORECORD || prevTokenType == TokenType.START) {
        while (atWhiteSpace() || atCommentChar() || atBlockCommentChar()) {

          // skip comment lines starting with double dash (--)
          if (atCommentChar()) { // start of comment block
            // readLine drops the rest of the line, second dash included, and one fresh character
            // is loaded afterwards.
            input.readLine(); // skip the line
            readNextChar();
          } else if (atBlockCommentChar()) { // start of block comment
            readNextChar();
            while (!atBlockCommentChar() && !atEndOfFile()) // end of block comment or end of file
              readNextChar();
            if (atEndOfFile()) {
              frontToken.setType(TokenType.INVALID);
            } else readNextChar();
          } else readNextChar();
        }
        if (!atEndOfFile()) {
          frontToken.setType(TokenType.IGNORE);
        }
      } else if (atEndOfLine()) {
        frontToken.setType(TokenType.EORECORD);
        readNextChar();
        return;
      }
      if (atEndOfFile()) {
        frontToken.setType(TokenType.EOFILE);
        return;
      }
    }

    private void readRecordToken() throws Exception {
      // Clearing the shared buffer here means the previous token's text is gone once this runs.
      frontToken.setType(TokenType.RECORD);
      frontToken.getContent().setLength(0);
      while (atWhiteSpace() && !atEndOfFile()) {
        readNextChar();
      }
      readRecord();
      // A ';' ends the record and is consumed; a line end is left for readEndToken to skip.
      if (atDelimiterChar()) {
        readNextChar();
      }
    }

    /**
     * try to seperate tokens for a record in the MIF.
     * this function currently does not work when the MIF contains string that has a syntax
     * with double dash (--) or percent matched characters (%%)
     * 
     * @throws Exception
     */
    private void readRecord() throws Exception {
      // Reads up to ';', a line end or end of file, with dashes routed through tempBuf. A single
      // dash followed by other text is kept, so '-5' stays '-5'. Two dashes start a comment that
      // ends the token. A single dash right before a line end or end of file throws.
      StringBuffer tokenContent = frontToken.getContent();
      StringBuffer tempBuf = new StringBuffer();
      while (!atDelimiterChar() && !atEndOfLine() && !atEndOfFile()) {
        while (atCommentChar()) {
          tempBuf.append((char) currentChar); // first one dash
          readNextChar();
          if (tempBuf.length() > 1) break; // second to be a dash
          if (atEndOfLine() || atEndOfFile()) {
            throw new IllegalStateException("Invalid MIF file format"); // unclear EOF or EOL reached
          }
        }
        if (tempBuf.length() == 0) { // handle normal string
          tokenContent.append((char) currentChar);
        } else {
          if (tempBuf.length() <= 1) { // a single dash is kept as a sign
            tokenContent.append(tempBuf);
            tempBuf.setLength(0);
            // Continues without reading, so the character after the dash is examined on the next
            // pass.
            continue;
          }
          if (!atEndOfFile() && !atEndOfLine()) { // this is a comment
            input.readLine(); // skip rest of this comment line
            readNextChar();
            return;
          }
        }
        readNextChar();
      }
    }

    /**
     * Serves a character already peeked by atEndOfLine before reading from the reader again.
     */
    private void readNextChar() throws IOException {
      if (useNextChar) {
        useNextChar = false;
        currentChar = nextChar;
      } else
        currentChar = input.read();
    }

    private boolean atEndOfLine() throws IOException {
      // Folds '\r\n' into one '\n' by consuming the peeked character. A lone '\r' stays current,
      // and the peeked character is kept for the next readNextChar. A repeat call on the same
      // character reads nothing new.
      if (currentChar == '\r') {
        if (!useNextChar) {
          nextChar = input.read();
        }
        useNextChar = (nextChar != '\n');
        if (!useNextChar)
          currentChar = nextChar;
      }
      return ((currentChar == '\n') || (currentChar == '\r'));
    }

    private boolean atEndOfFile() {
      return (currentChar == -1);
    }

    private boolean atWhiteSpace() {
      return Character.isWhitespace((char) currentChar);
    }

    private boolean atCommentChar() {
      return (currentChar == '-');
    }

    private boolean atBlockCommentChar() {
      return (currentChar == '%');
    }

    private boolean atDelimiterChar() {
      return (currentChar == ';');
    }

  }

  /**
   * Inner, non-static class, so each instance belongs to a MIFParser. content maps integer address
   * to the data word exactly as written, not converted by the data radix.
   */
  public class MIFContent {
    private int depth;
    private int width;
    private Radix addrRadix;
    private Radix dataRadix;
    Map<Integer, String> content;

    public MIFContent() {
      content = new HashMap<Integer, String>();
    }

    public int getDepth() {
      return depth;
    }

    public void setDepth(int depth) {
      this.depth = depth;
    }

    public int getWidth() {
      return width;
    }

    public void setWidth(int width) {
      this.width = width;
    }

    public Radix getAddrRadix() {
      return addrRadix;
    }

    public void setAddrRadix(Radix addrRadix) {
      this.addrRadix = addrRadix;
    }

    public Radix getDataRadix() {
      return dataRadix;
    }

    public void setDataRadix(Radix dataRadix) {
      this.dataRadix = dataRadix;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<Integer, String> getContent() {
      return content;
    }

    public void setContent(Integer addr, String data) {
      content.put(addr, data);
    }
  }

  /**
   * Number Conversion Rule
   */
  public enum Radix {
    /**
     * Requires exactly width digits. The digit list is walked from its end, so the last digit is
     * bit 0; for example, digits [1,0,1,1] with width 4 set bits 0, 1 and 3. A digit other than 0
     * or 1 makes parseInt throw.
     */
    BIN {
      @Override
      public BitSet toBitSet(String str, int width) {
        BitSet bits = new BitSet(width);
        List<String> digits = BitUtilities.splitStringToDigits(str);
        int num;
        int bitCnt = 0;
        if (digits.size() != width)
          throw new IllegalStateException("Number '" + str + "' does not match bitset width '" + width + "'");
        for (int i = digits.size() - 1; i >= 0; i--) {
          if (bitCnt >= width)
            throw new IllegalStateException("Number '" + str + "' exceeds bitset width '" + width + "'");
          num = Integer.parseInt(digits.get(i), 2);
          if (num == 1)
            bits.set(bitCnt);
          bitCnt++;
        }
        return bits;
      }

      @Override
      public int toInteger(String str) {
        return Integer.parseInt(str, 2);
      }
    },
    /**
     * Each digit, starting from the last, contributes four bits, low bit first. Only a set bit at
     * or past width throws, so leading zero digits are allowed: digits [0,F] fit width 4, but
     * [1,F] do not.
     */
    HEX {
      @Override
      public BitSet toBitSet(String str, int width) throws IllegalStateException {
        BitSet bits = new BitSet(width);

        List<String> digits = BitUtilities.splitStringToDigits(str);
        int num, idx;
        int bitCnt = 0;
        for (int i = digits.size() - 1; i >= 0; i--) {
          num = Integer.parseInt(digits.get(i), 16);
          for (idx = 0; idx < 4; idx++) {
            if ((num & 1) == 1) {
              if (bitCnt >= width)
                throw new IllegalStateException("Number '" + str + "' exceeds bitset width '" + width + "'");
              bits.set(bitCnt);
            }
            num >>= 1;
            bitCnt++;
          }
        }
        return bits;
      }

      @Override
      public int toInteger(String str) {
        return Integer.parseInt(str, 16);
      }
    },
    /**
     * Same scheme as HEX with three bits per digit; for example, digits [7] with width 2 throw
     * when bit 2 is reached.
     */
    OCTAL {
      @Override
      public BitSet toBitSet(String str, int width) throws IllegalStateException {
        BitSet bits = new BitSet(width);

        List<String> digits = BitUtilities.splitStringToDigits(str);
        int num, idx;
        int bitCnt = 0;
        for (int i = digits.size() - 1; i >= 0; i--) {
          num = Integer.parseInt(digits.get(i), 8);
          for (idx = 0; idx < 3; idx++) {
            if ((num & 1) == 1) {
              if (bitCnt >= width)
                throw new IllegalStateException("Number '" + str + "' exceeds bitset width '" + width + "'");
              bits.set(bitCnt);
            }
            num >>= 1;
            bitCnt++;
          }
        }
        return bits;
      }

      @Override
      public int toInteger(String str) {
        return Integer.parseInt(str, 8);
      }
    },
    /**
     * Parses base 10 and rejects values above 2^width - 1, computed as a long; width 8, for
     * example, allows up to 255. A negative value passes the check and yields its two's-complement
     * low bits, so '-1' with width 4 sets bits 0 through 3.
     */
    UNS {
      @Override
      public BitSet toBitSet(String str, int width) throws IllegalStateException {
        BitSet bits = new BitSet(width);
        int num = Integer.parseInt(str, 10);
        long maxNum = (1L << width) - 1;
        if (num > maxNum)
          throw new IllegalStateException("Number '" + str + "' exceeds bitset width '" + width + "'");
        for (int idx = 0; idx < width; idx++) {
          if ((num & 1) == 1) {
            bits.set(idx);
          }
          num >>= 1;
        }
        return bits;
      }

      @Override
      public int toInteger(String str) {
        return Integer.parseInt(str, 10);
      }
    },
    /**
     * Same conversion and range check as UNS.
     */
    DEC {
      @Override
      public BitSet toBitSet(String str, int width) throws IllegalStateException {
        BitSet bits = new BitSet(width);
        int num = Integer.parseInt(str, 10);
        long maxNum = (1L << width) - 1;
        if (num > maxNum)
          throw new IllegalStateException("Number '" + str + "' exceeds bitset width '" + width + "'");
        for (int idx = 0; idx < width; idx++) {
          if ((num & 1) == 1)
            bits.set(idx);
          num >>= 1;
        }
        return bits;
      }

      @Override
      public int toInteger(String str) {
        return Integer.parseInt(str, 10);
      }
    };

    /**
     * Matches the constant name case-insensitively; null input or an unknown name yields null.
     */
    public static Radix toRadix(String str) {
      for (Radix r : Radix.values()) {
        if (r.toString().equalsIgnoreCase(str))
          return r;
      }
      return null;
    }

    public abstract int toInteger(String str);

    public abstract BitSet toBitSet(String str, int width) throws Exception;
  }
}
