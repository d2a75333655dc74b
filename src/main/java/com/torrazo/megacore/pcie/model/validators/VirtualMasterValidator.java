/*
 * Checks, for each of the six PCI Express BARs, that the Avalon slaves wired to the BAR's
 * connection point fit a BAR window. It logs info, warning and error messages and writes back the
 * address and size each BAR will actually use. validateAddress drives the work: per BAR it reads
 * settings through the index-switched getters, walks the slaves with EnsembleWalker to find their
 * overall address range, and rounds that range to an aligned power-of-two window in
 * calculateBARAvalonAddress. It then checks that window against the hardcoded settings or, for an
 * auto-sized BAR, stores it. The static module and logger fields are set by validateAddress and
 * read by the message helpers and setBarPrefetchable, so validateAddress must run first.
 */
package com.torrazo.megacore.pcie.model.validators;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.model.PCIECompilerCoreParameters;
import com.torrazo.sopcmodel.ensemble.EnsembleWalker;
import com.torrazo.sopcmodel.util.Message;
import com.torrazo.utilities.AltString;

import java.util.Collection;
import java.util.List;

/**
 * Holds only static members and static shared state, so every caller shares the same module and
 * logger, and each validateAddress call replaces the values left by the previous one.
 */
public class VirtualMasterValidator
{
   /**
    * Size labels for bit widths 7 to 32, where each width w means 2^w bytes; getBitWidth reads the
    * width from the end of a label, so the leading spaces on the larger sizes do not affect
    * parsing.
    */
   static String PCI_BAR_SIZE_128B = "128 Bytes - 7 bits";
   static String PCI_BAR_SIZE_256B = "256 Bytes - 8 bits";
   static String PCI_BAR_SIZE_512B = "512 Bytes - 9 bits";
   static String PCI_BAR_SIZE_1K = " 1 KByte - 10 bits";
   static String PCI_BAR_SIZE_2K = " 2 KBytes - 11 bits";
   static String PCI_BAR_SIZE_4K = " 4 KBytes - 12 bits";
   static String PCI_BAR_SIZE_8K = " 8 KBytes - 13 bits";
   static String PCI_BAR_SIZE_16K = " 16 KBytes - 14 bits";
   static String PCI_BAR_SIZE_32K = " 32 KBytes - 15 bits";
   static String PCI_BAR_SIZE_64K = " 64 KBytes - 16 bits";
   static String PCI_BAR_SIZE_128K = " 128 KBytes - 17 bits";
   static String PCI_BAR_SIZE_256K = " 256 KBytes - 18 bits";
   static String PCI_BAR_SIZE_512K = " 512 KBytes - 19 bits";
   static String PCI_BAR_SIZE_1M = " 1 MByte - 20 bits";
   static String PCI_BAR_SIZE_2M = " 2 MBytes - 21 bits";
   static String PCI_BAR_SIZE_4M = " 4 MBytes - 22 bits";
   static String PCI_BAR_SIZE_8M = " 8 MBytes - 23 bits";
   static String PCI_BAR_SIZE_16M = " 16 MBytes - 24 bits";
   static String PCI_BAR_SIZE_32M = " 32 MBytes - 25 bits";
   static String PCI_BAR_SIZE_64M = " 64 MBytes - 26 bits";
   static String PCI_BAR_SIZE_128M = " 128 MBytes - 27 bits";
   static String PCI_BAR_SIZE_256M = " 256 MBytes - 28 bits";
   static String PCI_BAR_SIZE_512M = " 512 MBytes - 29 bits";
   static String PCI_BAR_SIZE_1G = " 1 GByte - 30 bits";
   static String PCI_BAR_SIZE_2G = " 2 GBytes - 31 bits";
   static String PCI_BAR_SIZE_4G = " 4 GBytes - 32 bits";

   /**
    * Both fields are assigned at the start of validateAddress; displayInfoMessage,
    * displayWarningMessage and displayErrorMessage dereference logger, and setBarPrefetchable
    * dereferences module, so both stay null until a validateAddress or setMessageLogger call sets
    * them.
    */
   private static IMessageLogger logger;
   private static IModule module = null;

