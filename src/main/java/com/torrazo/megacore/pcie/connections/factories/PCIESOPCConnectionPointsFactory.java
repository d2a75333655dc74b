/*
 * Builds the list of SOPC connection points that a PCI Express core exposes from its compiler
 * parameters, and decides which of its points may be auto-connected. buildConnectionPoints drives
 * the work: it sets up the clock points, one Avalon master per used BAR with the receive-side
 * interrupt points, the optional control and transmit slaves, and finally an exported wire point
 * whose ports are read from an XML table inside the core's jar. Every connection point is a field
 * created once per factory and reconfigured in place on each call, so each builder that adds ports
 * first strips the old ones before the shared PCIEConnectionPointBuilder adds fresh ones. The
 * builder methods are synchronized on the factory because they mutate this shared state, and the
 * wire point also caches the parameters it was last built from, so the XML is reread only when
 * they change.
 */
package com.torrazo.megacore.pcie.connections.factories;

import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.megacore.pcie.connections.IPCIEConnectionFactory;
import com.torrazo.megacore.pcie.connections.builders.PCIEConnectionPointBuilder;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.sopcmodel.avalon.AvalonConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonMasterConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonSlaveConnectionPoint;
import com.torrazo.sopcmodel.clock.ClockConnectionPoint;
import com.torrazo.sopcmodel.clock.ClockEndConnectionPoint;
import com.torrazo.sopcmodel.extensions.IAutoConnector;
import com.torrazo.sopcmodel.interrupt.InterruptConnectionPoint;
import com.torrazo.sopcmodel.util.Port;
import com.torrazo.sopcmodel.wire.WireConnectionPoint;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

// The SOPC version of a ConnectionPointsFactory
@SuppressWarnings("deprecation")
public class PCIESOPCConnectionPointsFactory implements IPCIEConnectionFactory, IAutoConnector {

  /**
   * Shared helper that adds the concrete ports to each point; it is created in the constructor and
   * used by every builder below.
   */
  PCIEConnectionPointBuilder builder;

  // //////////////////////////////////////////////
  // The Connection Points
  // //////////////////////////////////////////////
  @Override
  public List<IConnectionPoint> buildConnectionPoints(IPCIECompilerCoreParameters compilerParameters) {
    // Points are collected in build order: clocks first, then BAR masters, then interrupt and
    // slave points, with the wire point last.
    List<IConnectionPoint> connectionPoints = new LinkedList<IConnectionPoint>();

    // Must run before getClockConnectionPoint and the master build, because it names the Avalon
    // clock and sets its module, and every later master, slave and interrupt point takes that
    // clock as its associated clock and reset.
    buildClockConnectionPoint(compilerParameters, connectionPoints);
    ClockConnectionPoint clkConnectionPoint = getClockConnectionPoint(compilerParameters);

    // Besides adding the BAR masters, this call sets irqNumConnectionPoint and, in lite mode,
    // irqConnectionPoint, so it must come before the additions below that read those fields.
    buildMasterConnectionPoint(compilerParameters, clkConnectionPoint, connectionPoints);

    // With the CRA slave port, the CRA slave connection and its interrupt connections are used.
    // Otherwise, for the lite version, the exported interrupt is used.
    if (compilerParameters.isP_pci_impl_cra_av_slave_port()) {
      // The interrupt point is built after the slave because it is tied to
      // avalonControlConnectionPoint as its addressable point. With neither the CRA port nor lite
      // mode, no interrupt point is added here.
      buildAvalonCRASlaveConnectionPoint(compilerParameters, clkConnectionPoint);
      buildAvalonCRAIRQConnectionPoint(compilerParameters, clkConnectionPoint);
      connectionPoints.add(avalonControlConnectionPoint);
      ((List) connectionPoints).add(craIRQConnectionPoint);
      ((List) connectionPoints).add(irqNumConnectionPoint);
    } else if (compilerParameters.getP_pcie_avalon_mm_lite() == 1) {
      ((List) connectionPoints).add(irqConnectionPoint);
    }

    // The transmit slave is built and added only when isP_pci_master is true.
    if (compilerParameters.isP_pci_master()) {
      buildAvalonTxSlaveConnectionPoint(compilerParameters, clkConnectionPoint);
      connectionPoints.add(avalonTXConnectionPoint);
    }

    // The wire point is always added. When the parameters match the cached ones, it is added
    // unchanged from the last build.
    buildWireConnectionPoint(compilerParameters);
    ((List) connectionPoints).add(wireConnectionPoint);

    return connectionPoints;
  }

