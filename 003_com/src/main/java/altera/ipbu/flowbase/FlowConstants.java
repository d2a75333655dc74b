package altera.ipbu.flowbase;

/**
 * Kinds of messages the wizard shows.
 */
public class FlowConstants {

    public static final int INFO_MESSAGE = 0;

    public static final int WARNING_MESSAGE = 1;

    public static final int ERROR_MESSAGE = 2;
}
