package com.torrazo.sopcmodel.util.logger;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessage;

/**
 * Formats messages as text.
 */
public class MessageLoggerUtils
{
    private MessageLoggerUtils()
    {
    }

    /**
     * Formats a message as "[Level: ][object: ]description[ (suggestion)]".
     *
     * @param showConnectionPointModuleNames name a connection point as "module.point"
     * @param showLevel start with the level
     * @param showObjectName give the name of the object the message is about
     */
    public static String formatErrorMessage(IMessage message, boolean showConnectionPointModuleNames,
            boolean showLevel, boolean showObjectName)
    {
        StringBuilder sb = new StringBuilder();
        if (showLevel && message.getLevel() != null)
            sb.append(message.getLevel()).append(": ");
        if (showObjectName)
        {
            String name = message.getObjectName();
            Object object = message.getObject();
            if (object instanceof IConnectionPoint)
            {
                IConnectionPoint cp = (IConnectionPoint) object;
                IModule module = cp.getModule();
                name = cp.getName();
                if (showConnectionPointModuleNames && module != null)
                    name = module.getName() + "." + name;
            }
            if (name != null && name.length() > 0)
                sb.append(name).append(": ");
        }
        if (message.getProblemDescription() != null)
            sb.append(message.getProblemDescription());
        if (message.getSuggestion() != null && message.getSuggestion().length() > 0)
            sb.append(" (").append(message.getSuggestion()).append(")");
        return sb.toString();
    }
}
