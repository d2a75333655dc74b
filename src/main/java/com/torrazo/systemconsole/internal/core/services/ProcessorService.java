package com.torrazo.systemconsole.internal.core.services;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IChannelService;
import com.torrazo.systemconsole.core.services.IProcessorService;
import com.torrazo.systemconsole.internal.core.ChannelService;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the old-style processor services: keeps the breakpoints set through it (removed again
 * when it closes) and passes the debug requests to the processor's own do* methods.
 *
 * @param <B> the processor's breakpoint
 */
public abstract class ProcessorService<B extends BreakAddress> extends ChannelService implements IProcessorService {
	private final List<B> breaks = new ArrayList<B>();

	protected ProcessorService(ISystemNode node) {
		super(node);
	}

	@Override
	public Class<? extends IChannelService> getFlavor() {
		return IProcessorService.class;
	}

	/** Removes the breakpoints still set; failures are ignored, as the service is going. */
	@Override
	protected void closeService() {
		synchronized (breaks) {
			for (B b : breaks) {
				try {
					doRemoveBreak(b);
				} catch (Exception e) {
					// the processor may be gone already
				}
			}
			breaks.clear();
		}
	}

	public void enterDebugMode(boolean reset) throws Exception {
		doEnterDebugMode(reset);
	}

	public void resetAndEnterDebugMode() throws Exception {
		doEnterDebugMode(true);
	}

	public void leaveDebugMode() throws Exception {
		doLeaveDebugMode();
	}

	public void singleStep() throws Exception {
		doSingleStep();
	}

	/** Sets a breakpoint at the address; one already there is kept. */
	public void addBreakpoint(IAddress address, boolean hardware) throws Exception {
		synchronized (breaks) {
			if (find(address) != null) {
				return;
			}
			B b = createBreak(address, hardware);
			doAddBreak(b);
			breaks.add(b);
		}
	}

	public void removeBreakpoint(IAddress address) throws Exception {
		synchronized (breaks) {
			B b = find(address);
			if (b == null) {
				throw new IllegalArgumentException("No breakpoint at 0x" + address.getValue().toString(16));
			}
			doRemoveBreak(b);
			breaks.remove(b);
		}
	}

	private B find(IAddress address) {
		for (B b : breaks) {
			if (b.getAddress().getValue().equals(address.getValue())) {
				return b;
			}
		}
		return null;
	}

	protected abstract void doEnterDebugMode(boolean reset) throws Exception;

	protected abstract void doLeaveDebugMode() throws Exception;

	protected abstract void doSingleStep() throws Exception;

	protected abstract B createBreak(IAddress addr, boolean hardware);

	protected abstract void doAddBreak(B brk) throws Exception;

	protected abstract void doRemoveBreak(B brk) throws Exception;
}
