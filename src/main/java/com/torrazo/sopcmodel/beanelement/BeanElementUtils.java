package com.torrazo.sopcmodel.beanelement;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.sopcmodel.extensions.IDisplayDetails;

/**
 * Looks up what an element class says about one of its parameters.
 */
public class BeanElementUtils
{
    private BeanElementUtils()
    {
    }

    /** @return the class's display name of the parameter, or the parameter's name */
    public static String getParameterDisplayName(IElementClass<?> elementClass, String parameterName)
    {
        IParameterStatics ps = find(elementClass, parameterName);
        return (ps != null && ps.getDisplayName() != null) ? ps.getDisplayName() : parameterName;
    }

    /** @return the class's description of the parameter, or null */
    public static String getParameterDescription(IElementClass<?> elementClass, String parameterName)
    {
        IParameterStatics ps = find(elementClass, parameterName);
        IDisplayDetails details = (ps != null) ? ps.getExtension(IDisplayDetails.class) : null;
        return (details != null) ? details.getDescription() : null;
    }

    private static IParameterStatics find(IElementClass<?> elementClass, String parameterName)
    {
        if (elementClass == null || elementClass.getParameterStatics() == null)
            return null;
        for (IParameterStatics ps : elementClass.getParameterStatics())
            if (parameterName.equals(ps.getName()))
                return ps;
        return null;
    }
}
