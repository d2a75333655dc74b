/*
 * Holds a wizard variation's privates and tells registered views when they change. On a load,
 * serialize takes the netlist's private section, lets the subclass build its own privates, then
 * runs one notification round. The inner writable privates call the enclosing model's
 * notifyListener from setValue, so each checked change starts a round unless notification is
 * disabled or a round is already running. The range classes decide which text setValue accepts.
 * archive and restore keep and put back copies of the privates under a caller's id.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.MessageManager;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistBaseInterface;
import altera.ipbu.flowbase.netlist.NetlistBasePrivateInterface;
import altera.ipbu.flowbase.netlist.NetlistConstant;
import altera.ipbu.flowbase.netlist.NetlistFile;
import altera.ipbu.flowbase.netlist.NetlistInterface;
import altera.ipbu.flowbase.netlist.NetlistPort;
import altera.ipbu.flowbase.netlist.NetlistIntegerPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivateSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Base of a wizard model: the privates of the variation, the listeners (views) told of each
 * change, the messages the model raises, and the ports, constants and files it derives.
 * A subclass builds its own privates in createDerivedPrivates and derives dependent values in
 * onNotifyListener.
 */
public abstract class ModelBaseClass {

    /** Load the model from the user's data. */
    public static final byte ACTION_LOAD = 0;

    /** Save the model to the user's data. */
    public static final byte ACTION_SAVE = 1;

    /** The privates of the variation. */
    protected NetlistPrivateInterface m_baseModelPrivates = new NetlistPrivateSection();

    /**
     * Set only by serialize, and only when the shared objects and their netlist are both non-null;
     * otherwise it keeps its earlier value.
     */
    protected NetlistInterface m_netlist;

    /**
     * Replaced on every serialize call, so a call with null clears it.
     */
    private SharedObjectsInterface m_objBase;

    /**
     * Views are told in registration order, and addModelListener keeps out entries that are
     * already equal to one in the list.
     */
    private final List<ModelListener> m_listeners = new ArrayList<ModelListener>();

    private final MessageManager m_messageManager = new MessageManager();

    /**
     * One copy per id; archiving again under the same id replaces the earlier copy.
     */
    private final Map<Object, NetlistPrivateSection> m_archives = new HashMap<Object, NetlistPrivateSection>();

    /**
     * A nesting count: two disableNotification calls need two enableNotification calls before
     * rounds run again.
     */
    private int m_notificationDisabled = 0;

    /**
     * True while a round runs, so a setValue made from onNotifyListener or from a view stores its
     * value without starting a nested round.
     */
    private boolean m_notifying = false;

    private String m_moduleName = "";

