/*
 * Converts hardware register parameters between string values and raw register words, and streams
 * them to and from a PHY and to and from MIF files. To read a parameter, the code gathers every
 * register it spans, and convertReadData moves the physical bit fields into logical bit positions
 * and renders a hex string or an enum name. Writes run the reverse in convertWriteData, merging
 * new bits into register words read beforehand so that untouched bits keep their values when
 * written back. The same merge, with value and write masks accumulated per address, feeds
 * writeMif, which lays each register out as data, write-mask and address fields of one MIF word
 * with readable bit comments; readMif splits such words back apart. All formatting widths come
 * from the shared register map handler.
 */
package com.torrazo.toolkit.hssiconfig.driver.backend;

import com.torrazo.toolkit.hssiconfig.driver.IHssiConfigPhyHandler;
import com.torrazo.toolkit.hssiconfig.driver.data.BitMap;
import com.torrazo.toolkit.hssiconfig.driver.data.HardRegParam;
import com.torrazo.toolkit.hssiconfig.driver.data.MIFData;
import com.torrazo.toolkit.hssiconfig.driver.enums.EHssiConfigStrings;
import com.torrazo.toolkit.hssiconfig.driver.exceptions.DataNotExistExeption;
import com.torrazo.toolkit.hssiconfig.driver.utilities.BitUtilities;
import com.torrazo.toolkit.hssiconfig.driver.utilities.MIFParser;
import com.torrazo.toolkit.hssiconfig.driver.utilities.MessageBuffer;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.util.Pair;

public class HssiConfigPhyMifStreamer {
    
    /**
     * Supplies the register and address widths used for all hex formatting and MIF layout, plus
     * the parameter list and the address-to-bit-map lookup used for MIF comments.
     */
    private HssiConfigRegisterMapHandler regMapHandler;
    /**
     * Receives user-level log lines for each register read or written and each decoded parameter
     * value.
     */
    private MessageBuffer msgBuffer;
    
    
    public HssiConfigPhyMifStreamer( HssiConfigRegisterMapHandler registerMapHandler, MessageBuffer msgBuffer){ 
        this.regMapHandler = registerMapHandler;
        this.msgBuffer = msgBuffer;
    }
    
    
    /**
     * Reads every register the parameter spans from the given instance, in the address map's
     * iteration order, then decodes them. Read failures from the handler propagate, but any decode
     * failure, such as no matching enum value, yields the UNKNOWN string instead.
     */
    public String readData( HardRegParam param, IHssiConfigPhyHandler phyHandler, int instNum) throws Exception{
        Map<Integer, Integer> rawData = new TreeMap<>();
        for( Integer address : param.getAddressMap().keySet()){
            Integer data = phyHandler.read( instNum, address);
            rawData.put( address, data);
        }
        String data;
        try{
            data = convertReadData(param, rawData, false);
        } catch( Exception e){
            data = EHssiConfigStrings.UNKNOWN.toString();
        }
        
        return data;
    }
    
