package com.torrazo.ui.components.console;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A console: output above a prompt line where commands are typed, with history and completion
 * (see ConsoleKit). Commands go to the command handler; what is written to the output and error
 * streams appears above the prompt, in the "stdout" and "stderr" styles.
 */
public class JConsole extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final ConsoleKit kit = new ConsoleKit();
    private final JEditorPane editor = new JEditorPane();
    private final OutputStream outputStream;
    private final PrintStream errorStream;
    private ExecutorService commandExecutor;

    public JConsole()
    {
        super(new BorderLayout());
        editor.setEditorKit(kit);
        editor.setName("console_editor");
        editor.setCaretPosition(editor.getDocument().getLength());
        editor.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyTyped(KeyEvent e)
            {
                // typing always goes to the input line
                if (editor.getCaretPosition() < getDocument().getStartOfInput())
                {
                    editor.setCaretPosition(getDocument().getLength());
                }
            }
        });
        add(new JScrollPane(editor), BorderLayout.CENTER);
        outputStream = new EventQueueOutputStream(getDocument().createOutputStream(ConsoleDocument.STDOUT_STYLE));
        errorStream = new PrintStream(new EventQueueOutputStream(getDocument().createOutputStream(ConsoleDocument.STDERR_STYLE)), true);
    }

    public ConsoleDocument getDocument()
    {
        return (ConsoleDocument) editor.getDocument();
    }

    public JEditorPane getEditor()
    {
        return editor;
    }

    public RegexpContext getStyleSettings()
    {
        return kit.getContext();
    }

    /** @return the stream whose text appears in the "stdout" style */
    public OutputStream getOutputStream()
    {
        return outputStream;
    }

    /** @return the stream whose text appears in the "stderr" style */
    public PrintStream getErrorStream()
    {
        return errorStream;
    }

    /** Commands run on the event dispatch thread, as they are entered. */
    public void setCommandHandler(IConsoleCommandHandler handler)
    {
        getDocument().setCommandHandler(handler);
    }

    /** Commands run one after another on a thread of the console, so the window stays live. */
    public void setAsnycCommandHandler(final IConsoleCommandHandler handler)
    {
        if (commandExecutor == null)
        {
            commandExecutor = Executors.newSingleThreadExecutor(new ThreadFactory()
            {
                public Thread newThread(Runnable r)
                {
                    Thread t = new Thread(r, "console commands");
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        getDocument().setCommandHandler(new IConsoleCommandHandler()
        {
            public void evaluateCommand(final String cmd)
            {
                commandExecutor.execute(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            handler.evaluateCommand(cmd);
                        }
                        catch (RuntimeException e)
                        {
                            e.printStackTrace(errorStream);
                        }
                    }
                });
            }

            public boolean isCommandComplete(String cmd)
            {
                return handler.isCommandComplete(cmd);
            }

            public ICompletionInfo getCompletions(String cmd)
            {
                return handler.getCompletions(cmd);
            }
        });
    }

    public void setPrompt(final String prompt)
    {
        runOnEventQueue(new Runnable()
        {
            public void run()
            {
                getDocument().setPrompt(prompt);
                editor.setCaretPosition(getDocument().getLength());
            }
        });
    }

    /** Removes all output, input and history. */
    public void clear()
    {
        runOnEventQueue(new Runnable()
        {
            public void run()
            {
                getDocument().clear();
                editor.setCaretPosition(getDocument().getLength());
            }
        });
    }

    private static void runOnEventQueue(Runnable r)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            r.run();
        }
        else
        {
            SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Passes the bytes written to the document's stream on the event dispatch thread (in order),
     * keeping the caret at the end of the input.
     */
    private class EventQueueOutputStream extends OutputStream
    {
        private final OutputStream target;

        EventQueueOutputStream(OutputStream target)
        {
            this.target = target;
        }

        @Override
        public void write(int b)
        {
            write(new byte[] { (byte) b }, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len)
        {
            final byte[] copy = new byte[len];
            System.arraycopy(b, off, copy, 0, len);
            runOnEventQueue(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        boolean atEnd = editor.getCaretPosition() == getDocument().getLength();
                        target.write(copy);
                        if (atEnd)
                        {
                            editor.setCaretPosition(getDocument().getLength());
                        }
                    }
                    catch (IOException e)
                    {
                        // the document refused the text
                    }
                }
            });
        }

        @Override
        public void flush()
        {
            runOnEventQueue(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        target.flush();
                    }
                    catch (IOException e)
                    {
                        // the document refused the text
                    }
                }
            });
        }
    }
}
