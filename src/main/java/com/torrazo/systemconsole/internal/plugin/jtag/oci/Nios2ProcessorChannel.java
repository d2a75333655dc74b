/*
 * Presents a Nios II processor's debug unit as a processor channel that is also its own single
 * thread. Run-control and register operations are wrapped as Nios2Access jobs and queued on the
 * shared JtagExecutor. Each job runs against the OciClient's native Nios2Debug handle while
 * holding the global JNILock, and the job object itself is the Future returned to the caller.
 * Memory reads and writes skip that path and go straight to the master channel the factory created
 * for this channel. Register byte order, breakpoint counts and reset addresses are read from the
 * properties held by the owning factory.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.oci;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegister;
import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IJtagChannel;
import com.torrazo.systemconsole.core.services.IMasterChannel;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory;
import com.torrazo.systemconsole.core.services.IMemoryService;
import com.torrazo.systemconsole.core.services.IProcessorChannel;
import com.torrazo.systemconsole.core.services.IProcessorThread;
import com.torrazo.systemconsole.internal.core.SimpleFuture;
import com.torrazo.systemconsole.internal.core.phyhelper.BaseChannel;
import com.torrazo.systemconsole.internal.plugin.jtag.JNILock;
import com.torrazo.systemconsole.internal.plugin.jtag.JtagAgent;
import com.torrazo.systemconsole.internal.plugin.jtag.JtagExecutor;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implementation of the IProcessorChannel for NIOS2 using the AJI_Nios2Debug JNI API.
 *
 */
public class Nios2ProcessorChannel extends BaseChannel implements IProcessorChannel, IProcessorThread {
	/**
	 * Executor that every Nios2Access is queued on; each access is paired with jtagAgent, which
	 * supplies the locking around it.
	 */
	private final JtagExecutor jtagExec = JtagExecutor.getExecutor();
	private final JtagAgent jtagAgent = new Nios2ProcessorAgent();

	private final Nios2ProcessorChannelFactory factory;
	private final OciClient oci;
	private final IMasterChannel mc;
	/**
	 * Weak handle to this channel given out by getRef, so holders of the handle do not keep the
	 * channel reachable.
	 */
	private final WeakReference<Nios2ProcessorChannel> ref;
	private final List<IRegister> registers;
    /**
     * Set when reset is asserted and cleared by the matching deassert; a deassert only reaches the
     * hardware when it is the one that clears this flag.
     */
    private final AtomicBoolean inReset = new AtomicBoolean();

	protected Nios2ProcessorChannel(Nios2ProcessorChannelFactory factory,
			OciClient oci, IMasterChannel mc) {
		super(mc);
		this.factory = factory;
		this.oci = oci;
		this.mc = mc;
		ref = new WeakReference<Nios2ProcessorChannel>(this);
		// Register i gets the label at registerLabels[i] and uses i as its register number, so the
		// label order fixes which hardware register each entry reads and writes.
		ArrayList<IRegister> regs = new ArrayList<IRegister>();
		for (int i=0; i<registerLabels.length; i++) {
			String lbl = registerLabels[i];
			regs.add(new Register(lbl, i));
		}
		registers = Collections.unmodifiableList(regs);
	}

	@Override
	public IMasterChannelFactory getFactory() {
		return mc.getFactory();
	}

	/**
	 * The master channel was made by the factory's create for this channel alone, so closing the
	 * channel closes it too.
	 */
	protected void doClose(Exception exception) {
		mc.close();
	}

	public WeakReference<Nios2ProcessorChannel> getRef() {
		return ref;
	}

	/**
	 * The processor is exposed as one thread, this channel itself, numbered 0 by getThreadNumber.
	 */
	public List<IProcessorThread> getThreads() {
		return Collections.<IProcessorThread>singletonList(this);
	}

	public List<IRegister> getRegisters() {
		return registers;
	}

	public boolean isResetSupported() {
		return true;
	}

	public int getHardwareBreakCount() {
		return factory.getProperties().hwBreakCount;
	}

	public int getHardwareWatchCount() {
		return factory.getProperties().hwWatchCount;
	}

	public Future<Void> addBreakpoint(Breakpoint breakpoint) throws Exception {
		throw new UnsupportedOperationException();
	}

	public Future<Void> removeBreakpoint(Breakpoint breakpoint)	throws Exception {
		throw new UnsupportedOperationException();
	}

	public Future<Void> removeAllBreakpoints() throws Exception {
		throw new UnsupportedOperationException();
	}

	public boolean isBreakpointPresent(Breakpoint breakpoint) {
		return false;
	}

	public Future<Void> addWatchpoint(Watchpoint watchpoint) throws Exception {
		throw new UnsupportedOperationException();
	}

