package com.torrazo.vip.parameters.defines;

import java.util.LinkedHashMap;

/**
 * The defines of a video core: name to value (number, boolean or text), in the order they were
 * put. Templates read them by name.
 */
public class DefineMap extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;
}
