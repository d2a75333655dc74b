package com.torrazo.hdlwriter.utilities;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL.HDLLanguage;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLType;
import com.torrazo.hdlwriter.internal.ComponentKey;
import com.torrazo.hdlwriter.internal.IWriterTool;
import com.torrazo.hdlwriter.internal.VHDLWriterTool;
import com.torrazo.hdlwriter.internal.VerilogWriterTool;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tools for IP authors needing to generate instantiation templates and component declarations for the generated HDL output.
 */
public class HdlWriterUtilities {
    private final static String DEFAULT_INSTANCE_NAME = "u0";

    /**
     * Generate a sample hdl instantiation for the passed module
     */
    public static String getSampleInstantiation(IModule module, HDLLanguage hdlLanguage) {
        // Name falls back from the element class name to the module name, then to "a_component",
        // so it is never null.
        String componentName = null;

        IElementClass<?> elementClass = module.getElementClass();

        if (elementClass != null)
            componentName = elementClass.getName();

        if (componentName == null)
            componentName = module.getName();

        if (componentName == null)
            componentName = "a_component";

        return getSampleInstantiation(componentName, module, hdlLanguage);
    }

    /**
     * Generate a sample hdl instantiation for the passed module
     */
    public static String getSampleInstantiation(String componentName, IModule module, HDLLanguage hdlLanguage) {
        // Verilog is used for any language other than VHDL.
        IWriterTool tool = new VerilogWriterTool();

        if (hdlLanguage == IModuleGenerateHDL.HDLLanguage.VHDL)
            tool = new VHDLWriterTool();

        // Create generic maps that we will instantiate the element with.
        String instanceName = DEFAULT_INSTANCE_NAME;
        Map<String, String> parameterValues = new LinkedHashMap<String, String>();

        // Parameters not present on the HDL are skipped. The linked map keeps descriptor order in
        // the generated generic/parameter list.
        for (IParameterDescriptor parameterDescriptor : module.getParameterDescriptors()) {
            // don't write out parameters that don't have an instance on the HDL
            boolean existsOnHdl = ElementUtils.getExistsOnHdl(parameterDescriptor);
            if (!existsOnHdl)
                continue;

            String name = parameterDescriptor.getName();
            // Parameter "WIDTH" gets placeholder "VALUE_FOR_WIDTH". If it has a VHDL generic type,
            // the type name is prefixed, as in "<TYPE>_VALUE_FOR_WIDTH".
            String placeholderValue = "VALUE_FOR_" + name;

            // Which translates to a non-default vhdl type?
            IParameterHDLType.VHDLGenericType vhdlType = ElementUtils.getVhdlType(parameterDescriptor);
            if (vhdlType != null) {
                placeholderValue = vhdlType.name() + "_" + placeholderValue;
            }
            parameterValues.put(name, placeholderValue);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(bos);
        ComponentKey componentKey = null;

        // For VHDL the component declaration is written before the instantiation, so the sample
        // contains both. The instantiation itself still gets a null key.
        if (hdlLanguage == IModuleGenerateHDL.HDLLanguage.VHDL) {
            tool.writeComponentDeclaration(new ComponentKey(componentName, null, null, null), module, printStream);
        }

        // Generate the resulting instantiation.
        tool.writeInstantiation(module, instanceName, componentName, componentKey, parameterValues, null /*interfaceModuleNameMap*/, printStream, false /* legacyBehavior */);

        // Both the PrintStream and toString use the platform default charset, so the text
        // round-trips consistently.
        return bos.toString();
    }

    /**
     * Get the module declaration for this module.
     * For Verilog, this is module declaration as a string.
     * For VHDL, this is the component declaration as a string.
     */
    public static String getComponentDeclaration(String componentName, IModule module, HDLLanguage hdlLanguage) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(bos);

        IWriterTool writerTool = new VerilogWriterTool();
        if (hdlLanguage == IModuleGenerateHDL.HDLLanguage.VHDL) {
            writerTool = new VHDLWriterTool();
        }
        // Only the component name is set on the key; the other key parts are null.
        writerTool.writeComponentDeclaration(new ComponentKey(componentName, null, null, null), module, printStream);

        return bos.toString();
    }

}
