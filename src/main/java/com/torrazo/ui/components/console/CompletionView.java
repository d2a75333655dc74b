package com.torrazo.ui.components.console;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.GlyphView;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Shows completion candidates in a drop down list window.
 *
 * Completion candidates are determined by the Document's command handler.
 */

public class CompletionView extends DecoratorView
{
    /**
     * Constructor.
     * @param v The real view.
     */

    public CompletionView(View v)
    {
        super(v);
    }

    /**
     * Gets the minimum span of the view.
     * The minimum width of a console view is the column width times the column count.
     */

    public float getMinimumSpan(int axis)
    {
        if( axis==X_AXIS )
        {
            ConsoleDocument doc=(ConsoleDocument)getDocument();
            // For example, a column width of 8 and 80 columns give a minimum width of 640.
            return doc.getColumnWidth()*doc.getColumnCount();
        }
        else
            return super.getMinimumSpan(axis);
    }

    // Override inherited method
    public void insertUpdate(DocumentEvent e, Shape a, ViewFactory f)
    {
        super.insertUpdate(e, a, f);
        updateCompletions();
    }

    // Override inherited method
    public void removeUpdate(DocumentEvent e, Shape a, ViewFactory f)
    {
        super.removeUpdate(e,a,f);
        updateCompletions();
    }

    /**
     * Called to make the completion menu refresh the completion candidates.
     * If there is no command handler or it provides no completions, then
     * completions will be closed instead. This method has to be called whenever
     * the overlying views have been modified. Insert and removeUpdate do this
     * already.
     */

    protected void updateCompletions()
    {
        // Does nothing while no list is shown, so edits outside completion never open one. A
        // BadLocationException also closes the list without committing.
        if( list!=null )
        {
            ConsoleDocument doc=(ConsoleDocument)getDocument();
            // ask the command handler for the list items and common prefix
            IConsoleCommandHandler ch=doc.getCommandHandler();
            if( ch!=null )
                try
                {
                    IConsoleCommandHandler.ICompletionInfo completionInfo=ch.getCompletions(doc.getInputText());
                    if( completionInfo!=null )
                    {
                        showCompletionInfo(completionInfo);
                        return;
                    }
                }
                catch(BadLocationException e)
                { }
            closeCompletion(false);
        }
    }

    /**
     * Displays the list of completions from the given completion info and
     * selects its best choice.
     */

    protected void showCompletionInfo(IConsoleCommandHandler.ICompletionInfo completionInfo)
    {
        info=completionInfo;
        // The index starts at the handler's best choice. The list view is rebuilt from scratch on
        // every refresh.
        index=completionInfo.getBestChoiceIndex();

        // prepare the completion list
        ConsoleDocument cdoc=(ConsoleDocument)getDocument();
        Style s=cdoc.getStyleSettings().getStyle(ConsoleDocument.COMPLETION_STYLE);
        Document doc=createCompletionDocument(completionInfo);
        list=new CompletionList(doc.getDefaultRootElement(), completionInfo, s);
        list.setParent(this);
        // Adds 4 pixels to the preferred width, and the 2-pixel left inset set below uses part of
        // them.
        listAlloc.width=(int)list.getPreferredSpan(X_AXIS)+4;
        listAlloc.height=(int)list.getPreferredSpan(Y_AXIS);
        list.setInsets((short)0,(short)2,(short)0,(short)0);
        list.setSize(listAlloc.width, listAlloc.height);

        // make sure the list is redrawn
        repaint();
    }

    /**
     * Triggers a completion.
     * If the passed completion info contains only one completion, then
     * that one is used immediately. Otherwise the list of completions is
     * shown to the user so that completion can be done with
     * cursor/tab navigation.
     *
     * @param completionInfo Candidates for command completion.
     */

    public void showCompletion(IConsoleCommandHandler.ICompletionInfo completionInfo)
    {
        // A single candidate is inserted at once, without showing a list or switching input maps.
        // Any other count, including zero, shows the list.
        if( completionInfo.getPossibilities().size()==1 )
            commitCompletion(completionInfo, 0);
        else
        {
            showCompletionInfo(completionInfo);
            // make completion input map active
            JEditorPane editor=(JEditorPane)getContainer();
            ConsoleKit kit=(ConsoleKit)editor.getEditorKit();
            // Keys go to the completion input map until closeCompletion restores the default one.
            editor.setInputMap(JComponent.WHEN_FOCUSED, kit.getCompletionInputMap());
        }
    }

