/*
 * Holds the settings of an Ethernet core as bean properties. Each setting is a private field with
 * a getter and a setter, and most setters store the value and then call fireChangeEvent with the
 * property name, the old value and the new value. Some setters keep other values in step. The core
 * variation sets the MAC, PCS and small-MAC flags. The FIFO address widths drive the FIFO depths
 * and their size labels. The MDIO divider and the host clock drive the MDIO frequency label. The
 * device family can clear the embedded serdes flag. The attached module supplies an IContext,
 * which provides the descriptor customizer and the model validator. validateSelf builds a
 * name-to-descriptor map once, keeps it in a private retriever, and passes that retriever and this
 * object to the validator.
 */
package com.torrazo.megacore.tse.model;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo;
import com.torrazo.megacore.tse.context.IContext;
import com.torrazo.megacore.tse.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.tse.model.validators.IValidator;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.math.BigDecimal;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most setters follow one pattern: keep the old value, assign the field, run any dependent
 * updates, then fire the change event last. Setters that fire no event are noted where they
 * appear. The BeanElementAnnotation markers on setters declare ranges, choices, units and the
 * Derived or NotAParameter flags, but the setter bodies themselves never check those limits.
 */
public class EthernetParameters extends BeanElement implements IEthernetCoreParameter
{

  /**
   * Starts at DEFAULT_DEVICE_FAMILY. The setDeviceFamily overloads and setDeviceFamilyName are its
   * only writers, and each of them may clear ifPCSuseEmbeddedSerdes.
   */
  private IDeviceFamily.EDeviceFamily deviceFamily = DEFAULT_DEVICE_FAMILY;

  /**
   * setCore_variation derives useMAC, usePCS, maclite_gige and enable_maclite from this value, so
   * changing the variation overwrites those four flags.
   */
  private eCoreVariation core_variation = eCoreVariation.MAC_ONLY;

  /**
   * useMAC true and usePCS false match the pair that setCore_variation writes for the MAC_ONLY
   * default.
   */
  private boolean useMAC = true;
  private boolean usePCS = false;
  private boolean useMDIO = false;

  /**
   * setCore_variation clears this when the variation is MAC_ONLY. setDeviceFamily clears it when
   * the new family has neither the 6G transceiver block nor the LVDS I/O feature. isUseLvds reads
   * it.
   */
  private boolean ifPCSuseEmbeddedSerdes = false;

  private boolean enable_shift16 = true;
  /**
   * Data width in bits that appears in both FIFO size labels. This is why setEnable_ena rebuilds
   * both uiEgFIFOSize and uiIngFIFOSize.
   */
  private int enable_ena = DEFAULT_FIFO_WIDTH;
  private boolean enable_gmii_loopback = false;
  private boolean enable_hd_logic = true;
  private boolean use_sync_reset = true;
  private boolean enable_sup_addr = false;
  private boolean ena_hash = false;
  private boolean stat_cnt_ena = true;
  private boolean ext_stat_cnt_ena = false;

  /**
   * calculatePower2(11) is 2^11 = 2048 entries. getEg_fifo recomputes the depth from eg_addr on
   * every call instead of returning this field.
   */
  private int eg_fifo = calculatePower2(11);
  /**
   * Address width of the egress FIFO; the depth is 2 raised to this value.
   */
  private int eg_addr = DEFAULT_FIFO_ADDR;

  /**
   * Starts at the same 2048 as eg_fifo. getIng_fifo likewise derives the depth from ing_addr.
   */
  private int ing_fifo = calculatePower2(11);
  private int ing_addr = DEFAULT_FIFO_ADDR;

  private byte reset_level = DEFAULT_RESET_LEVEL;
  private int mdio_clk_div = DEFAULT_MDIO_CLK_DIV;
  private long core_version = 0x702;
  private int cust_version = 0;
  private boolean enable_magic_detect = true;

  private int crc32dwidth = 8;
  private int crc32gendelay = 6;
  private byte crc32check16bit = 0;
  private boolean crc32s1l2_extern = false;

  private boolean enable_pma = false;
  private long phy_identifier = DEFAULT_PHY_IDENTIFIER;
  private long dev_version = 0x0800;

  private eFIFOType fifo_if_type = eFIFOType.ATLANTIC;

  /**
   * getContext asks this module for its IContext extension. While it is null, the object has no
   * customizer and no validator.
   */
  private IModule moduleCore = null;
  
  /**
   * Field initializers run in declaration order, so this label relies on eg_addr and enable_ena
   * already holding their defaults. The depth shown is 2 raised to DEFAULT_FIFO_ADDR.
   */
  private String uiEgFIFOSize = getEg_fifo() + " x " + getEnable_ena() + " Bits";

  /**
   * Has the same initialization-order dependency on ing_addr and enable_ena as uiEgFIFOSize.
   */
  private String uiIngFIFOSize = getIng_fifo() + " x " + getEnable_ena() + " Bits";

  private boolean uiMACOptions = false;
  private boolean uiMACFIFO = false;
  private boolean uiPCSInterface = false;
  private boolean uiPCSInterfaceOptions = false;
  private boolean uiMIIInterfaceOptions = false;
  
  /**
   * Starting label only. setMdio_clk_div and setUiHostClockFrequency replace it with the value
   * computed from the host clock and the divider.
   */
  private String uiMDIOFreq = "3 MHz";
  /**
   * Host clock in the unit the label calls MHz. It stays 0 until set, so the computed MDIO label
   * reads 0.0 MHz until then.
   */
  private int uiHostClockFrequency = 0;
  private int dataBitsPerSymbol = 8;
  
  /**
   * The three clock source names hold the placeholder unassigned until their setters are called.
   */
  private String avalonSlaveClockSource = "unassigned";
  private String atlanticSinkClockSource = "unassigned";
  private String atlanticSourceClockSource = "unassigned";
  
  private boolean gigeAdvanceMode = true; // default to advance mode in GIGE
  private boolean enable_sgmii = true;
  
  private eRamType ramType = eRamType.AUTO;

  /**
   * The clock rates start at 0 and are plain stored values with change events.
   */
  private long avalonSlaveClockRate = 0;
  private long atlanticSinkClockRate = 0;
  private long atlanticSourceClockRate = 0;
  
  /**
   * Unlike most fields, these two names are set by setters that fire no change event.
   */
  private String sopcSystemTopLevelName = "system";
  private String timingAdapterName = "timingAdapter";

  private IMegaWizard.EToolContext toolContext = IMegaWizard.EToolContext.SOPC_BUILDER;
  
  private boolean export_pwrdn = false;
  
  private boolean insert_ta = true;
  