   /**
    * Returns false if any used BAR has no connected slaves, exceeds the maximum window, or has a
    * hardcoded window that misses its slaves entirely; a partly covering hardcoded window only
    * logs a warning and leaves the result true.
    */
   public static boolean validateAddress(final IModule parent, final PCIECompilerCoreParameters parameters, final IMessageLogger log)
   {
      boolean result = true;
      module = parameters.getModuleCore();
      logger = log;
      EnsembleWalker walker = EnsembleWalker.create(parent);
      String s_coreType = null;
      Boolean.valueOf(parameters.isP_pci_master());
      final Collection<IConnectionPoint> connectionPoints = parameters.getContext().getConnectionPoints();
      boolean txChecked = false;

      // BAR indexes 0 through 5 inclusive, one pass each; the odd index of a 64-bit pair is
      // skipped further down.
      for (int i = 0; i <= 5; i++) {
         String connectionPointName = null;
         boolean isSingleCycle = !parameters.isP_pci_target_bursts();
         long avalonAddress = getBarAvalonAddress(i, parameters);
         int barSize = getBarSize(i, parameters);
         boolean isPrefetchable = isBarPrefetchable(i, parameters);
         boolean isPCIBARUsed = isBarUsed(i, parameters);
         boolean isAutoSized = isBarAutoSized(i, parameters);
         boolean is64bitsBAR = false;
         // Odd BARs take their 64-bit type from the even BAR they pair with
         if ((i > 0) && ((i == 1) || (i == 3) || (i == 5)))
            is64bitsBAR = isBAR64Bit(i - 1, parameters);
         else
            is64bitsBAR = isBAR64Bit(i, parameters);

         boolean isConnected = false;
         // The upper half of a 64-bit BAR pair is handled with the lower half
         if ((is64bitsBAR) && ((i == 1) || (i == 3) || (i == 5)))
            isPCIBARUsed = false;


         if (isPCIBARUsed)
         {
            Long[] slaveRange = {4294967295L, 0L};
            // 64-bit pairs use a combined name such as "bar3_2_Non_Prefetchable" for BAR 2, while
            // a 32-bit BAR 3 that is prefetchable gives "bar3_Prefetchable"; names are compared
            // ignoring case.
            if ((is64bitsBAR) && (i == 0))
            {
               if (isPrefetchable)
                  connectionPointName = "bar1_0_Prefetchable";
               else
                  connectionPointName = "bar1_0_Non_Prefetchable";
            }
            else if ((is64bitsBAR) && (i == 2))
            {
               if (isPrefetchable)
                  connectionPointName = "bar3_2_Prefetchable";
               else
                  connectionPointName = "bar3_2_Non_Prefetchable";

            }
            else if ((is64bitsBAR) && (i == 4))
            {
               if (isPrefetchable)
                  connectionPointName = "bar5_4_Prefetchable";
               else
                  connectionPointName = "bar5_4_Non_Prefetchable";

            }
            else if (isPrefetchable)
               connectionPointName = "bar" + i + "_" + "Prefetchable";
            else
               connectionPointName = "bar" + i + "_" + "Non_Prefetchable";

            for (final IConnectionPoint cp : connectionPoints)
            {
               // This check runs only for the first used BAR, so the Tx_Interface error is
               // logged once.
               if (cp.getName().equalsIgnoreCase("Tx_Interface") && !txChecked)
               {
                  // For each master reported on Tx_Interface, the start of its connection is
                  // compared by module with Tx_Interface's own module; a match means the core's
                  // own Avalon master drives its Tx_Interface, which is logged as an error without
                  // changing the result.
                  List<EnsembleWalker.ElementInfo> eis = walker.getMasterInfos(cp);
                  for (EnsembleWalker.ElementInfo ei : eis)
                  {
                     IConnectionPoint master = ei.getConnectedBy().getStart();
                     final String instanceName = cp.getModule().getName();
                     if (master.getModule().equals(cp.getModule()))
                        displayErrorMessage("Tx_Interface cannot be connected to the " + instanceName + " Avalon master");
                  }
               }
               else if (cp.getName().equalsIgnoreCase(connectionPointName))
               {
                  List<EnsembleWalker.ElementInfo> eis = walker.getSlaveInfos(cp);

                  for (EnsembleWalker.ElementInfo ei : eis)
                  {

                     // The end address is inclusive: base 0x1000 with span 0x800 gives end 0x17FF.
                     long baseAddress = ei.getAddress().longValue();

                     long span = ei.getSpan().longValue();
                     long endAddress = baseAddress + span - 1L;

                     final String slaveName = ei.getElement().getName();

                     if (baseAddress < slaveRange[0])
                        slaveRange[0] = baseAddress;
                     if (endAddress > slaveRange[1]) {
                        slaveRange[1] = endAddress;
                     }
                  }
                  // Reached only when at least one slave was seen; a single slave at base
                  // 0xFFFFFFFF with span 1 also passes, since end equals base.
                  if (slaveRange[1] >= slaveRange[0])
                  {
                     isConnected = true;
                     final long[] calculatedSlaveAddress = calculateBARAvalonAddress(slaveRange[0], slaveRange[1]);
                     // Converts the computed bit count from long to int through its decimal text;
                     // the count is at most 64, so it always fits.
                     int calculatedBARSize = Integer.parseInt(Long.toString(calculatedSlaveAddress[1]));
                     final String strbarSize = getVirtualMasterSize(calculatedBARSize);
                     displayInfoMessage(connectionPointName + ": PCI BAR Size =" + strbarSize + ", Avalon Base Address = " + AltString.longTo0xHexString(calculatedSlaveAddress[0], 8) + ", Avalon End Address = " + AltString.longTo0xHexString(calculatedSlaveAddress[2], 8));

                     // A 32-bit BAR allows up to 31 bits and a 64-bit pair up to 32; for example a
                     // 32-bit window on a 32-bit BAR fails here but passes on a 64-bit pair.
                     if ((calculatedSlaveAddress[1] > 31L) && (!is64bitsBAR))
                     {
                        displayErrorMessage(connectionPointName + ": Maximum allowed BAR size is 2 GBytes - 31 bits. " + "Please reassign avalon slave addresses for this BAR.");
                        result = false;
                     }
                     else if ((calculatedSlaveAddress[1] > 32L) && (is64bitsBAR))
                     {
                        displayErrorMessage(connectionPointName + ": Maximum allowed BAR size is 4 GBytes - 32 bits. " + "Please reassign avalon slave addresses for this BAR.");
                        result = false;
                     }

                     if (!isAutoSized)
                     {
                        // Tests whether the hardcoded window [avalonAddress, avalonAddress +
                        // 2^barSize - 1] overlaps the slave range at all; a size label of "N/A" or
                        // "Auto" gives 0 bits, so the window is then a single byte.
                        if ((avalonAddress <= slaveRange[1]) && (avalonAddress + (long)Math.pow(2.0D, barSize) - 1L >= slaveRange[0]))
                        {
                           // Overlap without full cover warns: address 0x0 with 12 bits spans 0x0
                           // to 0xFFF, and slaves at 0x800 to 0x17FF overlap but end past 0xFFF;
                           // slaves at 0x2000 to 0x2FFF would instead fail the overlap test and
                           // reach the error below.
                           if ((avalonAddress > slaveRange[0]) || (avalonAddress + (long)Math.pow(2.0D, barSize) - 1L < slaveRange[1])) {
                              displayWarningMessage(connectionPointName + ": BAR settings do not allow full access to the mapped Avalon slaves. " + "Avalon size is hardcoded to " + getVirtualMasterSize(barSize) + " and Avalon Base Address is " + AltString.longTo0xHexString(avalonAddress, 8) + " in PCI Express Compiler settings.");
                           }


                        }
                        else
                        {
                           displayErrorMessage(connectionPointName + ": BAR settings cannot access to the mapped Avalon slaves. " + "Avalon size is hardcoded to " + getVirtualMasterSize(barSize) + " and Avalon Base Address is " + AltString.longTo0xHexString(avalonAddress, 8) + " in PCI Express Compiler settings.");

                           result = false;
                        }

                        // The hardcoded address and size are stored even when an error was logged
                        // above, and the auto-sized flag is left unchanged.
                        setActualBarAddress(i, avalonAddress, parameters);
                        setActualBarSize(i, barSize, parameters, false);
                     }
                     else
                     {
                        // An over-limit computed window is not stored, so the actual BAR address
                        // and size keep whatever values they held before this call.
                        if (((calculatedSlaveAddress[1] <= 31L) && (!is64bitsBAR)) || ((calculatedSlaveAddress[1] <= 32L) && (is64bitsBAR)))
                        {
                           setActualBarAddress(i, calculatedSlaveAddress[0], parameters);
                           setActualBarSize(i, calculatedBARSize, parameters, true);
                        }
                     }
                  }
               }
            }
            // Set after the first used BAR whatever the outcome, so Tx_Interface is checked at
            // most once per call even if that BAR's loop never met Tx_Interface.
            txChecked = true;
            // A used BAR whose connection point is missing or has no slaves fails validation here
            // without any message being logged.
            if (!isConnected)
               result = false;
         }
      }
      return result;
   }

