package com.torrazo.etc.tta.fulib;

import antlr.collections.AST;

import com.torrazo.etc.cusp.app.CuspProperties;
import com.torrazo.etc.cusp.functionunit.FUEntity;
import com.torrazo.etc.tta.Vhdl;
import com.torrazo.etc.tta.core.ParameterisedFUInstance;
import com.torrazo.etc.tta.model.IFUInstance;
import com.torrazo.etc.tta.vhdl.IFUInstance_VHDL;
import com.torrazo.etc.tta.vhdl.IMachine_VHDL;
import com.torrazo.etc.vhdl.VHDLGrammar;

import java.math.BigInteger;
import java.util.Map;

/**
 * A simplified/lightweight version of the Altsyncram, with the data
 * written out as a hardcoded case statement.
 */
public class AltCuspRom extends ParameterisedFUInstance
{
  private static final String BASE_COMPONENT_NAME = "alt_cusp_rom_";

  private static final String WIDTH           = "WIDTH";
  private static final String LOG2DEPTH       = "LOG2DEPTH";
  private static final String VALUES     = "VALUES";

  private static final String ADDRESS = "address";
  private static final String Q = "q";

  public AltCuspRom(FUEntity parent) {
    super(parent);
  }


  @Override
  public <T> T newAdapter(Class<T> c, Object inst) {
    // Only an exact IFUInstance_VHDL request gets this adapter; other types go to the superclass.
    if (c==IFUInstance_VHDL.class) {
      return c.cast(new FU_VHDL(this));
    } else { 
      return super.newAdapter(c, inst);
    }
  }


  protected class FU_VHDL extends ParameterisedFUInstance.FU_VHDL {
    private int getLatency()
    {
      // combinational read, no output latency
      return 0;
    }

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
    public boolean isVHDLComponentNameFixed()
    {
      return false;
    }

    @Override
    public String getVHDLComponentName(Map<String, String> typeNameMap) {
      // The name encodes WIDTH, LOG2DEPTH and VALUES, so ROMs with the same width, depth and
      // contents share one component. For example, WIDTH 8 and LOG2DEPTH 2 with VALUES "1,2,3"
      // gives alt_cusp_rom_8_2_1_2_3.
      String rawName = BASE_COMPONENT_NAME +
          Integer.toString(AltCuspRom.this.getParameterIntValue(WIDTH))+
          "_"+Integer.toString(AltCuspRom.this.getParameterIntValue(LOG2DEPTH))+
          "_"+AltCuspRom.this.getParameterValue(VALUES).replace(',','_');

      // have we seen this before?
      String decName = typeNameMap.get(rawName);
      if(decName != null) {
        return decName;
      }

      // use short form if we can
      if(rawName.length() < 40) {
        return rawName;
      }

      // otherwise, figure out a useful name to use
      int i = 1;
      // Takes the smallest alt_cusp_rom_id_N that is not already a key in the map.
      while(true) {
        decName = BASE_COMPONENT_NAME+"id_"+Integer.toString(i);
        if(!typeNameMap.containsKey(decName)) {
          break;
        }
        i++;
      }
      // and remember for posterity
      typeNameMap.put(rawName, decName);
      typeNameMap.put(decName, rawName);
      return decName;
    }

