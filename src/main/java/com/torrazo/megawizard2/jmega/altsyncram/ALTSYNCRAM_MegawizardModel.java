/*
 * Declares the accessor contract for a RAM configuration model that extends JRIMegaWizardModel.
 * Each setting is held as a JRStringParameter or JRIntegerParameter, and each signal as a JRPort.
 * Each is reached through a getter and, for most, a matching setter that takes a whole parameter
 * or port object rather than a raw value. Settings and ports appear in three naming sets side by
 * side: _A/_B suffixed pairs, unsuffixed forms, and LPM_-prefixed forms. The declarations impose
 * no call order between these groups.
 */
package com.torrazo.megawizard2.jmega.altsyncram;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

public interface ALTSYNCRAM_MegawizardModel extends JRIMegaWizardModel
{

  
  /**
   * The *_ACLR_* and *_REG_* choices here and throughout are string-typed parameters, while sizes,
   * widths and word counts are integer-typed.
   */
  JRStringParameter getADDRESS_ACLR_A();

  void setADDRESS_ACLR_A(JRStringParameter value);

  
  JRStringParameter getADDRESS_ACLR_B();

  void setADDRESS_ACLR_B(JRStringParameter value);

  
  JRStringParameter getADDRESS_REG_B();

  void setADDRESS_REG_B(JRStringParameter value);

  
  /**
   * BYTE_SIZE is integer-typed like MAXIMUM_DEPTH, NUMWORDS_*, WIDTH_*, WIDTH_BYTEENA_* and
   * WIDTHAD_* below, so numeric settings and textual options never share a parameter class.
   */
  JRIntegerParameter getBYTE_SIZE();

  void setBYTE_SIZE(JRIntegerParameter value);

  
  JRStringParameter getBYTEENA_ACLR_A();

  void setBYTEENA_ACLR_A(JRStringParameter value);

  
  JRStringParameter getBYTEENA_ACLR_B();

  void setBYTEENA_ACLR_B(JRStringParameter value);

  
  JRStringParameter getBYTEENA_REG_B();

  void setBYTEENA_REG_B(JRStringParameter value);

  
  /**
   * The CLOCK_ENABLE_* settings come in CORE, INPUT and OUTPUT variants for each of A and B, six
   * string parameters in all.
   */
  JRStringParameter getCLOCK_ENABLE_CORE_A();

  void setCLOCK_ENABLE_CORE_A(JRStringParameter value);

  
  JRStringParameter getCLOCK_ENABLE_CORE_B();

  void setCLOCK_ENABLE_CORE_B(JRStringParameter value);

  
  JRStringParameter getCLOCK_ENABLE_INPUT_A();

  void setCLOCK_ENABLE_INPUT_A(JRStringParameter value);

  
  JRStringParameter getCLOCK_ENABLE_INPUT_B();

  void setCLOCK_ENABLE_INPUT_B(JRStringParameter value);

  
  JRStringParameter getCLOCK_ENABLE_OUTPUT_A();

  void setCLOCK_ENABLE_OUTPUT_A(JRStringParameter value);

  
  JRStringParameter getCLOCK_ENABLE_OUTPUT_B();

  void setCLOCK_ENABLE_OUTPUT_B(JRStringParameter value);

  
  /**
   * Only a getter is declared, so through this interface INTENDED_DEVICE_FAMILY can be read but
   * not replaced.
   */
  JRStringParameter getINTENDED_DEVICE_FAMILY();

 
  JRStringParameter getENABLE_ECC();

  void setENABLE_ECC(JRStringParameter value);

  
  JRStringParameter getENABLE_RUNTIME_MOD();

  void setENABLE_RUNTIME_MOD(JRStringParameter value);

  
  JRStringParameter getIMPLEMENT_IN_LES();

  void setIMPLEMENT_IN_LES(JRStringParameter value);

  
  JRStringParameter getINDATA_ACLR_A();

  void setINDATA_ACLR_A(JRStringParameter value);

  
  JRStringParameter getINDATA_ACLR_B();

  void setINDATA_ACLR_B(JRStringParameter value);

  
  JRStringParameter getINDATA_REG_B();

  void setINDATA_REG_B(JRStringParameter value);

  
  /**
   * INIT_FILE has the same string type as LPM_FILE declared further down. The interface does not
   * link the two, so keeping them consistent is left to the implementation.
   */
  JRStringParameter getINIT_FILE();

  void setINIT_FILE(JRStringParameter value);

  
  JRStringParameter getINIT_FILE_LAYOUT();

