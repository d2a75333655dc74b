package com.torrazo.entityinterfaces;

import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;

import java.util.List;

/**
 * An element that can be instantiated in a system; it is seen from outside through its
 * connection points.
 */
public interface IModule extends IElement
{
    @Override
    IElementClass<IModule> getElementClass();

    List<IConnectionPoint> getConnectionPoints();

    /** @return the module's HDL generator: its IModuleGenerateHDL extension, or null */
    default IModuleGenerateHDL getGenerator()
    {
        return getExtension(IModuleGenerateHDL.class);
    }
}
