/*
 * Builds the editing behaviour of a console text pane. It creates a ConsoleDocument that shares
 * its RegexpContext and acts as its own view factory: a completion decorator over a vertical box
 * for the root, and a restyling LineView for each line. install puts a console key map in front of
 * the editor's focused map and registers the named actions; deinstall puts the saved map back. A
 * second key map for completion keys falls back to the console map. The completion actions locate
 * the CompletionView through getCompletionView and do nothing when it is absent.
 */
package com.torrazo.ui.components.console;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Editor kit of a console: a ConsoleDocument shown line by line, each line styled by the
 * RegexpContext, the whole decorated by a CompletionView. Keys: Enter ends the input, Up/Down
 * walk the history, Tab completes; while completions show, Up/Down choose, Tab/Enter take the
 * chosen one and Escape closes them.
 */
public class ConsoleKit extends DefaultEditorKit implements ViewFactory
{
    private static final long serialVersionUID = 1L;

    /**
     * Shared by every document this kit creates and by every LineView, so pattern or style changes
     * affect how each line is split the next time it is rebuilt.
     */
    private final RegexpContext context;
    private final InputMap defaultInputMap = new InputMap();
    private final InputMap completionInputMap = new InputMap();
    /**
     * The editor's own focused map, saved at install so that deinstall can restore it.
     */
    private InputMap baseInputMap;

    public ConsoleKit()
    {
        this(new RegexpContext());
    }

