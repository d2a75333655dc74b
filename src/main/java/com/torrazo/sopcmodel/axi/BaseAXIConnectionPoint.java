/*
 * Models an AXI interface endpoint as a memory-mapped connection point in a system model. init()
 * registers the clock, reset, TrustZone and hidden outstanding-transaction parameters, and
 * getAXIPortRoles builds the legal signal roles, widths and directions for AXI3, AXI4 or AXI4-Lite
 * from the master/slave side. validateSelf runs a chain of checks over the ports actually present,
 * and each logs its own error. The memory-mapped getters derive span, data widths and sideband
 * widths from port widths looked up by role, or return fixed AXI answers.
 */
package com.torrazo.sopcmodel.axi;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.elementext.IValidateWithFlags;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.beanelement.BeanElementUtils;
import com.torrazo.sopcmodel.extensions.IGetPortRoleDescriptors;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.extensions.IPortRoleDescriptor;
import com.torrazo.sopcmodel.extensions.ISystemValidator;
import com.torrazo.sopcmodel.internal.util.ConnectionPointUtils;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.sopcmodel.util.ParameterDescriptor;
import com.torrazo.sopcmodel.util.PortRoleDescriptorContainer;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.Utilities;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract base for master and slave AXI endpoints; subclasses can change the required signal list
 * and the ID roles checked for equal width by overriding getRequiredSignals and getIDRoles.
 */
public abstract class BaseAXIConnectionPoint extends BeanConnectionPoint implements IMemoryMappedConnectionPoint {

   /**
    * Builds a new map on each call, holding one entry: the AXIValidator instance registered as the
    * ISystemValidator extension for the element class.
    */
   public static Map<Class<?>, Object> getClassExtensions() {
      Map<Class<?>, Object> result = new HashMap<>();
      result.put(ISystemValidator.class, AXIValidator.create());
      return result;
   }

   public static final String PARAM_ASSOCIATED_CLOCK = "associatedClock";

   public static final String PARAM_ASSOCIATED_RESET = "associatedReset";

   public static final String PARAM_TRUSTZONE_AWARE = "trustzoneAware";

   /**
    * Default required roles: 36 signals covering the AW, W, B, AR and R channels;
    * validateRequiredSignals reads this list through getRequiredSignals, so a subclass override
    * replaces it entirely.
    */
   private static final List<String> REQUIRED_AXI_SIGNALS = Arrays.asList(
         "awid", "awaddr", "awlen", "awsize", "awburst", "awlock", "awcache", "awprot", "awvalid", "awready",
         "wid", "wdata", "wstrb", "wlast", "wvalid", "wready",
         "bid", "bresp", "bvalid", "bready",
         "arid", "araddr", "arlen", "arsize", "arburst", "arlock", "arcache", "arprot", "arvalid", "arready",
         "rid", "rdata", "rresp", "rlast", "rvalid", "rready");

   /**
    * Parameter constant names
    */
   @Deprecated
   public static final String PARAM_MAXIMUM_OUTSTANDING_READS = "maximumOutstandingReads";

   @Deprecated
   public static final String PARAM_MAXIMUM_OUTSTANDING_WRITES = "maximumOutstandingWrites";

   @Deprecated
   public static final String PARAM_MAXIMUM_OUTSTANDING_TRANSACTIONS = "maximumOutstandingTransactions";

   public BaseAXIConnectionPoint(BeanElementClass<? extends BeanConnectionPoint> ec) {
      super(ec);
   }

   /**
    * Each parameter must be added before its descriptor is fetched; getParameterDescriptor on an
    * unadded name would have no descriptor to hide.
    */
   @Override
   public void init() {
      this.setType("axi");
      this.addStringParameter(PARAM_ASSOCIATED_CLOCK, null);
      this.addStringParameter(PARAM_ASSOCIATED_RESET, null);
      // TrustZone awareness defaults to true and is hidden, so users do not see or set it through
      // the normal parameter view.
      this.addBooleanParameter(PARAM_TRUSTZONE_AWARE, true);
      this.getParameterDescriptor(PARAM_TRUSTZONE_AWARE).setVisible(false);
      //add deprecated parameters as visible = false for backward compatibility.
      addDeprecatedMaximumOutstandingParameter(PARAM_MAXIMUM_OUTSTANDING_READS);
      addDeprecatedMaximumOutstandingParameter(PARAM_MAXIMUM_OUTSTANDING_WRITES);
      addDeprecatedMaximumOutstandingParameter(PARAM_MAXIMUM_OUTSTANDING_TRANSACTIONS);
   }

