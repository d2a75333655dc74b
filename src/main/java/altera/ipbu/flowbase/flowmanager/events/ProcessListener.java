package altera.ipbu.flowbase.flowmanager.events;

/**
 * Receives the output of a process the flow runs.
 */
public interface ProcessListener {

    void dataReceived(ProcessEvent pe);
}