    /**
     * Assembles the parameter's logical bits from raw register words keyed by address. Returns
     * UNKNOWN as soon as any spanned address is missing from rawData, so a partial read never
     * yields a value. suppress turns off all logging and is used when decoding for MIF comments.
     */
    public String convertReadData( HardRegParam param, Map<Integer, Integer> rawData, boolean suppress) throws DataNotExistExeption{
        String dataStr = "";
        int paramBitLength = param.getWidth();
        BitSet bitArray = new BitSet(paramBitLength);

        int data = 0;
        Map<Integer, List<BitMap>> addressMap = param.getAddressMap();
        for( Integer address : addressMap.keySet()){
            if( rawData.containsKey(address)){
                data = rawData.get(address);
                if( !suppress ) msgBuffer.logUserFine( "Read 0x" + BitUtilities.getHexStr( data, regMapHandler.getRegisterWidth())
                        + " from register offset 0x" + BitUtilities.getHexStr( address, regMapHandler.getAddressWidth()) + ".");
            } else{ // unknown if any one register fails to read
                return EHssiConfigStrings.UNKNOWN.toString();
            }
            for( BitMap bmap : addressMap.get(address)){
                // Shifts the physical field down to bit 0 and masks it to its width. For example,
                // bitStart 4 and width 3 on 0xD5 give (0xD5>>4)&0x7 = 0x5, which sets logical bits
                // start+0 and start+2.
                int maskedData = ( data >> bmap.getPhysical().getBitStart()) & BitUtilities.getBitMask( bmap.getPhysical().getWidth());
                for( int i = 0; i < bmap.getPhysical().getWidth(); i ++){
                    if( ( maskedData & 0x01) == 1){
                        bitArray.set( bmap.getLogical().getBitStart() + i);
                    }
                    maskedData >>= 1;
                }
            } 
        }
        
        if( param.isDirect()){
            StringBuffer buf = new StringBuffer();
            // The number of hex digits is the width rounded up to a multiple of four, so a width
            // of 10 gives 3 digits.
            int dataSize = paramBitLength/4; // returned data size is in hex
            if( ( paramBitLength % 4) > 0) dataSize ++;
            int curBit = 0;
            for( int i = 0; i < dataSize; i ++){
                int bitValue = 0x00;
                // The last group may be shorter than four bits, so bitEnd is clamped and bits past
                // the parameter width are never read.
                int bitEnd = curBit + 4;
                if( bitEnd > paramBitLength) bitEnd = paramBitLength;
                for( int idx = curBit, mask = 0x01; idx < bitEnd; idx ++, mask <<= 1){
                    if( bitArray.get(idx)){
                        bitValue |= mask;
                    }
                    curBit ++;
                }
                // Each nibble is built from its lowest bit first and inserted at the front, so the
                // most significant digit ends up leftmost.
                buf.insert( 0, BitUtilities.getHexStr(bitValue, 4)); // always use 4 bits for hex conversion.
            }
            dataStr = buf.toString();
        } else{
            int bitValue = 0;
            // Packs the logical bits into an int for the enum lookup, with bit i of the BitSet
            // becoming bit i of the value.
            for( int i = 0, checkBit = 1; i < paramBitLength; i ++){
                if( bitArray.get(i)){
                    bitValue = bitValue | checkBit;
                }
                checkBit <<= 1;
            }
            dataStr = param.getValueEnum(bitValue);        

            // An empty lookup result is treated as no matching value. The exception text lists
            // every spanned address with its raw word.
            if( dataStr.isEmpty()){
                StringBuffer buf = new StringBuffer();
                for( Integer address : addressMap.keySet()){
                    data = rawData.get(address);
                    appendStrBuf( buf, " [0x", BitUtilities.getHexStr(address, regMapHandler.getAddressWidth()), ":0x",
                            BitUtilities.getHexStr( rawData.get(address), regMapHandler.getRegisterWidth()), "]");
                }
                throw new DataNotExistExeption("No matching parameter value for parameter '" + param.getUserDesc() 
                        + "' with following [address:readdata] - " + buf.toString());
            }
        }

        if( !suppress ){
            if( param.isDirect()){
                // Direct values get a 0x prefix since they are hex digits; enum values are logged
                // as their names.
                msgBuffer.logUserFine( "Read parameter " + param.getUserDesc() + "=" + "0x" + dataStr);
            } else{
                msgBuffer.logUserFine( "Read parameter " + param.getUserDesc() + "=" + dataStr);
            }
        }
        
        return dataStr;
    }
    
    /**
     * Performs a read-modify-write of one parameter. The UNKNOWN value is ignored entirely;
     * otherwise every spanned register is read first, so bits outside the parameter's fields are
     * written back unchanged.
     */
    public void writeData( HardRegParam param, String value, IHssiConfigPhyHandler phyHandler, int instNum) throws TimeoutException, Exception{
        if( value.equals(EHssiConfigStrings.UNKNOWN.toString())) return;
        Map<Integer, Integer> addrDataMap = new TreeMap<>();
        for( Integer address : param.getAddressMap().keySet()){
            int data = phyHandler.read( instNum, address);
            addrDataMap.put( address, data);
            msgBuffer.logUserFine( "Read 0x" + BitUtilities.getHexStr(data, regMapHandler.getRegisterWidth())
                    + " from register offset 0x" + BitUtilities.getHexStr( address, regMapHandler.getAddressWidth()) + ".");
        }
        
        /* build register list to write to based on rawData retrieved from HW */
        Map<Integer, Pair<Integer, Integer>> registerMaskMap = new TreeMap<>();
        // Rewrites addrDataMap in place, with the new field bits merged into the values just read;
        // the mask map is filled as a side effect.
        convertWriteData(param, value, addrDataMap, registerMaskMap);
        
        /* write changes */
        for( Integer address : addrDataMap.keySet()){
            int data = addrDataMap.get(address);
            // Writes go out in ascending address order because addrDataMap is a TreeMap.
            phyHandler.write( instNum, address, data);
        }
    }
    
