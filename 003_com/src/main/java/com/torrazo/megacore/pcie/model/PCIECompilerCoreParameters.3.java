package com.torrazo.megacore.pcie.model;

import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.sopcmodel.beanelement.BeanElement;

/**
 * Bean holding the hardwired Avalon-to-PCI address map settings: one on/off flag plus sixteen
 * slots, 00 through 15, each an address string paired with an address type. Address strings are
 * kept in the 18-character form "0x" followed by 16 hex digits.
 */
public class PCIECompilerCoreParameters extends BeanElement implements IPCIECompilerCoreParameters
{
   //-------------------------------------------------------------------------------------------------------------------
   // Fields New HW Address Mapping Features
   //-------------------------------------------------------------------------------------------------------------------

   private boolean p_avalon_hardwired_address_map = true;

   /**
    * Every slot starts at an all-zero 18-character value with type Memory32Bit, so an untouched
    * slot already has the full-width form the setters produce.
    */
   private String p_avalon_hw_pci_address_00 = "0x0000000000000000";
   private EAvalonAddressType p_avalon_hw_pci_address_00_type = EAvalonAddressType.Memory32Bit;

   private String p_avalon_hw_pci_address_01 = "0x0000000000000000";
   private EAvalonAddressType p_avalon_hw_pci_address_01_type = EAvalonAddressType.Memory32Bit;

   private String p_avalon_hw_pci_address_02 = "0x0000000000000000";
   private EAvalonAddressType p_avalon_hw_pci_address_02_type = EAvalonAddressType.Memory32Bit;

   private String p_avalon_hw_pci_address_03 = "0x0000000000000000";
   private EAvalonAddressType p_avalon_hw_pci_address_03_type = EAvalonAddressType.Memory32Bit;

   private String p_avalon_hw_pci_address_04 = "0x0000000000000000";
   private EAvalonAddressType p_avalon_hw_pci_address_04_type = EAvalonAddressType.Memory32Bit;

   private String p_avalon_hw_pci_address_05 = "0x0000000000000000";
   private EAvalonAddressType p_avalon_hw_pci_address_05_type = EAvalonAddressType.Memory32Bit;

   private String p_avalon_hw_pci_address_06 = "0x0000000000000000";
   private EAvalonAddressType p_avalon_hw_pci_address_06_type = EAvalonAddressType.Memory32Bit;

   private String p_avalon_hw_pci_address_07 = "0x0000000000000000";
   private EAvalonAddressType p_avalon_hw_pci_address_07_type = EAvalonAddressType.Memory32Bit;

   private String p_avalon_hw_pci_address_08 = "0x0000000000000000";
   private EAvalonAddressType p_avalon_hw_pci_address_08_type = EAvalonAddressType.Memory32Bit;

   private String p_avalon_hw_pci_address_09 = "0x0000000000000000";
   private EAvalonAddressType p_avalon_hw_pci_address_09_type = EAvalonAddressType.Memory32Bit;

   private String p_avalon_hw_pci_address_10 = "0x0000000000000000";
   private EAvalonAddressType p_avalon_hw_pci_address_10_type = EAvalonAddressType.Memory32Bit;

   private String p_avalon_hw_pci_address_11 = "0x0000000000000000";
   private EAvalonAddressType p_avalon_hw_pci_address_11_type = EAvalonAddressType.Memory32Bit;

   private String p_avalon_hw_pci_address_12 = "0x0000000000000000";
   private EAvalonAddressType p_avalon_hw_pci_address_12_type = EAvalonAddressType.Memory32Bit;

   private String p_avalon_hw_pci_address_13 = "0x0000000000000000";
   private EAvalonAddressType p_avalon_hw_pci_address_13_type = EAvalonAddressType.Memory32Bit;

   private String p_avalon_hw_pci_address_14 = "0x0000000000000000";
   private EAvalonAddressType p_avalon_hw_pci_address_14_type = EAvalonAddressType.Memory32Bit;

   private String p_avalon_hw_pci_address_15 = "0x0000000000000000";
   private EAvalonAddressType p_avalon_hw_pci_address_15_type = EAvalonAddressType.Memory32Bit;

   /**
    * The helper receives this object during field initialization. Java runs field initializers in
    * declaration order, so every slot field above already holds its default when the helper is
    * built.
    */
   private PCIECompilerParameterHelper parameterHelper = new PCIECompilerParameterHelper(this);

