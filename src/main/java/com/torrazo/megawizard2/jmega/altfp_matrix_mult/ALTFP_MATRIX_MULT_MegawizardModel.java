package com.torrazo.megawizard2.jmega.altfp_matrix_mult;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

/**
 * Parameters and ports of the floating-point matrix multiply. Validation in ModuleExt rewrites
 * many of them, so values read back may differ from the values set.
 */
public interface ALTFP_MATRIX_MULT_MegawizardModel extends JRIMegaWizardModel
{
   // Number of bits for the exponent in the floating point format
   public JRIntegerParameter getWIDTH_EXP();
   public void setWIDTH_EXP(JRIntegerParameter value);

   // Number of bits for the mantissa in the floating point format
   public JRIntegerParameter getWIDTH_MAN();
   public void setWIDTH_MAN(JRIntegerParameter value);

   // Columns in 'A' matrix
   public JRIntegerParameter getCOLUMNSAA();
   public void setCOLUMNSAA(JRIntegerParameter value);

   // Rows in 'A' matrix
   public JRIntegerParameter getROWSAA();
   public void setROWSAA(JRIntegerParameter value);

   // Columns in 'B' matrix
   public JRIntegerParameter getCOLUMNSBB();
   public void setCOLUMNSBB(JRIntegerParameter value);

   // The amount of parallelism in the multiply stage.
   public JRIntegerParameter getBLOCKS();
   public void setBLOCKS(JRIntegerParameter value);

   // The amount of vector length. The restriction is a ratio of VECTOR_SIZE/(2*BLOCKS) for the matrix multipliers.
   public JRIntegerParameter getVECTORSIZE();
   public void setVECTORSIZE(JRIntegerParameter value);

   /**
    * Validation decides which ports are enabled.
    */
   public JRPort getSysclk();
   public void setSysclk(JRPort value);

   public JRPort getEnable();
   public void setEnable(JRPort value);

   public JRPort getReset();
   public void setReset(JRPort value);

   public JRPort getCalcmatrix();
   public void setCalcmatrix(JRPort value);

   public JRPort getLoadaa();
   public void setLoadaa(JRPort value);

   public JRPort getLoadbb();
   public void setLoadbb(JRPort value);

   public JRPort getLoaddata();
   public void setLoaddata(JRPort value);

   public JRPort getReady();
   public void setReady(JRPort value);

   public JRPort getOutdata();
   public void setOutdata(JRPort value);

   public JRPort getOutvalid();
   public void setOutvalid(JRPort value);

   public JRPort getDone();
   public void setDone(JRPort value);

   // Complex
   public JRPort getLoaddatareal();
   public void setLoaddatareal(JRPort value);

   public JRPort getLoaddataimag();
   public void setLoaddataimag(JRPort value);

   public JRPort getOutdatareal();
   public void setOutdatareal(JRPort value);

   public JRPort getOutdataimag();
   public void setOutdataimag(JRPort value);

   // get device family name
   public JRStringParameter getINTENDED_DEVICE_FAMILY();
   public void setINTENDED_DEVICE_FAMILY(JRStringParameter value);

}