    /**
     * Navigates to the next possible completion.
     */

    public void completionNext()
    {
        // go to the end but do not go beyond the last element
        if( index==list.getElement().getElementCount()-2 )
            return;
        // otherwise simply move to the next possibility
        ++index;
        // Painting repositions the list so the new selection lines up with the caret.
        repaint();
    }

    /**
     * Navigates to the previous possible completion.
     */

    public void completionPrev()
    {
        // go to the beginning but do not go before the first element
        if( index==0 )
            return;
        // otherwise simply move to the previous possibility
        --index;
        repaint();
    }

    public void repaint()
    {
        getContainer().repaint();
    }

    /**
     * Renders the completion menu if available.
     *
     * @param g Graphics context.
     * @param allocation Allocated area.
     */

    public void paint(Graphics g, Shape allocation)
    {
        super.paint(g, allocation);
        if( list!=null )
        {
            // we only support completion when the caret is at the end of the document
            int pos=((JTextComponent)getContainer()).getCaretPosition();
            int len=getDocument().getLength();
            // Moving the caret away from the end closes the list and restores the default input
            // map, without committing.
            if( pos==len )
                paintCompletion(g, allocation);
            else
                closeCompletion(false);
        }
    }

    /**
     * Paints the completion.
     */

    protected void paintCompletion(Graphics g, Shape allocation)
    {
        Rectangle caretLoc0=null;
        try
        {
            // Backward bias gives the rectangle at the end of the last character of the document.
            Shape r = modelToView(getDocument().getLength(), allocation, Position.Bias.Backward );
            caretLoc0=r.getBounds();
            if( caretLoc0!=null )
            {
                // first, calculate the list y position so that the selected item
                // is displayed immediately under the caret
                listAlloc.x= caretLoc0.x;
                listAlloc.y= caretLoc0.y;

                // listAlloc.y must already hold the caret y here, because getSelectedItemLocation
                // measures the item inside listAlloc.
                Shape itemLoc=getSelectedItemLocation();
                if( itemLoc!=null )
                {
                    Rectangle caretLoc1=itemLoc.getBounds();
                    // Shifts the list up by the selected item's offset inside it, so that item
                    // sits on the caret line. A caret y of 200, index 2 and 15-pixel rows give an
                    // item y of 230 and a list y of 170.
                    listAlloc.y-=(caretLoc1.y-caretLoc0.y);

                    // then, calculate the list x position so that list data is lined up first
                    // letter with end of document. This is e.g. not the same as the caret.x
                    // position if the current line prompt spans multiple columns
                    String prefixText=info.getCommonPrefix();
                    // A 50-character document with common prefix "pri" gives position 47, where
                    // the prefix starts.
                    int prefixPosition=getDocument().getLength()-
                            (prefixText!=null ? prefixText.length() : 0);
                    r = modelToView(prefixPosition,allocation, Position.Bias.Forward);
                    listAlloc.x = r.getBounds().x;

                    // paint the completion list
                    list.paint(g, listAlloc);
                }
                else
                    closeCompletion(false);
            }
        }
        catch(BadLocationException e)
        { }
    }

    /**
     * Finishes the candidate selection process and commits.
     * This inserts the selected item in the document.
     *
     * @param completionInfo Information about candidates (from which one is selected).
     * @param infoIndex The index of the selected candidate.
     */

    protected void commitCompletion(IConsoleCommandHandler.ICompletionInfo completionInfo, int infoIndex)
    {
        final String text=completionInfo.getPossibilities().get(infoIndex);
        // A null or empty candidate inserts nothing.
        if( text!=null && text.length()>0 )
        {
            // The insert is queued on the event dispatch thread so the document is not changed
            // while this view is still handling an update or paint. The text is appended at the
            // document end as it is when the task runs.
            final Document doc=getDocument();
            int prefixLength=completionInfo.getCommonPrefix()!=null ? completionInfo.getCommonPrefix().length() : 0;
            prefixLength=Math.min(prefixLength, text.length());
            // Only the part beyond the common prefix is inserted, so prefix "pri" and candidate
            // "print" insert "nt". Clamping keeps substring in range when a candidate is shorter
            // than the prefix.
            final String extra=text.substring(prefixLength);
            // insert the remaining text later on the event dispatch thread
            SwingUtilities.invokeLater(new Runnable(){public void run()
            {
                try
                {
                    doc.insertString(doc.getLength(), extra, null);
                }
                catch(BadLocationException e)
                { }
            }});
        }
    }