   //-------------------------------------------------------------------------------------------------------------------
   // Getters and Setters
   //-------------------------------------------------------------------------------------------------------------------

   public void setP_avalon_hardwired_address_map(boolean p_avalon_hardwired_address_map) {
      // The field is assigned before the combo adjustment, so this object already holds the new
      // flag when the helper runs. The helper is also passed the new value directly.
      Object old = this.p_avalon_hardwired_address_map; // Capture old value
      this.p_avalon_hardwired_address_map = p_avalon_hardwired_address_map; // assign new value
      // The descriptor is looked up by the name "uiPaneCount", not by this field's name. That
      // descriptor is what goes to the helper along with the flag.
      IParameterDescriptorInstance pd = getParameterDescriptor("uiPaneCount");
      parameterHelper.AdjustComboValues(this.p_avalon_hardwired_address_map, pd);
   }

   @Override
   public String getP_avalon_hw_pci_address_00() {
      return p_avalon_hw_pci_address_00;
   }

   /**
    * This setter normalizes slot 00 to the 18-character form. Each of the slot setters for 01
    * through 15 below applies the same rule to its own field.
    */
   public void setP_avalon_hw_pci_address_00(String p_avalon_hw_pci_address_00) {
      Object temp = this.p_avalon_hw_pci_address_00;
      // A value of exactly 18 characters ("0x" plus 16 hex digits) is stored unchanged, with no
      // check of its prefix or digits. A null argument throws NullPointerException at this length
      // check, before the field is touched.
      if (p_avalon_hw_pci_address_00.length() == 18) {
         this.p_avalon_hw_pci_address_00 = p_avalon_hw_pci_address_00;
      }
      else {
         // Any length other than 18 is treated as a 32-bit address. Characters 2 to 9 are widened
         // with eight leading zeros, and the first two characters are dropped whatever they are.
         // For example, "0x12345678" becomes "0x0000000012345678". Characters past index 9 are
         // dropped, so "0x123456789" also becomes "0x0000000012345678". A value shorter than 10
         // characters throws StringIndexOutOfBoundsException here.
         this.p_avalon_hw_pci_address_00 = "0x00000000" + p_avalon_hw_pci_address_00.substring(2, 10);
      }
   }

   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_00_type() {
      return p_avalon_hw_pci_address_00_type;
   }

   /**
    * The type is stored as given. Unlike the address setter there is no normalization, and a null
    * argument is kept as is.
    */
   public void setP_avalon_hw_pci_address_00_type(EAvalonAddressType p_avalon_hw_pci_address_00_type) {
      Object temp = this.p_avalon_hw_pci_address_00_type;
      this.p_avalon_hw_pci_address_00_type = p_avalon_hw_pci_address_00_type;
   }


   @Override
   public String getP_avalon_hw_pci_address_01() {
      return p_avalon_hw_pci_address_01;
   }

   public void setP_avalon_hw_pci_address_01(String p_avalon_hw_pci_address_01) {
      Object temp = this.p_avalon_hw_pci_address_01;
      if (p_avalon_hw_pci_address_01.length() == 18) {
         this.p_avalon_hw_pci_address_01 = p_avalon_hw_pci_address_01;
      }
      else {
         this.p_avalon_hw_pci_address_01 = "0x00000000" + p_avalon_hw_pci_address_01.substring(2, 10);
      }
   }

   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_01_type() {
      return p_avalon_hw_pci_address_01_type;
   }

   public void setP_avalon_hw_pci_address_01_type(EAvalonAddressType p_avalon_hw_pci_address_01_type) {
      Object temp = this.p_avalon_hw_pci_address_01_type;
      this.p_avalon_hw_pci_address_01_type = p_avalon_hw_pci_address_01_type;
   }


   @Override
   public String getP_avalon_hw_pci_address_02() {
      return p_avalon_hw_pci_address_02;
   }

   public void setP_avalon_hw_pci_address_02(String p_avalon_hw_pci_address_02) {
      Object temp = this.p_avalon_hw_pci_address_02;
      if (p_avalon_hw_pci_address_02.length() == 18) {
         this.p_avalon_hw_pci_address_02 = p_avalon_hw_pci_address_02;
      }
      else {
         this.p_avalon_hw_pci_address_02 = "0x00000000" + p_avalon_hw_pci_address_02.substring(2, 10);
      }
   }

   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_02_type() {
      return p_avalon_hw_pci_address_02_type;
   }

