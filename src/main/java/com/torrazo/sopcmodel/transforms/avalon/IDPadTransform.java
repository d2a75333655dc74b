/*
 * Finds AXI domains that link exactly one master to one slave on the master's clock and whose two
 * interfaces differ, and puts a translator module between them. The translator's slave-side point
 * s0 faces the original master and its master-side point m0 faces the original slave. doExecute
 * gathers the domains and one ensemble graph, needsIdPadding decides per domain, and
 * insertIdPadComponentBeforeSlave creates, parameterizes and wires the pad in that order.
 * Parameterization sets the S0 flags from the master's type and ports and the M0 flags from the
 * slave's, then applies shared settings last, which overwrite some earlier values.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.extensions.IPortRoleDescriptor;
import com.torrazo.sopcmodel.internal.util.ConnectionPointUtils;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.mm.MerlinTransformStep;
import com.torrazo.sopcmodel.transforms.mm.ni.axi.AXISymmetryChecker;
import com.torrazo.sopcmodel.transforms.mm.ni.axi.AbstractAXIAgent;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.List;

/**
 * Inserts an AXI translator (ID pad) in front of the slave of single-master,
 * single-slave AXI domains whose master and slave interfaces do not match.
 */
@BeanElementAnnotation.Name ("id_pad_transform")
public class IDPadTransform extends MerlinTransformStep
{
   // Tag passed to concoctFabricComponentName to build the new pad instance's name from the master
   // terminal.
   private static final String ID_PAD = "id_pad";
   // Module type handed to addModule; every inserted pad is an instance of this one component.
   static final String ID_PAD_NAME = "altera_merlin_axi_translator";
   // Names of the pad's two connection points, looked up in connectIdPad; s0 takes the original
   // master's side and m0 drives the original slave.
   static final String ID_PAD_SLAVE = "s0";
   static final String ID_PAD_MASTER = "m0";

   public IDPadTransform (BeanElementClass<?> ec)
   {
      super (ec);
   }

   @Override
   public void doExecute (IMessageLogger logger)
   {
      // The base step runs before any domain is inspected.
      super.doExecute (logger);

      // Built once and reused by connectIdPad for every domain that gets a pad in this pass.
      EnsembleGraph graph = Utils.createGraph (getMerlinSystem ());
      // The domain list is gathered once, before the loop starts adding pads.
      List<AvalonDomain> domains = AvalonDomain.getDomains (getMerlinSystem (),
                                                            logger);

      for (AvalonDomain domain : domains)
      {
         if (needsIdPadding (domain, logger))
         {
            insertIdPadComponentBeforeSlave (domain, graph, logger);
         }
      }
   }

   // Returns true only for a one-master, one-slave domain on a single clock whose pair is an
   // asymmetric AXI3/AXI3 or AXI4Lite/AXI4Lite pair, or an AXI3 master on an AXI4 slave, or an
   // AXI4Lite master on an AXI3 or AXI4 slave whose only mismatches are address and ID widths.
   private boolean needsIdPadding (AvalonDomain domain, IMessageLogger logger)
   {
      // This check must come first: the get(0) calls below and in every helper assume exactly one
      // master and one slave.
      if (!isOneMasterOneSlaveDomain (domain))
         return false;
      if (!hasOneClockDomain (domain))
         return false;
      IConnectionPoint master = domain.getMasters ().get (0);
      IConnectionPoint slave = domain.getSlaves ().get (0);
      // A fresh checker per domain; the argument-free queries below are read from this same
      // instance after isSymmetric has been given the pair.
      AXISymmetryChecker check = new AXISymmetryChecker ();

      // isSymmetric is evaluated again on the second line, so both type checks follow a symmetry
      // test of the same master and slave.
      if (!check.isSymmetric (master, slave, null) && check.isBothAXI3Type ())
         return true;
      if (!check.isSymmetric (master, slave, null) && check.isBothAXI4LiteType ())
         return true;

      // Reached when the pair is symmetric or is not of one matching AXI3 or AXI4Lite type.
      // Example: master type "axi", slave type "axi4" pads here even if both ID widths agree.
      return isAXI3MasterConnectAXI4Slave (domain)
                             || isAXI4LiteMasterConnectAXI3Slave (domain, check)
                             || isAXI4LiteMasterConnectAXI4Slave (domain, check);

   }