    /**
     * Binds the model to the flow's objects; on load the privates come from the netlist, the
     * model's own privates are derived from them and the views are told.
     */
    public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface obj) throws Exception {
        // Assigned before the null check, so a null argument clears the binding.
        m_objBase = obj;
        // A save, or a missing netlist, leaves the privates untouched.
        if (obj != null && obj.getNetlist() != null) {
            m_netlist = obj.getNetlist();
            if (action == ACTION_LOAD) {
                // Any privates held before are dropped. createDerivedPrivates runs after this so
                // it sees the loaded values, and the round runs last so views get the derived
                // values.
                m_baseModelPrivates = m_netlist.getPrivateSection();
                createDerivedPrivates();
                notifyListener();
            }
        }
    }

    /** Builds the model's own privates from the base privates. */
    protected void createDerivedPrivates() {
    }

    /** Derives dependent values; runs before the views are told of a change. */
    protected void onNotifyListener() {
    }

    public NetlistPrivate getPrivate(String name) throws EntryNotFoundException {
        return m_baseModelPrivates.getPrivate(name);
    }

    /**
     * Returns the held section itself, the one getPrivate searches.
     */
    public NetlistPrivateInterface getPrivates() {
        return m_baseModelPrivates;
    }

    public SharedObjectsInterface OBJBASE() {
        return m_objBase;
    }

    public MessageManager getMessageManager() {
        return m_messageManager;
    }

    /**
     * The check uses equals, so a view registered twice is told once per round.
     */
    public void addModelListener(ModelListener listener) {
        if (!m_listeners.contains(listener)) {
            m_listeners.add(listener);
        }
    }

    /**
     * Removing a view that was never added changes nothing.
     */
    public void removeModelListener(ModelListener listener) {
        m_listeners.remove(listener);
    }

    /** Derives the dependent values, then tells every view; a change made meanwhile is not re-sent. */
    public void notifyListener() {
        // A call made here is dropped, not queued; enableNotification does not replay it, so a
        // caller that wants views told must call notifyListener after re-enabling.
        if (m_notificationDisabled > 0 || m_notifying) {
            return;
        }
        // Set before onNotifyListener so the values it derives are stored without a nested round.
        m_notifying = true;
        try {
            onNotifyListener();
            // The loop walks a copy, so a view may add or remove views inside modelUpdated; the
            // change applies from the next round.
            for (ModelListener listener : new ArrayList<ModelListener>(m_listeners)) {
                listener.modelUpdated(this);
            }
        } finally {
            // Cleared in finally, so a throwing view or onNotifyListener does not leave every
            // later round silently dropped.
            m_notifying = false;
        }
    }

    public void disableNotification() {
        m_notificationDisabled++;
    }

    public void enableNotification() {
        // The guard keeps the count from going negative, so an unmatched enable cannot cancel a
        // later disable.
        if (m_notificationDisabled > 0) {
            m_notificationDisabled--;
        }
    }

    /**
     * Also true during a round, when a change will not start a round of its own.
     */
    protected boolean isNotificationDisabled() {
        return m_notificationDisabled > 0 || m_notifying;
    }

    /** Keeps a copy of the privates under the id, for a later restore (e.g. on cancel). */
    public void archive(Object archiveId) {
        // Only a NetlistPrivateSection can be copied; for any other section nothing is stored, and
        // any earlier copy under the id stays.
        if (m_baseModelPrivates instanceof NetlistPrivateSection) {
            m_archives.put(archiveId, ((NetlistPrivateSection) m_baseModelPrivates).copy());
        }
    }

    /** Puts back the values kept under the id, for the kind of data named. */
    protected void restore(Object archiveId, NetlistBaseInterface dataType) {
        // An unknown id leaves the values as they are.
        NetlistPrivateSection saved = m_archives.get(archiveId);
        // Only a private kind of data is restored; any other dataType returns at once.
        if (saved == null || !(dataType instanceof NetlistBasePrivateInterface)) {
            return;
        }
        // Archived privates are matched to current ones by name; a private added after the archive
        // keeps its current value.
        for (NetlistPrivate prvt : saved.getPrivates()) {
            try {
                NetlistPrivate current = m_baseModelPrivates.getPrivate(prvt.getName());
                // Only writable privates are put back, and silently, so views are not told until
                // someone calls notifyListener.
                if (current instanceof WriteableStringPrivate) {
                    ((WriteableStringPrivate) current).setValueSilent(prvt.getValue());
                }
            } catch (EntryNotFoundException e) {
                // kept only in the archive
            }
        }
    }

    public String getModuleName() {
        return m_moduleName;
    }

    /**
     * The name starts as the empty string.
     */
    protected void setModuleName(String name) {
        m_moduleName = name;
    }

    /**
     * The base has nothing to derive; each call returns a new empty array, and subclasses override
     * these three getters.
     */
    public NetlistPort[] getPorts() {
        return new NetlistPort[0];
    }

    public NetlistConstant[] getConstants() {
        return new NetlistConstant[0];
    }

    public NetlistFile[] getFiles() {
        return new NetlistFile[0];
    }

    /** Index of the value in the range, or -1. */
    protected static int indexOf(String[] values, String value) {
        // Linear search by equals; returns the first matching position, e.g. "b" in {"a","b","b"}
        // gives 1. The values array must not be null.
        return Arrays.asList(values).indexOf(value);
    }

    // ////////////////////////////////////////////////////////////////
    // Privates the wizard may change, and their ranges
    // ////////////////////////////////////////////////////////////////

    /**
     * A text private with an optional range. setValue checks the range and tells the views;
     * setValueSilent only stores.
     */
    public class WriteableStringPrivate extends NetlistIntegerPrivate implements WriteablePropertyInterface {

        /**
         * An unnamed, empty private with no range.
         */
        protected WriteableStringPrivate() {
            super("", "", null, (short) 0);
        }

        protected WriteableStringPrivate(String name) {
            super(name, "", null, (short) 0);
        }

        public WriteableStringPrivate(String name, String value) {
            super(name, value, null, (short) 0);
        }

        /**
         * Same as the two-argument form: no range, so setValue accepts any text.
         */
        public WriteableStringPrivate(ModelBaseClass model, String name, String value) {
            super(name, value, null, (short) 0);
        }

        /**
         * The initial value is stored without a range check; only later setValue calls are
         * checked.
         */
        public WriteableStringPrivate(ModelBaseClass model, String name, String value, Range range) {
            super(name, value, range, (short) 0);
        }

        /**
         * Takes over the name, value, range, type and enabled state of the other private.
         */
        protected WriteableStringPrivate(WriteableStringPrivate other) {
            super(other.getName(), other.getValue(), other.getRange(), other.getType());
            setEnabled(other.isEnabled());
        }

        public void setValue(String value) throws IllegalArgumentException, OutOfRangeException {
            // A null range accepts any value. With a range of 0 to 7, "9" throws and leaves the
            // value and the views as they were.
            if (m_range != null && !m_range.isInRange(value)) {
                throw new OutOfRangeException("Value " + value + " specified for " + getName() + " is out of legal range.");
            }
            // Stored before the round so onNotifyListener reads the new value.
            m_value = value;
            // Runs a round on the enclosing model; it is dropped while notification is disabled or
            // a round is running.
            notifyListener();
        }

        /**
         * For loading, restoring and values derived inside onNotifyListener: no range check, no
         * round.
         */
        public void setValueSilent(String value) {
            m_value = value;
        }

        /**
         * Changing the range does not recheck the current value.
         */
        public void setRange(Range range) {
            m_range = range;
        }

        public void enable() {
            setEnabled(true);
        }

        public void disable() {
            setEnabled(false);
        }
    }

    /** A private holding "1" (true) or "0" (false). */
    public class WriteableBooleanPrivate extends WriteableStringPrivate {

        public WriteableBooleanPrivate(ModelBaseClass model, String name, boolean value) {
            super(model, name, value ? "1" : "0");
        }

        public boolean getBooleanValue() {
            // "1", or "true" in any case, reads as true; any other text, null included, reads as
            // false.
            return "1".equals(m_value) || "true".equalsIgnoreCase(m_value);
        }

        public void setValue(String value) throws IllegalArgumentException, OutOfRangeException {
            // The range check sees the normalized bit, so a range given here must list "1" and
            // "0"; " On " becomes "1".
            super.setValue(toBit(value));
        }

        public void setValueSilent(String value) {
            // Unlike the base, this silent store also normalizes, so an unknown word throws
            // IllegalArgumentException.
            super.setValueSilent(toBit(value));
        }

        public void setValue(boolean value) {
            // This overload stores the bit and runs a round without a range check.
            m_value = value ? "1" : "0";
            notifyListener();
        }

        public void setValueSilent(boolean value) {
            m_value = value ? "1" : "0";
        }

        private String toBit(String value) {
            // Null becomes the empty string, which matches neither set and so throws.
            String v = value == null ? "" : value.trim();
            if (v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("on")) {
                return "1";
            }
            if (v.equals("0") || v.equalsIgnoreCase("false") || v.equalsIgnoreCase("off")) {
                return "0";
            }
            throw new IllegalArgumentException(value + " is not a valid value for " + getName());
        }
    }

    /** A private holding a whole number, with an optional range. */
    public class WriteableIntegerPrivate extends WriteableStringPrivate {

        public WriteableIntegerPrivate(ModelBaseClass model, String name, int value) {
            super(model, name, Integer.toString(value));
        }

        public WriteableIntegerPrivate(ModelBaseClass model, String name, int value, Range range) {
            super(model, name, Integer.toString(value), range);
        }

        public int getIntegerValue() {
            // Integer.parseInt throws NumberFormatException when the stored text is not a whole
            // number, as text stored by the inherited setValueSilent(String) may be.
            return Integer.parseInt(m_value.trim());
        }

        public void setValue(String value) throws IllegalArgumentException, OutOfRangeException {
            try {
                // Parsed only to validate: " 12 " passes and is stored as "12", "1.5" or "0x10" is
                // rejected, and a null value throws NullPointerException from trim.
                Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(value + " is not a whole number for " + getName());
            }
            // The trimmed text is what the range checks and what is stored.
            super.setValue(value.trim());
        }

        public void setValue(int value) throws OutOfRangeException {
            // Goes through the text form, so the range is checked and views are told.
            super.setValue(Integer.toString(value));
        }

        public void setValueSilent(int value) {
            // No range check and no round.
            m_value = Integer.toString(value);
        }
    }

    /** A range listing each legal text value. */
    public class WriteableDiscreteStringRange implements DiscreteRange {

        protected String[] m_values;

        public WriteableDiscreteStringRange(ModelBaseClass model, String[] values) {
            // Cloned so later changes to the caller's array do not change the range.
            m_values = values.clone();
        }

        public boolean isInRange(String value) {
            // Exact, case-sensitive match with no trimming: "a" is not in {"A"}, and neither is "
            // A".
            return indexOf(m_values, value) >= 0;
        }

        public Enumeration elements() {
            // Wraps the list in a Vector to give an Enumeration, in the given order.
            return new Vector<String>(Arrays.asList(m_values)).elements();
        }

        public String[] getValidValues() {
            // A clone, so callers cannot alter the legal values.
            return m_values.clone();
        }

        public void setValidValues(String[] values) {
            m_values = values.clone();
        }

        public String getLow() {
            // The first and last values by position, not sorted; null when the list is empty.
            return m_values.length > 0 ? m_values[0] : null;
        }

        public String getHigh() {
            return m_values.length > 0 ? m_values[m_values.length - 1] : null;
        }
    }

    /** A range listing each legal whole number. */
    public class WriteableDiscreteIntegerRange implements DiscreteRange {

        protected int[] m_values;

        public WriteableDiscreteIntegerRange(ModelBaseClass model, int[] values) {
            // Cloned so the caller's array can change afterwards without effect.
            m_values = values.clone();
        }

        public boolean isInRange(String value) {
            try {
                // The text is trimmed first; a null value throws NullPointerException, which is
                // not caught.
                int v = Integer.parseInt(value.trim());
                // Linear scan: with {1, 2, 4}, " 4" is in range and "3" is not.
                for (int legal : m_values) {
                    if (legal == v) {
                        return true;
                    }
                }
            } catch (NumberFormatException e) {
                // not a number
            }
            // Text that is not a whole number is never in range.
            return false;
        }

        public Enumeration elements() {
            // The numbers as strings, in the given order.
            return new Vector<String>(Arrays.asList(getValidValues())).elements();
        }

        public String[] getValidValues() {
            String[] values = new String[m_values.length];
            for (int i = 0; i < m_values.length; i++) {
                values[i] = Integer.toString(m_values[i]);
            }
            return values;
        }

        public void setValidValues(int[] values) {
            m_values = values.clone();
        }

        public String getLow() {
            // By position, not by size: {8, 2} gives low "8" and high "2".
            return m_values.length > 0 ? Integer.toString(m_values[0]) : null;
        }

        public String getHigh() {
            return m_values.length > 0 ? Integer.toString(m_values[m_values.length - 1]) : null;
        }
    }

    /** A range of whole numbers from min to max. */
    public class WriteableContinuousIntegerRange implements ContinuousRange {

        protected int m_min;

        protected int m_max;

        public WriteableContinuousIntegerRange(ModelBaseClass model, int min, int max) {
            // min is not checked against max; if min exceeds max, no value is in range and
            // elements is empty.
            m_min = min;
            m_max = max;
        }

        public boolean isInRange(String value) {
            try {
                int v = Integer.parseInt(value.trim());
                // Both ends are included: for 0 to 7, "7" is in range and "8" is not.
                return v >= m_min && v <= m_max;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        public Enumeration elements() {
            Vector<String> values = new Vector<String>();
            // One string per whole number, so the count is max minus min plus one; 2 to 4 yields
            // "2", "3", "4".
            for (int i = m_min; i <= m_max; i++) {
                values.add(Integer.toString(i));
            }
            return values.elements();
        }

        public String getMinValue() {
            return Integer.toString(m_min);
        }

        public String getMaxValue() {
            return Integer.toString(m_max);
        }

        /**
         * Setting a bound does not recheck the value of any private using this range.
         */
        public void setMin(int min) {
            m_min = min;
        }

        public void setMax(int max) {
            m_max = max;
        }

        public String getLow() {
            return Integer.toString(m_min);
        }

        public String getHigh() {
            return Integer.toString(m_max);
        }
    }
}
