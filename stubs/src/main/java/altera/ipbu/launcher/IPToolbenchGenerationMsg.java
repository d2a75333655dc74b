// Stand-in for the IP tool bench of the CAD suite (the core generator host, outside code):
// the callback that receives the tool bench's progress messages.
package altera.ipbu.launcher;

public interface IPToolbenchGenerationMsg {

    void receiveGenerateTimeMessages(String message);
}