  void setINIT_FILE_LAYOUT(JRStringParameter value);

  
  JRStringParameter getINSTANCE_NAME();

  void setINSTANCE_NAME(JRStringParameter value);

  
  JRStringParameter getLPM_TYPE();

  void setLPM_TYPE(JRStringParameter value);

  
  /**
   * MAXIMUM_DEPTH, NUMWORDS_A and NUMWORDS_B are separate integer parameters. Nothing here
   * constrains their ranges or how they relate, so any checking belongs to the implementation or
   * its callers.
   */
  JRIntegerParameter getMAXIMUM_DEPTH();

  void setMAXIMUM_DEPTH(JRIntegerParameter value);

  
  JRIntegerParameter getNUMWORDS_A();

  void setNUMWORDS_A(JRIntegerParameter value);

  
  JRIntegerParameter getNUMWORDS_B();

  void setNUMWORDS_B(JRIntegerParameter value);

  
  JRStringParameter getOPERATION_MODE();

  void setOPERATION_MODE(JRStringParameter value);

  
  JRStringParameter getOUTDATA_ACLR_A();

  void setOUTDATA_ACLR_A(JRStringParameter value);

  
  JRStringParameter getOUTDATA_ACLR_B();

  void setOUTDATA_ACLR_B(JRStringParameter value);

  
  JRStringParameter getOUTDATA_REG_A();

  void setOUTDATA_REG_A(JRStringParameter value);

  
  JRStringParameter getOUTDATA_REG_B();

  void setOUTDATA_REG_B(JRStringParameter value);

  
  JRStringParameter getPOWER_UP_UNINITIALIZED();

  void setPOWER_UP_UNINITIALIZED(JRStringParameter value);

  
  JRStringParameter getRAM_BLOCK_TYPE();

  void setRAM_BLOCK_TYPE(JRStringParameter value);

  
  JRStringParameter getRDCONTROL_ACLR_B();

  void setRDCONTROL_ACLR_B(JRStringParameter value);

  
  JRStringParameter getRDCONTROL_REG_B();

  void setRDCONTROL_REG_B(JRStringParameter value);

  
  /**
   * There are three read-during-write settings: one for the mixed-port case and one for each of
   * port A and port B.
   */
  JRStringParameter getREAD_DURING_WRITE_MODE_MIXED_PORTS();

  void setREAD_DURING_WRITE_MODE_MIXED_PORTS(JRStringParameter value);

  
  JRStringParameter getREAD_DURING_WRITE_MODE_PORT_A();

  void setREAD_DURING_WRITE_MODE_PORT_A(JRStringParameter value);

  
  JRStringParameter getREAD_DURING_WRITE_MODE_PORT_B();

  void setREAD_DURING_WRITE_MODE_PORT_B(JRStringParameter value);

  
  /**
   * WIDTH_A, WIDTH_B, WIDTH_BYTEENA_* and WIDTHAD_* each have their own accessor pair, so a change
   * to one width does not carry over to the others through this interface.
   */
  JRIntegerParameter getWIDTH_A();

  
  void setWIDTH_A(JRIntegerParameter value);

  
  JRIntegerParameter getWIDTH_B();

  void setWIDTH_B(JRIntegerParameter value);

  
  JRIntegerParameter getWIDTH_BYTEENA_A();

  void setWIDTH_BYTEENA_A(JRIntegerParameter value);

  /**
   * The setter for WIDTH_BYTEENA_B is declared before its getter. Declaration order has no effect
   * on implementers.
   */
  void setWIDTH_BYTEENA_B(JRIntegerParameter value);

  
  JRIntegerParameter getWIDTH_BYTEENA_B();

  
  JRIntegerParameter getWIDTHAD_A();

  void setWIDTHAD_A(JRIntegerParameter value);

  
  JRIntegerParameter getWIDTHAD_B();

  void setWIDTHAD_B(JRIntegerParameter value);

  
  JRStringParameter getWRCONTROL_ACLR_A();

  void setWRCONTROL_ACLR_A(JRStringParameter value);

  
  JRStringParameter getWRCONTROL_ACLR_B();

