package com.torrazo.sopcfactories;

import com.torrazo.utilities.StringResource;

/**
 * Messages of the bean element card factory. toString looks each constant up through StringResource.
 */
public enum BeanElementFactoryStrings {
    CANT_LOAD_CLASS,
    INTERNAL_ERROR,
    INTERNAL_ERROR_NO_CATALOG_CARD_FACTORY_INSTANCE;

    @Override
    public String toString() {
        return StringResource.getResourceString(this);
    }
}
