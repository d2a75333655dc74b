/*
 * Wraps a native debug session on a Nios II processor reached over JTAG. open builds the object
 * and, under the JTAG lock, opens the chain, device and instance, sets the session up, enables
 * monitor debug and caches register IDs. Run, step, register, memory, breakpoint and close calls
 * go through callWithLockHeld or callWithLockHeldNoThrow, which hold the lock through
 * JtagLockHolder with a bounded timeout. Pause and start share counters, so nested automatic
 * pauses and a user pause enter debug mode once and leave it only when all are released. Transfers
 * accept any ByteBuffer and stage heap buffers through a direct buffer.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.oci;

import com.torrazo.systemconsole.core.services.IProcessorService;
import com.torrazo.systemconsole.internal.plugin.jtag.aji.AJICable;
import com.torrazo.systemconsole.internal.plugin.jtag.aji.AJIChannel;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

/**
 * Nios2 debug object, allows processor control and a thin level of JNI to
 * access the processor.
 */
class Nios2Debug {
	/**
	 * Set by the static initializer: true once AJICable.loadNativeLibraries has returned without
	 * throwing, which happens before initIds0 runs.
	 */
	private static boolean loaded;
    private long delegate;
    /**
     * Guards access to the JTAG server named at construction; every locked helper and lock/unlock
     * go through it.
     */
    private final AJIChannel.JtagLockHolder lockHolder;

    private static native void initIds0();
	
	static boolean isNativeLibraryLoaded() {
		return loaded;
	}
	
	static {		
		// Load failures are swallowed so the class still initializes, and isNativeLibraryLoaded
		// reports false if loading itself failed.
		loaded = false;
		try {			
			AJICable.loadNativeLibraries();
			loaded = true;
			initIds0();
		} catch (UnsatisfiedLinkError e) {
			// swallow exception
		} catch (Exception e) {
			// swallow  exception
		}
	}
	
	/**
	 * Like Callable but limited to Nios2DebugException, so bodies passed to the lock helpers can
	 * throw it without declaring Exception.
	 */
	interface Nios2Callable<V> {
    	public V call() throws Nios2DebugException;
    }
    
    /**
     * The whole open sequence runs under one lock hold with a 10000 timeout, so no other JTAG user
     * interleaves between open1 and register ID setup. The register ID table must be filled here
     * because readRegister and writeRegister index into it.
     */
    static Nios2Debug open(String server, final String chain, final int device, final int instance, final boolean internal_nios2) throws Exception {
    	final Nios2Debug n2d = new Nios2Debug(server);
    	n2d.callWithLockHeld(10000, new Nios2Callable<Void>() {
    		public Void call() throws Nios2DebugException {
    			n2d.open1(chain, device, instance, internal_nios2);
				n2d.setup0();
				n2d.setMonitorDebug0(true);

				// One register ID per entry of Nios2ProcessorChannel.registerLabels, in mode 0; a
				// label's index becomes the num argument of readRegister and writeRegister.
				n2d.setupRegids(Nios2ProcessorChannel.registerLabels.length, 0);
				return null;
    		}
    	});
    	
    	return n2d;
    }

    private native void open1(String chain, int device, int instance, boolean internalNios2) throws Nios2DebugException;

    private native void setup0();

    private native void setMonitorDebug0(boolean enable);
    
    private Nios2Debug(String server) {
        lockHolder = new AJIChannel.JtagLockHolder(server);
    }

	/**
	 * Adapts the Nios2Callable to a Callable for JtagLockHolder, then unwraps failures:
	 * Nios2DebugException and RuntimeException propagate unchanged, and any other exception from
	 * the lock holder or the body is wrapped in RuntimeException.
	 */
	private <T> T callWithLockHeld(final int timeout,
    		final Nios2Callable<T> callable) throws Nios2DebugException {
        try {
            return lockHolder.callWithLockHeld(timeout,
            		new Callable<T>() {
            			public T call() throws Exception {
            				return callable.call();
            			}
            		});
        } catch (Exception e) {
        	if (e instanceof Nios2DebugException) {
        		throw (Nios2DebugException)e;
        	} else if (e instanceof RuntimeException) {
				throw (RuntimeException)e;
        	} else {
        		throw new RuntimeException(e);
        	}
        }
    }
    
	/**
	 * Same as callWithLockHeld but with no Nios2DebugException branch, so such an exception
	 * reaches the caller wrapped in RuntimeException unless it already is one; close relies on
	 * this to declare no checked exception.
	 */
	private <T> T callWithLockHeldNoThrow(final int timeout,
    		final Nios2Callable<T> callable) {
        try {
            return lockHolder.callWithLockHeld(timeout,
            		new Callable<T>() {
            			public T call() throws Exception {
            				return callable.call();
            			}
            		});
        } catch (Exception e) {
        	if (e instanceof RuntimeException) {
				throw (RuntimeException)e;
        	} else {
        		throw new RuntimeException(e);
        	}
        }
    }

