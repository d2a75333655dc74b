package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.sopcmodel.util.MessageLogger;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.utilities.AltString;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Utility class provided to help appropriately fill in the parameters required for a routing table (SLAVES_INFO).
 * A set of RouterTableEntry is an automatic representation of the string data that needs to be put in
 * to the Routing Table
 *
 */
public class RouterTable
{
    /**
     * Entries keep insertion order until sortByBaseAddress runs. Every array getter walks this
     * list in the same order, so index i of each array describes the same entry.
     */
    private List<RouterTableEntry> entries = new ArrayList<RouterTableEntry>();

    public void addEntry(RouterTableEntry entry)
    {
        entries.add(entry);
    }

    /**
     * Returns the first entry with this id, or null if there is none. One id can have several
     * entries, such as a read-only and a write-only entry, so use getEntries to see them all.
     */
    public RouterTableEntry getEntry(int id)
    {
        for (RouterTableEntry entry : entries)
        {
            if (entry.id == id)
            {
                return entry;
            }
        }
        return null;
    }

    /**
     * Get all the entries for a given slave
     */
    public List<RouterTableEntry> getEntries(int id)
    {
        List<RouterTableEntry> designatedEntries = new ArrayList<RouterTableEntry>();
        for (RouterTableEntry entry : entries)
        {
            if (entry.id == id)
            {
                designatedEntries.add(entry);
            }
        }
        return designatedEntries;
    }

    /**
     * Sorts by base address only. Collections.sort is stable, so entries with equal bases keep
     * their insertion order. Entries built without addresses all have base zero and keep their
     * order.
     */
    public void sortByBaseAddress()
    {
        Collections.sort(entries, new Comparator<RouterTableEntry>() {
            @Override
            public int compare(RouterTableEntry t1, RouterTableEntry t2) {
                return t1.low.compareTo(t2.low);
            }
        });
    }

    /**
     * Returns the slave ID of the slave with the largest span
     */
    public int getLargestSlaveId()
    {
        // The comparison is strict, so on a tie the earliest entry wins. An entry with zero span
        // is never chosen, and -1 is returned if the table is empty or no span is positive.
        int largestSlaveID = -1;
        BigInteger maxSpan = BigInteger.ZERO;
        for (RouterTableEntry entry : entries)
        {
            if (entry.getSpan().compareTo(maxSpan) > 0)
            {   // new largest size
                maxSpan = entry.getSpan();
                largestSlaveID = entry.id;
            }
        }
        return largestSlaveID;
    }

    /**
     * Returns the slave ID of the slave with the largest span AND which responds
     */
    public int getLargestRespondingSlaveId(AddressMap addressMap)
    {
        // Same tie and zero-span rules as getLargestSlaveId, counting only entries whose address
        // map entry responds.
        int largestRespondingSlaveID = -1;
        BigInteger maxRespondingSpan = BigInteger.ZERO;
        for (RouterTableEntry entry : entries)
        {
            // Expects addressMap to hold a non-null entry for every id in this table.
            AddressMap.AddressMapEntry slaveEntry = addressMap.getAddressMapEntry(entry.id);
            boolean responds = slaveEntry.getResponds();
            if (responds && entry.getSpan().compareTo(maxRespondingSpan) > 0)
            {   // new largest size
                maxRespondingSpan = entry.getSpan();
                largestRespondingSlaveID = entry.id;
            }
        }
        return largestRespondingSlaveID;
    }

    /**
     * Return the destination ID chosen by user as default, return -1 if no chosen default
     *
     */
    public int getUserSelectDefaultDestId()
    {
        // The first flagged entry in list order wins, and later flags are ignored. Entries from
        // the short constructor are never flagged.
        int userSelectDefaultDestId = -1;
        for (RouterTableEntry entry : entries)
        {
            if (entry.isUserSelectDefault)
            {
                userSelectDefaultDestId = entry.id;
                break;
            }
        }
        return userSelectDefaultDestId;
    }

