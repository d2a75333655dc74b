// Stand-in for the TTA assembler (not in the repo): an encoded instruction word and its address.
package com.torrazo.etc.tta.parse;

import com.torrazo.etc.tta.model.IBits;

public class AddressedASTNode extends TTAAST
{
    public long address;
    public IBits bits;

    /**
     * The word as one Intel HEX data record: the bits zero-padded on the left to whole bytes, most
     * significant byte first, then the two's complement checksum of the record's bytes.
     */
    public String toHexStringCoded()
    {
        String binary = bits.getBinaryString();
        int count = (binary.length() + 7) / 8;
        StringBuilder padded = new StringBuilder();
        for (int i = binary.length(); i < count * 8; i++) {
            padded.append('0');
        }
        padded.append(binary);

        int[] record = new int[4 + count];
        record[0] = count;
        record[1] = (int) (address >> 8) & 0xff;
        record[2] = (int) address & 0xff;
        record[3] = 0;
        for (int i = 0; i < count; i++) {
            record[4 + i] = Integer.parseInt(padded.substring(i * 8, i * 8 + 8), 2);
        }

        StringBuilder sb = new StringBuilder(":");
        int sum = 0;
        for (int b : record) {
            sb.append(String.format("%02x", b));
            sum += b;
        }
        sb.append(String.format("%02x", (0x100 - (sum & 0xff)) & 0xff));
        return sb.toString();
    }
}