  private int channel_count = 1;
  
  /**
   * setAvalonStNeighbours writes this same string back, so getAvalonStNeighbours only ever returns
   * this value.
   */
  private String avalonStNeighbours = "unassigned=unassigned";
  
  //sgmii - gige lite
  private boolean enable_maclite = false;
  /**
   * setCore_variation drives this flag and enable_maclite. SMALL_MAC_GIGE sets both true,
   * SMALL_MAC_10_100 sets only enable_maclite, and every other variation sets both false.
   */
  private boolean maclite_gige = false;
  
  //mac options
  private boolean enable_mac_flow_ctrl = false;
  private boolean enable_mac_txaddr_set = false;
  private boolean enable_mac_vlan = false;
  
  //pcs options
  private boolean export_calblkclk = false;
  
  //interface definition
  private MIIInterface ifGMII = MIIInterface.MII_GMII;
  
  //fifoless option
  private boolean enable_use_internal_fifo = true;
  private boolean enable_fifoless = false;
  
  //multi-channel options
  private boolean enable_multi_channel = false;
  /**
   * Plain stored values. Nothing in this class ties max_channels to enable_multi_channel or
   * channel_count.
   */
  private int max_channels = 1;
  private boolean enable_reg_sharing = true;
  private boolean enable_pkt_class = true;
  
  //Transceiver options
  private TransceiverType transceiver_type = TransceiverType.GXB;
  private boolean enable_alt_reconfig = false;
  
  private boolean enable_clk_sharing = true;
  
  //starting Channel number
  private int starting_channel_number = 0;
  
  //timestamping
  private boolean enable_timestamping = false;
  private boolean enable_ptp_1step = false;
  private int tstamp_fp_width = 4;

  //A reference to an instance of the private class InternalParameterDescriptor.  
  private InternalParameterDescriptor internalParameterDescriptor = new InternalParameterDescriptor();

  
  /**
   * Passes the bean element class to BeanElement. The fields keep their declared defaults and no
   * setter runs, so construction fires no change events.
   */
  public EthernetParameters(BeanElementClass bec)
  {
    super(bec);
  }

  /**
   * The field is assigned before the switch, so the derived setters run with the new variation in
   * place. Each derived setter fires its own event, and the core_variation event comes last.
   * Example: SMALL_MAC_GIGE yields useMAC true, usePCS false, maclite_gige true and enable_maclite
   * true.
   */
  public void setCore_variation(eCoreVariation core_variation)
  {
    eCoreVariation temp = this.core_variation;
    this.core_variation = core_variation;
    
    //update the derived parameters
    switch (this.core_variation)
    {
      case MAC_ONLY:
               setUseMAC(true);
               setUsePCS(false);
               setMaclite_gige(false);
               setEnable_maclite(false);
               break;
      // MAC_PCS and PCS_ONLY are the only cases that turn usePCS on.
      case MAC_PCS:
               setUseMAC(true);
               setUsePCS(true);
               setMaclite_gige(false);
               setEnable_maclite(false);
               break;
      // PCS_ONLY is the only case that turns useMAC off.
      case PCS_ONLY:
               setUseMAC(false);
               setUsePCS(true);
               setMaclite_gige(false);
               setEnable_maclite(false);
               break;
      case SMALL_MAC_10_100:
               setUseMAC(true);
               setUsePCS(false);
               setMaclite_gige(false);
               setEnable_maclite(true);
               break;
      case SMALL_MAC_GIGE:
               setUseMAC(true);
               setUsePCS(false);
               setMaclite_gige(true);
               setEnable_maclite(true);
               break;
      // Any constant not listed above gets the same four flags as MAC_ONLY.
      default: //default to MAC Only
               setUseMAC(true);
               setUsePCS(false);
               setMaclite_gige(false);
               setEnable_maclite(false);
        break;
    }
    
    //a MAC only core has no PCS, so it cannot use the embedded serdes
    if((eCoreVariation.MAC_ONLY.equals(core_variation)) && isIfPCSuseEmbeddedSerdes())
      setIfPCSuseEmbeddedSerdes(false);
    
    // Fired after every derived update, so a listener on core_variation already sees the matching
    // MAC, PCS and small-MAC flags.
    fireChangeEvent("core_variation", temp, this.core_variation);
  }

  @Override
  public eCoreVariation getCore_variation()
  {
    return core_variation;
  }

  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setEnable_shift16(boolean enable_shift16)
  {
    boolean temp = this.enable_shift16;
    this.enable_shift16 = enable_shift16;
    fireChangeEvent("enable_shift16", temp, this.enable_shift16);
  }

  @Override
  public boolean isEnable_shift16()
  {
    return enable_shift16;
  }
  
  @BeanElementAnnotation.DisplayName("enable_hd_logic")
  @BeanElementAnnotation.Description("Half Duplex feature enable bit")
  public void setEnable_hd_logic(boolean enable_hd_logic) {
    boolean temp = this.enable_hd_logic;
    this.enable_hd_logic = enable_hd_logic;
    fireChangeEvent("enable_hd_logic", temp, this.enable_hd_logic);
  }

  @Override
  public boolean isEnable_hd_logic() {
    return enable_hd_logic;
  }

  @BeanElementAnnotation.DisplayName("enable_pma")
  @BeanElementAnnotation.Description("PMA feature enable bit")
  public void setEnable_pma(boolean enable_pma) {
    boolean temp = this.enable_pma;
    this.enable_pma = enable_pma;
    fireChangeEvent("enable_pma", temp, this.enable_pma);
  }
  
  public boolean isEnable_pma() {
    return enable_pma;
  }
 
  /**
   * The LongRange annotation declares the range and default. The setter itself stores whatever
   * value it is given.
   */
  @BeanElementAnnotation.DisplayName("phy_identifier")
  @BeanElementAnnotation.Description("PHY Identifier String")
  @BeanElementAnnotation.LongRange(low = MIN_PHY_IDENTIFIER, high = MAX_PHY_IDENTIFIER, dflt = DEFAULT_PHY_IDENTIFIER)
  public void setPhy_identifier(long phy_identifier) {
    long temp = this.phy_identifier;
    this.phy_identifier = phy_identifier;
    fireChangeEvent("phy_identifier", temp, this.phy_identifier);
  }

  @Override
  public long getPhy_identifier() {
    return phy_identifier;
  }
  
  @BeanElementAnnotation.DisplayName("dev_version")
  @BeanElementAnnotation.Description("PHY Dev Version")
  public void setDev_version(long dev_version) {
    long temp = this.dev_version;
    this.dev_version = dev_version;
    fireChangeEvent("dev_version", temp, this.dev_version);
  }