   /**
    * Answers the memory-mapped extension with this object itself and passes every other class to
    * the superclass; hasExtension below mirrors this so the two stay consistent.
    */
   @SuppressWarnings("unchecked")
   @Override
   public <T> T getExtension(Class<T> clazz) {
      if (clazz == IMemoryMappedConnectionPoint.class) {
         return (T) this;
      } else {
         return super.getExtension(clazz);
      }
   }

   @Override
   public boolean hasExtension(@SuppressWarnings("rawtypes") Class clazz) {
      if (clazz == IMemoryMappedConnectionPoint.class) {
         return true;
      } else {
         return super.hasExtension(clazz);
      }
   }

   protected final void addStringParameter(String parameterName, String defaultValue) {
      this.addParameter(parameterName, String.class, defaultValue);
   }

   /**
    * The display name and description are looked up from the element class by parameter name, so
    * every parameter added through this path carries element-specific labels.
    */
   protected void addParameter(String parameterName, Class<?> type, Object defaultValue) {
      ParameterDescriptor pd = ParameterDescriptor.create(parameterName, type, defaultValue);
      pd.setDisplayName(BeanElementUtils.getParameterDisplayName(getElementClass(), parameterName));
      pd.setDescription(BeanElementUtils.getParameterDescription(getElementClass(), parameterName));
      this.addParameter(pd);
   }

   /**
    * The primitive boolean.class type is used here, while integer parameters use Integer.class.
    */
   private void addBooleanParameter(String paramTrustzoneAware, boolean defaultValue) {
      this.addParameter(paramTrustzoneAware, boolean.class, defaultValue);

   }

   /**
    * Deprecated parameters are added, hidden, for backward compatibility.
    */
   private void addDeprecatedMaximumOutstandingParameter(String parameterName) {
      addIntParameterWithRange(parameterName, 1, 1, 16);
      this.getParameterDescriptor(parameterName).setVisible(false);
   }

   protected final void addIntParameterWithRange(String parameterName, int defaultValue, int inclusiveLow,
         int inclusiveHigh) {
      // The parameter must exist before its descriptor can receive the legal range; the range list
      // holds exactly one inclusive interval.
      this.addParameter(parameterName, Integer.class, defaultValue);
      final IParameterDescriptor.Range legalRange = new ParameterDescriptor.Range(inclusiveLow, inclusiveHigh);
      this.getParameterDescriptor(parameterName).setLegalRanges(Arrays.asList(legalRange));
   }

   /**
    * Passing both AXI4 flags as false selects AXI3 roles; the master flag flips every direction,
    * so a master drives awvalid as Output while a slave sees it as Input. Channels are added in
    * AW, AR, W, R, B order into a fresh container.
    */
   static PortRoleDescriptorContainer getAXIPortRoles(boolean master, boolean isAXI4, boolean isAXI4Lite) {
      PortRoleDescriptorContainer c = new PortRoleDescriptorContainer();
      addAWChannel(c, master, isAXI4, isAXI4Lite);
      addARChannel(c, master, isAXI4, isAXI4Lite);
      addWChannel(c, master, isAXI4, isAXI4Lite);
      addRChannel(c, master, isAXI4, isAXI4Lite);
      addBChannel(c, master, isAXI4, isAXI4Lite);
      return c;
   }

