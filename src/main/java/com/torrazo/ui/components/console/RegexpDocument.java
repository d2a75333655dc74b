/*
 * Presents one element of another Swing document as a self-contained styled document whose
 * children are runs derived from a regex. The constructor picks a default style for the element
 * and asks the RegexpContext for that style's pattern. It then cuts the element's text into
 * consecutive MatchElement children: unmatched stretches take the default style, and each match
 * takes the style the context assigns to its capturing group. The object is its own root element.
 * Text, positions, listeners and properties go straight to the wrapped element's document, while
 * style lookups go to the context.
 */
package com.torrazo.ui.components.console;

import java.awt.Color;
import java.awt.Font;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyledDocument;

public class RegexpDocument implements StyledDocument, Element
{
   /**
    * The element being wrapped; its document supplies all text, and its start offset anchors every
    * child.
    */
   private Element mapped;
   private RegexpContext context;
   private String name;
   /**
    * Children in text order, with offsets relative to the wrapped element's start; only the
    * constructor adds to this list.
    */
   private List<MatchElement> matches;

   /**
    * Text is read in wrapped-document coordinates, but offs and len are positions within the
    * element, so every child range is stored relative to it.
    */
   public RegexpDocument(Element elem, RegexpContext context) {
      this.matches = new LinkedList<MatchElement>();
      this.mapped = elem;
      Style dflt = getDefaultStyle(elem, context);
      this.name = dflt.getName();
      Pattern p = context.getPattern(dflt);
      this.context = context;

      // An optional Logger stored as an attribute of the default style turns on tracing of every
      // child created.
      Logger log = (Logger) dflt.getAttribute("Logger");
      int p0 = elem.getStartOffset();
      int p1 = elem.getEndOffset();
      int offs = 0;
      int len = p1 - p0;
      // Without a pattern the whole element becomes a single child in the default style.
      if (p == null) {
         MatchElement e = new MatchElement(dflt, offs, len);
         matches.add(e);
         if (log != null) {
            log.info("No pattern: " + e.toString());
         }
      } else {
         try {
            String text = getText(p0, len);
            Matcher m = p.matcher(text);
            if (log != null) {
               log.info("Applying pattern to: " + text);
               log.info("Pattern: " + p.pattern());
            }
            // For element text ab12cd and the pattern \d+, the one match at 2..4 yields children
            // [0,2) default and [2,4) matched, and the tail check below adds [4,6) default.
            while (m.find()) {
               // use the first capturing group that took part in the match, or the whole match
               int grp = 0;
               // Group 0 stays when the pattern has no groups or none of them took part, so a
               // pattern like (a)|(b) styles each match by the branch that hit.
               for (int i = 1; i <= m.groupCount(); i++) {
                  if (m.start(i) != -1) {
                     grp = i;
                     break;
                  }
               }
               // Only the chosen group's span is styled; any text of the whole match outside that
               // group falls into the next default gap, because offs advances only to the group's
               // end.
               int m0 = m.start(grp);
               int m1 = m.end(grp);

               // A gap is emitted only when it is non-empty, so adjacent matches produce no empty
               // default children.
               if (m0 > offs) {
                  MatchElement e = new MatchElement(dflt, offs, m0);
                  matches.add(e);
                  if (log != null) {
                     log.info(e.toString());
                  }
               }
               MatchElement e = new MatchElement(context.getStyleForCapturingGroup(p, grp), m0, m1);
               matches.add(e);
               if (log != null) {
                  log.info(e.toString());
               }
               offs = m1;
            }
            // Trailing text after the last match, or the whole text when nothing matched, gets the
            // default style.
            if (offs < len) {
               MatchElement e = new MatchElement(dflt, offs, len);
               matches.add(e);
               if (log != null) {
                  log.info(e.toString());
               }
            }
         } catch (BadLocationException e) {
         }
      }
   }

   /**
    * An element whose attributes carry no stylename but are themselves a Style is used as is;
    * otherwise the named style, or "default" when unnamed, is looked up, falling back to the
    * context's default style when the lookup returns null.
    */
   Style getDefaultStyle(Element elem, RegexpContext regexpContext) {
      AttributeSet attr = elem.getAttributes();
      String styleName = (String) attr.getAttribute("stylename");

      if (styleName == null && attr instanceof Style) {
         return (Style) attr;
      }
      styleName = (styleName != null) ? styleName : "default";
      Style dflt = regexpContext.getStyle(styleName);
      dflt = (dflt != null) ? dflt : regexpContext.getDefaultStyle();
      return dflt;
   }

   ///////////////// Element interface

   public AttributeSet getAttributes() {
      return context.getDefaultStyle();
   }

   public Document getDocument() {
      return this;
   }

   public Element getElement(int index) {
      return matches.get(index);
   }

   public int getElementCount() {
      return matches.size();
   }

   /**
    * Linear scan over the children; start is inclusive and end exclusive, so an offset at the very
    * end of the element, or one outside it, gives -1.
    */
   public int getElementIndex(int offset) {
      int index = -1;
      for (MatchElement e : matches) {
         index++;
         if (offset >= e.getStartOffset() && offset < e.getEndOffset()) {
            return index;
         }
      }
      return -1;
   }

   public int getEndOffset() {
      return mapped.getEndOffset();
   }

   public String getName() {
      return name;
   }

   public Element getParentElement() {
      return mapped;
   }

   public int getStartOffset() {
      return mapped.getStartOffset();
   }

