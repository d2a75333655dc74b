package com.torrazo.flashDevice;

/**
 * Flash device driven through serial EPCS commands, each sent as an 'X' packet over the target
 * connection. Geometry comes from the device ID byte, and reads and writes run in slow mode.
 */
public class FlashDeviceEPCS extends FlashDevice
{
    final static int EPCS_COMMAND_SET_CODE                = 0xFFFF;
    final static int EPCS_ERASE_TIMEOUT_MILLISECONDS      = 4000;
    final static int EPCS_WRITE_TIMEOUT_MILLISECONDS      = 20;

    // EPCS serial-device opcodes
    final static byte EPCS_WRITE_STATUS_COMMAND  = 1;
    final static byte EPCS_WRITE_COMMAND         = 2;
    final static byte EPCS_READ_COMMAND          = 3;
    final static byte EPCS_READ_STATUS_COMMAND   = 5;
    final static byte EPCS_WRITE_ENABLE_COMMAND  = 6;
    final static byte EPCS_ID_COMMAND            = (byte) 0xAB;
    final static byte EPCS_ERASE_SECTOR_COMMAND  = (byte) 0xD8;

    // EPCS Status register bit-definitions
    final static byte EPCS_STATUS_WRITE_IN_PROGRESS_MASK = (byte) 0x01;

    // EPCS serial device ID codes
    final static byte EPCS1_ID_CODE  = 0x10;
    final static byte EPCS4_ID_CODE  = 0x12;
    final static byte EPCS16_ID_CODE = 0x14;
    final static byte EPCS64_ID_CODE = 0x16;

    // Error codes returned by offsetPastConfig()
    final static int EPCS_ERROR_NO_CONFIG = -1;
    final static int EPCS_READ_FAILED     = -2;
    final static int EPCS_NOT_OPEN        = -3;

    final static int EPCS_HEADER_SIZE = 1024;

    public FlashDeviceEPCS(final int id, final String name,
            final FlashmonTargetConnection tc)
    {
        super(id, name, tc);
        super.setReadFast(false);
        super.setWriteFast(false);
    }

    /**
     * Returns the byte length of the configuration image, decoded from the first 1024 bytes, or
     * EPCS_NOT_OPEN or EPCS_READ_FAILED when the header cannot be read.
     */
    public int offsetPastConfig()
    {
        int offset = 0;

        if (!checkOpen())
        {
            offset = EPCS_NOT_OPEN;
        }
        else
        {
            byte[] header = new byte[EPCS_HEADER_SIZE];
            // The header decoders all work on bit-reversed bytes, so the header is read through
            // readReversed rather than plain read.
            if (!readReversed(header, 0))
            {
                offset = EPCS_READ_FAILED;
            }
            else
            {
                offset = getDesignSize(header);
            }
        }

        return offset;
    }

    @Override
    public boolean open()
    {
        // These fields are set before buildBlockMap so that the erase timeout is in place for the
        // unprotect wait that follows.
        this.eraseTimeoutMilliseconds = EPCS_ERASE_TIMEOUT_MILLISECONDS;
        this.physByteWidth = 8;
        this.modeByteWidth = 8;
        this.commandSetCode = EPCS_COMMAND_SET_CODE;

        // An unrecognized ID fails open here, before any status write reaches the device.
        boolean ok = this.buildBlockMap();

        if (ok) {
            ok = unprotectAll();
        }

        return ok;
    }

    // Note - this code should be written to check the
    // EPCS write-protection status and change it only if
    // required. It is not doing that, yet.
    private boolean unprotectAll()
    {
        // Every status-register write and sector erase in this class is preceded by write-enable.
        if (!writeEnable()) return false;

        // Simple Write Status Register command
        byte[] result = doEPCSCommand(new byte[] {
                EPCS_WRITE_STATUS_COMMAND, 0x00 });
        // Writing 0 to the status register is how this class lifts write protection from the whole
        // device.
        if (0 == result.length)
        {
            System.err.println("Error issuing un-protect command to EPCS device.");
            return false;
        }

        // Uses the 4000 ms erase timeout, because a status-register write also sets the
        // write-in-progress bit until it finishes.
        return waitForOpFinish(eraseTimeoutMilliseconds, "Unprotect / write-status");
    }