    /**
     * Encodes value into the parameter's physical fields and merges the result into data in place.
     * For each spanned address, all field bits are cleared from the existing word (0 if absent)
     * and the new bits are ORed in. For example, with a field at bitStart 4 and width 3, value
     * 0b101 and old word 0xFF: mask is 0x70, 0xFF & ~0x70 = 0x8F, and 0x8F | 0x50 = 0xDF.
     */
    public void convertWriteData( HardRegParam param, String value, Map<Integer, Integer> data, Map<Integer, Pair<Integer, Integer>> dataMask){
        BitSet values;
        List<Integer> skipBits = null;
        if( param.isDirect()){
            // Direct values are hex strings sized to the parameter width. Enum values are first
            // mapped to their bit value, and the X bits of that value are collected as logical bit
            // indices.
            values = BitUtilities.hexStrToBitSet( param.getWidth(), value);
        } else{
            values = BitUtilities.intToBitSet(param.getEnumBitValue(value));
            skipBits = param.getXBits(value); 
        }

        for( Integer address : param.getAddressMap().keySet()){
            int phyData = 0;
            int mask = 0;
            int writeMask = 0;
            for( BitMap bmap : param.getAddressMap().get(address)){
                int phyBitStart  = bmap.getPhysical().getBitStart();
                int phyBitEnd = phyBitStart + bmap.getPhysical().getWidth();
                // mask covers every bit of the field, including X bits, so those bits are still
                // cleared in the merged word below.
                mask |= BitUtilities.getBitMask( bmap.getPhysical().getWidth(), phyBitStart);
                int logicalBitCount = 0; // used to track how many logical bits were searched
                Integer logicalBit = 0;
                for( int i = phyBitStart; i < phyBitEnd; i ++){
                    logicalBit = bmap.getLogical().getBitStart() + logicalBitCount;
                    // X bits are left out of both writeMask and phyData, so they end up zero in
                    // the merged word but are marked as not written.
                    if(( skipBits == null) || !skipBits.contains( logicalBit)){ // skip bits that are part of the X bits. 
                        writeMask |= 1 << i;
                        if( values.get( logicalBit)){
                            phyData |= 1 << i;
                        }
                    }
                    logicalBitCount++;
                }
            }
            int oldValue = 0;
            if(data.containsKey(address)){
                oldValue = data.get(address);
            }
            // zero out bits that will be modified.
            oldValue = oldValue & ~(mask);
            // combine old value with new value.
            phyData |= oldValue;
            
            // The merged word is stored even when the address was absent, so data gains every
            // address the parameter spans.
            data.put( address, phyData);
            
            int oldMask = 0;
            int oldWriteMask = 0;
            // When dataMask is not null, it keeps per address a pair of covered-bit mask and write
            // mask. Masks from earlier parameters at the same address are ORed in rather than
            // replaced, so parameters sharing a register accumulate their coverage.
            if(( dataMask != null) && dataMask.containsKey(address)){
                oldMask = dataMask.get(address).getKey();
                oldWriteMask = dataMask.get(address).getValue();
            }
            
            if( dataMask != null){
                mask |= oldMask;
                writeMask |= oldWriteMask;
                dataMask.put(address, new Pair<>( mask, writeMask));
            }
        }
    }
    
    /**
     * Builds a MIF from parameter names and values alone. Each parameter is looked up by name and
     * encoded onto an initially empty register map, so bits not covered by any given parameter
     * start as zero. Both maps are filled together, so every address written has a mask entry.
     */
    public void writeFromAttribute( String filePath, Map<String, String> paramValueMap) throws Exception{
        Map<Integer, Integer> registerValueMap = new TreeMap<>();
        Map<Integer, Pair<Integer, Integer>> registerMaskMap = new TreeMap<>();
        
        for( Map.Entry<String, String> entry : paramValueMap.entrySet()){
            HardRegParam param = regMapHandler.getHardRegister(entry.getKey(), true);
            convertWriteData( param, entry.getValue(), registerValueMap, registerMaskMap);
        }
        
        // exposeAll is false, so only registers known to the register map appear in the file.
        writeMif( filePath, registerValueMap, registerMaskMap, false);
    }
    
