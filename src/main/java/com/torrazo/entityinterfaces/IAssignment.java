package com.torrazo.entityinterfaces;

/**
 * A named setting of a system that applies to one of its elements (or "$system").
 */
public interface IAssignment
{
    /** @return the name of the element the assignment is for */
    String getElementIdentifier();

    String getAssignmentName();

    String getAssignmentValue();
}
