/*
 * Keeps the width, mode and latency settings of the module consistent across its lifecycle.
 * Initialisation sets 32-bit mode as the default. When stored data is retrieved, the mode is
 * worked out from the exponent and mantissa widths. Validation runs the other way: it rewrites the
 * widths, port widths and pipeline from whichever mode flag is set. In extended mode it also
 * bounds the total width to 43–64 and fixes the list of exponent widths that may be chosen.
 */
package com.torrazo.megawizard2.jmega.altfp_inv;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;

import java.util.ArrayList;
import java.util.List;

import static com.torrazo.megawizard2.jmega.altfp_inv.ALTFP_INV_Constants.*;

public class ALTFP_INV_ModuleExt<T extends ALTFP_INV_MegawizardModel> implements JRIProxyModuleExtension<T> {

    private static final Integer FP_WIDTH32_RANGE[] = {WIDTH32};
    private static final Integer FP_WIDTH64_RANGE[] = {WIDTH64};
    /**
     * The static block fills all 22 slots with 43 through 64 in order, so index 0 is 43 and the
     * last index is 64.
     */
    private static final Integer FP_WIDTH_CUSTOM_RANGE[] = new Integer[22];

    static {
        for(int i = WIDTH_CUSTOM_MIN; i <= WIDTH_CUSTOM_MAX; i++)
            FP_WIDTH_CUSTOM_RANGE[i-WIDTH_CUSTOM_MIN] = i;
    }

    private static final Integer FP_EXP_WIDTH_SINGLE_RANGE[] = {EXP_WIDTH8};
    private static final Integer FP_EXP_WIDTH_DOUBLE_RANGE[] = {EXP_WIDTH11};

  /**
   * Starts in single-precision mode with a 32-bit result, and 32 is the only width offered.
   */
  @Override
  public boolean onModuleInitialized(T module) {

      // Initialize values
      module.setBoolProperty(FP32_MODE, true);
      module.setBoolProperty(FP64_MODE);
      module.setBoolProperty(FP_EXTENDED_MODE);
      module.setIntProperty(FP_RESULT_WIDTH, WIDTH32);
      module.getIntProperty(FP_RESULT_WIDTH).setAltValue(FP_WIDTH32_RANGE);
      module.setBoolProperty(OF_CHKBOX);
      module.setIntProperty(WIDTH_EXP_INTERNAL);

      return true;
  }

  @Override
  public boolean onModuleDataRetrieved(T module) {

      Integer altv[] = FP_WIDTH_CUSTOM_RANGE;
      // Total width is exponent plus mantissa plus one sign bit. For example, 8 + 23 + 1 = 32
      // selects single mode.
      int fp_width=module.getWIDTH_EXP().get()+module.getWIDTH_MAN().get() + 1;

      if (fp_width == WIDTH32) {
          altv = FP_WIDTH32_RANGE;

          module.getBooleanProperty(FP32_MODE).set(true);
          module.getBooleanProperty(FP64_MODE).set(false);
          module.getBooleanProperty(FP_EXTENDED_MODE).set(false);
      }
      else if ((fp_width == WIDTH64) & (module.getWIDTH_EXP().get() == EXP_WIDTH11)) {
          altv = FP_WIDTH64_RANGE;

          module.getBooleanProperty(FP32_MODE).set(false);
          module.getBooleanProperty(FP64_MODE).set(true);
          module.getBooleanProperty(FP_EXTENDED_MODE).set(false);
      }
      else {

          module.getBooleanProperty(FP32_MODE).set(false);
          module.getBooleanProperty(FP64_MODE).set(false);
          module.getBooleanProperty(FP_EXTENDED_MODE).set(true);
      }

      module.getIntProperty(FP_RESULT_WIDTH).setAltValue(altv);
      module.getIntProperty(FP_RESULT_WIDTH).set(fp_width);

      module.getResult().setCurWidth(fp_width);
      module.getData().setCurWidth(fp_width);

      // Copies the exponent width into the internal property, which validation later reads back as
      // the preferred exponent.
      module.getIntProperty(WIDTH_EXP_INTERNAL).set(module.getWIDTH_EXP().get());

      return true;
  }