   private boolean isOneMasterOneSlaveDomain (AvalonDomain domain)
   {
      return domain.getMasters ().size () == 1 &&
              domain.getSlaves ().size () == 1;
   }

   // Compares the raw type strings, so an AXI3 master is the type "axi" and an AXI4 slave is
   // "axi4".
   private boolean isAXI3MasterConnectAXI4Slave (AvalonDomain domain)
   {
      IConnectionPoint master = domain.getMasters ().get (0);
      IConnectionPoint slave = domain.getSlaves ().get (0);
      
      if ("axi".equals (master.getType ()) && "axi4".equals (slave.getType ()))
         return true;

      return false;
   }

   // The same checker is passed in so its width query reflects the isSymmetric result from
   // needsIdPadding.
   private boolean isAXI4LiteMasterConnectAXI3Slave (AvalonDomain domain,
                                                     AXISymmetryChecker check)
   {
      IConnectionPoint master = domain.getMasters ().get (0);
      IConnectionPoint slave = domain.getSlaves ().get (0);
      boolean correctConnection = "axi4lite".equals (master.getType ()) &&
                                  "axi".equals (slave.getType ());
      
      // With the non-short-circuit &, the width query runs even when the types do not match; the
      // result is true only if both parts hold.
      return correctConnection & check.hasOnlyAddressAndIdMismatchWidth (null);
   }

   private boolean isAXI4LiteMasterConnectAXI4Slave (AvalonDomain domain,
                                                     AXISymmetryChecker check)
   {
      IConnectionPoint master = domain.getMasters ().get (0);
      IConnectionPoint slave = domain.getSlaves ().get (0);
      boolean correctConnection = "axi4lite".equals (master.getType ()) &&
                                  "axi4".equals (slave.getType ());

      return correctConnection & check.hasOnlyAddressAndIdMismatchWidth (null);
   }

   // Only the single slave is compared against the domain's masters, which is enough once the
   // domain has one master.
   private boolean hasOneClockDomain (AvalonDomain domain)
   {
      return DomainUtils.sameClockAsMasters (domain.getSlaves ().get (0),
                                             domain);
   }

   // Creates the pad, sets its parameters from both endpoints, then wires it in; parameters are
   // set before any connection is made.
   private void insertIdPadComponentBeforeSlave (AvalonDomain domain,
                                                 EnsembleGraph graph,
                                                 IMessageLogger logger)
   {
      IConnectionPoint masterTerminal = domain.getMasters ().get (0);
      IConnectionPoint slaveTerminal = domain.getSlaves ().get (0);
      // The master terminal is used only to derive the new instance's name.
      IModule idPad = instantiateIdPad (logger, masterTerminal);

      parameterizeIdPad (idPad, domain);

      connectIdPad (idPad, masterTerminal, slaveTerminal, graph, logger);
   }

   private IModule instantiateIdPad (IMessageLogger logger,
                                     IConnectionPoint masterTerminal)
   {
      return Utils.addModule (ID_PAD_NAME,
                                       getLibrarian (),
                                       TransformUtils.concoctFabricComponentName (getMerlinSystem (),
                                                                                  masterTerminal,
                                                                                  ID_PAD),
                                       getMerlinSystem (),
                                       logger);
   }

   // The slave's type picks the M0 side and the master's type picks the S0 side. Any type other
   // than "axi4" or "axi" falls to the AXI4Lite branch.
   private void parameterizeIdPad (IModule idPad, AvalonDomain domain)
   {
      IConnectionPoint master = domain.getMasters ().get (0);
      IConnectionPoint slave = domain.getSlaves ().get (0);

      if ("axi4".equals (slave.getType ()))
         parameterizeAXI4SlaveInterface (idPad, slave);
      else if ("axi".equals (slave.getType ()))
         parameterizeAXI3SlaveInterface (idPad, slave);
      else
         parameterizeAXI4LiteSlaveInterface (idPad, slave);

      if ("axi4".equals (master.getType ()))
         parameterizeAXI4masterInterface (idPad, master);
      else if ("axi".equals (master.getType ()))
         parameterizeAXI3MasterInterface (idPad, master);
      else
         parameterizeAXI4LiteMasterInterface (idPad, master);

      // Must run last: it overwrites the S0 write, response and read user flags and the S0
      // address-user flags that the per-type methods set.
      parameterizeDefaultInterface (idPad, master, slave);
   }
   
