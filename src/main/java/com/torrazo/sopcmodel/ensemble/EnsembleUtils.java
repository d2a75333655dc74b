/*
 * Static helpers over the Ensemble system model. They find modules and connection points by name,
 * store per-element bonus data, classify memory-mapped points and scale their spans, hand out IRQ
 * numbers, re-validate until changes stop, rebuild an ensemble as a copy, run transforms on
 * copies, group connections and modules by clock or reset domain, and read system-wide
 * interconnect assignments. The class keeps no state of its own apart from constants; each method
 * reads or changes only the ensembles, modules and maps passed to it. Cloning rebuilds the
 * destination by name: modules first, then connections resolved against the cloned points, then
 * border mappings. sortEnsembleByDomains must fill its maps before findCrossingConnections reads
 * them.
 */
package com.torrazo.sopcmodel.ensemble;

import com.torrazo.entityinterfaces.IAssignment;
import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IConnectionPointUniqueRoles;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.elementclassext.IElementClassCoreInfo;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;
import com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.avalon.AvalonConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanConnection;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.beanelement.MissingConnectionPoint;
import com.torrazo.sopcmodel.clock.Clock;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.internal.util.Misc;
import com.torrazo.sopcmodel.interrupt.InterruptConnectionPoint;
import com.torrazo.sopcmodel.transforms.interfaces.IImmutableSopcSystem;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;
import com.torrazo.sopcmodel.transforms.interfaces.ITransformStep;
import com.torrazo.sopcmodel.util.ChangeCounter;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageLogger;
import com.torrazo.sopcmodel.util.ParameterDescriptor;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.Utilities;
import com.google.common.collect.Lists;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static. The methods that take an Ensemble work on whatever state that ensemble
 * holds, so callers own any locking or sequencing between calls.
 */
public class EnsembleUtils
{
    /**
     * Element class names and port roles that emulatedSopcBuilderClassicPortNames compares against
     * when it builds the classic port name for an exported port.
     */
    private static final String RESET_BRIDGE = "altera_reset_bridge";
    private static final String CLOCK_SOURCE = "clock_source";
    private static final String RESET = "reset";
    private static final String RESET_N = "reset_n";
    private static final String TRISTATE_CONDUIT_BRIDGE = "altera_tristate_conduit_bridge";
    /**
     * MessageFormat patterns for checkForDanglingConnections. Each is filled with the module name
     * and point name of the end that is still present, followed by the name of the system being
     * checked.
     */
    private static final String MISSING_START = EnsembleMessages.POST_TRANSFORM_MISSING_START.toString();
    private static final String MISSING_END = EnsembleMessages.POST_TRANSFORM_MISSING_END.toString();


    /**
     * Same as the three-argument form with includeDisabled false, so a disabled module is reported
     * as not found.
     */
    public static IModule findModule(Ensemble ensemble, String moduleName)
    {
        return findModule(ensemble, moduleName, false);
    }


    /**
     * Returns null when either argument is null, when the ensemble has no module with that name,
     * or when the module is disabled and includeDisabled is false.
     */
    public static IModule findModule(Ensemble ensemble, String moduleName, boolean includeDisabled)
    {
        if ((moduleName == null) || (ensemble == null))
        {
            return null;
        }

        // Only a module that passes the enabled check survives. With includeDisabled true, the
        // module is returned whatever state the ensemble gives it.
        IModule module = ensemble.getModule(moduleName);
        if ((module != null) && !includeDisabled)
        {
            if (!ensemble.isEnabled(module))
            {
                module = null;
            }
        }

        return module;
    }


    /**
     * Resolves a full name in the form "module.point". For example, "cpu.data_master" looks up
     * module "cpu" and then the point named "data_master" among that module's points as the
     * ensemble lists them.
     */
    public static IConnectionPoint findConnectionPoint(Ensemble ensemble, String connectionPointName)
    {
        if ((ensemble == null) || (connectionPointName == null))
        {
            return null;
        }

        // Breakout <module>.<connectionpoint>
        final String[] parts = connectionPointName.split("\\.");
        // The name must split into exactly two parts. A name without a dot, or one with more dots
        // such as "a.b.c", gives null rather than a partial match.
        if (parts.length != 2)
        {
            return null;
        }
        final String moduleName = parts[0];
        connectionPointName = parts[1];

        // This uses the two-argument findModule, so the points of a disabled module can never be
        // found this way.
        final IModule module = findModule(ensemble, moduleName);
        if (module == null)
        {
            return null;
        }

        final List<IConnectionPoint> points = ensemble.getModuleConnectionPoints(module);
        for (final IConnectionPoint point : points)
        {
            if (connectionPointName.equals(point.getName()))
            {
                return point;
            }
        }

        return null;
    }

    /**
     * Utility method to fetch types persisted bonus type data associated with given element.
     * A type check and cast to the proper return type is performed
     *
     * @param <T>
     * @param ensemble
     * @param element
     * @param key
     * @param type
     * @param defaultValue
     * @return the stored value, or defaultValue if none exists or it has another type
     */
    @SuppressWarnings("unchecked")
    public static <T> T getBonusDatum(Ensemble ensemble, IElement element, String key, Class<T> type, T defaultValue)
    {
        // The key goes through the same legalization as in setBonusDatum, so a key written by one
        // method is found by the other.
        key = Ensemble.legalizeBonusKey(key);
        final Object o = ensemble.getElementBonusData(element).get(key);

        // A stored value is always an object, and a primitive Class such as int.class is
        // assignable from no object class. The type is therefore passed through
        // Misc.upgradePrimitiveType before the isAssignableFrom check.
        type = (Class<T>) Misc.upgradePrimitiveType(type);

        if (o == null)
        {
            return defaultValue;
        }
        // A value of the wrong type is treated as absent: the default comes back and the stored
        // entry is left in place.
        if (!type.isAssignableFrom(o.getClass()))
        {
            return defaultValue;
        }
        return (T) o;
    }

    /**
     * setting a null value will remove the bonus data
     *
     * @param ensemble
     * @param element
     * @param key
     * @param value
     */
    public static void setBonusDatum(Ensemble ensemble, IElement element, String key, Object value)
    {
        // Writes go straight into the map the ensemble returns. Nothing else stores the map back,
        // so the change takes effect only if that map is the ensemble's own.
        key = Ensemble.legalizeBonusKey(key);
        final Map<String, Object> bonusData = ensemble.getElementBonusData(element);

        // A null value removes the key, so getBonusDatum on that key will return its default value
        // afterwards.
        if (value == null)
        {
            bonusData.remove(key);
        }
        else
        {
            bonusData.put(key, value);
        }
    }

    /**
     * Holds one addressed connection point as a base (low), a span, and a computed upper bound
     * (high), together with a bridge flag and a coherent-master visibility flag.
     */
    static class AddressEntry
    {
        public BigInteger low = BigInteger.ZERO;
        public BigInteger span = BigInteger.ZERO;
        public BigInteger high = BigInteger.ZERO;
        public IConnectionPoint cp = null;
        public boolean isBridge = false;
        /**
         * The visibility flag defaults to false. It is read and written only through the two
         * accessors below and does not affect low, span or high.
         */
        boolean visibleViaCoherentMaster = false;