   /**
    * Reads the 64-bit type from the first two characters of the BAR type label; an index outside 0
    * to 5 returns false.
    */
   private static boolean isBAR64Bit(int i, final PCIECompilerCoreParameters parameters)
   {
      switch (i)
      {
         case 0:
            return parameters.getP_pcie_bar_type_bar_0().substring(0, 2).equalsIgnoreCase("64");
         case 1:
            return parameters.getP_pcie_bar_type_bar_1().substring(0, 2).equalsIgnoreCase("64");
         case 2:
            return parameters.getP_pcie_bar_type_bar_2().substring(0, 2).equalsIgnoreCase("64");
         case 3:
            return parameters.getP_pcie_bar_type_bar_3().substring(0, 2).equalsIgnoreCase("64");
         case 4:
            return parameters.getP_pcie_bar_type_bar_4().substring(0, 2).equalsIgnoreCase("64");
         case 5:
            return parameters.getP_pcie_bar_type_bar_5().substring(0, 2).equalsIgnoreCase("64");
      }
      return false;
   }

   /**
    * Stores the bit width as the actual size for BAR i; when isAutoAddress is true it also sets
    * that BAR's auto-sized flag, and any other index is ignored.
    */
   private static void setActualBarSize(int i, int calculatedBARSize, final PCIECompilerCoreParameters parameters, boolean isAutoAddress)
   {
      switch (i)
      {
         case 0:
            parameters.setActualBAR0Size(calculatedBARSize);
            if (isAutoAddress)
               parameters.setP_pci_bar_0_auto_sized(true);
            break;
         case 1:
            parameters.setActualBAR1Size(calculatedBARSize);
            if (isAutoAddress)
               parameters.setP_pci_bar_1_auto_sized(true);
            break;
         case 2:
            parameters.setActualBAR2Size(calculatedBARSize);
            if (isAutoAddress)
               parameters.setP_pci_bar_2_auto_sized(true);
            break;
         case 3:
            parameters.setActualBAR3Size(calculatedBARSize);
            if (isAutoAddress)
               parameters.setP_pci_bar_3_auto_sized(true);
            break;
         case 4:
            parameters.setActualBAR4Size(calculatedBARSize);
            if (isAutoAddress)
               parameters.setP_pci_bar_4_auto_sized(true);
            break;
         case 5:
            parameters.setActualBAR5Size(calculatedBARSize);
            if (isAutoAddress)
               parameters.setP_pci_bar_5_auto_sized(true);
            break;
      }
   }