   /**
    * Example for an AXI4 master: wvalid, wready, wlast, wdata (8 to 1024 bits), wstrb (1 to 128
    * bits) and wuser (1 to 64 bits), all Output except wready. Each allowed wdata width is eight
    * times the matching wstrb width, which validateConsistentByteenableWidth enforces on the
    * actual ports.
    */
   private static void addWChannel(PortRoleDescriptorContainer c, boolean master, boolean isAXI4, boolean isAXI4Lite) {
      c.addPortDescriptorSingleRange("wvalid", 1, 1, getMasterToSlaveDirection(master));
      c.addPortDescriptorSingleRange("wready", 1, 1, getSlaveToMasterDirection(master));
      //wid is available in AXI3 only
      if (!isAXI4 && !isAXI4Lite) {
         c.addPortDescriptorSingleRange("wid", 1, 18, getMasterToSlaveDirection(master));
      }
      //wlast is available in AXI3 and AXI4; AXI4-Lite restricts the wdata and wstrb widths.
      if (isAXI4Lite) {
         // AXI4-Lite allows only 32 or 64 bit data with a 4 or 8 bit strobe, and adds no wlast.
         c.addPortDescriptor("wdata", false, getMasterToSlaveDirection(master), 32, 64);
         c.addPortDescriptor("wstrb", false, getMasterToSlaveDirection(master), 4, 8);
      } else {
         c.addPortDescriptorSingleRange("wlast", 1, 1, getMasterToSlaveDirection(master));
         c.addPortDescriptor("wdata", false, getMasterToSlaveDirection(master), 8, 16, 32, 64, 128, 256, 512, 1024);
         c.addPortDescriptor("wstrb", false, getMasterToSlaveDirection(master), 1, 2, 4, 8, 16, 32, 64, 128);
      }
      // wuser is available in AXI4 only
      if (isAXI4) {
         c.addPortDescriptorSingleRange("wuser", 1, 64, getMasterToSlaveDirection(master));
      }
   }

   /**
    * bresp is fixed at 2 bits for every variant; bid takes 1 to 18 bits outside AXI4-Lite.
    */
   private static void addBChannel(PortRoleDescriptorContainer c, boolean master, boolean isAXI4, boolean isAXI4Lite) {
      c.addPortDescriptorSingleRange("bvalid", 1, 1, getSlaveToMasterDirection(master));
      c.addPortDescriptorSingleRange("bready", 1, 1, getMasterToSlaveDirection(master));
      //bid is available in AXI3 and AXI4, not in AXI4-Lite.
      if (!isAXI4Lite) {
         c.addPortDescriptorSingleRange("bid", 1, 18, getSlaveToMasterDirection(master));
      }
      c.addPortDescriptorSingleRange("bresp", 2, 2, getSlaveToMasterDirection(master));
      // buser is available in AXI4 only
      if (isAXI4) {
         c.addPortDescriptorSingleRange("buser", 1, 64, getSlaveToMasterDirection(master));
      }
   }

   /**
    * rresp is always 2 bits; AXI4-Lite restricts rdata to 32 or 64 bits and omits rid and rlast.
    */
   private static void addRChannel(PortRoleDescriptorContainer c, boolean master, boolean isAXI4, boolean isAXI4Lite) {
      c.addPortDescriptorSingleRange("rvalid", 1, 1, getSlaveToMasterDirection(master));
      c.addPortDescriptorSingleRange("rready", 1, 1, getMasterToSlaveDirection(master));
      c.addPortDescriptorSingleRange("rresp", 2, 2, getSlaveToMasterDirection(master));
      if (isAXI4Lite) {
         c.addPortDescriptor("rdata", false, getSlaveToMasterDirection(master), 32, 64);
      } else {
         //rid and rlast are available in AXI3 and AXI4.
         c.addPortDescriptorSingleRange("rid", 1, 18, getSlaveToMasterDirection(master));
         c.addPortDescriptorSingleRange("rlast", 1, 1, getSlaveToMasterDirection(master));
         c.addPortDescriptor("rdata", false, getSlaveToMasterDirection(master), 8, 16, 32, 64, 128, 256, 512, 1024);
      }
      // ruser is available in AXI4 only
      if (isAXI4) {
         c.addPortDescriptorSingleRange("ruser", 1, 64, getSlaveToMasterDirection(master));
      }
   }

