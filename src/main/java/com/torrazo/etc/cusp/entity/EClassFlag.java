package com.torrazo.etc.cusp.entity;

/**
 * Boolean qualities of a CusP element class (see CuspElementClass.isFlagSet).
 */
public enum EClassFlag
{
    /** the flow of its modules logs errors only */
    LOG_ONLY_ERRORS,
    /** its modules offer a cycle-accurate SystemC model */
    PROVIDE_CYCLE_MODEL,
}