    /**
     * Writes a MIF whose words hold register data in the low registerWidth bits, the write mask in
     * the next registerWidth bits and the address above them. registerMaskMap must hold an entry
     * for every key of registerValueMap; exposeAll also emits registers with no mapped parameters.
     */
    public void writeMif( String filePath, Map<Integer, Integer> registerValueMap, Map<Integer, Pair<Integer, Integer>> registerMaskMap, boolean exposeAll) throws Exception{
        Map<String, String> paramValueMap = new HashMap<>();
        
        /* Construct Parameter mappings from MIF map */
        for( HardRegParam param : regMapHandler.getParamList()){
            // A parameter's display value stays UNKNOWN unless every bit map of every address it
            // spans lies fully inside that address's value mask; only then is it decoded from
            // registerValueMap with logging suppressed.
            String value = EHssiConfigStrings.UNKNOWN.toString();
            if( !param.getAddressMap().entrySet().stream().map( (Map.Entry<Integer, List<BitMap>> entry) ->{
                if( registerMaskMap.containsKey(entry.getKey())){
                    for( BitMap bm : entry.getValue()){
                        int bmMask = BitUtilities.getBitMask( bm.getPhysical().getWidth(), bm.getPhysical().getBitStart());
                        if( ( bmMask & registerMaskMap.get(entry.getKey()).getKey()) != bmMask){
                            return false; // part of parameter was not included in the MIF being parsed.
                        }
                    }        
                } else{
                    return false; // this parameter was not included in the MIF being parsed. set value as unknown.
                }
                
                // all bit maps of this entry are covered, check next entry.
                return true;
            }).anyMatch( val -> val == false)){ // anyMatch stops as soon as an entry maps to false. 
                try{
                    // Decode exceptions, such as no matching enum value, leave the value UNKNOWN
                    // rather than aborting the file.
                    value = convertReadData( param, registerValueMap, true);
                } catch( Exception e){
                    value = EHssiConfigStrings.UNKNOWN.toString();
                }
            }
            paramValueMap.put( param.getUserDesc(), value);
        }

        // For example, 4 registers give a depth of 5. The binary form of 5 ("101") is 3 bits long,
        // and that length is used as the bit width when formatting each line number as hex.
        int mifDepth = registerValueMap.size() + 1; // length of register map + additional end line
        int lineLength = Integer.toBinaryString(mifDepth).length(); // width of line number length in binary bits.
        
        int registerWidth = regMapHandler.getRegisterWidth();
        int addrWidth = regMapHandler.getAddressWidth();
        int maskBitStart = regMapHandler.getRegisterWidth();
        int maskBitEnd = maskBitStart + regMapHandler.getRegisterWidth() - 1;
        // For example, a register width of 16 and an address width of 10 give mask bits [31:16],
        // address bits [41:32] and a 42-bit word.
        int mifWidth = addrWidth + 2 * regMapHandler.getRegisterWidth();
        int addrBitStart = maskBitEnd + 1;
        int addrBitEnd = mifWidth - 1;
        
        int line = 0;
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(filePath);
        } catch( IOException e){
            // The IOException is replaced by a plain Exception that names the path.
            throw new Exception("Failed to open file: \"" + filePath + "\"");
        }
        
        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
        
        // write header
        filePrintln( bufferedWriter, "DEPTH = " + mifDepth + ";", "WIDTH = " + mifWidth + ";");
        filePrintln( bufferedWriter, "ADDRESS_RADIX = HEX;", "DATA_RADIX = HEX;", "CONTENT", "BEGIN");
        
