package com.torrazo.sopcmodel.extensions;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.message.IMessageLogger;

import java.io.File;

/**
 * A factory that makes an element class straight from a file.
 */
public interface IElementClassFactory
{
    /** @return the element class of the file, or null */
    IElementClass<?> analyzeToElementClass(File file, IMessageLogger logger);
}