  // Creates one Avalon master connection point per used BAR
  void buildMasterConnectionPoint(IPCIECompilerCoreParameters compilerParameters,
      ClockConnectionPoint avalonClockConnectionPoint, Collection<IConnectionPoint> connectionPoints) {
    // hasNpm records whether a non-prefetchable BAR has already been seen; cpForIrq is the master
    // that the interrupt points are attached to.
    boolean hasNpm = false;
    boolean isUsed = false;
    boolean isPrefetchable = false;
    AvalonMasterConnectionPoint masterConnectionPoint = null;
    AvalonMasterConnectionPoint cpForIrq = null;

    // The switch maps each index to its parameter getters and to its fixed master field. An index
    // beyond 5 returns at once and skips the interrupt setup after the loop.
    for (int barIndex = 0; barIndex < IPCIECompilerCoreParameters.NUMBER_OF_BARS; barIndex++) {
      switch (barIndex) {
      case 0:
        isUsed = compilerParameters.isP_pcie_bar_used_bar_0();
        isPrefetchable = compilerParameters.isP_pci_bar_0_prefetchable();
        masterConnectionPoint = avalonBAR0MasterConnectionPoint;
        break;
      case 1:
        isUsed = compilerParameters.isP_pcie_bar_used_bar_1();
        isPrefetchable = compilerParameters.isP_pci_bar_1_prefetchable();
        masterConnectionPoint = avalonBAR1MasterConnectionPoint;
        // An odd BAR is dropped whenever the even BAR below it is 64-bit, whatever its own used
        // flag says. So a 64-bit BAR0 yields one master named for bars 1 and 0, and no separate
        // BAR1 master.
        if (isBAR64Bit(0, compilerParameters)) // 64-bit BAR
          isUsed = false; // bar1 is the upper half of 64-bit bar0
        break;
      case 2:
        isUsed = compilerParameters.isP_pcie_bar_used_bar_2();
        isPrefetchable = compilerParameters.isP_pci_bar_2_prefetchable();
        masterConnectionPoint = avalonBAR2MasterConnectionPoint;
        break;
      case 3:
        isUsed = compilerParameters.isP_pcie_bar_used_bar_3();
        isPrefetchable = compilerParameters.isP_pci_bar_3_prefetchable();
        masterConnectionPoint = avalonBAR3MasterConnectionPoint;
        if (isBAR64Bit(2, compilerParameters)) // 64-bit BAR
          isUsed = false; // bar3 is the upper half of 64-bit bar2
        break;
      case 4:
        isUsed = compilerParameters.isP_pcie_bar_used_bar_4();
        isPrefetchable = compilerParameters.isP_pci_bar_4_prefetchable();
        masterConnectionPoint = avalonBAR4MasterConnectionPoint;
        break;
      case 5:
        isUsed = compilerParameters.isP_pcie_bar_used_bar_5();
        isPrefetchable = compilerParameters.isP_pci_bar_5_prefetchable();
        masterConnectionPoint = avalonBAR5MasterConnectionPoint;
        if (isBAR64Bit(4, compilerParameters)) // 64-bit BAR
          isUsed = false; // bar5 is the upper half of 64-bit bar4
        break;
      default:
        return;
      }

      // Choice of interrupt master, traced: with BAR0 prefetchable and BAR2 and BAR4
      // non-prefetchable, cpForIrq becomes BAR0, then BAR2 as the first non-prefetchable BAR, and
      // BAR4 leaves it alone. A used non-prefetchable BAR0 always wins, and with no used BAR
      // cpForIrq stays null.
      if (isUsed) {
        if (isPrefetchable) {

          buildPrefetchableMasterConnectionPoint(compilerParameters, avalonClockConnectionPoint,
              masterConnectionPoint, barIndex, isBAR64Bit(barIndex, compilerParameters));
          if (barIndex == 0)
            cpForIrq = masterConnectionPoint;
        } else {
          buildNonPrefetchableMasterConnectionPoint(compilerParameters, avalonClockConnectionPoint,
              masterConnectionPoint, barIndex, isBAR64Bit(barIndex, compilerParameters));
          if (!(hasNpm) || (barIndex == 0))
            cpForIrq = masterConnectionPoint;
          hasNpm = true;
        }
        connectionPoints.add(masterConnectionPoint);
      }
    }
    // Runs on every call, even when cpForIrq is null, and reassigns irqNumConnectionPoint to the
    // same shared RxmIrq point.
    buildAvalonIRQNumConnectionPoint(compilerParameters, avalonClockConnectionPoint, cpForIrq);
    irqNumConnectionPoint = RxmNumIrqConnectionPoint;
    // In lite mode the PmIrq_i point replaces the initial Rxm interrupt as irqConnectionPoint, and
    // buildConnectionPoints adds it when the CRA port is off.
    if (compilerParameters.getP_pcie_avalon_mm_lite() == 1) {
      buildAvalonPMIRQConnectionPoint(compilerParameters, avalonClockConnectionPoint, cpForIrq);
      irqConnectionPoint = pmIrqConnectionPoint;
    }
  }

