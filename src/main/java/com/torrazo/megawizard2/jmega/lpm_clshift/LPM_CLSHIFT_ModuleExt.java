/*
 * Keeps the shift module's wizard-facing properties and its LPM parameters consistent through
 * lifecycle callbacks. onModuleInitialized seeds defaults; onModuleDataRetrieved maps the loaded
 * LPM_SHIFTTYPE, LPM_WIDTH, LPM_WIDTHDIST, LPM_PIPELINE and the persisted DIR_PRIVATE back into
 * boolean and integer properties; onModuleValidate goes the other way, writing parameters, port
 * widths, port enables and the direction tie-off from those properties while clamping distance
 * width and latency. All state lives on the model; the class itself holds only the constant width
 * list.
 */
package com.torrazo.megawizard2.jmega.lpm_clshift;

import static com.torrazo.megawizard2.jmega.lpm_clshift.LPM_CLSHIFT_Constants.*;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megawizard2.jrproperty.JRGenericProperty;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;

/**
 * Has no instance fields, so nothing carries over between calls or models.
 */
public class LPM_CLSHIFT_ModuleExt<T extends LPM_CLSHIFT_MegawizardModel> implements JRIProxyModuleExtension<T>
{
    /**
     * Selectable data-bus widths offered as the choices for WIDTH_RANGE: 2, 3 and the powers of
     * two from 4 to 64, the same widths validation gives explicit cases.
     */
    private static final Integer BUS_WIDTH_RANGE[];

    static
    {
        BUS_WIDTH_RANGE = new Integer[7];
        BUS_WIDTH_RANGE[0] = 2;
        BUS_WIDTH_RANGE[1] = 3;
        BUS_WIDTH_RANGE[2] = 4;        
        BUS_WIDTH_RANGE[3] = 8;
        BUS_WIDTH_RANGE[4] = 16;
        BUS_WIDTH_RANGE[5] = 32;
        BUS_WIDTH_RANGE[6] = 64;
    }

    public boolean onModuleInitialized( T model )
    {
        // Defaults describe a logical left shift with automatic distance width and no pipelining.
        model.setBoolProperty( LOGICAL_TYPE, true );
        model.setBoolProperty( ARITHMETIC_TYPE, false );
        model.setBoolProperty( ROTATE_TYPE, false );
        model.setBoolProperty( AUTO_WIDTH, true );
        model.setBoolProperty( RESTRICT_WIDTH, false );
        model.setBoolProperty( NOPIPE, true );
        model.setBoolProperty( YESPIPE, false );
         
        // Each parameter gets a value and a matching alternate string; LPM_PIPELINE starts at 1
        // even though NOPIPE is set, and validation then forces it to 0.
        model.getLPM_WIDTHDIST().set(1);  
        model.getLPM_WIDTHDIST().setAltValue("1");
        model.getLPM_PIPELINE().set(1);
        model.getLPM_PIPELINE().setAltValue("1");

        // WIDTH_RANGE starts at 2, the smallest listed width, with BUS_WIDTH_RANGE as its choices.
        model.setIntProperty( WIDTH_RANGE, 2);
        model.getIntProperty( WIDTH_RANGE).setAltValue(BUS_WIDTH_RANGE);

        model.getOverflow().set(false);
        model.getUnderflow().set(false);

        model.setBoolProperty( LEFT_MODE, true );
        model.setBoolProperty( RIGHT_MODE,false );
        model.setBoolProperty( DIRECTION_MODE, false );

        // Selected output latency.
        model.setIntProperty( LATENCY_CYCLE, 1);
        
        // Selected shift distance width.
        model.setIntProperty( WIDTH_SHIFT_RANGE, 1);
        
        // DIR_PRIVATE is marked serializable, and onModuleDataRetrieved rebuilds the three
        // direction flags from it since no LPM parameter carries the direction.
        model.setStringProperty( DIR_PRIVATE, LEFT_MODE );
        ((JRGenericProperty)model.getStringProperty( DIR_PRIVATE)).setSerializable(true);

        return true;
    }
    
    /**
     * Nothing to release; always reports success.
     */
    public boolean onModuleShutdown( T model )
    {
        return true;
    }

