package altera.ipbu.flowbase.flowmanager.events;

import java.util.EventObject;
import java.util.StringTokenizer;

/**
 * Output of a process the flow runs, read line by line, and whether it came from the error stream.
 */
public class ProcessEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final StringTokenizer m_lines;
    private final boolean m_stdErr;

    public ProcessEvent(Object source, String data, boolean stdErr) {
        super(source);
        m_lines = new StringTokenizer(data, "\r\n");
        m_stdErr = stdErr;
    }

    public boolean isStdErr() {
        return m_stdErr;
    }

    public boolean hasMoreTokens() {
        return m_lines.hasMoreTokens();
    }

    public String nextToken() {
        return m_lines.nextToken();
    }
}