  synchronized void buildPrefetchableMasterConnectionPoint(IPCIECompilerCoreParameters compilerParameters,
      ClockConnectionPoint clockConnectionPoint, AvalonMasterConnectionPoint masterConnectionPoint, int barNumber,
      boolean is64BitBar) {

    // Naming traced: a 64-bit BAR2 gives "bar3_2_Prefetchable", while a 32-bit BAR2 gives
    // "bar2_Prefetchable".
    if (is64BitBar && ((barNumber == 0) || (barNumber == 2) || (barNumber == 4)))
      masterConnectionPoint.setName("bar" + Integer.toString(barNumber + 1) + "_" + Integer.toString(barNumber) + "_"
          + "Prefetchable");
    else
      masterConnectionPoint.setName("bar" + Integer.toString(barNumber) + "_" + "Prefetchable");
    masterConnectionPoint.setAssociatedClockReset(clockConnectionPoint);
    masterConnectionPoint.setModule(compilerParameters.getModuleCore());

    // All BAR masters get these settings: no streaming or burst interleaving, at most 32 address
    // bits, and the shared PM_ADDRESS_GROUP, so prefetchable and non-prefetchable masters sit in
    // one address group.
    masterConnectionPoint.setDoStreamReads(false);
    masterConnectionPoint.setDoStreamWrites(false);
    masterConnectionPoint.setInterleaveBursts(false);
    masterConnectionPoint.setMaxAddressWidth(32);
    masterConnectionPoint.setAddressGroup(PM_ADDRESS_GROUP);

    // The point is a reused field, so its ports from an earlier call are removed first; otherwise
    // each rebuild would append a second set.
    List<IPort> iports = masterConnectionPoint.getPorts();
    for (IPort port : iports) {
      masterConnectionPoint.removePort(port);
    }

    // Rx Master
    builder.addRxMasterPorts(masterConnectionPoint, compilerParameters);
  }

  /**
   * Mirrors the prefetchable builder and differs only in the Non_Prefetchable name suffix, so
   * changes to master settings must be made in both.
   */
  synchronized void buildNonPrefetchableMasterConnectionPoint(IPCIECompilerCoreParameters compilerParameters,
      ClockConnectionPoint clockConnectionPoint, AvalonMasterConnectionPoint masterConnectionPoint, int barNumber,
      boolean is64BitBar) {
    if (is64BitBar && ((barNumber == 0) || (barNumber == 2) || (barNumber == 4)))
      masterConnectionPoint.setName("bar" + Integer.toString(barNumber + 1) + "_" + Integer.toString(barNumber) + "_"
          + "Non_Prefetchable");
    else
      masterConnectionPoint.setName("bar" + Integer.toString(barNumber) + "_" + "Non_Prefetchable");

    masterConnectionPoint.setAssociatedClockReset(clockConnectionPoint);
    masterConnectionPoint.setModule(compilerParameters.getModuleCore());

    masterConnectionPoint.setDoStreamReads(false);
    masterConnectionPoint.setDoStreamWrites(false);
    masterConnectionPoint.setInterleaveBursts(false);
    masterConnectionPoint.setMaxAddressWidth(32);
    masterConnectionPoint.setAddressGroup(PM_ADDRESS_GROUP);

    List<IPort> iports = masterConnectionPoint.getPorts();
    for (IPort port : iports) {
      masterConnectionPoint.removePort(port);
    }

    // Rx Master
    builder.addRxMasterPorts(masterConnectionPoint, compilerParameters);
  }

  /**
   * Configures the shared RxmIrq point as a priority-encoded interruptee attached to the chosen
   * BAR master; the builder gives it both a number port and an IRQ port.
   */
  synchronized void buildAvalonIRQNumConnectionPoint(IPCIECompilerCoreParameters compilerParameters,
      ClockConnectionPoint clockConnectionPoint, AvalonMasterConnectionPoint masterConnectionPoint) {

    RxmNumIrqConnectionPoint.setName("RxmIrq");
    RxmNumIrqConnectionPoint.setAssociatedAddressablePoint(masterConnectionPoint);
    RxmNumIrqConnectionPoint.setAssociatedClockReset(clockConnectionPoint);
    RxmNumIrqConnectionPoint.setModule(compilerParameters.getModuleCore());
    RxmNumIrqConnectionPoint.setIrqScheme(InterruptConnectionPoint.EIrqScheme.PRIORITY_ENCODED);

    List<IPort> iports = RxmNumIrqConnectionPoint.getPorts();
    for (IPort port : iports) {
      RxmNumIrqConnectionPoint.removePort(port);
    }

    builder.addIRQNumPort(RxmNumIrqConnectionPoint, compilerParameters);
    builder.addIRQPort(RxmNumIrqConnectionPoint, compilerParameters);
  }

