package com.torrazo.systemconsole.internal.utilities;

import com.torrazo.systemconsole.core.ISystemExecutor;
import com.torrazo.systemconsole.internal.core.SystemExecutor;
import com.torrazo.systemconsole.internal.core.SystemTask;
import com.torrazo.systemconsole.internal.core.TaskPriority;

import java.util.concurrent.ExecutorService;

/**
 * Runs a scan of something behind a node (a processor, a board id, a phy) away from the event
 * thread, and hands the result to updateResults as a task on the event thread. Requests made while
 * a scan runs are folded into one more scan after it.
 *
 * @param <T> the result of a scan
 */
public abstract class DiscoveryScanner<T> {
    private final ISystemExecutor exec;
    private final ExecutorService worker;
    private boolean running;
    private boolean again;

    protected DiscoveryScanner(ISystemExecutor exec, String name) {
        this.exec = exec;
        this.worker = SystemExecutor.newSingleThreadExecutor(name + " scanner");
    }

    /** Asks for a scan; returns at once. */
    public synchronized void rescanRequest() {
        if (running) {
            again = true;
            return;
        }
        running = true;
        worker.submit(new Runnable() {
            public void run() {
                scanLoop();
            }
        });
    }

    private void scanLoop() {
        try {
            scanUntilNoRequest();
        } finally {
            synchronized (this) {
                running = false;
                if (again) {
                    again = false;
                    rescanRequest();
                }
            }
        }
    }

    private void scanUntilNoRequest() {
        while (true) {
            final T result = doRescan();
            if (exec != null) {
                exec.addTask(new SystemTask(TaskPriority.MUTATOR) {
                    public void run() {
                        updateResults(result);
                    }
                });
            } else {
                updateResults(result);
            }
            synchronized (this) {
                if (!again) {
                    return;
                }
                again = false;
            }
        }
    }

    /** The scan itself, off the event thread; null or a failure value when it fails. */
    protected abstract T doRescan();

    /** Publishes a scan's result; runs on the event thread. */
    protected abstract void updateResults(T value);
}
