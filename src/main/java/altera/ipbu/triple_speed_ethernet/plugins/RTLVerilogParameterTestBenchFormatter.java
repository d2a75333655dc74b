/*
 * Formats HDL constants as Verilog parameter declarations for a testbench. getHDLValue turns a
 * constant's value into Verilog literal text, format appends one "parameter NAME=value;" line, and
 * wrapWithStaticParameter adds fixed parameters after the header. The module is kept in a field so
 * that the wrapper can read its enable_fifoless setting.
 */
package altera.ipbu.triple_speed_ethernet.plugins;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.megacore.tse.hdlconstants.HDLConstant;
import com.torrazo.megacore.tse.hdlconstants.HDLConstantVectorType;

public class RTLVerilogParameterTestBenchFormatter extends RTLParameterTestBenchFormatter {

    private IModule theModule = null;
	
	protected RTLVerilogParameterTestBenchFormatter(IModule theModule) {
		super(theModule);
		this.theModule = theModule;
	}

	@Override
	public void format(StringBuffer sb, HDLConstant hdlConstant, String hdlConstantValue, String hdlConstantType) {
        sb.append("\tparameter " + hdlConstant.getConstantName() + "=" + hdlConstantValue + ";\n");
	}

	@Override
	public String getHDLValue(HDLConstant hdlConstant) {
        if (boolean.class.equals(hdlConstant.getValueType()) || Boolean.class.equals(hdlConstant.getValueType())) {
        	// Boolean constants become 1 or 0; any text other than "true", in any letter case,
        	// gives 0.
        	return "true".equalsIgnoreCase(hdlConstant.getValue().toString())?"1":"0";
        } else if (HDLConstantVectorType.class.equals(hdlConstant.getValueType())) {
            HDLConstantVectorType hdlConstantVector = HDLConstantVectorType.class.cast(hdlConstant.getValue());
            // Only radix 1 gets a sized hex literal; any other radix returns the vector's value
            // unchanged.
            if (hdlConstantVector.getRadix() == 1) {
                int width = hdlConstantVector.getWidth();
                // The pad width is width/4 + width%4, so width 10 gives 2 + 2 = 4 characters:
                // value "3F" is right-aligned to "  3F", the spaces become zeros, and the result
                // is 10'h003F.
                String format = "%"+(width/4 + width%4)+"s";
                String value = hdlConstantVector.getValue().toString();
                String formattedValue = String.format(format, value).replace(" ", "0");
                return width+"'h"+formattedValue;
            }
            else
                return hdlConstantVector.getValue();
        }
        else if (String.class.equals(hdlConstant.getValueType()))
            return '"' + hdlConstant.getValue().toString() + '"';
        else
            return hdlConstant.getValue().toString();
	}

	@Override    
	public String wrapWithStaticParameter(String header) {
		//Appends fixed parameters that depend on whether the core is fifoless.
        boolean enable_fifoless = theModule.getValue("enable_fifoless", boolean.class);
        String temp = "";
        if (enable_fifoless)
        {
        	// A newline follows the header so that the added parameters start on their own lines.
        	temp = header + "\n\tparameter ENABLE_MACLITE=0;\n" +
        	              "\tparameter MACLITE_GIGE=0;\n" +
        	              "\tparameter ENABLE_ENA=0;\n" +
        	              "\tparameter EG_ADDR=8;\n" +
        	              "\tparameter ING_ADDR=8;\n";

        } else {
        	temp = header + "\n\tparameter MAX_CHANNELS=0;\n";
        }
        return temp;
	}
	
}