    /**
     * Closes the completion.
     *
     * @param commit If true, then commitCompletion is called to finish completion and insert the selected item.
     */

    public void closeCompletion(boolean commit)
    {
        // Cleared before committing, so the insert that follows finds no list and
        // updateCompletions does not reopen one. info and index stay set for the commit.
        list=null;
        // restore default input map
        JEditorPane editor=(JEditorPane)getContainer();
        ConsoleKit kit=(ConsoleKit)editor.getEditorKit();
        editor.setInputMap(JComponent.WHEN_FOCUSED, kit.getDefaultInputMap());
        editor.repaint();
        if( commit )
            commitCompletion(info, index);
    }

    /**
     * Creates the document that holds the completion info items. One line item per
     * entry.
     * @param completionInfo Candidates for command completion.
     * @return Document Completions document.
     */

    Document createCompletionDocument(IConsoleCommandHandler.ICompletionInfo completionInfo)
    {
        PlainDocument doc=new PlainDocument();
        try
        {
            // Each candidate ends with '\n', so the document has one more line than there are
            // candidates. Three candidates give 4 elements, and completionNext stops at index 2,
            // the count minus 2.
            for(String s : completionInfo.getPossibilities() )
                doc.insertString(doc.getLength(), s+'\n', null);
        }
        catch(BadLocationException e)
        {
        }
        return doc;
    }

    /**
     * Get the selected item location.
     *
     * @return The location of the completion item the user selected.
     * @exception BadLocationException Thrown if the location is invalid.
     */

    Shape getSelectedItemLocation() throws BadLocationException
    {
        if( index>=0 && index<list.getElement().getElementCount() )
        {
            String prefix=info.getCommonPrefix();
            int offs=(prefix!=null ? prefix.length() : 0);
            Element item=list.getElement().getElement(index);
            // Points just after the common prefix inside the item, clamped to the item end for
            // candidates shorter than the prefix. Only its y is used to line up the list.
            int location=Math.min(item.getStartOffset()+offs, item.getEndOffset());
            return list.modelToView(location, listAlloc, Position.Bias.Forward);
        }
        return null;
    }

    /**
     * A View for the completion document.
     * It lists the possible completions.
     */

    class CompletionList extends BoxView implements ViewFactory
    {
        CompletionList(Element elem, IConsoleCommandHandler.ICompletionInfo info, Style s)
        {
            super(elem, Y_AXIS);
            bestChoiceIndex=info.getBestChoiceIndex();
            background=StyleConstants.getBackground(s);
        }

        // Override inherited
        public void setInsets(short top, short left, short bottom, short right)
        {
            super.setInsets(top, left, bottom, right);
        }

        // Override inherited
        public void paint(Graphics g, Shape allocation)
        {
            Rectangle r=allocation.getBounds();
            // The background is filled first so the lines are drawn over the completion style
            // colour.
            g.setColor(background);
            g.fillRect(r.x, r.y, r.width, r.height);
            super.paint(g, allocation);
        }

        // Override inherited
        public ViewFactory getViewFactory()
        {
            // The list builds its own child views, one GlyphView per line.
            return (ViewFactory)this;
        }

        // Override inherited
        public View create(Element elem)
        {
            return new GlyphView(elem)
            {
                // Override inherited
                public float getAlignment(int axis)
                {
                    // Zero X alignment keeps every line flush left.
                    if( axis==X_AXIS )
                        return 0.0f;
                    else
                        return super.getAlignment(axis);
                }
            };
        }

        int bestChoiceIndex;
        private Color background;
    }

    /**
     * The view showing the list of possible completions.
     */

    CompletionList list=null;

    /**
     * Completion info from command handler
     */

    IConsoleCommandHandler.ICompletionInfo info;

    /**
     * Index of the currently selected completion item.
     */

    int index;

    /**
     * Used to cache the list rectangle.
     * Avoids constant object creation and disposal.
     */

    Rectangle listAlloc=new Rectangle();
}