   /**
    * Address, valid, ready and the 3-bit arprot appear in every variant; araddr may be 1 to 64
    * bits.
    */
   private static void addARChannel(PortRoleDescriptorContainer c, boolean master, boolean isAXI4,
         boolean isAXI4Lite) {
      c.addPortDescriptorSingleRange("arvalid", 1, 1, getMasterToSlaveDirection(master));
      c.addPortDescriptorSingleRange("arready", 1, 1, getSlaveToMasterDirection(master));
      c.addPortDescriptorSingleRange("arprot", 3, 3, getMasterToSlaveDirection(master));
      c.addPortDescriptorSingleRange("araddr", 1, 64, getMasterToSlaveDirection(master));
      // For AXI3 and AXI4, arlen and arlock get a single fixed width from the helpers below: 8 and
      // 1 bits for AXI4, 4 and 2 bits for AXI3. aruser is added here for both AXI3 and AXI4.
      if (!isAXI4Lite) {
         c.addPortDescriptorSingleRange("arid", 1, 18, getMasterToSlaveDirection(master));
         c.addPortDescriptorSingleRange("arlen", getLenSignalWidth(isAXI4), getLenSignalWidth(isAXI4),
               getMasterToSlaveDirection(master));
         c.addPortDescriptorSingleRange("arsize", 3, 3, getMasterToSlaveDirection(master));
         c.addPortDescriptorSingleRange("arburst", 2, 2, getMasterToSlaveDirection(master));
         c.addPortDescriptorSingleRange("arlock", getLockSignalWidth(isAXI4), getLockSignalWidth(isAXI4),
               getMasterToSlaveDirection(master));
         c.addPortDescriptorSingleRange("arcache", 4, 4, getMasterToSlaveDirection(master));
         //aruser is not available in AXI4-Lite
         c.addPortDescriptorSingleRange("aruser", 1, 64, getMasterToSlaveDirection(master));
      }
      // arqos and arregion accept 1 to 4 bits at this stage, although
      // validateQosAndRegionPortWidths later requires exactly 4 on any that are present.
      if (isAXI4) {
         c.addPortDescriptorSingleRange("arqos", 1, 4, getMasterToSlaveDirection(master));
         c.addPortDescriptorSingleRange("arregion", 1, 4, getMasterToSlaveDirection(master));

      }
   }

   /**
    * Same layout as the AR channel: the common signals first, then ID, burst, lock, cache and user
    * roles unless AXI4-Lite, then QoS and region for AXI4.
    */
   private static void addAWChannel(PortRoleDescriptorContainer c, boolean master, boolean isAXI4,
         boolean isAXI4Lite) {
      c.addPortDescriptorSingleRange("awvalid", 1, 1, getMasterToSlaveDirection(master));
      c.addPortDescriptorSingleRange("awready", 1, 1, getSlaveToMasterDirection(master));
      c.addPortDescriptorSingleRange("awaddr", 1, 64, getMasterToSlaveDirection(master));
      c.addPortDescriptorSingleRange("awprot", 3, 3, getMasterToSlaveDirection(master));

      if (!isAXI4Lite) {
         c.addPortDescriptorSingleRange("awid", 1, 18, getMasterToSlaveDirection(master));
         c.addPortDescriptorSingleRange("awlen", getLenSignalWidth(isAXI4), getLenSignalWidth(isAXI4),
               getMasterToSlaveDirection(master));
         c.addPortDescriptorSingleRange("awsize", 3, 3, getMasterToSlaveDirection(master));
         c.addPortDescriptorSingleRange("awburst", 2, 2, getMasterToSlaveDirection(master));
         c.addPortDescriptorSingleRange("awlock", getLockSignalWidth(isAXI4), getLockSignalWidth(isAXI4),
               getMasterToSlaveDirection(master));
         c.addPortDescriptorSingleRange("awcache", 4, 4, getMasterToSlaveDirection(master));
         //awuser is not available in AXI4-Lite
         c.addPortDescriptorSingleRange("awuser", 1, 64, getMasterToSlaveDirection(master));
      }
      if (isAXI4) {
         c.addPortDescriptorSingleRange("awqos", 1, 4, getMasterToSlaveDirection(master));
         c.addPortDescriptorSingleRange("awregion", 1, 4, getMasterToSlaveDirection(master));
      }
   }

   /**
    * Lock width is 1 bit for AXI4 and 2 bits otherwise; it is only consulted on the non-Lite path.
    */
   private static int getLockSignalWidth(boolean isAXI4) {
      return isAXI4 ? 1 : 2;
   }

   /**
    * Burst length width is 8 bits for AXI4 and 4 bits otherwise.
    */
   private static int getLenSignalWidth(boolean isAXI4) {
      return isAXI4 ? 8 : 4;
   }