	public Future<Void> removeWatchpoint(Watchpoint watchpoint) throws Exception {
		throw new UnsupportedOperationException();
	}

	public int getThreadNumber() {
		return 0;
	}

	/**
	 * Returning this routes data accesses through the memory methods below, which all delegate to
	 * mc.
	 */
	public IMasterChannel getAssociatedDataMasterChannel() {
		return this;
	}

	/**
	 * Asserting only records the request and returns a completed future without touching the
	 * target. A deassert acts only if an assert is pending: assert then deassert queues one
	 * pauseProcessor(true, false), while a second deassert, or one with no assert before it, fails
	 * the compareAndSet and returns a completed future.
	 */
	public Future<Void> reset(boolean isAssert, boolean enterBreak) throws Exception {
	    if (isAssert) {
	        inReset.set(true);
	        return new SimpleFuture<Void>(null);
	    } else if (!inReset.compareAndSet(true, false)) {
	        return new SimpleFuture<Void>(null);
	    }
		return executeInJtagExecutor(new Nios2Access<Void>() {
			@Override
			protected Void call(Nios2Debug client) throws Exception {
				client.pauseProcessor(true, false);
				return null;
			}
		});
	}

	public Future<Void> haltProcessor() throws Exception {
		return enterDebugMode();
	}

	/**
	 * Pauses the processor and then confirms it actually reached debug mode, so the returned
	 * future fails when the pause had no effect.
	 */
	public Future<Void> enterDebugMode() throws Exception {
		return executeInJtagExecutor(new Nios2Access<Void>() {
			@Override
			protected Void call(Nios2Debug client) throws Exception {
				try {
					client.pauseProcessor(false, false);
				} catch (Nios2DebugException nde) {
					// On ADI_TARGET_BROKEN the pause is retried with the first flag set to true;
					// any other debug error is rethrown unchanged.
					if (nde.getError() == Nios2DebugException.Error.ADI_TARGET_BROKEN) {
						client.pauseProcessor(true, false);
					} else {
						throw nde;
					}
				}
				// Checked after either pause path, so a pause that returned normally but left the
				// core running still ends in an exception.
				if (!client.isInDebugMode()) {
					throw new Exception("Unable to enter debug mode");
				}
				return null;
			}
		});
	}

	public Future<Void> leaveDebugMode() throws Exception {
		return executeInJtagExecutor(new Nios2Access<Void>() {
			@Override
			protected Void call(Nios2Debug client) throws Exception {
				client.startProcessor(false);
				return null;
			}
		});
	}

	public Future<Boolean> inDebugMode() {
		return executeInJtagExecutor(new Nios2Access<Boolean>() {
			@Override
			protected Boolean call(Nios2Debug client) throws Exception {
				return client.isInDebugMode();
			}
		});
	}

	public Future<Void> singleStep() throws Exception {
		return executeInJtagExecutor(new Nios2Access<Void>() {
			@Override
			protected Void call(Nios2Debug client) throws Exception {
				client.singleStep(false);
				return null;
			}
		});
	}

	/**
	 * Index 32 is the "pc" entry in registerLabels.
	 */
	public IRegister getProgramCounter() {
		return registers.get(32);
	}

	/**
	 * Index 27 is the "sp" entry in registerLabels.
	 */
	public IRegister getStackPointer() {
		return registers.get(27);
	}

    public IAddress getResetAddress() {
        return factory.getProperties().resetAddress;
    }

    public IAddress getExceptionAddress() {
        return factory.getProperties().exceptionAddress;
    }

    public WhyStopped getStopReason() {
        throw new UnsupportedOperationException();
    }

    public void addProcessorListener(IProcessorListener l) {
        throw new UnsupportedOperationException();
    }

    public void removeProcessorListener(IProcessorListener l) {
        throw new UnsupportedOperationException();
    }

	/**
	 * One core or control register, addressed by its position in registerLabels; every value is 32
	 * bits, in the byte order taken from the factory properties.
	 */
	class Register implements IRegister {
		private final String label;
		private final int num;

		private Register(String label, int num) {
			this.label = label;
			this.num = num;
		}

		public ByteOrder getByteOrder() {
			return factory.getProperties().endian.order();
		}

		public String getName() {
			return label;
		}

		/**
		 * Queues the write and then waits on the future, so the call returns only after the access
		 * has run on the executor.
		 */
		public void setValue(final ByteBuffer b) throws Exception {
			executeInJtagExecutor(new Nios2Access<Void>() {
				@Override
				protected Void call(Nios2Debug client) throws Exception {
					client.writeRegister(num, b, 32);
					return null;
				}
			}).get();
		}

		/**
		 * Fills b from the target and, like setValue, waits for the queued access before
		 * returning.
		 */
		public void getValue(final ByteBuffer b) throws Exception {
			executeInJtagExecutor(new Nios2Access<Void>() {
				@Override
				protected Void call(Nios2Debug client) throws Exception {
					client.readRegister(num, b, 32);
					return null;
				}
			}).get();
		}