  /**
   * Same pattern for the PmIrq_i point, which gets only an IRQ port and no priority-encoded scheme
   * here.
   */
  synchronized void buildAvalonPMIRQConnectionPoint(IPCIECompilerCoreParameters compilerParameters,
      ClockConnectionPoint clockConnectionPoint, AvalonMasterConnectionPoint masterConnectionPoint) {

    pmIrqConnectionPoint.setName("PmIrq_i");
    pmIrqConnectionPoint.setAssociatedAddressablePoint(masterConnectionPoint);
    pmIrqConnectionPoint.setAssociatedClockReset(clockConnectionPoint);
    pmIrqConnectionPoint.setModule(compilerParameters.getModuleCore());

    List<IPort> iports = pmIrqConnectionPoint.getPorts();
    for (IPort port : iports) {
      pmIrqConnectionPoint.removePort(port);
    }

    builder.addIRQPort(pmIrqConnectionPoint, compilerParameters);
  }

  /**
   * Cache of the parameters the wire point was last built from. lanes also serves as the validity
   * flag, since the failure path resets it to null to force a rebuild.
   */
  IPCIECompilerCoreParameters.ELaneOptions lanes = null;
  String phy_interface = null;
  String phy_type = null;
  String test_out_width = null;
  String IPType = null;