   /**
    * Response-side signals enter a master and leave a slave; the next helper gives the opposite
    * for request-side signals.
    */
   private static IPort.Direction getSlaveToMasterDirection(boolean master) {
      return master ? IPort.Direction.Input : IPort.Direction.Output;
   }

   private static IPort.Direction getMasterToSlaveDirection(boolean master) {
      return master ? IPort.Direction.Output : IPort.Direction.Input;
   }

   /**
    * Uses &= rather than && so every check runs and logs its error even after an earlier one
    * fails; the result is true only if all pass.
    */
   @Override
   public boolean validateSelf(IMessageLogger logger, Set<IValidateWithFlags.Flag> flags) {
      boolean pass = super.validateSelf(logger, flags);
      pass &= ConnectionPointUtils.checkAssociatedClock(this, true, logger);
      pass &= ConnectionPointUtils.checkAssociatedReset(this, true, logger);
      pass &= ConnectionPointUtils.checkForLegalPorts(this, getPortRoleDescriptors(), true, logger);
      // The strobe-to-data ratio is checked only when a wstrb port exists.
      if (hasPortRole("wstrb")) {
         pass &= validateConsistentByteenableWidth(logger);
      }
      pass &= validateSameDataWidths(logger);
      pass &= validateSameIdWidths(logger);
      pass &= validateRequiredSignals(logger);
      pass &= validateAddressWidth(logger);
      pass &= validateReorderingDepthParam(logger);
      pass &= validateQosAndRegionPortWidths(logger);

      return pass;
   }

   /**
    * An AXI4-Lite slave does not support a read data reordering depth larger than 1.
    */
   private boolean validateReorderingDepthParam(IMessageLogger logger) {
      // The AXI4-Lite slave case is recognised by type "axi4lite" together with isStart() being
      // false; for example, a depth of 2 on such a point logs an error and fails.
      int readReorderingDepth = ElementUtils.getValueOrNull(this, "readDataReorderingDepth", int.class);
      boolean isAXI4Lite = "axi4lite".equals(this.getType());
      boolean isAXI4LiteSlave = isAXI4Lite && !this.isStart();
      if (readReorderingDepth > 1 && isAXI4LiteSlave) {
         MessageUtils.errorF(logger, this, EMessageID.ValidationRelated,
               AXIMessages.AXI4_LITE_DOESNOT_SUPPORT_READ_REORDERING_DEPTH_LARGER_THAN_1);
         return false;
      }
      return true;
   }

   /**
    * Compares the widths of the roles from getIDRoles and, on mismatch, reports every role with
    * its width in one message.
    */
   private boolean validateSameIdWidths(IMessageLogger logger) {
      String[] roles = this.getIDRoles();
      if (hasDifferentWidths(roles)) {
         MessageUtils.errorF(logger, this, EMessageID.ValidationRelated, AXIMessages.ID_WIDTHS_MUST_BE_EQUAL,
               getRolesAndWidthsAsFormattedString(roles));
         return false;
      }
      return true;
   }

   /**
    * AXI4 omits wid from the roles that must share a width; the base getIDRoles returns the AXI3
    * list.
    */
   static final String[] AXI3_ID_ROLES = { "awid", "arid", "wid", "bid", "rid" };
   static final String[] AXI4_ID_ROLES = { "awid", "arid", "bid", "rid" };

   protected String[] getIDRoles() {
      return AXI3_ID_ROLES;
   }

   /**
    * Builds text such as "awid(4), arid(4), wid(4), bid(2), rid(4)" from the width of each role in
    * order.
    */
   private String getRolesAndWidthsAsFormattedString(String[] roles) {
      String[] rolesAndWidths = new String[roles.length];
      for (int i = 0; i < roles.length; i++) {
         rolesAndWidths[i] = String.format("%s(%d)", roles[i], ElementUtils.getPortWidthByRole(this, roles[i]));
      }
      return AltString.join(rolesAndWidths, ", ");
   }

   /**
    * Compares every role against the first one's width and stops at the first mismatch; roles must
    * hold at least one entry because roles[0] is read unconditionally.
    */
   private boolean hasDifferentWidths(String[] roles) {
      int firstWidth = ElementUtils.getPortWidthByRole(this, roles[0]);
      for (int i = 1; i < roles.length; i++) {
         if (firstWidth != ElementUtils.getPortWidthByRole(this, roles[i])) {
            return true;
         }
      }
      return false;
   }