  @Override
  public long getDev_version() {
    return dev_version;
  }
  
  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setEnable_sup_addr(boolean enable_sup_addr)
  {
    boolean temp = this.enable_sup_addr;
    this.enable_sup_addr = enable_sup_addr;
    fireChangeEvent("enable_sup_addr", temp, this.enable_sup_addr);
  }

  @Override
  public boolean isEnable_sup_addr()
  {
    return enable_sup_addr;
  }
  
  /**
   * Marked NotAParameter, unlike most setters here, but it still fires a change event.
   */
  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  @BeanElementAnnotation.NotAParameter
  public void setFifo_if_type(eFIFOType fifo_if_type)
  {
    eFIFOType temp = this.fifo_if_type;
    this.fifo_if_type = fifo_if_type;
    fireChangeEvent("fifo_if_type", temp, this.fifo_if_type);
  }

  @Override
  public eFIFOType getFifo_if_type()
  {
    return fifo_if_type;
  }
  
  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setMdio_clk_div(int mdio_clk_div)
  {
    int temp = this.mdio_clk_div;
    this.mdio_clk_div = mdio_clk_div;
    
    // The new divider is used here. Host 50 with divider 20 gives 2.5 MHz. Float.toString prints
    // full float precision, so host 100 with divider 30 gives 3.3333333 MHz, while
    // setUiHostClockFrequency formats the same pair as 3.3 MHz. With a divider of 0, float
    // division yields Infinity, or NaN when the host clock is also 0, instead of throwing.
    Float hFreq = (new Float(uiHostClockFrequency))
                    / (new Float(mdio_clk_div));
    // The label is set, and its own event fires, before the mdio_clk_div event.
    setUiMDIOFreq(hFreq.toString() + " MHz");
    
    fireChangeEvent("mdio_clk_div", temp, mdio_clk_div);
  }

  @Override
  public int getMdio_clk_div()
  {
    return mdio_clk_div;
  }
  
  public void init()
  {
  }

  /**
   * Fires no change event. Call this before getContext, customizeParameterDescriptors or
   * validateSelf, because all three reach the context through this module.
   */
  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  @BeanElementAnnotation.NotAParameter
  public void setModuleCore(IModule moduleCore){this.moduleCore = moduleCore;}

  @Override
  public IModule getModuleCore(){return moduleCore;}
  
  /**
   * When the context supplies a customizer, all descriptor adjustment is left to it. Without one,
   * only the two FIFO labels are recomputed and the map is not touched.
   */
  public void customizeParameterDescriptors(Map<String, ParameterDescriptor> parameterDescriptorMap) 
  {
    IParameterDescriptorCustomizer pdCustomizer = getParameterDescriptorCustomizer();
    if (pdCustomizer != null)
    {
      pdCustomizer.customize(this, parameterDescriptorMap);
    }
    else
    {
      //no customizer: refresh the derived FIFO size labels
      setUiEgFIFOSize(" ");
      setUiIngFIFOSize(" ");
    }
  }
  
  /**
   * Returns null when there is no context or the context supplies no customizer.
   */
  private IParameterDescriptorCustomizer getParameterDescriptorCustomizer()
  {
    IParameterDescriptorCustomizer customizer = null;
    
    final IContext context = getContext();
    
    if (context != null)
    {
      customizer = context.getParameterDescriptorCustomizer();
    }
    
    return customizer;
  }
  
  /**
   * Returns null when no module is attached or the module lacks the IContext extension.
   * hasExtension is checked first, so getExtension is only called when the extension is present.
   */
  @Override
  public IContext getContext()
  {
    final IModule module = getModuleCore();
    
    final IContext context;
    
    if (module != null && module.hasExtension(IContext.class))
    {
      context = module.getExtension(IContext.class);
    }
    else
    {
      context = null;
    }
    
    return context;
  }

  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setCore_version(long core_version)
  {
    long temp = this.core_version;
    this.core_version = core_version;
    fireChangeEvent("core_version", temp, this.core_version);
  }

  @Override
  public long getCore_version()
  {
    return core_version;
  }

  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setCrc32check16bit(byte crc32check16bit)
  {
    byte temp = this.crc32check16bit;
    this.crc32check16bit = crc32check16bit;
    fireChangeEvent("crc32check16bit", temp, this.crc32check16bit);
  }

  @Override
  public byte getCrc32check16bit()
  {
    return crc32check16bit;
  }

  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setCrc32dwidth(int crc32dwidth)
  {
    int temp = this.crc32dwidth;
    this.crc32dwidth = crc32dwidth;
    fireChangeEvent("crc32dwidth", temp, this.crc32dwidth);
  }

  @Override
  public int getCrc32dwidth()
  {
    return crc32dwidth;
  }

  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setCrc32gendelay(int crc32gendelay)
  {
    int temp = this.crc32gendelay;
    this.crc32gendelay = crc32gendelay;
    fireChangeEvent("crc32gendelay", temp, this.crc32gendelay);
  }

  @Override
  public int getCrc32gendelay()
  {
    return crc32gendelay;
  }
  
  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setCrc32s1l2_extern(boolean crc32s1l2_extern)
  {
    boolean temp = this.crc32s1l2_extern;
    this.crc32s1l2_extern = crc32s1l2_extern;
    fireChangeEvent("crc32s1l2_extern", temp, this.crc32s1l2_extern);
  }

  @Override
  public boolean isCrc32s1l2_extern()
  {
    return crc32s1l2_extern;
  }

  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setCust_version(int cust_version)
  {
    int temp = this.cust_version;
    this.cust_version = cust_version;
    fireChangeEvent("cust_version", temp, this.cust_version);
  }

  @Override
  public int getCust_version()
  {
    return cust_version;
  }

  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  @BeanElementAnnotation.IntRange(low = MIN_FIFO_ADDR, high = MAX_FIFO_ADDR, dflt = DEFAULT_FIFO_ADDR)
  @BeanElementAnnotation.Units(IParameterDescriptor.EUnits.Bytes)
  public void setEg_addr(int eg_addr)
  {
    int temp = this.eg_addr;
    this.eg_addr = eg_addr;
    // eg_addr is assigned before the label is rebuilt, because setUiEgFIFOSize reads getEg_fifo,
    // which derives the depth from eg_addr. Example: eg_addr 11 with enable_ena 32 sets eg_fifo to
    // 2048 and the label to 2048 x 32 Bits.
    setEg_fifo(calculatePower2(eg_addr));
    setUiEgFIFOSize("");
    // The eg_addr event fires after the uiEgFIFOSize event.
    fireChangeEvent("eg_addr", temp, this.eg_addr);
  }

