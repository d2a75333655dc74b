/*
 * Holds one configured instance of an element class: its named parameters, its instance name, its
 * listeners and its derived connection points. Each name change and each effective parameter
 * change bumps changeCount. Connection points are worked out again, from the element class's CTOR
 * metadata or by running the internal flow, only when that count differs from the one stamped by
 * the last setConnPoints or skipped run. A per-class helper adds #defines and validation. When the
 * port-affecting defines match the previous ones, the flow is skipped, and checkConnectionPoints
 * can later re-run it to verify that skip. getDependencies must run before validateWithParent,
 * which fills automatic parameters from environment checks on the matching connection points.
 */
package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterface.moduleext.IModuleVhdlIncludes;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.etcprivate.moduleext.simulation.IModuleGetFunctionalSystemCModel.ISystemcPortInfo;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IElementValidateWithParent;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;
import com.torrazo.entityinterfaces.moduleext.ISetDeviceFamily;
import com.torrazo.etc.cusp.analysis.ctor.ConnectionPointBuilder;
import com.torrazo.etc.cusp.app.CuspFlowInternal;
import com.torrazo.etc.cusp.common.logging.CuspLogger;
import com.torrazo.etc.cusp.helper.ICuspModule;
import com.torrazo.etc.cusp.helper.ICuspModuleHelper;
import com.torrazo.etc.cusp.helper.IEntityHelper;
import com.torrazo.etc.cusp.parse.ParseFlow;
import com.torrazo.etc.cusp.synth.output.c.SystemCHelper;
import com.torrazo.etc.cusp.validators.IEnvironmentCheck;
import com.torrazo.etc.tta.DeviceFamily;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CuspModule implements ICuspModule, ISetDeviceFamily, IElementValidateWithParent, ICuspModuleView,
        IModuleVhdlIncludes {

    private final CuspElementClass elementClass;
    /**
     * Created lazily by getHelper. It stays null when the class has no helper or creation fails
     * with IncompatibleClassChangeError.
     */
    private ICuspModuleHelper helper;
    /**
     * View instances keyed by view class. Weak references let unused views be collected, and
     * getExtension rebuilds them on demand.
     */
    private Map<Class<? extends ICuspModuleView>, WeakReference<? extends ICuspModuleView>> views;
    private List<ICuspModuleView> strongViewRefs;
    private String name;
    private Map<String, CuspParameter> parameters;

    /**
     * Incremented under the object lock. The connection-point cache counts as current only while
     * connPointChangeCount equals this value.
     */
    private int changeCount = 0;
    /** keys = parameters which have depends, value = dependency info */
    private Map<CuspParameter, List<AutoParamInfo>> depMap;

    // Helper-defines back-up state; used to squash redundant re-generation.
    private Map<String, String> prevPortDefines = null;
    /**
     * True when the last connection-point request skipped the flow because the port-affecting
     * defines were unchanged. checkConnectionPoints acts only then.
     */
    private boolean helperSkippedFullAnalyse = false;

    // Connection point back-up state; used to squash redundant re-generation.
    private boolean helperDefineBug = false;
    /**
     * -1 differs from the starting change count of 0, so the first request analyses unless
     * setConnPoints ran before it.
     */
    private int connPointChangeCount = -1;
    /**
     * The thread currently running analysis, used to detect re-entry by that same thread. Other
     * threads wait on the object lock instead.
     */
    private Thread connPointChanging = null;
    private List<IConnectionPoint> connPoints = Collections.emptyList();
    private Map<String, ISystemcPortInfo> syscPointMapping = Collections.emptyMap();
    /**
     * Messages from the last analysis. Any entry makes validate fail, and each one is passed on to
     * validate's logger.
     */
    private List<IMessage> connPointMessages = null;
    private IConnectionPoint mainResetConnPoint;

    private Collection<PropertyChangeListener> changeListeners = new LinkedList<PropertyChangeListener>();

    /**
     * Set directly, or replaced in internalRunFlow from a non-empty AUTO_DEVICE_FAMILY parameter.
     */
    private IDeviceFamily deviceFamily;
    private File simgenOutputDir = null;
    private String simgenOutputFile = null;


    /**
     * This instance is registered as its own view under CuspModule.class. While it is reachable,
     * getExtension returns it for that view class without calling initialise or isPersistent, both
     * of which throw. Each parameter static gets a fresh CuspParameter keyed by the static's name.
     */
    CuspModule(final CuspElementClass elementClass, final String defaultName) {
        this.elementClass = elementClass;
        views = new HashMap<Class<? extends ICuspModuleView>, WeakReference<? extends ICuspModuleView>>();
        views.put(CuspModule.class, new WeakReference<CuspModule>(this));
        // Weak refs can suddenly disappear anytime so we have a set of strong refs to non-pure-cached views
        strongViewRefs = new ArrayList<ICuspModuleView>();
        name = defaultName;
        parameters = new HashMap<String, CuspParameter>();
        if (elementClass.paramStatics != null && elementClass.paramStatics.size() > 0) {
            for (final Iterator iterator = elementClass.paramStatics.iterator(); iterator.hasNext();) {
                final IParameterStatics pStatic = (CuspParameterStatic) iterator.next();
                parameters.put(pStatic.getName(), new CuspParameter(pStatic));
            }
        }
    }

    public void initialise(final CuspModule module) {
        throw new UnsupportedOperationException("CuspModule view cannot be initialised.");
    }

    public boolean isPersistent() {
        throw new UnsupportedOperationException("CuspModule view should not be called");
    }

    /**
     * A failed creation is not remembered, so each call retries while helper stays null.
     */
    public ICuspModuleHelper getHelper() {
        if (helper == null) {
            final IEntityHelper elementHelper = elementClass.getHelper();
            if (elementHelper != null) {
                try {
                    helper = elementHelper.newInstance(this);
                } catch (final IncompatibleClassChangeError e) {
                    // accept but don't initialise the helper
                }
            }
        }
        return helper;
    }

    /**
     * name must be non-null because equals is called on it. The count bump makes the next
     * connection-point request analyse again, and listeners receive a NAME event carrying the old
     * and new names.
     */
    public void setName(final String name) {
        final String oldName = this.name;
        if (!name.equals(oldName)) {
            synchronized (this) {
                changeCount++;
            }
            this.name = name;
            notifyChangeListeners(new PropertyChangeEvent(this, "NAME", oldName, name));
        }
    }

    public String getName() {
        return name;
    }

    public IElementClass getElementClass() {
        return elementClass;
    }

    public CuspElementClass getCuspElementClass() {
        return elementClass;
    }

    public CuspLibrarianProxy getLibrarian() {
        return elementClass.librarian;
    }

    public Collection<IParameterDescriptor> getParameterDescriptors() {
        return Collections.unmodifiableCollection(parameters.values());
    }

    /**
     * Unknown names throw IllegalArgumentException. The lookup upper-cases the name, so 'width'
     * finds a parameter stored as 'WIDTH'. A null value fails at getClass with
     * NullPointerException, and an Integer is rejected for a Long parameter.
     */
    public void setValue(final String parameterName, final Object parameterValue) {
        final CuspParameter param = parameters.get(parameterName.toUpperCase());
        if (param == null) {
            throw new IllegalArgumentException();
        }
        final Class<?> paramType = param.getStatic().getType();

        // The value class must match the parameter type exactly.
        if (!parameterValue.getClass().equals(paramType)) throw new IllegalArgumentException();

        changeValue(param, parameterValue);
    }

    /**
     * Only String and Long parameters are accepted. Text that does not parse as a Long becomes 0:
     * '12' stores 12L, while '12x' or null stores 0L.
     */
    public void setValueString(final String parameterName, final String parameterValue) {

        final CuspParameter param = parameters.get(parameterName.toUpperCase());
        if (param == null) {
            throw new IllegalArgumentException();
        }

        final Class<?> paramType = param.getStatic().getType();

        if (paramType.equals(String.class)) {
            changeValue(param, parameterValue);
        } else if (paramType.equals(Long.class)) {
            Long newValue;
            try {
                newValue = Long.parseLong(parameterValue);
            } catch (final NumberFormatException e) {
                newValue = 0L;
            }
            changeValue(param, newValue);
        } else {
            throw new IllegalArgumentException();
        }
    }

    private void changeValue(final CuspParameter param, final Object parameterValue) {
        final Object oldValue = param.getValue();
        param.setValue(parameterValue);
        final Object newValue = param.getValue();
        // Compares the stored value before and after the set, so the count and the event change
        // only when the stored value really differs. A null old value counts as a change to any
        // non-null value.
        if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) {
            synchronized (this) {
                changeCount++;
            }
            notifyChangeListeners(new PropertyChangeEvent(this, param.getName(), oldValue, newValue));
        }
    }

    /**
     * Read under the same lock that guards the increments.
     */
    synchronized int getChangeCount() {
        return changeCount;
    }

    /**
     * clazz.cast throws ClassCastException when the stored value has another type. A null value is
     * returned as null.
     */
    public <T> T getValue(final String parameterName, final Class<T> clazz) {
        final CuspParameter param = parameters.get(parameterName.toUpperCase());
        if (param == null) {
            throw new IllegalArgumentException();
        }
        return clazz.cast(param.getValue());
    }

    public String getValueString(final String parameterName) {
        final CuspParameter param = parameters.get(parameterName.toUpperCase());
        if (param == null) {
            throw new IllegalArgumentException();
        }
        final Object value = param.getValue();
        return value == null ? null : value.toString();
    }

    public boolean validate(final IMessageLogger logger) {
        boolean ok = true;

        // The comparison ignores case, so an instance named 'Fir' clashes with an entity named
        // 'FIR'.
        if (name.equalsIgnoreCase(elementClass.entityName)) {
            logger.receiveMessage(new ErrorMessage("Entity '" + elementClass.entityName
                    + "' must not have the same instance name and type name"));
        }

        if (helperDefineBug) {
            logger.receiveMessage(new ErrorMessage("Internal error: Helper for entity '" + elementClass.entityName
                    + "' is broken"));
        }

        // Any parameter still without a value makes the result false and keeps the helper from
        // validating.
        for (final String name : parameters.keySet()) {
            if (parameters.get(name).getValue() == null) {
                ok = false;
            }
        }

        final ICuspModuleHelper helper = getHelper();
        if (helper != null && ok) {
            try {
                // The helper receives the generic parameter map from SystemCHelper. An
                // IncompatibleClassChangeError leaves ok as it was.
                ok = helper.validate(SystemCHelper.makeGenericMap(this, null), logger);
            }
            catch (final IncompatibleClassChangeError e) {
                // keep going without the helper's validation
            }
        }

        // Uses the stored points without triggering analysis. The &= lets every point log its own
        // messages even after an earlier point failed.
        for (final IConnectionPoint cp : connPoints) {
            ok &= cp.validate(logger);
        }

        if (connPointMessages != null && !connPointMessages.isEmpty()) {
            for (final IMessage message : connPointMessages) {
                logger.receiveMessage(message);
            }
            ok = false;
        }

        return ok;
    }

    /**
     * Stamping the current change count makes getConnectionPoints treat these results as current
     * until the next name or parameter change.
     */
    public void setConnPoints(final List<IConnectionPoint> points, final IConnectionPoint mainReset,
            final Map<String, ISystemcPortInfo> syscMapping, final List<IMessage> messages) {
        connPoints = points;
        mainResetConnPoint = mainReset;
        syscPointMapping = syscMapping;
        connPointMessages = messages;
        synchronized (this) {
            connPointChangeCount = changeCount;
        }
    }

    /**
     * Returns whatever was stored last, which is the empty list before the first analysis.
     */
    public List<IConnectionPoint> getConnectionPointsNoAnalysis() {
        return connPoints;
    }

    /**
     * The mapping is stored together with the points, so a stale cache is refreshed first.
     */
    protected Map<String, ISystemcPortInfo> getSystemCPortInfo() {
        generateEntityInformationIfNeeded();
        return syscPointMapping;
    }

    public IConnectionPoint getMainResetConnPoint() {
        return mainResetConnPoint;
    }

    /**
     * Only matters when the last analysis was skipped because the port-affecting defines were
     * unchanged. The cache is cleared, analysis is forced again, and the two lists are compared by
     * content (names, kinds and ports). A different list marks the helper as broken, and
     * validate then reports it.
     */
    public void checkConnectionPoints() {
        synchronized (this) {
            if (helperSkippedFullAnalyse) {
                // invalidate connection-point cache so redundant-extraction optimisation will fail.
                final List<IConnectionPoint> origCps = getConnectionPoints();
                // -1 mismatches the change count, and a null snapshot makes helperPointDefinesSame
                // report a change, so the second request runs the full flow.
                connPointChangeCount = -1;
                prevPortDefines = null;

                // redo analysis with un-cached state.
                final List<IConnectionPoint> updatedCps = getConnectionPoints();
                if (!describe(origCps).equals(describe(updatedCps))) {
                    helperDefineBug = true;
                }
            }
        }
    }

    /** Each point's name, kind and ports, since a fresh analysis makes new point objects. */
    private static List<String> describe(final List<IConnectionPoint> cps) {
        final List<String> result = new ArrayList<String>();
        for (final IConnectionPoint cp : cps) {
            // Builds text of the form 'name type start port:direction:width ...'. A point whose
            // getPorts is null contributes only its first three fields.
            final StringBuilder sb = new StringBuilder(cp.getName() + " " + cp.getType() + " " + cp.isStart());
            if (cp.getPorts() != null) {
                for (final IPort port : cp.getPorts()) {
                    sb.append(' ').append(port.getName()).append(':').append(port.getDirection()).append(':')
                            .append(port.getWidth());
                }
            }
            result.add(sb.toString());
        }
        return result;
    }

    public List<IConnectionPoint> getConnectionPoints() {
        generateEntityInformationIfNeeded();
        return getConnectionPointsNoAnalysis();
    }

    /**
     * Java monitors are re-entrant, so a nested call from the same thread would enter this block;
     * the connPointChanging check turns that into a RuntimeException. The finally clears the
     * marker even when analysis throws, so later calls are not blocked. The CTOR path is taken
     * only when the class has that metadata and instances lack IModuleSystem2.
     */
    void generateEntityInformationIfNeeded() {
        synchronized (this) {
            if (connPointChanging != null) {
                throw new RuntimeException("Recursive call to getConnectionPoints or similar");
            }

            try {
                connPointChanging = Thread.currentThread();
                final CuspElementClass ec = getCuspElementClass();
                // Equal counts mean nothing has changed since results were stored or the flow was
                // skipped.
                if (connPointChangeCount != changeCount) {
                    if (ec.getCtorCdfg() != null && !hasExtension(IModuleSystem2.class)) {
                        // We have CTOR metadata generated
                        final ConnectionPointBuilder cpb = new ConnectionPointBuilder();
                        cpb.createPoints(this, ec.getCtorCdfg());
                    } else {
                        // Run the flow to extract the connection points
                        internalRunFlow(ec.getName(), true, null, null);
                    }
                }
            } finally {
                connPointChanging = null;
            }
        }
    }

    /**
     * Listeners are called synchronously in registration order. Adding the same listener twice
     * delivers each event twice.
     */
    public void addChangeListener(final PropertyChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(final PropertyChangeListener listener) {
        changeListeners.remove(listener);
    }

    public void restrictChangeListeners(final Collection<PropertyChangeListener> listeners) {
    }

    /**
     * Runs outside the object lock. An exception from a listener stops the later listeners and
     * propagates to the setter that fired the event.
     */
    void notifyChangeListeners(final PropertyChangeEvent event) {
        for (final PropertyChangeListener listener : changeListeners) {
            listener.propertyChange(event);
        }
    }

    public boolean hasExtension(final Class clazz) {
        return elementClass.instanceHasExtension(clazz);
    }

    public <T> T getExtension(final Class<T> clazz) {

        // First, check if we have a generic implementation.
        final Class<? extends ICuspModuleView> viewClazz = elementClass.getExtensionClassView(clazz);
        if (viewClazz != null) {
            // Look for a pre-existing view instance; persistent views are also kept in a set of strong refs
            // so they survive garbage collection of the weak refs.
            WeakReference<? extends ICuspModuleView> ref = views.get(viewClazz);
            ICuspModuleView view = ref != null ? ref.get() : null;
            // A missing or cleared reference builds a new view. If construction or initialise
            // throws, null is returned and nothing is cached, so the next call tries again.
            if (view == null) {
                try {
                    view = viewClazz.newInstance();
                    view.initialise(this);
                } catch (final Exception e) {
                    return null;
                }
                views.put(viewClazz, new WeakReference<ICuspModuleView>(view));
                if (view.isPersistent()) {
                    strongViewRefs.add(view);
                }
            }
            // clazz.cast throws ClassCastException if the registered view class does not implement
            // clazz.
            return clazz.cast(view);
        }

        // Next, ask the helper for the extension.
        final ICuspModuleHelper helper = getHelper();
        if (helper != null) {
            try {
                // A LinkageError raised by the helper, such as an interface mismatch, yields null.
                final T ext = helper.getExtension(clazz);
                if (ext == null) {
                    return null;
                }
                return ext;
            }
            catch (final LinkageError e) {
                return null;
            }
        }

        // No extension available
        return null;
    }

    public IModuleGenerateHDL getGenerator() {
        return getExtension(IModuleGenerateHDL.class);
    }


    public void setDeviceFamily(final IDeviceFamily family) {
        this.deviceFamily = family;
    }

    public IDeviceFamily getDeviceFamily() {
        return deviceFamily;
    }

    public Collection<String> getRequiredLibraries() {
        return Collections.singletonList("altera");
    }

    public Collection<String> getRequiredPackages() {
        return Collections.singletonList("altera.alt_cusp181_package.all");
    }

    /**
     * Returns without running the flow when setupInternalFlow reports unchanged port-affecting
     * defines for a connection-point request. Otherwise the flow receives the helper's defines and
     * the family properties.
     */
    void internalRunFlow(final String outputName, final boolean forConnectionPoints, final IMessageLogger logger,
            final IGenerateCallbacks link) {
        final Map<String, String> extraProperties = new HashMap<String, String>();

        // Give the helper an opportunity to add any #defines resulting from parameter settings.
        if (!setupInternalFlow(forConnectionPoints, extraProperties)) {
            return;
        }

        // A non-empty AUTO_DEVICE_FAMILY value replaces any family set through setDeviceFamily. An
        // absent or empty value keeps that family.
        final CuspParameter param = parameters.get("AUTO_DEVICE_FAMILY");
        final String family = (param != null && param.getValue() != null) ? param.getValue().toString() : null;
        if ((param != null) && (family != null) && !family.equals("")) {
            deviceFamily = DeviceFamily.getFamilyByName(family);
        }
        if (deviceFamily != null) {
            extraProperties.put("com.torrazo.etc.tta.family", deviceFamily.getName());
            //
            // For Stratix-class families supply the OPTIMIZED_OFF attribute
            // as a private property that is passed to TTA.
            //
            final IDeviceFamily.EDeviceFamily df = deviceFamily.getDeviceFamily();
            switch (df) {
            case STRATIX:
            case STRATIXGX:
            case HARDCOPY:
                extraProperties.put("com.torrazo.etc.tta.optimized", "OPTIMIZED_OFF");
                break;
            default:
                break;

            }
        }

        final CuspFlowInternal flow = new CuspFlowInternal();
        flow.runFlow(this, outputName, forConnectionPoints, logger, link, extraProperties);
    }

    /**
     * Returns false only for a connection-point request whose port-affecting defines match the
     * previous ones, and then stamps connPointChangeCount so the cached points count as current.
     * It returns true, meaning run the flow, in every other case: no helper, a class without hash
     * defines, or a LinkageError.
     */
    boolean setupInternalFlow(final boolean forConnectionPoints, final Map<String, String> extraProperties) {

        final IEntityHelper ecHelper = elementClass.getHelper();
        final ICuspModuleHelper helper = getHelper();
        try {
            if (helper == null || !ecHelper.instanceHasHashDefines()) {
                return true;
            }

            // Callback to find and invoke the helper
            final Map<String, String> defines = helper.makeHashDefines(SystemCHelper.makeGenericMap(this, null));
            final Collection<String> portDefines = helper.getHashDefinesWhichAffectPorts();

            if (forConnectionPoints) {
                if (helperPointDefinesSame(defines, portDefines)) {
                    helperSkippedFullAnalyse = true;
                    connPointChangeCount = changeCount;
                    return false;
                }
            }

            // Reset here, so checkConnectionPoints re-checks only a skip made by the latest
            // request.
            helperSkippedFullAnalyse = false;

            // Defines become numbered properties, each prefixed with ParseFlow's class name and a
            // dot. For example, {W=8, H=4} yields cppDefine0 'W=8', cppDefine1 'H=4' in map
            // iteration order, and cppDefineCnt '2'.
            if ((defines != null) && !defines.isEmpty()) {
                final String classBase = ParseFlow.class.getName() + ".";
                int nDefines = 0;
                final CuspLogger log = CuspLogger.getLogger();
                for (final Map.Entry<String, String> entry : defines.entrySet()) {
                    final String key = entry.getKey();
                    final String value = entry.getValue();
                    extraProperties.put(classBase + "cppDefine" + (nDefines++), key + "=" + value);
                    log.fine("#define " + key + " = " + value);
                }
                extraProperties.put(classBase + "cppDefineCnt", Integer.toString(nDefines));
            }
            return true;
        }
        catch (final LinkageError e) {
            // accept but ignore this
            return true;
        }
    }

    /**
     * Keeps only the port-affecting keys present in defines. It matches when a previous snapshot
     * exists with the same size and equal values for every key. With a previous {W=8}, a new {W=8}
     * matches, while {W=16} does not and becomes the snapshot. A null input returns false and
     * keeps the old snapshot.
     */
    private boolean helperPointDefinesSame(final Map<String, String> defines, final Collection<String> portDefines) {
        if (defines == null || portDefines == null) {
            return false;
        }

        final Map<String, String> newPortDefines = new HashMap<String, String>(portDefines.size());
        for (final String key : portDefines) {
            if (defines.containsKey(key)) {
                newPortDefines.put(key, defines.get(key));
            }
        }

        boolean match = false;
        if (prevPortDefines != null) {
            match = (newPortDefines.size() == prevPortDefines.size());
            for (final String key : newPortDefines.keySet()) {
                if (!match) {
                    break;
                }
                final String prevValue = prevPortDefines.get(key);
                match = ((prevValue != null) && newPortDefines.get(key).equals(prevValue));
            }
        }

        if (!match) {
            prevPortDefines = newPortDefines;
        }

        return match;
    }


    /**
     * Rebuilds depMap on each call from the stored points, without triggering analysis. For each
     * parameter with an automatic provider, the point named exactly like its connection-point name
     * takes index 0, and points named name_N take index N.
     */
    public Collection<IElement> getDependencies(final IModule parent) {
        // Iterate over all parameters and find any that have auto-parameters.
        Map<String, IConnectionPoint> connPointMap = null;
        final Set<IElement> dependencies = new LinkedHashSet<IElement>();
        depMap = new LinkedHashMap<CuspParameter, List<AutoParamInfo>>();
        for (final CuspParameter param : parameters.values()) {
            final CuspParameterStatic cpStatic = param.getStatic();
            Class<IEnvironmentCheck> ecClass;
            if ((ecClass = cpStatic.getAutomaticProvider()) == null) {
                continue;
            }
            if (connPointMap == null) {
                connPointMap = new HashMap<String, IConnectionPoint>(connPoints.size());
                for (final IConnectionPoint cp : connPoints) {
                    connPointMap.put(cp.getName(), cp);
                }
            }
            final Map<Integer, IConnectionPoint> arrayPoints = new LinkedHashMap<Integer, IConnectionPoint>();
            final String connPointName = cpStatic.getConnPointName();
            final Pattern pattern = Pattern.compile(String.format("%s_(\\d+)", connPointName));
            int arraySize = 1;
            for (final IConnectionPoint cp : connPoints) {
                final String cpName = cp.getName();
                if (cpName.equals(connPointName)) {
                    arrayPoints.put(0, cp);
                    continue;
                }
                final Matcher matcher = pattern.matcher(cpName);
                if (matcher.matches()) {
                    final int i = Integer.parseInt(matcher.group(1));
                    arrayPoints.put(i, cp);
                    arraySize = Math.max(arraySize, i + 1);
                }
            }
            // Only gap-free runs from 0 are used. dout, dout_1 and dout_2 give size 3 with three
            // entries and are kept, while dout and dout_2 give size 3 with two entries and are
            // skipped.
            if (arraySize != arrayPoints.size()) {
                continue;
            }
            final AutoParamInfo[] infos = new AutoParamInfo[arraySize];
            boolean ok = true;
            for (final Map.Entry<Integer, IConnectionPoint> arrayEntry : arrayPoints.entrySet()) {
                try {
                    final int index = arrayEntry.getKey();
                    final IConnectionPoint cp = arrayEntry.getValue();
                    // Each point gets its own check instance. An exception for any point leaves
                    // the whole parameter out of depMap, although dependencies already added from
                    // its other points stay in the result.
                    final IEnvironmentCheck ec = ecClass.newInstance();
                    final List<IElement> deps = ec.getDependencies(cp, this, parent);
                    for (final IElement dep : deps) {
                        // The linked set keeps dependencies in first-seen order across all
                        // parameters.
                        if (!dependencies.contains(dep)) {
                            dependencies.add(dep);
                        }
                    }
                    infos[index] = new AutoParamInfo(ec, cp, deps);
                } catch (final Exception e) {
                    ok = false;
                }
            }
            if (ok) {
                depMap.put(param, Arrays.asList(infos));
            }
        }
        return dependencies;
    }

    /**
     * One array element of an automatic parameter: the check instance, its point and the
     * dependencies it returned, kept for validateWithParent.
     */
    class AutoParamInfo {
        IEnvironmentCheck ec;
        IConnectionPoint cp;
        List<IElement> deps;

        AutoParamInfo(final IEnvironmentCheck ec, final IConnectionPoint cp, final List<IElement> deps) {
            this.ec = ec;
            this.cp = cp;
            this.deps = deps;
        }
    }

    /**
     * Needs getDependencies to have run first, because depMap is only assigned there. Each kept
     * list holds at least one entry, so trimming the last character always removes a trailing
     * comma: values 8, 16 and 32 become '8,16,32'. changeValue bumps the change count only when
     * the joined text differs. The method always returns true.
     */
    public boolean validateWithParent(final Collection<IElement> validatedElements, final IMessageLogger logger) {
        for (final CuspParameter param : depMap.keySet()) {
            final List<AutoParamInfo> infos = depMap.get(param);
            final StringBuffer value = new StringBuffer();
            for (final AutoParamInfo info : infos) {
                value.append(info.ec.calculateValue(info.cp, info.deps)).append(',');
            }
            value.setLength(value.length() - 1);
            changeValue(param, value.toString());
        }
        return true;
    }

    /**
     * Selects parameters by each static's isAutomatic flag and returns a new list on each call.
     */
    public Collection<CuspParameter> getAutoParameters() {
        final Collection<CuspParameter> autoParams = new ArrayList<CuspParameter>();
        for (final CuspParameter param : parameters.values()) {
            final CuspParameterStatic cpStatic = param.getStatic();
            if (cpStatic.isAutomatic()) {
                autoParams.add(param);
            }
        }
        return autoParams;
    }

    public File getSimgenOutputDir() {
        return simgenOutputDir;
    }

    public void setSimgenOutputDir(final File theSimgenOutputDir) {
        this.simgenOutputDir = theSimgenOutputDir;
    }

    public String getSimgenOutputFile() {
        return simgenOutputFile;
    }

    public void setSimgenOutputFile(final String theSimgenOutputFile) {
        this.simgenOutputFile = theSimgenOutputFile;
    }

    @Override
    public String toString() {
        // The element class name, a space, then the instance name.
        return elementClass.getName() + " " + getName();
    }
}