   public void setP_avalon_hw_pci_address_02_type(EAvalonAddressType p_avalon_hw_pci_address_02_type) {
      Object temp = this.p_avalon_hw_pci_address_02_type;
      this.p_avalon_hw_pci_address_02_type = p_avalon_hw_pci_address_02_type;
   }


   @Override
   public String getP_avalon_hw_pci_address_03() {
      return p_avalon_hw_pci_address_03;
   }

   public void setP_avalon_hw_pci_address_03(String p_avalon_hw_pci_address_03) {
      Object temp = this.p_avalon_hw_pci_address_03;
      if (p_avalon_hw_pci_address_03.length() == 18) {
         this.p_avalon_hw_pci_address_03 = p_avalon_hw_pci_address_03;
      }
      else {
         this.p_avalon_hw_pci_address_03 = "0x00000000" + p_avalon_hw_pci_address_03.substring(2, 10);
      }
   }

   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_03_type() {
      return p_avalon_hw_pci_address_03_type;
   }

   public void setP_avalon_hw_pci_address_03_type(EAvalonAddressType p_avalon_hw_pci_address_03_type) {
      Object temp = this.p_avalon_hw_pci_address_03_type;
      this.p_avalon_hw_pci_address_03_type = p_avalon_hw_pci_address_03_type;
   }


   @Override
   public String getP_avalon_hw_pci_address_04() {
      return p_avalon_hw_pci_address_04;
   }

   public void setP_avalon_hw_pci_address_04(String p_avalon_hw_pci_address_04) {
      Object temp = this.p_avalon_hw_pci_address_04;
      if (p_avalon_hw_pci_address_04.length() == 18) {
         this.p_avalon_hw_pci_address_04 = p_avalon_hw_pci_address_04;
      }
      else {
         this.p_avalon_hw_pci_address_04 = "0x00000000" + p_avalon_hw_pci_address_04.substring(2, 10);
      }
   }

   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_04_type() {
      return p_avalon_hw_pci_address_04_type;
   }

   public void setP_avalon_hw_pci_address_04_type(EAvalonAddressType p_avalon_hw_pci_address_04_type) {
      Object temp = this.p_avalon_hw_pci_address_04_type;
      this.p_avalon_hw_pci_address_04_type = p_avalon_hw_pci_address_04_type;
   }


   @Override
   public String getP_avalon_hw_pci_address_05() {
      return p_avalon_hw_pci_address_05;
   }

   public void setP_avalon_hw_pci_address_05(String p_avalon_hw_pci_address_05) {
      Object temp = this.p_avalon_hw_pci_address_05;
      if (p_avalon_hw_pci_address_05.length() == 18) {
         this.p_avalon_hw_pci_address_05 = p_avalon_hw_pci_address_05;
      }
      else {
         this.p_avalon_hw_pci_address_05 = "0x00000000" + p_avalon_hw_pci_address_05.substring(2, 10);
      }
   }

   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_05_type() {
      return p_avalon_hw_pci_address_05_type;
   }

   public void setP_avalon_hw_pci_address_05_type(EAvalonAddressType p_avalon_hw_pci_address_05_type) {
      Object temp = this.p_avalon_hw_pci_address_05_type;
      this.p_avalon_hw_pci_address_05_type = p_avalon_hw_pci_address_05_type;
   }


   @Override
   public String getP_avalon_hw_pci_address_06() {
      return p_avalon_hw_pci_address_06;
   }

   public void setP_avalon_hw_pci_address_06(String p_avalon_hw_pci_address_06) {
      Object temp = this.p_avalon_hw_pci_address_06;
      if (p_avalon_hw_pci_address_06.length() == 18) {
         this.p_avalon_hw_pci_address_06 = p_avalon_hw_pci_address_06;
      }
      else {
         this.p_avalon_hw_pci_address_06 = "0x00000000" + p_avalon_hw_pci_address_06.substring(2, 10);
      }
   }

   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_06_type() {
      return p_avalon_hw_pci_address_06_type;
   }

   public void setP_avalon_hw_pci_address_06_type(EAvalonAddressType p_avalon_hw_pci_address_06_type) {
      Object temp = this.p_avalon_hw_pci_address_06_type;
      this.p_avalon_hw_pci_address_06_type = p_avalon_hw_pci_address_06_type;
   }


