package altera.ipbu.flowbase;

/**
 * Kinds of messages the wizard shows, and the platform the flow runs on.
 */
public class FlowConstants {

    public static final int INFO_MESSAGE = 0;

    public static final int WARNING_MESSAGE = 1;

    public static final int ERROR_MESSAGE = 2;

    /** Whether the flow runs on Windows (the suite's tools are called directly there). */
    public static boolean isWindows() {
        return System.getProperty("os.name").toLowerCase().startsWith("windows");
    }
}