        /* write content */
        for( Integer address : registerValueMap.keySet()){
            // The mask is looked up before the skip check, so a missing mask entry fails here even
            // for registers that would be skipped.
            int valueMask = registerMaskMap.get(address).getKey();
            int writeMask = registerMaskMap.get(address).getValue();
            StringBuffer buf = new StringBuffer();
            BitSet bitData = new BitSet(mifWidth);
            
            // Registers with no parameter mapping are dropped unless exposeAll is set. The line
            // counter advances only for words actually written.
            if( !( regMapHandler.getAddressDataMap().containsKey(address) || exposeAll)){
                continue; // skip any register that doesn't correspond to any parameter
            }
            
            // write data
            int regValue = registerValueMap.get(address);
            for( int i = 0; i < regMapHandler.getRegisterWidth(); i ++){
                if( BitUtilities.bitIsSet( regValue, i)) bitData.set(i);
            }
            
            // write comments based on bit map provided through register map handler.
            constructBitComments(address, valueMask, paramValueMap, regValue, buf);
            
            // write mask
            int curBit = registerWidth;
            for( int i = 0; i < registerWidth; i ++){
                int bit = (writeMask >> i) & 0x01;
                if( bit == 1) bitData.set(curBit);
                curBit ++;
            }
            
            // write address
            for( int i = 0; i < addrWidth; i ++){
                int bit = ( address >> i) & 0x01;
                if( bit == 1) bitData.set(curBit);
                curBit ++;
            }
            
            // insert the mask comment into the buffer.
            StringBuffer maskBuf = new StringBuffer();
            appendStrBuf( maskBuf, " [", maskBitEnd, ":", maskBitStart, "]-bit mask=0x", BitUtilities.getHexStr(writeMask, registerWidth).toUpperCase(), ";");
            buf.insert(0, maskBuf);
            
            // insert addr comment into the buffer. 
            StringBuffer addrBuf = new StringBuffer();
            appendStrBuf( addrBuf, "; -- [", addrBitEnd, ":", addrBitStart, "]-DPRIO address=0x", 
                    BitUtilities.getHexStr( address, addrWidth).toUpperCase(), ";");
            buf.insert(0, addrBuf);
            
            
            // convert the bitset buffer to hex
            for( curBit = 0; curBit < mifWidth;){
                int limit = Math.min( 4, mifWidth - curBit);
                int temp = 0;
                for( int i = 0; i < limit; i ++){
                    if( bitData.get(curBit + i)){
                        temp |= (1 << i);
                    }
                }
                curBit += limit;
                buf.insert(0, BitUtilities.getHexStr(temp, 4).toUpperCase());
            }
            buf.insert( 0, " : ");
            // Each content line reads: line number, " : ", the hex word, then the address comment,
            // the mask comment and the bit comments.
            buf.insert( 0, BitUtilities.getHexStr(line, lineLength).toUpperCase());

            filePrintln( bufferedWriter, buf.toString());
            line ++;
        }
        
        // write the ending content line. 
        StringBuffer endBuf = new StringBuffer("; -- End of data");
        int limit;
        // The end line is an all-ones word of mifWidth bits, built in groups of four from the top
        // down. A leftover group narrower than four bits is inserted last and so leads the word,
        // matching the content lines.
        for( int curBit = mifWidth; curBit > 0;){
            limit = Math.min( 4, curBit);
            endBuf.insert(0, BitUtilities.getHexStr(BitUtilities.getBitMask(limit), limit).toUpperCase());
            curBit -= limit;
        }
        endBuf.insert( 0, " : ");
        endBuf.insert( 0, BitUtilities.getHexStr(line, lineLength).toUpperCase());
        filePrintln( bufferedWriter, endBuf.toString());
        
        // write footer
        filePrintln( bufferedWriter, "END;");
            