   // Every S0 flag is fixed here, with no port lookups; only write strobe and both responses are
   // enabled.
   private void parameterizeAXI4LiteMasterInterface (IModule idPad, IConnectionPoint master)
   {
      idPad.setValue ("S0_AXI_VERSION", AbstractAXIAgent.AXIVersion.AXI4Lite.name ());
      idPad.setValue ("USE_S0_AWID", 0);
      idPad.setValue ("USE_S0_AWREGION", 0);
      idPad.setValue ("USE_S0_AWSIZE", 0); // Address and Command group for AXI4Lite not have burst size signal.
      idPad.setValue ("USE_S0_AWBURST", 0);
      idPad.setValue ("USE_S0_AWLEN", 0);
      idPad.setValue ("USE_S0_AWLOCK", 0);
      idPad.setValue ("USE_S0_AWCACHE", 0);
      idPad.setValue ("USE_S0_AWQOS", 0);// Address and Command group for AXI4Lite not have quality of service signal.
      idPad.setValue ("USE_S0_WSTRB", 1); // AXI4Lite has write strobe signal.
      idPad.setValue ("USE_S0_BID", 0);
      idPad.setValue ("USE_S0_BRESP", 1); // AXI4Lite has write response signal.
      idPad.setValue ("USE_S0_ARID", 0);
      idPad.setValue ("USE_S0_ARREGION", 0);
      idPad.setValue ("USE_S0_ARSIZE", 0); // Address and Command group for AXI4Lite not have burst size signal.
      idPad.setValue ("USE_S0_ARBURST", 0);
      idPad.setValue ("USE_S0_ARLEN", 0);
      idPad.setValue ("USE_S0_ARLOCK", 0);
      idPad.setValue ("USE_S0_ARCACHE", 0);
      idPad.setValue ("USE_S0_ARQOS", 0);// Address and Command group for AXI4Lite not have quality of service signal.
      idPad.setValue ("USE_S0_RID", 0);
      idPad.setValue ("USE_S0_RRESP", 1); // AXI4Lite has read response signal.
      idPad.setValue ("USE_S0_RLAST", 0); // Read Data Bus for AXI4Lite not have last signal.
      idPad.setValue ("USE_S0_AWUSER", 0);
      idPad.setValue ("USE_S0_ARUSER", 0);
      idPad.setValue ("USE_S0_BUSER", 0);
      idPad.setValue ("USE_S0_WUSER", 0);
      idPad.setValue ("USE_S0_RUSER", 0);
   }

   // Fixed flags for the AXI3 feature set; only the address-user flags come from the master's
   // ports, and defaults re-derives those anyway.
   private void parameterizeAXI3MasterInterface (IModule idPad, IConnectionPoint master)
   {
      idPad.setValue ("S0_AXI_VERSION", AbstractAXIAgent.AXIVersion.AXI3.name ());
      idPad.setValue ("USE_S0_AWID", 1); // Address and Command group for AXI3 have special ID signal.
      idPad.setValue ("USE_S0_AWREGION", 0);
      idPad.setValue ("USE_S0_AWSIZE", 1); // AXI3 has burst size signal.
      idPad.setValue ("USE_S0_AWBURST", 1); // AXI3 has burst signal.
      idPad.setValue ("USE_S0_AWLEN", 1); // AXI3 has length signal.
      idPad.setValue ("USE_S0_AWLOCK", 1); // AXI3 has lock signal.
      idPad.setValue ("USE_S0_AWCACHE", 1); // AXI3 has cache signal.
      idPad.setValue ("USE_S0_AWQOS", 0); // Address and Command group for AXI3 not have quality of service signal.
      idPad.setValue ("USE_S0_WSTRB", 1); // AXI3 has write strobe signal.
      idPad.setValue ("USE_S0_BID", 1); // Write Response Bus for AXI3 has special ID signal.
      idPad.setValue ("USE_S0_BRESP", 1); // AXI3 has write response signal.
      idPad.setValue ("USE_S0_ARID", 1); // Address and Command group for AXI3 have special ID signal.
      idPad.setValue ("USE_S0_ARREGION", 0);
      idPad.setValue ("USE_S0_ARSIZE", 1); // AXI3 has burst size signal.
      idPad.setValue ("USE_S0_ARBURST", 1); // AXI3 has burst signal.
      idPad.setValue ("USE_S0_ARLEN", 1); // AXI3 has length signal.
      idPad.setValue ("USE_S0_ARLOCK", 1); // AXI3 has lock signal.
      idPad.setValue ("USE_S0_ARCACHE", 1); // AXI3 has cache signal.
      idPad.setValue ("USE_S0_ARQOS", 0); // Address and Command group for AXI3 not have quality of service signal.
      idPad.setValue ("USE_S0_RID", 1); // Read Data Bus for AXI3 has special ID signal.
      idPad.setValue ("USE_S0_RRESP", 1); // AXI3 has read response signal.
      idPad.setValue ("USE_S0_RLAST", 1);
      // hasPort also accepts the active-low form of the role, so an inverted awuser port still
      // counts.
      idPad.setValue ("USE_S0_AWUSER", Utils.boolToInt (hasPort (master, "awuser")));
      idPad.setValue ("USE_S0_ARUSER", Utils.boolToInt (hasPort (master, "aruser")));
      idPad.setValue ("USE_S0_BUSER", 0);
      idPad.setValue ("USE_S0_WUSER", 0);
      idPad.setValue ("USE_S0_RUSER", 0);
   }

