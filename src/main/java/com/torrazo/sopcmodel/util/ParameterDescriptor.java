/*
 * Holds every property of a parameter in mutable fields, plus a map of extension objects keyed by
 * class, and carries the legal-range logic used to check values. create(IParameterDescriptor)
 * snapshots another descriptor's properties and keeps it as parent. Legal ranges also travel as
 * text: createLegalRangesString writes items such as "1:8,16", createLegalRanges reads them back,
 * and Range.toString and the error text of validate1ParameterRange use the same per-range
 * formatting. validate1ParameterRange reads an element's current value, tests it with the static
 * range check and reports a failure to a logger. Conversions between values and strings go through
 * the shared SopcConversions converter.
 */
package com.torrazo.sopcmodel.util;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.SopcConversions;
import com.torrazo.sopcmodel.extensions.IDisplayDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A parameter descriptor whose every property can be set. A descriptor made from another one
 * (create(IParameterDescriptor)) copies its properties and keeps it as its parent: elements
 * hold such copies so that each instance can show its parameters in its own state.
 */
public class ParameterDescriptor implements IParameterDescriptorInstance, IDisplayDetails
{
    /** A legal range from low to high; a single legal value has low equal to high. */
    public static class Range<T> implements IParameterDescriptor.Range<T>
    {
        /**
         * Both bounds are final; either may be null, and nothing checks that low is not above
         * high.
         */
        private final T low;
        private final T high;

        public Range(T low, T high)
        {
            this.low = low;
            this.high = high;
        }

        public T getLow()
        {
            return low;
        }

        public T getHigh()
        {
            return high;
        }

        @Override
        public String toString()
        {
            // Delegates so a range prints exactly as it does in the legal-range text.
            return rangeToString(this);
        }
    }

    /**
     * createLegalRanges splits the text into items on this separator, and splits a numeric item
     * into low and high at the first occurrence of the next one.
     */
    private static final String RANGE_SEPARATOR = ",";
    private static final String LOW_HIGH_SEPARATOR = ":";

    private String name;
    private String displayName;
    private String description;
    private Class<?> type = String.class;
    private Object defaultValue;
    /**
     * An empty list means any value is legal. getLegalRanges hands out this live list, while
     * setLegalRanges swaps in a fresh copy.
     */
    private List<IParameterDescriptor.Range> legalRanges = new ArrayList<IParameterDescriptor.Range>();
    private boolean derived;
    private boolean visible = true;
    private boolean enabled = true;
    private boolean currentlyValid = true;
    private boolean relatedToError;
    private EUnits units = EUnits.None;
    /**
     * Set only by create(IParameterDescriptor); null for descriptors built any other way.
     */
    private IParameterDescriptor parent;
    /**
     * Filled by addExtension; getExtension looks here before checking the descriptor itself.
     */
    private final Map<Class<?>, Object> extensions = new HashMap<Class<?>, Object>();

    protected ParameterDescriptor()
    {
    }

    public static ParameterDescriptor create()
    {
        return new ParameterDescriptor();
    }

    public static ParameterDescriptor create(String name, Class<?> type, Object defaultValue)
    {
        ParameterDescriptor pd = new ParameterDescriptor();
        pd.setName(name);
        pd.setDisplayName(name);
        pd.setType(type);
        pd.setDefaultValue(defaultValue);
        return pd;
    }