   public boolean isLeaf() {
      return false;
   }

   ///////////////// StyledDocument interface

   public Style addStyle(String name, Style parent) {
      return context.addStyle(name, parent);
   }

   public Color getBackground(AttributeSet attr) {
      return context.getBackground(attr);
   }

   /**
    * Returns the run covering pos, or null when getElementIndex finds none.
    */
   public Element getCharacterElement(int pos) {
      int index = getElementIndex(pos);
      if (index >= 0) {
         return getElement(index);
      } else {
         return null;
      }
   }

   public Font getFont(AttributeSet attr) {
      return context.getFont(attr);
   }

   public Color getForeground(AttributeSet attr) {
      return context.getForeground(attr);
   }

   /**
    * The logical style here is the style of the run at pos, not a paragraph style.
    */
   public Style getLogicalStyle(int pos) {
      Element e = getCharacterElement(pos);
      if (e != null) {
         return ((MatchElement) e).style;
      } else {
         return null;
      }
   }

   public Element getParagraphElement(int pos) {
      return null;
   }

   public Style getStyle(String name) {
      return context.getStyle(name);
   }

   public void removeStyle(String name) {
      context.removeStyle(name);
   }

   /**
    * Styles here come only from the pattern split, so these setters refuse instead of changing
    * attributes.
    */
   public void setCharacterAttributes(int offset, int length, AttributeSet attributes, boolean replace) {
      throw new UnsupportedOperationException();
   }

   public void setLogicalStyle(int pos, Style s) {
      throw new UnsupportedOperationException();
   }

   public void setParagraphAttributes(int offset, int length, AttributeSet attributes, boolean replace) {
      throw new UnsupportedOperationException();
   }

   ///////////////// Document interface

   public void addDocumentListener(DocumentListener listener) {
      // Listeners are registered on the wrapped document, so they see edits anywhere in it, not
      // only inside this element.
      mapped.getDocument().addDocumentListener(listener);
   }

   public void addUndoableEditListener(UndoableEditListener listener) {
      mapped.getDocument().addUndoableEditListener(listener);
   }

   public Position createPosition(int offs) throws BadLocationException {
      return mapped.getDocument().createPosition(offs);
   }

   /**
    * The object is both document and root element, so getRootElements also returns just itself.
    */
   public Element getDefaultRootElement() {
      return this;
   }

   /**
    * Positions come from the wrapped document; a failure yields null instead of an exception.
    */
   public Position getEndPosition() {
      try {
         return createPosition(getEndOffset());
      } catch (BadLocationException ble) {
         return null;
      }
   }

   /**
    * Length is the span of the wrapped element only, while getText and insertString take offsets
    * in the wrapped document's coordinates.
    */
   public int getLength() {
      return mapped.getEndOffset() - mapped.getStartOffset();
   }

   public Object getProperty(Object key) {
      return mapped.getDocument().getProperty(key);
   }

   public Element[] getRootElements() {
      return new Element[] { this };
   }

   public Position getStartPosition() {
      try {
         return createPosition(getStartOffset());
      } catch (BadLocationException ble) {
         return null;
      }
   }

   public void getText(int offset, int length, Segment segment) throws BadLocationException {
      mapped.getDocument().getText(offset, length, segment);
   }

   public String getText(int offset, int length) throws BadLocationException {
      return mapped.getDocument().getText(offset, length);
   }

   public void insertString(int offset, String text, AttributeSet attr) throws BadLocationException {
      mapped.getDocument().insertString(offset, text, attr);
   }

   public void putProperty(Object key, Object value) {
      mapped.getDocument().putProperty(key, value);
   }

   public void remove(int offs, int len) throws BadLocationException {
      mapped.getDocument().remove(offs, len);
   }

   public void removeDocumentListener(DocumentListener listener) {
      mapped.getDocument().removeDocumentListener(listener);
   }

   public void removeUndoableEditListener(UndoableEditListener listener) {
      mapped.getDocument().removeUndoableEditListener(listener);
   }

   public void render(Runnable runnable) {
      mapped.getDocument().render(runnable);
   }

   /**
    * A leaf run holding a style and a range relative to the wrapping element's start.
    */
   class MatchElement implements Element
   {
      private Style style;
      private int relativeStart;
      private int relativeEnd;

      MatchElement(Style style, int start, int end) {
         this.style = style;
         this.relativeStart = start;
         this.relativeEnd = end;
      }

      public AttributeSet getAttributes() {
         return style;
      }

      public Document getDocument() {
         return RegexpDocument.this;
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
         return RegexpDocument.this.getStartOffset() + relativeEnd;
      }

      public String getName() {
         return style.getName();
      }

      public Element getParentElement() {
         return RegexpDocument.this;
      }

      /**
       * Absolute offsets are recomputed on every call from the wrapper's current start plus the
       * stored relative offset.
       */
      public int getStartOffset() {
         return RegexpDocument.this.getStartOffset() + relativeStart;
      }

      public boolean isLeaf() {
         return true;
      }

      /**
       * Formats as [name,start,end] text for the trace log; the text stays ?? if reading it
       * throws.
       */
      public String toString() {
         int p0 = getStartOffset();
         int p1 = getEndOffset();
         String text = "??";
         try {
            text = getDocument().getText(p0, p1 - p0);
         } catch (Throwable e) {
         }
         return String.format("[%s,%d,%d] %s", getName(), p0, p1, text);
      }
   }
}