   /**
    * Stores the Avalon base address the BAR will use; indexes outside 0 to 5 change nothing.
    */
   private static void setActualBarAddress(int i, long address, final PCIECompilerCoreParameters parameters)
   {
      switch (i)
      {
         case 0:
            parameters.setActualBAR0AvalonAddress(address);
            break;
         case 1:
            parameters.setActualBAR1AvalonAddress(address);
            break;
         case 2:
            parameters.setActualBAR2AvalonAddress(address);
            break;
         case 3:
            parameters.setActualBAR3AvalonAddress(address);
            break;
         case 4:
            parameters.setActualBAR4AvalonAddress(address);
            break;
         case 5:
            parameters.setActualBAR5AvalonAddress(address);
      }
   }

   static boolean isBarAutoSized(final int i, IPCIECompilerCoreParameters parameters)
   {
      switch (i)
      {
         case 0:
            return parameters.isP_pci_bar_0_auto_sized();
         case 1:
            return parameters.isP_pci_bar_1_auto_sized();
         case 2:
            return parameters.isP_pci_bar_2_auto_sized();
         case 3:
            return parameters.isP_pci_bar_3_auto_sized();
         case 4:
            return parameters.isP_pci_bar_4_auto_sized();
         case 5:
            return parameters.isP_pci_bar_5_auto_sized();
      }
      return false;
   }

