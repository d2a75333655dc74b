/*
 * Exposes a JTAG UART as a byte-stream channel factory built on a native UART handle. openDriver
 * derives the server, cable, TAP position and SLD instance from the SLD node, opens the handle and
 * wraps it in polling input and output streams. Every native call goes through the shared JNILock.
 * The streams retry every DELAY_MILLIS when no progress is made and force the channel closed with
 * an IOException on a native error. A freeze listener registered at construction also force-closes
 * the channel whenever the device reports it is frozen.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IByteStreamChannelFactory;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.internal.plugin.jtag.aji.AJIDevice;
import com.torrazo.systemconsole.internal.utilities.BaseByteStreamChannelFactory;
import com.torrazo.systemconsole.jtag.IJtagDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JtagUartService extends BaseByteStreamChannelFactory implements IByteStreamChannelFactory {

    private final ISystemNode sldNode;
    private final ISystemNode uartNode;
    private UART uart;
    private InputStream in;
    private OutputStream out;

    JtagUartService(ISystemNode sldNode, ISystemNode uartNode) {
        this.sldNode = sldNode;
        this.uartNode = uartNode;
        // The freeze listener is registered only if the SLD node has an IJtagDevice when the
        // service is constructed.
        IJtagDevice device = sldNode.getInterface(IJtagDevice.class);
        if (device != null) {
            IJtagDevice.FreezeListener fl = new IJtagDevice.FreezeListener() {

                @Override
                public void setFrozen(boolean frozen) {
                    if (frozen) {
                        JtagUartService.this.forceClose();
                    }
                }
            };
            device.addFreezeListener(fl);

        }
    }

    @Override
    protected void openDriver() throws Exception {
        IJtagDevice device = sldNode.getInterface(IJtagDevice.class);
        // The TAP position is passed to UART.open plus one, so position 0 becomes 1.
        int tapPosition = device.getTapPosition();
        IDebugMarker marker = sldNode.getInterface(IDebugMarker.class);
        String instanceStr = marker.getDebugInformation().get(IDebugMarker.InfoKey.SLD_INSTANCE);
        // The SLD instance must be present and numeric here, otherwise parseInt throws out of
        // openDriver.
        int instance = Integer.parseInt(instanceStr);
        String cableName = device.getCableName();
        // A server name is supplied only for AJIDevice; any other device type opens with a null
        // server.
        String serverName = device instanceof AJIDevice ? ((AJIDevice) device).getCable().getServerName() : null;
        // The handle and both streams are created under the shared lock so they are never seen
        // half-built by another locked native call.
        synchronized(JNILock.getInstance()) {
        uart = UART.open(serverName, cableName, tapPosition + 1, instance);
        in = new UartInputStream(uart);
        out = new UartOutputStream(uart);
        }
    }

    @Override
    protected void closeDriver() {

        synchronized (JNILock.getInstance()) {

            // The close errors from either stream are swallowed so the handle is still closed, and
            // the finally clears all three fields even if uart.close throws.
            try {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                }
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                }
                if (uart != null) {
                    uart.close();
                }
            } finally {
                in = null;
                out = null;
                uart = null;
            }
        }
    }
    // Build in a very short backoff delay in an attempt to prevent spinning
    static final int DELAY_MILLIS = 200;

    /**
     * Closes the channel with this exception attached, then throws the same exception to the
     * caller.
     */
    void forceCloseWithError(String string) throws IOException {
        IOException e = new IOException(string);
        forceClose(e);
        throw e;
    }

    @Override
    public InputStream getInput() {
        // Returns null before openDriver has run and after closeDriver.
        return in;
    }

    @Override
    public OutputStream getOutput() {
        return out;
    }

    class UartOutputStream extends OutputStream {

        private final UART outUart;
        /**
         * Closing only clears this flag; the native handle is left to closeDriver.
         */
        private volatile boolean open = true;

        UartOutputStream(UART uart) {
            this.outUart = uart;
        }

        @Override
        public void close() throws IOException {
            open = false;
        }

        @Override
        public void write(byte[] b, int offs, int len) throws IOException {
            if (b == null) {
                throw new NullPointerException();
            }
            if (offs < 0 || len < 0 || len > b.length - offs) {
                throw new IndexOutOfBoundsException();
            }

            // A non-negative count means progress, and a negative count means the stream was
            // closed or the write failed. Each pass sleeps DELAY_MILLIS before advancing: len 10
            // with 4 written leaves offs+4 and len 6, and a count of 0 just retries.
            while (len > 0) {
                int n = doWrite(b, offs, len);
                if (n < 0) {
                    if (!open) {
                        throw new IOException("Uart isn't open");
                    }
                    forceCloseWithError("Unable to write");
                }
                try {
                    Thread.sleep(DELAY_MILLIS);
                    offs += n;
                    len -= n;
                } catch (InterruptedException e) {
                    throw new IOException("Interrupted while blocked waiting to output");
                }
            }
        }

        @Override
        public void write(int b) throws IOException {
            byte[] one = new byte[1];
            one[0] = (byte) b;
            write(one, 0, 1);
        }

        int doWrite(byte[] buff, int offs, int len) {
            synchronized (JNILock.getInstance()) {
                // Returns -1 once closed, which write turns into "Uart isn't open".
                return (open ? outUart.write(buff, offs, len) : -1);
            }
        }
    }

    class UartInputStream extends InputStream {

        private final UART inUart;
        private volatile boolean open = true;

        public UartInputStream(UART uart) {
            this.inUart = uart;
        }

        @Override
        public void close() throws IOException {
            open = false;
        }

        @Override
        public int read() throws IOException {
            // Blocks until one byte arrives, so the result is 0 to 255 and never -1.
            byte[] one = new byte[1];
            readFromUart(one, 0, 1);
            return one[0] & 0xFF;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            return readFromUart(b, off, len);
        }

        @Override
        public int available() throws IOException {
            synchronized (JNILock.getInstance()) {
                // Reports 0 once closed instead of asking the handle.
                return (open ? inUart.available() : 0);
            }
        }

        protected int readFromUart(byte[] b, int offs, int len) throws IOException {
            if (b == null) {
                throw new NullPointerException();
            }
            if (offs < 0 || len < 0 || len > b.length - offs) {
                throw new IndexOutOfBoundsException();
            }
            if (len == 0) {
                return 0;
            }

            // Polls until at least one byte is read; a count of 0 waits DELAY_MILLIS and tries
            // again, and a negative count ends in an IOException.
            while (true) {
                int n = doRead(b, offs, len);
                if (n > 0) {
                    return n;
                }
                if (n < 0) {
                    if (!open) {
                        throw new IOException("Uart isn't open");
                    }
                    forceCloseWithError("Unable to read");
                }
                try {
                    Thread.sleep(DELAY_MILLIS);
                } catch (InterruptedException e) {
                    throw new IOException("Interrupted while blocked waiting for input");
                }
            }
        }

        int doRead(byte[] buff, int offs, int len) {
            synchronized (JNILock.getInstance()) {
                // Returns -1 once closed, so a closed stream makes readFromUart throw instead of
                // waiting.
                return (open ? inUart.read(buff, offs, len) : -1);
            }
        }
    }
}