    private boolean writeEnable()
    {
        byte[] result = doEPCSCommand(new byte[] {EPCS_WRITE_ENABLE_COMMAND});
        if (0 == result.length)
        {
            System.err.println("Error: cannot write-enable EPCS device");
            return false;
        }

        return true;
    }

    private boolean buildBlockMap()
    {
        boolean ok = false;

        // The four zero bytes after the ID opcode are clocked out so the ID byte can be clocked
        // back. The ID byte is the last byte of the reply.
        byte[] result = doEPCSCommand(new byte[] {EPCS_ID_COMMAND, 0, 0, 0, 0});
        if (0 != result.length)
        {
            ByteDump bd = new ByteDump(0, result);
            bd.setDataItemWidth(1);

            int numBlocks = 0;
            int blockSize = 0;

            byte idCode = result[result.length - 1];
            switch(idCode)
            {
            case EPCS1_ID_CODE:
                numBlocks = 4;
                blockSize = 32768;
                break;
            case EPCS4_ID_CODE:
                numBlocks = 8;
                blockSize = 65536;
                break;
            case EPCS16_ID_CODE:
                numBlocks = 32;
                blockSize = 65536;
                break;
            case EPCS64_ID_CODE:
                numBlocks = 128;
                blockSize = 65536;
                break;
            default:
                // An unknown ID leaves numBlocks at 0, so no map is built and open() fails.
                System.err.println("Unrecognized EPCS device ID: " + idCode);
            }

            if (numBlocks != 0)
            {
                // EPCS-dev blocks
                regionMap = new FlashRegion[1];
                // One uniform region at address 0. For example, EPCS16 gives 32 * 65536 =
                // 2,097,152 bytes and EPCS1 gives 4 * 32768 = 131,072 bytes.
                regionMap[0] = new FlashRegion(0, numBlocks, blockSize);
                blockMap = FlashRegion.assembleBlockMap(regionMap);

                ok = true;
            }
        }

        return ok;
    }

    @Override
    public boolean erase(final long blockAddress)
    {
        // blockAddress is a byte address. Only its low 24 bits are sent, most significant byte
        // first; for example, 0x1A0000 goes out as 0x1A, 0x00, 0x00.
        if (!checkOpen()) return false;

        if (!writeEnable()) return false;

        // A sector-erase command costs 3 bytes of address.
        byte[] result = doEPCSCommand(new byte[] {
                EPCS_ERASE_SECTOR_COMMAND,
                (byte) ((blockAddress >> 16) & 0xFF),
                (byte) ((blockAddress >>  8) & 0xFF),
                (byte) ((blockAddress >>  0) & 0xFF)  });

        if (0 == result.length)
        {
            System.err.println("Error issuing EPCS write-command (to " +
                              blockAddress + ")");
            return false;
        }

        // Erase is reported as done only after the status register shows the write-in-progress bit
        // clear.
        if (!waitForOpFinish(eraseTimeoutMilliseconds, "Erase @" + blockAddress))
            return false;

        return true;
    }

    @Override
    public String getDescription()
    {
        return "EPCS";
    }

    /**
     * Returns an empty array when the target gives no response, so every caller treats a
     * zero-length reply as failure.
     */
    private byte[] doEPCSCommand(final byte[] payload)
    {
        FlashmonProtocolPacket p =
            new FlashmonProtocolPacket('X',
                    this, 0, payload);
        p = p.getResponseFromTarget(theTarget);
        if ((FlashmonProtocolPacket)null == p)
        {
            return new byte[0];
        }
        else
        {
            return p.getPayload();
        }
    }