   static boolean isBarUsed(final int i, IPCIECompilerCoreParameters parameters)
   {
      switch (i)
      {
         case 0:
            return parameters.isP_pcie_bar_used_bar_0();
         case 1:
            return parameters.isP_pcie_bar_used_bar_1();
         case 2:
            return parameters.isP_pcie_bar_used_bar_2();
         case 3:
            return parameters.isP_pcie_bar_used_bar_3();
         case 4:
            return parameters.isP_pcie_bar_used_bar_4();
         case 5:
            return parameters.isP_pcie_bar_used_bar_5();
      }
      return false;
   }

   static boolean isBarPrefetchable(final int i, IPCIECompilerCoreParameters parameters) {
      switch (i)
      {
         case 0:
            return parameters.isP_pci_bar_0_prefetchable();
         case 1:
            return parameters.isP_pci_bar_1_prefetchable();
         case 2:
            return parameters.isP_pci_bar_2_prefetchable();
         case 3:
            return parameters.isP_pci_bar_3_prefetchable();
         case 4:
            return parameters.isP_pci_bar_4_prefetchable();
         case 5:
            return parameters.isP_pci_bar_5_prefetchable();
      }
      return false;
   }

   /**
    * Writes the flag through the static module under the parameter name
    * "p_pci_bar_<i>_prefetchable", so module must already be set by validateAddress.
    */
   static void setBarPrefetchable(final int i, Boolean value)
   {
      final String paramName = "p_pci_bar_" + i + "_prefetchable";
      module.setValue(paramName, value);
   }

   /**
    * Returns null, not false, for an index outside 0 to 5, so callers unboxing the result need a
    * valid index.
    */
   static Boolean isUiPrefetchable(final int i, final PCIECompilerCoreParameters parameters)
   {
      switch (i) {
         case 0:
            return parameters.isUiBar0Prefetchable();
         case 1:
            return parameters.isUiBar1Prefetchable();
         case 2:
            return parameters.isUiBar2Prefetchable();
         case 3:
            return parameters.isUiBar3Prefetchable();
         case 4:
            return parameters.isUiBar4Prefetchable();
         case 5:
            return parameters.isUiBar5Prefetchable();
      }
      return null;
   }

   /**
    * Returns the configured size as a bit count, 0 for "N/A", "Auto" or an index outside 0 to 5.
    */
   static int getBarSize(final int i, IPCIECompilerCoreParameters parameters)
   {
      switch (i)
      {
         case 0:
            return getBitWidth(parameters.getP_pcie_bar_size_bar_0());
         case 1:
            return getBitWidth(parameters.getP_pcie_bar_size_bar_1());
         case 2:
            return getBitWidth(parameters.getP_pcie_bar_size_bar_2());
         case 3:
            return getBitWidth(parameters.getP_pcie_bar_size_bar_3());
         case 4:
            return getBitWidth(parameters.getP_pcie_bar_size_bar_4());
         case 5:
            return getBitWidth(parameters.getP_pcie_bar_size_bar_5());
      }
      return 0;
   }

