package com.torrazo.entityinterfaces.message;

/**
 * How serious a message is. A higher severity is more serious.
 */
public enum EMessageLevel
{
    Error(50),
    /** an error the user still has to attend to (a step not done yet) */
    ToDoError(40),
    Warning(30),
    Info(20),
    Progress(10),
    Debug(0);

    private final int severity;

    private EMessageLevel(int severity)
    {
        this.severity = severity;
    }

    public int getSeverity()
    {
        return severity;
    }
}
