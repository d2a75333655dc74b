package com.torrazo.etc.genericentity.xml;

import com.torrazo.etc.genericentity.Mutable.IMutableModule;

/** The part of an entity extension that sets up one module instance. */
interface IEntityModuleInstanceExtension
{
    void initModule(IMutableModule module);
}
