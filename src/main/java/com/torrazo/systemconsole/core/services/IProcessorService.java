package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegister;

import java.nio.ByteOrder;
import java.util.List;

/**
 * The old-style debug service of a processor: opened in place, it stops, starts and steps the
 * processor, reads its registers and sets breakpoints.
 */
public interface IProcessorService extends IChannelService {
	/** Why the processor is not running (or that it is). */
	enum StopReason {
		RUNNING,
		STOP_USER,
		STOP_BREAK,
		STOP_WATCH,
		STOP_SINGLESTEP,
		STOP_INTERCEPT,
		STOP_FINISHED
	}

	boolean inDebugMode();

	void enterDebugMode(boolean reset) throws Exception;

	/** Resets the processor and stops it in debug mode. */
	void resetAndEnterDebugMode() throws Exception;

	void leaveDebugMode() throws Exception;

	void singleStep() throws Exception;

	void addBreakpoint(IAddress address, boolean hardware) throws Exception;

	void removeBreakpoint(IAddress address) throws Exception;

	List<IRegister> getRegisters();

	IRegister getProgramCounter();

	IRegister getStackPointer();

	ByteOrder getByteOrder();
}
