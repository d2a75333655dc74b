/*
 * Wraps a native link through an integer handle held in one field. The constructor loads the
 * native library, then opens the link. A zero handle means the open failed or the link was closed.
 * Flush, write and read pass the stored handle and the caller's array straight to native code.
 */
package com.torrazo.jnijtagatlantic;

public class JtagAtlanticConnection {
    
    private int m_linkHandle = 0;
    
    public boolean isOpen() {
        if (m_linkHandle != 0) {
            return true;
        } else {
            return false;
        }
    }
    
    public JtagAtlanticConnection(String serialNum, int cableIndex, int deviceIndex) {
            // The library must be loaded before any native method is called, so this runs first.
            System.loadLibrary("jni_jtagatlantic_wrapper");
            m_linkHandle = n_open(serialNum, cableIndex, deviceIndex);
            if (m_linkHandle == 0) {
                String errorStr = n_get_last_open_error();
		System.err.println("jtag_atlantic connection failed to open:\n" + errorStr) ;
            }
    }
        
    public void close() {
        if (m_linkHandle != 0) {
            n_close(m_linkHandle);
            // Resetting to zero makes a repeated close do nothing and makes isOpen report false.
            m_linkHandle = 0;
        }
    }

    public int flush() {
        return n_flush(m_linkHandle);
    }
    
    public int write(byte [] writeData) {
        return n_write(m_linkHandle, writeData);
    }

    public int read(byte [] readData) {
        return n_read(m_linkHandle, readData);
    }
    
    private native int n_open(String serialNum, int cableIndex, int deviceIndex);
    
    private native String n_get_last_open_error();  
    
    private native void n_close(int linkHandle);
    
    private native int n_flush(int linkHandle);

    private native int n_write(int linkHandle, byte [] writeData);

    private native int n_read(int linkHandle, byte [] readData);
    
}
