/*
 * Loads an ELF executable's PROGBITS sections into target memory and points the program counter at
 * the entry address. The deprecated path writes each section synchronously through an
 * IMemoryService, runs reset hooks before the write and after it, and records the executable on
 * the context. The channel path issues an asynchronous write and/or read for each section, storing
 * each in a SegmentRecord. Once every section is issued, it waits for all writes, compares every
 * read-back with the written bytes except in excluded sections, and then writes the entry address
 * into the first thread's PC. Progress totals come from getTotalToLoad, and each segment's memory
 * size advances the running count.
 */
package com.torrazo.systemconsole.internal.elf;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.IRegister;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.ILoaderService;
import com.torrazo.systemconsole.core.services.IMasterChannel;
import com.torrazo.systemconsole.core.services.IMemoryService;
import com.torrazo.systemconsole.core.services.IProcessorChannel;
import com.torrazo.systemconsole.core.services.IProcessorLoader;
import com.torrazo.systemconsole.core.services.IProcessorService;
import com.torrazo.systemconsole.core.services.IProcessorThread;
import com.torrazo.systemconsole.elf.ELFProvider;
import com.torrazo.systemconsole.elf.IELF;
import com.torrazo.systemconsole.elf.IProgramHdr;
import com.torrazo.systemconsole.elf.ISection;
import com.torrazo.systemconsole.elf.ISectionHdr;
import com.torrazo.systemconsole.elf.ISegment;
import com.torrazo.systemconsole.internal.core.SystemConsole;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.logging.Logger;

public class ELFLoader implements ILoaderService, IProcessorLoader {
	public boolean isFileSupported(File executable) {
		try {
			// Any I/O failure while probing the file is reported as "not an ELF" instead of being
			// thrown.
			return ELF.isELF(executable);
		} catch (IOException e) {
			return false;
		}
	}

	@Deprecated
	public void load(IMemoryService ps, File executable, ISystemNode context, ILoadProgressNotifier progress) throws Exception {
		// This runs before the memory service is opened, so a requested processor reset happens
		// before any write.
		preLoadTasks(ps, executable, context);
		ps.open();
		try {
		IELF elf = ELFProvider.open(executable);
		try {

		// When there is no notifier, total is 1 and is never read, because loadSegment skips every
		// progress call when progress is null.
		int total = progress != null ? getTotalToLoad(elf) : 1;
		int curr = 0;
		// loop through segments
		for (ISegment seg : elf.getSegments()) {
			// The running count grows by each segment's memory size, which includes non-loaded
			// sections such as bss, not only the bytes written.
			curr += loadSegment(ps, seg, curr, total, progress);
		}

		// Recording the file on the context is what allows initializeRegisters to find the
		// executable later through getInterface(File.class).
		context.putInterface(File.class, executable);
		} finally {
			elf.close();
			elf = null;
		}
		} finally {
			// The ELF is closed in the inner finally and the service in the outer one, so both are
			// released on failure; postLoadTasks runs only when loading succeeded.
			ps.close();
		}
		postLoadTasks(ps, executable, context);
	}
	