    // State affecting entry/exit of debug mode
    private final boolean realStop = false;
    /**
     * Number of outstanding automatic pauses: pauseProcessor with autoPause true adds one and
     * startProcessor(true) removes one.
     */
    private int autoPauses = 0;
    /**
     * True while a user pause is in effect, or after isInDebugMode saw the target stopped for a
     * reason other than STOP_USER.
     */
    private boolean realPause = false;

	void pauseProcessor(final boolean resetFirst, boolean autoPause) throws Nios2DebugException {
		// Debug mode is entered only when nothing already holds the target and the hardware is not
		// already in debug mode; resetFirst always forces the reset-and-enter path. Example: two
		// automatic pauses leave autoPauses at 2, but only the first calls enterDebugMode0.
		if ((!realPause && autoPauses == 0 && !inDebugMode0()) || resetFirst) {
			callWithLockHeld(5000, new Nios2Callable<Void>() {
				public Void call() throws Nios2DebugException {
			        if (!resetFirst) {
						enterDebugMode0();
					} else {
						resetAndEnterDebugMode0();
					}
					return null;
				}
			});
		}
        // Counting happens even when no native call was made, so each pause must be matched by a
        // startProcessor with the same autoPause flag.
        if (autoPause) {
			autoPauses = autoPauses + 1;
        } else {
			realPause = true;
        }
	}

    private native void enterDebugMode0() throws Nios2DebugException;

    private native void resetAndEnterDebugMode0() throws Nios2DebugException;

	void startProcessor(boolean autoPause) throws Nios2DebugException {
        if (autoPause) {
			autoPauses = autoPauses - 1;
        } else {
			realPause = false;
        }
        // The target resumes only when the last holder releases it. With autoPauses at 2, the
        // first startProcessor(true) drops it to 1 and does nothing; the second reaches 0 and
        // calls leaveDebugMode0, unless realPause is still set.
        if (!realPause && autoPauses == 0) {
			callWithLockHeld(5000, new Nios2Callable<Void>() {
				public Void call() throws Nios2DebugException {
					leaveDebugMode0();
					return null;
				}
			});
        }
	}

    private native void leaveDebugMode0() throws Nios2DebugException;

	boolean isInDebugMode() {
		if (!inDebugMode0()) {
			return false;
		} else {
			// Any stop reason other than STOP_USER, including null from an unknown code, is
			// promoted to a real pause, so automatic starts no longer resume the target. A
			// STOP_USER halt reports debug mode only if a user pause is recorded.
			if (getStopReason() != IProcessorService.StopReason.STOP_USER) {
				realPause = true;
			}
			return realPause;
		}
	}
	
    private native boolean inDebugMode0();
	
	IProcessorService.StopReason getStopReason() {
		int id = getStopReason0();
		// Maps the native code: -1 is running, and 0 through 5 are the stop kinds in the order
		// below; any other value yields null.
		switch (id) {
			case -1:
				return IProcessorService.StopReason.RUNNING;
		    case 0:
				return IProcessorService.StopReason.STOP_USER;
		    case 1:
				return IProcessorService.StopReason.STOP_BREAK;
		    case 2:
				return IProcessorService.StopReason.STOP_WATCH;
		    case 3:
				return IProcessorService.StopReason.STOP_SINGLESTEP;
		    case 4:
				return IProcessorService.StopReason.STOP_INTERCEPT;
		    case 5:
				return IProcessorService.StopReason.STOP_FINISHED;
		    default:
		    	return null;
		}
	}
	
    private native int getStopReason0();
    
    void singleStep(final boolean enable_interrupts) throws Nios2DebugException {
    	callWithLockHeld(5000, new Nios2Callable<Void>() {
			public Void call() throws Nios2DebugException {
				singleStep0(enable_interrupts);
				return null;
			}
    	});
    }

    private native void singleStep0(boolean enableInterrupts) throws Nios2DebugException;

    private int[] regids;

	/**
	 * Fills regids so that index i holds getRegisterID0(i, mode).
	 */
	private void setupRegids(int max, int mode) {
    		regids = new int[max];
		for (int i = 0; i < max; i++) {
			regids[i] = getRegisterID0(i, mode);
		}
	}
   
    private native int getRegisterID0(long index, long mode);