  synchronized void buildWireConnectionPoint(IPCIECompilerCoreParameters compilerParameters) {
    // firstTime forces a build right after the cache is filled, because otherwise the comparison
    // below could find everything equal and skip the first build.
    boolean firstTime = false;

    if ((lanes == null) || (phy_interface == null) || (phy_type == null)) {
      lanes = compilerParameters.getP_pcie_number_of_lanes();
      phy_interface = compilerParameters.getP_pcie_phy_interface();
      phy_type = compilerParameters.getP_pcie_phy();
      test_out_width = compilerParameters.getP_pcie_test_out_width();
      IPType = ((compilerParameters.getP_pcie_enable_hip().equals("1")) ? "HIP" : "SIP");
      firstTime = true;
    }

    String decoded_phy_name = null;
    // A Custom phy is compared as "x", the name the rebuild below stores for any family outside
    // its list.
    if (compilerParameters.getP_pcie_phy().equalsIgnoreCase("Custom")) {
      decoded_phy_name = "x";
    } else {
      decoded_phy_name = compilerParameters.getP_pcie_phy();
    }

    // A change in lanes, interface, family, test-out width or HIP/SIP choice triggers a rebuild.
    // HIP is chosen only when the enable-hip parameter equals "1" exactly.
    if (!(lanes.toString().equalsIgnoreCase(compilerParameters.getP_pcie_number_of_lanes().toString()))
        || !(phy_interface.equalsIgnoreCase(compilerParameters.getP_pcie_phy_interface()))
        || !(phy_type.equalsIgnoreCase(decoded_phy_name))
        || !(test_out_width.equalsIgnoreCase(compilerParameters.getP_pcie_test_out_width()))
        || !(IPType.equalsIgnoreCase(((compilerParameters.getP_pcie_enable_hip().equals("1")) ? "HIP" : "SIP"))) || firstTime) {

      // The cache is updated before the XML is read. If reading fails below, the cache is cleared
      // so a later call with the same parameters retries the build.
      lanes = compilerParameters.getP_pcie_number_of_lanes();
      phy_interface = compilerParameters.getP_pcie_phy_interface();
      test_out_width = compilerParameters.getP_pcie_test_out_width();
      IPType = ((compilerParameters.getP_pcie_enable_hip().equals("1")) ? "HIP" : "SIP");

      // Family names are mapped onto the names matched against the Family attribute below. Arria
      // GX shares the Stratix II GX rows, and any other name, Custom included, becomes "x".
      if (compilerParameters.getP_pcie_phy().equalsIgnoreCase("Stratix II GX") || compilerParameters.getP_pcie_phy().equalsIgnoreCase("Arria GX")) {
        phy_type = new String("Stratix II GX");
      } else if (compilerParameters.getP_pcie_phy().equalsIgnoreCase("Stratix IV GX")) {
        phy_type = new String("Stratix IV GX");
      } else if (compilerParameters.getP_pcie_phy().equalsIgnoreCase("Stratix GX")) {
        phy_type = new String("Stratix GX");
      } else if (compilerParameters.getP_pcie_phy().equalsIgnoreCase("Arria II GX")) {
        phy_type = new String("Arria II GX");
      } else if (compilerParameters.getP_pcie_phy().equalsIgnoreCase("Cyclone IV GX")) {
        phy_type = new String("Cyclone IV GX");
      } else if (compilerParameters.getP_pcie_phy().equalsIgnoreCase("HardCopy IV GX")) {
        phy_type = new String("HardCopy IV GX");
      } else {
        phy_type = new String("x");
      }

      try {
        // Old ports are removed first, so a rebuild replaces the exported port list rather than
        // extending it.
        wireConnectionPoint.setName("exported_connection");
        wireConnectionPoint.setModule(compilerParameters.getModuleCore());
        List<IPort> ports = wireConnectionPoint.getPorts();
        for (IPort port : ports) {
          wireConnectionPoint.removePort(port);
        }

        String LANES = new String();
        String PHY_INTERFACE = new String();
        String PHY_TYPE = new String();
        String IP_TYPE = new String();
        InputStream inStream = null;

        // A null or missing installation path makes this throw, which lands in the catch below.
        JarFile jarFile = new JarFile(getCoreInstallationPath());
        try {
          // The entry name comes from the resource string PCIE_Exported_Ports_File under the
          // package folder; an absent entry makes getInputStream fail into the catch.
          String szFilename = "altera/ipbu/pci_express/" + MVCConstants.getResourceString("PCIE_Exported_Ports_File");
          inStream = jarFile.getInputStream(jarFile.getEntry(szFilename));
          parseXmlFile(inStream, false);
        } finally {
          // Parsing finishes inside the try, so the jar is closed only after the stream has been
          // fully read.
          jarFile.close();
        }

        // dom holds the document stored by parseXmlFile, which reports parse errors itself instead
        // of throwing them.
        Element docEle = dom.getDocumentElement();
        NodeList nl = docEle.getElementsByTagName("data");

        // Each data element is one table row. Only rows whose Lanes, PhyInterface, Family and
        // IPType match the cached values contribute ports, and several matching rows would all add
        // their ports.
        if (nl != null && nl.getLength() > 0) {
          for (int i = 0; i < nl.getLength(); i++) {
            Element el = (Element) nl.item(i);
            LANES = el.getAttribute("Lanes");
            PHY_INTERFACE = el.getAttribute("PhyInterface");
            PHY_TYPE = el.getAttribute("Family");
            IP_TYPE = el.getAttribute("IPType");


            // The lane option's string form loses its first character before comparison. IPType is
            // compared case-sensitively, the other three ignoring case.
            if (LANES.equalsIgnoreCase(lanes.toString().substring(1)) && PHY_INTERFACE.equalsIgnoreCase(phy_interface) && PHY_TYPE.equalsIgnoreCase(phy_type) && (IP_TYPE.equals(IPType))) {
              NamedNodeMap attrs = el.getAttributes();
              int numAttrs = attrs.getLength();
              // Every other attribute of a matching row describes one port: its value gives the
              // port name and width, and its attribute name gives the direction.
              for (int ii = 0; ii < numAttrs; ii++) {
                Attr attr = (Attr) attrs.item(ii);
                int width = 1;
                String attrName = attr.getNodeName();
                String attrValue = attr.getNodeValue();

                // Any value starting with test_out yields a single Output port named test_out. Its
                // width comes from the test-out width parameter: "9 bits" gives 9, "512 bits" 512,
                // "64 bits" 64, and anything else 0, which adds no port.
                if (attrValue.startsWith("test_out")) {
                  if (compilerParameters.getP_pcie_test_out_width().equalsIgnoreCase("9 bits"))
                    width = 9;
                  else if (compilerParameters.getP_pcie_test_out_width().equalsIgnoreCase("512 bits"))
                    width = 512;
                  else if (compilerParameters.getP_pcie_test_out_width().equalsIgnoreCase("64 bits"))
                    width = 64;
                  else
                    width = 0;

                  if (width > 0) {
                    wireConnectionPoint.addPort(Port.create("test_out", "export", IPort.Direction.Output, width));
                  }
                } else {

                  // Bus width traced: "data[7..0]" gives the expression "7..0", msb "7", lsb "0",
                  // width 7 - 0 + 1 = 8, and port name "data". A value without brackets keeps
                  // width 1.
                  if (attrValue.indexOf("[") != -1) {
                    String buswidthExpression = attrValue.substring(attrValue.indexOf("[") + 1, attrValue.indexOf("]"));
                    String msb = buswidthExpression.substring(0, buswidthExpression.indexOf("."));
                    String lsb = buswidthExpression.substring(buswidthExpression.lastIndexOf(".") + 1);
                    width = Integer.parseInt(msb) - Integer.parseInt(lsb) + 1;
                    attrValue = attrValue.substring(0, attrValue.indexOf("["));
                  }

                  // The four key attributes are skipped so they do not become ports.
                  if (attrName.equalsIgnoreCase("Lanes") || attrName.equalsIgnoreCase("PhyInterface") || attrName.equalsIgnoreCase("Family") || attrName.equalsIgnoreCase("IPType")) {
                    ; // do nothing
                  } else {
                    // An attribute name beginning with "input", in any case, makes an Input port;
                    // all others are Output. A name shorter than five characters throws here and
                    // ends the build through the catch.
                    if (attrName.substring(0, 5).equalsIgnoreCase("input"))
                      wireConnectionPoint.addPort(Port.create(attrValue, "export", IPort.Direction.Input, width));
                    else
                      wireConnectionPoint.addPort(Port.create(attrValue, "export", IPort.Direction.Output, width));
                  }
                }

              }
            }
          }
        }

      } catch (Exception e) {
        // Ports added before the failure stay on the wire point until the next rebuild clears
        // them.
        e.printStackTrace();
        lanes = null;
      }
    }// end if not that lane/interface/phy
  }

