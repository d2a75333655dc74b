/*
 * Holds the state of one end of a socket connection: its name, module, ports, associated
 * connection points and parameter values keyed by lower-cased name. Parameter descriptors come
 * from the SocketElementClass. The constructor seeds each value with its descriptor's default, and
 * the setters check new values against the descriptor type before storing them. validate checks
 * the ports by role, logs every problem to a message logger rather than stopping at the first, and
 * returns false if any check failed.
 */
package com.torrazo.etc.cusp.socket;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.connectionpointext.IConnectionPointAssociations;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.etc.cusp.entity.ErrorMessage;
import com.torrazo.etc.tta.model.ESocketRole;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocketConnectionPoint implements IConnectionPointAssociations {
  // Instance parameter values
  private SocketElementClass ec;
  private String name;
  private IModule module;
  private List<IPort> ports = new ArrayList<IPort>();
  private Collection<IConnectionPoint> assocCps = new ArrayList<IConnectionPoint>();

  // Cached list of parameters static descriptors for this ConnectionPoint, and instance values
  private Collection<IParameterDescriptor> descs = null;
  private Map<String, Object> params = new HashMap<String, Object>();

  /**
   * Calling getParameterDescriptors here fills the descs cache during construction, wrapping each
   * static SocketParam in a SocketParamInstance tied to this point.
   */
  SocketConnectionPoint(SocketElementClass ec) {
    this.ec = ec;
    for (IParameterDescriptor param : getParameterDescriptors()) {
      // Keys are lower-cased here and in every lookup, so parameter names are case-insensitive;
      // two descriptors differing only in case would share one entry.
      params.put(param.getName().toLowerCase(), param.getDefaultValue());
    }
  }

  @Override
  public String getType() {
    return ec.getName();
  }

  @Override
  public IElementClass getElementClass() {
    return ec;
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void setModule(IModule module) {
    this.module = module;
  }

  @Override
  public IModule getModule() {
    return module;
  }

  @Override
  public boolean isConnectable(IConnectionPoint farSide) {
    return true;
  }

  @Override
  public boolean isFannable() {
    return true;
  }

  @Override
  public boolean isStart() {
    return ec.isStart();
  }

  @Override
  public void addChangeListener(PropertyChangeListener listener) {
  }

  @Override
  public void removeChangeListener(PropertyChangeListener listener) {
  }

  @Override
  public Collection<IParameterDescriptor> getParameterDescriptors() {
    // Built once on first call; the same list object is then returned to every caller, so later
    // changes to the element class's descriptors are not seen.
    if (descs == null) {
      Collection<SocketParam> statics = ec.getParameterDescriptors();
      descs = new ArrayList<IParameterDescriptor>(statics.size());
      for (SocketParam staticDesc : statics) {
        descs.add(new SocketParamInstance(staticDesc, this));
      }
    }
    return descs;
  }

  @Override
  public <T> T getValue(String parameterName, Class<T> clazz) {
    // An unknown name gives null, which the cast passes through; a stored value of another class
    // makes clazz.cast throw ClassCastException.
    return clazz.cast(params.get(parameterName.toLowerCase()));
  }

  @Override
  public String getValueString(String parameterName) {
    // The name associatedClock is matched case-sensitively and resolves to the name of the first
    // associated "clock" point that is not a start; with none, it falls back to the stored value.
    if ("associatedClock".equals(parameterName)) {
      for (IConnectionPoint assocCp : assocCps) {
        if ("clock".equals(assocCp.getType()) && !assocCp.isStart()) {
          return assocCp.getName();
        }
      }
    }
    Object value = params.get(parameterName.toLowerCase());
    // Missing or null values read back as an empty string rather than null.
    return value != null ? value.toString() : "";
  }

  @Override
  public void setValue(String parameterName, Object parameterValue) {
    // findParameter throws IllegalArgumentException for an unknown name, so nothing is stored.
    IParameterDescriptor descriptor = findParameter(parameterName);
    Class<?> expectClass = descriptor.getType();
    if (expectClass.isEnum()) {
      Class<? extends Enum> enumClass = expectClass.asSubclass(Enum.class);
      // Enum values may be any object whose upper-cased toString names a constant; for an
      // ESocketRole descriptor, "data" would become DATA. No match throws
      // IllegalArgumentException.
      parameterValue = Enum.valueOf(enumClass, parameterValue.toString().toUpperCase());
    }
    // Non-enum values are not converted, so an Integer given for a String parameter is rejected
    // here.
    if (!expectClass.isAssignableFrom(parameterValue.getClass())) {
      throw new ClassCastException();
    }
    params.put(parameterName.toLowerCase(), parameterValue);
  }

  @Override
  public void setValueString(String parameterName, String parameterValue) {
    IParameterDescriptor descriptor = findParameter(parameterName);
    Object value = null;
    Class<?> expectClass = descriptor.getType();
    // Unlike setValue, enum text is not upper-cased here, so it must match the constant name
    // exactly.
    if (expectClass == String.class) {
      value = parameterValue;
    } else if (expectClass == Boolean.class) {
      // Only the exact texts false, 0, true and 1 are accepted; "TRUE" or "yes" throws.
      if (parameterValue.equals("false") || parameterValue.equals("0")) {
        value = false;
      } else if (parameterValue.equals("true") || parameterValue.equals("1")) {
        value = true;
      } else {
        throw new IllegalArgumentException("Illegal boolean value: " + parameterValue);
      }
    } else if (expectClass == Integer.class) {
      // parseInt throws NumberFormatException for text such as "1.5" or "", leaving the old value
      // in place.
      value = Integer.parseInt(parameterValue);
    } else if (expectClass.isEnum()) {
      Class<? extends Enum> enumClass = expectClass.asSubclass(Enum.class);
      value = Enum.valueOf(enumClass, parameterValue);
    } else {
      throw new ClassCastException();
    }
    params.put(parameterName.toLowerCase(), value);
  }

  private IParameterDescriptor findParameter(String name) {
    // Both sides are lower-cased. The result is the static SocketParam, not the per-instance
    // descriptor.
    name = name.toLowerCase();
    Collection<SocketParam> params = ec.getParameterDescriptors();
    for (SocketParam param : params) {
      if (param.getName().toLowerCase().equals(name)) {
        return param;
      }
    }
    throw new IllegalArgumentException("Parameter " + name
        + " is not valid on this ConnectionPoint");
  }

  @Override
  public void addPort(IPort newPort) {
    ports.add(newPort);
  }

  @Override
  public void removePort(IPort oldPort) {
    ports.remove(oldPort);
  }

  @Override
  public List<IPort> getPorts() {
    // Callers get a read-only view that still reflects later addPort and removePort calls.
    return Collections.unmodifiableList(ports);
  }

  @Override
  public void addAssociatedConnectionPoint(IConnectionPoint cp) {
    assocCps.add(cp);
  }

  public void removeAssociatedConnectionPoint(IConnectionPoint cp) {
    assocCps.remove(cp);
  }

  @Override
  public Collection<IConnectionPoint> getAssociatedConnectionPoint(String type) {
    Collection<IConnectionPoint> acps = new ArrayList<IConnectionPoint>();
    for (IConnectionPoint cp : assocCps) {
      if (cp.getType().equals(type))
        acps.add(cp);
    }
    if (acps.isEmpty())
      return Collections.emptyList();
    return Collections.unmodifiableCollection(acps);
  }

  @Override
  public IConnectionPoint getAssociatedClockReset() {
    Collection<IConnectionPoint> cps = getAssociatedConnectionPoint("clock");
    // Returns the first associated "clock" point in insertion order, whether start or end, unlike
    // the associatedClock lookup in getValueString.
    return cps != null && !cps.isEmpty() ? cps.iterator().next() : null;
  }

  @Override
  public boolean hasExtension(Class clazz) {
    if (clazz == IConnectionPointAssociations.class) {
      return true;
    }
    return false;
  }

  @Override
  public <T> T getExtension(Class<T> clazz) {
    if (clazz == IConnectionPointAssociations.class) {
      return clazz.cast(this);
    }
    return null;
  }

  /**
   * start says whether this is the start end of the connection, which sets the direction expected
   * of the data port.
   */
  public boolean validate(IMessageLogger logger, boolean start) {
    boolean ok = true;

    // Checks on port roles and names
    Map<ESocketRole, IPort> portForRole = new EnumMap<ESocketRole, IPort>(ESocketRole.class);
    Set<String> portNames = new HashSet<String>();
    // Iterates over a copy of the port list. Each error sets ok to false but the checks go on, so
    // one call can report several problems.
    for (IPort port : ports.toArray(new IPort[ports.size()])) {
      try {
        // Roles match case-insensitively; an unknown role throws IllegalArgumentException, caught
        // below, and that port takes no part in later checks.
        ESocketRole role = ESocketRole.valueOf(port.getRole().toUpperCase());
        if (portForRole.containsKey(role))
          ok = validateError(logger, "Two ports with same role: " + role.toString().toLowerCase());
        // A duplicate role replaces the earlier port, so only the last port with each role gets
        // the direction and width checks below.
        portForRole.put(role, port);
        String portName = port.getName().toLowerCase();
        if (portNames.contains(portName))
          ok = validateError(logger, "Two ports with same name: " + portName);
        portNames.add(portName);
      } catch (IllegalArgumentException err) {
        ok =
            validateError(logger,
                "Port " + port.getName() + " has unknown role " + port.getRole().toLowerCase());
      }
    }
    // A data port is required on every socket, whatever its other roles.
    if (!portForRole.containsKey(ESocketRole.DATA))
      ok = validateError(logger, "No port with role 'data'");

    // Expectations on role dependencies
    boolean triggered = portForRole.containsKey(ESocketRole.TRIGGER);
    boolean hasEnable = portForRole.containsKey(ESocketRole.ENABLE);
    boolean canStall =
        portForRole.containsKey(ESocketRole.STALL) || portForRole.containsKey(ESocketRole.STALLNEXT);

    // A socket may stall through stall or stallnext but not both; either one, like an enable,
    // requires a trigger port.
    if (portForRole.containsKey(ESocketRole.STALL)
        && portForRole.containsKey(ESocketRole.STALLNEXT)) {
      ok =
          validateError(logger, "Socket contains port with role 'stall' and port with role 'stallnext'");
    }

    if (hasEnable && !triggered)
      ok = validateError(logger, "Sockets without a trigger must not have an enable");
    if (canStall && !triggered)
      ok = validateError(logger, "Only triggered sockets can stall");

    // Expectations on Input vs Output, width & vhdl type
    for (ESocketRole role : portForRole.keySet()) {
      boolean expectIsOutput;
      boolean mustBeWire = true;
      switch (role) {
      case DATA:
        // The data port must be an output on the start end and an input on the other end, and may
        // have any width or VHDL type.
        expectIsOutput = start;
        mustBeWire = false;
        break;
      case TRIGGER:
        expectIsOutput = false;
        break;
      case STALL:
        // Every role other than data must be a single-bit STD_LOGIC wire; stall and stallnext are
        // outputs, and trigger and enable inputs, on both ends.
        expectIsOutput = true;
        break;
      case STALLNEXT:
        expectIsOutput = true;
        break;
      case ENABLE:
        expectIsOutput = false;
        break;
      default:
        ok = validateError(logger, "Port has undefined role " + role.toString().toLowerCase());
        // Any role not handled above is logged as undefined and skipped by the direction and width
        // checks.
        continue;
      }
      IPort port = portForRole.get(role);
      IPort.Direction expectDirection = expectIsOutput ? IPort.Direction.Output : IPort.Direction.Input;
      if (port.getDirection() != expectDirection) {
        ok =
            validateError(logger, "Port with role " + port.getRole() + " should be an "
                + expectDirection.toString().toLowerCase());
      }
      if (mustBeWire && (port.getWidth() != 1 || port.getVhdlType() != IPort.VhdlType.STD_LOGIC)) {
        ok =
            validateError(logger, "Port with role " + port.getRole()
                + " should be a single bit wire");
      }
    }

    return ok;
  }

  /**
   * Always returns false, so callers can write ok = validateError(...) to record a failure in one
   * step.
   */
  private boolean validateError(IMessageLogger logger, String message) {
    logger.receiveMessage(new ErrorMessage(message));
    return false;
  }

}