   /**
    * Read and write data buses must match; for example, wdata 64 with rdata 32 fails and reports
    * both widths.
    */
   private boolean validateSameDataWidths(IMessageLogger logger) {
      int rdataWidth = ElementUtils.getPortWidthByRole(this, "rdata");
      int wdataWidth = ElementUtils.getPortWidthByRole(this, "wdata");
      if (rdataWidth != wdataWidth) {
         MessageUtils.errorF(logger, this, EMessageID.ValidationRelated,
               AXIMessages.WDATA_AND_RDATA_WIDTHS_MUST_BE_EQUAL, wdataWidth, rdataWidth);
         return false;
      }
      return true;
   }

   /**
    * With 8-bit symbols the strobe must have one bit per byte: a 64-bit wdata needs an 8-bit
    * wstrb, since 8 * 8 = 64.
    */
   private boolean validateConsistentByteenableWidth(IMessageLogger logger) {
      int strobeWidth = ElementUtils.getPortWidthByRole(this, "wstrb");
      int dataWidth = ElementUtils.getPortWidthByRole(this, "wdata");
      if (strobeWidth * getSymbolWidth() != dataWidth) {
         MessageUtils.errorF(logger, this, EMessageID.ValidationRelated,
               AXIMessages.WSTRB_WIDTH_MUST_BE_1_8TH_DATA_WIDTH, strobeWidth, dataWidth);
         return false;
      }
      return true;
   }

   private List<IPortRoleDescriptor> getPortRoleDescriptors() {
      return getElementClass().getExtension(IGetPortRoleDescriptors.class).getPortRoleDescriptors();
   }

   /**
    * Takes the wider of the two address buses, caps it at 64, and returns 2 to that power; awaddr
    * 32 and araddr 30 give a span of 2^32 bytes.
    */
   @Override
   public BigInteger getSpan() {
      int awaddrWidth = ElementUtils.getPortWidthByRole(this, "awaddr");
      int araddrWidth = ElementUtils.getPortWidthByRole(this, "araddr");
      int addrWidth = Math.max(awaddrWidth, araddrWidth);
      addrWidth = Math.min(64, addrWidth);
      return BigInteger.ONE.shiftLeft(addrWidth);
   }

   @Override
   public int getWriteDataWidth() {
      return ElementUtils.getPortWidthByRole(this, "wdata");
   }

   @Override
   public int getReadDataWidth() {
      return ElementUtils.getPortWidthByRole(this, "rdata");
   }

   @Override
   public int getSymbolWidth() {
      return 8;
   }

   /**
    * Reports 16 for every burst type; validateAddressWidth uses this value to size the largest
    * wrap boundary.
    */
   @Override
   public int getMaximumBurstLength(EBurstType burstType) {
      return 16;
   }

   @Override
   public boolean canBackpressure() {
      return true;
   }

   @Override
   public boolean canBeBackpressured() {
      return true;
   }

   @Override
   public boolean hasByteenables() {
      return true;
   }

   @Override
   public Collection<EBurstType> getSupportedBurstTypes() {
      return EnumSet.of(EBurstType.INCREMENTING, EBurstType.WRAP_WITH_LENGTH_DEPENDENT_BOUNDARY, EBurstType.FIXED);
   }

   @Override
   public int getThreadIdWidth() {
      return ElementUtils.getPortWidthByRole(this, "awid");
   }

   @Override
   public boolean hasFixedReadLatency() {
      return false;
   }

   /**
    * Narrow transfers are reported as supported when either arsize or awsize is found with a
    * positive width.
    */
   @Override
   public boolean supportsNarrowDataTransfers() {
      if (ElementUtils.getPortWidthByRole(this, "arsize") > 0
            || ElementUtils.getPortWidthByRole(this, "awsize") > 0) {
         return true;
      }
      return false;
   }

   public boolean supportNonPostedWrite() {
      return true;
   }

   @Override
   public boolean supportUnalignedAddress() {
      return true;
   }

   /**
    * The address sideband width is the larger of the awuser and aruser widths.
    */
   public int getAddressSidebandWidth() {
      return Math.max(ElementUtils.getPortWidthByRole(this, "awuser"),
            ElementUtils.getPortWidthByRole(this, "aruser"));
   }

