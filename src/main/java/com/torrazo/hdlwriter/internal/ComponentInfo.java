package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.IModule;

/**
 * A component key with the module seen for it and its instance.
 */
public class ComponentInfo {

    final ComponentKey key;
    final IModule module;
    final InstanceInfo instance;

    public ComponentInfo(ComponentKey key, IModule module, InstanceInfo instance) {
        this.key = key;
        this.module = module;
        this.instance = instance;
    }
}