	public void load(IProcessorChannel chan, File executable, ILoadProgressNotifier progress, Set<Switch> switches) throws Exception {

		if (switches == null) {
			// A null switch set acts as an empty one, which means no reset, no load and no verify.
			switches = Collections.emptySet();
		}
		
		IELF elf = ELFProvider.open(executable);
		
		try {
		// reset?
		if (switches.contains(Switch.RESET)) {
			// Reset is sent twice, with the first flag true and then false, and only when RESET is
			// requested.
			chan.reset(true, true);
			chan.reset(false, true);
		}

		boolean doVerify = switches.contains(Switch.VERIFY);
		boolean doLoad = switches.contains(Switch.LOAD);		
		int total = progress != null ? getTotalToLoad(elf) : 1;
		int curr = 0;		
		// Receives one record per PROGBITS section across all segments, in file order; the later
		// wait and verify loops rely on this list.
		List<SegmentRecord> segRecords = new ArrayList<>();
		
		for (ISegment seg : elf.getSegments()) {
			curr += loadSegment(chan, seg, curr, total, progress, doLoad, doVerify, segRecords);
		}
		
		//Wait for all the writes to finish
		if(doLoad) {
			SystemConsole.logInfo("Loading " + executable + "...");
			for (SegmentRecord segRecord : segRecords) {
				try {
					segRecord.getWriteFuture().get();
				} catch(ExecutionException e) {
					throw new RuntimeException(e.getCause());		
				} catch(InterruptedException e) {
					Thread.currentThread().interrupt();
					throw e;		
				}	
			}			
		}
		
		if(doVerify) {

			SystemConsole.logInfo("Verifying " + executable + "...");
			// Each NO* switch adds one section name to this set, and records with that name skip
			// verification only; they were still written.
			Set<String> doNotInclude = new HashSet<>();
			
			if(switches.contains(Switch.NOTEXT)){
				doNotInclude.add(".text");
			}
			if(switches.contains(Switch.NORODATA)){
				doNotInclude.add(".rodata");
			}
			if(switches.contains(Switch.NORWDATA)){
				doNotInclude.add(".rwdata");
			}
			if(switches.contains(Switch.NOENTRY)){
				doNotInclude.add(".entry");
			}
			if(switches.contains(Switch.NOEXCEPTIONS)){
				doNotInclude.add(".exceptions");
			}
			
			for (SegmentRecord segRecord : segRecords) {	
				
				if(doNotInclude.contains(segRecord.getName())){
					continue;
				}
				
				try {
					// Example: a 0x100-byte section at 0x1000 is logged as "0x1000 - 0x10ff",
					// because the end is start plus size minus one.
					SystemConsole.logInfo(String.format("Verifying %s 0x%x - 0x%x...", segRecord.getName(),segRecord.getAddress().getLowerValue(), segRecord.getAddress().getLowerValue()+segRecord.getSize()-1));
					// ByteBuffer.equals compares only the remaining bytes of both buffers, so the
					// result depends on the position and limit the stored buffer was left with
					// after the flip in loadSegment.
					if (!segRecord.getReadFuture().get().equals(segRecord.buff)) {
						SystemConsole.logInfo("failure \n");
						String error=String.format("Verification failed in section %s 0x%x-0x%x", segRecord.getName(),segRecord.getAddress().getLowerValue(), segRecord.getAddress().getLowerValue() + segRecord.getSize() - 1);
						throw new RuntimeException(error);        								                                        				                                		
					}	
				} catch(ExecutionException e) {
					throw new RuntimeException(e.getCause());
				} catch(InterruptedException e) {
					Thread.currentThread().interrupt();
					throw e;		
				}					
			}			
		}
		
		// set the PC
		if (doLoad) {
			IAddress entry = elf.getEntryAddress();
			// The buffer is sized to the entry address and always little-endian here, while
			// initializeRegisters uses the processor's byte order instead.
			ByteBuffer buff = ByteBuffer.allocate(entry.sizeInBytes());
			buff.order(ByteOrder.LITTLE_ENDIAN);
			// Only the first thread's program counter is set.
			IProcessorThread thread = chan.getThreads().get(0);
			IRegister pc = thread.getProgramCounter();
			entry.getValue(buff);
			// Rewinding after getValue fills the buffer lets setValue read the address from its
			// first byte.
			buff.position(0);
			pc.setValue(buff);
			SystemConsole.logInfo(String.format("Setting PC to 0x%x ...\n", entry.getLowerValue()));
		}
		} finally {
			elf.close();
			elf = null;
		}
	}	

	/**
	 * Resets and enters debug mode only when a "-reset" switch is present, the context exposes an
	 * ISystemNode, and that node offers an IProcessorService; if any of these is missing, nothing
	 * happens.
	 */
	protected void preLoadTasks(IMemoryService ps, File executable, IInterfaceContext context) throws Exception {
		if( getResetFlag(context)){
			if (context.getAvailableInterfaces().contains(ISystemNode.class)){
				ISystemNode pointedToNode = context.getInterface(ISystemNode.class);
				if( pointedToNode.getAvailableInterfaces().contains(IProcessorService.class) ) {
					IProcessorService procService = pointedToNode.getInterface(IProcessorService.class);
					procService.resetAndEnterDebugMode();
				}
			}
		}				
	}

	/**
	 * Empty hook called after a successful deprecated load; subclasses may override it.
	 */
	protected void postLoadTasks(IMemoryService ps, File executable, ISystemNode context) throws Exception {
	}

	@Deprecated
	public void initializeRegisters(IProcessorService ps, IInterfaceContext context) throws Exception {
		// This depends on the deprecated load having already put the executable on the context
		// under File.class.
		File executable = context.getInterface(File.class);
		IELF elf = ELFProvider.open(executable);
		IAddress entry = elf.getEntryAddress();
		ByteBuffer buff = ByteBuffer.allocate(entry.sizeInBytes());
		buff.order(ps.getByteOrder());

		Logger l = context.getInterface(Logger.class);
		if (l != null)
			l.info("Initializing program counter to entry point: " + entry);

		IRegister pc = ps.getProgramCounter();
		entry.getValue(buff);
		buff.position(0);
		pc.setValue(buff);
		elf.close();
		elf = null;
	}