        public AddressEntry(IConnectionPoint cp, BigInteger low, BigInteger span)
        {
            this(cp, low, span, false);
        }


        public AddressEntry(IConnectionPoint cp, BigInteger low, BigInteger span, boolean isBridge)
        {
            this.cp = cp;
            this.low = low;
            this.span = span;

            // high is low plus one shifted left by Utilities.log2Ceil(span), with that result
            // narrowed to int. This does not add span directly: if log2Ceil gives 10 for a span of
            // 0x300, then high is low + 0x400.
            high = low.add(BigInteger.ONE.shiftLeft((int) Utilities.log2Ceil(span)));
            this.isBridge = isBridge;
        }


        @Override
        public String toString()
        {
            final String n = ElementUtils.getConnectionPointFullName(cp);
            return String.format("low=0x%x span=0x%x high=0x%x cp=%s", low, span, high, n);
        }


        public boolean isVisibleViaCoherentMaster()
        {
            return visibleViaCoherentMaster;
        }


        public void setVisibleViaCoherentMaster(boolean visibleViaCoherentMaster)
        {
            this.visibleViaCoherentMaster = visibleViaCoherentMaster;
        }

    }


    /**
     * Gathers the memory-mapped slave points of every module in the system, keeping module order
     * and each module's own point order.
     */
    public static List<IConnectionPoint> getEnsembleAddressableConnectionPoints(IModuleSystem system)
    {
        final List<IConnectionPoint> addressablePoints = new ArrayList<IConnectionPoint>();
        final Collection<IModule> modules = system.getModules();
        // When the system is an Ensemble, its own per-module view of the points is used. For any
        // other IModuleSystem, each module's getConnectionPoints is used instead.
        final Ensemble ensemble = system instanceof Ensemble ? (Ensemble) system : null;
        for (final IModule m : modules)
        {
            final List<IConnectionPoint> modulePoints = getModuleAddressableConnectionPoints(ensemble, m);
            addressablePoints.addAll(modulePoints);
        }
        return addressablePoints;
    }


    /**
     * With a null ensemble, the points come straight from the module. Otherwise the ensemble
     * decides which points belong to the module.
     */
    public static List<IConnectionPoint> getModuleAddressableConnectionPoints(Ensemble ensemble, IModule module)
    {
        final List<IConnectionPoint> addressablePoints = new ArrayList<IConnectionPoint>();
        final Collection<IConnectionPoint> points =
                ensemble == null ? module.getConnectionPoints() : ensemble.getModuleConnectionPoints(module);
        for (final IConnectionPoint cp : points)
        {
            if (isAddressableSlave(cp))
            {
                addressablePoints.add(cp);
            }
        }

        return addressablePoints;
    }


    public static List<IConnectionPoint> getModuleAddressableConnectionPoints(IModule module)
    {
        return EnsembleUtils.getModuleAddressableConnectionPoints(null, module);
    }


    /**
     * @param cp
     * @return true if the given CP is a memory-mapped slave
     */
    public static boolean isAddressableSlave(IConnectionPoint cp)
    {
        // A slave here is any point with the memory-mapped extension that is not a start point.
        // Null is never a slave, because isAddressable returns false for null.
        return isAddressable(cp) && !cp.isStart();
    }


    public static boolean isAddressable(IConnectionPoint cp)
    {
        if (cp == null)
        {
            return false;
        }
        return cp.hasExtension(IMemoryMappedConnectionPoint.class);
    }


    /**
     * @param cp
     * @return true if the given CP is a memory-mapped master
     */
    public static boolean isAddressableMaster(IConnectionPoint cp)
    {
        return isAddressable(cp) && cp.isStart();
    }


    /**
     * A connection is addressable only when its type string is exactly "avalon"; the types of the
     * points at its ends are not looked at.
     */
    public static boolean isAddressable(IConnection connection)
    {
        if (connection.getType().equals("avalon"))
        {
            return true;
        }

        return false;
    }


    public static boolean isDefaultConnection(IConnection connection)
    {
        return ElementUtils.getValueOrNull(connection, "defaultConnection", boolean.class);
    }


    /**
     * Address the given set of connetion points with base addresses that do not overlap.
     *
     * @return map with address assignments
     */
    public static Map<IConnectionPoint, BigInteger> autoAddress(Ensemble systemModule,
            Collection<IConnectionPoint> addressThese)
    {
        // Sibling nailing is switched on before autoAddress runs. The addresser is built fresh on
        // each call, so no settings carry over from one call to the next.
        final EnsembleAutoAddresser addresser = new EnsembleAutoAddresser(systemModule);
        addresser.setNailDownSiblings(true);
        return addresser.autoAddress(addressThese);
    }

    /**
     * Assign IRQ numbers to slaves connected to the given master, ensuring no
     * overlap with any specified values given with {@code dontTouch}.
     * <p/>
     *
     * @param master
     * @param slaves
     * @param dontTouch specify must-not assign value exceptions. If null will use empty
     *                  map.
     * @return new map with all slaves mapped to an IRQ (which may be -1 if none was
     *         available)
     */

    public static Map<IConnectionPoint, Integer> autoIrqAvalon(
            IConnectionPoint master, List<IConnectionPoint> slaves, Map<IConnectionPoint, Integer> dontTouch)
    {
        if (dontTouch == null)
        {
            dontTouch = new HashMap<IConnectionPoint, Integer>();
        }

        // The dontTouch points are removed from a copy of the slave list, and their IRQ numbers
        // become numbers to skip. The caller's list is not changed, and the dontTouch entries are
        // not copied into the returned map.
        final List<IConnectionPoint> slavesToAssign = new ArrayList<IConnectionPoint>(slaves);
        final List<Integer> avoidThese = new ArrayList<Integer>();
        for (final int irqNumber : dontTouch.values())
        {
            avoidThese.add(irqNumber);
        }
        // The list is searched with remove(Object), which removes only the first equal entry. If
        // the same slave appears twice in slaves, a second copy can still receive a number.
        for (final IConnectionPoint cp : dontTouch.keySet())
        {
            slavesToAssign.remove(cp);
        }


        // Numbers run over the master's inclusive range, from its minimum IRQ to its maximum IRQ.
        // If the maximum is lower than the minimum, the loop never runs and every slave gets -1.
        final int base = InterruptConnectionPoint.getMinIrqNumber(master);
        final int end = InterruptConnectionPoint.getMaxIrqNumber(master);

        final Map<IConnectionPoint, Integer> map = new HashMap<IConnectionPoint, Integer>();
        final Iterator<IConnectionPoint> it = slavesToAssign.iterator();
        // Trace with range 0..3, dontTouch holding 1, and slaves A, B, C, D: A gets 0, 1 is
        // skipped, B gets 2 and C gets 3. The range is then used up, so D falls through to -1.
        for (int i = base; i <= end;)
        {
            if (avoidThese.contains(i))
            {
                i++;
            }
            else
            {
                if (!it.hasNext())
                {
                    break;
                }
                final IConnectionPoint cp = it.next();
                map.put(cp, i);
                i++;
            }
        }

        // fill the rest of the map with invalid numbers
        while (it.hasNext())
        {
            // Any slave still waiting once the range is exhausted is mapped to -1. Every slave
            // outside dontTouch therefore appears in the result.
            final IConnectionPoint cp = it.next();
            map.put(cp, -1);
        }

        return map;
    }

