package com.torrazo.megacore.pcie.model;

import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;

/*
 * Fields and accessors for the PCI and PCIe base address registers (BARs 3 to 5)
 * and several PCI master and target settings, along with the logic that derives
 * the non-prefetchable and prefetchable master port flags from the BAR state.
 */
public class PCIECompilerCoreParameters extends BeanElement
        implements IPCIECompilerCoreParameters {
  /**
   * These initial BAR values match the state the size setter produces for "Auto": both auto flags
   * true, hardwired false and both addresses 0.
   */
  private boolean p_pci_bar_3_auto_avalon_address = true;
  private boolean p_pci_bar_3_auto_sized = true;
  private long p_pci_bar_3_avalon_address = 0;
  private boolean p_pci_bar_3_hardwired = false;
  private long p_pci_bar_3_pci_address = 0;
  private boolean p_pci_bar_3_prefetchable = true;
  /**
   * The size starts as "Auto" even though the BAR starts unused. It becomes "N/A" only when the
   * used setter is called with false.
   */
  private String p_pcie_bar_size_bar_3 = "Auto";
  private boolean p_pcie_bar_used_bar_3 = false;

  private boolean p_pci_bar_4_auto_avalon_address = true;
  private boolean p_pci_bar_4_auto_sized = true;
  private long p_pci_bar_4_avalon_address = 0;
  private boolean p_pci_bar_4_hardwired = false;
  private long p_pci_bar_4_pci_address = 0;
  private boolean p_pci_bar_4_prefetchable = true;
  private String p_pcie_bar_size_bar_4 = "Auto";
  private boolean p_pcie_bar_used_bar_4 = false;

  private boolean p_pci_bar_5_auto_avalon_address = true;
  private boolean p_pci_bar_5_auto_sized = true;
  private long p_pci_bar_5_avalon_address = 0;
  private boolean p_pci_bar_5_hardwired = false;
  private long p_pci_bar_5_pci_address = 0;
  private boolean p_pci_bar_5_prefetchable = true;
  private String p_pcie_bar_size_bar_5 = "Auto";
  private boolean p_pcie_bar_used_bar_5 = false;

	/**
	 * Initial widths and limits. The pending read limit of 2 holds only until the master burst
	 * setter first runs.
	 */
	private int p_pci_bus_access_address_width = 18;
	private boolean p_pci_host_bridge = false;
	private boolean p_pci_impl_cra_av_slave_port = true;
  private boolean p_pci_master = true;
	private boolean p_pci_master_bursts = true;
	private boolean p_pci_master_concurrent_reads = false;
	private int p_pci_master_data_width = 32;
  private int p_pci_maximum_burst_size = 128;
	private int p_pci_maximum_burst_size_a2p = 128;
	private int p_pci_maximum_pending_read_transactions_a2p = 2;
	private boolean p_pci_non_pref_av_master_port = false;
  private boolean p_pci_not_target_only_port = true;
	private boolean p_pci_pref_av_master_port = true;
	private boolean p_pci_reqn_gntn_pins = true;
	private boolean p_pci_single_clock = false;

  @Override
  public boolean isP_pci_bar_3_auto_avalon_address() {
    return p_pci_bar_3_auto_avalon_address;
  }

  public void setP_pci_bar_3_auto_avalon_address(boolean p_pci_bar_3_auto_avalon_address) {
    Boolean oldValue = this.p_pci_bar_3_auto_avalon_address;
    this.p_pci_bar_3_auto_avalon_address = p_pci_bar_3_auto_avalon_address;
  }

  @Override
  public boolean isP_pci_bar_3_auto_sized() {
    return p_pci_bar_3_auto_sized;
  }

  public void setP_pci_bar_3_auto_sized(boolean p_pci_bar_3_auto_sized) {
    Boolean oldValue = this.p_pci_bar_3_auto_sized;
    this.p_pci_bar_3_auto_sized = p_pci_bar_3_auto_sized;
  }

  @Override
  public long getP_pci_bar_3_avalon_address() {
    return p_pci_bar_3_avalon_address;
  }

	/**
	 * The allowed range is 0 to 4294967295, which is 2^32 - 1, the unsigned 32-bit limit. The
	 * setter itself stores any long without checking it.
	 */
	@BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 4294967295L)
  public void setP_pci_bar_3_avalon_address(long p_pci_bar_3_avalon_address) {
    Long oldValue = this.p_pci_bar_3_avalon_address;
    this.p_pci_bar_3_avalon_address = p_pci_bar_3_avalon_address;
  }

  @Override
  public boolean isP_pci_bar_3_hardwired() {
    return p_pci_bar_3_hardwired;
  }

  public void setP_pci_bar_3_hardwired(boolean p_pci_bar_3_hardwired) {
    Boolean oldValue = this.p_pci_bar_3_hardwired;
    this.p_pci_bar_3_hardwired = p_pci_bar_3_hardwired;
  }

  @Override
  public long getP_pci_bar_3_pci_address() {
    return p_pci_bar_3_pci_address;
  }

	/**
	 * The allowed range is 0 to 2^32 - 1, and the setter does not check it. The reset to 0 for
	 * "Auto" stays within the range.
	 */
	@BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 4294967295L)
  public void setP_pci_bar_3_pci_address(long p_pci_bar_3_pci_address) {
    Long oldValue = this.p_pci_bar_3_pci_address;
    this.p_pci_bar_3_pci_address = p_pci_bar_3_pci_address;
  }

  @Override
  public boolean isP_pci_bar_3_prefetchable() {
    return p_pci_bar_3_prefetchable;
  }

  public void setP_pci_bar_3_prefetchable(boolean p_pci_bar_3_prefetchable) {
    Boolean oldValue = this.p_pci_bar_3_prefetchable;
    this.p_pci_bar_3_prefetchable = p_pci_bar_3_prefetchable;
  }

  @Override
  public String getP_pcie_bar_size_bar_3() {
    return p_pcie_bar_size_bar_3;
  }

  /**
   * The new value is stored before it is tested, and a null value throws at the equals call after
   * it has already been stored. The match is case-sensitive, so "auto" takes the else branch.
   */
  public void setP_pcie_bar_size_bar_3(String p_pcie_bar_size_bar_3) {
    String oldValue = this.p_pcie_bar_size_bar_3;
    this.p_pcie_bar_size_bar_3 = p_pcie_bar_size_bar_3;

    // "Auto" resets the BAR to automatic sizing and addressing
    if (this.p_pcie_bar_size_bar_3.equals("Auto")) {
      this.setP_pci_bar_3_auto_sized(true);
      this.setP_pci_bar_3_auto_avalon_address(true);
      this.setP_pci_bar_3_hardwired(false);
      this.setP_pci_bar_3_avalon_address(0);
      this.setP_pci_bar_3_pci_address(0);
    }
    
    else {
    	// Any other string, including "N/A", only clears the two auto flags. The hardwired flag
    	// and both addresses keep whatever values they had.
    	this.setP_pci_bar_3_auto_sized(false);
      this.setP_pci_bar_3_auto_avalon_address(false);
    }
  }

  @Override
  public boolean isP_pcie_bar_used_bar_3() {
    return p_pcie_bar_used_bar_3;
  }

  /**
   * Setting this to false leaves the auto, hardwired and address fields of BAR 3 unchanged.
   * Setting it back to true does not restore the previous size: the size stays "N/A" until the
   * size setter is called.
   */
  public void setP_pcie_bar_used_bar_3(boolean p_pcie_bar_used_bar_3) {
    Boolean oldValue = this.p_pcie_bar_used_bar_3;
    this.p_pcie_bar_used_bar_3 = p_pcie_bar_used_bar_3;

    // An unused BAR gets size "N/A" without going through the size setter
    if (this.p_pcie_bar_used_bar_3 == false) {
      this.p_pcie_bar_size_bar_3 = "N/A";
    }
  }

  @Override
  public boolean isP_pci_bar_4_auto_avalon_address() {
    return p_pci_bar_4_auto_avalon_address;
  }

  public void setP_pci_bar_4_auto_avalon_address(boolean p_pci_bar_4_auto_avalon_address) {
    Boolean oldValue = this.p_pci_bar_4_auto_avalon_address;
    this.p_pci_bar_4_auto_avalon_address = p_pci_bar_4_auto_avalon_address;
  }

  @Override
  public boolean isP_pci_bar_4_auto_sized() {
    return p_pci_bar_4_auto_sized;
  }

  public void setP_pci_bar_4_auto_sized(boolean p_pci_bar_4_auto_sized) {
    Boolean oldValue = this.p_pci_bar_4_auto_sized;
    this.p_pci_bar_4_auto_sized = p_pci_bar_4_auto_sized;
  }

  @Override
  public long getP_pci_bar_4_avalon_address() {
    return p_pci_bar_4_avalon_address;
  }

	/**
	 * The allowed range is 0 to 2^32 - 1, and the setter stores the value unchecked.
	 */
	@BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 4294967295L)
  public void setP_pci_bar_4_avalon_address(long p_pci_bar_4_avalon_address) {
    Long oldValue = this.p_pci_bar_4_avalon_address;
    this.p_pci_bar_4_avalon_address = p_pci_bar_4_avalon_address;
  }

  @Override
  public boolean isP_pci_bar_4_hardwired() {
    return p_pci_bar_4_hardwired;
  }

  public void setP_pci_bar_4_hardwired(boolean p_pci_bar_4_hardwired) {
    Boolean oldValue = this.p_pci_bar_4_hardwired;
    this.p_pci_bar_4_hardwired = p_pci_bar_4_hardwired;
  }

  @Override
  public long getP_pci_bar_4_pci_address() {
    return p_pci_bar_4_pci_address;
  }

	/**
	 * The allowed range is 0 to 2^32 - 1, and the setter stores the value unchecked.
	 */
	@BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 4294967295L)
  public void setP_pci_bar_4_pci_address(long p_pci_bar_4_pci_address) {
    Long oldValue = this.p_pci_bar_4_pci_address;
    this.p_pci_bar_4_pci_address = p_pci_bar_4_pci_address;
  }

  @Override
  public boolean isP_pci_bar_4_prefetchable() {
    return p_pci_bar_4_prefetchable;
  }

  public void setP_pci_bar_4_prefetchable(boolean p_pci_bar_4_prefetchable) {
    Boolean oldValue = this.p_pci_bar_4_prefetchable;
    this.p_pci_bar_4_prefetchable = p_pci_bar_4_prefetchable;
  }

  @Override
  public String getP_pcie_bar_size_bar_4() {
    return p_pcie_bar_size_bar_4;
  }

  /**
   * Same rules as BAR 3: the value is stored first, null throws at the equals call, and only an
   * exact "Auto" resets the addresses to 0.
   */
  public void setP_pcie_bar_size_bar_4(String p_pcie_bar_size_bar_4) {
    String oldValue = this.p_pcie_bar_size_bar_4;
    this.p_pcie_bar_size_bar_4 = p_pcie_bar_size_bar_4;

    // "Auto" resets the BAR to automatic sizing and addressing
    if (this.p_pcie_bar_size_bar_4.equals("Auto")) {
      this.setP_pci_bar_4_auto_sized(true);
      this.setP_pci_bar_4_auto_avalon_address(true);
      this.setP_pci_bar_4_hardwired(false);
      this.setP_pci_bar_4_avalon_address(0);
      this.setP_pci_bar_4_pci_address(0);
    }
    else {
    	// As for BAR 3, hardwired and the addresses are left as they were.
    	this.setP_pci_bar_4_auto_sized(false);
      this.setP_pci_bar_4_auto_avalon_address(false);
    }
  }

  @Override
  public boolean isP_pcie_bar_used_bar_4() {
    return p_pcie_bar_used_bar_4;
  }

  /**
   * As for BAR 3, the size stays "N/A" after switching back to used, until the size setter is
   * called.
   */
  public void setP_pcie_bar_used_bar_4(boolean p_pcie_bar_used_bar_4) {
    Boolean oldValue = this.p_pcie_bar_used_bar_4;
    this.p_pcie_bar_used_bar_4 = p_pcie_bar_used_bar_4;

    // An unused BAR gets size "N/A" without going through the size setter
    if (this.p_pcie_bar_used_bar_4 == false) {
        this.p_pcie_bar_size_bar_4 = "N/A";
    }  
  }

  @Override
  public boolean isP_pci_bar_5_auto_avalon_address() {
    return p_pci_bar_5_auto_avalon_address;
  }

  public void setP_pci_bar_5_auto_avalon_address(boolean p_pci_bar_5_auto_avalon_address) {
    Boolean oldValue = this.p_pci_bar_5_auto_avalon_address;
    this.p_pci_bar_5_auto_avalon_address = p_pci_bar_5_auto_avalon_address;
  }

  @Override
  public boolean isP_pci_bar_5_auto_sized() {
    return p_pci_bar_5_auto_sized;
  }

  public void setP_pci_bar_5_auto_sized(boolean p_pci_bar_5_auto_sized) {
    Boolean oldValue = this.p_pci_bar_5_auto_sized;
    this.p_pci_bar_5_auto_sized = p_pci_bar_5_auto_sized;
  }

  @Override
  public long getP_pci_bar_5_avalon_address() {
    return p_pci_bar_5_avalon_address;
  }

	/**
	 * The allowed range is 0 to 2^32 - 1, and the setter stores the value unchecked.
	 */
	@BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 4294967295L)
  public void setP_pci_bar_5_avalon_address(long p_pci_bar_5_avalon_address) {
    Long oldValue = this.p_pci_bar_5_avalon_address;
    this.p_pci_bar_5_avalon_address = p_pci_bar_5_avalon_address;
  }

  @Override
  public boolean isP_pci_bar_5_hardwired() {
    return p_pci_bar_5_hardwired;
  }

  public void setP_pci_bar_5_hardwired(boolean p_pci_bar_5_hardwired) {
    Boolean oldValue = this.p_pci_bar_5_hardwired;
    this.p_pci_bar_5_hardwired = p_pci_bar_5_hardwired;
  }

  @Override
  public long getP_pci_bar_5_pci_address() {
    return p_pci_bar_5_pci_address;
  }

	/**
	 * The allowed range is 0 to 2^32 - 1, and the setter stores the value unchecked.
	 */
	@BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 4294967295L)
  public void setP_pci_bar_5_pci_address(long p_pci_bar_5_pci_address) {
    Long oldValue = this.p_pci_bar_5_pci_address;
    this.p_pci_bar_5_pci_address = p_pci_bar_5_pci_address;
  }

  @Override
  public boolean isP_pci_bar_5_prefetchable() {
    return p_pci_bar_5_prefetchable;
  }

  public void setP_pci_bar_5_prefetchable(boolean p_pci_bar_5_prefetchable) {
    Boolean oldValue = this.p_pci_bar_5_prefetchable;
    this.p_pci_bar_5_prefetchable = p_pci_bar_5_prefetchable;
  }

  @Override
  public String getP_pcie_bar_size_bar_5() {
    return p_pcie_bar_size_bar_5;
  }

  /**
   * Same rules as BAR 3: the value is stored first, null throws at the equals call, and only an
   * exact "Auto" resets the addresses to 0.
   */
  public void setP_pcie_bar_size_bar_5(String p_pcie_bar_size_bar_5) {
    String oldValue = this.p_pcie_bar_size_bar_5;
    this.p_pcie_bar_size_bar_5 = p_pcie_bar_size_bar_5;

    // "Auto" resets the BAR to automatic sizing and addressing
    if (this.p_pcie_bar_size_bar_5.equals("Auto")) {
      this.setP_pci_bar_5_auto_sized(true);
      this.setP_pci_bar_5_auto_avalon_address(true);
      this.setP_pci_bar_5_hardwired(false);
      this.setP_pci_bar_5_avalon_address(0);
      this.setP_pci_bar_5_pci_address(0);
    }
    else {
    	// As for BAR 3, hardwired and the addresses are left as they were.
    	this.setP_pci_bar_5_auto_sized(false);
      this.setP_pci_bar_5_auto_avalon_address(false);
    }
  }

  @Override
  public boolean isP_pcie_bar_used_bar_5() {
    return p_pcie_bar_used_bar_5;
  }

  /**
   * As for BAR 3, the size stays "N/A" after switching back to used, until the size setter is
   * called.
   */
  public void setP_pcie_bar_used_bar_5(boolean p_pcie_bar_used_bar_5) {
    Boolean oldValue = this.p_pcie_bar_used_bar_5;
    this.p_pcie_bar_used_bar_5 = p_pcie_bar_used_bar_5;

    // An unused BAR gets size "N/A" without going through the size setter
    if (this.p_pcie_bar_used_bar_5 == false) {
        this.p_pcie_bar_size_bar_5 = "N/A";
    }    
  }

  @Override
  public int getP_pci_bus_access_address_width() {
    return p_pci_bus_access_address_width;
  }

  public void setP_pci_bus_access_address_width(int p_pci_bus_access_address_width) {
    Integer oldValue = this.p_pci_bus_access_address_width;
    this.p_pci_bus_access_address_width = p_pci_bus_access_address_width;
  }

  @Override
  public boolean isP_pci_host_bridge() {
    return p_pci_host_bridge;
  }

  public void setP_pci_host_bridge(boolean p_pci_host_bridge) {
    Boolean oldValue = this.p_pci_host_bridge;
    this.p_pci_host_bridge = p_pci_host_bridge;
  }

  @Override
  public boolean isP_pci_impl_cra_av_slave_port() {
    return p_pci_impl_cra_av_slave_port;
  }

  public void setP_pci_impl_cra_av_slave_port(boolean p_pci_impl_cra_av_slave_port) {
    Boolean oldValue = this.p_pci_impl_cra_av_slave_port;
    this.p_pci_impl_cra_av_slave_port = p_pci_impl_cra_av_slave_port;
  }

  @Override
  public boolean isP_pci_master() {
    return p_pci_master;
  }

  public void setP_pci_master(boolean p_pci_master) {
    Boolean oldValue = this.p_pci_master;
    this.p_pci_master = p_pci_master;
  }

  @Override
  public boolean isP_pci_master_bursts() {
    return p_pci_master_bursts;
  }

  /**
   * After any call, the a2p burst size is 128 and the pending read limit is 8, replacing the
   * initial limit of 2. Both limits are written through their setters, so they are overwritten
   * each time bursts or concurrent reads change.
   */
  public void setP_pci_master_bursts(boolean p_pci_master_bursts) {
    Boolean oldValue = this.p_pci_master_bursts;
    this.p_pci_master_bursts = p_pci_master_bursts;

    // Update the dependent burst size and pending read limits
    if (!this.isP_pci_64bit_bus()) {
      this.setP_pci_maximum_burst_size_a2p(128);
    }
    else {
      this.setP_pci_maximum_burst_size_a2p(128);
    }

    if (this.isP_pci_master_concurrent_reads()) {
      this.setP_pci_maximum_pending_read_transactions_a2p(8);
    }
    else {
      this.setP_pci_maximum_pending_read_transactions_a2p(8);
    }
  }

  @Override
  public boolean isP_pci_master_concurrent_reads() {
    return p_pci_master_concurrent_reads;
  }

  /**
   * The field is assigned before the burst setter runs, so the dependent values are recomputed
   * from the new setting. The burst setter never calls back here, so there is no recursion.
   */
  public void setP_pci_master_concurrent_reads(boolean p_pci_master_concurrent_reads) {
    Boolean oldValue = this.p_pci_master_concurrent_reads;
    this.p_pci_master_concurrent_reads = p_pci_master_concurrent_reads;

    // Re-apply the master burst setting to refresh its dependent values
    this.setP_pci_master_bursts(this.isP_pci_master_bursts());
  }

  @Override
  public int getP_pci_master_data_width() {
    return p_pci_master_data_width;
  }

  public void setP_pci_master_data_width(int p_pci_master_data_width) {
    Integer oldValue = this.p_pci_master_data_width;
    this.p_pci_master_data_width = p_pci_master_data_width;
  }

  @Override
  public int getP_pci_maximum_burst_size() {
    return p_pci_maximum_burst_size;
  }

  public void setP_pci_maximum_burst_size(int p_pci_maximum_burst_size) {
    Integer oldValue = this.p_pci_maximum_burst_size;
    this.p_pci_maximum_burst_size = p_pci_maximum_burst_size;
  }

  @Override
  public int getP_pci_maximum_burst_size_a2p() {
    return p_pci_maximum_burst_size_a2p;
  }

  public void setP_pci_maximum_burst_size_a2p(int p_pci_maximum_burst_size_a2p) {
    Integer oldValue = this.p_pci_maximum_burst_size_a2p;
    this.p_pci_maximum_burst_size_a2p = p_pci_maximum_burst_size_a2p;
  }

  @Override
  public int getP_pci_maximum_pending_read_transactions_a2p() {
    return p_pci_maximum_pending_read_transactions_a2p;
  }

  public void setP_pci_maximum_pending_read_transactions_a2p(int p_pci_maximum_pending_read_transactions_a2p) {
    Integer oldValue = this.p_pci_maximum_pending_read_transactions_a2p;
    this.p_pci_maximum_pending_read_transactions_a2p = p_pci_maximum_pending_read_transactions_a2p;
  }

  /**
   * Recomputed on every call, so this overwrites the stored flag. A value passed to the setter
   * below lasts only until the next read. The result is true if any used BAR among 0 to 5 is
   * non-prefetchable. Otherwise it is true if any used BAR is prefetchable and target bursts are
   * on. Otherwise it is false. For example, with only BAR 3 used, BAR 3 prefetchable and target
   * bursts off, the result is false. With no BAR used, the result is always false.
   */
  @Override
  public boolean isP_pci_non_pref_av_master_port() {
    if ((this.isP_pcie_bar_used_bar_0() && !this.isP_pci_bar_0_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_1() && !this.isP_pci_bar_1_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_2() && !this.isP_pci_bar_2_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_3() && !this.isP_pci_bar_3_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_4() && !this.isP_pci_bar_4_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_5() && !this.isP_pci_bar_5_prefetchable())) {
      this.p_pci_non_pref_av_master_port = true;
    }
    else if (((this.isP_pcie_bar_used_bar_0() && this.isP_pci_bar_0_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_1() && this.isP_pci_bar_1_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_2() && this.isP_pci_bar_2_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_3() && this.isP_pci_bar_3_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_4() && this.isP_pci_bar_4_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_5() && this.isP_pci_bar_5_prefetchable())) &&
            this.isP_pci_target_bursts()) {
      this.p_pci_non_pref_av_master_port = true;
    }
    else {
      this.p_pci_non_pref_av_master_port = false;
    }

    return this.p_pci_non_pref_av_master_port;
  }

  /**
   * Stores the flag directly, but the getter above replaces it with the derived value on its next
   * call.
   */
  public void setP_pci_non_pref_av_master_port(boolean p_pci_non_pref_av_master_port) {
    Boolean oldValue = this.p_pci_non_pref_av_master_port;
    this.p_pci_non_pref_av_master_port = p_pci_non_pref_av_master_port;
  }

  @Override
  public boolean isP_pci_not_target_only_port() {
    return this.p_pci_not_target_only_port;
  }

  public void setP_pci_not_target_only_port(boolean p_pci_not_target_only_port) {
    Boolean oldValue = this.p_pci_not_target_only_port;
    this.p_pci_not_target_only_port = p_pci_not_target_only_port;
  }

  @Override
  public boolean isP_pci_pref_av_master_port() {
    if (((this.isP_pcie_bar_used_bar_0() && this.isP_pci_bar_0_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_1() && this.isP_pci_bar_1_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_2() && this.isP_pci_bar_2_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_3() && this.isP_pci_bar_3_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_4() && this.isP_pci_bar_4_prefetchable()) ||
            (this.isP_pcie_bar_used_bar_5() && this.isP_pci_bar_5_prefetchable())) &&
            this.isP_pci_target_bursts()) {
      this.p_pci_not_target_only_port = true;
    }
    else {
      this.p_pci_not_target_only_port = false;
    }

    return this.p_pci_pref_av_master_port;
  }

  public void setP_pci_pref_av_master_port(boolean p_pci_pref_av_master_port) {
    Boolean oldValue = this.p_pci_pref_av_master_port;
    this.p_pci_pref_av_master_port = p_pci_pref_av_master_port;
  }

  @Override
  public boolean isP_pci_reqn_gntn_pins() {
    return p_pci_reqn_gntn_pins;
  }

  public void setP_pci_reqn_gntn_pins(boolean p_pci_reqn_gntn_pins) {
    Boolean oldValue = this.p_pci_reqn_gntn_pins;
    this.p_pci_reqn_gntn_pins = p_pci_reqn_gntn_pins;
  }

  @Override
  public boolean isP_pci_single_clock() {
    return p_pci_single_clock;
  }

  public void setP_pci_single_clock(boolean p_pci_single_clock) {
    Boolean oldValue = this.p_pci_single_clock;
    this.p_pci_single_clock = p_pci_single_clock;
  }

}
