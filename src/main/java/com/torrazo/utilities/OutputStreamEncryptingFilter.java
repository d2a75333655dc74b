package com.torrazo.utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.Arrays;
import java.util.Collection;

// This class encrypts the output file. 
public class OutputStreamEncryptingFilter extends FilterOutputStream {

    private File[] sourceFiles;
    /**
     * Everything written is held here; nothing reaches the wrapped stream until close().
     */
    private ByteArrayOutputStream outByteStream = new ByteArrayOutputStream();
    
    public OutputStreamEncryptingFilter(OutputStream aWrappedOutputStream, Collection<File> sourceFiles) {
        super( aWrappedOutputStream );
        
        
        // A null collection becomes a one-element array, so the hash loop and writeFile always get
        // a non-null array.
        if (sourceFiles == null) {
            this.sourceFiles = new File[1];
            this.sourceFiles[0] = new File("");
        } else {
            this.sourceFiles = sourceFiles.toArray(new File[sourceFiles.size() ]);
        }
    } 
    
    @Override
    public void write(int b) throws IOException {
        outByteStream.write(b);        
    }
  
    /**
     * Writes b.length bytes from the specified byte array 
     * to this output stream. The general contract for write(b)
     * is that it should have exactly the same effect as the call
     * write(b, 0, b.length).
     *
     * @param b the data.
     */
    @Override
    public void write(byte b[]) throws IOException {
        outByteStream.write(b);
    }
    
    /**
     * Writes len bytes from the specified byte array 
     * starting at offset off to this output stream.
     * <p>
     * If <code>b</code> is <code>null</code>, a 
     * <code>NullPointerException</code> is thrown.
     * <p>
     * If <code>off</code> is negative, or <code>len</code> is 
     * negative, or <code>off+len</code> is greater than the 
     * length of the array <code>b</code>, then an 
     * <tt>IndexOutOfBoundsException</tt> is thrown.
     *
     * @param       b     the data.
     * @param       off   the start offset in the data.
     * @param       len   the number of bytes to write.
     */
    @Override
    public void write(byte b[], int off, int len) throws IOException {
        // The (off + len) < 0 test catches int overflow, e.g. off = 10 with len =
        // Integer.MAX_VALUE.
        if (b == null) {
            throw new NullPointerException();
        } else if ((off < 0) || (off > b.length) || (len < 0) ||
                   ((off + len) > b.length) || ((off + len) < 0)) {
            throw new IndexOutOfBoundsException();
        } 
        outByteStream.write(b, off, len); 
    }

    /**
     * Writes the buffered content through a temporary file
     * to the wrapped output stream.
     *
     */
    @Override
    public void close() throws IOException {
        // Generate temporary file
        String contentString = outByteStream.toString();

        if (sourceFiles != null) {
             String[] sourceNames = new String[sourceFiles.length]; 
             for (int i = 0; i < sourceFiles.length; i++) {
                 sourceNames[i] = sourceFiles[i].getAbsolutePath();
             }
        }

        
        AltTempDir tempDir = new AltTempDir("Temp");
        tempDir.setDeleteAutomatically(true);         
        
        File tempFile = null;  
        int postFix = 0;
        boolean done = false;                
        String tempFilePath = "";
        
        // Find an empty temp file
        while (!done) {
            // Tries <hash>0.txt, <hash>1.txt and so on until a name is free. Example: a single
            // source named "a" hashes to 7*31 + 97 = 314, so the first candidate is 3140.txt.
            tempFilePath = tempDir.getDir().getAbsolutePath() + File.separator + String.valueOf(generateFileNamesHash()) + postFix + ".txt";
            tempFile = new File(tempFilePath);
            postFix++;
            
            if (!tempFile.exists()) {
                // contentString was decoded from the buffered bytes with the platform default
                // charset, so writeFile receives text rather than the raw bytes.
                FileUtilities.writeFile(tempFile, contentString, Arrays.asList(sourceFiles));
                done = true;
            }
        }
        
        // Copy the temporary file to the wrapped stream
        FileInputStream inputEncFileStream = new FileInputStream(tempFile);
        
        FileChannel       inChannel = null;
        WritableByteChannel       outChannel = null;
        
        try {
            inChannel = inputEncFileStream.getChannel();
            outChannel = Channels.newChannel(this.out);
            
            // The temporary file is deleted in the finally block even if this copy fails.
            inChannel.transferTo(0, inChannel.size(), outChannel);           
        } finally {
            if (outChannel != null && outChannel.isOpen()) {
                outChannel.close();
            }
            if (inChannel != null && inChannel.isOpen()) {
                inChannel.close();
            }
            
            inputEncFileStream.close();
            
            if (tempFile != null) {
                AltFile.deleteFile(tempFile.getAbsolutePath());
            }
        }           
    }
    
    /**
     * A 31-based hash over file names only, not paths. int overflow wraps, so the value, and the
     * temp file name, can be negative.
     */
    private int generateFileNamesHash() {
        int hash = 7;
        for (int i = 0; i < sourceFiles.length; i++) {
             String fileName = sourceFiles[i].getName();
             for (int j = 0; j < fileName.length(); j++) {
                 hash = hash*31 + fileName.charAt(j);
             }
        } 
        return hash;
    }
}
