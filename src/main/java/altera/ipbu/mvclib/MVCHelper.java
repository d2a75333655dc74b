package altera.ipbu.mvclib;

import altera.ipbu.flowbase.netlist.model.IPTBView;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

/**
 * Joins a label and its control to one private.
 */
public class MVCHelper {

    public static void setLabelAndControlMVC(MVCLabel label, IPTBView control, ModelBaseClass model, String privateName) {
        label.setModelAndWatch(model, privateName);
        control.setModelAndWatch(model, privateName);
    }
}
