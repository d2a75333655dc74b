/*
 * Writes each non-null message it receives to the given print stream as one line, with the message
 * level and problem description separated by a colon.
 */
package com.torrazo.etc.cusp.app;

import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.io.PrintStream;

/**
 * Ensures that all messages are printed to the PrintStream passed in.
 */
public class FlowLogger implements IMessageLogger {
    private PrintStream stream;
    
    public FlowLogger (PrintStream stream) {
        this.stream = stream;
    }

    @Override
    public void receiveMessage(IMessage message) {
        // A null message is dropped without output.
        if (message == null)
            return;
        stream.println(message.getLevel().toString() + ": " + message.getProblemDescription());
    }

}