   @Override
   public String getP_avalon_hw_pci_address_07() {
      return p_avalon_hw_pci_address_07;
   }

   public void setP_avalon_hw_pci_address_07(String p_avalon_hw_pci_address_07) {
      Object temp = this.p_avalon_hw_pci_address_07;
      if (p_avalon_hw_pci_address_07.length() == 18) {
         this.p_avalon_hw_pci_address_07 = p_avalon_hw_pci_address_07;
      }
      else {
         this.p_avalon_hw_pci_address_07 = "0x00000000" + p_avalon_hw_pci_address_07.substring(2, 10);
      }
   }

   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_07_type() {
      return p_avalon_hw_pci_address_07_type;
   }

   public void setP_avalon_hw_pci_address_07_type(EAvalonAddressType p_avalon_hw_pci_address_07_type) {
      Object temp = this.p_avalon_hw_pci_address_07_type;
      this.p_avalon_hw_pci_address_07_type = p_avalon_hw_pci_address_07_type;
   }


   @Override
   public String getP_avalon_hw_pci_address_08() {
      return p_avalon_hw_pci_address_08;
   }

   public void setP_avalon_hw_pci_address_08(String p_avalon_hw_pci_address_08) {
      Object temp = this.p_avalon_hw_pci_address_08;
      if (p_avalon_hw_pci_address_08.length() == 18) {
         this.p_avalon_hw_pci_address_08 = p_avalon_hw_pci_address_08;
      }
      else {
         this.p_avalon_hw_pci_address_08 = "0x00000000" + p_avalon_hw_pci_address_08.substring(2, 10);
      }
   }

   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_08_type() {
      return p_avalon_hw_pci_address_08_type;
   }

   public void setP_avalon_hw_pci_address_08_type(EAvalonAddressType p_avalon_hw_pci_address_08_type) {
      Object temp = this.p_avalon_hw_pci_address_08_type;
      this.p_avalon_hw_pci_address_08_type = p_avalon_hw_pci_address_08_type;
   }


   @Override
   public String getP_avalon_hw_pci_address_09() {
      return p_avalon_hw_pci_address_09;
   }

   public void setP_avalon_hw_pci_address_09(String p_avalon_hw_pci_address_09) {
      Object temp = this.p_avalon_hw_pci_address_09;
      if (p_avalon_hw_pci_address_09.length() == 18) {
         this.p_avalon_hw_pci_address_09 = p_avalon_hw_pci_address_09;
      }
      else {
         this.p_avalon_hw_pci_address_09 = "0x00000000" + p_avalon_hw_pci_address_09.substring(2, 10);
      }
   }

   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_09_type() {
      return p_avalon_hw_pci_address_09_type;
   }

   public void setP_avalon_hw_pci_address_09_type(EAvalonAddressType p_avalon_hw_pci_address_09_type) {
      Object temp = this.p_avalon_hw_pci_address_09_type;
      this.p_avalon_hw_pci_address_09_type = p_avalon_hw_pci_address_09_type;
   }


   @Override
   public String getP_avalon_hw_pci_address_10() {
      return p_avalon_hw_pci_address_10;
   }

   public void setP_avalon_hw_pci_address_10(String p_avalon_hw_pci_address_10) {
      Object temp = this.p_avalon_hw_pci_address_10;
      if (p_avalon_hw_pci_address_10.length() == 18) {
         this.p_avalon_hw_pci_address_10 = p_avalon_hw_pci_address_10;
      }
      else {
         this.p_avalon_hw_pci_address_10 = "0x00000000" + p_avalon_hw_pci_address_10.substring(2, 10);
      }
   }

   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_10_type() {
      return p_avalon_hw_pci_address_10_type;
   }

   public void setP_avalon_hw_pci_address_10_type(EAvalonAddressType p_avalon_hw_pci_address_10_type) {
      Object temp = this.p_avalon_hw_pci_address_10_type;
      this.p_avalon_hw_pci_address_10_type = p_avalon_hw_pci_address_10_type;
   }


   @Override
   public String getP_avalon_hw_pci_address_11() {
      return p_avalon_hw_pci_address_11;
   }