	void readRegister(final int num, final ByteBuffer data, final int bits) throws Nios2DebugException {
		callWithLockHeld(5000, new Nios2Callable<Void>() {
			public Void call() throws Nios2DebugException {
				// A num outside the regids range throws ArrayIndexOutOfBoundsException.
				int regid = regids[num];
				// Rounds bits up to whole bytes: 32 bits gives 4, 33 gives 5 and 1 gives 1.
				int bytes = ((bits+7)/8);
				if (bytes > data.remaining()) {
					throw new IllegalArgumentException();
				}
				// Direct buffers go to native with their position as offset; the Java code leaves
				// the caller's position where it was in both branches.
				if (data.isDirect()) {
				    readRegisterDirect0(regid, data, data.position(), bits);
				} else {
					// Heap buffers are staged through a direct buffer of exactly bytes length. put
					// copies all of bounce and advances data, which is then reset to its old
					// position.
					ByteBuffer bounce = ByteBuffer.allocateDirect(bytes);
					readRegisterDirect0(regid, bounce, 0, bits);
					int oldPos = data.position();
					data.put(bounce);
					data.position(oldPos);
				}
				return null;
			}
		});
	}

    private native void readRegisterDirect0(int regid, ByteBuffer data, int offset, int bits) throws Nios2DebugException;

	void writeRegister(final int num, final ByteBuffer data, final int bits) throws Nios2DebugException {
		callWithLockHeld(5000, new Nios2Callable<Void>() {
			public Void call() throws Nios2DebugException {
				int regid = regids[num];
				int bytes = ((bits+7)/8);
				if (bytes > data.remaining()) {
					throw new IllegalArgumentException();
				}
				if (data.isDirect()) {
					writeRegisterDirect0(regid, data, data.position(), bits);
				} else {
					ByteBuffer bounce = ByteBuffer.allocateDirect(bytes);
					// Temporarily limits data to exactly bytes, so put copies only the register's
					// bytes, then restores the caller's position and limit; flip rewinds bounce to
					// 0 for the native call.
					int oldPos = data.position(), oldLimit = data.limit();
					data.limit(oldPos + bytes);
					bounce.put(data);
					data.position(oldPos);
					data.limit(oldLimit);
					bounce.flip();
					writeRegisterDirect0(regid, bounce, 0, bits);
				}
				return null;
			}
		});
	}
    
    private native void writeRegisterDirect0(int regid, ByteBuffer data, int offset, int bits) throws Nios2DebugException;
    
    private native void initCPUCache0() throws Nios2DebugException;

	int readMemory(final long address, final ByteBuffer data, final int n) throws Nios2DebugException {
		return callWithLockHeld(5000, new Nios2Callable<Integer>() {
			public Integer call() throws Nios2DebugException {
				// The buffer check uses the magnitude of n, while n itself, sign included, goes to
				// native, whose int result is returned.
				int size = Math.abs(n);
				if (size > data.remaining()) {
					throw new IllegalArgumentException();
				}
				if (data.isDirect()) {
				    return readMemoryDirect0(address, data, data.position(), n);
				} else {
					ByteBuffer bounce = ByteBuffer.allocateDirect(size);
					int t = readMemoryDirect0(address, bounce, 0, n);
					int oldPos = data.position();
					data.put(bounce);
					data.position(oldPos);
					return t;
				}
			}
		});
	}
  
	private native int readMemoryDirect0(long address, ByteBuffer data, int offset, int n) throws Nios2DebugException;
  
	void writeMemory(final long address, final ByteBuffer data, final int n) throws Nios2DebugException {
		callWithLockHeld(5000, new Nios2Callable<Void>() {
			public Void call() throws Nios2DebugException {
				int size = Math.abs(n);
				if (size > data.remaining()) {
					throw new IllegalArgumentException();
				}
				if (data.isDirect()) {
					writeMemoryDirect0(address, data, data.position(), n);
				} else {
					ByteBuffer bounce = ByteBuffer.allocateDirect(size);
					// Same staging as writeRegister, limited to size bytes.
					int oldPos = data.position(), oldLimit = data.limit();
					data.limit(oldPos + size);
					bounce.put(data);
					data.position(oldPos);
					data.limit(oldLimit);
					bounce.flip();
					writeMemoryDirect0(address, bounce, 0, n);
				}
				return null;
			}
		});
	}
  
	private native void writeMemoryDirect0(long address, ByteBuffer data, int offset, int n) throws Nios2DebugException;
  
	boolean verifyMemory(final long address, final ByteBuffer data, final int n) throws Nios2DebugException {
		return callWithLockHeld(5000, new Nios2Callable<Boolean>() {
			@Override
			public Boolean call() throws Nios2DebugException {
				// Unlike the read and write paths, a negative n is rejected here instead of being
				// taken by magnitude.
				if (n < 0 || n > data.remaining()) {
					throw new IllegalArgumentException();
				}
				boolean verified;
				if (data.isDirect()) {
					verified = verifyMemoryDirect0(address, data, data.position(), n);
				} else {
					ByteBuffer bounce = ByteBuffer.allocateDirect(n);
					int oldPos = data.position(), oldLimit = data.limit();
					data.limit(oldPos + n);
					bounce.put(data);
					data.position(oldPos);
					data.limit(oldLimit);
					bounce.flip();
					verified = verifyMemoryDirect0(address, bounce, 0, n);
				}
				return verified;
			}
		});
	}
  
