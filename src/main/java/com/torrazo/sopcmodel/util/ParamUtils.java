package com.torrazo.sopcmodel.util;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.sopcmodel.beanelement.SopcConversions;

import java.math.BigDecimal;
import java.util.List;

/**
 * Helpers for parameter types and legal ranges.
 */
public class ParamUtils
{
    private ParamUtils()
    {
    }

    /**
     * @return true when a value of type "type" can be used where "target" is wanted; primitive
     *         types count as their wrapper classes
     */
    public static boolean areTypesCompatible(Class<?> target, Class<?> type)
    {
        if (target == null || type == null)
            return false;
        return SopcConversions.boxed(target).isAssignableFrom(SopcConversions.boxed(type));
    }

    /**
     * @return true when the legal ranges are a list of single values to choose from: there is at
     *         least one, and each is a plain value or a range whose low equals its high
     */
    public static boolean hasListLikeLegalRanges(List<?> legalRanges, Class<?> type)
    {
        if (legalRanges == null || legalRanges.isEmpty())
            return false;
        for (Object item : legalRanges)
        {
            if (item instanceof IParameterDescriptor.Range)
            {
                IParameterDescriptor.Range<?> range = (IParameterDescriptor.Range<?>) item;
                Object low = range.getLow();
                Object high = range.getHigh();
                if (low == null ? high != null : !low.equals(high))
                    return false;
            }
        }
        return true;
    }

    /** @return true when low &lt;= value &lt;= high, all compared as numbers */
    public static boolean numericValueInRange(Object low, Object high, Number value)
    {
        BigDecimal v = toDecimal(value);
        BigDecimal lo = toDecimal(low);
        BigDecimal hi = toDecimal(high);
        if (v == null)
            return false;
        return (lo == null || lo.compareTo(v) <= 0) && (hi == null || v.compareTo(hi) <= 0);
    }

    private static BigDecimal toDecimal(Object o)
    {
        if (o == null)
            return null;
        try
        {
            return new BigDecimal(o.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
