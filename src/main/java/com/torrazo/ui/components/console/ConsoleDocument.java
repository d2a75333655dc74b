package com.torrazo.ui.components.console;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyledDocument;
import javax.swing.undo.UndoableEdit;

/**
 * The document and view to render the console display and input.
 * 
 * */
@SuppressWarnings("serial")
public class ConsoleDocument extends PlainDocument
    implements StyledDocument
{
	/**
	 * The style (in the context of <code>RegExpContext</code>) used for
	 * styling user input
	 */
    public static String STDIN_STYLE = "stdin";
    /**
	 * The style (in the context of <code>RegExpContext</code>) used for
	 * styling the output of the application
	 */
    public static String STDOUT_STYLE = "stdout";
    /**
	 * The style (in the context of <code>RegExpContext</code>) used for
	 * styling the error messages
	 */
    public static String STDERR_STYLE = "stderr";
    /**
	 * The style (in the context of <code>RegExpContext</code>) used for
	 * styling the tab complete candidates listing
	 */
    public static String COMPLETION_STYLE = "completion";
    /**
	 * Key used to store the OutputStream in the Style
	 */
    public static String OUTPUT_STREAM_KEY = "OutputStream";
    
    /**
     * Zero or negative means no limit. Output writes trim only when this is positive.
     */
    protected int consoleMaxBufferSize = -1;
    
    /**
	 * Sets the size of the buffer that can be rendered on the screen
	 * 
	 * @param buffer
	 *            Size of the buffer in characters
	 */
    public void setConsoleMaxBuffer(int buffer){
    	// This takes effect on the next output write. Existing text is not trimmed here.
    	consoleMaxBufferSize = buffer;
    }
    
    /**
     * Constructor.
     *
     * @param context the context for this document.
     */
    public ConsoleDocument(RegexpContext context) {
        this.context = context;

        // This must be set before initializeEmptyDocument, which inserts the first prompt with
        // this style.
        inputAttributes = context.getStyle(STDIN_STYLE);

        initializeEmptyDocument();
    }

    /**
     * Initialize empty document. 
     */
    void initializeEmptyDocument() {
        writeLock();
        try {
            super.insertString(0, "\n" + prompt, inputAttributes);
            // This is set after the insert because inserting at 0 runs insertUpdate, which moves
            // outputCaret forward by the inserted length.
            outputCaret = 0;
            // Entries hold positions into the old text, so clear needs a new history.
            history = new ConsoleHistory();
            historyIndex = 0;
        }
        catch(BadLocationException e) {
        }
        finally {
            writeUnlock();
        }
    }

    /**
     * Clear the document and initialize it with an empty history.
     */
    public void clear() {
        writeLock();
        try {
            int len = getLength();
            // This is unguarded because checkOffset would reject removing the output and the
            // prompt.
            unguardedRemove(0,len);
            initializeEmptyDocument();
        }
        catch(BadLocationException e) {
        }
        finally {
            writeUnlock();
        }
    }

    // =========================================================================
    // View methods
    // =========================================================================
    
    /**
     * @return the column count.
     */
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Sets the column count.
     *
     * @param ncols column count.
     */
    public void setColumnCount(int ncols) {
        columnCount = ncols;
    }

    /**
     * @return the column width based on font metrics and size of 'm' charecter.
     * N.B. is it ok to always match the default style?
     */
    public float getColumnWidth() {
        // A negative width means it has not been measured yet, so setColumnWidth(-1) forces a
        // remeasure.
        if(columnWidth < 0) {
            RegexpContext regexContext = getStyleSettings();
            Font f = regexContext.getFont(regexContext.getDefaultStyle());
            FontMetrics fm = regexContext.getFontMetrics(f);
            // This uses the default style's font, whatever style a line has.
            columnWidth = fm.charWidth('m');
        }
        return columnWidth;
    }

    /**
     * Sets the column width.
     *
     * @param width column width.
     */
    public void setColumnWidth(float width) {
        columnWidth = width;
    }

    /**
     * -1 means not yet measured.
     */
    private float columnWidth = -1;
    private int columnCount = 80;


    // =========================================================================
    // StyledDocument implementation
    // =========================================================================

    /**
     * Add a style.
     *
     * @param nm the style name.
     * @param parent the parent style or null if there is none.
     * @return the new style.
     */
    public Style addStyle(String nm, Style parent) {
        return getStyleSettings().addStyle(nm, parent);
    }

    /**
     * Get background colour attribute.
     *
     * @param attr attribute set to inspect.
     *
     * @return background colour.
     */
    public Color getBackground(AttributeSet attr) {
        return getStyleSettings().getBackground(attr);
    }

    /**
     * Not implemented.
     * No support for sub-elements within a paragraph.
     */
    public Element getCharacterElement(int pos) {
        return null;
    }

    /**
     * Get default font based on attributes.
     *
     * @param attr the attribute set.
     *
     * @return the font.
     */
    public Font getFont(AttributeSet attr) {
        return getStyleSettings().getFont(attr);
    }

    /**
     * Get foreground colour attribute.
     *
     * @param attr attribute set to inspect.
     *
     * @return foreground colour.
     */
    public Color getForeground(AttributeSet attr) {
        return getStyleSettings().getForeground(attr);
    }

    /**
     * Not implemented.
     */
    public Style getLogicalStyle(int p) {
        return null;
    }

    /**
     * Get a style by name.
     *
     * @param nm the style name to find.
     *
     * @return the style, or null if not found.
     */
    public Style getStyle(String nm) {
        return getStyleSettings().getStyle(nm);
    }

    /**
     * Remove a style by name.
     *
     * @param nm the style name to remove.
     */
    public void removeStyle(String nm) {
        getStyleSettings().removeStyle(nm);
    }
    
    /**
     * Not Supported in this application.
     */
    public void setCharacterAttributes(int offset, int length,
				       AttributeSet s, boolean replace)
    {
        throw new
            IllegalArgumentException("Operation not supported, use regular expressions");
    }

    /**
     * Not supported.
     */
    public void setLogicalStyle(int pos, Style s) {

    }

    /**
     * Not yet implemented.
     */
    public void setParagraphAttributes(int offset, int length,
				       AttributeSet s, boolean replace) {
    }

    // =========================================================================
    // Member methods
    // =========================================================================

    public RegexpContext getStyleSettings() {
        return context;
    }

    /**
     * Set the command handler
     *
     * @param cmdHandler command handler to be registered.
     */
    public void setCommandHandler(IConsoleCommandHandler cmdHandler) {
        this.cmdHandler = cmdHandler;
    }

    /**
     * Get the command handler.
     *
     * @return the command handler.
     */
    public IConsoleCommandHandler getCommandHandler() {
        return cmdHandler;
    }

    /**
     * Get the start of the input area
     *
     * @return Start of the input area.
     */
    public int getStartOfInput() {
        // The layout is output [0, outputCaret), a newline at outputCaret, then the prompt, then
        // the input up to the end of the document. For example, with "\n> ls" and prompt "> ",
        // input starts at 0 + 1 + 2 = 3.
        return outputCaret + 1 + prompt.length();
    }
    
    /**
     * Get the current text within the input area of the console.
     *
     * @return Input text area text.
     *
     * @exception
     *   BadLocationException	No text found in input area.
     */
    public String getInputText() throws BadLocationException {
        int offs = getStartOfInput();
        return getText(offs, getLength() - offs);
    }

    /**
     * Set the content of the input area to a new value. Can be used
     * by the UI's implementation of tab completion to directly
     * update the content of the input area.
     *
     * @param s The string indicating the new content of the input element.
     *
     * @exception BadLocationException Unable to set the input text.
     */
    public void setInputText(String s) throws BadLocationException {
        int offs = getStartOfInput();
        // The edit is unguarded and bypasses checkToPublish, so a newline in s is not published.
        unguardedRemove(offs, getLength() - offs);
        unguardedInsert(offs, s, inputAttributes);
    }

    /**
     * Add the command line text to the history, start a new prompt
     * and pass the text to the command handler.
     *
     * @return The string that was added.
     */
    public String publishInput()
        throws BadLocationException
    {
        String s = null;
        writeLock();
        try {
            int offs = getStartOfInput();
            int end  = getLength();
            // The insert is past outputCaret, so insertUpdate leaves the caret alone and it is set
            // explicitly below.
            unguardedInsert(end, "\n" + prompt, inputAttributes);
            // The caret now sits on the newline in front of the new prompt, so the submitted line
            // becomes part of the output region.
            outputCaret = end;
            // end - 1 drops the newline that triggered publishing. For example, "\n> ls\n" gives
            // offs 3 and end 6, so the entry covers "ls".
            HistoryElement h = new HistoryElement(offs, end - 1);
            history.add(h);
            s = h.toString();
            // Points past the newest entry, which is the fresh-input position.
            historyIndex = history.getElementCount();
        }
        finally {
            writeUnlock();
        }
        // The command is evaluated after the write lock is released, with the new prompt already
        // in place.
        if((s != null) && (cmdHandler != null)) {
            cmdHandler.evaluateCommand(s);
        }
        return s;
    }

    /**
     * Change the prompt.
     */
    public void setPrompt(String prompt) {
        writeLock();
        // The old prompt is kept because its length is what must be removed. The field is updated
        // first so getStartOfInput already reflects the new prompt during the edit events.
        String oldPrompt = this.prompt;
        this.prompt = prompt;
        try {
            // The prompt starts right after the newline at outputCaret.
            int promptOffs = outputCaret + 1;
            unguardedRemove(promptOffs, oldPrompt.length());
            unguardedInsert(promptOffs, this.prompt, inputAttributes);
        }
        catch(BadLocationException ble) {
            throw new IllegalStateException(ble.getMessage());
        }
        finally {
            writeUnlock();
        }
    }

    /**
     * Get the prompt.
     */
    public String getPrompt() {
        return prompt;
    }

    /**
     * Get history element.
     */
    public Element getHistory() {
        return history;
    }
    
    /**
     * Check the offset for the current input text.
     */
    protected void checkOffset(int offs) throws 
	BadLocationException {
        // Output, the separating newline and the prompt all lie before this offset and are
        // read-only to normal edits.
        int minOffset = getStartOfInput();
        if(offs < minOffset) {
            throw new
		BadLocationException("Attempt to mutate guarded region", offs);
        }
    }

    /**
     * Check to see if the input indicates that the command
     * is ready to be evaluated.
     *
     * @param str The string indicating the current input buffer.
     *            This would be the content of the input buffer when
     *            the user presses the ENTER key.
     *
     * @exception BadLocationException Unable to check whether the
     *            given input is ready to be evaluated.
     */
    protected void checkToPublish(String str)
        throws BadLocationException
    {
        // This applies to any inserted text ending in a newline, including pasted text. With no
        // command handler the input is always published.
        if(str.endsWith("\n")) {
            boolean publish = true;
            if(cmdHandler != null) {
                publish = cmdHandler.isCommandComplete(getInputText());
            }
            if(publish) {
                publishInput();
            }
        }
    }
    
    /**
     * Overrides <code>PlainDocument.insertString()</code> to only allow
     * input after the offset at which user input is allowed.
     *
     * @param offs The position within the document where the input is expected.
     * @param str The string to be added at the specified position.
     * @param a The styling of the text.
     *
     * @exception BadLocationException Unable to insert the specified
     *   string at the specified position when the document allows
     *   a string to be inserted at that location.
     */
    public void insertString(int offs, String str, AttributeSet a) 
	throws BadLocationException {
        checkOffset(offs);
        // A newline typed inside a complete command goes to the end
        // of the input, so the whole line is kept intact.
        if(offs < getLength()) {
            // Only a single typed newline is moved. Without a command handler it stays where it
            // was typed, although checkToPublish still publishes the input.
            if(str.equals("\n")) {
                boolean publish = false;
                if(cmdHandler != null) {
                    publish = cmdHandler.isCommandComplete(getInputText());
                }
                if(publish) {
                    offs = getLength();
                }
            }
        }
        // The caller's attributes are ignored, and user text always gets the input style.
        super.insertString(offs, str, inputAttributes);
        checkToPublish(str);
    }

    /**
     * Overrides <code>PlainDocument.remove()</code> to only allow
     * deletion of characters after the offset at which user input is allowed.
     *
     * @param offs The position within the document where deletion is expected.
     * @param len The number of character to be deleted.
     *
     * @exception BadLocationException Unable to remove the specified characters
     *                                 at the specified position.
     */
    public void remove(int offs, int len)
	throws BadLocationException {
        checkOffset(offs);
        super.remove(offs, len);
    }
  
    /**
     * Overrides <code>PlainDocument.replace()</code> to only allow
     * replacement of characters after the offset at which user input is allowed.
     *
     * @param offset The position within the document where replacement is expected.
     * @param length The number of character to be replaced.
     * @param text The string to be added at the specified position.
     * @param attrs Ignored; the input style is used.
     */
    public void replace(int offset, int length, String text, AttributeSet attrs)
        throws BadLocationException {
        checkOffset(offset);
        // AbstractDocument.replace goes through this class's remove and insertString, so the
        // newline handling and publishing there also apply.
        super.replace(offset, length, text, inputAttributes);
    }

    /**
     * Insert string unguardedly.
     */
    void unguardedInsert(int offs, String str, Style s) throws BadLocationException {
        writeLock();
        try {
            // The content changes first, because insertUpdate builds line elements from the new
            // text.
            UndoableEdit u = getContent().insertString(offs, str);
            DefaultDocumentEvent e =
                new DefaultDocumentEvent(offs, str.length(),
                                         DocumentEvent.EventType.INSERT);
            if(u != null) {
                e.addEdit(u);
            }
            // This class's insertUpdate applies style s to the new lines and moves outputCaret.
            insertUpdate(e, s);
            // The event is ended before it is fired so listeners see a completed edit.
            e.end();		
            // Inform the document listeners.
            fireInsertUpdate(e);
            // Inform the undo listeners if relevant.
            if(u != null) {
                fireUndoableEditUpdate(new UndoableEditEvent(this, e));
            }
        }
        finally {
            writeUnlock();
        }
    }

    /**
     * Insert event update.
     */
    protected void insertUpdate(DefaultDocumentEvent chng,
				AttributeSet attr) {
        super.insertUpdate(chng, attr);
        int offs = chng.getOffset();
        DocumentEvent.ElementChange ec =
            chng.getChange(getDefaultRootElement());
        if(ec != null) {
            Element[] added = ec.getChildrenAdded();

            // attr must be null or a Style. Every insert in this class passes a Style.
            Style insertStyle = (Style) attr;
            for(Element e : added) {
                // PlainDocument rebuilds from one character before the insertion point, so a line
                // that ends at or before the offset holds none of the new text. It keeps the style
                // of the removed line that started at the same offset instead of taking the
                // inserted style.
                if((e.getStartOffset() < offs) &&
                   (e.getEndOffset() <= offs)) {
                    // previous line still stays old style
                    Style s = null;
                    for(Element removal : ec.getChildrenRemoved()) {
                        if(removal.getStartOffset() == e.getStartOffset()) {
                            AttributeSet a = removal.getAttributes();
                            if(a instanceof Style) {
                                s = (Style) a;
                            }
                            // The search stops at the first removed line with the same start, even
                            // when its attributes are not a Style.
                            break;
                        }
                    }
                    if(s != null) {
                        ((ConsoleLine)e).setStyle(s);
                    }
                }
                else if(insertStyle != null) {
                    ((ConsoleLine)e).setStyle(insertStyle);
                }
            }
        }
        // Inserts at or before the output caret move it forward by the inserted length, so output
        // written at the caret stays in front of it. For example, with the caret at 10, inserting
        // "ok\n" at 10 leaves it at 13. Removals never move it, so callers that remove text before
        // the caret must reset it themselves.
        if(offs <= outputCaret) {
            outputCaret += chng.getLength();
        }
    }

    /**
     * Remove string unguardedly.
     */
    protected void unguardedRemove(int offs, int len)
	throws BadLocationException {
        // An empty removal fires no event.
        if(len == 0) {
            return;
        }
        writeLock();
        try {
            DefaultDocumentEvent chng =
                new DefaultDocumentEvent(offs, len, DocumentEvent.EventType.REMOVE);
            // removeUpdate must see the text before it is removed, and postRemoveUpdate runs
            // after.
            removeUpdate(chng);
            UndoableEdit u = getContent().remove(offs, len);
            if(u != null) {
                chng.addEdit(u);
            }
            postRemoveUpdate(chng);
            // Inform the document listeners.
            chng.end();
            fireRemoveUpdate(chng);
            // Inform the undo listeners if relevant.
            if(u != null) {
                fireUndoableEditUpdate(new UndoableEditEvent(this, chng));
            }
        }
        finally {
            writeUnlock();
        }
    }

    /**
     * Receive previous command history.
     */
    public void previousHistory() {
        if(historyIndex == 0) {
            return;
        }
        try {
            // The post-decrement compares the old index, so the current input is saved only when
            // leaving the fresh-input position.
            if(historyIndex-- == history.getElementCount()) {
                savedInput = getInputText();
            }
            Element h = history.getElement(historyIndex);
            setInputText(h.toString());
        }
        catch(BadLocationException e) {
        }
    }

    /**
     * Receive next command history.
     */
    public void nextHistory() {
        if(historyIndex == history.getElementCount()) {
            return;
        }
        try {
            // Stepping back past the newest entry restores the input saved by previousHistory.
            if(++historyIndex == history.getElementCount()) {
            setInputText(savedInput);
            }
            else {
                Element h = history.getElement(historyIndex);
                setInputText(h.toString());
            }
        }
        catch(BadLocationException e) {
        }
    }

    /**
     * The current prompt to use.
     */
    private String prompt = "";
    /**
     * Command history.
     */
    private ConsoleHistory history;
    /**
     * Ranges 0..history size. The size itself means the user is editing fresh input rather than a
     * history entry.
     */
    private int historyIndex;
    /**
     * Holds the unsent input while the user browses history.
     */
    private String savedInput;
    /**
     * Command handler.
     */
    private IConsoleCommandHandler cmdHandler;
    /**
     * Regular expression context.
     */
    private final RegexpContext context;
    /**
     * Output caret.
     */
    private int outputCaret;
    /**
     * Style of the user input.
     */
    private Style inputAttributes;
    
    // =========================================================================
    // Output stream
    // =========================================================================
    
    /**
     * Create an output stream writing to the console with the named style.
     */
    public OutputStream createOutputStream(String name) {
        Style s = context.getStyle(name);
        // An unknown style name is rejected.
        if(s == null){
            throw new IllegalArgumentException("Style doesn't exist: " + name);
        }
        return new ConsoleOutputStream(s);
    }

    /**
     * Create print writer from the output stream.
     *
     * @param name Name of the console output style
     *
     * @return Console output stream.
     */
    public PrintWriter createPrintWriter(String name) {
        // PrintWriter created this way does not autoflush, so text reaches the document only on
        // flush.
        return new PrintWriter(createOutputStream(name));
    }

    /**
     * Output stream to a console.
     */
    public class ConsoleOutputStream extends OutputStream {

        protected ConsoleOutputStream(Style s) {
            this.style = s;
            // Stores this stream in the style under OUTPUT_STREAM_KEY so it can be found from the
            // style.
            s.addAttribute(OUTPUT_STREAM_KEY, this);
        }

        @Override
		public void write(byte[] bytes, int offset, int length)
            throws IOException
        {
            // The bytes are decoded with the platform default charset.
            writeString(new String(bytes, offset, length));
        }

        @Override
		public void write(byte[] bytes)
            throws IOException
        {
            writeString(new String(bytes));
        }

        @Override
		public void flush()
            throws IOException
        {
            // null tells writeString to write out any partial line.
            writeString(null);
        }

        @Override
		public void write(int b)
            throws IOException
        {
            // Each byte value maps straight to a char, with no charset decoding.
            writeString(Character.toString((char)b));
        }

        protected void writeString(String s)
            throws IOException
        {
            // The document lock also serializes access to buff, so lines from concurrent writers
            // are not interleaved mid-line.
            writeLock();
            try {
                if(s != null) {
                    buff.append(s);
                    // Only whole lines are inserted. For example, "ab\ncd" gives index 2, which
                    // becomes count 3, so "ab\n" is written and "cd" waits.
                    int lastLine = buff.lastIndexOf("\n");
                    if(lastLine++ != -1) {
                        unguardedInsert(outputCaret,
					buff.substring(0, lastLine), style);
                        // Removes from the start of the document so the length drops back to the
                        // limit. For example, a length of 1200 with a limit of 1000 removes the
                        // first 200 characters.
                        if ( getLength() > consoleMaxBufferSize && consoleMaxBufferSize > 0){
                        	outputCaret -= getLength()-consoleMaxBufferSize;
                        	unguardedRemove(0, getLength()-consoleMaxBufferSize);
                        }
                        // The unterminated tail stays buffered for a later newline or flush.
                        buff.delete(0, lastLine);
                    }
                }
                else if(buff.length() > 0) {
                    // flush writes a pending line even without its newline.
                    unguardedInsert(outputCaret, buff.toString(), style);
                    if ( getLength() > consoleMaxBufferSize && consoleMaxBufferSize > 0 ) {
                        outputCaret -= getLength()-consoleMaxBufferSize;
                        unguardedRemove(0, getLength()-consoleMaxBufferSize);
                    }
                    buff.delete(0, buff.length());
                }
            }
            catch(BadLocationException ble) {
                throw new IOException("Unable to write to document");
            }
            finally {
                writeUnlock();
            }
        }

        @Override
		public String toString() {
            return "OutputStream(" + style.getName() + ")";
        }

        private Style style;
        private StringBuffer buff = new StringBuffer();

    }

    class HistoryElement implements Element {
        HistoryElement(int start, int end) throws BadLocationException {
            // The Position moves with later edits before it, such as output inserted above, while
            // the length stays fixed.
            offs = createPosition(start);
            length = end - start;
        }

        public AttributeSet getAttributes() {
            return inputAttributes;
        }

        public Document getDocument() {
            return ConsoleDocument.this;
        }

        public Element getElement(int index) {
            return null;
        }

        public int getElementCount() {
            return 0;
        }

        public int getElementIndex(int offset) {
            return -1;
        }

        public int getEndOffset() {
            return offs.getOffset() + length;
        }

        public String getName() {
            return null;
        }

        public Element getParentElement() {
            return history;
        }

        public int getStartOffset() {
            return offs.getOffset();
        }

        public boolean isLeaf() {
            return true;
        }

        public String toString() {
            int offset = getStartOffset();
            int len = getEndOffset() - offset;
            try {
                return getText(offset, len);
            }
            catch(BadLocationException ble) {
                // An entry whose range is no longer valid reads as empty.
                return "";
            }
        }

        private Position offs;
        private int length;
    }

    class ConsoleHistory implements Element {

        public AttributeSet getAttributes() {
            return null;
        }

        public Document getDocument() {
            return ConsoleDocument.this;
        }

        public Element getElement(int index) {
            // index must be in 0..size-1.
            return items.get(index);
        }

        public int getElementCount() {
            return items.size();
        }

        public int getElementIndex(int offset) {
            return 0;
        }

        public int getEndOffset() {
            return ConsoleDocument.this.getLength();
        }

        public String getName() {
            return "history";
        }

        public Element getParentElement() {
            return null;
        }

        public int getStartOffset() {
            return 0;
        }

        public boolean isLeaf() {
            return false;
        }

        public void add(HistoryElement h) {
            items.add(h);
        }

        private List<HistoryElement> items = new ArrayList<HistoryElement>();
    }

    /**
     * Create leaf element.
     */
    protected Element createLeafElement(Element parent, AttributeSet a,
					int startOffset, int endOffset) {
        // Lines must be ConsoleLine, because insertUpdate casts to it to set per-line styles.
        return new ConsoleLine(parent, a, startOffset, endOffset);
    }

    class ConsoleLine extends LeafElement {
        public ConsoleLine(Element parent, AttributeSet a, int offs0,
			   int offs1) {
            super(parent, a, offs0, offs1);
        }

        public void setStyle(Style s) {
            this.s = s;
        }

        public AttributeSet getAttributes() {
            // Without an assigned style, the attributes given at creation apply.
            return s != null ? s : super.getAttributes();
        }

        private Style s;
    }
}