    public boolean onModuleDataRetrieved( T model )
    {
        // Unboxing with intValue() and calling equalsIgnoreCase throw if any of these parameters
        // holds null, so loaded data must set all four.
        String shiftType = model.getLPM_SHIFTTYPE().get();
        int pipeline     = model.getLPM_PIPELINE().get().intValue();
        int width        = model.getLPM_WIDTH().get().intValue();
        int widthDst     = model.getLPM_WIDTHDIST().get().intValue();

        model.getDirection().isUsed();
        String  dir_private = model.getStringProperty(DIR_PRIVATE).get();
        
                
        // Exactly one type flag becomes true only when the stored string matches a value ignoring
        // case; anything else leaves all three false, which validation then writes back as
        // LOGICAL.
        model.setBoolProperty( LOGICAL_TYPE, shiftType.equalsIgnoreCase(LOGICAL_VALUE));
        model.setBoolProperty( ARITHMETIC_TYPE, shiftType.equalsIgnoreCase(ARITHMETIC_VALUE));
        model.setBoolProperty( ROTATE_TYPE, shiftType.equalsIgnoreCase(ROTATE_VALUE));
        
        // AUTO_WIDTH is set when the distance width is the full width needed
        // for the data width, e.g. width of 8 and width distance of 3.
        boolean isAuto;
        // Worked cases: width 32 with distance 5 is auto, width 32 with distance 3 is restricted;
        // width 2 and any unlisted width fall to the default and always count as auto.
        switch (width)
        {
            case 3:
                isAuto = (widthDst == 2);
                break;
            case 4:
                isAuto = (widthDst == 2);
                break;           
            case 8:
                isAuto = (widthDst == 3);
                break;
            case 16:
                isAuto = (widthDst == 4);
                break;
            case 32:
                isAuto = (widthDst == 5);
                break;
            case 64:
                isAuto = (widthDst == 6);
                break;
            default:
                isAuto = true;
        }
        model.setBoolProperty( AUTO_WIDTH, isAuto);
        model.setBoolProperty( RESTRICT_WIDTH, !isAuto);
        model.setIntProperty( WIDTH_SHIFT_RANGE, widthDst);
        
        // A null DIR_PRIVATE would throw here; a string matching none of the three names leaves
        // all direction flags false.
        model.setBoolProperty( LEFT_MODE, dir_private.equalsIgnoreCase(LEFT_MODE));
        model.setBoolProperty( RIGHT_MODE,dir_private.equalsIgnoreCase(RIGHT_MODE));
        model.setBoolProperty( DIRECTION_MODE, dir_private.equalsIgnoreCase(DIRECTION_MODE));

        
         // A pipeline of 0 or less means no pipelining; e.g. pipeline 2 sets YESPIPE and a latency
         // of 2.
         model.setBoolProperty(NOPIPE  , pipeline < 1);
         model.setBoolProperty(YESPIPE , pipeline > 0);
         model.setIntProperty( LATENCY_CYCLE, pipeline);

         model.setIntProperty( WIDTH_RANGE, width);
         model.getIntProperty( WIDTH_RANGE).setAltValue(BUS_WIDTH_RANGE);
        
        return true;
    }