   // Each S0 flag mirrors whether the AXI4 master has a port (or its active-low form) for that
   // role. Example: no awqos port gives USE_S0_AWQOS 0.
   private void parameterizeAXI4masterInterface (IModule idPad, IConnectionPoint master)
   {
      idPad.setValue ("S0_AXI_VERSION", AbstractAXIAgent.AXIVersion.AXI4.name ());
      idPad.setValue ("USE_S0_AWID", Utils.boolToInt (hasPort (master, "awid")));
      idPad.setValue ("USE_S0_AWREGION", Utils.boolToInt (hasPort (master, "awregion")));
      idPad.setValue ("USE_S0_AWSIZE", Utils.boolToInt (hasPort (master, "awsize")));
      idPad.setValue ("USE_S0_AWBURST", Utils.boolToInt (hasPort (master, "awburst")));
      idPad.setValue ("USE_S0_AWLEN", Utils.boolToInt (hasPort (master, "awlen")));
      idPad.setValue ("USE_S0_AWLOCK", Utils.boolToInt (hasPort (master, "awlock")));
      idPad.setValue ("USE_S0_AWCACHE", Utils.boolToInt (hasPort (master, "awcache")));
      idPad.setValue ("USE_S0_AWQOS", Utils.boolToInt (hasPort (master, "awqos")));
      idPad.setValue ("USE_S0_WSTRB", Utils.boolToInt (hasPort (master, "wstrb")));
      idPad.setValue ("USE_S0_BID", Utils.boolToInt (hasPort (master, "bid")));
      idPad.setValue ("USE_S0_BRESP", Utils.boolToInt (hasPort (master, "bresp")));
      idPad.setValue ("USE_S0_ARID", Utils.boolToInt (hasPort (master, "arid")));
      idPad.setValue ("USE_S0_ARREGION", Utils.boolToInt (hasPort (master, "arregion")));
      idPad.setValue ("USE_S0_ARSIZE", Utils.boolToInt (hasPort (master, "arsize")));
      idPad.setValue ("USE_S0_ARBURST", Utils.boolToInt (hasPort (master, "arburst")));
      idPad.setValue ("USE_S0_ARLEN", Utils.boolToInt (hasPort (master, "arlen")));
      idPad.setValue ("USE_S0_ARLOCK", Utils.boolToInt (hasPort (master, "arlock")));
      idPad.setValue ("USE_S0_ARCACHE", Utils.boolToInt (hasPort (master, "arcache")));
      idPad.setValue ("USE_S0_ARQOS", Utils.boolToInt (hasPort (master, "arqos")));
      idPad.setValue ("USE_S0_RID", Utils.boolToInt (hasPort (master, "rid")));
      idPad.setValue ("USE_S0_RRESP", Utils.boolToInt (hasPort (master, "rresp")));
      idPad.setValue ("USE_S0_RLAST", Utils.boolToInt (hasPort (master, "rlast")));
      idPad.setValue ("USE_S0_AWUSER", Utils.boolToInt (hasPort (master, "awuser")));
      idPad.setValue ("USE_S0_ARUSER", Utils.boolToInt (hasPort (master, "aruser")));
      idPad.setValue ("USE_S0_BUSER", Utils.boolToInt (hasPort (master, "buser")));
      idPad.setValue ("USE_S0_WUSER", Utils.boolToInt (hasPort (master, "wuser")));
      idPad.setValue ("USE_S0_RUSER", Utils.boolToInt (hasPort (master, "ruser")));
   }

