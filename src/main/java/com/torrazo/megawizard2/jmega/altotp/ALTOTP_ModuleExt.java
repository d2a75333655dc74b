package com.torrazo.megawizard2.jmega.altotp;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;
import com.torrazo.sopcmodel.util.Message;

/**
 * Module extension for the ALTOTP wizard.
 */
public class ALTOTP_ModuleExt<T extends ALTOTP_MegawizardModel> implements JRIProxyModuleExtension<T> {

    @Override
    public boolean onModuleInitialized(T t) {
        // Must be registered here before the data-retrieved and validate callbacks read it.
        t.setStringProperty("INIT_DATA_HEX_INTERNAL"); //register the internal hex data property
        return true;
    }

    @Override
    public boolean onModuleShutdown(T t) {
        return true;
    }

    @Override
    public boolean onModuleDataRetrieved(T t) {
        //strip the "0x" prefix from the stored init data for internal use in GUI
        
        String initDataString = "0";
        initDataString = HexStringRemovePrefix(t.getINIT_DATA().get());
        t.getStringProperty("INIT_DATA_HEX_INTERNAL").set(initDataString);
        return true;
    }

    @Override
    public boolean onModuleValidate(T t, IMessageLogger iml) {

        String hexDataStr = "";
        String binDataStr = "";

        t.getOtp_clk().set(true);
        t.getOtp_shiftnld().set(true);
        t.getOtp_dout().set(true);
        t.getOtp_clken().setCurValue("VCC");

        hexDataStr = t.getStringProperty("INIT_DATA_HEX_INTERNAL").get();
        //store the internal hex data back as init data with a "0x" prefix
        if (!hexDataStr.isEmpty()) {
            binDataStr = HexStringAddPrefix(hexDataStr, iml);
            t.getINIT_DATA().set(binDataStr);
        }
        return true;
    }

    public void onModuleDataModelChange(T t) {
    }

    //checks the hex string (length and digits) and returns it with a "0x" prefix
    String HexStringAddPrefix(String hexDataStr, IMessageLogger iml) {
        String tempHexDataStr = hexDataStr;
        int hexStrLen = tempHexDataStr.length();
        int iter = 0;
        String tempHexStr = "";
        String tempBinStr = "";

        // Each hex digit carries 4 bits, so 32 digits is the 128-bit limit. The error does not
        // stop processing, and the value is still returned with its prefix.
        if (hexStrLen > 32)
            postErrorMessage(iml, "Initialization data mreo than 128 bits wide.");

        // Each character is parsed alone, so every non-hex digit posts its own error.
        for (iter = hexStrLen; iter > 0; iter--) {
            tempHexStr = tempHexDataStr.substring(iter - 1, iter);
            try {
                tempBinStr = Integer.toBinaryString(Integer.parseInt(tempHexStr, 16));
            } catch (NumberFormatException nfe) {
                postErrorMessage(iml, "Initialization data string is invalid");
            }
        }

        return "0x" + hexDataStr;
    }

    /**
     * Assumes at least two characters and drops the first two unchecked, e.g. "0x1F" gives "1F"; a
     * shorter string throws StringIndexOutOfBoundsException.
     */
    String HexStringRemovePrefix(String binDataStr) {
        // drop the leading "0x"
        return binDataStr.substring(2);
    }

    void postErrorMessage(IMessageLogger iml, String messageString) {
        Message m = Message.create(EMessageID.Other);
        m.setLevel(EMessageLevel.Error);
        m.setProblemDescription(messageString);
        iml.receiveMessage(m);
    }
}
