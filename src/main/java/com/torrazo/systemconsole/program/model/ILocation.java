package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.core.IRegion;

import java.nio.ByteBuffer;
import java.util.List;

public interface ILocation {
	
	/**
	 * Supplies the memory and registers a location is evaluated against.
	 */
	interface ILocationContext {
		
		/**
		 * Get the memory region.
		 * It is the responsibility of the object using this interface
		 * to make sure that we do not read/write the same memory twice
		 */
		IRegion getMemory();

		IRegion getRegisters();

		/**
		 * Declared to throw, so every caller must handle a failed evaluation.
		 */
		List<IRegion> getPartialResults() throws Exception;
	}
	
	void write(ByteBuffer buffer, ILocationContext context) throws Exception;
	
	void read(ByteBuffer buffer, ILocationContext context) throws Exception;
	
	ByteBuffer getValue(ILocationContext context) throws Exception;
	
	/**
	 * Returns a list, so one value may be spread over several regions.
	 */
	List<IRegion> locations(ILocationContext context) throws Exception ;
}