    /**
     * @param point
     * @return the address span, scaled for natively aligned slaves
     */
    public static BigInteger getConnectionPointAddressSpan(Ensemble ensemble, IConnectionPoint point)
    {
        // The span comes from the memory-mapped extension, or zero if the point has none. A
        // natively aligned slave's span is scaled by findAddressSpan to bytes for a 32-bit master;
        // for example, a span of 0x100 becomes 0x400.
        BigInteger result = getSpan(point);
        if (isNativelyAligned(point))
        {
            final int widest = 32; // hard coded to 32 bits
            result = findAddressSpan(point, widest);
        }

        if (result.compareTo(BigInteger.ZERO) > 0)
        {
            result = result.max(BigInteger.valueOf(1));
        }

        return result;
    }

    /**
     * For a natively aligned slave, the width argument is overwritten with 32, so the span is
     * always multiplied by 4. Any other point returns its raw span whatever width is passed in.
     */
    static BigInteger findAddressSpan(IConnectionPoint point, int masterDataWidth)
    {
        BigInteger result = getSpan(point);
        if (isNativelyAligned(point))
        {
            // hard coded to 32 bits, as in getConnectionPointAddressSpan()
            masterDataWidth = 32;
            result = result.multiply(BigInteger.valueOf(masterDataWidth / 8));
        }
        return result;
    }