   public void setP_avalon_hw_pci_address_11(String p_avalon_hw_pci_address_11) {
      Object temp = this.p_avalon_hw_pci_address_11;
      if (p_avalon_hw_pci_address_11.length() == 18) {
         this.p_avalon_hw_pci_address_11 = p_avalon_hw_pci_address_11;
      }
      else {
         this.p_avalon_hw_pci_address_11 = "0x00000000" + p_avalon_hw_pci_address_11.substring(2, 10);
      }
   }

   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_11_type() {
      return p_avalon_hw_pci_address_11_type;
   }

   public void setP_avalon_hw_pci_address_11_type(EAvalonAddressType p_avalon_hw_pci_address_11_type) {
      Object temp = this.p_avalon_hw_pci_address_11_type;
      this.p_avalon_hw_pci_address_11_type = p_avalon_hw_pci_address_11_type;
   }


   @Override
   public String getP_avalon_hw_pci_address_12() {
      return p_avalon_hw_pci_address_12;
   }

   public void setP_avalon_hw_pci_address_12(String p_avalon_hw_pci_address_12) {
      Object temp = this.p_avalon_hw_pci_address_12;
      if (p_avalon_hw_pci_address_12.length() == 18) {
         this.p_avalon_hw_pci_address_12 = p_avalon_hw_pci_address_12;
      }
      else {
         this.p_avalon_hw_pci_address_12 = "0x00000000" + p_avalon_hw_pci_address_12.substring(2, 10);
      }
   }

   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_12_type() {
      return p_avalon_hw_pci_address_12_type;
   }

   public void setP_avalon_hw_pci_address_12_type(EAvalonAddressType p_avalon_hw_pci_address_12_type) {
      Object temp = this.p_avalon_hw_pci_address_12_type;
      this.p_avalon_hw_pci_address_12_type = p_avalon_hw_pci_address_12_type;
   }


   @Override
   public String getP_avalon_hw_pci_address_13() {
      return p_avalon_hw_pci_address_13;
   }

   public void setP_avalon_hw_pci_address_13(String p_avalon_hw_pci_address_13) {
      Object temp = this.p_avalon_hw_pci_address_13;
      if (p_avalon_hw_pci_address_13.length() == 18) {
         this.p_avalon_hw_pci_address_13 = p_avalon_hw_pci_address_13;
      }
      else {
         this.p_avalon_hw_pci_address_13 = "0x00000000" + p_avalon_hw_pci_address_13.substring(2, 10);
      }
   }

   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_13_type() {
      return p_avalon_hw_pci_address_13_type;
   }

   public void setP_avalon_hw_pci_address_13_type(EAvalonAddressType p_avalon_hw_pci_address_13_type) {
      Object temp = this.p_avalon_hw_pci_address_13_type;
      this.p_avalon_hw_pci_address_13_type = p_avalon_hw_pci_address_13_type;
   }


   @Override
   public String getP_avalon_hw_pci_address_14() {
      return p_avalon_hw_pci_address_14;
   }

   public void setP_avalon_hw_pci_address_14(String p_avalon_hw_pci_address_14) {
      Object temp = this.p_avalon_hw_pci_address_14;
      if (p_avalon_hw_pci_address_14.length() == 18) {
         this.p_avalon_hw_pci_address_14 = p_avalon_hw_pci_address_14;
      }
      else {
         this.p_avalon_hw_pci_address_14 = "0x00000000" + p_avalon_hw_pci_address_14.substring(2, 10);
      }
   }

   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_14_type() {
      return p_avalon_hw_pci_address_14_type;
   }

   public void setP_avalon_hw_pci_address_14_type(EAvalonAddressType p_avalon_hw_pci_address_14_type) {
      Object temp = this.p_avalon_hw_pci_address_14_type;
      this.p_avalon_hw_pci_address_14_type = p_avalon_hw_pci_address_14_type;
   }


   @Override
   public String getP_avalon_hw_pci_address_15() {
      return p_avalon_hw_pci_address_15;
   }

   public void setP_avalon_hw_pci_address_15(String p_avalon_hw_pci_address_15) {
      Object temp = this.p_avalon_hw_pci_address_15;
      if (p_avalon_hw_pci_address_15.length() == 18) {
         this.p_avalon_hw_pci_address_15 = p_avalon_hw_pci_address_15;
      }
      else {
         this.p_avalon_hw_pci_address_15 = "0x00000000" + p_avalon_hw_pci_address_15.substring(2, 10);
      }
   }

   @Override
   public EAvalonAddressType getP_avalon_hw_pci_address_15_type() {
      return p_avalon_hw_pci_address_15_type;
   }

}