  /**
   * One master per BAR, created once and reconfigured on each build; buildMasterConnectionPoint
   * maps BAR index n to field n.
   */
  AvalonMasterConnectionPoint avalonBAR0MasterConnectionPoint = AvalonMasterConnectionPoint.create();
  AvalonMasterConnectionPoint avalonBAR1MasterConnectionPoint = AvalonMasterConnectionPoint.create();
  AvalonMasterConnectionPoint avalonBAR2MasterConnectionPoint = AvalonMasterConnectionPoint.create();
  AvalonMasterConnectionPoint avalonBAR3MasterConnectionPoint = AvalonMasterConnectionPoint.create();
  AvalonMasterConnectionPoint avalonBAR4MasterConnectionPoint = AvalonMasterConnectionPoint.create();
  AvalonMasterConnectionPoint avalonBAR5MasterConnectionPoint = AvalonMasterConnectionPoint.create();

  WireConnectionPoint wireConnectionPoint = WireConnectionPoint.create();
  /**
   * Core clock output, added only in single-clock mode by buildClockConnectionPoint.
   */
  ClockConnectionPoint pcieClockConnectionPoint = ClockConnectionPoint.createClockOutput("pcie_core_clk",
      "pcie_core_clk", null);

  AvalonSlaveConnectionPoint avalonControlConnectionPoint = AvalonSlaveConnectionPoint.create();
  AvalonSlaveConnectionPoint avalonTXConnectionPoint = AvalonSlaveConnectionPoint.create();

  /**
   * Avalon clock input with reset "reset_n". getClockConnectionPoint returns it, and every master,
   * slave and interrupt point takes it as its associated clock and reset.
   */
  ClockConnectionPoint avalonClockConnectionPoint = ClockConnectionPoint.createClockInput("avalon_clk", "AvlClk_i",
      "reset_n");
  /**
   * Address group shared by all BAR masters.
   */
  private static final int PM_ADDRESS_GROUP = 1;

  /**
   * These interrupt points are declared after the slave and master fields they name. Field
   * initializers run top to bottom, so placing them earlier would pass null.
   */
  InterruptConnectionPoint craIRQConnectionPoint = InterruptConnectionPoint.createInterruptor("CraIrq",
      avalonControlConnectionPoint);
  InterruptConnectionPoint pmIrqConnectionPoint = InterruptConnectionPoint.createInterruptee("PmIrq_i", 1,
      avalonBAR0MasterConnectionPoint);

  InterruptConnectionPoint RxmIrqConnectionPoint = InterruptConnectionPoint.createInterruptee("RxmIrq_i", 1,
      avalonBAR0MasterConnectionPoint);

  InterruptConnectionPoint RxmNumIrqConnectionPoint = InterruptConnectionPoint.createInterruptee("RxmIrq", 1,
      avalonBAR0MasterConnectionPoint);

  /**
   * Initial value of irqConnectionPoint, kept until lite mode replaces it with
   * pmIrqConnectionPoint.
   */
  InterruptConnectionPoint irqConnectionPoint = RxmIrqConnectionPoint;
  /**
   * Reassigned to the same RxmNumIrq point on each master build.
   */
  InterruptConnectionPoint irqNumConnectionPoint = RxmNumIrqConnectionPoint;

  /**
   * Clock end point, added only for the families listed in buildClockConnectionPoint.
   */
  ClockEndConnectionPoint cal_blk_ClockConnectionPoint = ClockEndConnectionPoint.create("cal_blk_clk",    // Clock name
      "cal_blk_clk", // Clock interface port name
      null); // module

  public PCIESOPCConnectionPointsFactory() {
    // The field initializers above have already run by this point, so builder is the only state
    // left to set up.
    builder = new PCIEConnectionPointBuilder();
  }

  /**
   * Configures the control register slave with dynamic address alignment, zero read latency and
   * one wait cycle for reads and writes, then gets its ports from the builder.
   */
  synchronized void buildAvalonCRASlaveConnectionPoint(IPCIECompilerCoreParameters compilerParameters, ClockConnectionPoint clockConnectionPoint) {

    avalonControlConnectionPoint.setName("Control_Register_Access");
    avalonControlConnectionPoint.setAssociatedClockReset(clockConnectionPoint);
    avalonControlConnectionPoint.setModule(compilerParameters.getModuleCore());
    avalonControlConnectionPoint.setAddressAlignment(AvalonConnectionPoint.AddressAlignment.DYNAMIC);
    avalonControlConnectionPoint.setReadLatency(0);
    avalonControlConnectionPoint.setReadWaitTime(1);
    avalonControlConnectionPoint.setWriteWaitTime(1);

    List<IPort> iports = avalonControlConnectionPoint.getPorts();
    for (IPort port : iports) {
      avalonControlConnectionPoint.removePort(port);
    }

    builder.addCRAPorts(avalonControlConnectionPoint, compilerParameters);
  }

