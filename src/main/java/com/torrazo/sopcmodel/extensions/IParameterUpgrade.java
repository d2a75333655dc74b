package com.torrazo.sopcmodel.extensions;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.IVersion;

import java.util.Map;

/**
 * An element class that changes saved parameters of an older version into its own.
 */
public interface IParameterUpgrade
{
    /** Changes the parameter values (by name) in place. */
    void upgradeParameters(String kind, IVersion fromVersion, Map<String, String> parameters,
            IMessageLogger logger);
}
