package com.torrazo.sopcmodel.extensions;

import java.util.Map;

/**
 * Named settings an element gives to the tools that build the system.
 */
public interface IElementExtAssignments
{
    Map<String, String> getExtAssignments();
}
