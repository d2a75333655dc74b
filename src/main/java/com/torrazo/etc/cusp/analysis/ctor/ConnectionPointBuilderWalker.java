/*
 * Builds a module's connection points by one of two paths. One runs the module's constructor
 * function from a CDFG through WriteFunctionVisitor and reacts to its add-interface, add-port,
 * set-parameter and associate operations. The other walks an ScEntityInstance's clock/reset
 * domains, then its interfaces, then any leftover global ports. Both paths create points through
 * getConnectionPoint, which records them in points and syscMapping. Both finish in
 * replaceUnchangedPointsWithPrevious, which reuses previous points that compare equal and hands
 * the list, main reset point, SystemC mapping and messages to the module. The fields points,
 * syscMapping and messages are not cleared by either createPoints, so a walker instance carries
 * them from one call to the next.
 */
package com.torrazo.etc.cusp.analysis.ctor;

import com.torrazo.entityinterfaces.IConnectionKit;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IMutableConnectionPoint;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.IPort.Direction;
import com.torrazo.entityinterfaces.IPort.VhdlType;
import com.torrazo.entityinterfaces.etcprivate.moduleext.simulation.IModuleGetFunctionalSystemCModel.ISystemcPortInfo;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.etc.cusp.analysis.consteval.VariantNumber;
import com.torrazo.etc.cusp.analysis.controlflow.SpecialFunction;
import com.torrazo.etc.cusp.analysis.controlflow.WriteFunctionVisitor;
import com.torrazo.etc.cusp.cdfg.io.DefaultCdfgVisitor;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.cdfg.model.ICdfgConnection;
import com.torrazo.etc.cusp.cdfg.model.ICdfgFunc;
import com.torrazo.etc.cusp.cdfg.model.ICdfgModule;
import com.torrazo.etc.cusp.cdfg.model.ICdfgOp;
import com.torrazo.etc.cusp.cdfg.model.ICdfgThread;
import com.torrazo.etc.cusp.common.Location;
import com.torrazo.etc.cusp.common.logging.CuspLogger;
import com.torrazo.etc.cusp.entity.CuspLibrarianProxy;
import com.torrazo.etc.cusp.entity.CuspModule;
import com.torrazo.etc.cusp.entity.CuspParameterStatic;
import com.torrazo.etc.cusp.entity.CuspPort;
import com.torrazo.etc.cusp.entity.ErrorMessage;
import com.torrazo.etc.cusp.entity.WarningMessage;
import com.torrazo.etc.cusp.language.entity.ScEntityDomain;
import com.torrazo.etc.cusp.language.entity.ScEntityIface;
import com.torrazo.etc.cusp.language.entity.ScEntityInstance;
import com.torrazo.etc.cusp.language.entity.ScEntityPort;
import com.torrazo.etc.cusp.language.symboltable.BasicType;
import com.torrazo.etc.genericentity.localconnpoint.LocalConnectionKit;
import com.torrazo.utilities.NameDecorator;
import com.torrazo.librarianinterfaces.ICatalogCard;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ConnectionPointBuilderWalker {

    private CuspModule module;

    private CuspLogger log;

    /**
     * Names of the element class's superset ports declared STD_LOGIC_VECTOR; ports with these
     * names are given vector type even when their width is 1.
     */
    private Set<String> vectorPorts = Collections.emptySet();

    /**
     * Connection points keyed by name in creation order, which becomes the order of the final
     * list; a later point with an existing name replaces the value but keeps the original
     * position.
     */
    Map<String, IMutableConnectionPoint> points = new LinkedHashMap<String, IMutableConnectionPoint>();

    Map<IMutableConnectionPoint, Set<IConnectionPoint>> assocCps = new HashMap<IMutableConnectionPoint, Set<IConnectionPoint>>();

    /**
     * In the CDFG path this is the first accepted "clock" interface; in the entity path it is the
     * main domain's combined clock point, or its reset point when clock and reset are split.
     */
    private IConnectionPoint mainReset;

    /**
     * Connection point name to SystemC name and data type, filled only for points created with a
     * non-null SystemC name.
     */
    private Map<String, ISystemcPortInfo> syscMapping = new HashMap<String, ISystemcPortInfo>();

    /**
     * Warnings and errors gathered while building; passed to the module, or null is passed when
     * there are none.
     */
    private ArrayList<IMessage> messages = new ArrayList<IMessage>();

    public ConnectionPointBuilderWalker() {
        super();
    }

    /**
     * Order matters: module must be set before findVectorPorts reads its element class, and
     * mainReset must be cleared before the visitor runs because addInterface only assigns it while
     * it is null.
     */
    public BuildFromCtorCdfg createPoints(CuspModule m, ICdfg ctorCdfg, boolean echoTcl) {
        module = m;
        log = CuspLogger.getLogger();
        findVectorPorts();
        mainReset = null;
        BuildFromCtorCdfg builder = new BuildFromCtorCdfg();
        builder.setEchoTcl(echoTcl);
        builder.visitCdfg(ctorCdfg);
        replaceUnchangedPointsWithPrevious();
        return builder;
    }

    /**
     * When the superset port collection is null or empty, vectorPorts is left as it was, initially
     * the empty immutable set.
     */
    private void findVectorPorts() {
        Collection<IPort> s = module.getCuspElementClass().getSupersetPorts();
        if (s != null && !s.isEmpty()) {
            vectorPorts = new HashSet<String>(s.size());
            for (IPort port : s) {
                if (port.getVhdlType() == VhdlType.STD_LOGIC_VECTOR) {
                    vectorPorts.add(port.getName());
                }
            }
        }
    }

    /**
     * Callback target for WriteFunctionVisitor: while the constructor function is evaluated, each
     * operation arrives in runOp with its already computed argument values.
     */
    public class BuildFromCtorCdfg
            extends DefaultCdfgVisitor
            implements IRunFunctionCallbacks {

        /* Maps id (return value of addInterface) -> CP */
        List<IMutableConnectionPoint> idToCps = new ArrayList<IMutableConnectionPoint>();

        /* Maps CP -> List IPort of ports added to connection point */
        Map<IConnectionPoint, Collection<IPort>> cpOrigPorts = new HashMap<IConnectionPoint, Collection<IPort>>();

        /**
         * Forwarded to the WriteFunctionVisitor in visitCdfgModule.
         */
        boolean echoTcl = false;

        /**
         * Index 0 of idToCps is filled with null so that id 0, which addInterface returns for a
         * rejected interface, maps back to no point; addPort, setParam and associateInterfaces
         * then skip it. Only the first function whose name matches the constructor name is run.
         */
        @Override
        public Object visitCdfgModule(ICdfgModule module) {
            WriteFunctionVisitor rv = new WriteFunctionVisitor(this);
            rv.setEchoTcl(echoTcl);
            idToCps.clear();
            idToCps.add(null);
            for (ICdfgFunc func : module.getFuncs()) {
                if (func.getName().equals(SpecialFunction.CONSTRUCTOR.getFuncName())) {
                    rv.runFunction(func, SpecialFunction.CONSTRUCTOR);
                    break;
                }
            }
            return null;
        }

        public void setEchoTcl(boolean echoTcl) {
            this.echoTcl = echoTcl;
        }

        /**
         * Only PARAMETER and ADD_IFACE produce a value for the evaluator; every other operation,
         * including unlisted kinds, yields null.
         */
        @Override
        public VariantNumber runOp(ICdfgOp op, VariantNumber[] args) {
            switch (op.getClangOp()) {
                case PARAMETER:
                    return parameterValue(op.getString());

                case ADD_IFACE:
                    return addInterface(args);

                case ADD_PORT:
                    addPort(args);
                    return null;

                case SET_PARAM:
                    setParam(args);
                    return null;

                case ASSOCIATE:
                    associateInterfaces(args);
                    return null;

                default:
                    return null;
            }
        }

        /**
         * The operation string is split on ';' and its third field names the parameter, so
         * "a;b;WIDTH" looks up WIDTH. Automatic and string-kind parameters become string constants
         * and integer-kind ones become longs; anything else, fewer than three fields or an unknown
         * name gives null.
         */
        private VariantNumber parameterValue(String string) {
            String[] parts = string.split(";");
            if (parts.length < 3) return null;
            CuspParameterStatic param = module.getCuspElementClass().findParameter(parts[2]);
            if (param == null) return null;
            Class<?> paramClass = param.getType();
            Object value = module.getValue(param.getName(), paramClass);

            if (param.isAutomatic()) {
                return VariantNumber.fromStringConstant((String)value);
            }

            if (param.getCdfgType() instanceof BasicType) {
                BasicType paramType = (BasicType)param.getCdfgType();
                if (paramType.getKind().isString()) {
                    return VariantNumber.fromStringConstant((String)value);
                }
                if (paramType.getKind().isInteger()) {
                    return VariantNumber.fromLong((Long)value);
                }
            }
            return null;
        }

        /**
         * Arguments are name, bus type, start flag, SystemC name, data type and condition, with
         * any nonzero number meaning true. An accepted interface gets the id it will occupy in
         * idToCps, so the first is 1 and the second 2; a false condition creates nothing and
         * returns 0.
         */
        private VariantNumber addInterface(VariantNumber[] args) {
            String name = args[0].stringValue();
            String busType = args[1].stringValue();
            boolean isStart = !args[2].getBigInteger().equals(BigInteger.ZERO);
            String sysCName = args[3].stringValue();
            String dataType = args[4].stringValue();
            boolean cond = !args[5].getBigInteger().equals(BigInteger.ZERO);
            if (cond) {
                IMutableConnectionPoint cp = getConnectionPoint(name, busType, isStart, sysCName, dataType);
                // Starts the collection of ports added to this point, which addPort later fills.
                cpOrigPorts.put(cp, new ArrayList<IPort>());
                if (mainReset == null && busType.equals("clock")) {
                    mainReset = cp;
                }
                int id = idToCps.size();
                idToCps.add(cp);

                return VariantNumber.fromLong(id);
            } else {
                return VariantNumber.fromLong(0);
            }
        }

        /**
         * Narrows the id to an int index; id 0 yields the null placeholder.
         */
        public IMutableConnectionPoint getCps(VariantNumber arg) {
            return idToCps.get((int)arg.getBigInteger().longValue());
        }


        /**
         * Arguments are point id, port name, role, direction (0 for Input, anything else Output),
         * width and condition.
         */
        private void addPort(VariantNumber[] args) {
            IMutableConnectionPoint cp = getCps(args[0]);
            String name = args[1].stringValue();
            String role = args[2].stringValue();
            Direction dir = args[3].getBigInteger().equals(BigInteger.ZERO)
                            ? Direction.Input
                            : Direction.Output;
            int width = (int)args[4].getBigInteger().longValue();
            boolean cond = !args[5].getBigInteger().equals(BigInteger.ZERO);

            if (cp == null || !cond) return;

            Collection<IPort> cpPorts = cpOrigPorts.get(cp);

            // Width 1 with a name not in vectorPorts gives STD_LOGIC; width 8 gives
            // STD_LOGIC_VECTOR, and so does width 1 when the name is a vector superset port.
            VhdlType vhdlType = (width <= 1 && !vectorPorts.contains(name))
                                ? VhdlType.STD_LOGIC
                                : VhdlType.STD_LOGIC_VECTOR;
            CuspPort port = new CuspPort(name, role, dir, null, width, vhdlType);
            addPortToConnectionPoint(cp, cpPorts, port);
        }

        /**
         * Arguments are point id, parameter name, value and condition; a numeric value is stored
         * as its decimal text, so 32 becomes "32".
         */
        private void setParam(VariantNumber[] args) {
            IMutableConnectionPoint cp = getCps(args[0]);
            String name = args[1].stringValue();
            boolean cond = !args[3].getBigInteger().equals(BigInteger.ZERO);
            if (cp == null || !cond) return;

            String value;
            if (args[2].isString()) {
                value = args[2].stringValue();
            } else {
                value = args[2].getBigInteger().toString();
            }

            cp.setValueString(name, value);
        }

        /**
         * Arguments are the main point id, the associated point id and a condition; both ids must
         * map to points.
         */
        private void associateInterfaces(VariantNumber[] args) {
            IMutableConnectionPoint mainCp = getCps(args[0]);
            IMutableConnectionPoint assocCp = getCps(args[1]);
            boolean cond = !args[2].getBigInteger().equals(BigInteger.ZERO);
            if (mainCp == null || assocCp == null || !cond) return;
            changeAssociatedCP(mainCp, assocCp);
        }

        /**
         * Threads and connections met in the constructor are not recorded.
         */
        @Override
        public ICdfgThread registerThread(String threadName, ICdfgFunc func) {
            return null;
        }

        @Override
        public void addConnection(ICdfgConnection conn) {
        }

        /**
         * Diagnostics from the evaluation go to the walker's logger.
         */
        @Override
        public void severe(String message, Location location) {
            log.severe(message, location);
        }

        @Override
        public void warning(String message, Location location) {
            log.warning(message, location);
        }

    }

    /**
     * Domains are handled first so interfaces can associate with their clock and reset points, and
     * global ports last so only ports no domain or interface took become conduits. usedPorts makes
     * each port belong to at most one point.
     */
    public void createPoints(CuspModule m, ScEntityInstance inst, boolean splitClockReset, CuspLogger log) {
        module = m;
        this.log = log;
        findVectorPorts();

        NameDecorator cpNameDec = new NameDecorator();

        Map<ScEntityDomain, IMutableConnectionPoint> clockMap = new HashMap<ScEntityDomain, IMutableConnectionPoint>();
        Map<ScEntityDomain, IMutableConnectionPoint> resetMap = new HashMap<ScEntityDomain, IMutableConnectionPoint>();

        Set<ScEntityPort> usedPorts = new HashSet<ScEntityPort>();

        // Interface point names are handed to cpNameDec before any generated clock, reset or
        // conduit name is decorated.
        for (ScEntityIface iface : inst.getIfaces()) {
            cpNameDec.add(iface.getConnPointName());
        }

        for (ScEntityDomain domain : inst.getDomains()) {

            ScEntityPort clock = domain.getClock();
            ScEntityPort reset = domain.getReset();
            String clockName;
            // Combined mode names the point after clock and reset, e.g. clock "clk" and reset
            // "rst" give "clk[rst]"; split mode gives "@clk" here and "@rst" for the reset point.
            if (!splitClockReset) {
                clockName = cpNameDec.decorate(clock.getName() + "[" + reset.getName() + "]");
            } else {
                clockName = cpNameDec.decorate("@" + clock.getName());
            }

            boolean mainDomain = domain.isMainDomain();

            IMutableConnectionPoint clockCp = getConnectionPoint(clockName, "clock", false);
            if (mainDomain && !splitClockReset) {
                mainReset = clockCp;
            }
            clockMap.put(domain, clockCp);

            // A clock port already taken by an earlier domain adds nothing; in combined mode the
            // reset port joins the clock port on this point.
            if (!usedPorts.contains(clock)) {
                ScEntityPort[] clockPorts;
                if (splitClockReset) {
                    clockPorts = new ScEntityPort[] {clock};
                } else {
                    clockPorts = new ScEntityPort[] {clock, reset};
                }
                Collection<IPort> addedPorts = addPortsToConnectionPoint(clockCp, clockPorts, usedPorts);
                checkPortsUnchanged(clockCp, addedPorts);
            }

            if (splitClockReset) {
                String resetName = cpNameDec.decorate("@" + reset.getName());
                IMutableConnectionPoint resetCp = getConnectionPoint(resetName, "reset", false);
                if (mainDomain) {
                    mainReset = resetCp;
                }
                resetMap.put(domain, resetCp);

                // Gives the reset point an associatedClock parameter naming this domain's clock
                // point.
                changeAssociatedCP(resetCp, clockCp);

                ScEntityPort[] resetPorts = {reset};
                Collection<IPort> addedPorts = addPortsToConnectionPoint(resetCp, resetPorts, usedPorts);
                checkPortsUnchanged(resetCp, addedPorts);
            }

        }

        for (ScEntityIface iface : inst.getIfaces()) {
            String cpName = iface.getConnPointName();
            String busType = iface.getBusType();
            boolean isStart = iface.isStart();
            IMutableConnectionPoint cp = getConnectionPoint(cpName, busType, isStart, iface.getScName(), iface.getDataType());
            String associateWithName = iface.getAssociateWith();
            // Only points created earlier, from domains or preceding interfaces, can be found by
            // name; the found point gets a parameter naming this interface's point.
            if (associateWithName != null) {
                IMutableConnectionPoint awCp = points.get(associateWithName);
                if (awCp != null) {
                    changeAssociatedCP(awCp, cp);
                }
            }

            changeAssociatedCP(cp, clockMap.get(iface.getDomain()));
            if (splitClockReset) {
                changeAssociatedCP(cp, resetMap.get(iface.getDomain()));
            }

            ScEntityPort[] ports = iface.getPorts();
            // Ports already used by a domain or an earlier interface are skipped, so the added
            // collection can be smaller than the interface's port list.
            Collection<IPort> addedPorts = addPortsToConnectionPoint(cp, ports, usedPorts);

            Map<String, String> properties = iface.getProperties();
            for (Entry<String, String> entry : properties.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // A property the point rejects with IllegalArgumentException becomes a warning and
                // the remaining properties are still applied.
                try {
                    cp.setValueString(key, value);
                } catch (IllegalArgumentException e) {
                    String warning = "Connection point " + cpName
                            + " of type " + cp.getType() + " rejected parameter " + key;
                    log.warning(warning);
                    messages.add(new WarningMessage(warning));
                }
            }
            checkPortsUnchanged(cp, addedPorts);
        }

        // Each leftover global port becomes a one-port "conduit" point; an output port makes it a
        // start point.
        for (ScEntityPort port : inst.getGlobalPorts()) {
            if (usedPorts.contains(port)) continue;
            String cpName = cpNameDec.decorate("@" + port.getName());
            boolean isStart = port.isOutput();
            IMutableConnectionPoint cp = getConnectionPoint(cpName, "conduit", isStart);
            ScEntityPort[] ifacePorts = {port};
            Collection<IPort> addedPorts = addPortsToConnectionPoint(cp, ifacePorts, usedPorts);
            checkPortsUnchanged(cp, addedPorts);
        }

        replaceUnchangedPointsWithPrevious();

    }

    /**
     * Previous points matching a new point by name and by pointsEqual replace it at the new
     * point's position, so unchanged points keep their identity. Previous points with no new point
     * of that name are dropped. If the final list equals the previous one element by element, the
     * previous list itself is passed on.
     */
    private void replaceUnchangedPointsWithPrevious() {
        Map<String, IConnectionPoint> connPoints = new LinkedHashMap<String, IConnectionPoint>();
        for (IMutableConnectionPoint cp : points.values()) {
            connPoints.put(cp.getName(), cp);
        }
        List<IConnectionPoint> prevCps = module.getConnectionPointsNoAnalysis();
        for (IConnectionPoint prevCp : prevCps) {
            IConnectionPoint newCp = connPoints.get(prevCp.getName());

            /* If the connection point was unchanged, keep the same object */
            if (newCp != null && pointsEqual(newCp, prevCp)) {
                connPoints.put(prevCp.getName(), prevCp);
            }
        }

        List<IConnectionPoint> newCps = new ArrayList<IConnectionPoint>(connPoints.values());
        // A reused previous point and a new point may reference each other's replaced object, so
        // each interrupt's addressable link is looked up again by name in the final map.
        for (IConnectionPoint cp : newCps) {
            rebindAssociatedAddressable(cp, connPoints);
        }

        boolean allSame = listsEqual(newCps, prevCps);
        List<IConnectionPoint> cps = allSame ? prevCps : Collections.unmodifiableList(newCps);
        module.setConnPoints(cps, mainReset, syscMapping,
                             messages.isEmpty() ? null : messages);
    }

    /**
     * @return List of IPorts added to the CP
     */
    private Collection<IPort> addPortsToConnectionPoint(IMutableConnectionPoint cp,
                                                        ScEntityPort[] ifacePorts,
                                                        Set<ScEntityPort> usedPorts) {

        // Any ports the point already holds are removed first, iterating over a copy of getPorts()
        // instead of the returned collection itself.
        Collection<IPort> cpPorts = new ArrayList<IPort>(ifacePorts.length);
        Collection<IPort> oldPorts = new ArrayList<IPort>(cp.getPorts());
        for (IPort oldPort : oldPorts) {
            cp.removePort(oldPort);
        }
        for (ScEntityPort port : ifacePorts) {
            if (usedPorts.contains(port)) continue;
            CuspPort cuspPort = port.getIPort();
            addPortToConnectionPoint(cp, cpPorts, cuspPort);
            usedPorts.add(port);
        }
        return cpPorts;
    }

    /**
     * @param cp the connection point
     * @param cpPorts collection describing ports from the instance that will be part of the new connecton point
     * @param cuspPort the port to add
     */
    private void addPortToConnectionPoint(IMutableConnectionPoint cp, Collection<IPort> cpPorts, CuspPort cuspPort) {
        // Upgrades a single-bit port to vector type when its name is a vector superset port.
        if (cuspPort.getVhdlType() == VhdlType.STD_LOGIC && vectorPorts.contains(cuspPort.getName())) {
            cuspPort.setVhdlType(VhdlType.STD_LOGIC_VECTOR);
        }
        // The back-link is set before adding because portsEqual requires each port to reference
        // its own point.
        cuspPort.setConnectionPoint(cp);
        cpPorts.add(cuspPort);
        cp.addPort(cuspPort);
    }

    /**
     * Compares the ports the point reports after adding against those recorded while adding; if
     * the point dropped or changed any, a severe log entry and an ErrorMessage are produced.
     */
    private void checkPortsUnchanged(IConnectionPoint cp, Collection<IPort> expected) {
        if (!portsEqual(cp, cp.getPorts(), cp, expected)) {
            String warning = "Connection points of type '" + cp.getType()
                    + "' have forgetful connection points";
            log.severe(warning);
            messages.add(new ErrorMessage(warning));
        }
    }

    /**
     * Equality is position by position, so the same points in another order count as different.
     */
    private boolean listsEqual(List<IConnectionPoint> newCps, List<IConnectionPoint> prevCps) {
        if (prevCps.size() != newCps.size()) return false;
        Iterator<IConnectionPoint> i = newCps.iterator();
        Iterator<IConnectionPoint> j = prevCps.iterator();
        while (i.hasNext()) {
            if (!pointsEqual(i.next(), j.next())) return false;
        }
        return true;
    }

    /**
     * Compares two connection points to determine if
     * their type, ports and parameters are the same
     */
    public boolean pointsEqual(IConnectionPoint newCp, IConnectionPoint prevCp) {
        // Element classes are compared by identity. Only the new point's parameter descriptors are
        // checked, skipping associatedAddressablePoint, clockRateKnown and clockRate; a value that
        // is null on either side counts as a difference.
        if (!newCp.getName().equals(prevCp.getName())) {
            return false;
        }
        if (newCp.getElementClass() != prevCp.getElementClass()) return false;
        if (!portsEqual(newCp, newCp.getPorts(), prevCp, prevCp.getPorts())) {
            return false;
        }
        Collection<IParameterDescriptor> descriptors = newCp.getParameterDescriptors();
        if (descriptors != null) {
            for (IParameterDescriptor param : descriptors) {
                String paramName = param.getName();
                if (paramName.equals("associatedAddressablePoint")
                    || paramName.equals("clockRateKnown")
                    || paramName.equals("clockRate")) {
                    continue;
                }
                String oneValue = newCp.getValueString(paramName);
                String twoValue = prevCp.getValueString(paramName);
                if (oneValue == null || twoValue == null || !oneValue.equals(twoValue)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sizes must match; ports are then paired by role and each pair must be equal by
     * CuspPort.equals and reference its own point, oneCp or twoCp.
     */
    private boolean portsEqual(IConnectionPoint oneCp, Collection<IPort> one, IConnectionPoint twoCp, Collection<IPort> two) {
        if (one.size() != two.size()) return false;
        Map<String, IPort> oneMap = new HashMap<String, IPort>();
        for (IPort port : one) {
            oneMap.put(port.getRole(), port);
        }
        for (IPort twoPort : two) {
            IPort onePort = oneMap.get(twoPort.getRole());
            if (!CuspPort.equals(onePort, twoPort)) {
                return false;
            }
            if (onePort.getConnectionPoint() != oneCp) {
                return false;
            }
            if (twoPort.getConnectionPoint() != twoCp) {
                return false;
            }
        }
        return true;
    }


    /**
     * Only "interrupt" points carry this link; it is set to the final point with the same name, or
     * null if none exists, and any exception is ignored, leaving the link unchanged.
     */
    private void rebindAssociatedAddressable(IConnectionPoint cp, Map<String, IConnectionPoint> connPoints) {
        if (!cp.getType().equals("interrupt")) return;
        try {
            IConnectionPoint prev = cp.getValue("associatedAddressablePoint", IConnectionPoint.class);
            IConnectionPoint current = (prev != null) ? connPoints.get(prev.getName()) : null;
            cp.setValue("associatedAddressablePoint", current);
        } catch (Exception e) {}
    }

    /**
     * The parameter name comes from the associated point's type, so a "clock" point sets
     * associatedClock on cp to the clock point's name; a failure here is ignored. An interrupt
     * point also gets cp stored as its associatedAddressablePoint object.
     */
    private void changeAssociatedCP(IMutableConnectionPoint cp, IConnectionPoint assocCp) {
        String type = assocCp.getType();
        String assocParameterName = prependAssociated(type);
        try {
            cp.setValueString(assocParameterName, assocCp.getName());
        } catch (Exception e) {}

        if (assocCp.getType().equals("interrupt")) {
            try {
                assocCp.setValue("associatedAddressablePoint", cp);
            } catch (Exception e) {}
        }
    }

    /**
     * Capitalises the first letter and lowercases the rest, so "CLOCK" and "clock" both give
     * "associatedClock".
     */
    private static String prependAssociated(String type1) {
        type1 = "associated" + type1.substring(0,1).toUpperCase()
                           + type1.substring(1).toLowerCase();
        return type1;
    }

    /**
     * For points with no SystemC port info, such as clock, reset and conduit points.
     */
    private IMutableConnectionPoint getConnectionPoint(String name, String type, boolean start) {
        return getConnectionPoint(name, type, start, null, null);
    }

    /**
     * Each call makes a new point and registers it under its name, replacing any earlier point of
     * that name in points.
     */
    private IMutableConnectionPoint getConnectionPoint(String name, String type, boolean start,
                                                       String syscName, String dataType) {
        IMutableConnectionPoint cp = newConnectionPoint(type, start);
        cp.setModule(module);
        cp.setName(name);

        points.put(name, cp);
        if (syscName != null) {
            syscMapping.put(name, new SyscPortInfo(syscName, dataType));
        }

        return cp;
    }

    /**
     * Tries the librarian's connection kit for the bus type first; a missing card, a missing
     * librarian or any Throwable falls back to LocalConnectionKit for that type. The start flag
     * picks which end's element class is instantiated.
     */
    private IMutableConnectionPoint newConnectionPoint(String type, boolean start) {

        CuspLogger logger = CuspLogger.getLogger();
        CuspLibrarianProxy librarian = module.getLibrarian();

        if (librarian != null) {
            try {
                ICatalogCard card = librarian.findCatalogCard(
                        IConnectionKit.class, null, type, null, logger);
                if (card != null) {
                    IConnectionKit kit = card.getObject(IConnectionKit.class);
                    IElementClass<IMutableConnectionPoint> ec = kit.getConnectionPoint(start);
                    IMutableConnectionPoint cp = ec.newInstance();
                    // Turns a null instance into an exception so the catch below logs it and the
                    // local kit is used instead.
                    if (cp == null) throw new NullPointerException("newInstance returned null");
                    return cp;
                } else {
                    logger.warning("Connection kit for bus type \"" + type + "\" not found");
                }
            } catch (Throwable e) {
                logger.warning("Connection kit for bus type \"" + type + "\" failed to create IConnectionPoint");
            }
        }

        IConnectionKit kit = LocalConnectionKit.create(type);
        IElementClass<IMutableConnectionPoint> ec = kit.getConnectionPoint(start);
        return ec.newInstance();
    }

    /**
     * Holds the SystemC name and a one-element data type array, or null when no data type was
     * given.
     */
    public class SyscPortInfo implements ISystemcPortInfo {

        private String syscName;
        private String[] datatypes;

        public SyscPortInfo(String syscName, String datatype) {
            this.syscName = syscName;
            datatypes = (datatype != null) ? new String[] {datatype} : null;
        }

        @Override
        public String[] getSystemcDataTypes() {
            return datatypes;
        }

        @Override
        public String getSystemcName() {
            return syscName;
        }

    }



}