   // Reads the bit count from a size label such as " 4 KBytes - 12 bits"
   private static int getBitWidth(final String value)
   {
      // Both keywords are matched ignoring case and mean no fixed width.
      if ((value.equalsIgnoreCase("N/A")) || (value.equalsIgnoreCase("Auto")))
      {
         return 0;
      }
      // Takes the two characters just before the trailing " bits": "128 Bytes - 7 bits" yields "
      // 7", the space becomes "0", and "07" parses to 7; the label must end in that two-character
      // count plus " bits".
      return Integer.parseInt(value.substring(value.length() - 7, value.length() - 5).replaceAll(" ", "0"));
   }

   static long getBarAvalonAddress(int i, IPCIECompilerCoreParameters parameters)
   {
      switch (i)
      {
         case 0:
            return parameters.getP_pci_bar_0_avalon_address();
         case 1:
            return parameters.getP_pci_bar_1_avalon_address();
         case 2:
            return parameters.getP_pci_bar_2_avalon_address();
         case 3:
            return parameters.getP_pci_bar_3_avalon_address();
         case 4:
            return parameters.getP_pci_bar_4_avalon_address();
         case 5:
            return parameters.getP_pci_bar_5_avalon_address();
      }
      return 0L;
   }

   // Returns {aligned base address, size in bits, end address} covering base..end
   private static long[] calculateBARAvalonAddress(long base, long end)
   {
      // The XOR marks the bits where base and end differ, so one past its highest set bit is the
      // size of the smallest aligned power-of-two block holding both; base 0x1000 and end 0x2FFF
      // give 0x3FFF, so the block is 0x4000.
      long bar = base ^ end;
      long span = round_up2(bar);
      // The window never goes below 128 bytes, so the smallest size returned is 7 bits; base equal
      // to end gives XOR 0 and span 1, raised to 128.
      if (span < 128L) {
         span = 128L;
      }

      long mask = span - 1L;
      // The literal 0xFFFFFFFF is the int -1, widened to a long of all ones, so these two
      // operations amount to inverting mask and base2 is base rounded down to a multiple of span.
      mask = ((mask ^ 0xFFFFFFFF) & 0xFFFFFFFF);
      long base2 = base & mask;

      // Continuing the example, span 0x4000 gives 14 bits, base2 becomes 0x1000 & ~0x3FFF = 0, and
      // end2 is 0x3FFF, so the result is {0, 14, 0x3FFF}.
      long span2 = bits_to_encode(span - 1L);
      long[] result = new long[3];
      result[0] = base2;
      result[1] = span2;
      long end2 = base2 + (long)Math.pow(2.0D, span2) - 1L;
      result[2] = end2;

      return result;
   }

   /**
    * Keeps the low 31 bits and returns them as upper-case hex padded with zeros to eight digits;
    * 0x1F gives "0000001F", and longer values are not truncated.
    */
   static String to_hex(long v)
   {
      v &= 2147483647L;

      String s = Long.toString(v, 16).toUpperCase();
      while (s.length() < 8) s = "0" + s;
      return s;
   }

   /**
    * Returns the power of two just above the highest set bit: 0xFFF gives 0x1000, 0x1000 gives
    * 0x2000, and 0 gives 1.
    */
   static long round_up2(long value)
   {
      long b2e = bits_to_encode(value);
      return 1L << (int)b2e;
   }

   /**
    * Counts the shifts until the value reaches zero, which is the number of bits needed to write
    * it; 4095 gives 12, 4096 gives 13, and zero or a negative value gives 0.
    */
   static long bits_to_encode(long value)
   {
      long bits = 0L;
      while (value > 0L)
      {
         value >>= 1;
         bits += 1L;
      }
      return bits;
   }

   /**
    * Parses hexadecimal text; null or malformed text raises NumberFormatException, which is
    * caught, so it returns 0 and cannot be told apart from a genuine "0".
    */
   static long str_to_long(String s) {
      long value = 0L;
      try {
         value = Long.parseLong(s, 16);
      }
      catch (NumberFormatException nfe) {
      }
      return value;
   }

