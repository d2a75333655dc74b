package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegister;

import java.util.List;
import java.util.concurrent.Future;

/**
 * A channel to a processor: its threads, its reset, its break- and watchpoints; it is also a master
 * on the processor's data bus.
 */
public interface IProcessorChannel extends IMasterChannel {
	enum BreakpointType {
		HARDWARE,
		SOFTWARE
	}

	/** Where a thread passes that makes it stop. */
	class Breakpoint {
		private final BreakpointType type;
		private final IAddress address;

		public Breakpoint(BreakpointType type, IAddress address) {
			this.type = type;
			this.address = address;
		}

		public BreakpointType getType() {
			return type;
		}

		public IAddress getAddress() {
			return address;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Breakpoint && ((Breakpoint) o).type == type
					&& ((Breakpoint) o).address.getValue().equals(address.getValue());
		}

		@Override
		public int hashCode() {
			return type.hashCode() * 31 + address.getValue().hashCode();
		}
	}

	/** A data access, of a span of bytes at an address, that makes a thread stop. */
	class Watchpoint {
		public enum Access {
			READ,
			WRITE,
			READ_WRITE
		}

		private final Access access;
		private final IAddress address;
		private final int span;

		public Watchpoint(Access access, IAddress address, int span) {
			this.access = access;
			this.address = address;
			this.span = span;
		}

		public Access getAccess() {
			return access;
		}

		public IAddress getAddress() {
			return address;
		}

		public int getSpan() {
			return span;
		}
	}

	/** The registers that carry a call's return value and first arguments. */
	enum ParameterRegisterType {
		RETURN_LSB,
		RETURN_MSB,
		REGISTER_ARG1,
		REGISTER_ARG2,
		REGISTER_ARG3,
		REGISTER_ARG4
	}

	List<IProcessorThread> getThreads();

	boolean isResetSupported();

	/** Asserts or releases the processor's reset; on release it stops at once when enterBreak. */
	Future<Void> reset(boolean isAssert, boolean enterBreak) throws Exception;

	int getHardwareBreakCount();

	int getHardwareWatchCount();

	Future<Void> addBreakpoint(Breakpoint breakpoint) throws Exception;

	Future<Void> removeBreakpoint(Breakpoint breakpoint) throws Exception;

	Future<Void> removeAllBreakpoints() throws Exception;

	boolean isBreakpointPresent(Breakpoint breakpoint);

	Future<Void> addWatchpoint(Watchpoint watchpoint) throws Exception;

	Future<Void> removeWatchpoint(Watchpoint watchpoint) throws Exception;

	IAddress getResetAddress();

	IAddress getExceptionAddress();

	/** The master the processor's data accesses go through. */
	IMasterChannel getAssociatedDataMasterChannel();

	Future<Void> setSemihostingEnable(boolean set) throws Exception;

	IRegister getParameterRegister(ParameterRegisterType type) throws Exception;
}
