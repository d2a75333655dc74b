package com.torrazo.sopcmodel.atlantic;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.ClockConnectionPoint;
import com.torrazo.sopcmodel.extensions.IElementExtAssignments;
import com.torrazo.sopcmodel.util.Port;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A streaming (Avalon-ST, formerly Atlantic) interface. Its ports are kept by role: a source
 * drives every signal but ready, a sink the reverse. The data port is dataBitsPerSymbol *
 * symbolsPerBeat bits wide, the empty port wide enough to count the symbols of a beat.
 */
public abstract class AtlanticConnectionPoint extends BeanConnectionPoint implements IElementExtAssignments {

   public static final String TYPE = "avalon_streaming";

   public static final String DATA = "data";
   public static final String READY = "ready";
   public static final String VALID = "valid";
   public static final String EMPTY = "empty";
   public static final String CHANNEL = "channel";
   public static final String ERROR = "error";
   public static final String START_OF_PACKET = "startofpacket";
   public static final String END_OF_PACKET = "endofpacket";

   private int dataBitsPerSymbol = 8;
   private int symbolsPerBeat = 1;
   private int maxChannel = 0;
   private int readyLatency = 0;
   private String[] errorDescriptor = null;
   private String packetDescription = "";
   private String associatedClock;
   private String associatedReset;
   private final Map<String, String> assignments = new LinkedHashMap<String, String>();

