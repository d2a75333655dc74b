package com.torrazo.systemconsole.internal.elf;

import java.nio.ByteBuffer;

/**
 * Parses the start of e_ident: magic number, class, data encoding and version. Any unknown class
 * or encoding is rejected with IllegalArgumentException.
 */
public class Identification {

	public enum EI_CLASS {
		/**
	     * None
	     */
		ELFCLASSNONE, 

	    /**
	     * 32bit address space
	     */
	    ELFCLASS32, 
	    
	    /**
	     * 64bit address space
	     */
	    ELFCLASS64 
	};

	/**
	 * Data format
	 * For header structures
	 * So it also identifies the byte order for a file
	 */
	public enum EI_DATA
	{
		ELFDATANONE,
	
	    /**
	     * little-endian
	     */
		ELFDATA2LSB,
	
	    /**
	     * big-endian
	     */
		ELFDATA2MSB
	};
	
	private EI_DATA ei_data;
	
	private EI_CLASS ei_class;
	
	private int version;
	
	Identification(ByteBuffer b) throws IllegalArgumentException {
		// The check is against limit, not remaining. Reads start at the buffer's current position
		// and advance it by seven bytes.
		if (b.limit() < 16)
			throw new IllegalArgumentException("Buffer too short");
		if (
			   b.get() != 0x7f
			|| b.get() != 'E'
			|| b.get() != 'L'
			|| b.get() != 'F'
		){
			throw new IllegalArgumentException("Bad magic number");
		}
		
		// class
		int klass=b.get();
		// Value 1 means 32-bit and 2 means 64-bit. ELFCLASSNONE and every other value are
		// rejected.
		switch (klass){
		case 1: 
			this.ei_class=EI_CLASS.ELFCLASS32;
			break;
		case 2: 
			this.ei_class=EI_CLASS.ELFCLASS64;
			break;
		default: 
			throw new IllegalArgumentException("Bad machine class specification");
		}
		
		// data
		int data=b.get();
		switch (data){
		case 1: 
			this.ei_data=EI_DATA.ELFDATA2LSB;
			break;
		case 2: 
			this.ei_data=EI_DATA.ELFDATA2MSB;
			break;
		default: 
			throw new IllegalArgumentException("Bad byte order specification");
		}
		// version
		this.version = b.get();
	}

	/**
	 * 
	 * @return the machine class
	 */
	public EI_CLASS getEI_CLASS(){
		return ei_class;
	}
	
	public EI_DATA getEI_DATA() {
		return ei_data;
	}
		
	/**
	 * @return the Elf version
	 */
	public int getEI_VERSION() {
		return version;
	}
}