    public ConsoleKit(RegexpContext context)
    {
        this.context = context;
        // Console keys; this map becomes the editor's focused map at install.
        defaultInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "console-enter");
        defaultInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "console-history-previous");
        defaultInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "console-history-next");
        defaultInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "console-complete");
        // Completion keys are kept in a separate map; nothing in this class installs it on the
        // editor.
        completionInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "completion-previous");
        completionInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "completion-next");
        completionInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "completion-commit");
        completionInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "completion-commit");
        completionInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "completion-cancel");
        // When the completion map is in use, keys it leaves unbound (such as typing or arrow keys
        // other than Up/Down) fall through to the console map, and from there to the editor's
        // saved map.
        completionInputMap.setParent(defaultInputMap);
    }

    public RegexpContext getContext()
    {
        return context;
    }

    @Override
    public String getContentType()
    {
        return "text/x-console";
    }

    @Override
    public Document createDefaultDocument()
    {
        return new ConsoleDocument(context);
    }

    @Override
    public ViewFactory getViewFactory()
    {
        return this;
    }

    public View create(Element elem)
    {
        // Only the document's default root gets the completion decorator around a vertical box of
        // lines; every other element the box asks for gets a LineView.
        if (elem == elem.getDocument().getDefaultRootElement())
        {
            return new CompletionView(new BoxView(elem, View.Y_AXIS));
        }
        return new LineView(elem);
    }

    public InputMap getDefaultInputMap()
    {
        return defaultInputMap;
    }

    public InputMap getCompletionInputMap()
    {
        return completionInputMap;
    }

    @Override
    public void install(final JEditorPane editor)
    {
        super.install(editor);
        baseInputMap = editor.getInputMap(JComponent.WHEN_FOCUSED);
        // Keys the console map doesn't bind still reach the editor's normal bindings through this
        // parent link.
        defaultInputMap.setParent(baseInputMap);
        editor.setInputMap(JComponent.WHEN_FOCUSED, defaultInputMap);
        editor.getActionMap().put("console-enter", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                Document doc = editor.getDocument();
                try
                {
                    // The caret moves to the end first, so the newline lands after the whole input
                    // wherever Enter was pressed.
                    editor.setCaretPosition(doc.getLength());
                    doc.insertString(doc.getLength(), "\n", null);
                }
                catch (BadLocationException ex)
                {
                }
                // The length is read again after the insert, since it has grown by at least the
                // newline.
                editor.setCaretPosition(doc.getLength());
            }
        });
        editor.getActionMap().put("console-history-previous", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                ((ConsoleDocument) editor.getDocument()).previousHistory();
                // After the history step the caret goes to the end of the document, so the next
                // keystroke lands after the input.
                editor.setCaretPosition(editor.getDocument().getLength());
            }
        });
        editor.getActionMap().put("console-history-next", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                ((ConsoleDocument) editor.getDocument()).nextHistory();
                editor.setCaretPosition(editor.getDocument().getLength());
            }
        });
        editor.getActionMap().put("console-complete", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                ConsoleDocument doc = (ConsoleDocument) editor.getDocument();
                CompletionView view = getCompletionView(editor);
                // No completion without a command handler, or before the editor's root view holds
                // a CompletionView.
                if (doc.getCommandHandler() == null || view == null)
                {
                    return;
                }
                try
                {
                    IConsoleCommandHandler.ICompletionInfo info = doc.getCommandHandler().getCompletions(doc.getInputText());
                    // A null info means no completions; then neither the caret nor the view
                    // changes.
                    if (info != null)
                    {
                        editor.setCaretPosition(doc.getLength());
                        view.showCompletion(info);
                    }
                }
                catch (BadLocationException ex)
                {
                }
            }
        });
        editor.getActionMap().put("completion-previous", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                CompletionView view = getCompletionView(editor);
                // Up/Down act only when the view has a completion list; otherwise the key does
                // nothing, even though a history binding sits in the parent map.
                if (view != null && view.list != null)
                {
                    view.completionPrev();
                }
            }
        });
        editor.getActionMap().put("completion-next", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                CompletionView view = getCompletionView(editor);
                if (view != null && view.list != null)
                {
                    view.completionNext();
                }
            }
        });
        editor.getActionMap().put("completion-commit", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                CompletionView view = getCompletionView(editor);
                if (view != null)
                {
                    // Takes the chosen candidate only when a list exists; otherwise Tab or Enter
                    // just closes the completion.
                    view.closeCompletion(view.list != null);
                }
            }
        });
        editor.getActionMap().put("completion-cancel", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                CompletionView view = getCompletionView(editor);
                if (view != null)
                {
                    view.closeCompletion(false);
                }
            }
        });
    }

    @Override
    public void deinstall(JEditorPane editor)
    {
        // Puts back the focused map saved by install, removing the console and completion bindings
        // from the editor.
        editor.setInputMap(JComponent.WHEN_FOCUSED, baseInputMap);
        super.deinstall(editor);
    }

    /** @return the view decorating the document's root, or null before the editor has views */
    static CompletionView getCompletionView(JEditorPane editor)
    {
        // The UI's root view holds the view that create built for the document root, so its first
        // child is the CompletionView once the views exist.
        View root = editor.getUI().getRootView(editor);
        if (root.getViewCount() > 0 && root.getView(0) instanceof CompletionView)
        {
            return (CompletionView) root.getView(0);
        }
        return null;
    }

    /**
     * One line of the console: a label view per styled run of its text (see RegexpDocument),
     * rebuilt whenever the line changes.
     */
    class LineView extends BoxView
    {
        LineView(Element line)
        {
            super(line, View.X_AXIS);
        }

        @Override
        protected void loadChildren(ViewFactory f)
        {
            // Runs are worked out afresh from the line's text and the context's patterns, so no
            // styling state carries over between edits.
            RegexpDocument runs = new RegexpDocument(getElement(), context);
            View[] views = new View[runs.getElementCount()];
            for (int i = 0; i < views.length; i++)
            {
                views[i] = new LabelView(runs.getElement(i));
            }
            // All children are replaced, because after an edit the run boundaries can move
            // anywhere in the line.
            replace(0, getViewCount(), views);
        }

        private void reload(ViewFactory f)
        {
            loadChildren(f);
            // Tells the parent that both width and height may have changed, so the lines are laid
            // out again.
            preferenceChanged(null, true, true);
        }

        /**
         * Each insert, removal or attribute change rebuilds the whole line rather than adjusting
         * the affected run.
         */
        @Override
        public void insertUpdate(javax.swing.event.DocumentEvent e, java.awt.Shape a, ViewFactory f)
        {
            reload(f);
        }

        @Override
        public void removeUpdate(javax.swing.event.DocumentEvent e, java.awt.Shape a, ViewFactory f)
        {
            reload(f);
        }

        @Override
        public void changedUpdate(javax.swing.event.DocumentEvent e, java.awt.Shape a, ViewFactory f)
        {
            reload(f);
        }

        @Override
        protected int getViewIndexAtPosition(int pos)
        {
            // A linear search is used because the default lookup goes by the children of this
            // line's element, which don't match the runs built from RegexpDocument.
            for (int i = 0; i < getViewCount(); i++)
            {
                View v = getView(i);
                if (pos >= v.getStartOffset() && pos < v.getEndOffset())
                {
                    return i;
                }
            }
            // A position past every run maps to the last run; with runs [0,5) and [5,9), position
            // 9 gives index 1. With no runs the result is -1.
            return getViewCount() - 1;
        }

        @Override
        public float getAlignment(int axis)
        {
            // Lines align to the left edge horizontally; vertical alignment is left to BoxView.
            return axis == View.X_AXIS ? 0.0f : super.getAlignment(axis);
        }
    }
}