  @Override
  public int getEg_addr()
  {
    return eg_addr;
  }

  /**
   * Stores the value and fires no change event. The getter below computes the depth from eg_addr
   * instead of reading this field.
   */
  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  @BeanElementAnnotation.Derived
  public void setEg_fifo(int eg_fifo)
  {
    this.eg_fifo = eg_fifo;
  }

  @Override
  public int getEg_fifo()
  {
    // Example: eg_addr 10 gives 2^10 = 1024.
    return calculatePower2(getEg_addr());
  }

  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setEnable_ena(int enable_ena)
  {
    int temp = this.enable_ena;
    this.enable_ena = enable_ena;
    // Both labels contain the width, so both are rebuilt after the field changes. enable_ena 16
    // with eg_addr 11 turns the egress label into 2048 x 16 Bits.
    setUiEgFIFOSize("");
    setUiIngFIFOSize("");
    fireChangeEvent("enable_ena", temp, this.enable_ena);
  }

  @Override
  public int getEnable_ena()
  {
    return enable_ena;
  }

  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setEnable_gmii_loopback(boolean enable_gmii_loopback)
  {
    boolean temp = this.enable_gmii_loopback;
    this.enable_gmii_loopback = enable_gmii_loopback;
    fireChangeEvent("enable_gmii_loopback", temp, this.enable_gmii_loopback);
  }

  @Override
  public boolean isEnable_gmii_loopback()
  {
    return enable_gmii_loopback;
  }

  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  @BeanElementAnnotation.IntRange(low = MIN_FIFO_ADDR, high = MAX_FIFO_ADDR, dflt = DEFAULT_FIFO_ADDR)
  @BeanElementAnnotation.Units(IParameterDescriptor.EUnits.Bytes)
  public void setIng_addr(int ing_addr)
  {
    int temp = this.ing_addr;
    this.ing_addr = ing_addr;
    // Same order as setEg_addr: the field first, then the depth, then the label, then the ing_addr
    // event. ing_addr 12 gives a depth of 4096.
    setIng_fifo(calculatePower2(ing_addr));
    setUiIngFIFOSize("");
    fireChangeEvent("ing_addr", temp, this.ing_addr);
  }

  @Override
  public int getIng_addr()
  {
    return ing_addr;
  }

  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  @BeanElementAnnotation.Derived
  public void setIng_fifo(int ing_fifo)
  {
    this.ing_fifo = ing_fifo;
  }

  @Override
  public int getIng_fifo()
  {
    // Derived from ing_addr on every call, so it always matches the address width last set.
    return calculatePower2(getIng_addr());
  }

  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setReset_level(byte reset_level)
  {
    int temp = this.reset_level;
    this.reset_level = reset_level;
    fireChangeEvent("reset_level", temp, this.reset_level);
  }

  @Override
  public byte getReset_level()
  {
    return reset_level;
  }

  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setUse_sync_reset(boolean use_sync_reset)
  {
    boolean temp = this.use_sync_reset;
    this.use_sync_reset = use_sync_reset;
    fireChangeEvent("use_sync_reset", temp, this.use_sync_reset);
  }

  @Override
  public boolean isUse_sync_reset()
  {
    return true;
  }

  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setEna_hash(boolean ena_hash)
  {
    boolean temp = this.ena_hash;
    this.ena_hash = ena_hash;
    fireChangeEvent("ena_hash", temp, this.ena_hash);
  }

  @Override
  public boolean isEna_hash()
  {
    return ena_hash;
  }
  
  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  @BeanElementAnnotation.NotAParameter
  @BeanElementAnnotation.Derived
  public void setReduced_interface_ena(boolean reduced_interface_ena)  {}

  @Override
  public boolean isReduced_interface_ena()
  {
    return false;
  }

  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setStat_cnt_ena(boolean stat_cnt_ena)
  {
    boolean temp = this.stat_cnt_ena;
    this.stat_cnt_ena = stat_cnt_ena;
    fireChangeEvent("stat_cnt_ena", temp, this.stat_cnt_ena);
  }

  @Override
  public boolean isStat_cnt_ena()
  {
    return stat_cnt_ena;
  }
  
  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setExt_stat_cnt_ena(boolean ext_stat_cnt_ena)
  {
    boolean temp = this.ext_stat_cnt_ena;
    this.ext_stat_cnt_ena = ext_stat_cnt_ena;
    fireChangeEvent("ext_stat_cnt_ena", temp, this.ext_stat_cnt_ena);
  }

  @Override
  public boolean isExt_stat_cnt_ena()
  {
    return ext_stat_cnt_ena;
  }
  
  /**
   * @param useMAC The useMAC to set.
   */
  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setUseMAC(boolean useMAC)
  {
    // setCore_variation also calls this, so any value set here is overwritten whenever the
    // variation changes.
    boolean temp = this.useMAC;
    this.useMAC = useMAC;
    fireChangeEvent("useMAC", temp, this.useMAC);
  }
  
  @Override
  public boolean isUseMAC()
  {
    return useMAC;
  }
  
  /**
   * @param usePCS The usePCS to set.
   */
  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setUsePCS(boolean usePCS)
  {
    // Like setUseMAC, this is overwritten by setCore_variation on every variation change.
    boolean temp = this.usePCS;
    this.usePCS = usePCS;
    fireChangeEvent("usePCS", temp, this.usePCS);
  }
  
  @Override
  public boolean isUsePCS()
  {
    return usePCS;
  }
  
  /**
   * Rounds the base-2 logarithm up, using the change of base in the note below and Math.ceil.
   * Example: 1000 gives about 9.966, which rounds up to 10; 3 gives about 1.585, which becomes 2.
   */
  public static int calculateLog2(int base2num)
  {
    if (base2num <= 0 && base2num >= Integer.MAX_VALUE)
      return 0;
//   Note: log2(base2num) = log10(base2num)/log10(2)
    
    double dLog = Math.log10(base2num);
    
    double dDivisor = Math.log10(2);
    double dPower = dLog / dDivisor;
    return (int)Math.ceil(dPower);
  }
  
  /**
   * Computes 2 to the given power with Math.pow and converts the double through BigDecimal, whose
   * intValue drops any fraction. Example: 11 gives 2048.0 and returns 2048; -1 gives 0.5, which
   * truncates to 0.
   */
  public static int calculatePower2(int base2num)
  {
    //check range
    if (base2num <= 0 && base2num >= 16)
      return 0;
    
    double dPower = Math.pow(2, base2num);
    return BigDecimal.valueOf(dPower).intValue();
  }
  
  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  @BeanElementAnnotation.Derived
  public void setUiEgFIFOSize(String uiEgFIFOSize)
  {
    //derived as eg_fifo x enable_ena Bits; the argument is ignored
    String temp = this.uiEgFIFOSize;
    // Reads the depth through getEg_fifo, so the label follows eg_addr even if setEg_fifo was
    // given some other value.
    this.uiEgFIFOSize = getEg_fifo() + " x " + getEnable_ena() + " Bits";
    fireChangeEvent("uiEgFIFOSize", temp, this.uiEgFIFOSize);
  }