	private native boolean verifyMemoryDirect0(long address, ByteBuffer data, int offset, int n) throws Nios2DebugException;
  
	void readMemoryCached(final long address, final ByteBuffer data, final int n) throws Nios2DebugException {
		callWithLockHeld(5000, new Nios2Callable<Void>() {
			public Void call() throws Nios2DebugException {
				if (n > data.remaining()) {
					throw new IllegalArgumentException();
				}
				if (data.isDirect()) {
					readMemoryCachedDirect0(address, data, data.position(), n);
				} else {
					// Same staging as readRegister, with n bytes.
					ByteBuffer bounce = ByteBuffer.allocateDirect(n);
					readMemoryCachedDirect0(address, bounce, 0, n);
					int oldPos = data.position();
					data.put(bounce);
					data.position(oldPos);
				}
				return null;
			}
		});
	}

	private native void readMemoryCachedDirect0(long address, ByteBuffer data, int offset, int n) throws Nios2DebugException;
    
	boolean insertBreakpoint(final Breakpoint b) throws Nios2DebugException  {
    	return callWithLockHeld(5000, new Nios2Callable<Boolean>() {
			public Boolean call() throws Nios2DebugException {
		    	// A native ID of 0 means the breakpoint was not enabled; any other ID counts as
		    	// success.
		    	int id = enableBreakpoint0(b.delegate, b.getHardware());
		    	return id != 0;
			}
    	});
    }

    private native int enableBreakpoint0(long breakpoint, boolean hardware);

	boolean removeBreakpoint(final Breakpoint b) throws Nios2DebugException  {
		return callWithLockHeld(5000, new Nios2Callable<Boolean>() {
			public Boolean call() throws Nios2DebugException {
	        	// The ID is looked up from the breakpoint's own handle; 0 means it is not
	        	// installed, so nothing is disabled and false is returned.
	        	int id = findBreakpoint0(b.delegate);
	        	if (id != 0) {
	        		return disableBreakpoint0(id);
	        	} else {
	        		return false;
	        	}
			}
		});
	}

    private native int findBreakpoint0(long breakpoint);
    
    private native boolean disableBreakpoint0(int id);
    
    void close() {
    	// Uses the no-throw helper with a 10000 timeout, so close declares no checked exception.
    	callWithLockHeldNoThrow(10000, new Nios2Callable<Void>() {
			public Void call() throws Nios2DebugException {
				close0();
		    	return null;
			}
    	});
    }
    
    private native void close0();
    
	private native String getInfoChain0();

	private native int getInfoDevice0();

	private native int getInfoInstance0();

	// Neither lock nor unlock should be called with the JNI monitor held, as
    // the Java monitor can be held for an extended period.
	boolean lock() {
		// Takes the JTAG lock first, waiting up to 5000, then the native lock; a timeout or an
		// interruption returns false without calling lock0.
		try {
			if (!lockHolder.lock(5000)) {
				return false;
			}
			return lock0();
		} catch (InterruptedException e) {
			return false;
		}
	}

	private native boolean lock0();

	void unlock() {
		// Releases in the reverse order of lock: native lock first, then the JTAG lock.
		unlock0();
		lockHolder.unlock();
	}
	
	private native void unlock0();

    private native int getVersion0();

	/**
	 * Unlike the commands above, these property getters call native without taking the JTAG lock.
	 */
	long getResetAddress() {
		return getResetAddress0();
    }

    private native long getResetAddress0();

    long getExceptionAddress() {
		return getExceptionAddress0();
    }

    private native long getExceptionAddress0();

	boolean isBigEndian() {
		return isBigEndian0();
	}

    private native boolean isBigEndian0();

    int getLog2DWidth() {
		return getLog2DWidth0();
    }

    private native int getLog2DWidth0();

	int getDCacheSize() {
		return getDCacheSize0();
	}
    
    private native int getDCacheSize0();
    
	int getICacheSize() {
		return getICacheSize0();
	}
    
    private native int getICacheSize0();
    
	int getHWBreakCount() {
		return getHWBreakCount0();
	}
    
    private native int getHWBreakCount0();

	int getHWWatchCount() {
		return getHWWatchCount0();
	}
    
    private native int getHWWatchCount0();
    
	int getPMCount() {
		return getPMCount0();
	}
    
    private native int getPMCount0();

    int getPMWidth() {
		return getPMWidth0();
	}
    
    private native int getPMWidth0();
}