    /**
     * Only a slave (a point that is not a start) whose addressAlignment value is NATIVE counts. A
     * start point, or a missing alignment value, gives false.
     */
    private static boolean isNativelyAligned(IConnectionPoint slave)
    {
        if (!slave.isStart())
        {
            final AvalonConnectionPoint.AddressAlignment aa =
                    ElementUtils.getValueOrNull(slave, "addressAlignment", AvalonConnectionPoint.AddressAlignment.class);
            if (aa == AvalonConnectionPoint.AddressAlignment.NATIVE)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Zero stands for "not memory-mapped". Callers compare the result against zero instead of
     * checking for null.
     */
    private static BigInteger getSpan(IConnectionPoint slave)
    {
        final IMemoryMappedConnectionPoint mm = slave
                .getExtension(IMemoryMappedConnectionPoint.class);
        if (mm == null)
        {
            return BigInteger.ZERO;
        }
        return mm.getSpan();
    }

    /**
     * Re-validates the ensemble until validation no longer causes change
     * notifications, or the change signature repeats, for at most 25 passes.
     *
     * @return true if the system settled, false if it may not have
     *         converged to a stable state
     */
    public static boolean validateUntilNoChangeNotifications(Ensemble ensemble)
    {
        boolean settled = false;
        // The signature is saved before listening starts. The counter is then registered for both
        // element and ensemble changes, so either kind of change raises the count during validate.
        final ChangeCounter changeCounter = new ChangeCounter();
        changeCounter.saveSignature();
        ensemble.addElementChangeListener(changeCounter);
        ensemble.addEnsembleChangeListener(changeCounter);

        String lastSignature = null;
        // At most 25 passes are made. The logger discards every message, since only the change
        // notifications matter here.
        for (int i = 0; i < 25; i++)
        {
            ensemble.validate(new IMessageLogger()
            {
                @Override
                public void receiveMessage(IMessage message)
                {
                }
            });

            // A pass that causes no change notifications means validation has reached a fixed
            // point.
            if (changeCounter.getChangeCount() == 0)
            {
                settled = true;
                break;
            }

            // A signature equal to the previous pass's signature also counts as settled, so a
            // system that keeps reporting the same change does not run all 25 passes. The count is
            // then reset so each pass is judged on its own changes.
            final String nextSignature = changeCounter.getSignature();
            if (AltString.equals(lastSignature, nextSignature))
            {
                settled = true;
                break;
            }
            lastSignature = nextSignature;
            changeCounter.reset();
        }

        // The listeners are removed on the exit paths shown, whether or not the system settled. If
        // validate throws, they stay attached.
        ensemble.removeChangeListener(changeCounter);
        ensemble.removeElementChangeListener(changeCounter);

        return settled;
    }

    /**
     * Returns true unless the element class's core info lists device families and either does not
     * include this family or marks it NOSUPPORT. With no class, no core info, or an empty list,
     * support is assumed.
     */
    public static boolean moduleSupportsDeviceFamily(IModule module, IDeviceFamily.EDeviceFamily deviceFamily)
    {
        final IElementClass<IModule> ec = module.getElementClass();
        if (ec == null)
        {
            return true; // uncertain, so assume supported
        }

        if (!ec.hasExtension(IElementClassCoreInfo.class))
        {
            return true; // no info for the element class
        }

        final IElementClassCoreInfo info = ec.getExtension(IElementClassCoreInfo.class);

        if (info == null)
        {
            return true;
        }

        final Collection<IElementClassCoreInfo.DeviceSupportInfo> supported = info.getSupportedDeviceFamilies();
        if ((supported == null) || supported.isEmpty())
        {
            return true; // nothing specified so true by default
        }

        // The first entry whose family matches decides the answer. A later entry for the same
        // family is never looked at.
        for (final IElementClassCoreInfo.DeviceSupportInfo support : supported)
        {
            final IDeviceFamily supDevFamily = support.getDeviceFamily();
            final IDeviceFamily.EDeviceFamily supEDevFamily = supDevFamily.getDeviceFamily();

            if (deviceFamily == supEDevFamily)
            {
                if (support.getSupportType() == IElementClassCoreInfo.DeviceSupportInfo.ESupportTypes.NOSUPPORT)
                {
                    return false;
                }
                return true;
            }
        }
        // A non-empty support list that never names this family means the module is unsupported.
        return false;
    }

    public static Ensemble cloneEnsemble(IModule m, Ensemble eDst)
    {
        return cloneEnsemble(m, eDst, true);
    }

    /**
     * Builds eDst, or a new Qsys ensemble when eDst is null, as a copy of m. Everything is carried
     * by name because the cloned modules and points are new objects; the source's own points
     * cannot be reused.
     */
    public static Ensemble cloneEnsemble(IModule m, Ensemble eDst, boolean copyChildModules)
    {
        Collection<IModule> modules = Collections.emptyList();
        Collection<IConnection> connections = Collections.emptyList();
        Map<IConnectionPoint, IConnectionPoint> borderConnectionPointMap = Collections.emptyMap();
        List<IAssignment> interconnectAssignments = Collections.emptyList();

        // Modules, connections and border mappings come only from the IModuleSystem2 extension. A
        // module without that extension yields an ensemble with no children, carrying just its
        // parameters and name.
        final IModuleSystem2 eSrc = m.getExtension(IModuleSystem2.class);
        if (eSrc != null)
        {
            modules = new ArrayList<IModule>(eSrc.getModules());
            connections = new ArrayList<IConnection>(eSrc.getConnections());
            borderConnectionPointMap = eSrc.getBorderConnectionPointMap();
        }

        final IImmutableSopcSystem sopcSystem = m.getExtension(IImmutableSopcSystem.class);
        if (sopcSystem != null)
        {
            interconnectAssignments = sopcSystem.getInterconnectAssignments();
        }

        // Border points are turned into names, such as border "ext_mem" mapped to "sdram.s1". The
        // internal side is the full point name, which the six-argument cloneEnsemble splits again
        // at the dot.
        final Map<String, String> bordersMap = new LinkedHashMap<String, String>();
        for (final Map.Entry<IConnectionPoint, IConnectionPoint> e : borderConnectionPointMap.entrySet())
        {
            final IConnectionPoint internalPoint = e.getKey();
            final IConnectionPoint externalPoint = e.getValue();

            final String borderName = externalPoint.getName();
            final String internalName = ElementUtils.getConnectionPointFullName(internalPoint);
            bordersMap.put(borderName, internalName);
        }

        // This is computed from the source's border points before eDst exists, so the port-to-port
        // names refer to source module names. The cloned modules keep those same names.
        final Map<String, String> borderPortsMap = getBorderPortsMap(borderConnectionPointMap);

        if (eDst == null)
        {
            eDst = Ensemble.createQsys();
        }

        // Device settings, instance parameters, instance script and connection tags exist only on
        // an Ensemble source. For any other module, the tags map stays empty.
        final Map<IConnection, Set<String>> tagsByConnection = new HashMap<IConnection, Set<String>>();
        if (m instanceof Ensemble)
        {
            final Ensemble ensembleSrc = (Ensemble) m;
            eDst.setDeviceFamily(ensembleSrc.getDeviceFamily());
            eDst.setDevice(ensembleSrc.getDevice());
            eDst.setDeviceSpeedGrade(ensembleSrc.getDeviceSpeedGrade());
            eDst.setCatalogCardContents(ensembleSrc.getCatalogCard());

            copyEnsembleInstanceParameters(ensembleSrc, eDst);
            copyEnsembleInstanceScript(ensembleSrc, eDst);
            populateTagsByConnection(ensembleSrc, tagsByConnection);
        }

        // Element parameters and interconnect assignments are copied for any kind of source,
        // including an empty assignment list when the source has no IImmutableSopcSystem
        // extension.
        ElementUtils.copyElementParameters(m, eDst);
        eDst.setInterconnectAssignments(interconnectAssignments);

        // the name is set before the elements are cloned
        final String name = m.getName();
        eDst.setName(name);

        // Connections are still cloned when child modules are skipped. With no modules to resolve
        // against, every end of every connection becomes a MissingConnectionPoint placeholder.
        if (!copyChildModules)
        {
            modules = Collections.emptyList();
        }

        // The rebuild replaces any modules, connections and borders that eDst already held.
        cloneEnsemble(eDst, modules, connections, bordersMap, borderPortsMap, tagsByConnection);
        if (m instanceof Ensemble)
        {
            final Ensemble e = (Ensemble) m;
            // Auto-export flags are matched by module name between the cloned and source
            // ensembles, and the ensemble's external validator is copied over as well.
            for (final IModule dstModule : eDst.getModules(true))
            {
                final IModule srcModule = e.getModule(dstModule.getName());
                final boolean isAutoExport = e.isAutoExport(srcModule);
                eDst.setAutoExport(dstModule, isAutoExport);
            }
            eDst.setExternalValidator(e.getExternalValidator());
        }

        return eDst;
    }

    /**
     * Every non-null descriptor is added to eDst. The method always returns true.
     */
    private static boolean copyEnsembleInstanceParameters(Ensemble eSrc, Ensemble eDst)
    {
        boolean successful = true;

        final List<ParameterDescriptor> srcParamDescs = eSrc.getInstanceParameterDescriptors();
        for (final ParameterDescriptor srcPD : srcParamDescs)
        {
            if (srcPD != null)
            {
                eDst.addInstanceParameter(srcPD);
            }
        }

        return successful;
    }

    /**
     * Returns false only when eDst is null. A null source still clears the destination's script by
     * setting the empty string.
     */
    private static boolean copyEnsembleInstanceScript(Ensemble eSrc, Ensemble eDst)
    {
        boolean successful = false;

        String scriptString = "";
        if (eDst != null)
        {
            if (eSrc != null)
            {
                scriptString = eSrc.getInstanceScript();
            }
            eDst.setInstanceScript(scriptString);
            successful = true;
        }
        return successful;
    }

    /**
     * Tags are keyed by the source connection objects. The six-argument cloneEnsemble looks them
     * up with those same objects before it adds each clone.
     */
    private static void populateTagsByConnection(Ensemble eSrc, Map<IConnection,
            Set<String>> tagsByConnection)
    {
        for (final IConnection connection : eSrc.getConnections())
        {
            tagsByConnection.put(connection, eSrc.getConnectionTags(connection));
        }
    }

    /**
     * Pairs each port of an external border point with the internal port that has the same role,
     * keyed by the external port's name. For example, an external port "mem_addr" with role
     * "address" maps to "sdram.az_addr" when sdram's port with that role is az_addr.
     */
    public static Map<String, String> getBorderPortsMap(Map<IConnectionPoint, IConnectionPoint> borderConnectionPointMap)
    {
        final Map<String, String> borderPortsMap = new LinkedHashMap<String, String>();
        for (final Map.Entry<IConnectionPoint, IConnectionPoint> e : borderConnectionPointMap.entrySet())
        {
            final IConnectionPoint internalPoint = e.getKey();
            final IConnectionPoint externalPoint = e.getValue();

            // Roles come from getPortsByRole, so the unique-roles extension wins where the
            // internal point has one.
            final Map<String, IPort> internalPortRoleMap = getPortsByRole(internalPoint);
            String internalModuleName = null;
            if (internalPoint.getModule() != null)
            {
                internalModuleName = internalPoint.getModule().getName();
            }

            for (final IPort externalPort : externalPoint.getPorts())
            {
                final String borderPortName = externalPort.getName();
                final String borderPortRole = externalPort.getRole();
                final IPort internalPort = internalPortRoleMap.get(borderPortRole);

                // An external port is left out when the internal point has no module, or when no
                // internal port shares its role.
                if (internalModuleName != null && internalPort != null)
                {
                    borderPortsMap.put(borderPortName, internalModuleName + '.' + internalPort.getName());
                }
            }
        }
        return borderPortsMap;
    }

    /**
     * Rebuilds eDst from the given pieces. Existing elements and border mappings are removed
     * first, then modules, connections, border points and border ports are added in that order,
     * and connection points are refreshed at the end.
     */
    public static void cloneEnsemble(Ensemble eDst, Collection<IModule> modules, Collection<IConnection> connections,
            Map<String, String> bordersMap, Map<String, String> borderPortsMap, Map<IConnection,
            Set<String>> tagsByConnection)
    {
        if (eDst == null)
        {
            throw new NullPointerException();
        }

        // first remove all elements
        for (final IModule m : eDst.getModules(true))
        {
            eDst.removeElement(m);
        }
        for (final IConnection c : eDst.getConnections(true))
        {
            eDst.removeElement(c);
        }

        // Each existing description is cleared on both sides, the border name and the internal
        // module-point pair, so no stale mapping survives the re-adding below.
        final Collection<BorderPointDescription> borders2 = eDst.getBorderPointDescriptions();
        for (final BorderPointDescription d : borders2)
        {
            // remove both sides of each existing border mapping; they are re-added below
            eDst.setBorderConnectionPoint(d.getBorderName(), null, null);
            eDst.setBorderConnectionPoint(null, d.getInternalModuleName(), d.getInternalPointName());
        }

        // Each module is cloned through cloneModule, which validates the copy before it is added
        // here.
        for (final IModule module : modules)
        {
            final IModule clonedModule = cloneModule(module);
            eDst.addElement(clonedModule);
        }

        // The index covers modules enabled or not (getModules(true)), keyed by "module.point". A
        // later point with the same full name replaces an earlier one.
        final Map<String, IConnectionPoint> connectionPointsByName = new HashMap<String, IConnectionPoint>();
        for (final IModule mo : eDst.getModules(true))
        {
            for (final IConnectionPoint cp : mo.getConnectionPoints())
            {
                final String cpName = ElementUtils.getConnectionPointFullName(cp);
                connectionPointsByName.put(cpName, cp);
            }
        }

        // Connections go in after every module so that both of their ends can be resolved against
        // the cloned points.
        for (final IConnection connection : connections)
        {
            IConnection clonedConnection = null;
            clonedConnection = cloneConnection(connection, connectionPointsByName);
            eDst.addElement(clonedConnection);
            // Tags are fetched with the source connection. A connection absent from
            // tagsByConnection is given null tags.
            eDst.setConnectionTags(clonedConnection, tagsByConnection.get(connection));
        }

        // Internal names must have the form "module.point". Only the first two dot-separated parts
        // are used, and a name without a dot throws ArrayIndexOutOfBoundsException.
        for (final Map.Entry<String, String> e : bordersMap.entrySet())
        {
            final String borderName = e.getKey();
            final String internalName = e.getValue();
            final String[] internalNameParts = internalName.split("\\.");
            eDst.setBorderConnectionPoint(borderName, internalNameParts[0], internalNameParts[1]);
        }

        for (final Map.Entry<String, String> e : borderPortsMap.entrySet())
        {
            final String borderName = e.getKey();
            final String internalName = e.getValue();
            final String[] internalNameParts = internalName.split("\\.");
            eDst.setBorderPortName(borderName, internalNameParts[0], internalNameParts[1]);
        }

        // The refresh is run with a fresh logger that is not read afterwards, so any problems it
        // reports are not passed to the caller.
        final MessageLogger silentLogger = MessageLogger.create();
        eDst.refreshConnectionPoints(silentLogger);
    }

    /**
     * A null point stays null. A name that is absent from the index gives a MissingConnectionPoint
     * carrying that name, so the connection can still be added even when an end is unresolved.
     */
    private static IConnectionPoint findPointOrMissingOnEnsemble(Map<String, IConnectionPoint> ensemble,
            IConnectionPoint point)
    {
        if (point == null)
        {
            return null;
        }

        final String pointName = ElementUtils.getConnectionPointFullName(point);
        IConnectionPoint found = ensemble.get(pointName);
        if (found == null)
        {
            found = MissingConnectionPoint.create(pointName);
        }
        return found;
    }

    /**
     * Both ends are looked up by their full names in the destination index, then passed to the
     * public overload.
     */
    private static IConnection cloneConnection(IConnection connection, Map<String, IConnectionPoint> againstDest)
    {
        final IConnectionPoint start = connection.getStart();
        final IConnectionPoint end = connection.getEnd();
        final IConnectionPoint startPoint = findPointOrMissingOnEnsemble(againstDest, start);
        final IConnectionPoint endPoint = findPointOrMissingOnEnsemble(againstDest, end);
        return cloneConnection(connection, startPoint, endPoint);
    }

    /**
     * The clone comes from the connection's own element class. Its ends are set before the
     * parameters are copied, and it is not added to any ensemble here.
     */
    public static IConnection cloneConnection(IConnection connection, IConnectionPoint startPoint,
            IConnectionPoint endPoint)
    {
        final IElementClass<IConnection> ec = connection.getElementClass();
        final IConnection clone = ec.newInstance();
        clone.setStart(startPoint);
        clone.setEnd(endPoint);
        ElementUtils.copyElementParameters(connection, clone);
        return clone;
    }

    /**
     * The copy has the same element class, name and parameters. For a nested system, its
     * children's system-info values are copied too, after which the clone is validated once.
     */
    public static IModule cloneModule(IModule module)
    {
        final IElementClass<IModule> ec = module.getElementClass();
        final IModule clone = ec.newInstance();
        final String name = module.getName();
        clone.setName(name);
        ElementUtils.copyElementParameters(module, clone);
        // System infos are copied after the parameters because copying the parameters is what lets
        // the clone hold child modules whose names match the source's children.
        copyOverSystemInfos(module, clone);
        // Validation runs with a fresh logger whose messages are not read here.
        clone.validate(MessageLogger.create());
        return clone;
    }

    /**
     * Acts only when both modules are systems. It carries over values for parameters that request
     * system info, matching child modules by name.
     */
    private static void copyOverSystemInfos(IModule src, IModule dst)
    {
        final IModuleSystem2 srcSystem = src.getExtension(IModuleSystem2.class);
        final IModuleSystem2 dstSystem = dst.getExtension(IModuleSystem2.class);
        if ((srcSystem == null) || (dstSystem == null))
        {
            return;
        }

        // Destination children are indexed by name. Each source child is expected to have a
        // same-named child in the destination; a missing one leaves dstModule null.
        final Map<String, IModule> modules2 = new HashMap<String, IModule>();
        for (final IModule m : dstSystem.getModules())
        {
            modules2.put(m.getName(), m);
        }

        for (final IModule srcModule : srcSystem.getModules())
        {
            // Only descriptors with a system-info type are copied. Every other parameter is
            // skipped here because copyElementParameters has already handled it.
            final IModule dstModule = modules2.get(srcModule.getName());
            for (final IParameterDescriptor descriptor : srcModule.getParameterDescriptors())
            {
                final IParameterRequestSystemInfo.ESystemInfoType siType = ElementUtils.getSystemInfoType(descriptor);
                if (siType == null)
                {
                    continue;
                }
                final String descriptorName = descriptor.getName();

                final Object value = srcModule.getValue(descriptorName, Object.class);
                dstModule.setValue(descriptorName, value);
            }
        }
    }

    /**
     * @param point
     * @return the connection point's ports keyed by role, using the unique roles
     *         extension when the connection point has one
     */
    public static Map<String, IPort> getPortsByRole(IConnectionPoint point)
    {
        // The map keeps insertion order. When two ports share a role, the later port replaces the
        // earlier one.
        final Map<String, IPort> portsByRole = new LinkedHashMap<String, IPort>();
        final IConnectionPointUniqueRoles uniquePortsExt =
                point.getExtension(IConnectionPointUniqueRoles.class);

        // With the unique-roles extension present, only its map is used. If that map is null, the
        // result is empty and the plain port roles are not used as a fallback.
        if (uniquePortsExt != null)
        {
            final Map<IPort, String> uniqueRoleMap = uniquePortsExt.getUniqueRoleForPorts();
            if (uniqueRoleMap != null)
            {
                for (final Map.Entry<IPort, String> entry : uniqueRoleMap.entrySet())
                {
                    portsByRole.put(entry.getValue(), entry.getKey());
                }
            }
        }
        else
        {
            // Without the extension, each port is keyed by its plain role, read from the point's
            // ports through Utilities.nonNull.
            final Collection<IPort> ports = Utilities.nonNull(point.getPorts());
            for (final IPort port : ports)
            {
                portsByRole.put(port.getRole(), port);
            }
        }
        return portsByRole;
    }

    /**
     * Two points match when they are the same object, including both null. Otherwise they match
     * when they share the same module object, direction, name and type.
     */
    public static boolean connectionPointsMatch(IConnectionPoint p1, IConnectionPoint p2)
    {
        if (p1 == p2)
        {
            return true;
        }

        if (p1 == null || p2 == null)
        {
            return false;
        }

        // All four checks are always evaluated. The &= only combines their results.
        boolean result = true;

        result &= p1.getModule() == p2.getModule();
        result &= p1.isStart() == p2.isStart();
        result &= AltString.equals(p1.getName(), p2.getName());
        result &= AltString.equals(p1.getType(), p2.getType());

        return result;
    }

    /**
     * Builds a classic-style name for each exported port, keeping the input order. By default the
     * name is the port name, a direction word, "the", and the owning module name joined with
     * underscores; for example, output port data on pio_0 becomes data_from_the_pio_0.
     */
    public static Map<IPort, String> emulatedSopcBuilderClassicPortNames(Collection<IPort> exportedModulePorts,
            boolean singleResetSourceSystem)
    {
        final Map<IPort, String> result = new LinkedHashMap<IPort, String>();

        for (final IPort port : exportedModulePorts)
        {
            final IPort.Direction direction = port.getDirection();
            final String role = port.getRole();
            final String name = port.getName();
            IConnectionPoint point = null;
            IModule module = null;
            String moduleName = null;
            String moduleType = null;

            point = port.getConnectionPoint();
            if (point != null)
            {
                module = point.getModule();
            }

            if (module != null)
            {
                moduleName = module.getName();
                moduleType = module.getElementClass().getName();
            }

            // A port with no connection point or no module still gets a name, with moduleName
            // taken from Utilities.nonNull instead of null.
            moduleName = Utilities.nonNull(moduleName);

            String preposition = "";
            switch (direction)
            {
                case Bidir:
                    preposition = "to_and_from";
                    break;
                case Input:
                    preposition = "to";
                    break;
                case Output:
                    preposition = "from";
                    break;
                default:
                    break;
            }

            // A direction outside the three cases leaves the preposition empty, which gives a name
            // such as data__the_pio_0 with two underscores.
            String classicPortName = name + "_" + preposition + "_the_" + moduleName;

            // Ports of a tristate conduit bridge keep their own name. The input rules below can
            // still replace it.
            if (moduleType != null && moduleType.equals(TRISTATE_CONDUIT_BRIDGE))
            {
                classicPortName = name;
            }

            if (direction == IPort.Direction.Input)
            {
                // for inputs
                if (RESET.equals(role))
                {
                    // In a single-reset-source system, a reset input on a clock source or reset
                    // bridge becomes plain "reset". Any other reset input takes the module name as
                    // a prefix, for example pll_0_reset.
                    if (singleResetSourceSystem &&
                            module != null &&
                            moduleType != null &&
                            (moduleType.equals(CLOCK_SOURCE) ||
                                    moduleType.equals(RESET_BRIDGE)))
                    {
                        classicPortName = RESET;
                    }
                    else
                    {
                        classicPortName = moduleName + "_" + RESET;
                    }
                }
                else if (RESET_N.equals(role))
                {
                    if (singleResetSourceSystem &&
                            module != null &&
                            moduleType != null &&
                            (moduleType.equals(CLOCK_SOURCE) ||
                                    moduleType.equals(RESET_BRIDGE)))
                    {
                        classicPortName = RESET_N;
                    }
                    else
                    {
                        classicPortName = moduleName + "_" + RESET_N;
                    }
                }
                else if (Clock.CLOCK.equals(role))
                {
                    // A clock input is named after its module alone; for example, an input on
                    // clk_0 becomes clk_0.
                    classicPortName = moduleName;
                }
            }
            else if ((direction == IPort.Direction.Output) && (module != null))
            {
                // for outputs
                if (Clock.CLOCK.equals(port.getRole()))
                {
                    // A clock output becomes module, port name and "out" joined with underscores;
                    // for example, port clk on clk_0 becomes clk_0_clk_out. Outputs with any other
                    // role keep the default name.
                    classicPortName = module.getName() + "_" + port.getName() + "_out";
                }
            }

            result.put(port, classicPortName);
        }

        return result;
    }

    /**
     * connects an ensemble using connection points found by name.
     *
     * @param e        host of the connection
     * @param start    connection points name for connection start
     * @param end      connection points name for connection end
     * @param beanClass the element class
     * @return the new connection if successful
     */
    public static <T extends BeanConnection> T connect(Ensemble e, Class<T> beanClass, String start, String end)
    {
        // Both names go through findConnectionPoint, so they must have the form "module.point" and
        // refer to enabled modules.
        final IConnectionPoint startPoint = findConnectionPoint(e, start);
        final IConnectionPoint endPoint = findConnectionPoint(e, end);
        // The bean is created before the null checks. If either point is missing, that bean is
        // dropped and nothing is added to the ensemble.
        final T connection = BeanElementClass.newInstance(beanClass);
        if ((startPoint == null) || (endPoint == null) || (connection == null))
        {
            return null;
        }
        connection.setStart(startPoint);
        connection.setEnd(endPoint);
        e.addElement(connection);
        return connection;
    }

    /**
     * @param ensemble
     * @param elementId      identifier of the element the assignment applies to
     * @param assignmentName {@link KnownAssignment#getAssignmentName()}
     * @return null if none is found
     */
    public static IAssignment findAssignment(IModuleSystem2 ensemble, String elementId, String assignmentName)
    {
        // A null assignment list means "not found". Otherwise the first assignment matching both
        // the element identifier and the assignment name is returned, and later duplicates are
        // ignored.
        final List<IAssignment> assignments = ensemble.getInterconnectAssignments();
        if (assignments == null)
        {
            return null;
        }

        for (final IAssignment assignment : assignments)
        {
            if (elementId.equals(assignment.getElementIdentifier()) &&
                    assignmentName.equals(assignment.getAssignmentName()))
            {
                return assignment;
            }
        }

        return null;
    }

    /**
     * This helper method handles all the setup/run/teardown needed to run an
     * {@link ITransformStep} on a clone of an Ensemble.
     *
     * @param ensemble  the Ensemble we want changed
     * @param transform the transform to be applied
     * @return the transformed Ensemble, or the given one if transform is null
     */
    public static Ensemble doTransform(Ensemble ensemble, ITransformStep transform, ILibrarian librarian,
            IMessageLogger logger)
    {
        // With no transform the same ensemble object is returned, not a copy.
        if (transform == null)
        {
            return ensemble;
        }

        // The transform runs on a clone, so the caller's ensemble is never changed. The librarian
        // and the system must be set on the step before execute.
        Ensemble ensembleToTransform = cloneEnsemble(ensemble, null);
        transform.setLibrarian(librarian);
        transform.setSystem(ensembleToTransform);
        transform.execute(logger);
        // The transformed copy is cloned again, so the transform step keeps no reference to the
        // ensemble that is returned.
        Ensemble result = cloneEnsemble(ensembleToTransform, null);
        // cloneEnsemble does not copy the SOPC border point setting, so it is taken from the
        // original ensemble and applied to the result.
        copySopcBorderPointSetting(ensemble, result);
        return result;
    }

    /**
     * The value from source is passed straight to result, with no copy made here.
     */
    private static void copySopcBorderPointSetting(Ensemble source, Ensemble result)
    {
        result.setSopcBorderPoints(source.getSopcBorderPoints());
    }

    /**
     * The domain name is not necessarily the name of a clock.
     * The domain name is the source module name of the clock source. This could be
     * a reset as well.
     *
     * @param ensemble
     * @param associatedClockOrReset a clock or reset connection point
     * @return clock source module name of the clock or the source module name of the
     * reset, or null if either clock or reset source not found.
     */
    private static String getDomain(Ensemble ensemble, IConnectionPoint associatedClockOrReset)
    {
        // The domain is the name of the module that owns the clock source the ensemble reports for
        // the point. It is null when there is no source, or when the source has no module.
        IConnectionPoint sourcePoint = null;
        sourcePoint = ensemble.getClockSource(associatedClockOrReset);
        if (sourcePoint != null)
        {
            final IModule sourceModule = sourcePoint.getModule();
            if (sourceModule != null)
            {
                return sourceModule.getName();
            }
        }

        return null;
    }

    /**
     * Finds the connections that might possibly cross clock domains in the Ensemble
     * passed.
     * <p>
     * IMPORTANT: {@link #sortEnsembleByDomains(Ensemble, Map, Map, Map)} should be called
     * prior to calling this method because this method depends on the module to domain
     * mapping it fills in.
     *
     * @param ensemble
     * @param domainConnectionBuckets
     * @param moduleToDomainMap
     * @return connections whose start module is in a different domain than their end module
     */
    public static Set<IConnection> findCrossingConnections(Ensemble ensemble,
            Map<String, Set<IConnection>> domainConnectionBuckets, Map<String, String> moduleToDomainMap)
    {
        // A connection counts as crossing when its start module has a domain that differs from its
        // end module's domain. For example, a start module in clk_0 and an end module in pll_0, or
        // with no domain at all, counts. A start module with no domain never counts.
        final HashSet<IConnection> crossingConnections = new HashSet<IConnection>();
        for (final IConnection connection : ensemble.getConnections())
        {
            final IConnectionPoint startConnectionPoint = connection.getStart();
            final IConnectionPoint endConnectionPoint = connection.getEnd();
            if (startConnectionPoint == null || endConnectionPoint == null)
            {
                continue;
            }

            final IModule endModule = endConnectionPoint.getModule();
            final IModule startModule = startConnectionPoint.getModule();

            if (endModule == null || startModule == null)
            {
                continue;
            }

            // check for clock boundary crossing;
            // a start module without a domain is treated as being in the end module's domain
            final String startDomain = moduleToDomainMap.get(startModule.getName());
            final String endDomain = moduleToDomainMap.get(endModule.getName());
            // Connections with a missing end or missing module were skipped above. The
            // domainConnectionBuckets argument is not read here.
            if ((startDomain != null) && !startDomain.equals(endDomain))
            {
                crossingConnections.add(connection);
            }
        }
        return crossingConnections;
    }

    /**
     * Sort the connections and modules of a given Qsys system (Ensemble) into
     * buckets by their clock (or reset) domain.
     * <p>
     * IMPORTANT: Running this method is required to then access
     * {@link #findCrossingConnections(Ensemble, Map, Map)}.
     *
     * @param ensemble
     * @param domainConnectionBuckets   an empty {@link Map} that will be populated
     *                                  with connections in the format Map<domainName, Set<connections>>
     * @param domainModuleBuckets       an empty {@link Map} that will be populated
     *                                  with modules in the format Map<domainName, Set<Modules>>
     * @param moduleToDomainMap         an empty {@link Map} that will be populated
     *                                  with mappings from module to domain name in
     *                                  the format Map<moduleName, domainName>
     */
    public static void sortEnsembleByDomains(Ensemble ensemble, Map<String,
            Set<IConnection>> domainConnectionBuckets,
            Map<String, Set<IModule>> domainModuleBuckets,
            Map<String, String> moduleToDomainMap)
    {
        // Each connection is bucketed by the domain of the clock associated with its end point.
        // If the end point has no associated clock, its module is put into the domain
        // of the start point's clock source instead.

        final List<IConnection> connections = ensemble.getConnections();

        // Connections that have a missing end are skipped. The maps are only added to, never
        // cleared, so the caller must pass fresh maps to get results for this ensemble alone.
        for (final IConnection connection : connections)
        {
            if ((connection.getStart() == null) || (connection.getEnd() == null))
            {
                continue;
            }

            final IConnectionPoint endConnectionPoint = connection.getEnd();

            // look up the associated clock so we can determine the clock domain
            String domain = null;
            // The end point's associated clock decides the branch. A point with a clock fills
            // domainConnectionBuckets, and a point without one fills domainModuleBuckets, so each
            // connection lands in at most one kind of bucket.
            final IConnectionPoint associatedClock = ElementUtils.getAssociatedClock(endConnectionPoint);
            if (associatedClock != null)
            {
                // clock or reset domain
                domain = getDomain(ensemble, associatedClock);
                if (domain != null)
                {
                    // The set for a domain is created when the first connection for it appears. A
                    // connection whose clock has no resolvable source is left out of every bucket.
                    Set<IConnection> bucket = domainConnectionBuckets.get(domain);
                    if (bucket == null)
                    {
                        bucket = new HashSet<IConnection>();
                        domainConnectionBuckets.put(domain, bucket);
                    }
                    bucket.add(connection);

                    // map the end module to this domain
                    final IModule endModule = endConnectionPoint.getModule();
                    if (endModule != null)
                    {
                        // When several connections end in the same module, the last one processed
                        // sets its domain in moduleToDomainMap.
                        moduleToDomainMap.put(endModule.getName(), domain);
                    }

                }

            }
            else
            {
                // no associated clock: use the domain of the start point
                domain = getDomain(ensemble, connection.getStart());
                // The fallback uses the clock source of the start point itself. The end module is
                // placed in that domain, and the connection is not stored in any bucket.
                if (domain != null)
                {
                    Set<IModule> bucket = domainModuleBuckets.get(domain);
                    if (bucket == null)
                    {
                        bucket = new HashSet<IModule>();
                        domainModuleBuckets.put(domain, bucket);
                    }
                    final IModule module = endConnectionPoint.getModule();
                    if (module != null)
                    {
                        bucket.add(module);
                        // In the fallback branch, the domain's set is created even when the end
                        // point has no module, so a domain can end up with an empty module set.
                        moduleToDomainMap.put(module.getName(), domain);
                    }
                }
            }
        }
    }

    /**
     * Converts the master point to its full name and defers to the string form, which looks up the
     * assignment keyed by that name.
     */
    public static boolean hasEnabledMasterMultiThread(IMutableSystem sys, IConnectionPoint master)
    {
        final String masterFullName = ElementUtils.getConnectionPointFullName(master);
        return hasEnabledMasterMultiThread(sys, masterFullName);
    }

    public static boolean hasEnabledMasterReorderBuffer(IMutableSystem sys, IConnectionPoint master)
    {
        final String masterFullName = ElementUtils.getConnectionPointFullName(master);
        return hasEnabledMasterReorderBuffer(sys, masterFullName);
    }

    /**
     * With no matching assignment the feature is off. Otherwise the assignment's value string is
     * read as a boolean by AltString.stringToBoolean.
     */
    public static boolean hasEnabledMasterMultiThread(IMutableSystem sys, String masterFullName)
    {
        final IAssignment multiThreadAssignment =
                EnsembleUtils.findAssignment(sys, masterFullName,
                        KnownAssignment.MULTI_THREADS_SUPPORT.getAssignmentName());

        if (multiThreadAssignment == null)
        {
            return false;
        }

        return AltString.stringToBoolean(multiThreadAssignment.getAssignmentValue());
    }

    public static boolean hasEnabledMasterReorderBuffer(IMutableSystem sys, String masterFullName)
    {
        final IAssignment reorderBufferAssignment =
                EnsembleUtils.findAssignment(sys, masterFullName,
                        KnownAssignment.ENABLE_MASTER_REORDER_BUFFER.getAssignmentName());

        if (reorderBufferAssignment == null)
        {
            return false;
        }

        return AltString.stringToBoolean(reorderBufferAssignment.getAssignmentValue());
    }

    public static boolean hasEnabledAutoDefaultSlaveInsertion(IMutableSystem sys)
    {
        boolean enabled = false;
        // System-wide assignments use "$system" as their element identifier instead of a point's
        // full name.
        final String elementId = "$system";
        final IAssignment assignment = EnsembleUtils.findAssignment(
                sys, elementId, KnownAssignment.INSERT_DEFAULT_SLAVE.getAssignmentName());
        if (assignment != null)
        {
            enabled = AltString.stringToBoolean(assignment.getAssignmentValue());
        }
        return enabled;
    }

    public static boolean hasEnabledFastBurstAdapter(IMutableSystem sys)
    {
        boolean enabled = false;
        final String elementId = "$system";
        final IAssignment assignment = EnsembleUtils.findAssignment(
                sys, elementId, KnownAssignment.BURST_ADAPTER_IMPLEMENTATION.getAssignmentName());
        if (assignment != null)
        {
            // Enabled only when the value equals the enum constant name PER_BURST_TYPE_CONVERTER
            // exactly. Any other value, or no assignment at all, gives false.
            enabled = (assignment.getAssignmentValue().equals(EBurstAdapter.PER_BURST_TYPE_CONVERTER.name()));
        }
        return enabled;
    }

    public static boolean hasEnabledEccProtection(IMutableSystem sys)
    {
        boolean enabled = false;
        final String elementId = "$system";
        final IAssignment assignment = EnsembleUtils.findAssignment(
                sys, elementId, KnownAssignment.ENABLE_ECC_PROTECTION.getAssignmentName());
        if (assignment != null)
        {
            enabled = AltString.stringToBoolean(assignment.getAssignmentValue());
        }
        return enabled;
    }

    /**
     * Uses the external side of every border mapping, together with the system's own parameter
     * descriptors, to work out which system-info parameters the system needs.
     */
    public static List<ParameterDescriptor> getRequiredSystemInfosForSystem(Ensemble system)
    {
        final Collection<IConnectionPoint> borders =
                system.getBorderConnectionPointMap().values();

        return AutoSystemInfoUtils.getRequiredSystemInfosForSystem(
                system, system.getParameterDescriptors(), borders, null);
    }

    /**
     * Returns one formatted message per missing end of each connection. A module without
     * IModuleSystem2 gives an empty list.
     */
    public static List<String> checkForDanglingConnections(IModule systemToCheck)
    {
        List<String> errors = Lists.newArrayList();
        IModuleSystem2 moduleSystem = systemToCheck.getExtension(IModuleSystem2.class);
        if (moduleSystem != null)
        {
            Collection<IConnection> lc = moduleSystem.getConnections();
            for (IConnection c: lc)
            {
                // The message for a missing start is built from the end point's module and name.
                // The message for a missing end, below, uses the start point's in the same way.
                if (c.getStart() == null)
                {
                    String error = MessageFormat.format(MISSING_START,c.getEnd().getModule().getName(),c.getEnd().getName(),systemToCheck.getName());
                    errors.add(error);
                }
                if (c.getEnd() == null)
                {
                    String error = MessageFormat.format(MISSING_END,c.getStart().getModule().getName(),c.getStart().getName(),systemToCheck.getName());
                    errors.add(error);
                }
            }
        }
        return errors;
    }

}