  public String getUiEgFIFOSize()
  {
    return uiEgFIFOSize;
  }

  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  @BeanElementAnnotation.Derived
  public void setUiIngFIFOSize(String uiIngFIFOSize)
  {
    //derived as ing_fifo x enable_ena Bits; the argument is ignored
    String temp = this.uiIngFIFOSize;
    // Reads the depth through getIng_fifo, so the label always follows ing_addr and the current
    // enable_ena.
    this.uiIngFIFOSize = getIng_fifo() + " x " + getEnable_ena() + " Bits";
    fireChangeEvent("uiIngFIFOSize", temp, this.uiIngFIFOSize);
  }
  
  public String getUiIngFIFOSize()
  {
    return uiIngFIFOSize;
  }
  
  /**
   * The derived UI flags fire change events here, but setUiMIIInterfaceOptions and
   * setUiPCSInterfaceOptions below store their values without one.
   */
  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  @BeanElementAnnotation.Derived
  public void setUiMACFIFO(boolean uiMACFIFO)
  {
    boolean temp = this.uiMACFIFO;
    this.uiMACFIFO = uiMACFIFO;
    fireChangeEvent("uiMACFIFO", temp, this.uiMACFIFO);
  }

  public boolean isUiMACFIFO()
  {
    return uiMACFIFO;
  }
  
  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  @BeanElementAnnotation.Derived
  public void setUiMACOptions(boolean uiMACOptions)
  {
    boolean temp = this.uiMACOptions;
    this.uiMACOptions = uiMACOptions;
    fireChangeEvent("uiMACOptions", temp, this.uiMACOptions);
  }

  public boolean isUiMACOptions()
  {
    return uiMACOptions;
  }
  
  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  @BeanElementAnnotation.Derived
  public void setUiPCSInterface(boolean uiPCSInterface)
  {
    boolean temp = this.uiPCSInterface;
    this.uiPCSInterface = uiPCSInterface;
    fireChangeEvent("uiPCSInterface", temp, this.uiPCSInterface);
  }

  public boolean isUiPCSInterface()
  {
    return uiPCSInterface;
  }
  
  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  @BeanElementAnnotation.Derived
  public void setUiMIIInterfaceOptions(boolean uiMIIInterfaceOptions)
  {
    this.uiMIIInterfaceOptions = uiMIIInterfaceOptions;
  }

  public boolean isUiMIIInterfaceOptions()
  {
    return uiMIIInterfaceOptions;
  }
  
  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  @BeanElementAnnotation.Derived
  public void setUiPCSInterfaceOptions(boolean uiPCSInterfaceOptions)
  {
    this.uiPCSInterfaceOptions = uiPCSInterfaceOptions;
  }

  public boolean isUiPCSInterfaceOptions()
  {
    return uiPCSInterfaceOptions;
  }
  
  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setIfGMII(MIIInterface ifGMII)
  {
    MIIInterface temp = this.ifGMII;
    
    // normal is stored as MII_GMII and reduced as MII_RGMII. Any other value, including null, is
    // stored as given.
    if (MIIInterface.normal.equals(ifGMII))
    {
      this.ifGMII = MIIInterface.MII_GMII;
    }
    else if (MIIInterface.reduced.equals(ifGMII))
    {
      this.ifGMII = MIIInterface.MII_RGMII;
    }
    else
    {
      this.ifGMII = ifGMII;
    }
    
    // The event reports the stored value, which may have been mapped, not the argument. Passing
    // reduced reports MII_RGMII.
    fireChangeEvent("ifGMII", temp, this.ifGMII);
  }

  @Override
  public MIIInterface getIfGMII()
  {
    return ifGMII;
  }
  
  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setEnable_magic_detect(boolean enable_magic_detect)
  {
    boolean temp = this.enable_magic_detect;
    this.enable_magic_detect = enable_magic_detect;
    fireChangeEvent("enable_magic_detect", temp, this.enable_magic_detect);
  }

  @Override
  public boolean isEnable_magic_detect()
  {
    return enable_magic_detect;
  }

  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setDataBitsPerSymbol(int dataBitsPerSymbol)
  {
    int temp = this.dataBitsPerSymbol;
    this.dataBitsPerSymbol = dataBitsPerSymbol;
    fireChangeEvent("dataBitsPerSymbol", temp, this.dataBitsPerSymbol);
  }

  @Override
  public int getDataBitsPerSymbol()
  {
    return dataBitsPerSymbol;
  }
  
  /**
   * Stored as given. Setting it true checks neither the variation nor the family, but
   * setCore_variation and setDeviceFamily may clear it later.
   */
  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setIfPCSuseEmbeddedSerdes(boolean ifPCSuseEmbeddedSerdes)
  {
    boolean temp = this.ifPCSuseEmbeddedSerdes;
    this.ifPCSuseEmbeddedSerdes = ifPCSuseEmbeddedSerdes;
    fireChangeEvent("ifPCSuseEmbeddedSerdes", temp, this.ifPCSuseEmbeddedSerdes);
  }

  @Override
  public boolean isIfPCSuseEmbeddedSerdes()
  {
    return ifPCSuseEmbeddedSerdes;
  }
  
  /**
   * The descriptor map is built on the first call only and then reused, so descriptors that
   * getParameterDescriptors returns later are not added. The result is false when the context has
   * no model validator; otherwise it is whatever the validator returns.
   */
  public boolean validateSelf(IMessageLogger messageListener) {
    
    if (internalParameterDescriptor.isSet()) {
      //Already set
    } else {
      
      Map<String, IParameterDescriptorInstance> map = new HashMap<String, IParameterDescriptorInstance>();
      
      List<IParameterDescriptor> pds = this.getParameterDescriptors();
      for (IParameterDescriptor pd : pds) {
        
        //Only add parameter descriptors that are instances of IParameterDescriptorInstance.  
        if (pd instanceof IParameterDescriptorInstance) {
          IParameterDescriptorInstance pdi = (IParameterDescriptorInstance)pd;
          
          final String pdName = pd.getName();
          // A later descriptor with the same name replaces the earlier one in the map.
          map.put(pdName, pdi);
        }
      }
      internalParameterDescriptor.setParameterDescriptorMap(map);
    }
   
    boolean result = false;
    
    // Reached through getContext, so a module carrying the IContext extension must be attached
    // first.
    final IValidator theValidator = this.getContext().getModelValidator();
    
    if (theValidator != null) {
      // The logger is set before validate is called with this object and the cached retriever.
      theValidator.setMessageLogger(messageListener);
      result = theValidator.validate(this, internalParameterDescriptor);
    }
    return result;
  }
  