        bufferedWriter.flush();
        bufferedWriter.close();
    }

    
    /**
     * Prepends to buf one comment per bit range of the register, highest bits first. Mapped fields
     * show the parameter name, the decoded value and the raw bits; unmapped gaps are reported as
     * RESERVED with their actual bits. An address with no mapped parameters gets a single RESERVED
     * comment spanning the whole register with value 0.
     */
    private void constructBitComments( int address, int valueMask, Map<String, String> paramValueMap, Integer regValue, StringBuffer buf){
        int registerWidth = regMapHandler.getRegisterWidth();
        Map<Integer, Map<BitMap, HardRegParam>> addressDataMap = regMapHandler.getAddressDataMap();
        
        if( !addressDataMap.containsKey(address)){
            StringBuffer tempBuf = new StringBuffer();
            appendStrBuf( tempBuf, " [", registerWidth-1, ":", 0, "]-", EHssiConfigStrings.RESERVED.toString(), "=",  "(", registerWidth, "'h", 0, ");");
            buf.insert(0, tempBuf);
            return;
        }
        Map<Integer, String> bitDescList = new TreeMap<>();
        Map<Integer, Integer> bitWidthMap = new HashMap<>();
        
        for( BitMap bm : addressDataMap.get(address).keySet()){
            HardRegParam param = addressDataMap.get(address).get(bm);
            String paramStr = param.getUserDesc();
            int bitEnd = bm.getPhysical().getBitStart() + bm.getPhysical().getWidth() - 1;
            int bmMask = BitUtilities.getBitMask( bm.getPhysical().getWidth(), bm.getPhysical().getBitStart());
            int bitValue = ( regValue & bmMask) >> bm.getPhysical().getBitStart();
            String paramValue;
            String bitValueStr;
            // Raw bits and the decoded value are shown only when the value mask covers the whole
            // field; otherwise the value is UNKNOWN and each bit prints as x.
            if(( bmMask & valueMask) == bmMask){
                paramValue = paramValueMap.get(paramStr);
                bitValueStr = BitUtilities.getHexStr(bitValue, bm.getPhysical().getWidth()).toUpperCase();
            } else{
                paramValue = EHssiConfigStrings.UNKNOWN.toString();
                StringBuffer bitBuf = new StringBuffer();
                for( int i = 0; i < bm.getPhysical().getWidth(); i ++){
                    bitBuf.append("x");
                }
                bitValueStr = bitBuf.toString();
            }
            
            // Direct parameters are shown per slice: the name gains the logical bit range this
            // field holds, and the value becomes that slice's raw bits, since one register may
            // carry only part of the value.
            if( param.isDirect()){
                int logBitStart = bm.getLogical().getBitStart();
                int logBitEnd = logBitStart + bm.getPhysical().getWidth() - 1;
                paramStr = paramStr.concat( "[" + logBitEnd + ":" + logBitStart + "]");
                paramValue = bm.getPhysical().getWidth() + "'h" + bitValueStr;
            }
            
            StringBuffer tempBuf = new StringBuffer();
            appendStrBuf( tempBuf, " [", bitEnd, ":", bm.getPhysical().getBitStart(), "]-", paramStr, "=", paramValue, 
                    "(", bm.getPhysical().getWidth(), "'h", bitValueStr, ");");
            
            // Entries are keyed by physical start bit, so the walk below can find each field and
            // jump past its width.
            bitDescList.put( bm.getPhysical().getBitStart(), tempBuf.toString());
            bitWidthMap.put( bm.getPhysical().getBitStart(), bm.getPhysical().getWidth());
        }
        
        // sort the bitDescList and construct buffer in reverse order.
        int i = 0;
        int rsvdBitStart = 0;
        int rsvdBitWidth = 0;
        // Walks the bits upward, inserting each description at the front, so the output runs from
        // high bits to low. For example, with width 8 and one field at [5:2]: bits 0-1 form a
        // reserved run that is flushed when bit 2 is reached, the field moves i to 6, and bits 6-7
        // are flushed after the loop, giving [7:6], [5:2], [1:0].
        while( i < registerWidth){
            if( bitDescList.containsKey(i)){
                // reserved bit count was previously hit. construct new reserved desc. 
                if( rsvdBitWidth != 0){
                    String bitStr = BitUtilities.bitSubString(rsvdBitStart, rsvdBitWidth, regValue).toUpperCase();
                    StringBuffer tempBuf = new StringBuffer();
                    appendStrBuf( tempBuf, " [", rsvdBitStart + rsvdBitWidth - 1, ":", rsvdBitStart, "]-", EHssiConfigStrings.RESERVED.toString(), "=", 
                            "(", rsvdBitWidth, "'h", bitStr, ");");
                    buf.insert(0, tempBuf);
                    rsvdBitWidth = 0;
                }
                buf.insert( 0, bitDescList.get(i));
                i += bitWidthMap.get(i);
            } else{
                if( rsvdBitWidth == 0) // reset start of reserved bits
                    rsvdBitStart = i;
                rsvdBitWidth ++;
                i ++;            
            }
        }
        
        if( rsvdBitWidth != 0){ // create bit comment for the reserved bits remaining after the last parameter bit.
            StringBuffer tempBuf = new StringBuffer();
            String bitStr = BitUtilities.bitSubString(rsvdBitStart, rsvdBitWidth, regValue).toUpperCase();
            appendStrBuf( tempBuf, " [", rsvdBitStart + rsvdBitWidth - 1, ":", rsvdBitStart, "]-", EHssiConfigStrings.RESERVED.toString(), "=", 
                    "(", rsvdBitWidth, "'h", bitStr, ");");
            buf.insert(0, tempBuf);
        }
    }
    
    /**
     * Appends each argument's string form in order, so numbers and strings can be mixed in one
     * call.
     */
    private void appendStrBuf( StringBuffer buf, Object...str){
        for( int i = 0; i < str.length; i ++){
            buf.append(str[i]);
        }
    }
    
    /**
     * Writes each argument as its own line.
     */
    private void filePrintln( BufferedWriter bufferedWriter, String... str) throws IOException{
        for( int i = 0; i < str.length; i ++){
            bufferedWriter.write(str[i]);
            bufferedWriter.newLine();
        }
    }
    
    /**
     * Parses a MIF into per-register data, using the same word layout writeMif produces. The
     * result is keyed by the address held in each word, not by the MIF line, so when two words
     * carry the same register address only the one seen last is kept.
     */
    public Map<Integer, MIFData> readMif( String file) throws Exception{
        Map<Integer, MIFData> regValueMap = new HashMap<>();

        MIFParser parser = new MIFParser();
        MIFParser.MIFContent mifContent = parser.getMIFContent( file);
      
        Pattern pat = Pattern.compile("(\\w+)");

        int dataStart = 0;
        int dataEnd = dataStart + regMapHandler.getRegisterWidth();
        int maskEnd = dataEnd + regMapHandler.getRegisterWidth();
        int addrEnd = maskEnd + regMapHandler.getAddressWidth();

        for ( int mifAddr : mifContent.getContent().keySet()) {
            String word = mifContent.getContent().get(mifAddr);
			//Get the numeric string out of the word first
			if (mifContent.getDataRadix() != MIFParser.Radix.DEC) {
				// For non-decimal radixes the whole word must consist of word characters, since
				// matches() needs the full string to match; anything else aborts the parse.
				Matcher matcher = pat.matcher(word);
				if(matcher.matches()) {
					word = matcher.group(1);
				} else {
					throw new IllegalStateException("Matches not found on '" + word + "' regexp="+pat);
				}
			}

            // The word is converted at the file's declared width, so its bit positions line up
            // with the data, mask and address ranges below.
            BitSet bits = mifContent.getDataRadix().toBitSet(word, mifContent.getWidth());

            int mask = 0x01;
            int value = 0;
            for( int i = dataStart; i < dataEnd; i ++){
                if( bits.get(i)){
                    value |= mask;
                }
                mask <<= 1;
            }

            mask = 0x01;
            int dataMask = 0;
            for( int i = dataEnd; i < maskEnd; i ++){
                if( bits.get(i)){
                    dataMask |= mask;
                }
                mask <<= 1;
            }

            mask = 0x01;
            int addr = 0;
            for( int i = maskEnd; i < addrEnd; i ++){
                if( bits.get(i)){
                    addr |= mask;
                }
                mask <<= 1;
            }

            regValueMap.put( addr, new MIFData( addr, value, dataMask));
        }        
        return regValueMap;
    }

    /**
     * Writes several parameters with one read and one write per register. The union of their
     * addresses is read once, every value is merged in map order onto the same words, and each
     * word is written back in ascending address order. Where two parameters map the same bits, the
     * later one clears and replaces the earlier one's bits.
     */
    public void burstWriteData(Map<HardRegParam, String> dataValueMap, IHssiConfigPhyHandler phyHandler, int inst) throws Exception{
        Set<Integer> addressSet = new HashSet<>();
        for(HardRegParam param : dataValueMap.keySet() ){
            addressSet.addAll( param.getAddressMap().keySet());
        }

        Map<Integer, Integer> addrDataMap = new TreeMap<>();
        for( Integer address : addressSet){
            int data = phyHandler.read(inst, address);
            addrDataMap.put( address, data);
            msgBuffer.logUserFine( "Read 0x" + BitUtilities.getHexStr(data, regMapHandler.getRegisterWidth())
                    + " from register offset 0x" + BitUtilities.getHexStr( address, regMapHandler.getAddressWidth()) + ".");
        }

        Map<Integer, Pair<Integer, Integer>> registerMaskMap = new TreeMap<>();        
        for( Map.Entry<HardRegParam, String> entry : dataValueMap.entrySet()){
            convertWriteData( entry.getKey(), entry.getValue(), addrDataMap, registerMaskMap);
        }

        for( Integer address : addrDataMap.keySet()){
            int data = addrDataMap.get(address);
            phyHandler.write( inst, address, data);
            msgBuffer.logUserFine( "Wrote 0x" + BitUtilities.getHexStr(data, regMapHandler.getRegisterWidth())  
                    + " to register offset 0x" + BitUtilities.getHexStr( address, regMapHandler.getAddressWidth()) + ".");
        }
    }
}
