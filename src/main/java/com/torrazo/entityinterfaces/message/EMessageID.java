package com.torrazo.entityinterfaces.message;

/**
 * What a message is about.
 */
public enum EMessageID
{
    Other,
    ValidationRelated,
    GenerationRelated,
    IllegalValue,
    MissingConnection,
    IllegalConnection,
}
