package com.torrazo.ui.app.base;

import java.awt.EventQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Class that encapsulates running jobs in another thread. Do not start the
 * thread more than once. If you need to kick off another task create another
 * ThreadRunner.
 * 
 */
public class ThreadRunner {

    /**
     * Extension of Runnable that allows us to pass back success of task.
     */
    public static interface PostRunnable {

        /**
         * Run after thread is complete.
         * 
         * @param successful
         *            true if no error is thrown
         * @param error
         *            error or null if successful
         */
        public void run(boolean successful, Throwable error);
    }

    /**
     * Task to run on another thread.
     */
    private Runnable inThread;

    /**
     * Task to run on the event dispatch thread after the task is complete.
     */
    private PostRunnable afterThread;

    /**
     * True if thread has been started.
     */
    private volatile boolean started;

    /**
     * True if task was allowed to complete.
     */
    private volatile boolean successful;

    /**
     * Keeps track of error if task does not complete.
     */
    private Throwable error;

    /**
     * Thread that will run the task.
     */
    private Thread thread;

    /**
     * Held while the task is running.
     */
    private Lock taskLock;

    /**
     * True once a force stop has been requested.
     */
    private volatile boolean stopRequested;

    /**
     * Constructor of class.
     * 
     * @param inThread
     *            code executed in separate thread
     * @param afterThread
     *            PostRunnable executed after the thread finishes
     */
    public ThreadRunner(Runnable inThread, PostRunnable afterThread) {
        // One instance runs its task once; the thread and lock are created only in start.
        this.inThread = inThread;
        this.afterThread = afterThread;
        this.started = false;
        this.successful = true;
        this.error = null;
        this.thread = null;
    }

    /**
     * Start the thread running the Runnable passed in on the constructor. Do
     * not call this method until after the caller has set up the task.
     */
    public void start() {
        Runnable compositeRunnable = new Runnable() {

            @Override
            public void run() {
                // Set inside the task thread, so isFinished stays false until that thread has
                // begun running.
                started = true;
                // Lets the event thread know when task is finished. Started before the task so
                // it runs however the task thread ends.
                Thread tempThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // The notifier waits for the task thread to end, then runs the post task
                        // on the event thread.
                        try {
                            thread.join();
                        } catch (InterruptedException e) {
                        }
                        EventQueue.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                afterThread.run(successful, error);
                            }
                        });
                    }
                });
                tempThread.start();
                // set up a lock if we need to stop the thread
                taskLock.lock();
                try {
                    if (stopRequested) {
                        throw new ThreadDeath();
                    }
                    // Anything thrown, including errors, is caught and kept for the post task.
                    inThread.run();
                } catch (Throwable t) {
                    successful = false;
                    error = t;
                } finally {
                    taskLock.unlock();
                    // A stop request is rethrown after the notifier starts so the thread still
                    // ends as stopped.
                    if (error instanceof ThreadDeath) {
                        throw (ThreadDeath) error;
                    }
                }
            }
        };

        // Run the task on a separate thread; the post task is then
        // executed on the event dispatch thread.
        thread = new Thread(compositeRunnable);
        // The lock exists before the thread starts, so the task and forceStopThread never see it
        // unset.
        taskLock = new ReentrantLock();
        thread.start();
    }

    /**
     * Return true if the thread finished. This method assumes the caller
     * started the thread.
     * 
     * @return true if the thread is complete
     */
    public boolean isFinished() {
        // Thread is assigned before started can become true, so it is never null here.
        return (started && !thread.isAlive());
    }

    /**
     * Return true if the thread finished successfully. This method assumes the
     * caller started the thread.
     * 
     * @return true if the thread finished without error
     */
    public boolean isSuccessful() {
        // True until a failure, so it also reads true before and during the run.
        return successful;
    }

    /**
     * Return error thrown within thread or null if no exception was thrown.
     * This method assumes the caller started the thread.
     * 
     * @return error
     */
    public Throwable getError() {
        return error;
    }

    /**
     * Force stop the task thread. This should only be used when the user
     * explicitly indicated they want to cancel the task being executed.
     */
    @SuppressWarnings("deprecation")
    public void forceStopThread() {
        if (thread != null) {
            stopRequested = true;
            try {
                // Keep stopping the thread until the task lock is released.
                while (!taskLock.tryLock(10, TimeUnit.MILLISECONDS)) {
                    thread.stop();
                }
                taskLock.unlock();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Returns the thread that will execute the task.
     * 
     * @return thread used to execute task
     */
    Thread getThread() {
        return thread;
    }
}
