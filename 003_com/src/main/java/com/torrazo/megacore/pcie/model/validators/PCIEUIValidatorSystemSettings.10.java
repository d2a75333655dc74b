package com.torrazo.megacore.pcie.model.validators;
import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.model.PCIECompilerCoreParameters;
import com.torrazo.sopcmodel.util.ParameterDescriptor.Range;
import java.util.List;
import java.util.Vector;

/**
 * Supplies, through getBarSizeRange, the size choices offered for base address registers and
 * expansion ROMs. Which list comes back depends on the table constant passed and, for memory
 * tables, on isP_pcie_underSOPCBuilder.
 */
public class PCIEUIValidatorSystemSettings implements IValidator
{

   /**
    * Starts as null and is read only by the memory-table branches of getBarSizeRange, which cast
    * it to PCIECompilerCoreParameters.
    */
   private IPCIECompilerCoreParameters parameters = null;

   /**
    * Builds the list of selectable address-range sizes for a base address register,
    * chosen by the size table that the given constant names.
    */
   private List getBarSizeRange(String[] constant) {
      // Entries are appended in ascending size, with "Auto" first when present, and the returned
      // list keeps that order.
      List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
      // Matching calls equals on a String[], which for arrays means reference identity, so the
      // argument must be the very array held in MVCConstants. A copy with the same contents
      // matches no branch and gets an empty list back. A null argument throws NullPointerException
      // here, before any branch is tried.
      if (constant.equals(MVCConstants.PCI_BAR_x8_64BIT_SIZES)) {
         // The memory branches cast parameters to PCIECompilerCoreParameters, so it must be
         // non-null and of that class by now, or a NullPointerException or ClassCastException
         // follows. The IO and expansion ROM branches never read it.
         if ((((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder())) {
            // "Auto" is offered only when isP_pcie_underSOPCBuilder is true, and it is always the
            // first entry. It carries no bit count, so code reading a selection cannot assume
            // every value ends in "N bits".
            ranges.add(new Range("Auto", "Auto"));
            // Each size is 2 to the power of its bit count: 12 bits gives 4096 bytes, shown as 4
            // KBytes, and 20 bits gives 1,048,576 bytes, shown as 1 MByte. Both Range arguments
            // are the same label.
            ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
            ranges.add(new Range("8 KBytes - 13 bits", "8 KBytes - 13 bits"));
            ranges.add(new Range("16 KBytes - 14 bits", "16 KBytes - 14 bits"));
            ranges.add(new Range("32 KBytes - 15 bits", "32 KBytes - 15 bits"));
            ranges.add(new Range("64 KBytes - 16 bits", "64 KBytes - 16 bits"));
            ranges.add(new Range("128 KBytes - 17 bits", "128 KBytes - 17 bits"));
            ranges.add(new Range("256 KBytes - 18 bits", "256 KBytes - 18 bits"));
            ranges.add(new Range("512 KBytes - 19 bits", "512 KBytes - 19 bits"));
            ranges.add(new Range("1 MByte - 20 bits", "1 MByte - 20 bits"));
            ranges.add(new Range("2 MBytes - 21 bits", "2 MBytes - 21 bits"));
            ranges.add(new Range("4 MBytes - 22 bits", "4 MBytes - 22 bits"));
            ranges.add(new Range("8 MBytes - 23 bits", "8 MBytes - 23 bits"));
            ranges.add(new Range("16 MBytes - 24 bits", "16 MBytes - 24 bits"));
            ranges.add(new Range("32 MBytes - 25 bits", "32 MBytes - 25 bits"));
            ranges.add(new Range("64 MBytes - 26 bits", "64 MBytes - 26 bits"));
            ranges.add(new Range("128 MBytes - 27 bits", "128 MBytes - 27 bits"));
            ranges.add(new Range("256 MBytes - 28 bits", "256 MBytes - 28 bits"));
            ranges.add(new Range("512 MBytes - 29 bits", "512 MBytes - 29 bits"));
            ranges.add(new Range("1 GByte - 30 bits", "1 GByte - 30 bits"));
            ranges.add(new Range("2 GBytes - 31 bits", "2 GBytes - 31 bits"));
            // With isP_pcie_underSOPCBuilder true, this 64-bit list stops at 4 GBytes - 32 bits,
            // which is 31 sizes fewer than the other branch.
            ranges.add(new Range("4 GBytes - 32 bits", "4 GBytes - 32 bits"));
         }
         else {
            // The unflagged 64-bit list runs from 12 to 63 bits, 52 entries, with no "Auto".
            ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
            ranges.add(new Range("8 KBytes - 13 bits", "8 KBytes - 13 bits"));
            ranges.add(new Range("16 KBytes - 14 bits", "16 KBytes - 14 bits"));
            ranges.add(new Range("32 KBytes - 15 bits", "32 KBytes - 15 bits"));
            ranges.add(new Range("64 KBytes - 16 bits", "64 KBytes - 16 bits"));
            ranges.add(new Range("128 KBytes - 17 bits", "128 KBytes - 17 bits"));
            ranges.add(new Range("256 KBytes - 18 bits", "256 KBytes - 18 bits"));
            ranges.add(new Range("512 KBytes - 19 bits", "512 KBytes - 19 bits"));
            ranges.add(new Range("1 MByte - 20 bits", "1 MByte - 20 bits"));
            ranges.add(new Range("2 MBytes - 21 bits", "2 MBytes - 21 bits"));
            ranges.add(new Range("4 MBytes - 22 bits", "4 MBytes - 22 bits"));
            ranges.add(new Range("8 MBytes - 23 bits", "8 MBytes - 23 bits"));
            ranges.add(new Range("16 MBytes - 24 bits", "16 MBytes - 24 bits"));
            ranges.add(new Range("32 MBytes - 25 bits", "32 MBytes - 25 bits"));
            ranges.add(new Range("64 MBytes - 26 bits", "64 MBytes - 26 bits"));
            ranges.add(new Range("128 MBytes - 27 bits", "128 MBytes - 27 bits"));
            ranges.add(new Range("256 MBytes - 28 bits", "256 MBytes - 28 bits"));
            ranges.add(new Range("512 MBytes - 29 bits", "512 MBytes - 29 bits"));
            ranges.add(new Range("1 GByte - 30 bits", "1 GByte - 30 bits"));
            ranges.add(new Range("2 GBytes - 31 bits", "2 GBytes - 31 bits"));
            ranges.add(new Range("4 GBytes - 32 bits", "4 GBytes - 32 bits"));
            ranges.add(new Range("8 GBytes - 33 bits", "8 GBytes - 33 bits"));
            ranges.add(new Range("16 GBytes - 34 bits", "16 GBytes - 34 bits"));
            ranges.add(new Range("32 GBytes - 35 bits", "32 GBytes - 35 bits"));
            ranges.add(new Range("64 GBytes - 36 bits", "64 GBytes - 36 bits"));
            ranges.add(new Range("128 GBytes - 37 bits", "128 GBytes - 37 bits"));
            ranges.add(new Range("256 GBytes - 38 bits", "256 GBytes - 38 bits"));
            ranges.add(new Range("512 GBytes - 39 bits", "512 GBytes - 39 bits"));
            ranges.add(new Range("1 TByte - 40 bits", "1 TByte - 40 bits"));
            ranges.add(new Range("2 TBytes - 41 bits", "2 TBytes - 41 bits"));
            ranges.add(new Range("4 TBytes - 42 bits", "4 TBytes - 42 bits"));
            ranges.add(new Range("8 TBytes - 43 bits", "8 TBytes - 43 bits"));
            ranges.add(new Range("16 TBytes - 44 bits", "16 TBytes - 44 bits"));
            ranges.add(new Range("32 TBytes - 45 bits", "32 TBytes - 45 bits"));
            ranges.add(new Range("64 TBytes - 46 bits", "64 TBytes - 46 bits"));
            ranges.add(new Range("128 TBytes - 47 bits", "128 TBytes - 47 bits"));
            ranges.add(new Range("256 TBytes - 48 bits", "256 TBytes - 48 bits"));
            ranges.add(new Range("512 TBytes - 49 bits", "512 TBytes - 49 bits"));
            ranges.add(new Range("1 PByte - 50 bits", "1 PByte - 50 bits"));
            ranges.add(new Range("2 PBytes - 51 bits", "2 PBytes - 51 bits"));
            ranges.add(new Range("4 PBytes - 52 bits", "4 PBytes - 52 bits"));
            ranges.add(new Range("8 PBytes - 53 bits", "8 PBytes - 53 bits"));
            ranges.add(new Range("16 PBytes - 54 bits", "16 PBytes - 54 bits"));
            ranges.add(new Range("32 PBytes - 55 bits", "32 PBytes - 55 bits"));
            ranges.add(new Range("64 PBytes - 56 bits", "64 PBytes - 56 bits"));
            ranges.add(new Range("128 PBytes - 57 bits", "128 PBytes - 57 bits"));
            ranges.add(new Range("256 PBytes - 58 bits", "256 PBytes - 58 bits"));
            ranges.add(new Range("512 PBytes - 59 bits", "512 PBytes - 59 bits"));
            ranges.add(new Range("1 EByte - 60 bits", "1 EByte - 60 bits"));
            ranges.add(new Range("2 EBytes - 61 bits", "2 EBytes - 61 bits"));
            ranges.add(new Range("4 EBytes - 62 bits", "4 EBytes - 62 bits"));
            // This is the top entry: 2 to the power 63 bytes is 8 EBytes.
            ranges.add(new Range("8 EBytes - 63 bits", "8 EBytes - 63 bits"));
         }
      }
      else if (constant.equals(MVCConstants.PCI_BAR_64BIT_SIZES)) {
         if ((((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder())) {
            ranges.add(new Range("Auto", "Auto"));
            // The non-x8 memory tables start at 7 bits, 128 Bytes, where the x8 tables start at 12
            // bits, 4 KBytes.
            ranges.add(new Range("128 Bytes - 7 bits", "128 Bytes - 7 bits"));
            ranges.add(new Range("256 Bytes - 8 bits", "256 Bytes - 8 bits"));
            ranges.add(new Range("512 Bytes - 9 bits", "512 Bytes - 9 bits"));
            ranges.add(new Range("1 KByte - 10 bits", "1 KByte - 10 bits"));
            ranges.add(new Range("2 KBytes - 11 bits", "2 KBytes - 11 bits"));
            ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
            ranges.add(new Range("8 KBytes - 13 bits", "8 KBytes - 13 bits"));
            ranges.add(new Range("16 KBytes - 14 bits", "16 KBytes - 14 bits"));
            ranges.add(new Range("32 KBytes - 15 bits", "32 KBytes - 15 bits"));
            ranges.add(new Range("64 KBytes - 16 bits", "64 KBytes - 16 bits"));
            ranges.add(new Range("128 KBytes - 17 bits", "128 KBytes - 17 bits"));
            ranges.add(new Range("256 KBytes - 18 bits", "256 KBytes - 18 bits"));
            ranges.add(new Range("512 KBytes - 19 bits", "512 KBytes - 19 bits"));
            ranges.add(new Range("1 MByte - 20 bits", "1 MByte - 20 bits"));
            ranges.add(new Range("2 MBytes - 21 bits", "2 MBytes - 21 bits"));
            ranges.add(new Range("4 MBytes - 22 bits", "4 MBytes - 22 bits"));
            ranges.add(new Range("8 MBytes - 23 bits", "8 MBytes - 23 bits"));
            ranges.add(new Range("16 MBytes - 24 bits", "16 MBytes - 24 bits"));
            ranges.add(new Range("32 MBytes - 25 bits", "32 MBytes - 25 bits"));
            ranges.add(new Range("64 MBytes - 26 bits", "64 MBytes - 26 bits"));
            ranges.add(new Range("128 MBytes - 27 bits", "128 MBytes - 27 bits"));
            ranges.add(new Range("256 MBytes - 28 bits", "256 MBytes - 28 bits"));
            ranges.add(new Range("512 MBytes - 29 bits", "512 MBytes - 29 bits"));
            ranges.add(new Range("1 GByte - 30 bits", "1 GByte - 30 bits"));
            ranges.add(new Range("2 GBytes - 31 bits", "2 GBytes - 31 bits"));
            ranges.add(new Range("4 GBytes - 32 bits", "4 GBytes - 32 bits"));
         }
         else {
            // This list has the same 7 to 63 bit span as the x8 table above, minus the 12-bit
            // floor, for 57 entries.
            ranges.add(new Range("128 Bytes - 7 bits", "128 Bytes - 7 bits"));
            ranges.add(new Range("256 Bytes - 8 bits", "256 Bytes - 8 bits"));
            ranges.add(new Range("512 Bytes - 9 bits", "512 Bytes - 9 bits"));
            ranges.add(new Range("1 KByte - 10 bits", "1 KByte - 10 bits"));
            ranges.add(new Range("2 KBytes - 11 bits", "2 KBytes - 11 bits"));
            ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
            ranges.add(new Range("8 KBytes - 13 bits", "8 KBytes - 13 bits"));
            ranges.add(new Range("16 KBytes - 14 bits", "16 KBytes - 14 bits"));
            ranges.add(new Range("32 KBytes - 15 bits", "32 KBytes - 15 bits"));
            ranges.add(new Range("64 KBytes - 16 bits", "64 KBytes - 16 bits"));
            ranges.add(new Range("128 KBytes - 17 bits", "128 KBytes - 17 bits"));
            ranges.add(new Range("256 KBytes - 18 bits", "256 KBytes - 18 bits"));
            ranges.add(new Range("512 KBytes - 19 bits", "512 KBytes - 19 bits"));
            ranges.add(new Range("1 MByte - 20 bits", "1 MByte - 20 bits"));
            ranges.add(new Range("2 MBytes - 21 bits", "2 MBytes - 21 bits"));
            ranges.add(new Range("4 MBytes - 22 bits", "4 MBytes - 22 bits"));
            ranges.add(new Range("8 MBytes - 23 bits", "8 MBytes - 23 bits"));
            ranges.add(new Range("16 MBytes - 24 bits", "16 MBytes - 24 bits"));
            ranges.add(new Range("32 MBytes - 25 bits", "32 MBytes - 25 bits"));
            ranges.add(new Range("64 MBytes - 26 bits", "64 MBytes - 26 bits"));
            ranges.add(new Range("128 MBytes - 27 bits", "128 MBytes - 27 bits"));
            ranges.add(new Range("256 MBytes - 28 bits", "256 MBytes - 28 bits"));
            ranges.add(new Range("512 MBytes - 29 bits", "512 MBytes - 29 bits"));
            ranges.add(new Range("1 GByte - 30 bits", "1 GByte - 30 bits"));
            ranges.add(new Range("2 GBytes - 31 bits", "2 GBytes - 31 bits"));
            ranges.add(new Range("4 GBytes - 32 bits", "4 GBytes - 32 bits"));
            ranges.add(new Range("8 GBytes - 33 bits", "8 GBytes - 33 bits"));
            ranges.add(new Range("16 GBytes - 34 bits", "16 GBytes - 34 bits"));
            ranges.add(new Range("32 GBytes - 35 bits", "32 GBytes - 35 bits"));
            ranges.add(new Range("64 GBytes - 36 bits", "64 GBytes - 36 bits"));
            ranges.add(new Range("128 GBytes - 37 bits", "128 GBytes - 37 bits"));
            ranges.add(new Range("256 GBytes - 38 bits", "256 GBytes - 38 bits"));
            ranges.add(new Range("512 GBytes - 39 bits", "512 GBytes - 39 bits"));
            ranges.add(new Range("1 TByte - 40 bits", "1 TByte - 40 bits"));
            ranges.add(new Range("2 TBytes - 41 bits", "2 TBytes - 41 bits"));
            ranges.add(new Range("4 TBytes - 42 bits", "4 TBytes - 42 bits"));
            ranges.add(new Range("8 TBytes - 43 bits", "8 TBytes - 43 bits"));
            ranges.add(new Range("16 TBytes - 44 bits", "16 TBytes - 44 bits"));
            ranges.add(new Range("32 TBytes - 45 bits", "32 TBytes - 45 bits"));
            ranges.add(new Range("64 TBytes - 46 bits", "64 TBytes - 46 bits"));
            ranges.add(new Range("128 TBytes - 47 bits", "128 TBytes - 47 bits"));
            ranges.add(new Range("256 TBytes - 48 bits", "256 TBytes - 48 bits"));
            ranges.add(new Range("512 TBytes - 49 bits", "512 TBytes - 49 bits"));
            ranges.add(new Range("1 PByte - 50 bits", "1 PByte - 50 bits"));
            ranges.add(new Range("2 PBytes - 51 bits", "2 PBytes - 51 bits"));
            ranges.add(new Range("4 PBytes - 52 bits", "4 PBytes - 52 bits"));
            ranges.add(new Range("8 PBytes - 53 bits", "8 PBytes - 53 bits"));
            ranges.add(new Range("16 PBytes - 54 bits", "16 PBytes - 54 bits"));
            ranges.add(new Range("32 PBytes - 55 bits", "32 PBytes - 55 bits"));
            ranges.add(new Range("64 PBytes - 56 bits", "64 PBytes - 56 bits"));
            ranges.add(new Range("128 PBytes - 57 bits", "128 PBytes - 57 bits"));
            ranges.add(new Range("256 PBytes - 58 bits", "256 PBytes - 58 bits"));
            ranges.add(new Range("512 PBytes - 59 bits", "512 PBytes - 59 bits"));
            ranges.add(new Range("1 EByte - 60 bits", "1 EByte - 60 bits"));
            ranges.add(new Range("2 EBytes - 61 bits", "2 EBytes - 61 bits"));
            ranges.add(new Range("4 EBytes - 62 bits", "4 EBytes - 62 bits"));
            ranges.add(new Range("8 EBytes - 63 bits", "8 EBytes - 63 bits"));
         }
      }
      else if (constant.equals(MVCConstants.PCI_BAR_x8_IO_SIZES)) {
         // The x8 IO table holds a single 4 KBytes entry, so this setting has no alternative.
         ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
      }
      else if (constant.equals(MVCConstants.PCI_BAR_IO_SIZES)) {
         // IO sizes run from 16 Bytes - 4 bits to 4 KBytes - 12 bits, with no "Auto" entry
         // whatever the flag.
         ranges.add(new Range("16 Bytes - 4 bits", "16 Bytes - 4 bits"));
         ranges.add(new Range("32 Bytes - 5 bits", "32 Bytes - 5 bits"));
         ranges.add(new Range("64 Bytes - 6 bits", "64 Bytes - 6 bits"));
         ranges.add(new Range("128 Bytes - 7 bits", "128 Bytes - 7 bits"));
         ranges.add(new Range("256 Bytes - 8 bits", "256 Bytes - 8 bits"));
         ranges.add(new Range("512 Bytes - 9 bits", "512 Bytes - 9 bits"));
         ranges.add(new Range("1 KByte - 10 bits", "1 KByte - 10 bits"));
         ranges.add(new Range("2 KBytes - 11 bits", "2 KBytes - 11 bits"));
         ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
      }
      else if (constant.equals(MVCConstants.PCI_BAR_x8_32BIT_SIZES)) {
         // The 32-bit tables differ between flag states only by the leading "Auto"; the sizes are
         // the same either way.
         if ((((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder())) {
            ranges.add(new Range("Auto", "Auto"));
         }
         ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
         ranges.add(new Range("8 KBytes - 13 bits", "8 KBytes - 13 bits"));
         ranges.add(new Range("16 KBytes - 14 bits", "16 KBytes - 14 bits"));
         ranges.add(new Range("32 KBytes - 15 bits", "32 KBytes - 15 bits"));
         ranges.add(new Range("64 KBytes - 16 bits", "64 KBytes - 16 bits"));
         ranges.add(new Range("128 KBytes - 17 bits", "128 KBytes - 17 bits"));
         ranges.add(new Range("256 KBytes - 18 bits", "256 KBytes - 18 bits"));
         ranges.add(new Range("512 KBytes - 19 bits", "512 KBytes - 19 bits"));
         ranges.add(new Range("1 MByte - 20 bits", "1 MByte - 20 bits"));
         ranges.add(new Range("2 MBytes - 21 bits", "2 MBytes - 21 bits"));
         ranges.add(new Range("4 MBytes - 22 bits", "4 MBytes - 22 bits"));
         ranges.add(new Range("8 MBytes - 23 bits", "8 MBytes - 23 bits"));
         ranges.add(new Range("16 MBytes - 24 bits", "16 MBytes - 24 bits"));
         ranges.add(new Range("32 MBytes - 25 bits", "32 MBytes - 25 bits"));
         ranges.add(new Range("64 MBytes - 26 bits", "64 MBytes - 26 bits"));
         ranges.add(new Range("128 MBytes - 27 bits", "128 MBytes - 27 bits"));
         ranges.add(new Range("256 MBytes - 28 bits", "256 MBytes - 28 bits"));
         ranges.add(new Range("512 MBytes - 29 bits", "512 MBytes - 29 bits"));
         ranges.add(new Range("1 GByte - 30 bits", "1 GByte - 30 bits"));
         // This table tops out at 2 GBytes - 31 bits, one step below the 4 GBytes that the flagged
         // 64-bit tables reach.
         ranges.add(new Range("2 GBytes - 31 bits", "2 GBytes - 31 bits"));
      }
      else if (constant.equals(MVCConstants.PCI_BAR_32BIT_SIZES)) {
         if ((((PCIECompilerCoreParameters) parameters).isP_pcie_underSOPCBuilder())) {
            ranges.add(new Range("Auto", "Auto"));
         }
         ranges.add(new Range("128 Bytes - 7 bits", "128 Bytes - 7 bits"));
         ranges.add(new Range("256 Bytes - 8 bits", "256 Bytes - 8 bits"));
         ranges.add(new Range("512 Bytes - 9 bits", "512 Bytes - 9 bits"));
         ranges.add(new Range("1 KByte - 10 bits", "1 KByte - 10 bits"));
         ranges.add(new Range("2 KBytes - 11 bits", "2 KBytes - 11 bits"));
         ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
         ranges.add(new Range("8 KBytes - 13 bits", "8 KBytes - 13 bits"));
         ranges.add(new Range("16 KBytes - 14 bits", "16 KBytes - 14 bits"));
         ranges.add(new Range("32 KBytes - 15 bits", "32 KBytes - 15 bits"));
         ranges.add(new Range("64 KBytes - 16 bits", "64 KBytes - 16 bits"));
         ranges.add(new Range("128 KBytes - 17 bits", "128 KBytes - 17 bits"));
         ranges.add(new Range("256 KBytes - 18 bits", "256 KBytes - 18 bits"));
         ranges.add(new Range("512 KBytes - 19 bits", "512 KBytes - 19 bits"));
         ranges.add(new Range("1 MByte - 20 bits", "1 MByte - 20 bits"));
         ranges.add(new Range("2 MBytes - 21 bits", "2 MBytes - 21 bits"));
         ranges.add(new Range("4 MBytes - 22 bits", "4 MBytes - 22 bits"));
         ranges.add(new Range("8 MBytes - 23 bits", "8 MBytes - 23 bits"));
         ranges.add(new Range("16 MBytes - 24 bits", "16 MBytes - 24 bits"));
         ranges.add(new Range("32 MBytes - 25 bits", "32 MBytes - 25 bits"));
         ranges.add(new Range("64 MBytes - 26 bits", "64 MBytes - 26 bits"));
         ranges.add(new Range("128 MBytes - 27 bits", "128 MBytes - 27 bits"));
         ranges.add(new Range("256 MBytes - 28 bits", "256 MBytes - 28 bits"));
         ranges.add(new Range("512 MBytes - 29 bits", "512 MBytes - 29 bits"));
         ranges.add(new Range("1 GByte - 30 bits", "1 GByte - 30 bits"));
         ranges.add(new Range("2 GBytes - 31 bits", "2 GBytes - 31 bits"));
      }
      else if (constant.equals(MVCConstants.PCI_EXP_ROM_BAR_SIZES)) {
         // Expansion ROM sizes run from 4 KBytes (12 bits) to 16 MBytes (24 bits), with no "Auto"
         // entry and no dependence on parameters.
         ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
         ranges.add(new Range("8 KBytes - 13 bits", "8 KBytes - 13 bits"));
         ranges.add(new Range("16 KBytes - 14 bits", "16 KBytes - 14 bits"));
         ranges.add(new Range("32 KBytes - 15 bits", "32 KBytes - 15 bits"));
         ranges.add(new Range("64 KBytes - 16 bits", "64 KBytes - 16 bits"));
         ranges.add(new Range("128 KBytes - 17 bits", "128 KBytes - 17 bits"));
         ranges.add(new Range("256 KBytes - 18 bits", "256 KBytes - 18 bits"));
         ranges.add(new Range("512 KBytes - 19 bits", "512 KBytes - 19 bits"));
         ranges.add(new Range("1 MByte - 20 bits", "1 MByte - 20 bits"));
         ranges.add(new Range("2 MBytes - 21 bits", "2 MBytes - 21 bits"));
         ranges.add(new Range("4 MBytes - 22 bits", "4 MBytes - 22 bits"));
         ranges.add(new Range("8 MBytes - 23 bits", "8 MBytes - 23 bits"));
         ranges.add(new Range("16 MBytes - 24 bits", "16 MBytes - 24 bits"));
      }
      else if (constant.equals(MVCConstants.PCI_x8_SIP_EXP_ROM_BAR_SIZES)) {
         // The x8 SIP ROM table allows only 4 KBytes.
         ranges.add(new Range("4 KBytes - 12 bits", "4 KBytes - 12 bits"));
      }
      // An unrecognised array falls through every branch and yields an empty list, never null.
      // Each call builds a new Vector, so the caller may change it without affecting later calls.
      return ranges;
   }
}
