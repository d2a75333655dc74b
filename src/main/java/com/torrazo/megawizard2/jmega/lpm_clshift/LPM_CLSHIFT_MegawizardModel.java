/*
 * Declares the typed accessors the shift module's GUI and extension work through: four LPM
 * parameters (pipeline, width and distance width as integers, shift type as a string) and nine
 * ports, each with a matching setter. Callers dereference the getters' results directly, so an
 * implementation has to supply every parameter and port before the wizard callbacks run.
 */
package com.torrazo.megawizard2.jmega.lpm_clshift;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

/**
 * Interface which specifies the module properties.
 */
public interface LPM_CLSHIFT_MegawizardModel extends JRIMegaWizardModel {
    // Integer properties
    JRIntegerParameter getLPM_PIPELINE();
    JRIntegerParameter getLPM_WIDTH();
    JRIntegerParameter getLPM_WIDTHDIST();

    // String properties
    JRStringParameter getLPM_SHIFTTYPE();
    
    void setLPM_PIPELINE(JRIntegerParameter p);
    void setLPM_WIDTH(JRIntegerParameter p);
    void setLPM_WIDTHDIST(JRIntegerParameter p);
    void setLPM_SHIFTTYPE(JRStringParameter p);

    /**
     * Validation switches aclr, clken and clock off when pipelining is off, and underflow and
     * overflow off in rotate mode.
     */
    JRPort getAclr();
    JRPort getClken();
    JRPort getClock();
    JRPort getData();
    JRPort getResult();
    JRPort getUnderflow();
    JRPort getOverflow();
    JRPort getDistance();
    JRPort getDirection();
    
    void setAclr(JRPort p);
    void setClken(JRPort p);
    void setClock(JRPort p);
    void setData(JRPort p);
    void setResult(JRPort p);
    void setUnderflow(JRPort p);
    void setOverflow(JRPort p);
    void setDistance(JRPort p);
    void setDirection (JRPort p);
}
