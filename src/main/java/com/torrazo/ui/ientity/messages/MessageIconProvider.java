/*
 * Chooses a message-list icon for a LogRecord by using MessageIconFactory. When the record's only
 * parameter is an IMessage, the message's own level picks the icon, and generation-related info
 * and progress messages get none. Other records fall back to java.util.logging level thresholds.
 * getInstance lazily creates one shared provider.
 */
package com.torrazo.ui.ientity.messages;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.ui.components.IMessageIconProvider;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.Icon;

/**
 * Checks to see if a processed LogRecord captures an IMessage and provides an
 * Icon for the Message.
 * 
 */
public class MessageIconProvider implements IMessageIconProvider
{
    private static MessageIconProvider singleton = null;

    public MessageIconProvider()
    {
        
    }

    public Icon getIcon(LogRecord message)
    {
        Object[] params = message.getParameters();
        // The IMessage path needs exactly one parameter; records with more or fewer parameters use
        // the Level path below.
        if(params != null && params.length==1 && params[0] instanceof IMessage)
        {
            IMessage m = (IMessage)params[0];
            switch(m.getLevel())
            {
                case Error:
                    return MessageIconFactory.getEditorIcon(MessageIconFactory.IconType.ERROR);
                case ToDoError:
                    return MessageIconFactory.getEditorIcon(MessageIconFactory.IconType.TO_DO_ERROR);
                case Info:
                    if( m.getMessageID() == EMessageID.GenerationRelated )
                    {
                        return null;
                    }
                    return MessageIconFactory.getEditorIcon(MessageIconFactory.IconType.INFO);
                case Warning:
                    return MessageIconFactory.getEditorIcon(MessageIconFactory.IconType.WARNING);
                case Progress:
                    return null;
                case Debug:
                    return MessageIconFactory.getEditorIcon(MessageIconFactory.IconType.DEBUG);
                default:
                    return null;
            }
        }
    
        //  This isn't what we wanted so try again with the java log levels
        
        Level level = message.getLevel();
        int l = level.intValue();
        // The standard values are SEVERE 1000, WARNING 900, INFO 800 and FINE 500.
        if( l >= Level.SEVERE.intValue() )
        {
            return MessageIconFactory.getEditorIcon(MessageIconFactory.IconType.ERROR);
        }
        // Anything strictly between WARNING and SEVERE falls here, such as the 901 level used for
        // to-do errors.
        if( l > Level.WARNING.intValue() )
        {
            return MessageIconFactory.getEditorIcon(MessageIconFactory.IconType.TO_DO_ERROR);
        }
        if( l >= Level.WARNING.intValue() )
        {
            return MessageIconFactory.getEditorIcon(MessageIconFactory.IconType.WARNING);
        }
        if( l >= Level.INFO.intValue() )
        {
            return MessageIconFactory.getEditorIcon(MessageIconFactory.IconType.INFO);
        }
        // FINER (400) and FINEST (300) get the debug icon, while FINE, CONFIG and other values
        // from 500 up to 799 fall through to no icon.
        if( l < Level.FINE.intValue() )
        {
            return MessageIconFactory.getEditorIcon(MessageIconFactory.IconType.DEBUG);
        }
        
        // We couldn't figure it out so no icon.
        return null;
    }

    static public IMessageIconProvider getInstance()
    {
        if(singleton==null)
        {
            singleton = new MessageIconProvider();
        }
        return singleton;
    }
}
