package com.torrazo.etc.cusp.helper;

/**
 * The helper an element class names in its info strings (ENTITY_HELPER_CLASS). It makes one
 * module helper for each module of the class.
 */
public interface IEntityHelper
{
    ICuspModuleHelper newInstance(ICuspModule module);

    /** @return true when the modules' helpers turn parameter values into #defines */
    boolean instanceHasHashDefines();

    /** @return true when any of those #defines changes the ports, so no port superset can be given */
    boolean hashDefinesAffectPorts();

    /** @return true when the modules' helpers give the extension (see ICuspModuleHelper.getExtension) */
    boolean instanceHasExtension(Class<?> clazz);
}