    public boolean onModuleValidate( T model, IMessageLogger logger )
    {
        // Reads every flag first, then writes the shift type, clamps distance width, sets latency,
        // port widths and the direction port in that order; the latency step reads LPM_WIDTHDIST
        // after it has been rewritten, so the order matters.
        boolean isLogical = model.getBooleanProperty( LOGICAL_TYPE ).get();
        boolean isArithmetic = model.getBooleanProperty( ARITHMETIC_TYPE ).get();
        boolean isRotate = model.getBooleanProperty( ROTATE_TYPE ).get();
        boolean isRightLeft = model.getBooleanProperty( DIRECTION_MODE ).get();
        boolean isLeft = model.getBooleanProperty( LEFT_MODE ).get();
        boolean isRight = model.getBooleanProperty( RIGHT_MODE ).get();
        boolean isAutoWidth = model.getBooleanProperty( AUTO_WIDTH ).get();
        boolean isRestrictWidth = model.getBooleanProperty( RESTRICT_WIDTH ).get(); 
        boolean isNotPipelined = model.getBooleanProperty( NOPIPE).get(); 
        int busWidth = model.getIntProperty( WIDTH_RANGE).get();
        int distWidth = model.getLPM_WIDTHDIST().get();
        
        String distString = "";
        String pipeValues = ""; 
        String delim = "";
        
        //Set Shift type.
        if(isLogical)
        {
            model.getLPM_SHIFTTYPE().set(LOGICAL_VALUE);            
        }        
        else if (isArithmetic)
        {
            model.getLPM_SHIFTTYPE().set(ARITHMETIC_VALUE);            
        } 
        else if(isRotate)
        {
            model.getLPM_SHIFTTYPE().set(ROTATE_VALUE);            
        }
        else
        {
            //default;
            model.getLPM_SHIFTTYPE().set(LOGICAL_VALUE);            
        }
        
        // Rotate mode turns the underflow and overflow ports off; other modes leave them as they
        // are.
        if (isRotate)
        {
            model.getOverflow().set(false);
            model.getUnderflow().set(false);
        }
      
        //Set parameter range.
        switch (busWidth)
        {
            // distString lists the allowed distance widths 1..n, n being the auto width for the
            // bus, e.g. bus 16 gives "1|2|3|4"; unlisted widths fall back to "1".
            case 2:
                distString = "1";
                break;
            case 3:
                distString = "1|2";
                break;
            case 4:
                distString = "1|2";
                break;
            case 8:
                distString = "1|2|3";
                break;
            case 16:
                distString = "1|2|3|4";
                break;
            case 32:
                distString = "1|2|3|4|5";
                break;
            case 64:
                distString = "1|2|3|4|5|6";
                break;
            default:
                    distString = "1";
                    break;
        }   
      
        // Check distWidth boundaries.
        switch (busWidth)
        {
            // Auto width forces the distance width to the bus's value and offers it as the only
            // choice; restricted width only lowers a value above that maximum, e.g. bus 8 with
            // distance 5 becomes 3, while distance 2 leaves WIDTH_SHIFT_RANGE unchanged.
            case 2:
                if (isAutoWidth || (isRestrictWidth && (distWidth > 1)))
                {
                    distWidth = 1;
                    model.getIntProperty( WIDTH_SHIFT_RANGE).set(1);
                }
                if (isAutoWidth)
                {
                  Integer[] a = {1};
                  model.getIntProperty( WIDTH_SHIFT_RANGE).setAltValue(a);
                }
                break;
            case 3:
                if (isAutoWidth || (isRestrictWidth && (distWidth > 2)))
                {
                    distWidth = 2;
                    model.getIntProperty( WIDTH_SHIFT_RANGE).set(2);
                }
                if (isAutoWidth)
                {
                  Integer[] a = {2};
                  model.getIntProperty( WIDTH_SHIFT_RANGE).setAltValue(a);
                }
                break;                
            case 4:
                if (isAutoWidth || (isRestrictWidth && (distWidth > 2)))
                {
                    distWidth = 2;
                    model.getIntProperty( WIDTH_SHIFT_RANGE).set(2);
                }
                if (isAutoWidth)
                {
                  Integer[] a = {2};
                  model.getIntProperty( WIDTH_SHIFT_RANGE).setAltValue(a);
                }
                break;
            case 8:
                if (isAutoWidth || (isRestrictWidth && (distWidth > 3)))
                {
                    distWidth = 3;
                    model.getIntProperty( WIDTH_SHIFT_RANGE).set(3);
                }
                if (isAutoWidth)
                {
                  Integer[] a = {3};
                  model.getIntProperty( WIDTH_SHIFT_RANGE).setAltValue(a);
                }
                break;
            case 16:
                if (isAutoWidth || (isRestrictWidth && (distWidth > 4)))
                {
                    distWidth = 4;
                    model.getIntProperty( WIDTH_SHIFT_RANGE).set(4);
                }
                if (isAutoWidth)
                {
                  Integer[] a = {4};
                  model.getIntProperty( WIDTH_SHIFT_RANGE).setAltValue(a);
                }
                break;
            case 32:
                if (isAutoWidth || (isRestrictWidth && (distWidth > 5)))
                {
                    distWidth = 5;
                    model.getIntProperty( WIDTH_SHIFT_RANGE).set(5);
                }
                if (isAutoWidth)
                {
                  Integer[] a = {5};
                  model.getIntProperty( WIDTH_SHIFT_RANGE).setAltValue(a);
                }
                break;
            case 64:
                if (isAutoWidth || (isRestrictWidth && (distWidth > 6)))
                {
                    distWidth = 6;
                    model.getIntProperty( WIDTH_SHIFT_RANGE).set(6);
                }
                if (isAutoWidth)
                {
                  Integer[] a = {6};
                  model.getIntProperty( WIDTH_SHIFT_RANGE).setAltValue(a);
                }
                break;
            default:
                // Any other bus width resets the distance to 1 with only 1 offered, since
                // distString fell back to "1" above.
                model.getIntProperty( WIDTH_SHIFT_RANGE).set(1);
                distWidth = 1;
                String[] tmpList = distString.split("\\|");
                model.getIntProperty( WIDTH_SHIFT_RANGE).setAltValue(stringToIntArray(tmpList));
                break;                
        }
            
        // Restricted width replaces any single-choice list with the full range, e.g. bus 64 offers
        // 1 to 6.
        if (isRestrictWidth )
        {
            String[] tmpList = distString.split("\\|");
            model.getIntProperty( WIDTH_SHIFT_RANGE).setAltValue(stringToIntArray(tmpList));
        }
        
        // The parameter comes from WIDTH_SHIFT_RANGE, so in restricted mode an in-range value
        // chosen in the wizard is what reaches LPM_WIDTHDIST.
        model.getLPM_WIDTHDIST().set(model.getIntProperty( WIDTH_SHIFT_RANGE).get());

        
        
        // Without pipelining, latency is pinned to 0 as the only choice and the clock, clken and
        // aclr ports are turned off.
        if (isNotPipelined)
        {
            // Disable pipelining
            model.getLPM_PIPELINE().set(0);            
            Integer[] a = {0};
            model.getIntProperty(LATENCY_CYCLE).setAltValue(a);
            model.getIntProperty(LATENCY_CYCLE).set(0);
            model.getAclr().set(false);
            model.getClken().set(false);        
            model.getClock().set(false);   
         }
        else
        {    
            // Latency choices run from 1 to the distance width, e.g. distance 3 offers {1, 2, 3};
            // a distance width of 0 would give an empty list.
            Integer[] LATENCY_RANGE = new Integer[model.getLPM_WIDTHDIST().get()];            
            int i;            
            for(i=1; i<=model.getLPM_WIDTHDIST().get(); i++)
            {  
                pipeValues += delim + i;
                delim = "|";
                LATENCY_RANGE[i-1] = i;
            }
          
            // Add new values for Output latency drop down
            model.getIntProperty(LATENCY_CYCLE).setAltValue(LATENCY_RANGE);
            
            // Only the clock port is turned on here; clken and aclr keep their current settings.
            model.getClock().set(true);   
            // The chosen latency is copied into LPM_PIPELINE and then clamped to 1..distance
            // width, e.g. distance 3 with latency 5 gives 3, latency 0 gives 1.
            model.getLPM_PIPELINE().set(model.getIntProperty(LATENCY_CYCLE).get());
            // If Pipelining out of range use max value.
            if(model.getLPM_PIPELINE().get()>=model.getLPM_WIDTHDIST().get())
            {
                model.getLPM_PIPELINE().set(model.getLPM_WIDTHDIST().get());
                model.getIntProperty(LATENCY_CYCLE).set(model.getLPM_WIDTHDIST().get());
            }
            
            // If Pipelining is below the minimum, then reset the value
            if(model.getLPM_PIPELINE().get()<1)
            {
                model.getLPM_PIPELINE().set(1);
                model.getIntProperty(LATENCY_CYCLE).set(1);
            }
        }
        
        // Data and result ports follow the bus width; the distance port follows the final
        // LPM_WIDTHDIST.
        model.getData().setCurWidth(busWidth);
        model.getResult().setCurWidth(busWidth);
        model.getLPM_WIDTH().set(busWidth);
        model.getDistance().setCurWidth(model.getLPM_WIDTHDIST().get());          
        
        //Set the direction port. 
        if (isRightLeft)
        {
            // With a direction input the port is enabled and DIR_PRIVATE records direction mode.
            model.getDirection().set(true);
            model.getStringProperty(DIR_PRIVATE).set(DIRECTION_MODE);
        }
        else
        {
            // Otherwise the port is disabled but marked connected and tied to a constant, GND for
            // left and VCC for right; with neither flag set, no tie value is given and DIR_PRIVATE
            // keeps its old value.
            model.getDirection().set(false);
            model.getDirection().setConnected(true);   
            
            if (isLeft)
            {
                model.getDirection().setCurValue("GND");
                model.getStringProperty(DIR_PRIVATE).set(LEFT_MODE);
            }
            else if (isRight)
            {
                model.getDirection().setCurValue("VCC");
                model.getStringProperty(DIR_PRIVATE).set(RIGHT_MODE);
            }
        }
        
        return true;
    }

    /**
     * Parses each token into an Integer; a non-numeric token throws NumberFormatException, though
     * every distString built above holds only digits.
     */
    private Integer[] stringToIntArray(String[] tmpList)
    {
        Integer[] a = new Integer[tmpList.length];
        for(int i=0; i < tmpList.length ; i++)
        {
          a[i] = Integer.parseInt(tmpList[i]);
        }
        return a;
    }
}