   // The protection and response flags follow the slave's ports; lock, cache, QoS, region, WLAST
   // and user channels are forced off.
   private void parameterizeAXI4LiteSlaveInterface (IModule idPad, IConnectionPoint slave)
   {
      idPad.setValue ("M0_AXI_VERSION", AbstractAXIAgent.AXIVersion.AXI4Lite.name ());
      idPad.setValue ("USE_M0_AWREGION", 0);
      idPad.setValue ("USE_M0_AWPROT", Utils.boolToInt (hasPort (slave, "awprot")));
      idPad.setValue ("USE_M0_AWLOCK", 0); // Address and Command group for AXI4Lite not have lock signal.
      idPad.setValue ("USE_M0_AWCACHE", 0); // Address and Command group for AXI4Lite not have cache signal.
      idPad.setValue ("USE_M0_AWQOS", 0);// Address and Command group for AXI4Lite not have quality of service signal.
      idPad.setValue ("USE_M0_WLAST", 0); // Write Data Bus for AXI4Lite not have last signal.
      idPad.setValue ("USE_M0_ARREGION", 0);
      idPad.setValue ("USE_M0_ARPROT", Utils.boolToInt (hasPort (slave, "arprot")));
      idPad.setValue ("USE_M0_ARLOCK", 0); // Address and Command group for AXI4Lite not have lock signal.
      idPad.setValue ("USE_M0_ARCACHE", 0); // Address and Command group for AXI4Lite not have cache signal.
      idPad.setValue ("USE_M0_ARQOS", 0); // Address and Command group for AXI4Lite not have quality of service signal.
      idPad.setValue ("USE_M0_BRESP", Utils.boolToInt (hasPort (slave, "bresp"))); // Write Response signal for AXI4Lite
      idPad.setValue ("USE_M0_RRESP", Utils.boolToInt (hasPort (slave, "rresp"))); // Read Response signal for AXI4Lite
      idPad.setValue ("USE_M0_BUSER", 0);
      idPad.setValue ("USE_M0_WUSER", 0);
      idPad.setValue ("USE_M0_RUSER", 0);
      // Width is clamped to at least 1 so the parameter stays valid when the port is absent: no
      // wuser gives 1, an 8-bit wuser gives 8.
      idPad.setValue ("M0_WRITE_DATA_USER_WIDTH", Math.max (1, ElementUtils.getPortWidthByRole (slave, "wuser")));
      idPad.setValue ("M0_WRITE_RESPONSE_DATA_USER_WIDTH", Math.max (1, ElementUtils.getPortWidthByRole (slave, "buser")));
      idPad.setValue ("M0_READ_DATA_USER_WIDTH", Math.max (1, ElementUtils.getPortWidthByRole (slave, "ruser")));
   }

   // Shared settings for every pad: ID, address and data widths, address-user channels, and S0
   // data-user channels forced off.
   private void parameterizeDefaultInterface (IModule idPad,
                                              IConnectionPoint master,
                                              IConnectionPoint slave)
   {
      // These clear any S0 user-channel flags an AXI4 master set earlier.
      idPad.setValue ("USE_S0_WUSER", 0);
      idPad.setValue ("USE_S0_BUSER", 0);
      idPad.setValue ("USE_S0_RUSER", 0);
      idPad.setValue ("S0_WRITE_DATA_USER_WIDTH", 1);
      idPad.setValue ("S0_WRITE_RESPONSE_DATA_USER_WIDTH", 1);
      idPad.setValue ("S0_READ_DATA_USER_WIDTH", 1);

      // An AXI4Lite side has no thread ID width to read, so it gets 1; other sides read it from
      // the memory-mapped extension.
      if (isAXI4Lite (master))
         idPad.setValue ("S0_ID_WIDTH", 1);
      else
         idPad.setValue ("S0_ID_WIDTH", getIdWidth (master));

      if (isAXI4Lite (slave))
         idPad.setValue ("M0_ID_WIDTH", 1);
      else
         idPad.setValue ("M0_ID_WIDTH", getIdWidth (slave));

      // Address widths come from the awaddr role on each side; the single data width comes from
      // the master, so both pad sides share it.
      idPad.setValue ("S0_ADDR_WIDTH", ElementUtils.getPortWidthByRole (master, "awaddr"));
      idPad.setValue ("DATA_WIDTH", ElementUtils.getDataWidth (master));

      idPad.setValue ("M0_ADDR_WIDTH", ElementUtils.getPortWidthByRole (slave, "awaddr"));
      idPad.setValue ("USE_S0_AWUSER", Utils.boolToInt (hasPort (master, "awuser")));
      idPad.setValue ("USE_S0_ARUSER", Utils.boolToInt (hasPort (master, "aruser")));
      // Same floor of 1 as elsewhere: an absent awuser yields width 1 while USE_S0_AWUSER stays 0.
      idPad.setValue ("S0_WRITE_ADDR_USER_WIDTH", Math.max (1, ElementUtils.getPortWidthByRole (master, "awuser")));
      idPad.setValue ("S0_READ_ADDR_USER_WIDTH", Math.max (1, ElementUtils.getPortWidthByRole (master, "aruser")));
      idPad.setValue ("USE_M0_AWUSER", Utils.boolToInt (hasPort (slave, "awuser")));
      idPad.setValue ("USE_M0_ARUSER", Utils.boolToInt (hasPort (slave, "aruser")));
      idPad.setValue ("M0_WRITE_ADDR_USER_WIDTH", Math.max (1, ElementUtils.getPortWidthByRole (slave, "awuser")));
      idPad.setValue ("M0_READ_ADDR_USER_WIDTH", Math.max (1, ElementUtils.getPortWidthByRole (slave, "aruser")));
   }

