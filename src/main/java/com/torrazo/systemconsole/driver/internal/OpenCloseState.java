package com.torrazo.systemconsole.driver.internal;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.locks.AbstractQueuedSynchronizer;

/**
 * This class implements a simple Open/Close state machine with asynchronous close.
 */
public class OpenCloseState {

  /**
   * Enumeration containing the allowed states. 
   */
  public static enum State {
    /**
     * Closed.
     */
    CLOSED, 
    
    /**
     * The opening thread has not notified openness yet.
     */
    OPENING,
    
    /**
     * Open.
     */
    OPEN, 
    
    /**
     * Asynchronous close without wait.
     */
    CLOSING;
  }

  /**
   * @return The current state. Note that there is no guarantee that this will not change immediately after it is returned.
   * 
   */
  public State getState() {
    return sync.getStateEnum();
  }

  /**
   * This method will attempt to open the object.
   * If currently closed, the opener is called and notification is made upon its return.
   * If currently opening, we wait for notification and return, or throw the opener's exception if it failed.
   * If currently open, we return immediately.
   * If currently closing, we wait until the close has completed.
   * @param opener This lambda executes this class' open method, which should initialise the caller's internals on success or throw an exception on error.
   * 
   * @throws InterruptedException
   * @throws ExecutionException
   */
  public void open(Callable<Void> opener) throws Exception {
    sync.open(opener);
  }

  /**
   * If we are open, we switch to closing state and return immediately.
   * No other checks are made here. The thread that performs the close needs to notify its completion.
   * This can be done in other ways, but use of the method in this class is recommended.
   */
  public void startClose() {
    sync.startClose();
  }

  /**
   * If we are closing, we switch to closed state.
   */
  public void completeClose() {
    sync.completeClose();
  }

  private final Sync sync = new Sync();

  /*
   * The low four bits of the synchronizer state hold the open/close state,
   * NOTIFYING is set while the opener thread publishes its result,
   * and the bits from WAITING upwards count the threads waiting for an open to finish.
   */
  static class Sync extends AbstractQueuedSynchronizer {
    private static final long serialVersionUID = -2967199484887275537L;

    private static final int CLOSED = 0;
    private static final int CLOSING = 1;
    private static final int OPEN = 2;
    private static final int OPENING = 3;

    private static final int NOTIFYING = 1 << 4;  // Set while the opener notifies waiters

    private static final int WAITING = 1 << 8;  // The number of waiters

    private volatile ExecutionException openException;
    
    /**
     * Masking with 15 hides NOTIFYING, so during publication this already reports the opener's
     * result.
     */
    final State getStateEnum() {
      switch (getState() & 15) {
        case CLOSED:
          return State.CLOSED;
        case CLOSING:
          return State.CLOSING;
        case OPEN:
          return State.OPEN;
        default:
          return State.OPENING;
      }
    }

    void open(Callable<Void> opener) throws InterruptedException, ExecutionException {
      int s;
      while (true) {
        // Masking with 255 keeps NOTIFYING, so threads arriving during publication fall to default
        // and wait instead of returning or reopening.
        switch (((s = getState()) & 255)) {
          case OPEN:
            return;
          case OPENING:
            // A failed CAS means the state moved; the outer loop re-reads it.
            if (compareAndSetState(s, s + WAITING)) {
              try {
                while (true) {
                  s = getState();
                  switch (s & 15) {
                    case OPEN:
                      return;
                    case CLOSED:
                      // The opener writes this before publishing CLOSED, so it is visible here.
                      // All waiters throw the same instance.
                      throw openException;
                  }
                  acquireSharedInterruptibly(s);
                }
              } finally {
                // Runs on interrupt too, so the count always drops and the opener, which waits for
                // it to reach zero, is woken.
                while (true) {
                  s = getState();
                  if (!(s >= WAITING)) {
                    break;
                  }
                  if (compareAndSetState(s, s - WAITING)) {
                    this.releaseShared(s - WAITING);
                    break;
                  }
                }
              }
            }
            break;
          case CLOSED:
            /*
             * Run the opener, publish its result with NOTIFYING set so waiters can see it,
             * wait until all waiters have left, then settle on the final state.
             */
            if (compareAndSetState(CLOSED, OPENING)) {
              ExecutionException oe;
              int state;
              try {
                opener.call();
                oe = null;
                state = OPEN;
              } catch (Exception t) {
                oe = new ExecutionException(t);
                state = CLOSED;
              }
              openException = oe;
              do {
                s = getState();
              } while (!compareAndSetState(s, (s & ~255) | NOTIFYING | state));
              this.releaseShared(NOTIFYING | state);
              // Waits, even when interrupted, until every waiter has left, so none can miss the
              // result by seeing a later state.
              while (true) {
                if ((s = getState())>=WAITING) {
                  acquireShared(s);
                  continue;
                }
                /* This is actually the 'stop' notifying.
                 */
                setState(state);
                this.releaseShared(state);
                if (oe == null) {
                  return;
                }
                else {
                  throw oe;
                }
              }
            }
            break;
          default:
            // Covers CLOSING and NOTIFYING. The thread blocks until the state changes, so open
            // during a close waits for completeClose and then opens again.
            acquireSharedInterruptibly(s);
        }
      }
    }

    /**
     * Blocks while the state still equals the value the caller last saw.
     */
    @Override
    protected int tryAcquireShared(int arg) {
      // arg is the state the caller last saw; a negative result keeps it queued.
      return getState() == arg ? -1 : 1;
    }

    /**
     * If we are open, we switch to closing state.
     * 
     * @return Whether an open->closing transition occurred.
     */
    boolean startClose() {
      // No release is needed, because no thread blocks on OPEN.
      return this.compareAndSetState(OPEN, CLOSING);
    }

    public void completeClose() {
      // Wakes openers that were waiting on CLOSING.
      if (this.compareAndSetState(CLOSING, CLOSED)) {
        this.releaseShared(CLOSED);
      }
    }

    /**
     * Always wakes the waiting threads so they re-check the state.
     */
    @Override
    protected boolean tryReleaseShared(int arg) {
      return true;
    }
  }

  @Override
  public String toString() {
    return getState().toString();
  }
}