  public String getUiMDIOFreq()
  {
    return uiMDIOFreq;
  }

  /**
   * Both MDIO computations store their labels through this setter, so a value set directly is
   * replaced when the divider or the host clock changes.
   */
  public void setUiMDIOFreq(String uiMDIOFreq)
  {
    String temp = this.uiMDIOFreq;
    this.uiMDIOFreq = uiMDIOFreq;
    fireChangeEvent("uiMDIOFreq", temp, uiMDIOFreq);
  }
  
  @Override
  public boolean isUseMDIO()
  {
    return useMDIO;
  }

  @BeanElementAnnotation.DisplayName("")
  @BeanElementAnnotation.Description("")
  public void setUseMDIO(boolean useMDIO)
  {
    Object temp = this.useMDIO;
    this.useMDIO = useMDIO;
    fireChangeEvent("useMDIO", temp, this.useMDIO);
  }
  
  /**
   * Holds the name-to-descriptor map that validateSelf builds, and hands its entries to the
   * validator as ITseParameterDescriptor wrappers.
   */
  private class InternalParameterDescriptor implements ICoreParameterDescriptorRetriever {
    
    private Map<String, IParameterDescriptorInstance> parameterDescriptorMap = null;

    /**
     * The map stays null until validateSelf sets it. That null is the signal validateSelf uses to
     * build it.
     */
    public boolean isSet() {
     return parameterDescriptorMap != null;
    }
    
    @Override
    public void setParameterDescriptorMap(Map<String, IParameterDescriptorInstance> parameterDescriptorMap) {
     this.parameterDescriptorMap = parameterDescriptorMap;
    }
    
    /**
     * Each lookup creates a new TseParameterDescriptor wrapper. An unknown name returns null.
     */
    @Override
    public ITseParameterDescriptor getParameterDescriptor(String name) {
      final IParameterDescriptorInstance pd = parameterDescriptorMap.get(name);
      
      //Create a wrapping parameter descriptor.
      ITseParameterDescriptor wrapped = null;
      if (pd != null) {
        wrapped = new TseParameterDescriptor(pd);
      }
      return wrapped;
    }
  }

  public int getUiHostClockFrequency()
  {
    return uiHostClockFrequency;
  }

  public void setUiHostClockFrequency(int uiHostClockFrequency)
  {
    int temp = this.uiHostClockFrequency;
    this.uiHostClockFrequency = uiHostClockFrequency;
    
    // Uses the current divider. Host 50 with divider 20 gives 2.5, which prints as 2.5 MHz; host
    // 100 with divider 30 prints as 3.3 MHz.
    Float hFreq = (new Float(uiHostClockFrequency))
                    / (new Float(mdio_clk_div));
    
    Formatter f = new Formatter();
    // format returns the Formatter, and the string concatenation calls its toString, which yields
    // the formatted text. The pattern uses the default locale, so the decimal separator follows
    // that locale.
    setUiMDIOFreq(f.format("%.1f", hFreq) + " MHz");
    
    fireChangeEvent("uiHostClockFrequency", temp, uiHostClockFrequency);
  }
  
  public void setEnable_sgmii(boolean enable_sgmii)
  {
    boolean temp = this.enable_sgmii;
    this.enable_sgmii = enable_sgmii;
    fireChangeEvent("enable_sgmii", temp, this.enable_sgmii);
  }

  @Override
  public boolean isEnable_sgmii()
  {
    return enable_sgmii;
  }

  @Override
  public IMegaWizard.EToolContext getToolContext() 
  {
    return toolContext;
  }
  
  @Override
  public void setToolContext(IMegaWizard.EToolContext toolContext)
  {
    Object temp = this.toolContext;
    this.toolContext = toolContext;
    fireChangeEvent("toolContext", temp, this.toolContext);
  }
  
  @Override
  public IDeviceFamily.EDeviceFamily getDeviceFamily() {
    return deviceFamily;
  }
  
  /**
   * Short-circuit evaluation means the family is looked up only when the serdes flag is set. The
   * flag is cleared only when the family's features contain neither TRANSCEIVER_6G_BLOCK nor
   * LVDS_IO; a family with either feature keeps it. Any serdes event fires before the deviceFamily
   * event.
   */
  public void setDeviceFamily(IDeviceFamily.EDeviceFamily family) {
    IDeviceFamily.EDeviceFamily temp = deviceFamily;
    deviceFamily = family;
    if (isIfPCSuseEmbeddedSerdes() && !DeviceFamily.getDeviceFamily(deviceFamily).getFeatures().contains(IDeviceFamily.EDeviceFeature.TRANSCEIVER_6G_BLOCK) &&
       !DeviceFamily.getDeviceFamily(deviceFamily).getFeatures().contains(IDeviceFamily.EDeviceFeature.LVDS_IO))
      setIfPCSuseEmbeddedSerdes(false);
    
    fireChangeEvent("deviceFamily", temp, deviceFamily);
    
  }
  
  public void setAvalonSlaveClockSource(String avalonSlaveClockSource)
  {
    final String temp = this.avalonSlaveClockSource;
    this.avalonSlaveClockSource = avalonSlaveClockSource;
    fireChangeEvent("avalonSlaveClockSource", temp, this.avalonSlaveClockSource);
  }
  
  public String getAvalonSlaveClockSource()
  {
    return avalonSlaveClockSource;
  }
  
  public void setAtlanticSinkClockSource(String atlanticSinkClockSource)
  {
    final String temp = this.atlanticSinkClockSource;
    this.atlanticSinkClockSource = atlanticSinkClockSource;
    fireChangeEvent("atlanticSinkClockSource", temp, this.atlanticSinkClockSource);
  }
  
  public String getAtlanticSinkClockSource()
  {
    return atlanticSinkClockSource;
  }

  public void setAtlanticSourceClockSource(String atlanticSourceClockSource)
  {
    final String temp = this.atlanticSourceClockSource;
    this.atlanticSourceClockSource = atlanticSourceClockSource;
    fireChangeEvent("atlanticSourceClockSource", temp, this.atlanticSourceClockSource);
  }
  
  public String getAtlanticSourceClockSource()
  {
    return atlanticSourceClockSource;
  }

