// Stand-in for the IP tool bench of the CAD suite (the core generator host, outside code):
// the callback through which the tool bench reports that it has finished.
package altera.ipbu.launcher;

public interface IPToolbenchController {

    /** Called once when the tool bench has finished, with its exit code (4 = generated). */
    void terminate(int exitCode);
}
