package com.torrazo.sopcmodel.extensions;

import com.torrazo.entityinterfaces.IParameterDescriptor;

import java.util.List;
import java.util.Map;

/**
 * An element that puts its parameters into named groups.
 */
public interface IParameterGroups
{
    /** @return the parameters of each group, by group name */
    Map<String, List<IParameterDescriptor>> getParameterGroups();
}
