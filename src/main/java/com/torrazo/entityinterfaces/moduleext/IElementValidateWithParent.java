package com.torrazo.entityinterfaces.moduleext;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.util.Collection;

/**
 * An element whose validation depends on other elements of the system it sits in.
 */
public interface IElementValidateWithParent
{
    /** @return the elements of the parent this element's validation depends on */
    Collection<IElement> getDependencies(IModule parent);

    /** @return true when valid; the given elements have been validated before */
    boolean validateWithParent(Collection<IElement> validatedElements, IMessageLogger logger);
}
