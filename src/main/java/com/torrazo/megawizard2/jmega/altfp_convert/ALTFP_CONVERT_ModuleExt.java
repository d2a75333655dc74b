/*
 * Wizard callbacks for a floating-point conversion module that keep two sets of settings in step:
 * the stored conversion parameters (operation, data, result, integer, exponent and mantissa
 * widths) and helper properties that describe them as formats (32-bit, 64-bit or custom integer,
 * and single, double or extended float input and output). Initialization seeds the helper flags,
 * width properties and operation with defaults. Data retrieval rebuilds the helper flags and
 * allowed-width lists from the stored parameters. Validation goes the other way: it reads the
 * helper flags and writes widths back into the parameters and port widths, probing module validity
 * to list which exponent widths are allowed for custom formats. Validation reads helper properties
 * that one of the other two callbacks must have created first.
 */
package com.torrazo.megawizard2.jmega.altfp_convert;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: ALTFP_CONVERT_ModuleExt Description: This class contains custom implementations of the extension API call backs for
 * ALTFP_CONVERT megawizard model.
 */
public class ALTFP_CONVERT_ModuleExt<T extends ALTFP_CONVERT_MegawizardModel> implements JRIProxyModuleExtension<T>
{
        /**
         * Single-entry lists used as the allowed values of a width property when the format fixes
         * the width, so the user is offered just that one width.
         */
        private static final Integer[] FP_WIDTH32_RANGE = {ALTFP_CONVERT_Constants.WIDTH32};
        private static final Integer[] FP_WIDTH64_RANGE = {ALTFP_CONVERT_Constants.WIDTH64};
        /**
         * Holds every custom width from WIDTH_CUSTOM_MIN to WIDTH_CUSTOM_MAX inclusive, hence the
         * +1; for bounds such as 16 and 20 it would hold 16 through 20, five entries.
         */
        private static final Integer[] FP_WIDTH_CUSTOM_RANGE = new Integer[ALTFP_CONVERT_Constants.WIDTH_CUSTOM_MAX - ALTFP_CONVERT_Constants.WIDTH_CUSTOM_MIN + 1];
        /**
         * Fractional widths that may be chosen for the fixed-point side; filled in the static
         * block below.
         */
        private static final Integer[] FP_FRAC_CUSTOM_RANGE;
        static {
                int i;
                // Subtracting the minimum maps each width to an index starting at 0, so the first
                // entry is the minimum and the last is the maximum; the clamping in validation
                // depends on that order.
                for (i = ALTFP_CONVERT_Constants.WIDTH_CUSTOM_MIN; i <= ALTFP_CONVERT_Constants.WIDTH_CUSTOM_MAX; i++) {
                        FP_WIDTH_CUSTOM_RANGE[i - ALTFP_CONVERT_Constants.WIDTH_CUSTOM_MIN] = i;
                }

                // 63 slots; the loop runs i from 0 to 62 and stores i + 1, so the list is 1
                // through 63 with no gaps and no zero.
                FP_FRAC_CUSTOM_RANGE = new Integer[64 - 2 + 1];
                for (i = 0; i < (64 - 1); i++) {
                        FP_FRAC_CUSTOM_RANGE[i] = i + 1;
                }
        }