   /**
    * The base class reports no data sideband and no QoS width; calculateQOSWidth and
    * calculateDataSidebandWidth below compute them from ports but are not called here.
    */
   @Override
   public int getDataSidebandWidth() {
      return 0;
   }

   @Override
   public int getQOSWidth() {
      return 0;
   }

   protected final int calculateQOSWidth() {
      return Math.max(ElementUtils.getPortWidthByRole(this, "awqos"), ElementUtils.getPortWidthByRole(this, "arqos"));
   }

   /**
    * Takes the widest of the wuser, ruser and buser ports.
    */
   protected final int calculateDataSidebandWidth() {
      return Math.max(Math.max(ElementUtils.getPortWidthByRole(this, "wuser"),
            ElementUtils.getPortWidthByRole(this, "ruser")), ElementUtils.getPortWidthByRole(this, "buser"));
   }

   protected List<String> getRequiredSignals() {
      return REQUIRED_AXI_SIGNALS;
   }

   /**
    * Collects every missing role before reporting, so a single error lists them all, comma
    * separated, rather than stopping at the first gap.
    */
   protected final boolean validateRequiredSignals(IMessageLogger logger) {
      final List<String> missingSignals = new ArrayList<>();
      for (String role : getRequiredSignals()) {
         if (!this.hasPortRole(role)) {
            missingSignals.add(role);
         }
      }
      if (!missingSignals.isEmpty()) {
         MessageUtils.errorF(logger, this, EMessageID.ValidationRelated, AXIMessages.MISSING_REQUIRED_SIGNALS,
               AltString.join(missingSignals, ", "));
         return false;
      } else {
         return true;
      }
   }

   /**
    * The write address must reach the largest wrap boundary: bytes per beat times the maximum
    * burst length. For a 64-bit wdata, (64 / 8) * 16 = 128 bytes, log2Ceil gives 7, so awaddr must
    * be at least 7 bits. Only awaddr is checked here.
    */
   private boolean validateAddressWidth(IMessageLogger logger) {
      int addressWidth = ElementUtils.getPortWidthByRole(this, "awaddr");
      int dataWidth = ElementUtils.getPortWidthByRole(this, "wdata");
      int maximumWrapBoundary = (dataWidth / this.getSymbolWidth())
            * this.getMaximumBurstLength(EBurstType.WRAP_WITH_LENGTH_DEPENDENT_BOUNDARY);
      int minimumAddressWidth = (int) Utilities.log2Ceil(maximumWrapBoundary);

      if (addressWidth < minimumAddressWidth) {
         MessageUtils.errorF(logger, this, EMessageID.ValidationRelated,
               AXIMessages.ADDRESS_WIDTH_MUST_NOT_BE_LESS_THAN_THAT_REQUIRED_FOR_THE_MAXIMUM_WRAP_BOUNDARY,
               minimumAddressWidth);
         return false;
      }

      return true;
   }

   /**
    * Each of arqos, awqos, arregion and awregion that is present must be exactly 4 bits wide; all
    * four are checked even after a failure.
    */
   private boolean validateQosAndRegionPortWidths(IMessageLogger logger) {
      boolean pass = true;

      String qos = "qos";
      String region = "region";

      // QoS and region signals have a fixed total width of 4 bits each.

      int total_width = 4;

      pass &= validatePortWidthIfExist("ar" + qos, total_width, logger);
      pass &= validatePortWidthIfExist("aw" + qos, total_width, logger);
      pass &= validatePortWidthIfExist("ar" + region, total_width, logger);
      pass &= validatePortWidthIfExist("aw" + region, total_width, logger);

      return pass;
   }

   /**
    * An absent port passes; only a port that exists with a width other than the required one logs
    * an error naming the role and the expected width.
    */
   private boolean validatePortWidthIfExist(String portRole, int requiredPortWidth, IMessageLogger logger) {
      IPort port = ElementUtils.getPortByRole(this, portRole);
      if (port != null) {
         int portWidth = ElementUtils.getPortWidthByRole(this, portRole);
         if (portWidth != requiredPortWidth) {
            MessageUtils.errorF(logger, this, EMessageID.ValidationRelated, AXIMessages.INCORRECT_PORT_WIDTH,
                  portRole, requiredPortWidth);
            return false;
         }
      }
      return true;
   }

}
