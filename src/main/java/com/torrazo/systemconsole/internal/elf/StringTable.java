/*
 * Reads and appends NUL-terminated strings in a string table section. getName collects bytes from
 * the given offset up to the next zero byte. addStrings packs the new strings, each followed by a
 * zero byte, into one buffer, inserts it at the section's end, and returns each string's offset
 * from the section start.
 */
package com.torrazo.systemconsole.internal.elf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class StringTable 
        implements IStringTable
{
    public StringTable(Section strtab)
    {
        this.strtab = strtab;
    }
    
    public String getName(long offset)
            throws IOException
    {
        ByteBuffer tbl = strtab.getPayload();
        StringBuffer sb = new StringBuffer();
        int pos = (int) offset;
        tbl.position(pos);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reading stops at the first zero byte; the offset must point inside the payload.
        for(byte b = tbl.get(); b != 0; b = tbl.get()) {
            bytes.write(b);
        }
        sb.append(new String(bytes.toByteArray()));
        return sb.toString();
    }

    
    public List<Integer> addStrings(List<String> strings)
            throws IOException
    {
        // Starting from the string count reserves one terminator byte per string. For "ab" and "c"
        // this gives 2 plus 3 bytes, so 5.
        int strtabDelta = strings.size();
        for(String str : strings) {
            strtabDelta += str.getBytes().length;
        }
        int offs = strtab.getLength();
        List<Integer> offsets = new ArrayList<Integer>(strings.size());
        ByteBuffer buff = ByteBuffer.allocate(strtabDelta);
        for(String str : strings) {
            // Appending "ab" and "c" to a 10-byte table returns offsets 10 and 13.
            offsets.add(buff.position() + offs);
            buff.put(str.getBytes());
            buff.put((byte) 0);
        }
        buff.rewind();
        strtab.getDocument().replace(strtab.getEnd(), 0, buff);
        return offsets;
    }
    private final Section strtab;
}