  public void setTransceiver_type(TransceiverType transceiver_type)
  {
    final TransceiverType temp = this.transceiver_type;
    this.transceiver_type = transceiver_type;
    fireChangeEvent("transceiver_type", temp, this.transceiver_type);
  }

  @Override
  public TransceiverType getTransceiver_type()
  {
    return transceiver_type;
  }

  public void setEnable_alt_reconfig(boolean enable_alt_reconfig)
  {
    final boolean temp = this.enable_alt_reconfig;
    this.enable_alt_reconfig = enable_alt_reconfig;
    fireChangeEvent("enable_alt_reconfig", temp, this.enable_alt_reconfig);
  }

  @Override
  public boolean getEnable_alt_reconfig()
  {
    return enable_alt_reconfig;
  }

  public void setStarting_channel_number(int starting_channel_number)
  {
    final int temp = this.starting_channel_number;
    this.starting_channel_number = starting_channel_number;
    fireChangeEvent("starting_channel_number", temp, this.starting_channel_number);
  }

  @Override
  public int getStarting_channel_number()
  {
    return starting_channel_number;
  }

  public void setEnable_timestamping(boolean enable_timestamping)
  {
    final boolean temp = this.enable_timestamping;
    this.enable_timestamping = enable_timestamping;
    fireChangeEvent("enable_timestamping", temp, this.enable_timestamping);
  }
  
  @Override
  public boolean getEnable_timestamping()
  {
    return enable_timestamping;
  }
  
  public void setEnable_ptp_1step(boolean enable_ptp_1step)
  {
    final boolean temp = this.enable_ptp_1step;
    this.enable_ptp_1step = enable_ptp_1step;
    fireChangeEvent("enable_ptp_1step", temp, this.enable_ptp_1step);
  }
  
  @Override
  public boolean getEnable_ptp_1step()
  {
    return enable_ptp_1step;
  }
  
  public void setTstamp_fp_width(int tstamp_fp_width)
  {
    final int temp = this.tstamp_fp_width;
    this.tstamp_fp_width = tstamp_fp_width;
    fireChangeEvent("tstamp_fp_width", temp, this.tstamp_fp_width);
  }
  
  @Override
  public int getTstamp_fp_width()
  {
    return tstamp_fp_width;
  }

  
  public void setRamType(eRamType ramType)
  {
    final eRamType temp = this.ramType;
    this.ramType = ramType;
    fireChangeEvent("ramType", temp, this.ramType);
  }
  
  @Override
  public eRamType getRamType()
  {
    return ramType;
  }
  
  public void setAvalonSlaveClockRate(long avalonSlaveClockRate)
  {
    final long temp = this.avalonSlaveClockRate;
    this.avalonSlaveClockRate = avalonSlaveClockRate;
    fireChangeEvent("avalonSlaveClockRate", temp, this.avalonSlaveClockRate);
  }
  
  public long getAvalonSlaveClockRate()
  {
    return avalonSlaveClockRate;
  }
  
  public void setAtlanticSinkClockRate(long atlanticSinkClockRate)
  {
    final long temp = this.atlanticSinkClockRate;
    this.atlanticSinkClockRate = atlanticSinkClockRate;
    fireChangeEvent("atlanticSinkClockRate", temp, this.atlanticSinkClockRate);    
  }
  
  public long getAtlanticSinkClockRate()
  {
    return atlanticSinkClockRate;
  }
  
  public void setAtlanticSourceClockRate(long atlanticSourceClockRate)
  {
    final long temp = this.atlanticSourceClockRate;
    this.atlanticSourceClockRate = atlanticSourceClockRate;
    fireChangeEvent("atlanticSourceClockRate", temp, this.atlanticSourceClockRate);    
  }
  
  public long getAtlanticSourceClockRate()
  {
    return atlanticSourceClockRate;
  }

  /**
   * Both the getter and the setter are marked Derived, and the setter fires no change event.
   */
  @BeanElementAnnotation.Derived
  public String getSopcSystemTopLevelName()
  {
    return sopcSystemTopLevelName;
  }

  @BeanElementAnnotation.Derived
  public void setSopcSystemTopLevelName(String sopcSystemTopLevelName)
  {
    this.sopcSystemTopLevelName = sopcSystemTopLevelName;
  }

  public String getTimingAdapterName()
  {
    return timingAdapterName;
  }

  public void setTimingAdapterName(String timingAdapterName)
  {
    this.timingAdapterName = timingAdapterName;
  }
  
  @Override
  public boolean isExport_pwrdn() {
    return export_pwrdn;
  }

  /**
   * Neither setExport_pwrdn nor setInsert_ta fires a change event.
   */
  public void setExport_pwrdn(boolean export_pwrdn) {
    this.export_pwrdn = export_pwrdn;
  }

  @Override
  public boolean isInsert_ta() {
    return insert_ta;
  }

  public void setInsert_ta(boolean insert_ta) {
    this.insert_ta = insert_ta;
  }
  
  @Override
  public int getChannel_count() {
    return channel_count;
  }
  
  /**
   * IntChoice declares 1, 4, 8, 12, 16, 20 and 24 with default 1. The setter stores any value and
   * fires no event.
   */
  @BeanElementAnnotation.IntChoice(choices={1,4,8,12,16,20,24}, dflt=1)
  public void setChannel_count(int channel_count) {
    this.channel_count = channel_count;
  }
  
  public String getAvalonStNeighbours() {
    return avalonStNeighbours;
  }

  public void setAvalonStNeighbours(String avalonStNeighbours) {
    //the argument is ignored; the value is always reset to the placeholder
    this.avalonStNeighbours = "unassigned=unassigned";
  }

  /**
   * @deprecated 
   */
  @Deprecated
  public void setUseLvds(boolean useLvds) 
  {
  }
  
  /**
   * @deprecated
   */
  @Override
  @Deprecated
  public boolean isUseLvds()
  {
    //derived from the transceiver type and the embedded serdes setting
    if (TransceiverType.LVDS_IO.equals(getTransceiver_type()) && isIfPCSuseEmbeddedSerdes())
      return true;
    
    return false;
  }

  public void setGigeAdvanceMode(boolean gigeAdvanceMode) {
    final boolean temp = this.gigeAdvanceMode;
    this.gigeAdvanceMode = gigeAdvanceMode;
    fireChangeEvent("gigeAdvanceMode", temp, this.gigeAdvanceMode);
  }

  @Override
  public boolean isGigeAdvanceMode()
  {
    return gigeAdvanceMode;
  }
  
  @Override
  public boolean isMaclite_gige()
  {
    return maclite_gige;
  }
  