	/**
	 * PROGBITS sections are packed one after another from the segment's physical address, and
	 * offset grows only for sections that are loaded. Example: .text 0x200, .bss 0x80, .rodata
	 * 0x40 puts .rodata at start+0x200. The return value is the segment's full memory size, so the
	 * caller's count includes bss.
	 */
	protected int loadSegment(IMemoryService ms, ISegment seg, int curr, int total, ILoadProgressNotifier progress) throws Exception {
		IAddress start = seg.getPhysicalAddress();
		int offset = 0;
		int memSize = seg.getMemorySize();

		for (ISection s : seg.getSections()) {
			String name = s.getName().toString();
			int size = s.getSectionSize();

			// load only loadable sections (e.g. not bss)
			if (s.getSectionType().equals(ISectionHdr.SectionType.SHT_PROGBITS)) {
				if (progress != null)
					progress.loadProgress(name, 0, size, curr, total);
				IAddress memAddr = ms.createRelativeAddressInBytes(start, offset);
				ByteBuffer buff = s.getPayload();
				ms.writeMemory(memAddr, buff, size);
				offset += size;
				if (progress != null)
					progress.loadProgress(name, size, size, curr + size, total);
			}
		}

		return memSize;
	}

	/**
	 * Works like the memory-service version, except that each section becomes a SegmentRecord
	 * holding a pending write and/or read; nothing is awaited here. doRead receives the caller's
	 * verify flag.
	 */
	protected int loadSegment(IMasterChannel chan, ISegment seg, int curr, int total, ILoadProgressNotifier progress, boolean doLoad, boolean doRead, List<SegmentRecord> segRecord)
			throws Exception {
		long start = seg.getPhysicalAddress().getLowerValue();
		int offset = 0;
		int memSize = seg.getMemorySize();

		for (ISection s : seg.getSections()) {
			String name = s.getName().toString();
			// load only loadable sections (e.g. not bss)
			if (s.getSectionType().equals(ISectionHdr.SectionType.SHT_PROGBITS)) {
				int size = s.getSectionSize();
				if (progress != null)
					progress.loadProgress(name, 0, size, curr, total);
				IAddress memAddr = chan.getFactory().createAddress(start + offset);
				// Slicing gives the record a buffer with its own position and limit, so the write
				// and the flip below leave the section payload's own position and limit untouched.
				ByteBuffer buff = s.getPayload().slice();
				Future<Void> futureWrite = null;
				Future<ByteBuffer> futureRead = null;
				// issue the write and read without waiting for them
				if(doLoad){
					futureWrite =  chan.writeMemory(memAddr, buff);
					// flip sets the limit to the position the write left and the position to zero,
					// so the stored buffer covers the bytes the write advanced over for later
					// comparison.
					buff.flip();
				}
				if(doRead){
					futureRead = chan.readMemory(memAddr, size);
				}	
				//Save the reads and writes for later retrieval
				segRecord.add(new SegmentRecord(name, memAddr, buff, size, futureWrite, futureRead));

				offset += size;
				if (progress != null)
					progress.loadProgress(name, size, size, curr + size, total);
			}
		}

		return memSize;
	}

	/**
	 * Holds one section's name, target address, written bytes and size, along with its pending
	 * write and read; either future is null when that operation was not requested.
	 */
	public static class SegmentRecord {

		private final String name;
		private final IAddress  address;
		private final ByteBuffer buff;
		private final int size;
		private final Future<ByteBuffer> readFuture;
		private final Future<Void> writeFuture;

		SegmentRecord(String name, IAddress address, ByteBuffer buff, int size, Future<Void> writeFuture, Future<ByteBuffer> readFuture) {
			this.name = name;
			this.address = address;
			this.buff = buff;
			this.size = size;
			this.readFuture = readFuture;
			this.writeFuture = writeFuture;
		}
		String getName()  {
			return name;
		}
		IAddress getAddress(){
			return address;
		}
		ByteBuffer getBuff() {
			return buff;
		}
		int getSize() {
			return size;
		}

		Future<ByteBuffer> getReadFuture() {
			return readFuture;
		}
		Future<Void> getWriteFuture() {
			return writeFuture;
		}
	}
	
	/**
	 * Adds up the bytes of PROGBITS sections in PT_LOAD segments only; other segment types and
	 * non-loadable sections such as bss contribute nothing.
	 */
	int getTotalToLoad(IELF elf) {
		int total = 0;
		// loop through segments
		for (ISegment segment : elf.getSegments()) {
			if (segment.getType().equals(IProgramHdr.SegmentType.PT_LOAD))
				// loop through sections
				for (ISection s : segment.getSections()) {
					// don't load any non-loadable sections (like bss)
					if (s.getSectionType().equals(ISectionHdr.SectionType.SHT_PROGBITS))
						total += s.getSectionSize();
				}
		}
		return total;
	}

	/**
	 * Returns true when any string in the context's String[] equals "-reset" ignoring case; a
	 * missing array yields false.
	 */
	protected boolean getResetFlag(IInterfaceContext context) {
		String[] switches = context.getInterface(String[].class);
		boolean reset = false;
		if (switches != null) {
			for (String s : switches)
				if (s.equalsIgnoreCase("-reset")) {
					reset = true;
					break;
				}
		}
		return reset;
	}
}