  @Override
  public boolean onModuleValidate(T module, IMessageLogger logger) {

      boolean isFPSingleMode = module.getBooleanProperty(FP32_MODE).get();
      boolean isFPDoubleMode = module.getBooleanProperty(FP64_MODE).get();
      boolean isFPExtendedMode = module.getBooleanProperty(FP_EXTENDED_MODE).get();

      //  Get the current device
      JRIModuleContext moduleContext = module.getExtension(JRIModuleContext.class);
      if (moduleContext != null)
            moduleContext.getCurDevicefamily();

      isFPSingleMode = module.getBooleanProperty(FP32_MODE).get();
      isFPDoubleMode = module.getBooleanProperty(FP64_MODE).get();
      isFPExtendedMode = module.getBooleanProperty(FP_EXTENDED_MODE).get();

      int exp_width=0,frac_width=0,own_lat=LATENCY_MANlt40, widthResult=0;
      Integer altexpwidth[] = null;

      // Single mode: exponent 8, mantissa 32 − 9 = 23, latency 20.
      if(isFPSingleMode)
      {
          widthResult = WIDTH32;
          module.getResult().setCurWidth(widthResult);
          module.getData().setCurWidth(widthResult);
          exp_width = EXP_WIDTH8;

          altexpwidth = FP_EXP_WIDTH_SINGLE_RANGE;

          module.getIntProperty(WIDTH_EXP_INTERNAL).setAltValue(altexpwidth);
          module.getWIDTH_EXP().set(exp_width);

          frac_width = widthResult - (exp_width+1);

          module.getWIDTH_MAN().set(frac_width);

          own_lat = LATENCY_MANlt40;
          module.getPIPELINE().set(own_lat);

          module.getIntProperty(FP_RESULT_WIDTH).setAltValue(FP_WIDTH32_RANGE);
          module.getIntProperty(FP_RESULT_WIDTH).set(widthResult);
      }
      else if(isFPDoubleMode)
      {
          // Double mode: exponent 11, mantissa 64 − 12 = 52, latency 27.
          widthResult = WIDTH64;
          exp_width = EXP_WIDTH11;
          altexpwidth = FP_EXP_WIDTH_DOUBLE_RANGE;

          module.getIntProperty(WIDTH_EXP_INTERNAL).setAltValue(altexpwidth);
          module.getWIDTH_EXP().set(exp_width);

          frac_width = widthResult - (exp_width+1);
          module.getWIDTH_MAN().set(frac_width);

          module.getResult().setCurWidth(widthResult);
          module.getData().setCurWidth(widthResult);

          own_lat = LATENCY_MANgt39;
          module.getPIPELINE().set(own_lat);

          module.getIntProperty(FP_RESULT_WIDTH).setAltValue(FP_WIDTH64_RANGE);
          module.getIntProperty(FP_RESULT_WIDTH).set(widthResult);
      }
      else if(isFPExtendedMode)
      {
          widthResult = module.getIntProperty(FP_RESULT_WIDTH).get();

          module.getIntProperty(FP_RESULT_WIDTH).setAltValue(FP_WIDTH_CUSTOM_RANGE);

          // Bounds the requested width to the custom range, so 40 becomes 43 and 70 becomes 64.
          if(widthResult<FP_WIDTH_CUSTOM_RANGE[0])
              widthResult=FP_WIDTH_CUSTOM_RANGE[0];
          if(widthResult>FP_WIDTH_CUSTOM_RANGE[FP_WIDTH_CUSTOM_RANGE.length-1])
              widthResult=FP_WIDTH_CUSTOM_RANGE[FP_WIDTH_CUSTOM_RANGE.length-1];

          module.getIntProperty(FP_RESULT_WIDTH).set(widthResult);

          module.getResult().setCurWidth(widthResult);
          module.getData().setCurWidth(widthResult);

          exp_width =module.getWIDTH_EXP().get();
          frac_width = module.getWIDTH_MAN().get();

          int i=0,bpoint=1,wexp=1,wman=widthResult-1;
          String wexpvalidRange="";
          String delim = "";
          List<Integer> sExpRange = new ArrayList<Integer>();

          // Try every exponent width and collect the ones the module accepts
          for(i=1;i<=WIDTH_EXP_MAX;i++) {
              wexp = i;
              wman = widthResult-wexp-1;
              module.getWIDTH_EXP().set(wexp);
              module.getWIDTH_MAN().set(wman);

              if(wman < 40) own_lat = LATENCY_MANlt40;
              else own_lat = LATENCY_MANgt39;
              module.getPIPELINE().set(own_lat);
              boolean valid = module.validateModuleState(logger, false);

              if(valid)
              {
                  sExpRange.add(i);
                  wexpvalidRange = wexpvalidRange + delim + i;
                  delim = "|";
              }
          }

          // The exponent widths offered in the internal property come from the width formula, not
          // from the loop's validation results.
          altexpwidth = getWidthExpAltValues(widthResult);

          module.getIntProperty(WIDTH_EXP_INTERNAL).setAltValue(altexpwidth);

          bpoint=module.getIntProperty(WIDTH_EXP_INTERNAL).get();

          // Falls back to 11 when the preferred exponent is below 11 or larger than the mantissa
          // it would leave. For example, at width 43 an exponent of 25 leaves 17, so 11 is used
          // and the mantissa becomes 31.
          if (bpoint>((widthResult-bpoint-1)) || bpoint < WIDTH_EXP_MIN) bpoint = WIDTH_EXP_MIN;

          module.getWIDTH_EXP().set(bpoint);
          wman = widthResult-(bpoint+1);
          module.getWIDTH_MAN().set(wman);

          // Mantissas under 40 bits take 20 cycles and all others take 27.
          if(wman < 40) own_lat = LATENCY_MANlt40;
          else if(wman >= 40) own_lat = LATENCY_MANgt39;
          else own_lat = LATENCY_MANlt40;

          module.getPIPELINE().set(own_lat);
      }

     return true;
  }

  @Override
  public boolean onModuleShutdown(T module) {
    return true;
  }

  /**
   * The maximum is min(width − 32, 31), lowered by one if it is not smaller than the mantissa it
   * would leave. At width 64 that gives 11..31 (21 values), at 50 it gives 11..18, and at 43 only
   * 11. The caller bounds the width to at least 43, so the array always has one or more entries.
   */
  Integer[] getWidthExpAltValues(int widthResult) {
    Integer altexpwidth[] = null;
    int minvalue=WIDTH_EXP_MIN, maxvalue=0;
    int arraysize=0,i=0;
    maxvalue = Math.min(widthResult-WIDTH_EXP_MAX-1, WIDTH_EXP_MAX);

    if(maxvalue >= (widthResult-maxvalue-1))
      maxvalue -= 1;

    arraysize = (maxvalue - minvalue) +1 ;

    altexpwidth =  new Integer[arraysize];

    for(i=0;i<arraysize;i++)
      altexpwidth[i] = minvalue + i;

    return altexpwidth;
  }
}
