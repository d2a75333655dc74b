/*
 * Opens an ELF file either for reading or for editing. Both paths build the same ELF type and
 * differ only in the buffer behind it: a read-only buffer, or a read-write buffer sized by the
 * caller's estimate.
 */
package com.torrazo.systemconsole.internal.elf;

import com.torrazo.systemconsole.elf.ELFProvider;
import com.torrazo.systemconsole.elf.IELF;
import com.torrazo.systemconsole.elf.IMutableELF;
import com.torrazo.systemconsole.internal.elf.buffer.ReadOnlyBuffer;
import com.torrazo.systemconsole.internal.elf.buffer.ReadWriteBuffer;

import java.io.File;
import java.io.IOException;

public class Provider 
        extends ELFProvider
{

    @Override
    public IELF createELF(File f)
            throws IOException, IllegalArgumentException
    {
        return new ELF(f, new ReadOnlyBuffer(f));
    }

    @Override
    public IMutableELF editELF(File f, long estimatedSize)
            throws IOException, IllegalArgumentException
    {
        return new ELF(f, new ReadWriteBuffer(f, estimatedSize));
    }

}
