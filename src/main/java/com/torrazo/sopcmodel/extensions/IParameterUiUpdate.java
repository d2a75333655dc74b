package com.torrazo.sopcmodel.extensions;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.message.IMessageLogger;

/**
 * A parameter whose editing changes how the editor shows other parameters of the element.
 */
public interface IParameterUiUpdate
{
    /** Updates the element's other parameters after this one was edited. */
    void updateOtherUiParameters(IElement element, IMessageLogger logger);
}
