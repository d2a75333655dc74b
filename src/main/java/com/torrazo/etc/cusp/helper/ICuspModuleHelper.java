package com.torrazo.etc.cusp.helper;

import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.util.Collection;
import java.util.Map;

/**
 * The helper of one module: validates its generics, makes the #defines for its source and may give
 * extensions of the module.
 */
public interface ICuspModuleHelper
{
    /**
     * @param generics the module's parameter values by name
     * @return false when the values are not valid; the reasons go to the logger
     */
    boolean validate(Map<String, String> generics, IMessageLogger logger);

    /** @return the #defines (name to value) for the given parameter values */
    Map<String, String> makeHashDefines(Map<String, String> generics);

    /** @return the names of the #defines that change the module's ports */
    Collection<String> getHashDefinesWhichAffectPorts();

    /** @return the extension of the given kind, or null when the helper gives none */
    <T> T getExtension(Class<T> clazz);
}