    /**
     * The timeout counts busy polls, each followed by a 1 ms sleep plus a command round-trip. With
     * 4000, failure comes on the 4002nd busy reading, after at least 4001 ms of sleeping.
     */
    private boolean waitForOpFinish(final int timeoutMilliseconds, final String operation)
    {
        boolean done = false;

        // The trailing 0 is a dummy byte clocked out so the status byte can come back. The status
        // value is the last byte of the reply.
        final byte[] statusCommand = { EPCS_READ_STATUS_COMMAND, 0 };

        // Poll the status register about once per millisecond until the
        // write-in-progress bit clears
        int numChecks = 0;
        do
        {
            byte[] statusBuf = doEPCSCommand(statusCommand);
            if (0 == statusBuf.length)
            {
                System.err.println("Error Reading EPCS Status register");
                return false;
            }

            byte statusReg = statusBuf[statusBuf.length - 1];
            done = (0 == (statusReg & EPCS_STATUS_WRITE_IN_PROGRESS_MASK));

            if (!done)
            {
                if (numChecks++ > timeoutMilliseconds)
                {
                    System.err.println("Timeout waiting for EPCS operation (" + operation + ") to complete");
                    return false;
                }

                try
                {
                    // An interrupted sleep ends the wait with failure instead of polling again.
                    Thread.sleep(1);
                }
                catch (Exception e) {
                    System.err.println(e.toString());
                    return false;
                }
            }
        } while (!done);

        return true;
    }

    //  Read (at a given offset) an amount of data equal to buf.length,
    // and 'bit-swap' the data on the way up from the board.
    //
    public boolean readReversed(byte[] buf, long offset)
    {
        boolean ok = true;

        byte[] swapBuf = new byte[buf.length];
        ok = super.read(swapBuf, offset);
        if (ok)
        {
            for (int i = 0; i < buf.length; ++i)
            {
                buf[i] = Unsigned.reverseByte(swapBuf[i]);
            }
        }

        return ok;
    }

    // Note - for all non-zero reference, the actual sequence should
    // be bit-reversed.  Since all arithmetic here is bit-reversed,
    // it shouldn't matter...
    private static boolean bitstreamTargetsStratixVorArriaV(byte[] header)
    {
        long deviceValue = 0;

        for (int i = 7; i >= 0; --i)
        {
            deviceValue = (deviceValue << 1) | ((header[(i + 52) * 4] & 2) >> 1);
        }

        // Stratx V variants lie in ranges 0..6
        if (deviceValue >= 0x0 && deviceValue <= 0x6)
        {
            return true;
        }
        // Arria V variants are in range 17..22
        else if (deviceValue >= 0x11 && deviceValue <= 0x16)
        {
            return true;
        }
        else if (deviceValue == 0x23)
        {
            return true;
        }

        return false;
    }

    // Note - for all non-zero reference, the actual sequence should
    // be bit-reversed.  Since all arithmetic here is bit-reversed,
    // it shouldn't matter...
    private static boolean bitstreamTargetsStratixIVorArriaIIGX(byte[] header)
    {
        long deviceValue = 0;

        for (int i = 7; i >= 0; --i)
        {
            deviceValue = (deviceValue << 1) | ((header[i + 52] & 2) >> 1);
        }

        // Stratx IV variants lie in ranges 0x01..0x04
        if (deviceValue >= 0x01 && deviceValue <= 0x04)
        {
            return true;
        }
        // Arria II GZ variants are in range 0x11..0x14
        else if (deviceValue >= 0x11 && deviceValue <= 0x14)
        {
            return true;
        }
        // Stratix IV GT
        else if (deviceValue == 0x00)
        {
            return true;
        }
        // Arria II GX
        else if (deviceValue >= 0x02 && deviceValue <= 0x04)
        {
            return true;
        }
        // Cyclone IV GX
        else if (deviceValue >= 0x09 && deviceValue <= 0x13)
        {
            return true;
        }
        // Arria
        else if (deviceValue >= 0x20 && deviceValue <= 0x22)
        {
            return true;
        }
        // Stratix III
        else if (deviceValue == 0x42)
        {
            return true;
        }

        return false;
    }