    /**
     * Gets an array holding all the values in the routing table for a
     * specified row type. This is simply a utility method to avoid arrays and
     * iteration over and over throughout other methods
     */
    Integer[] getDestinationIdArray()
    {
        // Every row getter skips user-selected default entries with the same test. Changing the
        // filter in one getter alone would misalign the rows. Default entries can still be picked
        // by getUserSelectDefaultDestId and the largest-span methods.
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < entries.size(); i++)
        {
            RouterTableEntry entry = entries.get(i);
            if (!entry.isUserSelectDefault()) // exclude user selected default, only generate routing table for non default
            {
                ids.add(entry.id);
            }
        }
        return ids.toArray(new Integer[ids.size()]);
    }

    /**
     * Gets a string array holding all the values in the routing table for a
     * specified row type. This is simply a utility method to avoid arrays and
     * iteration over and over throughout other methods
     */
    String[] getChannelArray()
    {
        List<String> channels = new ArrayList<String>();
        for (int i = 0; i < entries.size(); i++)
        {
            RouterTableEntry entry = entries.get(i);
            if (!entry.isUserSelectDefault()) // exclude user selected default, only generate routing table for non default
            {
                channels.add(entry.channel);
            }
        }
        return channels.toArray(new String[channels.size()]);
    }

    /**
     * Gets a string array holding all the values in the routing table for a
     * specified row type. This is simply a utility method to avoid arrays and
     * iteration over and over throughout other methods
     */
    String[] getStartAddressArray()
    {
        List<String> starts = new ArrayList<String>();
        for (int i = 0; i < entries.size(); i++)
        {
            RouterTableEntry entry = entries.get(i);
            if (!entry.isUserSelectDefault()) // exclude user selected default, only generate routing table for non default
            {
                starts.add(entry.getBaseAsHex());
            }
        }
        return starts.toArray(new String[starts.size()]);
    }

    /**
     * Gets a string array holding all the values in the routing table for a
     * specified row type. This is simply a utility method to avoid arrays and
     * iteration over and over throughout other methods
     */
    String[] getEndAddressArray()
    {
        List<String> ends = new ArrayList<String>();
        for (int i = 0; i < entries.size(); i++)
        {
            RouterTableEntry entry = entries.get(i);
            if (!entry.isUserSelectDefault()) // exclude user selected default, only generate routing table for non default
            {
                ends.add(entry.getEndAsHex());
            }
        }
        return ends.toArray(new String[ends.size()]);
    }

    /**
     * Gets a string array holding all the values in the routing table for a
     * specified row type. This is simply a utility method to avoid arrays and
     * iteration over and over throughout other methods
     */
    String[] getTransactionTypeArray()
    {
        List<String> types = new ArrayList<String>();
        for (int i = 0; i < entries.size(); i++)
        {
            RouterTableEntry entry = entries.get(i);
            if (!entry.isUserSelectDefault()) // exclude user selected default, only generate routing table for non default
            {
                types.add(entry.channelType.getValueForRouter());
            }
        }
        return types.toArray(new String[types.size()]);
    }

    String[] getSecurityArray()
    {
        List<String> securities = new ArrayList<String>();
        for (int i = 0; i < entries.size(); i++)
        {
            RouterTableEntry entry = entries.get(i);
            if (!entry.isUserSelectDefault()) // exclude user selected default, only generate routing table for non default
            {
                securities.add(String.valueOf(entry.security));
            }
        }
        return securities.toArray(new String[securities.size()]);
    }

    String[] getSecuredRangesArray()
    {
        List<String> securedRanges = new ArrayList<String>();
        for (int i = 0; i < entries.size(); i++)
        {
            RouterTableEntry entry = entries.get(i);
            if (!entry.isUserSelectDefault()) // exclude user selected default, only generate routing table for non default
            {
                // An empty range list is written as "0" so that every row still has a value.
                if (entry.getSecuredRanges().length() == 0)
                {
                    securedRanges.add("0");
                }
                else
                {
                    securedRanges.add(entry.securedRanges);
                }
            }
        }
        return securedRanges.toArray(new String[securedRanges.size()]);
    }

    String[] getNumSecuredRangesArray()
    {
        List<String> numSecuredRanges = new ArrayList<String>();
        for (int i = 0; i < entries.size(); i++)
        {
            RouterTableEntry entry = entries.get(i);
            if (!entry.isUserSelectDefault()) // exclude user selected default, only generate routing table for non default
            {
                // Counts comma-separated pieces, e.g. 2 for "0x10:0x1f,0x40:0x7f".
                numSecuredRanges.add(String.valueOf(entry.numSecuredRanges));
            }
        }
        return numSecuredRanges.toArray(new String[numSecuredRanges.size()]);
    }

    RouterTableEntry getFirstEntry()
    {
        if (!entries.isEmpty())
        {
            return entries.get(0);
        }
        return null;
    }

    private enum ChannelType
    {
        READ, WRITE, BOTH;

        public String getValueForRouter()
        {
            // Yields "read", "write" or "both".
            return name().toLowerCase();
        }

    }

    /**
     * We turn this into a data object so that it is easily sortable
     *
     */
    public static class RouterTableEntry
    {

        private static final String HEX = "0x";
        private int id;
        private String channel;
        private BigInteger low = BigInteger.ZERO;
        private BigInteger high = BigInteger.ZERO;
        private ChannelType channelType;
        /**
         * Entries from the short constructor keep security 1, no secured ranges and no addresses.
         */
        private int security = 1;
        private String securedRanges = "";
        private int numSecuredRanges = 0;
        private boolean isUserSelectDefault = false;

        public RouterTableEntry(int id, String channel,
                                boolean canRead, boolean canWrite)
        {
            this.id = id;
            this.channel = channel;
            // A blank channel becomes "1", so getChannelIndex yields 0 for it.
            if (AltString.isBlank(channel))
            {   // if there is no channel, leave the channel as 1, ready to identify terminals
                this.channel = "1";
            }
            decideChannelType(canRead, canWrite);
        }

        private void decideChannelType(boolean canRead, boolean canWrite)
        {
            // Only one direction flag set gives READ or WRITE. Both flags set, or neither, gives
            // BOTH.
            channelType = ChannelType.BOTH;
            if (canRead && !canWrite)
            {
                channelType = ChannelType.READ;
            }
            if (canWrite && !canRead)
            {
                channelType = ChannelType.WRITE;
            }
        }

        /**
         * Create a RouterTableEntry
         *
         * @param id                   : Input destination ID
         * @param canRead              : Read direction
         * @param canWrite             : Write direction
         * @param baseAddress          : Base address value, input directly instead of code change
         * @param exclusiveEndAddress  : End address value, input directly instead of code change
         * @param isUserSelectDefault  : Mark the block whether it is user selected default block
         * @param security             : Which protection level it belongs to
         * @param securedRangesString  : Secruity ranges string specified by input user
         */
        public RouterTableEntry(int id, String channel, BigInteger baseAddress,
                                BigInteger exclusiveEndAddress, boolean canRead, boolean canWrite,
                                boolean isUserSelectDefault, int security, String securedRangesString)
        {
            this(id, channel, canRead, canWrite);
            // low must be set before configureSecuredAddressRanges runs, because range offsets are
            // added to it.
            low = baseAddress;
            high = exclusiveEndAddress;
            this.isUserSelectDefault = isUserSelectDefault;
            this.security = security;
            configureSecuredAddressRanges(securedRangesString);
        }

        /**
         * Input form is "low:high[,low:high...]" with hex offsets relative to the base address. An
         * empty string leaves no ranges and a count of 0. Because String.split drops trailing
         * empty pieces, "0x0:0xf," counts as one range.
         */
        private void configureSecuredAddressRanges(String rangesString)
        {
            if (!rangesString.isEmpty())
            {
                final String userRangesSeparator = ",";
                final String lowHighSeparator = ":";
                String[] ranges = rangesString.split(userRangesSeparator);
                numSecuredRanges = ranges.length;
                for (String range : ranges)
                {
                    String[] lowAndHigh = range.split(lowHighSeparator);
                    validateSecuredRangeFormat(lowAndHigh);
                    if (lowAndHigh.length != 2)
                    {
                        numSecuredRanges--;
                        continue;
                    }
                    appendToRouterSecuredRanges(lowAndHigh);
                }
            }
        }

        private void validateSecuredRangeFormat(String[] lowAndHigh)
        {
            // Only reports the error and does not throw. The caller skips a malformed range.
            if (lowAndHigh.length != 2)
            {
                MessageUtils.errorF(MessageLogger.create(), lowAndHigh, EMessageID.ValidationRelated, Messages.MALFORMED_ROUTER_TABLE_SECURED_ADDRESS_RANGES);
            }
        }

        /**
         * Appends to one flat dash-separated list. With base 0x1000, "0x10:0x1f,0x40:0x7f" becomes
         * "0x1010-0x101f-0x1040-0x107f".
         */
        private void appendToRouterSecuredRanges(String[] lowAndHigh)
        {
            final String routerRangesSeparator = "-";
            String rangeLow = lowAndHigh[0].trim();
            String rangeHigh = lowAndHigh[1].trim();
            rangeLow = offsetToAbsoluteAddress(rangeLow);   //convert from offset to absolute address
            rangeHigh = offsetToAbsoluteAddress(rangeHigh);
            if (!securedRanges.isEmpty())
            {
                securedRanges += routerRangesSeparator;
            }
            securedRanges += rangeLow + routerRangesSeparator + rangeHigh;
        }

        private String offsetToAbsoluteAddress(String offset)
        {
            final String hexPrefix = "0x";
            final String emptyString = "";
            // Removes every lowercase "0x" in the string. An uppercase "0X" is left in place and
            // fails the hex parse with NumberFormatException.
            offset = offset.replace(hexPrefix, emptyString);
            BigInteger bIOffset = new BigInteger(offset, 16);
            BigInteger bIAbsolute = low.add(bIOffset);
            // Lowercase hex without padding, e.g. 0x1010.
            return hexPrefix + bIAbsolute.toString(16);
        }

        public int getId()
        {
            return id;
        }

        public String getBaseAsHex()
        {
            // Lowercase and unpadded, e.g. 4096 becomes "0x1000".
            return HEX + low.toString(16);
        }

        public String getEndAsHex()
        {
            // high is the exclusive end given to the constructor, not the last address.
            return HEX + high.toString(16);
        }

        public BigInteger getSpan()
        {
            // The end is exclusive, so base 0x1000 with end 0x2000 gives a span of 0x1000. Entries
            // without addresses have span 0.
            return high.subtract(low);
        }

        public int getChannelIndex()
        {
            // The channel is a bit string whose leftmost '1' is counted from the right end. For
            // example, "0100" gives 4 - 1 - 1 = 2. A string with no '1' gives 0.
            int channelIndex = channel.indexOf("1");
            if (channelIndex == -1)
            {
                channelIndex = 0;
            }
            else
            {
                channelIndex = (channel.length() - channelIndex) - 1;
            }
            return channelIndex;
        }

        public boolean isReadOnlyChannel()
        {
            return (channelType == ChannelType.READ);
        }

        public boolean isWriteOnlyChannel()
        {
            return (channelType == ChannelType.WRITE);
        }

        public int getSecurity()
        {
            return security;
        }

        public String getSecuredRanges()
        {
            return securedRanges;
        }

        public int getNumSecuredRanges()
        {
            return numSecuredRanges;
        }

        /**
         * User selected this range to be default block
         */
        public boolean isUserSelectDefault()
        {
            return isUserSelectDefault;
        }
    }
}
