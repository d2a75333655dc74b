/*
 * Wraps a breakpoint held in native code. The constructor passes the type's bit value, the lower
 * word of the address and an action mask to ctor0 and keeps the returned handle. finalize hands
 * that handle to dtor0. The address itself is kept by BreakAddress. The hardware flag is plain
 * Java state and is not passed to the native side.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.oci;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.internal.core.services.BreakAddress;

public class Breakpoint extends BreakAddress {
    
    static {
        // Calling a static method forces Nios2Debug's class initialization before any Breakpoint
        // is built, so its static setup has run before ctor0 is first called.
        Nios2Debug.isNativeLibraryLoaded();
    }
    
    /**
     * Each value is a distinct single bit, so several actions can be combined into the int action
     * argument of the constructor.
     */
    public enum ACTION {
        BREAK      (0x00000001),
        TRIGGER    (0x00000002),
        TRACE_ON   (0x00000004),
        TRACE_OFF  (0x00000008),
        TRACE_ME   (0x00000010),
        GOTOSTATE0 (0x00010000),
        GOTOSTATE1 (0x00020000);
        
        private int value;

        private ACTION(int value) {
            this.value = value;
        }
        
        public int getValue() {
            return value;
        }
    }
    
    public enum TYPE {
        EXECUTE (0x00000001),
        WRITE   (0x00000010),
        READ    (0x00000020),
        /**
         * 0x30 is WRITE (0x10) OR READ (0x20).
         */
        READWRITE (0x00000030);
        
        private int value;
        
        private TYPE(int value) {
            this.value = value;
        }
        
        public int getValue() {
            return this.value;
        }
    }
    
    boolean hardware;
    long delegate;
    
    public Breakpoint(TYPE t, IAddress addr, int action) {
        super(addr);
        // The native handle is created from the numeric type code and only the lower value of the
        // address.
        delegate = ctor0(t.getValue(), addr.getLowerValue(), action);
    }
    
    @Override
    protected void finalize() throws Throwable {
        dtor0(delegate);
        // Zeroing the handle after dtor0 leaves the object holding no reference to the freed
        // native object.
        delegate=0;
        super.finalize();
    }
    
    /*
     * Typical JNI constructors / destructors.
     */
    protected native long ctor0(int t, long addr, int action);
    protected native void dtor0(long i);
    
    public void setHardware(boolean hw) {
        this.hardware=hw;
    }
    
    public boolean getHardware() {
        return this.hardware;
    }
}