  void setWRCONTROL_ACLR_B(JRStringParameter value);

  
  JRStringParameter getWRCONTROL_WRADDRESS_REG_B();

public void getWRCONTROL_WRADDRESS_REG_B(JRStringParameter addr);

JRStringParameter getLPM_HINT();

public void setLPM_HINT(JRStringParameter para);

/**
 * Port accessors start here. Per-port pairs are address, addressstall, byteena, data, q, rden and
 * wren, each with _a and _b forms. Shared signals are numbered instead: aclr0/aclr1, clock0/clock1
 * and clocken0 to clocken3.
 */
public JRPort getAclr0();

public void setAclr0(JRPort aclr0);

public JRPort getAclr1();

public void setAclr1(JRPort aclr1);

public JRPort getAddress_a();

public void setAddress_a(JRPort address_a);

public JRPort getAddress_b();

public void setAddress_b(JRPort address_b);

public JRPort getAddressstall_a();

public void setAddressstall_a(JRPort addressstall_a);

public JRPort getAddressstall_b();

public void setAddressstall_b(JRPort addressstall_b);

public JRPort getByteena_a();

public void setByteena_a(JRPort byteena_a);

public JRPort getByteena_b();

public void setByteena_b(JRPort byteena_b);

public JRPort getClock0();

public void setClock0(JRPort clock0);

public JRPort getClock1();

public void setClock1(JRPort clock1);

public JRPort getClocken0();

public void setClocken0(JRPort clocken0);

public JRPort getClocken1();

public void setClocken1(JRPort clocken1);

public JRPort getClocken2();

public void setClocken2(JRPort clocken2);

public JRPort getClocken3();

public void setClocken3(JRPort clocken3);

public JRPort getData_a();

public void setData_a(JRPort data);

public JRPort getData_b();

public void setData_b(JRPort data);

/**
 * eccstatus is the only port in this block with neither a number nor an A/B suffix.
 */
public JRPort getEccstatus();

public void setEccstatus(JRPort eccstatus);

public JRPort getQ_a();

public void setQ_a(JRPort q);

public JRPort getQ_b();

public void setQ_b(JRPort q);

public JRPort getRden_a();

public void setRden_a(JRPort rden);

public JRPort getRden_b();

public void setRden_b(JRPort rden);

public JRPort getWren_a();

public void setWren_a(JRPort wren);

public JRPort getWren_b();

public void setWren_b(JRPort wren);

/**
 * From here, unsuffixed settings such as INDATA_ACLR, NUMWORDS, WIDTH and WIDTHAD repeat concepts
 * that already have _A/_B accessors above. Because the interface gives them separate accessors,
 * consistency between the forms rests with the implementation.
 */
public JRStringParameter  getINDATA_ACLR();

public void setINDATA_ACLR(JRStringParameter indata);

public JRStringParameter  getINDATA_REG();

public void setINDATA_REG(JRStringParameter indata);

public JRStringParameter  getLPM_FILE();

public void setLPM_FILE(JRStringParameter lpm_file);

public JRIntegerParameter  getNUMWORDS();

public void setNUMWORDS(JRIntegerParameter words);

public JRStringParameter  getOUTDATA_ACLR();

public void setOUTDATA_ACLR(JRStringParameter outdata);

public JRStringParameter  getOUTDATA_REG();

public void setOUTDATA_REG(JRStringParameter outdata);

/**
 * RDADDRESS_* and WRADDRESS_* split address settings into read and write sides, unlike the
 * ADDRESS_* pair near the top.
 */
public JRStringParameter  getRDADDRESS_ACLR();

public void setRDADDRESS_ACLR(JRStringParameter rdaddress);

public JRStringParameter  getRDADDRESS_REG();

public void setRDADDRESS_REG(JRStringParameter rdaddress);

public JRStringParameter  getRDCONTROL_ACLR();

public void setRDCONTROL_ACLR(JRStringParameter rdcontrol);

public JRStringParameter  getRDCONTROL_REG();

public void setRDCONTROL_REG(JRStringParameter rdcontrol);

public JRStringParameter  getUSE_EAB();

public void setUSE_EAB(JRStringParameter useEAB);

public JRIntegerParameter  getWIDTH();

public void setWIDTH(JRIntegerParameter width);

public JRIntegerParameter  getWIDTH_BYTEENA();

public void setWIDTH_BYTEENA(JRIntegerParameter width_byteena);

public JRIntegerParameter  getWIDTHAD();

public void setWIDTHAD(JRIntegerParameter widthad);

public JRStringParameter  getWRADDRESS_ACLR();

public void setWRADDRESS_ACLR(JRStringParameter wraddress);

public JRStringParameter  getWRADDRESS_REG();

public void setWRADDRESS_REG(JRStringParameter wraddress);

public JRStringParameter  getWRCONTROL_ACLR();

public void setWRCONTROL_ACLR(JRStringParameter wrcontrol);

public JRStringParameter  getWRCONTROL_REG();

public void setWRCONTROL_REG(JRStringParameter wrcontrol);

//JRPort
public JRPort getAclr();

/**
 * getAclr above and getByteena here have no setters, so these two ports are read-only through this
 * interface.
 */
public JRPort getByteena();

public JRPort getData();

public void setData(JRPort data);

/**
 * inclock/outclock and inclocken/outclocken split clocking by direction, whereas clock0/clock1 and
 * clocken0 to clocken3 split it by number.
 */
public JRPort getInclock();

public void setInclock(JRPort inclock);

public JRPort getInclocken();

public void setInclocken(JRPort inclocken);

public JRPort getOutclock();

public void setOutclock(JRPort outclock);

public JRPort getOutclocken();

public void setOutclocken(JRPort outclocken);

public JRPort getQ();

public void setQ(JRPort q);

/**
 * Each of rdaddress and wraddress has a matching stall port with its own accessor pair, and rden
 * and wren follow alongside.
 */
public JRPort getRdaddress();

public void setRdaddress(JRPort rdaddress);

public JRPort getRdaddressstall();

public void setRdaddressstall(JRPort rdaddressstall);

public JRPort getRden();

public void setRden(JRPort rden);

public JRPort getWraddress();

public void setWraddress(JRPort wraddress);

public JRPort getWraddressstall();

public void setWraddressstall(JRPort wraddressstall);

public JRPort getWren();

public void setWren(JRPort wren);

/**
 * The LPM_-prefixed settings form a third naming set. In this group LPM_NUMWORDS, LPM_WIDTH and
 * LPM_WIDTHAD are integer-typed and the rest are strings.
 */
public JRStringParameter getLPM_ADDRESS_CONTROL();

public void setLPM_ADDRESS_CONTROL(JRStringParameter para);

public JRStringParameter getLPM_INDATA();

public void setLPM_INDATA(JRStringParameter para);

public JRIntegerParameter getLPM_NUMWORDS();

public void setLPM_NUMWORDS(JRIntegerParameter para);

public JRStringParameter getLPM_OUTDATA();

public void setLPM_OUTDATA(JRStringParameter para);

public JRIntegerParameter getLPM_WIDTH();

public void setLPM_WIDTH(JRIntegerParameter para);

public JRIntegerParameter getLPM_WIDTHAD();

public void setLPM_WIDTHAD(JRIntegerParameter para);

/**
 * address and we form a single-address port set with their own accessors, separate from the
 * address_a/address_b and wren ports above.
 */
public JRPort getAddress();

public void setAddress(JRPort addr);

public JRPort getWe();

public void setWe(JRPort we);
/**
 * WRITE_REG and WRITE_ACLR are string parameters, declared without the blank-line spacing used
 * above.
 */
public JRStringParameter getWRITE_REG();
public void setWRITE_REG(JRStringParameter reg);
public JRStringParameter getWRITE_ACLR();
public void setWRITE_ACLR(JRStringParameter aclr);
/**
 * RDADDRESS_REG_* and RDADDRESS_ACLR_* give per-port A/B forms of the unsuffixed RDADDRESS_REG and
 * RDADDRESS_ACLR settings.
 */
public JRStringParameter getRDADDRESS_REG_A();
public void setRDADDRESS_REG_A(JRStringParameter reg);
public JRStringParameter getRDADDRESS_ACLR_A();
public void setRDADDRESS_ACLR_A(JRStringParameter aclr);
public JRStringParameter getRDADDRESS_REG_B();
public void setRDADDRESS_REG_B(JRStringParameter reg);
public JRStringParameter getRDADDRESS_ACLR_B();
public void setRDADDRESS_ACLR_B(JRStringParameter aclr);
/**
 * RDCONTROL_REG_A and RDCONTROL_ACLR_A pair with RDCONTROL_REG_B and RDCONTROL_ACLR_B declared
 * earlier.
 */
public JRStringParameter getRDCONTROL_REG_A();
public void setRDCONTROL_REG_A(JRStringParameter reg);
public JRStringParameter getRDCONTROL_ACLR_A();
public void setRDCONTROL_ACLR_A(JRStringParameter addr);
/**
 * rdaddress_a and rdaddress_b are per-port forms of rdaddress.
 */
public JRPort getRdaddress_a();
public void setRdaddress_a(JRPort pd);
public JRPort getRdaddress_b();
public void setRdaddress_b(JRPort pd);
/**
 * qa and qb have their own accessors, separate from q_a and q_b declared earlier.
 */
public JRPort getQa();
public void setQa(JRPort pd);
public JRPort getQb();
public void setQb(JRPort pd);
}
