/*
 * Builds a console on the event thread with a command handler, shows it in a frame, and drives it
 * through its document and action map. Text inserted at the end of the document is split into
 * commands at newlines. The handler decides whether the pending text is complete and receives each
 * finished command. The first test also writes to the console's output and error streams and
 * checks where the text lands, that earlier text refuses removal, and that history walks back and
 * forth. The second checks completion with one candidate and with several.
 */
package com.torrazo.ui.components.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

/** The console view: commands to the handler, output above the prompt, history, completion. */
public class JConsoleTest {

    /**
     * Frame shown by the current test; tearDown disposes it so windows do not pile up across
     * tests.
     */
    private JFrame frame;

    @After
    public void tearDown() {
        if (frame != null) frame.dispose();
    }

    /**
     * An empty task run through invokeAndWait returns only after every event queued before it, so
     * updates posted from the streams are visible afterwards.
     */
    private static void sync() throws Exception {
        EventQueue.invokeAndWait(new Runnable() { public void run() { } });
    }

    @Test
    public void enteredCommandsRunAndOutputLandsAboveThePrompt() throws Exception {
        final List<String> commands = new ArrayList<String>();
        // A one-element array lets the anonymous Runnable create the console and the test read it
        // afterwards.
        final JConsole[] console = new JConsole[1];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                console[0] = new JConsole();
                console[0].setPrompt("% ");
                console[0].setCommandHandler(new IConsoleCommandHandler() {
                    public void evaluateCommand(String cmd) { commands.add(cmd); }
                    // a command is complete when its braces balance
                    public boolean isCommandComplete(String cmd) {
                        // Compares counts of open and close braces: "puts {a" has one open and no
                        // close, so it is held until "b}" arrives and both lines go out as one
                        // command.
                        return cmd.chars().filter(c -> c == '{').count() == cmd.chars().filter(c -> c == '}').count();
                    }
                    public ICompletionInfo getCompletions(String cmd) { return null; }
                });
                frame = new JFrame();
                frame.add(console[0]);
                frame.setSize(400, 300);
                frame.setVisible(true);
            }
        });
        final ConsoleDocument doc = console[0].getDocument();
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    // Each insert ends with a newline, which is what makes the console test the
                    // pending input for completeness.
                    doc.insertString(doc.getLength(), "puts {a\n", null);
                    doc.insertString(doc.getLength(), "b}\n", null);
                    doc.insertString(doc.getLength(), "exit\n", null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // The trailing newline is dropped from each command, while the line break inside the
        // braced command is kept.
        assertEquals(Arrays.asList("puts {a\nb}", "exit"), commands);

        // Raw bytes to the output stream and a println to the error stream both land ahead of the
        // prompt, so the text ends with both lines, a blank line and "% ".
        console[0].getOutputStream().write("result\n".getBytes());
        console[0].getErrorStream().println("oops");
        sync();
        String text = doc.getText(0, doc.getLength());
        assertTrue(text, text.endsWith("result\noops\n\n% "));
        // output cannot be edited
        try {
            // Removing characters from the earlier text must throw BadLocationException; if it
            // returns, the assertion below fails.
            doc.remove(1, 3);
            assertTrue("guarded region changed", false);
        } catch (javax.swing.text.BadLocationException expected) {
        }

        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // Two steps back from the empty input reach the older command; a single step would
                // give "exit".
                doc.previousHistory();
                doc.previousHistory();
            }
        });
        assertEquals("puts {a\nb}", doc.getInputText());
        // Two steps forward pass "exit" and end at the empty input line.
        EventQueue.invokeAndWait(new Runnable() { public void run() { doc.nextHistory(); doc.nextHistory(); } });
        assertEquals("", doc.getInputText());
    }

    @Test
    public void tabCompletesOneCandidateAtOnceAndLetsTheUserChooseAmongSeveral() throws Exception {
        final JConsole[] console = new JConsole[1];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                console[0] = new JConsole();
                console[0].setCommandHandler(new IConsoleCommandHandler() {
                    public void evaluateCommand(String cmd) { }
                    public boolean isCommandComplete(String cmd) { return true; }
                    // Keeps the three fixed names that start with the typed text; the common
                    // prefix reported is the input itself and the best choice is index 0.
                    public ICompletionInfo getCompletions(final String cmd) {
                        final List<String> all = new ArrayList<String>();
                        for (String c : new String[] { "puts", "pwd", "proc" }) if (c.startsWith(cmd)) all.add(c);
                        return new ICompletionInfo() {
                            public List<String> getPossibilities() { return all; }
                            public String getCommonPrefix() { return cmd; }
                            public int getBestChoiceIndex() { return 0; }
                        };
                    }
                });
                frame = new JFrame();
                frame.add(console[0]);
                frame.setSize(400, 300);
                frame.setVisible(true);
            }
        });
        final ConsoleDocument doc = console[0].getDocument();
        final javax.swing.ActionMap actions = console[0].getEditor().getActionMap();
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    // "pu" matches only "puts", so completion replaces the input with it at once.
                    doc.insertString(doc.getLength(), "pu", null);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                actions.get("console-complete").actionPerformed(null);
            }
        });
        sync();
        assertEquals("puts", doc.getInputText());

        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    // "p" matches puts, pwd and proc, so completion offers a choice starting at
                    // index 0.
                    doc.setInputText("p");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                actions.get("console-complete").actionPerformed(null);
                console[0].getEditor().paintImmediately(console[0].getEditor().getVisibleRect());
                // Next moves the choice from puts to pwd, and commit writes pwd into the input.
                actions.get("completion-next").actionPerformed(null);
                actions.get("completion-commit").actionPerformed(null);
            }
        });
        sync();
        assertEquals("pwd", doc.getInputText());
    }
}
