/*
 * Declares the data model that the ALTASMI_PARALLEL wizard reads and writes. Configuration values
 * are held as parameter objects and the module's signals as JRPort objects, each behind a getter
 * and setter pair. ALTASMI_PARALLEL_MegaWizardGUI reads EPCS_TYPE for the symbol memo and uses the
 * JRPort getters to lay out the symbol.
 */
package com.torrazo.megawizard2.jmega.altasmi_parallel;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

public interface ALTASMI_PARALLEL_MegawizardModel extends JRIMegaWizardModel {
	JRStringParameter getINTENDED_DEVICE_FAMILY();
	void setINTENDED_DEVICE_FAMILY(JRStringParameter param);

	/**
	 * ALTASMI_PARALLEL_MegaWizardGUI reads this parameter's current string through get() on every
	 * change event and shows it as the symbol memo.
	 */
	JRStringParameter getEPCS_TYPE();
	void setEPCS_TYPE(JRStringParameter param);

	/**
	 * PAGE_SIZE is the only parameter typed as JRIntegerParameter; every other parameter here is a
	 * JRStringParameter.
	 */
	JRIntegerParameter getPAGE_SIZE();
	void setPAGE_SIZE(JRIntegerParameter param);

	/**
	 * The PORT_ parameters pair by name with the JRPort accessors below, such as PORT_BULK_ERASE
	 * with getBulk_erase. Ports such as clkin, datain and dataout have no PORT_ parameter.
	 */
	JRStringParameter getPORT_BULK_ERASE();
	void setPORT_BULK_ERASE(JRStringParameter param);

	JRStringParameter getPORT_DIE_ERASE();
	void setPORT_DIE_ERASE(JRStringParameter param);

	JRStringParameter getPORT_FAST_READ();
	void setPORT_FAST_READ(JRStringParameter param);

	JRStringParameter getPORT_READ_DUMMYCLK();
	void setPORT_READ_DUMMYCLK(JRStringParameter param);

	JRStringParameter getPORT_EN4B_ADDR();
	void setPORT_EN4B_ADDR(JRStringParameter param);

	JRStringParameter getPORT_EX4B_ADDR();
	void setPORT_EX4B_ADDR(JRStringParameter param);

	JRStringParameter getPORT_ILLEGAL_ERASE();
	void setPORT_ILLEGAL_ERASE(JRStringParameter param);

	JRStringParameter getPORT_ILLEGAL_WRITE();
	void setPORT_ILLEGAL_WRITE(JRStringParameter param);

	JRStringParameter getPORT_RDID_OUT();
	void setPORT_RDID_OUT(JRStringParameter param);

	JRStringParameter getPORT_READ_ADDRESS();
	void setPORT_READ_ADDRESS(JRStringParameter param);

	JRStringParameter getPORT_READ_RDID();
	void setPORT_READ_RDID(JRStringParameter param);

	JRStringParameter getPORT_READ_SID();
	void setPORT_READ_SID(JRStringParameter param);

	JRStringParameter getPORT_READ_STATUS();
	void setPORT_READ_STATUS(JRStringParameter param);

	JRStringParameter getPORT_SECTOR_ERASE();
	void setPORT_SECTOR_ERASE(JRStringParameter param);

	JRStringParameter getPORT_SECTOR_PROTECT();
	void setPORT_SECTOR_PROTECT(JRStringParameter param);

	JRStringParameter getPORT_SHIFT_BYTES();
	void setPORT_SHIFT_BYTES(JRStringParameter param);

	JRStringParameter getPORT_WREN();
	void setPORT_WREN(JRStringParameter param);

	JRStringParameter getPORT_WRITE();
	void setPORT_WRITE(JRStringParameter param);

	/**
	 * USE_EAB, USE_ASMIBLOCK, DATA_WIDTH and READ_DUMMY_CLK share their names with _INTERNAL keys
	 * in ALTASMI_PARALLEL_Constants.
	 */
	JRStringParameter getUSE_EAB();
	void setUSE_EAB(JRStringParameter param);
	
	JRStringParameter getUSE_ASMIBLOCK();
	void setUSE_ASMIBLOCK(JRStringParameter param);
	
	JRStringParameter getDATA_WIDTH();
	void setDATA_WIDTH(JRStringParameter param);
	
	JRStringParameter getREAD_DUMMY_CLK();
	void setREAD_DUMMY_CLK(JRStringParameter param);

	/**
	 * ALTASMI_PARALLEL_MegaWizardGUI.setPortOrder calls every JRPort getter from here on and calls
	 * getName() on each result at once. A null return therefore stops the wizard's initialisation
	 * with a NullPointerException.
	 */
	JRPort getAddr();
	void setAddr(JRPort port);

	JRPort getBulk_erase();	
	void setBulk_erase(JRPort port);
		
	JRPort getDie_erase();	
	void setDie_erase(JRPort port);

	JRPort getBusy();	
	void setBusy(JRPort port);

	JRPort getClkin();	
	void setClkin(JRPort port);

	JRPort getData_valid();	
	void setData_valid(JRPort port);

	JRPort getDatain();	
	void setDatain(JRPort port);

	JRPort getDataout();	
	void setDataout(JRPort port);

	JRPort getEpcs_id();	
	void setEpcs_id(JRPort port);

	JRPort getFast_read();	
	void setFast_read(JRPort port);

	JRPort getRead_dummyclk();	
	void setRead_dummyclk(JRPort port);

	JRPort getEn4b_addr();	
	void setEn4b_addr(JRPort port);
	
	JRPort getEx4b_addr();	
	void setEx4b_addr(JRPort port);

	JRPort getReset();	
	void setReset(JRPort port);

	JRPort getIllegal_erase();	
	void setIllegal_erase(JRPort port);

	JRPort getIllegal_write();	
	void setIllegal_write(JRPort port);

	JRPort getRden();	
	void setRden(JRPort port);

	JRPort getRdid_out();	
	void setRdid_out(JRPort port);

	JRPort getRead();	
	void setRead(JRPort port);

	JRPort getRead_address();	
	void setRead_address(JRPort port);

	JRPort getRead_rdid();	
	void setRead_rdid(JRPort port);

	JRPort getRead_sid();	
	void setRead_sid(JRPort port);

	JRPort getRead_status();	
	void setRead_status(JRPort port);

	JRPort getSector_erase();	
	void setSector_erase(JRPort port);

	JRPort getSector_protect();	
	void setSector_protect(JRPort port);

	JRPort getShift_bytes();	
	void setShift_bytes(JRPort port);

	JRPort getStatus_out();	
	void setStatus_out(JRPort port);

	JRPort getWren();	
	void setWren(JRPort port);

	JRPort getWrite();	
	void setWrite(JRPort port);

	JRPort getAsmi_dataout();	
	void setAsmi_dataout(JRPort port);

	JRPort getAsmi_dclk();	
	void setAsmi_dclk(JRPort port);

	JRPort getAsmi_scein();	
	void setAsmi_scein(JRPort port);

	JRPort getAsmi_sdoin();	
	void setAsmi_sdoin(JRPort port);

	JRPort getAsmi_dataoe();	
	void setAsmi_dataoe(JRPort port);

	/**
	 * getSce is declared last but placed among the left-side ports right after getEx4b_addr, so
	 * declaration order here does not set the order on the symbol.
	 */
	JRPort getSce();
	void setSce(JRPort port);

}
