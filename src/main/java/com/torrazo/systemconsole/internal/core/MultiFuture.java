/*
 * Combines a list of futures into one. get waits on each part in list order, collects their
 * results and hands them once to the subclass's mergeResults, then caches that outcome for later
 * calls. Cancellation and done state are read straight from the parts.
 */
package com.torrazo.systemconsole.internal.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One future over several: done when all are done, its result merged from theirs (in list
 * order) by mergeResults. A failure of any part, or of the merge, is the failure of the whole.
 *
 * @param <T> the merged result
 * @param <S> the result of each part
 */
public abstract class MultiFuture<T, S> implements Future<T> {
    private final List<? extends Future<S>> futures;
    /**
     * Set under the merge lock after the first merge; the result or failure then stays fixed for
     * every later get.
     */
    private boolean merged;
    private T result;
    private ExecutionException failure;

    public MultiFuture(List<? extends Future<S>> futures) {
        this.futures = futures;
    }

    protected abstract T mergeResults(List<S> results) throws Exception;

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean cancelled = false;
        for (Future<S> f : futures) {
            // The non-short-circuit |= asks every part to cancel, not only until one succeeds.
            cancelled |= f.cancel(mayInterruptIfRunning);
        }
        return cancelled;
    }

    @Override
    public boolean isCancelled() {
        for (Future<S> f : futures) {
            if (f.isCancelled()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isDone() {
        for (Future<S> f : futures) {
            if (!f.isDone()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        List<S> results = new ArrayList<S>(futures.size());
        for (Future<S> f : futures) {
            // A failing or cancelled part throws here before any merge, and that failure is not
            // cached.
            results.add(f.get());
        }
        return merge(results);
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // All parts share one deadline. With a 100 ms timeout and a first part taking 70 ms, the
        // second gets about 30 ms; once time is gone, each later part is polled with zero wait.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        List<S> results = new ArrayList<S>(futures.size());
        for (Future<S> f : futures) {
            results.add(f.get(Math.max(0, deadline - System.nanoTime()), TimeUnit.NANOSECONDS));
        }
        return merge(results);
    }

    private synchronized T merge(List<S> results) throws ExecutionException {
        if (!merged) {
            try {
                result = mergeResults(results);
            } catch (Exception e) {
                failure = new ExecutionException(e);
            }
            merged = true;
        }
        if (failure != null) {
            throw failure;
        }
        return result;
    }
}
