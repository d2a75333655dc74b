package com.torrazo.sopcmodel.util;

import java.util.Map;

/**
 * Settings a module gives to the software (drivers, BSP) built for the system.
 */
public interface ISoftwareAssignments
{
    Map<String, Object> getAssignments();
}
