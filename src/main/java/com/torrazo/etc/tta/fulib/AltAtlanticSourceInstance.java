/*
 * A parameterised function unit whose VHDL adapter extends testbench generation. After the base
 * wiring, it declares ready, valid and data signals named from the unit's external name, connects
 * them to the unit's own component instance and adds an alt_cusp181_atlantic_reporter instance
 * driven by the same signals. newAdapter hands out this adapter for any requested class assignable
 * from it and passes other requests to the parent class.
 */
package com.torrazo.etc.tta.fulib;

import antlr.collections.AST;

import com.torrazo.etc.cusp.functionunit.FUEntity;
import com.torrazo.etc.tta.core.ParameterisedFUInstance;
import com.torrazo.etc.tta.model.IFUInstance;
import com.torrazo.etc.vhdl.VHDLGrammar;

import java.io.PrintStream;

public class AltAtlanticSourceInstance extends ParameterisedFUInstance
{
  public AltAtlanticSourceInstance(FUEntity parent) {
    super(parent);
  }

  public PrintStream os = System.out;
  
  @Override
  public <T> T newAdapter(Class<T> c, Object inst) {
    // True when c is the inner FU_VHDL or one of its supertypes, so requests for the parent
    // adapter type also get this subclass.
    if (c.isAssignableFrom(FU_VHDL.class)) {
      return c.cast(new FU_VHDL(this));
    } else { 
      return super.newAdapter(c, inst);
    }
  }

  private class FU_VHDL extends ParameterisedFUInstance.FU_VHDL {
    /**
     * Constructor
     *
     * @param fu the FU
     */
    public FU_VHDL(IFUInstance fu)
    {
      super(fu);
    }
    
    @Override
    public void addToTestbench(AST tb_body, AST tb_comp_decl, AST tb_comp_inst)
    {
      super.addToTestbench(tb_body, tb_comp_decl, tb_comp_inst);
      
      
      int width = AltAtlanticSourceInstance.this.getParameterIntValue("WIDTH");
      // A one-bit source is always reported as unsigned, whatever ISSIGNED says.
      boolean signed = (width > 1 && AltAtlanticSourceInstance.this.getParameterIntValue("ISSIGNED")!=0);

      String extName = getExtName();

      String readyName = extName+"_ready";
      String validName = extName+"_valid";
      String dataName = extName+"_data";
      String dataPortName = dataName;
      
      VHDLGrammar g = VHDLGrammar.getGrammar();
      g.addComponentSignal(tb_body, 
          g.newSignal(readyName, "std_logic", null, null));
      g.addComponentSignal(tb_body, 
          g.newSignal(validName, "std_logic", null, null));
      // With WIDTH 1 and external name x, x_data is a scalar std_logic and a one-bit vector
      // x_data_vector(0 downto 0) is assigned from it, so the reporter's data port always receives
      // a vector.
      if(width==1) {
        g.addComponentSignal(tb_body, 
            g.newSignal(dataName, "std_logic", null, null));
        dataPortName = dataName+"_vector";
        g.addComponentSignal(tb_body, 
            g.newSignal(dataPortName, "std_logic_vector", String.valueOf(width-1), "0"));
        g.addSignalAssign(tb_body, dataPortName, g.newAggregate(null, g.newSlice(dataName)));
        
      } else {
        g.addComponentSignal(tb_body, 
            g.newSignal(dataName, "std_logic_vector", String.valueOf(width-1), "0"));
      }
     
      g.addPortAssociation(tb_comp_inst, readyName, readyName);
      g.addPortAssociation(tb_comp_inst, validName, validName);
      g.addPortAssociation(tb_comp_inst, dataName, dataName);
      AST ci1 = g.newComponentInst(AltAtlanticSourceInstance.this.getName(), "alt_cusp181_atlantic_reporter");
      g.addPortAssociation(ci1, "clock", "clock");
      g.addPortAssociation(ci1, "reset", "reset");
      g.addPortAssociation(ci1, "ready", readyName);
      g.addPortAssociation(ci1, "valid", validName);
      g.addPortAssociation(ci1, "data", dataPortName);
      // The quotes make the instance name a VHDL string literal.
      g.addGenericAssociation(ci1, "NAME", '"'+AltAtlanticSourceInstance.this.getName()+'"');
      g.addGenericAssociation(ci1, "WIDTH", Integer.toString(width));
      g.addGenericAssociation(ci1, "ISSIGNED", signed?"1":"0");
      
      g.addComponentInst(tb_body, ci1);

    }
    
    
  }

}
