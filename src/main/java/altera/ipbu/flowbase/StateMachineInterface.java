package altera.ipbu.flowbase;

/**
 * The state machine of the wizard host: it steps the flow and knows the kind of IP it generates.
 */
public interface StateMachineInterface {

    /** The kind of IP the flow generates, as messages name it (e.g. "MegaCore function"). */
    String getIPType();
}