  /**
   * Ties the CraIrq interruptor to the control slave, which is why buildConnectionPoints builds
   * the slave first.
   */
  synchronized void buildAvalonCRAIRQConnectionPoint(IPCIECompilerCoreParameters compilerParameters, ClockConnectionPoint clockConnectionPoint) {
    craIRQConnectionPoint.setName("CraIrq");
    craIRQConnectionPoint.setAssociatedAddressablePoint(avalonControlConnectionPoint);
    craIRQConnectionPoint.setAssociatedClockReset(clockConnectionPoint);
    craIRQConnectionPoint.setModule(compilerParameters.getModuleCore());

    List<IPort> iports = craIRQConnectionPoint.getPorts();
    for (IPort port : iports) {
      craIRQConnectionPoint.removePort(port);
    }

    builder.addCRAIRQPort(craIRQConnectionPoint, compilerParameters);
  }

  synchronized void buildAvalonTxSlaveConnectionPoint(IPCIECompilerCoreParameters compilerParameters, ClockConnectionPoint clockConnectionPoint) {

    avalonTXConnectionPoint.setName("Tx_Interface");
    avalonTXConnectionPoint.setAssociatedClockReset(clockConnectionPoint);
    avalonTXConnectionPoint.setModule(compilerParameters.getModuleCore());
    avalonTXConnectionPoint.setAddressAlignment(AvalonConnectionPoint.AddressAlignment.DYNAMIC);
    // The span is 2^pane_size times pane_count; for example, pane size 20 and count 2 give
    // 1,048,576 * 2 = 2,097,152. The product is computed in long so spans past the int range do
    // not wrap.
    long addressSpan = ((long) Math.pow(2, compilerParameters.getP_avalon_pane_size())) * compilerParameters.getP_avalon_pane_count();
    avalonTXConnectionPoint.setAddressSpan(BigInteger.valueOf(addressSpan));
    avalonTXConnectionPoint.setInterleaveBursts(false);
    // The supported tag count sets how many reads may be outstanding on this slave.
    avalonTXConnectionPoint.setMaximumPendingReadTransactions(compilerParameters.getP_pcie_tag_supported());
    avalonTXConnectionPoint.setReadLatency(0);
    avalonTXConnectionPoint.setReadWaitTime(1);
    avalonTXConnectionPoint.setWriteWaitTime(1);

    List<IPort> iports = avalonTXConnectionPoint.getPorts();
    for (IPort port : iports) {
      avalonTXConnectionPoint.removePort(port);
    }

    builder.addTxPorts(avalonTXConnectionPoint, compilerParameters);
  }

  synchronized void buildClockConnectionPoint(IPCIECompilerCoreParameters compilerParameter, Collection<IConnectionPoint> connectionPoints) {
    // In single-clock mode the core clock is exported at 62.5 MHz when the internal clock
    // parameter says so, and at 125 MHz for any other value. Registering this factory as its
    // IAutoConnector lets shouldConnect decide what the clock joins automatically.
    if (compilerParameter.isP_pci_single_clock()) {
      pcieClockConnectionPoint.setName("pcie_core_clk");
      pcieClockConnectionPoint.setModule(compilerParameter.getModuleCore());
      ClockConnectionPoint.setClockRateKnown(pcieClockConnectionPoint, true);
      if (compilerParameter.getP_pcie_internal_clock().equalsIgnoreCase("62.5 MHz"))
        ClockConnectionPoint.setClockRate(pcieClockConnectionPoint, 62500000L);
      else
        ClockConnectionPoint.setClockRate(pcieClockConnectionPoint, 125000000L);

      pcieClockConnectionPoint.addExtension(this, IAutoConnector.class);

      connectionPoints.add(pcieClockConnectionPoint);
    }

    // The Avalon clock is named and added in every mode.
    avalonClockConnectionPoint.setName("avalon_clk");
    avalonClockConnectionPoint.setModule(compilerParameter.getModuleCore());
    connectionPoints.add(avalonClockConnectionPoint);

    // These six family names get a cal_blk_clk end point; Stratix GX and all other families do
    // not.
    if (compilerParameter.getP_pcie_phy().equalsIgnoreCase("Stratix II GX") || compilerParameter.getP_pcie_phy().equalsIgnoreCase("Arria GX")
        || compilerParameter.getP_pcie_phy().equalsIgnoreCase("Stratix IV GX") || compilerParameter.getP_pcie_phy().equalsIgnoreCase("Arria II GX")
        || compilerParameter.getP_pcie_phy().equalsIgnoreCase("Cyclone IV GX") || compilerParameter.getP_pcie_phy().equalsIgnoreCase("HardCopy IV GX")) {
      cal_blk_ClockConnectionPoint.setName("cal_blk_clk");
      cal_blk_ClockConnectionPoint.setModule(compilerParameter.getModuleCore());
      ((Collection) connectionPoints).add(cal_blk_ClockConnectionPoint);
    }
  }

