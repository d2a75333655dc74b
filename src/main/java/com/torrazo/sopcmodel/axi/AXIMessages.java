package com.torrazo.sopcmodel.axi;

import com.torrazo.utilities.StringResource;

/**
 * Validation messages of the AXI interfaces. toString looks each constant up through
 * StringResource.
 */
public enum AXIMessages {
   ADDRESS_WIDTH_MUST_NOT_BE_LESS_THAN_THAT_REQUIRED_FOR_THE_MAXIMUM_WRAP_BOUNDARY,
   AXI4_LITE_DOESNOT_SUPPORT_READ_REORDERING_DEPTH_LARGER_THAN_1,
   ID_WIDTHS_MUST_BE_EQUAL,
   INCORRECT_PORT_WIDTH,
   MISSING_REQUIRED_SIGNALS,
   WDATA_AND_RDATA_WIDTHS_MUST_BE_EQUAL,
   WSTRB_WIDTH_MUST_BE_1_8TH_DATA_WIDTH;

   @Override
   public String toString() {
      return StringResource.getResourceString(this);
   }
}
