package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.core.IRegister;

import java.util.List;
import java.util.concurrent.Future;

/**
 * A thread of execution of a processor: its registers, and stopping, starting and stepping it.
 */
public interface IProcessorThread {
	/** Why a thread stopped. */
	enum WhyStopped {
		RUNNING,
		USER,
		BREAKPOINT,
		WATCHPOINT,
		SINGLE_STEP,
		RESET,
		UNKNOWN
	}

	/** Told when a thread stops or starts. */
	interface IProcessorListener {
		void stateChanged(IProcessorThread thread, WhyStopped reason);
	}

	int getThreadNumber();

	List<IRegister> getRegisters();

	IRegister getProgramCounter();

	IRegister getStackPointer();

	Future<Void> haltProcessor() throws Exception;

	Future<Void> enterDebugMode() throws Exception;

	Future<Void> leaveDebugMode() throws Exception;

	Future<Boolean> inDebugMode();

	Future<Void> singleStep() throws Exception;

	WhyStopped getStopReason();

	void addProcessorListener(IProcessorListener l);

	void removeProcessorListener(IProcessorListener l);
}