  /**
   * Ignores its parameter and returns the shared Avalon clock, so callers rely on
   * buildClockConnectionPoint having configured it first.
   */
  synchronized ClockConnectionPoint getClockConnectionPoint(IPCIECompilerCoreParameters compilerParameter) {
    return avalonClockConnectionPoint;
  }

  // returns true if the current BAR is a 1st half of a 64-bit bar
  private static boolean isBAR64Bit(int barIndex, IPCIECompilerCoreParameters compilerParameters) {
    // A BAR counts as 64-bit when its type string starts with "64", in any case, and indices
    // outside 0 to 5 give false. A type string shorter than two characters throws
    // StringIndexOutOfBoundsException.
    switch (barIndex) {
    case 0:
      return compilerParameters.getP_pcie_bar_type_bar_0().substring(0, 2).equalsIgnoreCase("64");
    case 1:
      return compilerParameters.getP_pcie_bar_type_bar_1().substring(0, 2).equalsIgnoreCase("64");
    case 2:
      return compilerParameters.getP_pcie_bar_type_bar_2().substring(0, 2).equalsIgnoreCase("64");
    case 3:
      return compilerParameters.getP_pcie_bar_type_bar_3().substring(0, 2).equalsIgnoreCase("64");
    case 4:
      return compilerParameters.getP_pcie_bar_type_bar_4().substring(0, 2).equalsIgnoreCase("64");
    case 5:
      return compilerParameters.getP_pcie_bar_type_bar_5().substring(0, 2).equalsIgnoreCase("64");
    default:
      return false;
    }
  }

  protected String getCoreInstallationPath() {
    String strMyLocation = null;

    try {
      // Plus signs are escaped to %2B before decoding because URLDecoder turns a bare '+' into a
      // space. For example, "/opt/a+b/core.jar" stays as it is rather than becoming "/opt/a
      // b/core.jar".
      strMyLocation = URLDecoder.decode(getClass().getProtectionDomain().getCodeSource().getLocation().getFile().toString().replace("+", "%2B"), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return null;
    }

    // Removes any "file:" prefix left in the location.
    strMyLocation = strMyLocation.replace("file:", "");

    // When the location contains ".jar" after its first character, that path is returned if it
    // exists on disk, else null. Otherwise the MEGACORE_ROOT environment variable is returned, and
    // buildWireConnectionPoint opens it as a jar file.
    if (strMyLocation.indexOf(".jar") > 0) {
      File myLocation = new File(strMyLocation);
      if (!myLocation.exists())
        return null;

      return myLocation.toString();

    } else {

      return System.getenv("MEGACORE_ROOT");
    }
  }

  Document dom = null;

  private void parseXmlFile(InputStream sInput, boolean bValidate) {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // Do not resolve external entities
    try {
      // External general and parameter entities are turned off so the document cannot pull in
      // outside content. If the parser rejects these features, the error is only printed and
      // parsing still goes ahead.
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (ParserConfigurationException pce) {
      pce.printStackTrace();
    }
    try {
      dbf.setValidating(bValidate);
      DocumentBuilder db = dbf.newDocumentBuilder();
      // Every failure is printed and swallowed, so dom keeps its previous value when parsing
      // fails.
      db.setErrorHandler(new MyErrorHandler());
      dom = db.parse(sInput);
    } catch (ParserConfigurationException pce) {
      pce.printStackTrace();
    } catch (SAXException se) {
      se.printStackTrace();
    } catch (IOException ioe) {
      ioe.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Prints each parse problem to standard output and returns without throwing.
   */
  class MyErrorHandler implements ErrorHandler {
    @Override
    public void error(SAXParseException e) {
      System.out.println("error  : " + e.toString());
    }

    @Override
    public void fatalError(SAXParseException e) {
      System.out.println("fatalError  : " + e.toString());
    }

    @Override
    public void warning(SAXParseException e) {
      System.out.println("warning  : " + e.toString());
    }
  }

  // ////////////////////////////////////
  // IAutoConnector Implementation
  // ////////////////////////////////////

  public boolean shouldConnect(IConnectionPoint fromCP, IConnectionPoint toCP) {
    if (fromCP == toCP) {
      // Dont connect our self
      return false;
    }

    if (!fromCP.isStart()) {
      // Only connect from the "start" connection point
      return false;
    }

    if (toCP.isStart()) {
      // Only connect to an end connection point
      return false;
    }

    // Together with the checks above, a connection is made only from a start point to a different
    // end point whose getType value is equal.
    if (fromCP.getType().equals(toCP.getType())) {
      // Same type, so ok
      return true;
    }
    return false;
  }

}