   /**
    * Maps a bit count of 7 to 32 to its size label; any other width, including 0 from "N/A" or
    * "Auto", yields "> 32 bits".
    */
   private static String getVirtualMasterSize(int pBitWidth)
   {
      String returnValue = "";
      switch (pBitWidth) {
         case 7:
            returnValue = PCI_BAR_SIZE_128B;
            break;
         case 8:
            returnValue = PCI_BAR_SIZE_256B;
            break;
         case 9:
            returnValue = PCI_BAR_SIZE_512B;
            break;
         case 10:
            returnValue = PCI_BAR_SIZE_1K;
            break;
         case 11:
            returnValue = PCI_BAR_SIZE_2K;
            break;
         case 12:
            returnValue = PCI_BAR_SIZE_4K;
            break;
         case 13:
            returnValue = PCI_BAR_SIZE_8K;
            break;
         case 14:
            returnValue = PCI_BAR_SIZE_16K;
            break;
         case 15:
            returnValue = PCI_BAR_SIZE_32K;
            break;
         case 16:
            returnValue = PCI_BAR_SIZE_64K;
            break;
         case 17:
            returnValue = PCI_BAR_SIZE_128K;
            break;
         case 18:
            returnValue = PCI_BAR_SIZE_256K;
            break;
         case 19:
            returnValue = PCI_BAR_SIZE_512K;
            break;
         case 20:
            returnValue = PCI_BAR_SIZE_1M;
            break;
         case 21:
            returnValue = PCI_BAR_SIZE_2M;
            break;
         case 22:
            returnValue = PCI_BAR_SIZE_4M;
            break;
         case 23:
            returnValue = PCI_BAR_SIZE_8M;
            break;
         case 24:
            returnValue = PCI_BAR_SIZE_16M;
            break;
         case 25:
            returnValue = PCI_BAR_SIZE_32M;
            break;
         case 26:
            returnValue = PCI_BAR_SIZE_64M;
            break;
         case 27:
            returnValue = PCI_BAR_SIZE_128M;
            break;
         case 28:
            returnValue = PCI_BAR_SIZE_256M;
            break;
         case 29:
            returnValue = PCI_BAR_SIZE_512M;
            break;
         case 30:
            returnValue = PCI_BAR_SIZE_1G;
            break;
         case 31:
            returnValue = PCI_BAR_SIZE_2G;
            break;
         case 32:
            returnValue = PCI_BAR_SIZE_4G;
            break;
         default:
            returnValue = "> 32 bits";
      }

      return returnValue;
   }

   /**
    * validateAddress overwrites this logger with its own argument, so this setting only lasts
    * until the next validation.
    */
   public static void setMessageLogger(IMessageLogger messageLogger)
   {
      logger = messageLogger;
   }

   /**
    * Each message is tagged with the module from the most recent validateAddress call and sent at
    * Info level; logger must be set or the call fails.
    */
   private static void displayInfoMessage(String msg)
   {
      Message info = Message.create(EMessageID.Other);
      info.setObject(module);
      info.setLevel(EMessageLevel.Info);
      info.setProblemDescription(msg);
      logger.receiveMessage(info);
   }

   /**
    * Same as displayInfoMessage but at Warning level; it does not change the validation result.
    */
   private static void displayWarningMessage(String msg)
   {
      Message warning = Message.create(EMessageID.Other);
      warning.setObject(module);
      warning.setLevel(EMessageLevel.Warning);
      warning.setProblemDescription(msg);
      logger.receiveMessage(warning);
   }

   /**
    * Same as the other helpers but at Error level; logging alone does not set the result to false,
    * so validateAddress sets that itself where needed.
    */
   private static void displayErrorMessage(String msg)
   {
      Message error = Message.create(EMessageID.Other);
      error.setObject(module);
      error.setLevel(EMessageLevel.Error);
      error.setProblemDescription(msg);
      logger.receiveMessage(error);
   }
}