   protected AtlanticConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> elementClass) {
      super(elementClass);
   }

   /** True for a source, whose signals but ready are outputs. */
   protected abstract boolean isSource();

   /**
    * Symbols per beat of any streaming point: its data port width over its bits per symbol (1
    * when either is unknown).
    */
   public static int calculateSymbolsPerBeat(IConnectionPoint point) {
      int dataWidth = 0;
      for (IPort port : point.getPorts()) {
         if (DATA.equals(port.getRole())) {
            dataWidth = port.getWidth();
         }
      }
      Object bits = point.getValue("dataBitsPerSymbol", Integer.TYPE);
      int bitsPerSymbol = (bits instanceof Integer) ? (Integer) bits : 0;
      if (dataWidth <= 0 || bitsPerSymbol <= 0) {
         return 1;
      }
      return Math.max(1, dataWidth / bitsPerSymbol);
   }

   // ---- parameters

   public int getDataBitsPerSymbol() {
      return dataBitsPerSymbol;
   }

   public void setDataBitsPerSymbol(int dataBitsPerSymbol) {
      this.dataBitsPerSymbol = dataBitsPerSymbol;
   }

   public int getSymbolsPerBeat() {
      return symbolsPerBeat;
   }

   public void setSymbolsPerBeat(int symbolsPerBeat) {
      this.symbolsPerBeat = symbolsPerBeat;
   }

   public int getMaxChannel() {
      return maxChannel;
   }

   public void setMaxChannel(int maxChannel) {
      this.maxChannel = maxChannel;
   }

   public int getReadyLatency() {
      return readyLatency;
   }

   public void setReadyLatency(int readyLatency) {
      this.readyLatency = readyLatency;
   }

   public String[] getErrorDescriptor() {
      return errorDescriptor;
   }

   public void setErrorDescriptor(String[] errorDescriptor) {
      this.errorDescriptor = errorDescriptor;
   }

   public String getPacketDescription() {
      return packetDescription;
   }

   public void setPacketDescription(String packetDescription) {
      this.packetDescription = packetDescription;
   }

   /** The packet description parsed into its fields. */
   public PacketDescriptor getPacketDescriptor() {
      return new PacketDescriptor(packetDescription);
   }

   public String getAssociatedClock() {
      return associatedClock;
   }

   public void setAssociatedClock(String associatedClock) {
      this.associatedClock = associatedClock;
   }

   public String getAssociatedReset() {
      return associatedReset;
   }

   public void setAssociatedReset(String associatedReset) {
      this.associatedReset = associatedReset;
   }

   /** Names clock as both the associated clock and reset (null clears both). */
   public void setAssociatedClockReset(ClockConnectionPoint clock) {
      String name = (clock == null) ? null : clock.getName();
      setAssociatedClock(name);
      setAssociatedReset(name);
   }

   // ---- ports by role

   private IPort portByRole(String role) {
      for (IPort port : getPorts()) {
         if (role.equals(port.getRole())) {
            return port;
         }
      }
      return null;
   }

   public boolean hasPortRole(String role) {
      return portByRole(role) != null;
   }

   /** The width of the port with role, or 0 when there is none. */
   public int getPortWidthByRole(String role) {
      IPort port = portByRole(role);
      return (port == null) ? 0 : port.getWidth();
   }

   public void removePortByRole(String role) {
      IPort port = portByRole(role);
      if (port != null) {
         removePort(port);
      }
   }

   /** The port with role, added (named after its role, at its natural width) when missing. */
   public Port ensureGetPortByRole(String role) {
      IPort port = portByRole(role);
      if (port == null) {
         Port created = Port.create(role, role, directionOf(role), naturalWidth(role, 1));
         addPort(created);
         return created;
      }
      return asPort(port);
   }

   /**
    * The port with role at width bits, added when missing. A width below 1 removes the port and
    * gives null.
    */
   public Port ensureGetSetPortWidthByRole(String role, int width) {
      if (width < 1) {
         removePortByRole(role);
         return null;
      }
      IPort port = portByRole(role);
      if (port == null) {
         Port created = Port.create(role, role, directionOf(role), width);
         addPort(created);
         return created;
      }
      return replacePort(port, port.getName(), directionOf(role), width);
   }

   /** Gives each port the direction of its role and the data and empty ports their widths. */
   public void setPortDirectionsAndWidths() {
      for (IPort port : new ArrayList<IPort>(getPorts())) {
         String role = port.getRole();
         int width = naturalWidth(role, port.getWidth());
         if (width < 1) {
            removePort(port);
         } else if (port.getWidth() != width || port.getDirection() != directionOf(role)) {
            replacePort(port, port.getName(), directionOf(role), width);
         }
      }
   }

   /** Names each port prefix + role, e.g. "in_data". */
   public void setPortNamesByPrefix(String prefix) {
      for (IPort port : new ArrayList<IPort>(getPorts())) {
         String name = prefix + port.getRole();
         if (!name.equals(port.getName())) {
            replacePort(port, name, port.getDirection(), port.getWidth());
         }
      }
   }

   /**
    * Takes on the other point's format (symbols, channels, errors, ready latency, packets) and its
    * port roles and widths, with this point's directions; the ports are named after their roles,
    * "in_" + role on a sink and "out_" + role on a source.
    */
   public void matchConnectionPoint(AtlanticConnectionPoint other) {
      setDataBitsPerSymbol(other.getDataBitsPerSymbol());
      setSymbolsPerBeat(other.getSymbolsPerBeat());
      setMaxChannel(other.getMaxChannel());
      setReadyLatency(other.getReadyLatency());
      setErrorDescriptor(other.getErrorDescriptor());
      setPacketDescription(other.getPacketDescription());
      List<String> roles = new ArrayList<String>();
      for (IPort port : other.getPorts()) {
         roles.add(port.getRole());
         ensureGetSetPortWidthByRole(port.getRole(), port.getWidth());
      }
      for (IPort port : new ArrayList<IPort>(getPorts())) {
         if (!roles.contains(port.getRole())) {
            removePort(port);
         }
      }
      setPortDirectionsAndWidths();
      setPortNamesByPrefix(isSource() ? "out_" : "in_");
   }

   private IPort.Direction directionOf(String role) {
      boolean output = isSource() != READY.equals(role);
      return output ? IPort.Direction.Output : IPort.Direction.Input;
   }

   private int naturalWidth(String role, int otherwise) {
      if (DATA.equals(role)) {
         return dataBitsPerSymbol * symbolsPerBeat;
      }
      if (EMPTY.equals(role)) {
         return Math.max(1, AtlanticUtilities.bitsToRepresent(symbolsPerBeat - 1));
      }
      return otherwise;
   }

   private Port asPort(IPort port) {
      return replacePort(port, port.getName(), port.getDirection(), port.getWidth());
   }

   /** Gives a port a new name, direction and width (in place for a Port, else by a new Port). */
   private Port replacePort(IPort old, String name, IPort.Direction direction, int width) {
      if (old instanceof Port) {
         Port port = (Port) old;
         port.setName(name);
         port.setDirection(direction);
         port.setWidth(width);
         return port;
      }
      List<IPort> ports = new ArrayList<IPort>(getPorts());
      int index = ports.indexOf(old);
      Port replacement = Port.create(name, old.getRole(), direction, width);
      for (IPort port : ports) {
         removePort(port);
      }
      ports.set(index, replacement);
      for (IPort port : ports) {
         addPort(port);
      }
      return replacement;
   }

   /**
    * A packet description such as "Prefix,(d4,b3,c2,a1)3,Postfix": comma-separated fields, where a
    * parenthesised group (with its repeat count after it) counts each field inside once.
    */
   public static class PacketDescriptor {

      private final List<String> fields = new ArrayList<String>();

      public PacketDescriptor(String description) {
         if (description == null) {
            return;
         }
         StringBuilder field = new StringBuilder();
         for (char c : description.toCharArray()) {
            if (c == ',' || c == '(' || c == ')') {
               addField(field);
            } else {
               field.append(c);
            }
         }
         addField(field);
      }

      private void addField(StringBuilder field) {
         String f = field.toString().trim();
         field.setLength(0);
         // A repeat count after a group is not a field.
         if (f.length() > 0 && !f.matches("\\d+")) {
            fields.add(f);
         }
      }

      public int getNumFields() {
         return fields.size();
      }

      public List<String> getFields() {
         return fields;
      }
   }

   /** Sets an assignment the interconnect tools read (e.g. merlin.packet_format), in the order set. */
   public void setAssignment(String name, String value) {
      assignments.put(name, value);
   }

   public Map<String, String> getExtAssignments() {
      return assignments;
   }
}