    // Note - for all non-zero reference, the actual sequence should
    // be bit-reversed.  Since all arithmetic here is bit-reversed,
    // it shouldn't matter...
    private static boolean bitsreamTargetsStratixIIorIII(byte[] header)
    {
        long deviceValue = 0;

        for (int i = 7; i >= 0; --i)
        {
            deviceValue = (deviceValue << 1) | ((header[i + 52] & 2) >> 1);
        }

        // Stratx II & III variants lie in ranges 0x91..0x96
        if (deviceValue >= 0x91 && deviceValue <= 0x96)
        {
            return true;
        }
        // HardCopy II & III stratix variants are in range 0xE1..0xE4
        else if (deviceValue >= 0xE1 && deviceValue <= 0xE4)
        {
            return true;
        }
        // Cyclone II variants are in range 0x01..0x0A
        else if (deviceValue >= 0x01 && deviceValue <= 0x0A)
        {
            return true;
        }
        // Arria_GX has device-code in range 0x21..0x23
        else if (deviceValue >= 0x21 && deviceValue <= 0x23)
        {
            return true;
        }

        return false;
    }

    // Note - for all non-zero reference, the actual sequence should
    // be bit-reversed.  Since all arithmetic here is bit-reversed,
    // it shouldn't matter...
    private static boolean bitsreamTargetsCycloneIIIorIV(byte[] header)
    {
        long deviceValue = 0;

        for (int i = 7; i >= 0; --i)
        {
            deviceValue = (deviceValue << 1) | ((header[i + 52] & 2) >> 1);
        }

        // Cyclone III & IV variants lie in ranges 0xF1..0xF7
        if (deviceValue >= 0xF1 && deviceValue <= 0xF7)
        {
            return true;
        }
        // "Generic" calls itself out in the range 0x00..0x03
        else if (deviceValue >= 0x00 && deviceValue <= 0x03)
        {
            return true;
        }
        else if (deviceValue == 0x01 || deviceValue == 0x02 || deviceValue == 0x12)
        {
            return true;
        }

        return false;
    }

    // Note - for all non-zero reference, the actual sequence should
    // be bit-reversed.  Since all arithmetic here is bit-reversed,
    // it shouldn't matter...
    private static int getStratixIIorIIIBitstreamLength(byte[] header)
    {
        long lengthInBits = 0;
        long lengthInBytes = 0;

        for (int i = 6; i >= 0; --i)
        {
            lengthInBits = (lengthInBits << 1) | ((header[i + 33] & 0x8) >> 3);
        }
        for (int i = 24; i >= 0; --i)
        {
            lengthInBits = (lengthInBits << 1) | ((header[i + 48] & 0x4) >> 2);
        }

        // Rounds up to whole bytes; for example, 1000 bits gives 125 bytes and 1001 bits gives
        // 126.
        lengthInBytes = (lengthInBits + 7) >> 3;

        return (int) lengthInBytes;
    }

    // Note - for all non-zero reference, the actual sequence should
    // be bit-reversed.  Since all arithmetic here is bit-reversed,
    // it shouldn't matter...
    private static int getStratixVBitstreamLength(byte[] header)
    {
        long lengthInBits = 0;
        long lengthInBytes = 0;

        for (int i = 6; i >= 0; --i)
        {
            lengthInBits = (lengthInBits << 1) | ((header[((i + 1) + 32) * 4] & 0x8) >> 3);
        }
        for (int i = 24; i >= 0; --i)
        {
            lengthInBits = (lengthInBits << 1) | ((header[((i + 15) + 33) * 4] & 0x4) >> 2);
        }

        lengthInBytes = (lengthInBits + 7) >> 3;

        return (int) lengthInBytes;
    }

