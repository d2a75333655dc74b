package altera.ipbu.flowbase.netlist.model;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.netlist.NetlistFile;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.pci_express.MVCConstants;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

public class MVCModel extends ModelBaseClass {

    /** **************************************************************************** */
    /** Class & Global Variable Declarations */
    /** **************************************************************************** */

    /**
     * @setting <br>
     *          param.custom.rx.buffer.xml <br>
     *          Private, Do Not Display <br>
     *          Specify the path of a custom rx buffer Xml Screen. Used by this plugin when the
     *          custom option is chosen. <br>
     *          Default Value=0 <br>
     * @optionvalues String value
     */
    WriteableStringPrivate m_param_custom_rx_buffer_xml = new WriteableStringPrivate("p_pcie_custom_rx_buffer_xml", "0");

    /** **************************************************************************** */
    /** Public Method Definitions - alphabetical order */
    /** **************************************************************************** */

    public NetlistFile[] getFiles() {
        // On any failure the stack trace is printed and null is returned instead of a partial
        // list.
        try {
            String szNetlistTop = OBJBASE().getFlowManager().getNetlistTop();
            String szHDLType = null;
            ArrayList myFileArray = new ArrayList();

            /*
             * this one is the top wrapper 'NetlistFile' use the right HDL (language)
             */
            NetlistFile wrapperFile = new NetlistFile(StaticValues.getDesignFileName(szNetlistTop, OBJBASE().getFlowManager().getHdlType()),
                    2);
            myFileArray.add(wrapperFile);

            /*
             * this one is the core netlist; it uses the language chosen in the SimGen private section
             */
            NetlistPrivateInterface npi = m_netlist.getPrivateSection().getPluginPrivateSection("simgen_enable");

            // Any language other than VHDL, in any letter case, is treated as Verilog.
            szHDLType = npi.getStringValue("language", OBJBASE().getFlowManager().getHdlType());
            if (!szHDLType.equalsIgnoreCase("VHDL")) {
                // assume Verilog
                szHDLType = "Verilog";
            }

            // The core netlist is named after the top with a "_core" suffix, in the SimGen
            // language. The wrapper above uses the flow's HDL type instead.
            NetlistFile wrapper_pipen1b = new NetlistFile(StaticValues.getDesignFileName(szNetlistTop + "_core", szHDLType), 2);
            myFileArray.add(wrapper_pipen1b);

            return (NetlistFile[]) myFileArray.toArray(new NetlistFile[0]);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /** **************************************************************************** */
    /** Protected Class Definitions */
    /** **************************************************************************** */

    /*
     * Writable hex string class
     */
    protected class WriteableHexPrivate extends WriteableStringPrivate {
        int mBitWidth = 64;
        String mLegalLow = "0x0000000000000000";
        String mLegalHigh = "0xFFFFFFFFFFFFFFFF";

        protected WriteableHexPrivate() {
            super();
        }

        protected WriteableHexPrivate(String pName, String pValue) {
            super(pName, pValue);
        }

        protected WriteableHexPrivate(WriteableStringPrivate sPrivate) throws IllegalArgumentException, OutOfRangeException {
            super(sPrivate);
        }

        /**
         * Copies the width and legal range as well as the value, so the copy enforces the same
         * limits.
         */
        protected WriteableHexPrivate(WriteableHexPrivate sPrivate) {
            super(sPrivate);
            mBitWidth = sPrivate.getBitWidth();
            mLegalLow = sPrivate.getLow();
            mLegalHigh = sPrivate.getHigh();
        }

        protected WriteableHexPrivate(String pName) {
            super(pName);
        }

        /**
         * An out-of-range width is ignored, leaving the default width of 64.
         */
        protected WriteableHexPrivate(String pName, String pValue, int pWidth) {
            super(pName, pValue);
            try {
                setBitWidth(pWidth);
            } catch (Exception e)
            {
            }
        }

        // Raises an IllegalArgumentException if any of the characters passed in
        // are not a valid Hex value.
        public void setValue(String pValue) throws IllegalArgumentException, OutOfRangeException {
            String newValue = createHexString(pValue);
            // areEqual returns a negative result when its first argument is larger. So this
            // rejects a value below mLegalLow, and the next check rejects one above mLegalHigh. On
            // rejection the stored value is left unchanged.
            if (areEqual(mLegalLow, newValue) < 0) {
                throw new OutOfRangeException("Value specified for " + getName() + " is out of legal range ( " + mLegalLow + " to " + mLegalHigh
                        + ").  Reverting back to previous value.");
            }
            if (areEqual(mLegalHigh, newValue) > 0) {
                throw new OutOfRangeException("Value specified for " + getName() + " is out of legal range ( " + mLegalLow + " to " + mLegalHigh
                        + ").  Reverting back to previous value.");
            }
            this.setValueSilent(newValue);
            // The outer model is notified only after the value has passed both range checks.
            MVCModel.this.notifyListener();
        }

        public String getLow() {
            return mLegalLow;
        }

        public String getHigh() {
            return mLegalHigh;
        }

        public int getBitWidth() {
            return mBitWidth;
        }

        /**
         * Strips a "0x" or bare "x" prefix; any other value is returned as stored.
         */
        public String getTrimedValue() {
            if (getValue().startsWith("0x")) {
                return getValue().substring(2);
            } else if (getValue().startsWith("x")) {
                return getValue().substring(1);
            } else {
                return getValue();
            }
        }

        protected void setLow(String pLow) throws IllegalArgumentException, OutOfRangeException {
            String newLow = createHexString(pLow);
            // Accepts the new low only if it is not above the current value, so the value stays
            // inside the range.
            if (areEqual(newLow, getValue()) >= 0) {
                mLegalLow = newLow;
            } else {
                throw new OutOfRangeException("Attempted to set low limit greater than current value");
            }
        }

        protected void setHigh(String pHigh) throws IllegalArgumentException, OutOfRangeException {
            String newHigh = createHexString(pHigh);
            // Accepts the new high only if it is not below the current value.
            if (areEqual(getValue(), newHigh) >= 0) {
                mLegalHigh = newHigh;
            } else {
                throw new OutOfRangeException("Attempted to set high limit less than current value");
            }
        }

        // This must be called before low or high
        protected void setBitWidth(int pWidth) throws OutOfRangeException {
            if ((pWidth < 1) || (pWidth > 64)) // limit of hex string
            {
                throw new OutOfRangeException("Attempted to bitWidth out of the range 1 <= bitWidth <= 64");
            } else {
                mBitWidth = pWidth;
                mLegalLow = zeroExtend(mLegalLow);
                mLegalHigh = zeroExtend(mLegalHigh);
                setValueSilent(zeroExtend(getValue()));
            }
        }

        public int isValueEqual(String pHexString) {
            String CompareString = (String) null;
            // A string of a different length is first resized to the stored width, so it must
            // carry the "0x" prefix. A longer string keeps only its low-order digits.
            if (pHexString.length() != getValue().length()) {
                CompareString = zeroExtend(pHexString);
            } else {
                CompareString = new String(pHexString);
            }
            return areEqual(getValue(), CompareString);
        }

        public int isValueEqual(WriteableHexPrivate pHexObj) {
            return areEqual(getValue(), pHexObj.getValue());
        }

        /**
         * Pads or cuts pValue to exactly mBitWidth/4 hex digits after a "0x" prefix, keeping the
         * low-order (rightmost) digits. pValue must already carry a two-character prefix, since
         * copying starts at index 2. Width 16 gives lengthLimit 6: "0x1F" becomes "0x001F", and
         * "0x12345" becomes "0x2345". A width that is not a multiple of 4 rounds down, so width 10
         * keeps 2 digits.
         */
        private String zeroExtend(String pValue) {
            int lengthLimit = (mBitWidth / 4) + 2;
            int extendCount = 0;
            int copyIndex = 2;
            StringBuffer newValue = new StringBuffer(lengthLimit);
            newValue.append("0x");
            int passedLength = pValue.length();
            if (lengthLimit > passedLength) {
                extendCount = lengthLimit - passedLength + 2;
                for (int i = 2; i < lengthLimit; i++) {
                    if (i < extendCount) {
                        newValue.append('0');
                    } else {
                        newValue.append(pValue.charAt(copyIndex));
                        copyIndex++;
                    }
                }
            }
            if (lengthLimit == passedLength) {
                for (int i = 2; i < passedLength; i++) {
                    newValue.append(pValue.charAt(i));
                }
            }
            if (lengthLimit < passedLength) {
                int offset = passedLength - lengthLimit;
                for (int i = passedLength - lengthLimit + 2; i < passedLength; i++) {
                    newValue.append(pValue.charAt(i));
                }
            }
            return newValue.toString();
        }

        // @return 0 if pValue1 == pValue2
        // -1 if pValue1 > pValue2
        // 1 if pValue1 < pValue2
        // returning as int since Char's can't be negative and I want to handle
        // negatives2Char if necessary
        // for now will assume negatives2Char never passed
        private int areEqual(String pValue1, String pValue2) throws IllegalArgumentException {
            String testString1;
            String testString2;
            int returnValue = 0;

            if (pValue1.length() != pValue2.length()) {
                throw new IllegalArgumentException("Hex values of different lengths detected in areEqual");
            } else // now know length1 == length2
            {
                if ((pValue1.charAt(0) != '0') || (pValue2.charAt(0) != '0') || (pValue1.charAt(1) != 'x') || (pValue2.charAt(1) != 'x')) {
                    throw new IllegalArgumentException("Hex values not starting with 0x detected in areEqual");
                } else// now know they have 0x prepended
                {
                    testString1 = pValue1.toLowerCase();
                    testString2 = pValue2.toLowerCase();
                    boolean foundAnswer = false; // stops at the first differing digit
                    int i = 2;
                    while ((i < pValue1.length()) && (!foundAnswer)) {
                        if (testString1.charAt(i) != testString2.charAt(i)) {
                            int test1 = hex2Int(testString1.charAt(i));
                            int test2 = hex2Int(testString2.charAt(i));
                            foundAnswer = true;
                            if (test2 > test1) {
                                returnValue = 1; // test2Char > test1Char
                            } else {
                                returnValue = -1; // test1 > test2;
                            }
                        }
                        i++;
                    }
                }
            }
            return returnValue;
        }

        /**
         * Returns the value in canonical form: a "0x" prefix plus exactly mBitWidth/4 digits. An
         * optional "0x" or "0X" prefix is accepted and replaced by "0x". Any other non-hex
         * character raises IllegalArgumentException.
         */
        private String createHexString(String pValue) throws IllegalArgumentException, OutOfRangeException {
            int lengthLimit = mBitWidth / 4;
            int length = pValue.length();
            int startingIndex = 0;
            String legalHexCharacters = "0123456789abcdefABCDEF";
            if ((pValue.length() > 1) && (pValue.charAt(0) == '0') && ((pValue.charAt(1) == 'x') || (pValue.charAt(1) == 'X'))) {
                startingIndex = 2;
            }
            for (int i = startingIndex; i < pValue.length(); i++) {
                if (legalHexCharacters.indexOf(pValue.charAt(i)) < 0) {
                    throw new IllegalArgumentException("\"" + pValue + "\" is not a valid value for " + getName()
                            + ".  It will be set to existing value of " + getValue() + ".");
                }
            }
            // The prefix is excluded from the count. With width 16, "0x12345" has 5 digits against
            // a limit of 4 and is refused here, so zeroExtend never has to cut digits from user
            // input.
            if ((length - startingIndex) > lengthLimit) {
                throw new OutOfRangeException("Hex String too large a value");
            }
            // zeroExtend expects the 0x prefix
            String returnString = zeroExtend(startingIndex == 2 ? pValue : "0x" + pValue);
            return returnString;
        }

        private int hex2Int(char pHexChar) {
            int returnValue = -1; // initialize value - negative detects error
            if (pHexChar == '0') {
                returnValue = 0;
            }
            if (pHexChar == '1') {
                returnValue = 1;
            }
            if (pHexChar == '2') {
                returnValue = 2;
            }
            if (pHexChar == '3') {
                returnValue = 3;
            }
            if (pHexChar == '4') {
                returnValue = 4;
            }
            if (pHexChar == '5') {
                returnValue = 5;
            }
            if (pHexChar == '6') {
                returnValue = 6;
            }
            if (pHexChar == '7') {
                returnValue = 7;
            }
            if (pHexChar == '8') {
                returnValue = 8;
            }
            if (pHexChar == '9') {
                returnValue = 9;
            }
            if ((pHexChar == 'a') || (pHexChar == 'A')) {
                returnValue = 10;
            }
            if ((pHexChar == 'b') || (pHexChar == 'B')) {
                returnValue = 11;
            }
            if ((pHexChar == 'c') || (pHexChar == 'C')) {
                returnValue = 12;
            }
            if ((pHexChar == 'd') || (pHexChar == 'D')) {
                returnValue = 13;
            }
            if ((pHexChar == 'e') || (pHexChar == 'E')) {
                returnValue = 14;
            }
            if ((pHexChar == 'f') || (pHexChar == 'F')) {
                returnValue = 15;
            }
            return returnValue;
        }

    }

    /** **************************************************************************** */
    /** Error Handler for XML Parsing */
    /** **************************************************************************** */
    class MyErrorHandler implements ErrorHandler {

        /**
         * "0" is the setting's default value, meaning no custom screen. Resetting it silently and
         * then re-running the automatic buffer options makes a bad file fall back to the built-in
         * settings. Failures from that step are ignored.
         */
        public void error(SAXParseException e) {
            // This will be called on non-fatal errors such as validation errors
            System.out.println("error  : " + e.toString());

            JOptionPane.showMessageDialog(new WPanel(), e.toString() + StaticValues.NL
                    + "Reverting back to default settings for " + MVCConstants.getResourceString("PCIE_Rx_Buffer_Space_Allocation.Title"),
                    "Error while reading  " + m_param_custom_rx_buffer_xml.getValue().trim(), JOptionPane.ERROR_MESSAGE);

            // Revert to the default setting since the file can't be parsed.
            m_param_custom_rx_buffer_xml.setValueSilent("0");

            try {
                autoSetRxBufferOptions();
            } catch (Exception exp) {
            }

        }

        /**
         * Only logs; the custom XML setting is left as it is.
         */
        public void fatalError(SAXParseException e) {
            // This will be called on parse errors for malformed documents
            System.out.println("fatalError  : " + e.toString());
        }

        public void warning(SAXParseException e) {
            // This will be called on non fatal validation and parse errors
            System.out.println("warning  : " + e.toString());
        }
    }

    private String getIpDir() {
        String path = null;
        System.getProperty("os.name").toLowerCase();

        try {
            path = OBJBASE().getFlowManager().getQuartusRootDir() + File.separator;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The IP directory is reached relative to the Quartus root, one level up from it.
        path = path + "../ip/altera";

        return path;
    }
}
