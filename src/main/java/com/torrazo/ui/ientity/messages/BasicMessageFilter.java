package com.torrazo.ui.ientity.messages;

import java.util.logging.Filter;
import java.util.logging.LogRecord;

/** 
 *  Provides a very simple filter that can be used to avoid displaying messages that we don't care about in certain circumstances.
 *  For example, this filter can be used to reject any debug or progress messages.
 * This is sometimes needed even though it would seem the
 * user could simply not display debug or progress messages because some implementations of
 * the <strong><code>java.util.logging.Handler</code></strong> are independent
 * of the <strong><code>java.util.logging.Level</code></strong> settings.
 * 
 */
public class BasicMessageFilter implements Filter
{
    private boolean includeDebug;

    public BasicMessageFilter(boolean includeDebug)
    {
        this.includeDebug = includeDebug;
    }

    public boolean isLoggable(LogRecord record) 
    {
        // Debug records are dropped only when includeDebug is false.
        if (!includeDebug && MessageLoggerAdapter.isDebugMessage(record))
            return false;
        
        // Progress records are always rejected, whatever includeDebug is.
        if( MessageLoggerAdapter.isProgressMessage( record ) )
            return false;
        
        return true;
    }
}
