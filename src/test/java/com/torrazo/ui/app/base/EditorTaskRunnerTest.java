/*
 * Drives a started editor's task runner with test tasks: one logs a warning before releasing its
 * latch, the other only releases its latch. Each test queues tasks, awaits the latches, then polls
 * the open windows for the named progress dialog until its title mentions the warning. It then
 * clicks the dialog's Close button on the event thread. The first test checks that a second queued
 * task waits while the warned dialog stays open and runs after Close. The second logs one more
 * record through the runner and refilters, then counts the listed records.
 */
package com.torrazo.ui.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torrazo.ui.app.IEditorTask;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.Test;

/** Long tasks run one after another in a progress dialog that reports their errors and warnings. */
public class EditorTaskRunnerTest {

    /**
     * Test task that logs one warning when warn is set and then releases ran, so a test can await
     * the moment the runner executed it.
     */
    static class Task implements IEditorTask {
        final String name;
        final boolean warn;
        final CountDownLatch ran = new CountDownLatch(1);

        Task(String name, boolean warn) {
            this.name = name;
            this.warn = warn;
        }

        public String getDescription() { return name; }
        public boolean showProgress() { return true; }
        public void run(Logger logger) {
            // The warning goes through the logger the runner hands in, which is how the dialog can
            // count it in its title.
            if (warn) logger.warning("check the clock");
            ran.countDown();
        }
    }

    /**
     * Returns the first showing JDialog named task_dialog, or null when none is showing yet, so
     * callers must poll.
     */
    private static JDialog taskDialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && "task_dialog".equals(w.getName()) && w.isShowing()) return (JDialog) w;
        }
        return null;
    }

    /** The task dialog once its title reports the warning. */
    private static JDialog warnedDialog() throws Exception {
        JDialog dialog = null;
        // Polls up to 100 times, 100 ms apart, about ten seconds in all, while no dialog is found
        // or its title lacks "warning".
        for (int i = 0; i < 100 && (dialog == null || !dialog.getTitle().contains("warning")); i++) {
            Thread.sleep(100);
            // Draining the event queue lets pending dialog and title updates finish before the
            // windows are scanned again.
            EventQueue.invokeAndWait(new Runnable() { public void run() { } });
            dialog = taskDialog();
        }
        assertNotNull(dialog);
        return dialog;
    }

    /**
     * Depth-first search of nested containers for the first JButton whose text equals text
     * exactly; null when none matches.
     */
    public static JButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton && text.equals(((JButton) child).getText())) return (JButton) child;
            if (child instanceof Container) {
                JButton b = button((Container) child, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void aWarningKeepsTheDialogOpenAndTheNextTaskWaits() throws Exception {
        BasicDesktopEditorTest.Editor editor = new BasicDesktopEditorTest.Editor();
        editor.start();
        try {
            Task first = new Task("Generate", true);
            Task second = new Task("Compile", false);
            // Both tasks are queued before either finishes, so the second task's wait shows that
            // they run one at a time.
            editor.runTask(first);
            editor.runTask(second);
            assertTrue(first.ran.await(10, TimeUnit.SECONDS));

            JDialog dialog = warnedDialog();
            assertEquals("Generate - 0 errors, 1 warning", dialog.getTitle());
            // This 300 ms wait must time out: the second task has not started while the warned
            // dialog is open.
            assertFalse(second.ran.await(300, TimeUnit.MILLISECONDS));

            final JButton close = button(dialog.getContentPane(), "Close");
            EventQueue.invokeAndWait(new Runnable() { public void run() { close.doClick(); } });
            assertTrue(second.ran.await(10, TimeUnit.SECONDS));
        } finally {
            // Disposing in finally keeps a failed test from leaving windows that taskDialog would
            // find in the next test.
            editor.getFrame().dispose();
        }
    }

    @Test
    public void aRecordLoggedJustBeforeTheFilterChangesIsListedOnce() throws Exception {
        BasicDesktopEditorTest.Editor editor = new BasicDesktopEditorTest.Editor();
        editor.start();
        try {
            Task task = new Task("Generate", true);
            editor.runTask(task);
            assertTrue(task.ran.await(10, TimeUnit.SECONDS));
            JDialog dialog = warnedDialog();

            final EditorTaskRunner<?> runner = editor.taskRunner;
            EventQueue.invokeAndWait(new Runnable() { public void run() {
                // The extra warning and the refilter run in the same event-thread turn; the record
                // must be listed once, giving 2 entries (the task's warning plus this one), not 3.
                runner.getMessageLogger().warning("check the reset");
                runner.filterMessages();
            } });
            // An empty invokeAndWait lets anything queued by the logger or filter run before the
            // list size is read.
            EventQueue.invokeAndWait(new Runnable() { public void run() { } });
            assertEquals(2, runner.getListModel().getSize());

            final JButton close = button(dialog.getContentPane(), "Close");
            EventQueue.invokeAndWait(new Runnable() { public void run() { close.doClick(); } });
        } finally {
            editor.getFrame().dispose();
        }
    }
}