   // Every M0 flag mirrors the AXI4 slave's ports, including the data-user channels, each width
   // floored at 1.
   private void parameterizeAXI4SlaveInterface (IModule idPad, IConnectionPoint slave)
   {
      idPad.setValue ("M0_AXI_VERSION", AbstractAXIAgent.AXIVersion.AXI4.name ());
      idPad.setValue ("USE_M0_AWREGION", Utils.boolToInt (hasPort (slave, "awregion"))); 
      idPad.setValue ("USE_M0_AWPROT", Utils.boolToInt (hasPort (slave, "awprot")));
      idPad.setValue ("USE_M0_AWLOCK", Utils.boolToInt (hasPort (slave, "awlock")));
      idPad.setValue ("USE_M0_AWCACHE", Utils.boolToInt (hasPort (slave, "awcache")));
      idPad.setValue ("USE_M0_AWQOS", Utils.boolToInt (hasPort (slave, "awqos")));
      idPad.setValue ("USE_M0_WLAST", Utils.boolToInt (hasPort (slave, "wlast")));
      idPad.setValue ("USE_M0_ARREGION", Utils.boolToInt (hasPort (slave, "arregion")));
      idPad.setValue ("USE_M0_ARPROT", Utils.boolToInt (hasPort (slave, "arprot")));
      idPad.setValue ("USE_M0_ARLOCK", Utils.boolToInt (hasPort (slave, "arlock")));
      idPad.setValue ("USE_M0_ARCACHE", Utils.boolToInt (hasPort (slave, "arcache")));
      idPad.setValue ("USE_M0_ARQOS", Utils.boolToInt (hasPort (slave, "arqos")));
      idPad.setValue ("USE_M0_BRESP", Utils.boolToInt (hasPort (slave, "bresp"))); 
      idPad.setValue ("USE_M0_RRESP", Utils.boolToInt (hasPort (slave, "rresp"))); 
      idPad.setValue ("USE_M0_BUSER", Utils.boolToInt (hasPort (slave, "buser")));
      idPad.setValue ("USE_M0_WUSER", Utils.boolToInt (hasPort (slave, "wuser")));
      idPad.setValue ("USE_M0_RUSER", Utils.boolToInt (hasPort (slave, "ruser")));
      idPad.setValue ("M0_WRITE_DATA_USER_WIDTH", Math.max (1, ElementUtils.getPortWidthByRole (slave, "wuser")));
      idPad.setValue ("M0_WRITE_RESPONSE_DATA_USER_WIDTH", Math.max (1, ElementUtils.getPortWidthByRole (slave, "buser")));
      idPad.setValue ("M0_READ_DATA_USER_WIDTH", Math.max (1, ElementUtils.getPortWidthByRole (slave, "ruser")));
   }