  /**
   * setCore_variation also writes this flag, so it is overwritten on each variation change.
   */
  public void setMaclite_gige(boolean maclite_gige)
  {
    final boolean temp = this.maclite_gige;
    this.maclite_gige = maclite_gige;
    fireChangeEvent("maclite_gige", temp, this.maclite_gige);
  }
  
  @Override
  public boolean isEnable_maclite()
  {
    return enable_maclite;
  }
  
  /**
   * Also written by setCore_variation: it is true only for the two SMALL_MAC variations.
   */
  public void setEnable_maclite(boolean enable_maclite)
  {
    final boolean temp = this.enable_maclite;
    this.enable_maclite = enable_maclite;
    fireChangeEvent("enable_maclite", temp, this.enable_maclite);
  }
  
  @Override
  public boolean isEnable_mac_flow_ctrl() {
    return enable_mac_flow_ctrl;
  }

  public void setEnable_mac_flow_ctrl(boolean enable_mac_flow_ctrl)
  {
    final boolean temp = this.enable_mac_flow_ctrl;
    this.enable_mac_flow_ctrl = enable_mac_flow_ctrl;
    fireChangeEvent("enable_mac_flow_ctrl", temp, this.enable_mac_flow_ctrl);
  }
  
  @Override
  public boolean isEnable_mac_txaddr_set() {
    return enable_mac_txaddr_set;
  }
  
  public void setEnable_mac_txaddr_set(boolean enable_mac_txaddr_set)
  {
    final boolean temp = this.enable_mac_txaddr_set;
    this.enable_mac_txaddr_set = enable_mac_txaddr_set;
    fireChangeEvent("enable_mac_txaddr_set", temp, this.enable_mac_txaddr_set);
  }
  
  @Override
  public boolean isEnable_mac_vlan() {
    return enable_mac_vlan;
  }

  public void setEnable_mac_vlan(boolean enable_mac_vlan)
  {
    final boolean temp = this.enable_mac_vlan;
    this.enable_mac_vlan = enable_mac_vlan;
    fireChangeEvent("enable_mac_vlan", temp, this.enable_mac_vlan);
  }
  
  @Override
  public boolean isExport_calblkclk() {
    return export_calblkclk;
  }
    
  public void setExport_calblkclk(boolean export_calblkclk)
  {
    final boolean temp = this.export_calblkclk;
    this.export_calblkclk = export_calblkclk;
    fireChangeEvent("export_calblkclk", temp, this.export_calblkclk);
  }

  /**
   * Unwraps the family object and delegates to the enum overload, so the serdes check and the
   * deviceFamily event happen there. familyName is not updated by this path.
   */
  public void setDeviceFamily(IDeviceFamily deviceFamily) {
    setDeviceFamily(deviceFamily.getDeviceFamily());
  }
  
  @Override
  public boolean isEnable_fifoless() {
    return enable_fifoless;
  }
  
  /**
   * enable_fifoless and enable_use_internal_fifo are stored independently; no setter here relates
   * one to the other.
   */
  public void setEnable_fifoless(boolean enable_fifoless) {
    final boolean temp = this.enable_fifoless;
    this.enable_fifoless = enable_fifoless;
    fireChangeEvent("enable_fifoless", temp, this.enable_fifoless);
  }
  
  @Override
  public boolean isEnable_use_internal_fifo() {
    return enable_use_internal_fifo;
  }
  
  public void setEnable_use_internal_fifo(boolean enable_use_internal_fifo) {
    final boolean temp = this.enable_use_internal_fifo;
    this.enable_use_internal_fifo = enable_use_internal_fifo;
    fireChangeEvent("enable_use_internal_fifo", temp, this.enable_use_internal_fifo);
  }
  
  @Override
  public boolean isEnable_multi_channel() {
    return enable_multi_channel;
  }
 
  public void setEnable_multi_channel(boolean enable_multi_channel) {
    final boolean temp = this.enable_multi_channel;
    this.enable_multi_channel = enable_multi_channel;
    fireChangeEvent("enable_multi_channel", temp, this.enable_multi_channel);
  }
  
  public void setMax_channels(int max_channels) {
    final int temp = this.max_channels;
    this.max_channels = max_channels;
    fireChangeEvent("max_channels", temp, this.max_channels);
  }
  
  @Override
  public int getMax_channels() {
    return max_channels;
  }
  
  @Override
  public boolean isEnable_reg_sharing() {
    return enable_reg_sharing;
  }
  
  public void setEnable_reg_sharing(boolean enable_reg_sharing) {
    final boolean temp = this.enable_reg_sharing;
    this.enable_reg_sharing = enable_reg_sharing;
    fireChangeEvent("enable_reg_sharing", temp, this.enable_reg_sharing);
  }
  
  @Override
  public boolean isEnable_pkt_class() {
    return enable_pkt_class;
  }
  
  public void setEnable_pkt_class(boolean enable_pkt_class) {
    final boolean temp = this.enable_pkt_class;
    this.enable_pkt_class = enable_pkt_class;
    fireChangeEvent("enable_pkt_class", temp, this.enable_pkt_class);
  }
  
  @Override
  public boolean isEnable_clk_sharing() {
    return enable_clk_sharing;
  }
  
  public void setEnable_clk_sharing(boolean enable_clk_sharing) {
    final boolean temp = this.enable_clk_sharing;
    this.enable_clk_sharing = enable_clk_sharing;
    fireChangeEvent("enable_clk_sharing", temp, this.enable_clk_sharing);
  }
  
  /**
   * The name starts from the display name of one fixed family constant. Only setDeviceFamilyName
   * sets it together with deviceFamily; the setDeviceFamily overloads leave it unchanged.
   */
  private String familyName = DeviceFamily.getDeviceFamily(IDeviceFamily.EDeviceFamily.STRATIXIIGX).getDisplayName();
  
  /**
   * Annotated to request device family system info. It stores the name, resolves it with
   * DeviceFamily.getDeviceFamily, and passes the result to setDeviceFamily. As a result, the
   * deviceFamily event and any serdes clearing fire before the deviceFamilyName event.
   */
  @BeanElementAnnotation.RequestSystemInfo(type = IParameterRequestSystemInfo.ESystemInfoType.DEVICE_FAMILY)
  public void setDeviceFamilyName(String deviceFamilyName) {
    final String old = familyName;
    familyName = deviceFamilyName;
    
    final IDeviceFamily family = DeviceFamily.getDeviceFamily(deviceFamilyName);
    setDeviceFamily(family);
    
    fireChangeEvent("deviceFamilyName", old, deviceFamilyName);
  }
  
  public String getDeviceFamilyName() {
    return familyName;
  }
}