    /** @return a copy of the descriptor, with the descriptor as its parent */
    public static ParameterDescriptor create(IParameterDescriptor from)
    {
        ParameterDescriptor pd = new ParameterDescriptor();
        pd.parent = from;
        pd.name = from.getName();
        pd.displayName = from.getDisplayName();
        pd.type = from.getType();
        pd.defaultValue = from.getDefaultValue();
        // A source with null legal ranges leaves the copy's list empty, so the copy accepts any
        // value.
        if (from.getLegalRanges() != null)
            pd.legalRanges.addAll(from.getLegalRanges());
        pd.derived = from.isDerived();
        pd.visible = from.isVisible();
        pd.enabled = from.isEnabled();
        pd.currentlyValid = from.isCurrentlyValid();
        pd.relatedToError = from.isRelatedToError();
        pd.units = from.getUnits();
        // Description and extensions are not read through the IParameterDescriptor getters: from
        // another ParameterDescriptor they are taken from its fields (extension objects shared,
        // not cloned); from any other descriptor only the description is taken, through its
        // IDisplayDetails extension when it has one.
        if (from instanceof ParameterDescriptor)
        {
            ParameterDescriptor f = (ParameterDescriptor) from;
            pd.description = f.description;
            pd.extensions.putAll(f.extensions);
        }
        else if (from.getExtension(IDisplayDetails.class) != null)
        {
            pd.description = from.getExtension(IDisplayDetails.class).getDescription();
        }
        return pd;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /** @return the display name, or the name when none is set */
    public String getDisplayName()
    {
        // Falls back to the name, so a descriptor from create(name, type, default) shows its name
        // until another display name is set.
        return (displayName != null) ? displayName : name;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public Class<?> getType()
    {
        return type;
    }

    public void setType(Class<?> type)
    {
        this.type = type;
    }

    public Object getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    /** @return the default value in string form ("" when there is none) */
    public String getDefaultValueString()
    {
        if (defaultValue == null)
            return "";
        // Uses the shared converter, so the text matches how the value appears in the legal-range
        // strings and error messages.
        return SopcConversions.getSopcConverter().toString(defaultValue);
    }

    public List<IParameterDescriptor.Range> getLegalRanges()
    {
        return legalRanges;
    }

    public void setLegalRanges(Collection<? extends IParameterDescriptor.Range> ranges)
    {
        // Copies into a new list so later changes to the caller's collection do not reach the
        // descriptor; null clears the ranges.
        List<IParameterDescriptor.Range> copy = new ArrayList<IParameterDescriptor.Range>();
        if (ranges != null)
            copy.addAll(ranges);
        this.legalRanges = copy;
    }

    public boolean isDerived()
    {
        return derived;
    }

    public void setDerived(boolean derived)
    {
        this.derived = derived;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isCurrentlyValid()
    {
        return currentlyValid;
    }

    public void setCurrentlyValid(boolean currentlyValid)
    {
        this.currentlyValid = currentlyValid;
    }

    public boolean isRelatedToError()
    {
        return relatedToError;
    }

    public void setRelatedToError(boolean relatedToError)
    {
        this.relatedToError = relatedToError;
    }

    public EUnits getUnits()
    {
        return units;
    }

    public void setUnits(EUnits units)
    {
        this.units = units;
    }

    public IParameterDescriptor getParentParameterDescriptor()
    {
        return parent;
    }

    /** Gives the descriptor an extension object (e.g. an IParameterRequestSystemInfo). */
    public <T> void addExtension(T extension, Class<T> clazz)
    {
        // A second extension under the same class replaces the first.
        extensions.put(clazz, extension);
    }

    public boolean hasExtension(Class<?> clazz)
    {
        return getExtension(clazz) != null;
    }

    public <T> T getExtension(Class<T> clazz)
    {
        // Lookup order: an extension stored under exactly this class, then the descriptor itself
        // when it implements the class.
        Object ext = extensions.get(clazz);
        if (ext != null)
            return clazz.cast(ext);
        // The descriptor serves as its own IDisplayDetails only when it has a description, so
        // hasExtension(IDisplayDetails.class) tells whether a description is set.
        if (clazz == IDisplayDetails.class && description == null)
            return null;
        if (clazz.isInstance(this))
            return clazz.cast(this);
        return null;
    }

    /**
     * @return true when the value lies in one of the legal ranges (or there are none). Numbers
     *         compare by value, other values by their string form.
     */
    public boolean isInLegalRanges(Object value)
    {
        return isInLegalRanges(legalRanges, value);
    }

    private static boolean isInLegalRanges(List<IParameterDescriptor.Range> legalRanges, Object value)
    {
        if (legalRanges == null || legalRanges.isEmpty())
            return true;
        for (IParameterDescriptor.Range range : legalRanges)
        {
            // Bounds are compared as numbers only when the value is a Number and both bounds are
            // set; for range 1:8, an Integer 5 matches through numericValueInRange.
            if (value instanceof Number && range.getLow() != null && range.getHigh() != null)
            {
                if (ParamUtils.numericValueInRange(range.getLow(), range.getHigh(), (Number) value))
                    return true;
            }
            else
            {
                // Otherwise the value matches only when its string form equals that of the low or
                // the high bound, so a single-value range ("fast","fast") matches "fast".
                String s = SopcConversions.getSopcConverter().toString(value);
                String low = SopcConversions.getSopcConverter().toString(range.getLow());
                String high = SopcConversions.getSopcConverter().toString(range.getHigh());
                if (s.equals(low) || s.equals(high))
                    return true;
            }
        }
        return false;
    }

    /**
     * Checks the element's value of the parameter against the parameter's legal ranges; a value
     * outside them is reported to the logger as an error.
     *
     * @return true when the value is legal (a missing value is)
     */
    public static boolean validate1ParameterRange(IElement element, IParameterDescriptor pd,
            IMessageLogger logger)
    {
        // A missing value passes, as does any value when the descriptor has no legal ranges.
        Object value = element.getValue(pd.getName(), Object.class);
        if (value == null || isInLegalRanges(pd.getLegalRanges(), value))
            return true;
        // Uses the name when the display name is null or empty.
        String shownName = pd.getDisplayName() == null || pd.getDisplayName().isEmpty() ? pd.getName() : pd.getDisplayName();
        // The value goes in already as a string, so MessageFormat applies no number grouping. With
        // element "uart0", value 12, display name "Baud" and ranges "1:8,16" the text is "uart0:
        // 12 is not a legal value of Baud (1:8,16)".
        MessageUtils.errorF(logger, element, EMessageID.IllegalValue,
                "{0}{1} is not a legal value of {2} ({3})", element.getName() == null ? "" : element.getName() + ": ",
                SopcConversions.getSopcConverter().toString(value), shownName,
                createLegalRangesString(pd));
        return false;
    }

    /**
     * Writes the legal ranges as "low:high" items (a single value alone) joined by ",", e.g.
     * "1:8,16".
     */
    public static String createLegalRangesString(IParameterDescriptor pd)
    {
        StringBuilder sb = new StringBuilder();
        List<IParameterDescriptor.Range> ranges = pd.getLegalRanges();
        // Null ranges give ""; an empty list gives "" as well, through the loop never running.
        if (ranges == null)
            return "";
        for (IParameterDescriptor.Range range : ranges)
        {
            // Puts a separator before every item except the first.
            if (sb.length() > 0)
                sb.append(RANGE_SEPARATOR);
            sb.append(rangeToString(range));
        }
        return sb.toString();
    }

    /** Reads ranges written by createLegalRangesString, as values of the given type. */
    public static List<IParameterDescriptor.Range> createLegalRanges(Class<?> type, String text)
    {
        List<IParameterDescriptor.Range> result = new ArrayList<IParameterDescriptor.Range>();
        // Null or blank text gives an empty list, which accepts any value.
        if (text == null || text.trim().length() == 0)
            return result;
        SopcConversions conv = SopcConversions.getSopcConverter();
        for (String item : text.split(RANGE_SEPARATOR))
        {
            item = item.trim();
            int colon = item.indexOf(LOW_HIGH_SEPARATOR);
            // A "low:high" pair is read only for numeric types (primitives count through boxing)
            // and only when the colon is not the first character; for other types the whole item,
            // colon included, becomes one value, e.g. String "a:b" stays "a:b". For Integer,
            // "1:8,16" gives Range(1,8) and Range(16,16).
            boolean numeric = Number.class.isAssignableFrom(SopcConversions.boxed(type));
            if (colon > 0 && numeric)
            {
                Object low = conv.fromString(item.substring(0, colon).trim(), type);
                Object high = conv.fromString(item.substring(colon + 1).trim(), type);
                result.add(new Range<Object>(low, high));
            }
            else
            {
                Object value = conv.fromString(item, type);
                // A single value becomes a range whose low equals its high, the form that
                // hasListLikeLegalRanges and rangeToString treat as one value.
                result.add(new Range<Object>(value, value));
            }
        }
        return result;
    }

    private static String rangeToString(IParameterDescriptor.Range range)
    {
        SopcConversions conv = SopcConversions.getSopcConverter();
        String low = conv.toString(range.getLow());
        String high = conv.toString(range.getHigh());
        // Range(16,16) prints as "16" and Range(1,8) as "1:8", which createLegalRanges reads back
        // into the same ranges for numeric types.
        return low.equals(high) ? low : low + LOW_HIGH_SEPARATOR + high;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