   // Sets only the version and turns the M0 data-user channels off with widths of 1; the other M0
   // flags are not set here.
   private void parameterizeAXI3SlaveInterface (IModule idPad, IConnectionPoint slave)
   {
      idPad.setValue ("M0_AXI_VERSION", AbstractAXIAgent.AXIVersion.AXI3.name ());
      idPad.setValue ("USE_M0_WUSER", 0);
      idPad.setValue ("USE_M0_BUSER", 0);
      idPad.setValue ("USE_M0_RUSER", 0);
      idPad.setValue ("M0_WRITE_DATA_USER_WIDTH", 1);
      idPad.setValue ("M0_WRITE_RESPONSE_DATA_USER_WIDTH", 1);
      idPad.setValue ("M0_READ_DATA_USER_WIDTH", 1);
   }


   // Reads the thread ID width from the point's memory-mapped extension; callers skip this for
   // AXI4Lite points.
   private int getIdWidth (IConnectionPoint connectionPoint)
   {
      // This assumes every non-AXI4Lite point carries the memory-mapped extension.
      IMemoryMappedConnectionPoint memoryMappedExtension =
              connectionPoint.getExtension (IMemoryMappedConnectionPoint.class);

      return memoryMappedExtension.getThreadIdWidth ();
   }

   // A role counts as present when it or its active-low form has a positive width.
   private boolean hasPort (IConnectionPoint av, String activeHighRole)
   {
      int width = getPortWidth (av, activeHighRole);

      return width > 0;
   }

   // Looks up the active-high role first and uses the inverted role only when that width is 0.
   // Example: no "awid" port, but a descriptor maps "awid" to an inverted role whose port is 4
   // bits wide, so the result is 4.
   private int getPortWidth (IConnectionPoint av, String activeHighRole)
   {
      int width = ElementUtils.getPortWidthByRole (av, activeHighRole);

      if (width > 0)
         return width;

      // Fall back to the active-low variant of the role
      int widthN = 0;
      // Descriptors are fetched only on this fallback path, after the direct lookup found nothing.
      List<IPortRoleDescriptor> prds = ConnectionPointUtils.getPortRoleDescriptors (av, 
               true);
      String activeLowRole = getInvertedRole (prds, activeHighRole);

      if (activeLowRole != null)
         widthN = ElementUtils.getPortWidthByRole (av, activeLowRole);

      return widthN;
   }

   // Returns the inverted role of the first descriptor whose role equals the given name, or null
   // when none matches, so getPortWidth then returns 0.
   private String getInvertedRole (List<IPortRoleDescriptor> prds, String activeHighRole)
   {
      for (IPortRoleDescriptor prd : prds)
      {
         boolean match = activeHighRole.equals (prd.getRole ());

         if (match)
            return prd.getRoleInverted ();
      }
      return null;
   }

   // Exact comparison of the type string; any other type, including null, gives false.
   private boolean isAXI4Lite (IConnectionPoint point)
   {
      if ("axi4lite".equals (point.getType ()))
         return true;

      return false;
   }

   // Wires the already parameterized pad between the master and the slave, then gives its m0 a
   // clock, a reset and the master's terminal information.
   private void connectIdPad (IModule idPad, IConnectionPoint masterTerminal,
                              IConnectionPoint slaveTerminal, EnsembleGraph graph,
                              IMessageLogger logger)
   {
      IConnectionPoint idPadMaster = ElementUtils.getConnectionPoint (idPad, ID_PAD_MASTER);
      IConnectionPoint idPadSlave = ElementUtils.getConnectionPoint (idPad, ID_PAD_SLAVE);

      // changePoint gets the slave terminal and the pad's s0, with the graph built in doExecute,
      // before the new m0-to-slave connection is added.
      Utils.changePoint (slaveTerminal, idPadSlave, graph, getMerlinSystem ());
      getMerlinSystem ().addElement (ElementUtils.connectAvalon (idPadMaster,
                                                                 slaveTerminal));
      // Clock and reset are attached through the pad's m0 point, the side now connected to the
      // slave.
      Utils.connectMyClock (idPadMaster, getMerlinSystem (), logger);
      Utils.connectMyReset (idPadMaster, getMerlinSystem (), logger);
      // Runs after the wiring, so the map keys the pad's m0 to the original master terminal.
      attachTerminalInformation (masterTerminal, idPadMaster);
   }

   // Stores the original master terminal in the system's link point map under the pad's m0.
   private void attachTerminalInformation (IConnectionPoint masterTerminal, IConnectionPoint idPadMaster)
   {
      getMerlinSystem ().setLinkPointMap (idPadMaster, masterTerminal);
   }

}