    @Override
    public void createEntity(IMachine_VHDL machine, AST file, String componentName)
    {
      VHDLGrammar g = VHDLGrammar.getGrammar();

      boolean writeChildrenFirst = CuspProperties.getBool(Vhdl.class, "writeChildrenFirst", false);

      AST sparseEntity = g.newEntity(componentName,
                                      new String[] {"IEEE", "altera"}, 
                                      new String[] {"IEEE.std_logic_1164.all", "IEEE.NUMERIC_STD.all","altera.alt_cusp181_package.all"},
                                      file, writeChildrenFirst);

      // add generics
      g.addGenericEntry(sparseEntity, g.newGenericConstant(WIDTH, "INTEGER", null, null, null));
      g.addGenericEntry(sparseEntity, g.newGenericConstant(LOG2DEPTH, "INTEGER", null, null, null));
      g.addGenericEntry(sparseEntity, g.newGenericConstant(VALUES, "STRING", null, null, g.newSlice("\"\"")));
      // TODO: parse the string and report errors
      

      // add port entries
      int width = AltCuspRom.this.getParameterIntValue(WIDTH);
      int indexWidth = AltCuspRom.this.getParameterIntValue(LOG2DEPTH);
      
      g.addPortEntry(sparseEntity, g.newPortEntry(ADDRESS, true, false, "std_logic_vector", String.valueOf(indexWidth-1), "0"));
      g.addPortEntry(sparseEntity, g.newPortEntry(Q, false, true, "std_logic_vector", String.valueOf(width-1), "0"));

      // the architecture is written separately in writeEntity
    }

    @Override
    public String writeEntity(String outputName)
    {
    	StringBuffer sb = new StringBuffer();
    	
    	sb.append("architecture generated of "+outputName+" is\n");
    	sb.append("begin\n");
    	
    	int width = AltCuspRom.this.getParameterIntValue(WIDTH);
    	int log2Depth = AltCuspRom.this.getParameterIntValue(LOG2DEPTH);
    	
    	// TODO: parse the string properly rather than just splitting it.
    	String [] dataStr = AltCuspRom.this.getParameterValue("VALUES").split(",");
    	int depth = dataStr.length;
    	
    	int latency = getLatency();
    	String indent;
    	
      // TODO: allow for synchronous read with output register.

    	if( latency == 0 ) {
    	  // With zero latency the read is a combinational process sensitive only to the address.
    	  sb.append("    process("+ADDRESS+")\n");
    	  sb.append("    begin\n");
    	  indent = "        ";
    	} else {
    	  sb.append("    process(clock, reset)\n");
    	  sb.append("    begin\n");
    	  sb.append("        -- TODO: roms with latency\n");
    	  indent = "        ";
    	}

    	sb.append(indent+"case "+ADDRESS+" is\n");
    	
    	for(int i = 0; i < depth; i++) {
    		String value = dataStr[i];

    		// An empty entry in the middle, as in "1,,3", becomes 0. Any other non-decimal text
    		// makes new BigInteger throw NumberFormatException.
    		if(value == null || value.length() == 0) {
    			value = "0";
    		}
    		sb.append(indent+"when \""+binary(BigInteger.valueOf(i), log2Depth)+"\" => "+Q+" <= \""+binary(new BigInteger(value), width)+"\";\n");
    	}

    	// Addresses past the listed values drive all-X output. For example, with LOG2DEPTH 2 and
    	// two values, addresses "10" and "11" give X.
    	sb.append(indent+"when others => "+Q+" <= \""+multiX(width)+"\";\n");
    	sb.append(indent+"end case;\n");
    	sb.append("    end process;\n");
    	sb.append("\n");
    	
    	sb.append("end architecture;");
    	
    	return sb.toString();
    }
    
    /**
     * Print a value in binary, zero-padded to at least the given width
     * @param value
     * @param width
     * @return
     */
    private String binary(BigInteger value, int width) {
    	// Zero has a bitLength of 0 but prints as the single digit "0", so msb is raised to 1 to
    	// keep the padding right. Thus binary(0, 3) gives "000" and binary(5, 4) gives "0101".
    	// Values wider than width are not truncated.
    	int msb = value.bitLength();
    	if( msb < 1 ) msb = 1;
    	
    	StringBuffer sb = new StringBuffer(width);
    	
    	for(int i = width; i > msb; i--) {
    		sb.append('0');
    	}
    	
    	sb.append(value.toString(2));

    	return sb.toString();
    }
    
    private String multiX(int width) {
    	StringBuffer sb = new StringBuffer(width);
    	for(int i = 0; i < width; i++) {
    		sb.append('X');
    	}
    	return sb.toString();
    }
  }
}