        /**
         * Gives a new module its starting state: 32-bit integer, single-precision input and
         * output, both float widths at 32, fractional width 32, and the INT2FLOAT operation.
         */
        @SuppressWarnings("unchecked")
        @Override
        public boolean onModuleInitialized(T module) {
                // Int - Float settings
                module.setBoolProperty("INT32_MODE", Boolean.TRUE);
                // Created with no explicit value, so these flags start at whatever default the
                // property API gives; only the 32-bit choice in each group is set true.
                module.setBoolProperty("INT64_MODE");
                module.setBoolProperty("INT_CUSTOM_MODE");

                // Input Float settings
                module.setBoolProperty("IFP32_MODE", Boolean.TRUE);
                module.setBoolProperty("IFP64_MODE");
                module.setBoolProperty("IFP_EXTENDED_MODE");

                // Output Float setting
                module.setBoolProperty("OFP32_MODE", Boolean.TRUE);
                module.setBoolProperty("OFP64_MODE");
                module.setBoolProperty("OFP_EXTENDED_MODE");

                // The width properties start at 32 with only the FP_WIDTH32_RANGE list allowed,
                // which matches the single-precision flags set true above.
                module.setIntProperty("IFP_DATA_WIDTH", 32);
                module.getIntProperty("IFP_DATA_WIDTH").setAltValue(FP_WIDTH32_RANGE);
                module.setIntProperty("OFP_RESULT_WIDTH", 32);
                module.getIntProperty("OFP_RESULT_WIDTH").setAltValue(FP_WIDTH32_RANGE);
                // The fractional width starts at 32, which lies inside the 1 to 63 range attached
                // to it next.
                module.setIntProperty("WIDTH_FRACTIONAL_INTERNAL", 32);
                module.getIntProperty("WIDTH_FRACTIONAL_INTERNAL").setAltValue(
                        FP_FRAC_CUSTOM_RANGE);
                // default

                module.getOPERATION().set("INT2FLOAT");
                // Returning true lets initialization go on; no failure path exists here.
                return true;
        }

        /**
         * Nothing is held by this class that needs releasing, so shutdown just reports success.
         */
        @Override
        public boolean onModuleShutdown(T module) {
                return true;
        }

        /**
         * Rebuilds the helper flags and width ranges from the stored parameters, so the format
         * choices shown agree with what was saved; onModuleValidate later reads these flags back.
         */
        @Override
        public boolean onModuleDataRetrieved(T module) {
                // Derive the helper mode properties from the stored module parameters
                int dataWidth = module.getWIDTH_DATA().get();
                int resultWidth = module.getWIDTH_RESULT().get();
                boolean isFloat2FixedMode = module.getOPERATION().get()
                        .equalsIgnoreCase("FLOAT2FIXED");
                boolean isFixed2FloatMode = module.getOPERATION().get()
                        .equalsIgnoreCase("FIXED2FLOAT");
                // The fractional width is derived only for the fixed-point operations and stays 32
                // otherwise; for FLOAT2FIXED with WIDTH_RESULT 48 and WIDTH_INT 16 it is 48 - 16 =
                // 32.
                int fracWidth = 32;
                if (isFloat2FixedMode) {
                        fracWidth = module.getWIDTH_RESULT().get()
                                - module.getWIDTH_INT().get();
                } else if (isFixed2FloatMode) {
                        fracWidth = module.getWIDTH_DATA().get()
                                - module.getWIDTH_INT().get();
                }
                boolean is_32bit_mode = (module.getWIDTH_INT().get() == 32);
                boolean is_64bit_mode = (module.getWIDTH_INT().get() == 64);

                boolean is_IFP32_mode = (module.getWIDTH_DATA().get() == 32);
                // A 64-bit width counts as double only with an 11-bit exponent; 64 bits with, say,
                // a 10-bit exponent falls to the extended flag instead.
                boolean is_IFP64_mode = (module.getWIDTH_DATA().get() == 64)
                        && (module.getWIDTH_EXP_INPUT().get() == 11);
                boolean is_OFP32_mode = (module.getWIDTH_RESULT().get() == 32);
                boolean is_OFP64_mode = (module.getWIDTH_RESULT().get() == 64)
                        && (module.getWIDTH_EXP_OUTPUT().get() == 11);

                module.getBooleanProperty("INT32_MODE").set(is_32bit_mode);
                module.getBooleanProperty("INT64_MODE").set(is_64bit_mode);
                // Custom is set exactly when the integer width is neither 32 nor 64, so one flag
                // in each group of three is true.
                module.getBooleanProperty("INT_CUSTOM_MODE").set(
                        !(is_32bit_mode | is_64bit_mode));

                module.getBooleanProperty("IFP32_MODE").set(is_IFP32_mode);
                module.getBooleanProperty("IFP64_MODE").set(is_IFP64_mode);
                // Extended covers every input that is neither single nor double, including a
                // 32-bit width that has no matching exponent check.
                module.getBooleanProperty("IFP_EXTENDED_MODE").set(
                        !is_IFP32_mode && !is_IFP64_mode);

                module.getBooleanProperty("OFP32_MODE").set(is_OFP32_mode);
                module.getBooleanProperty("OFP64_MODE").set(is_OFP64_mode);
                module.getBooleanProperty("OFP_EXTENDED_MODE").set(
                        !is_OFP32_mode && !is_OFP64_mode);

                // The allowed-width list is picked from the width alone, with the exponent
                // ignored: a data width of 64 gives FP_WIDTH64_RANGE, 40 gives the full custom
                // range.
                Integer[] customDataWidthRange = FP_WIDTH_CUSTOM_RANGE;
                if (dataWidth == 32) {
                        customDataWidthRange = FP_WIDTH32_RANGE;
                } else if (dataWidth == 64) {
                        customDataWidthRange = FP_WIDTH64_RANGE;
                }
                // The allowed list is replaced before the stored width is copied into the helper
                // property.
                module.getIntProperty("IFP_DATA_WIDTH").setAltValue(customDataWidthRange);
                module.getIntProperty("IFP_DATA_WIDTH").set(dataWidth);
                Integer[] customResultWidthRange = FP_WIDTH_CUSTOM_RANGE;
                if (resultWidth == 32) {
                        customResultWidthRange = FP_WIDTH32_RANGE;
                } else if (resultWidth == 64) {
                        customResultWidthRange = FP_WIDTH64_RANGE;
                }
                module.getIntProperty("OFP_RESULT_WIDTH").setAltValue(customResultWidthRange);
                module.getIntProperty("OFP_RESULT_WIDTH").set(resultWidth);
                // The fractional width always gets the full 1 to 63 list, whatever the operation.
                module.getIntProperty("WIDTH_FRACTIONAL_INTERNAL").setAltValue(FP_FRAC_CUSTOM_RANGE);
                module.getIntProperty("WIDTH_FRACTIONAL_INTERNAL").set(fracWidth);
                return true;
        }

