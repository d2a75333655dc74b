package com.torrazo.etc.cusp.common.logging;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks.FileCategory;
import com.torrazo.etc.cusp.app.OutputStreamFactory;

/**
 * An instrumentation log: named values (resource counts, fMax ...) written as "key=value" lines to
 * a report file in the dump directory of a generation. Values put while it is not enabled are
 * dropped.
 */
public class CuspInstrumentation
{
    private static CuspInstrumentation instance = new CuspInstrumentation();

    private PrintWriter out;

    /** The instrumentation log in use. */
    public static synchronized CuspInstrumentation getInstrumentation()
    {
        return instance;
    }

    /** Starts a new instrumentation log and puts it in use. */
    public static synchronized CuspInstrumentation newInstrumentation()
    {
        instance.finish();
        instance = new CuspInstrumentation();
        return instance;
    }

    /** Opens dump/fileName, a report file of the generation osf writes for. */
    public synchronized void enable(OutputStreamFactory osf, String fileName)
    {
        finish();
        try {
            OutputStream stream = osf.getOutputStream("dump" + File.separator + fileName, FileType.OTHER,
                    FileCategory.REPORT);
            out = new PrintWriter(stream);
        } catch (IOException e) {
            CuspLogger.getLogger().upset("Can't open instrumentation log " + fileName + ": ", e);
        }
    }

    public synchronized void put(String key, String value)
    {
        if (out != null)
            out.println(key + "=" + value);
    }

    /** Closes the log file. */
    public synchronized void finish()
    {
        if (out != null) {
            out.close();
            out = null;
        }
    }
}
