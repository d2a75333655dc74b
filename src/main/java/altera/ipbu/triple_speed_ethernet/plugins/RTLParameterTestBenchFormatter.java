package altera.ipbu.triple_speed_ethernet.plugins;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.megacore.tse.context.IContext;
import com.torrazo.megacore.tse.hdlconstants.HDLConstant;
import com.torrazo.megacore.tse.hdlconstants.HDLConstantVectorType;

import java.util.Collection;

/**
 * Formats the core's HDL constants as the parameter block of the testbench. This base writes the
 * VHDL form (one "constant NAME : TYPE := VALUE;" line each); the Verilog formatter overrides
 * format, getHDLValue and wrapWithStaticParameter.
 */
public class RTLParameterTestBenchFormatter implements ITestBenchParserFormatter {

	private IModule theModule = null;

	protected RTLParameterTestBenchFormatter(IModule theModule) {
		this.theModule = theModule;
	}

	/**
	 * The formatter for the HDL type: "verilog" (any case) gives the Verilog formatter, anything
	 * else the VHDL one.
	 */
	public static ITestBenchParserFormatter getInstance(IModule theModule, String sHDLType) {
		if ("verilog".equalsIgnoreCase(sHDLType)) {
			return new RTLVerilogParameterTestBenchFormatter(theModule);
		}
		return new RTLParameterTestBenchFormatter(theModule);
	}

	protected IModule getModule() {
		return theModule;
	}

	/**
	 * One line per constant of the module's current context that has a value, then the static
	 * parameters; null when there is no module or no context.
	 */
	public String getFormattedString() {
		if (theModule == null || !theModule.hasExtension(IContext.class)) {
			return null;
		}
		IContext context = theModule.getExtension(IContext.class);
		Collection<HDLConstant> constants = context.getHDLConstants();
		StringBuffer sb = new StringBuffer();
		for (HDLConstant hdlConstant : constants) {
			if (hdlConstant.getValue() == null) {
				continue;
			}
			format(sb, hdlConstant, getHDLValue(hdlConstant), getHDLType(hdlConstant));
		}
		return wrapWithStaticParameter(sb.toString());
	}

	public void format(StringBuffer sb, HDLConstant hdlConstant, String hdlConstantValue, String hdlConstantType) {
		sb.append("\tconstant " + hdlConstant.getConstantName() + " : " + hdlConstantType + " := " + hdlConstantValue + ";\n");
	}

	public String getHDLValue(HDLConstant hdlConstant) {
		Class type = hdlConstant.getValueType();
		if (boolean.class.equals(type) || Boolean.class.equals(type)) {
			return "true".equalsIgnoreCase(hdlConstant.getValue().toString()) ? "'1'" : "'0'";
		} else if (HDLConstantVectorType.class.equals(type)) {
			HDLConstantVectorType vector = HDLConstantVectorType.class.cast(hdlConstant.getValue());
			if (vector.getRadix() == HDLConstantVectorType.ERadix.HEX.getRadix()) {
				// Hex digits padded to whole nibbles of the width, e.g. width 16 and "1f" give x"001f".
				int digits = (vector.getWidth() + 3) / 4;
				String value = String.format("%" + digits + "s", vector.getValue()).replace(' ', '0');
				return "x\"" + value + "\"";
			} else if (vector.getRadix() == HDLConstantVectorType.ERadix.BINARY.getRadix()) {
				return "\"" + vector.getValue() + "\"";
			}
			return vector.getValue();
		} else if (String.class.equals(type) || (type != null && type.isEnum())) {
			return '"' + hdlConstant.getValue().toString() + '"';
		}
		return hdlConstant.getValue().toString();
	}

	/** The HDL type a constant is declared with. */
	public String getHDLType(HDLConstant hdlConstant) {
		Class type = hdlConstant.getValueType();
		if (boolean.class.equals(type) || Boolean.class.equals(type)) {
			return "std_logic";
		} else if (HDLConstantVectorType.class.equals(type)) {
			HDLConstantVectorType vector = HDLConstantVectorType.class.cast(hdlConstant.getValue());
			if (vector.getRadix() == HDLConstantVectorType.ERadix.DECIMAL.getRadix()) {
				return "integer";
			}
			int width = vector.getRadix() == HDLConstantVectorType.ERadix.HEX.getRadix()
					? ((vector.getWidth() + 3) / 4) * 4 : vector.getValue().length();
			return "std_logic_vector(" + (width - 1) + " downto 0)";
		} else if (String.class.equals(type) || (type != null && type.isEnum())) {
			return "string";
		}
		return "integer";
	}

	/** Adds the parameters every testbench needs to the formatted list; none for VHDL. */
	public String wrapWithStaticParameter(String header) {
		return header;
	}
}