    // Note - for all non-zero reference, the actual sequence should
    // be bit-reversed.  Since all arithmetic here is bit-reversed,
    // it shouldn't matter...
    private static int getCycloneBitstreamLength(byte[] header)
    {
        long lengthInBits = 0L;

        // Search for the first non-(0xFF) byte
        for (int i = 0; i < header.length; ++i)
        {
            // If we found a (0x6a), the length-data follows it.  The
            // bytes at offsets 5..8 after it make a 32-bit value, with
            // the last of them as the most significant byte.
            if (0x6a == header[i])
            {
                i += 8;
                // For example, bytes 0x00, 0x10, 0x00, 0x00 at marker+5..+8 give 4096 bits; (4096
                // + 7) / 8 = 512 bytes. Only the top byte is widened to long, because the lower
                // shifts fit in an int.
                lengthInBits = (((long) Unsigned.toInt(header[i--]) << 24) |
                        (Unsigned.toInt(header[i--]) << 16) |
                        (Unsigned.toInt(header[i--]) << 8 ) |
                        Unsigned.toInt(header[i])) + 7;

                // scale down to bytes
                lengthInBits /= 8;
                break;
            }
            // If we didn't find a (0xFF), come to a long and sudden stop.
            else if (-1 != header[i])
            {
                break;
            }
        }

        return (int) lengthInBits;
    }

    // Note - for all non-zero reference, the actual sequence should
    // be bit-reversed.  Since all arithmetic here is bit-reversed,
    // it shouldn't matter...
    private static int getCycloneIIIBitstreamLength(byte[] header)
    {
        long lengthInBits = 0L;

        // Search for the first non-(0xFF) byte
        for (int i = 0; i < header.length; ++i)
        {
            // If we found a (0x6a), the length-data follows it.
            // Notes: 1) part of the length-data lies 40 bytes past the marker
            //        2) it's in a flipped format
            if (0x6a == header[i])
            {
                // Cache-point the start of the header, for use later
                final int headStart = i;

                // Take bit 3 of each of 7 bytes, walking backwards.
                i += 7;
                // Reads bytes marker+7 down to marker+1; the bits taken here become the high 7
                // bits of the count.
                for (int b = 0; b < 8 - 1; ++b)
                {
                    lengthInBits = (lengthInBits << 1) |
                            ((Unsigned.toInt(header[i--]) & 0x8) >> 3);
                }

                // Go forwards 40 bytes and take bit 2 of each of 25
                // bytes, walking backwards.
                i = headStart;
                i += 40;
                // Reads bytes marker+40 down to marker+16, supplying the low 25 bits.
                for (int b = 0; b < 25; ++b)
                {
                    lengthInBits = (lengthInBits << 1) |
                                           ((Unsigned.toInt(header[i--]) & 0x4) >> 2);
                }


                // scale down to bytes
                lengthInBits = (lengthInBits + 7);
                lengthInBits /= 8;

                break;
            }
            // If we didn't find a (0xFF), come to a long and sudden stop.
            else if (-1 != header[i])
            {
                break;
            }
        }

        return (int) lengthInBits;
    }

    //
    // getDesignSize
    //
    //   This is the critical part of this EPCS thing.  It looks at the header of
    // an EPCS-version of a bitstream and figures out how large the contents are
    // really supposed to be.

    // Note - for all non-zero reference, the actual sequence should
    // be bit-reversed.  Since all arithmetic here is bit-reversed,
    // it shouldn't matter...
    public static int getDesignSize(byte[] header)
    {
        int bitStreamSize = 0;

        // Figue out what we've got...
        if (bitstreamTargetsStratixIVorArriaIIGX(header))
        {
            bitStreamSize = getStratixIIorIIIBitstreamLength(header);
        }
        else if (bitsreamTargetsStratixIIorIII(header))
        {
            bitStreamSize = getStratixIIorIIIBitstreamLength(header);
        }
        else if (bitsreamTargetsCycloneIIIorIV(header))
        {
            bitStreamSize = getCycloneIIIBitstreamLength(header);
        }
        else
        {
            // Default to the older bitstream format
            bitStreamSize = getCycloneBitstreamLength(header);
        }

        return bitStreamSize;
    }
}