		public int sizeInBits() {
			return 32;
		}

		public int sizeInBytes() {
			return 4;
		}

		public String toString() {
			return label;
		}
	}

	/**
	 * Order matters: positions 0 to 31 are the general registers, 32 is the program counter and
	 * the control registers follow, and each position is used as the register number.
	 */
	static final String[] registerLabels = {
		 "zero", "at", "r2", "r3", "r4", "r5", "r6", "r7",
		 "r8", "r9", "r10", "r11", "r12", "r13", "r14", "r15",
		 "r16", "r17", "r18", "r19", "r20", "r21", "r22", "r23",
		 "et", "bt", "gp", "sp", "fp", "ea", "ba", "ra",
		 "pc", "status", "estatus", "bstatus", "ienable", "ipending", "cpuid", "ctl6",
		 "exception", "pteaddr", "tlbacc", "tlbmisc", "ctl11", "badaddr", "config",
		 "mpubase", "mpuacc"
	};

	/**
	 * The access doubles as the Future for its own result, so callers wait on the same object that
	 * the executor runs.
	 */
	private <T> Future<T> executeInJtagExecutor(Nios2Access<T> access) {
		jtagExec.queuePendingAccess(access);
		return access;
	}

	/**
	 * Agent used by every Nios2Access; lock and unlock take and release the native client's lock
	 * while holding JNILock, and failures are not acted on here.
	 */
	class Nios2ProcessorAgent extends JtagAgent {
		@Override
		protected IJtagChannel getChannel() {
			throw new UnsupportedOperationException();
		}

		@Override
		protected void lock(int timeout) throws ChannelException,
				InterruptedException {
			synchronized (JNILock.getInstance()) {
				oci.getClient().lock();
			}
		}

		@Override
		protected void unlock() throws ChannelException {
			synchronized (JNILock.getInstance()) {
				oci.getClient().unlock();
			}
		}

		@Override
		protected void failed(Exception e) {}
	}

	/**
	 * Runs one debug operation on the executor: submit calls call() under JNILock and stores its
	 * value, and getResult hands that stored value back.
	 */
	abstract class Nios2Access<T> extends JtagExecutor.PendingAccess<T> {
		private T result;
		Nios2Access() {
			super(jtagExec, jtagAgent);
		}

		@Override
		protected Future<ByteBuffer> submit() throws Exception {
			synchronized (JNILock.getInstance()) {
				// The native client is fetched on each run, so the access uses whatever handle
				// OciClient holds at that moment.
				result = call(oci.getClient());
			}
			// No data buffer is produced; the completed future only signals that the call has
			// finished.
			return new SimpleFuture<ByteBuffer>(null);
		}

		protected abstract T call(Nios2Debug client) throws Exception;

		@Override
		protected T getResult(ByteBuffer buffer) throws ExecutionException, InterruptedException {
			return result;
		}
	}

	/**
	 * Memory access is forwarded unchanged to the master channel; no processor state is checked
	 * first.
	 */
	public Future<ByteBuffer> readMemory(IAddress address, int n) throws ChannelException {
		return mc.readMemory(address, n);
	}

	public Future<ByteBuffer> readMemory(IAddress address, IMemoryService.TransferSize size) throws ChannelException {
		return mc.readMemory(address, size);
	}

	public Future<Void> writeMemory(IAddress address, ByteBuffer data) throws ChannelException {
		return mc.writeMemory(address, data);
	}

	public Future<Void> writeMemory(IAddress address, ByteBuffer data, IMemoryService.TransferSize size) throws ChannelException {
		return mc.writeMemory(address, data, size);
	}

	public Future<Boolean> verifyMemory(IAddress address, ByteBuffer expect)	throws ChannelException {
		return mc.verifyMemory(address, expect);
	}

    public Future<Void> setSemihostingEnable(boolean set) throws Exception {
        return null;
    }

    /**
     * Return values are in r2 and r3 and the first four arguments in r4 to r7, so RETURN_LSB maps
     * to index 2 and REGISTER_ARG4 to index 7; any other type falls through to the exception.
     */
    public IRegister getParameterRegister(ParameterRegisterType type) throws Exception {
        switch (type) {
            case RETURN_LSB:
                return registers.get(2);
            case RETURN_MSB:
                return registers.get(3);
            case REGISTER_ARG1:
                return registers.get(4);
            case REGISTER_ARG2:
                return registers.get(5);
            case REGISTER_ARG3:
                return registers.get(6);
            case REGISTER_ARG4:
                return registers.get(7);
        }
        throw new Exception("Nios2 does not support this parameter");
    }

}
