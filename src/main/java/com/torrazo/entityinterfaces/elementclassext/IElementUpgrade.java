package com.torrazo.entityinterfaces.elementclassext;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.IVersion;

import java.util.Map;

/**
 * An element class that can take over the parameters of an older element.
 */
public interface IElementUpgrade
{
    /** @return true when the old element can be turned into one of this class */
    boolean isCompatibleWith(String fromName, IVersion fromVersion,
            Map<String, String> fromParameters, IMessageLogger logger);

    /** @return the parameters of the old element as parameters of this class */
    Map<String, String> convertParameters(String fromName, IVersion fromVersion,
            Map<String, String> fromParameters, IMessageLogger logger);
}