        /**
         * Turns the helper format flags into concrete parameter and port widths for the chosen
         * operation, then lists the exponent widths that pass validation for custom float formats.
         * It always returns true; validity results are used only to build the exponent lists.
         */
        @Override
        public boolean onModuleValidate(T module, IMessageLogger logger) {

                // Determine modes
                boolean isInt2FloatMode = module.getOPERATION().get().equalsIgnoreCase(
                        "INT2FLOAT");
                boolean isFloat2IntMode = module.getOPERATION().get().equalsIgnoreCase(
                        "FLOAT2INT");
                boolean isFloat2FixedMode = module.getOPERATION().get().equalsIgnoreCase(
                        "FLOAT2FIXED");
                boolean isFixed2FloatMode = module.getOPERATION().get().equalsIgnoreCase(
                        "FIXED2FLOAT");
                boolean isFloat2FloatMode = module.getOPERATION().get().equalsIgnoreCase(
                        "FLOAT2FLOAT");
                // These flags come from onModuleInitialized or onModuleDataRetrieved and are the
                // user's format choices that the code below enforces.
                boolean isInt32Mode = module.getBooleanProperty("INT32_MODE").get();
                boolean isInt64Mode = module.getBooleanProperty("INT64_MODE").get();
                boolean isIntCustomMode = module.getBooleanProperty("INT_CUSTOM_MODE").get();
                boolean isIFPSingleMode = module.getBooleanProperty("IFP32_MODE").get();
                boolean isIFPDoubleMode = module.getBooleanProperty("IFP64_MODE").get();
                boolean isIFPExtendedMode = module.getBooleanProperty("IFP_EXTENDED_MODE")
                        .get();
                boolean isOFPSingleMode = module.getBooleanProperty("OFP32_MODE").get();
                boolean isOFPDoubleMode = module.getBooleanProperty("OFP64_MODE").get();
                boolean isOFPExtendedMode = module.getBooleanProperty("OFP_EXTENDED_MODE").get();

                // set the intended device family name
                JRIModuleContext moduleContext = module.getExtension(JRIModuleContext.class);
                // Without a module context the intended device family is left as it was.
                if (moduleContext != null) {
                        IDeviceFamily curDeviceFamily = moduleContext.getCurDevicefamily();
                        module.getINTENDED_DEVICE_FAMILY().set(curDeviceFamily.getDisplayName());
                }

                // Set integer data widths and results
                if (isInt2FloatMode) {
                        // The integer side is the input here, so WIDTH_INT, WIDTH_DATA and the
                        // dataa port get the same width; if none of the three flags is set,
                        // nothing is written.
                        int intWidth = 32;
                        if (isInt32Mode) {
                                intWidth = 32;
                                module.getWIDTH_INT().set(intWidth);
                                module.getWIDTH_DATA().set(intWidth);
                                module.getDataa().setCurWidth(intWidth);
                        } else if (isInt64Mode) {
                                intWidth = 64;
                                module.getWIDTH_INT().set(intWidth);
                                module.getWIDTH_DATA().set(intWidth);
                                module.getDataa().setCurWidth(intWidth);
                        } else if (isIntCustomMode) {
                                // In custom mode WIDTH_INT is kept as entered and only copied to
                                // the data width and port.
                                intWidth = module.getWIDTH_INT().get();
                                module.getWIDTH_DATA().set(intWidth);
                                module.getDataa().setCurWidth(intWidth);
                        }

                        // Remove overflow, underflow and NAN since integers cant be check so
                        if (isInt2FloatMode || isFixed2FloatMode) {
                                // In this branch the operation is INT2FLOAT, so the condition
                                // holds and the overflow, underflow and NaN outputs are turned
                                // off.
                                module.getOverflow().set(false);
                                module.getUnderflow().set(false);
                                module.getNan().set(false);
                        }

                } else if (isFloat2IntMode) { // Set integer data widths and results
                        // Mirror of the INT2FLOAT case with the integer on the output side:
                        // WIDTH_INT, WIDTH_RESULT and the result port get the width.
                        int intWidth = 32;
                        if (isInt32Mode) {
                                intWidth = 32;
                                module.getWIDTH_INT().set(intWidth);
                                module.getWIDTH_RESULT().set(intWidth);
                                module.getResult().setCurWidth(intWidth);
                        } else if (isInt64Mode) {
                                intWidth = 64;
                                module.getWIDTH_INT().set(intWidth);
                                module.getWIDTH_RESULT().set(intWidth);
                                module.getResult().setCurWidth(intWidth);
                        } else if (isIntCustomMode) {
                                intWidth = module.getWIDTH_INT().get();
                                module.getWIDTH_RESULT().set(intWidth);
                                module.getResult().setCurWidth(intWidth);
                        }

                        // Remove overflow, underflow and NAN since integers cant be check so
                        if (isInt2FloatMode || isFixed2FloatMode) {
                                module.getOverflow().set(false);
                                module.getUnderflow().set(false);
                                module.getNan().set(false);
                        }
                } else if (isFloat2FloatMode) {
                        // When input and output have the same format the output is switched so
                        // they differ: single to single becomes single to double.
                        if (isIFPSingleMode && isOFPSingleMode) {
                                module.getBooleanProperty("IFP32_MODE").set(true);
                                module.getBooleanProperty("OFP32_MODE").set(false);
                                module.getBooleanProperty("OFP64_MODE").set(true);
                                module.getBooleanProperty("IFP_EXTENDED_MODE").set(false);
                        }
                        // These tests use the flags read at the top, not the values just written,
                        // so the switch above cannot trigger this one; double to double becomes
                        // double to single.
                        if (isIFPDoubleMode && isOFPDoubleMode) {
                                module.getBooleanProperty("IFP64_MODE").set(true);
                                module.getBooleanProperty("OFP32_MODE").set(true);
                                module.getBooleanProperty("OFP64_MODE").set(false);
                                module.getBooleanProperty("IFP_EXTENDED_MODE").set(false);
                        }
                        // Extended to extended keeps the extended input and switches the output to
                        // single.
                        if (isIFPExtendedMode && isOFPExtendedMode) {
                                module.getBooleanProperty("IFP32_MODE").set(false);
                                module.getBooleanProperty("IFP64_MODE").set(false);
                                module.getBooleanProperty("IFP_EXTENDED_MODE").set(true);
                                module.getBooleanProperty("OFP32_MODE").set(true);
                                module.getBooleanProperty("OFP64_MODE").set(false);
                                module.getBooleanProperty("OFP_EXTENDED_MODE").set(false);
                        }

                } else if (isFloat2FixedMode) {
                        // A fixed-point output is always treated as a custom integer, so the
                        // 32-bit and 64-bit flags are cleared.
                        module.getBooleanProperty("INT32_MODE").set(false);
                        module.getBooleanProperty("INT64_MODE").set(false);
                        module.getBooleanProperty("INT_CUSTOM_MODE").set(true);
                        int intWidth = 32;
                        // The fixed-point result is integer bits plus fractional bits; WIDTH_INT
                        // 16 and fractional width 16 give a 32-bit result.
                        intWidth = module.getWIDTH_INT().get()
                                + module.getIntProperty("WIDTH_FRACTIONAL_INTERNAL").get();
                        module.getWIDTH_RESULT().set(intWidth);
                        module.getResult().setCurWidth(intWidth);
                } else if (isFixed2FloatMode) {
                        module.getBooleanProperty("INT32_MODE").set(false);
                        module.getBooleanProperty("INT64_MODE").set(false);
                        module.getBooleanProperty("INT_CUSTOM_MODE").set(true);
                        int intWidth = 32;
                        intWidth = module.getWIDTH_INT().get()
                                + module.getIntProperty("WIDTH_FRACTIONAL_INTERNAL").get();
                        // Same sum as for FLOAT2FIXED, but it sizes the fixed-point input instead
                        // of the result.
                        module.getWIDTH_DATA().set(intWidth);
                        module.getDataa().setCurWidth(intWidth);

                        // Remove overflow, underflow and NAN since integers cant be check so
                        module.getOverflow().set(false);
                        module.getUnderflow().set(false);
                        module.getNan().set(false);
                }

                // Set input data width with respect to Exponent and Mantissa
                isIFPSingleMode = module.getBooleanProperty("IFP32_MODE").get();
                isIFPDoubleMode = module.getBooleanProperty("IFP64_MODE").get();
                isIFPExtendedMode = module.getBooleanProperty("IFP_EXTENDED_MODE").get();
                isOFPSingleMode = module.getBooleanProperty("OFP32_MODE").get();
                isOFPDoubleMode = module.getBooleanProperty("OFP64_MODE").get();
                isOFPExtendedMode = module.getBooleanProperty("OFP_EXTENDED_MODE").get();

                // see if custom exponent and mantissa widths will work
                if (isFloat2FloatMode || isFloat2IntMode || isFloat2FixedMode) { // if IFP is selected
                        // Only operations with a float input reach this block.
                        if (isIFPSingleMode) { // single
                                int widthDataa = 32;
                                int inputExpWidth = 8;
                                module.getWIDTH_EXP_INPUT().setAltValue("8");
                                module.getWIDTH_EXP_INPUT().set(inputExpWidth);
                                // The mantissa is what is left after the exponent and one sign
                                // bit: 32 - (8 + 1) = 23.
                                int inputMantissaWidth = widthDataa - (inputExpWidth + 1);
                                module.getWIDTH_MAN_INPUT().set(inputMantissaWidth);
                                module.getWIDTH_DATA().set(widthDataa);
                                module.getDataa().setCurWidth(widthDataa);
                                module.getIntProperty("IFP_DATA_WIDTH").setAltValue(
                                        FP_WIDTH32_RANGE);
                                module.getIntProperty("IFP_DATA_WIDTH").set(widthDataa);
                        } else if (isIFPDoubleMode) { // double
                                int widthDataa = 64;
                                int inputExpWidth = 11;
                                module.getWIDTH_EXP_INPUT().setAltValue("11");
                                module.getWIDTH_EXP_INPUT().set(inputExpWidth);
                                // Same split for double: 64 - (11 + 1) = 52.
                                int inputMantissaWidth = widthDataa - (inputExpWidth + 1);
                                module.getWIDTH_MAN_INPUT().set(inputMantissaWidth);
                                module.getWIDTH_DATA().set(widthDataa);
                                module.getDataa().setCurWidth(widthDataa);
                                module.getIntProperty("IFP_DATA_WIDTH").setAltValue(
                                        FP_WIDTH64_RANGE);
                                module.getIntProperty("IFP_DATA_WIDTH").set(widthDataa);

                        } else if (isIFPExtendedMode) { // Custom
                                // Custom input: the requested width is kept only if it lies in the
                                // custom range.
                                int widthDataa = module.getIntProperty("IFP_DATA_WIDTH").get();
                                module.getIntProperty("IFP_DATA_WIDTH").setAltValue(
                                        FP_WIDTH_CUSTOM_RANGE);
                                // Clamps to the first and last entries, which are the range's
                                // minimum and maximum; a value below the minimum becomes the
                                // minimum.
                                if (widthDataa < FP_WIDTH_CUSTOM_RANGE[0]) {
                                        widthDataa = FP_WIDTH_CUSTOM_RANGE[0];
                                }
                                if (widthDataa > FP_WIDTH_CUSTOM_RANGE[FP_WIDTH_CUSTOM_RANGE.length - 1]) {
                                        widthDataa = FP_WIDTH_CUSTOM_RANGE[FP_WIDTH_CUSTOM_RANGE.length - 1];
                                }
                                module.getIntProperty("IFP_DATA_WIDTH").set(widthDataa);
                                module.getWIDTH_DATA().set(widthDataa);
                                module.getDataa().setCurWidth(widthDataa);

                                // The user's exponent is saved here because the probe loop below
                                // overwrites WIDTH_EXP_INPUT.
                                int inputExpWidth = module.getWIDTH_EXP_INPUT().get();
                                int inputMantissaWidth = module.getWIDTH_MAN_INPUT().get();
                                List<Integer> validInputExp = new ArrayList<Integer>();
                                String expoString = "";
                                String delim = "";
                                // Tries each exponent from 0 to 30, pairing it with the mantissa
                                // that fills the rest of the width, and keeps those for which the
                                // whole module validates.
                                for (int expo = 0; expo < 32 - 1; expo++) {
                                        module.getWIDTH_EXP_INPUT().set(expo);
                                        module.getWIDTH_MAN_INPUT().set(widthDataa - expo - 1);
                                        // Each probe runs full module validation with the trial
                                        // widths in place, so the list reflects every other
                                        // current setting.
                                        if (module.validateModuleState(logger, false)) {
                                                validInputExp.add(expo);
                                                expoString += delim + expo;
                                                delim = "|";
                                        }
                                }
                                // The passing exponents become a "|"-joined allowed list, for
                                // example "8|9|10".
                                module.getWIDTH_EXP_INPUT().setAltValue(expoString);
                                // An exponent below the smallest passing value is raised to it; if
                                // no value passed, the saved exponent is kept.
                                if (validInputExp.size() > 0 && inputExpWidth < validInputExp.get(0)) {
                                        inputExpWidth = validInputExp.get(0);
                                }
                                // Needed because the probe loop left the last trial exponent in
                                // place; this writes back the chosen one and its matching
                                // mantissa.
                                module.getWIDTH_EXP_INPUT().set(inputExpWidth);
                                inputMantissaWidth = widthDataa - (inputExpWidth + 1);
                                module.getWIDTH_MAN_INPUT().set(inputMantissaWidth);
                        } // end if statement for IFP32, IFP64, or IFPCustom
                } // end ifp processing

                // set output data width with respect to Exponent and Mantissa
                if (isFloat2FloatMode || isInt2FloatMode || isFixed2FloatMode) { // if OFP is selected
                        // Only operations with a float output reach this block; single and double
                        // fix both the width and the exponent.
                        if (isOFPSingleMode) { // single
                                int widthResult = 32;
                                module.getWIDTH_RESULT().set(widthResult);
                                module.getResult().setCurWidth(widthResult);
                                int outputExpWidth = 8;
                                module.getWIDTH_EXP_OUTPUT().setAltValue("8");
                                module.getWIDTH_EXP_OUTPUT().set(outputExpWidth);
                                // 32 - (8 + 1) = 23 mantissa bits.
                                int outputMantissaWidth = widthResult - (outputExpWidth + 1);
                                module.getWIDTH_MAN_OUTPUT().set(outputMantissaWidth);
                                module.getIntProperty("OFP_RESULT_WIDTH").setAltValue(
                                        FP_WIDTH32_RANGE);
                                module.getIntProperty("OFP_RESULT_WIDTH").set(widthResult);
                        } else if (isOFPDoubleMode) { // double
                                int widthResult = 64;
                                int outputExpWidth = 11;
                                module.getWIDTH_EXP_OUTPUT().setAltValue("11");
                                module.getWIDTH_EXP_OUTPUT().set(outputExpWidth);
                                // 64 - (11 + 1) = 52 mantissa bits.
                                int outputMantissaWidth = widthResult - (outputExpWidth + 1);
                                module.getWIDTH_MAN_OUTPUT().set(outputMantissaWidth);
                                module.getWIDTH_RESULT().set(widthResult);
                                module.getResult().setCurWidth(widthResult);
                                module.getIntProperty("OFP_RESULT_WIDTH").setAltValue(
                                        FP_WIDTH64_RANGE);
                                module.getIntProperty("OFP_RESULT_WIDTH").set(widthResult);
                        } else if (isOFPExtendedMode) { // Custom
                                // Custom output uses the same clamp to the custom width range as
                                // the input side.
                                int widthResult = module.getIntProperty("OFP_RESULT_WIDTH").get();
                                module.getIntProperty("OFP_RESULT_WIDTH").setAltValue(
                                        FP_WIDTH_CUSTOM_RANGE);
                                if (widthResult < FP_WIDTH_CUSTOM_RANGE[0]) {
                                        widthResult = FP_WIDTH_CUSTOM_RANGE[0];
                                }
                                if (widthResult > FP_WIDTH_CUSTOM_RANGE[FP_WIDTH_CUSTOM_RANGE.length - 1]) {
                                        widthResult = FP_WIDTH_CUSTOM_RANGE[FP_WIDTH_CUSTOM_RANGE.length - 1];
                                }
                                module.getIntProperty("OFP_RESULT_WIDTH").set(widthResult);
                                module.getResult().setCurWidth(widthResult);
                                module.getWIDTH_RESULT().set(widthResult);
                                int outputExpWidth = module.getWIDTH_EXP_OUTPUT().get();
                                int outputMantissaWidth = module.getWIDTH_MAN_OUTPUT().get();
                                List<Integer> validOutputExp = new ArrayList<Integer>();
                                String expoString = "";
                                String delim = "";
                                // Unlike the input probe, this one starts at 1, so an output
                                // exponent of 0 is never listed.
                                for (int expo = 1; expo < 32 - 1; expo++) {
                                        module.getWIDTH_EXP_OUTPUT().set(expo);
                                        module.getWIDTH_MAN_OUTPUT().set(
                                                widthResult - expo - 1);
                                        boolean valid = module.validateModuleState(logger, false);
                                        if (valid) {
                                                validOutputExp.add(expo);
                                                expoString += delim + expo;
                                                delim = "|";
                                        }
                                }
                                // As for the input, the joined passing values become the allowed
                                // list for the output exponent.
                                module.getWIDTH_EXP_OUTPUT().setAltValue(expoString);
                                if (validOutputExp.size() > 0 && outputExpWidth < validOutputExp.get(0)) {
                                        outputExpWidth = validOutputExp.get(0);
                                }
                                // Restores the chosen exponent after the probe loop and recomputes
                                // the mantissa from it.
                                module.getWIDTH_EXP_OUTPUT().set(outputExpWidth);
                                outputMantissaWidth = widthResult - (outputExpWidth + 1);
                                module.getWIDTH_MAN_OUTPUT().set(outputMantissaWidth);
                        }
                } // end ofp processing

                // Sets the fixed-point width once more after the float blocks, so it ends equal to
                // fractional width plus integer width.
                if (isFloat2FixedMode) { // If its a fixed point, the width of its data should be fractional width + int width
                        module.getWIDTH_RESULT().set(
                                module.getIntProperty("WIDTH_FRACTIONAL_INTERNAL").get()
                                        + module.getWIDTH_INT().get());

                } else if (isFixed2FloatMode) {
                        module.getWIDTH_DATA().set(
                                module.getIntProperty("WIDTH_FRACTIONAL_INTERNAL").get()
                                        + module.getWIDTH_INT().get());
                }

                // Validation never reports failure to the caller; the probe results only shape the
                // exponent lists.
                return true;
        }
}
