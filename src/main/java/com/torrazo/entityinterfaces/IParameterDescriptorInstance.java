package com.torrazo.entityinterfaces;

import java.util.Collection;

/**
 * A parameter descriptor whose state an element sets while it validates.
 */
public interface IParameterDescriptorInstance extends IParameterDescriptor
{
    void setEnabled(boolean enabled);

    void setVisible(boolean visible);

    void setRelatedToError(boolean relatedToError);

    void setCurrentlyValid(boolean currentlyValid);

    void setLegalRanges(Collection<? extends Range> ranges);

    /** @return the descriptor this instance was made from */
    IParameterDescriptor getParentParameterDescriptor();
}
