package com.torrazo.etc.genericentity.xml;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.etc.genericentity.Mutable.IMutableElementClass;

/**
 * A part of an entity description (a parameter, a constraint...): it sets up the element class,
 * and gives each module instance its extension.
 */
interface IEntityExtension
{
    void initElementClass(IMutableElementClass<IModule> elementClass);

    IEntityModuleInstanceExtension createModuleInstanceExtension();
}
