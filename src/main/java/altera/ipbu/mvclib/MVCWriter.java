package altera.ipbu.mvclib;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;

import javax.swing.JOptionPane;

/**
 * Writes a control's value to a private; a value the private refuses is shown to the user and the
 * control shows the private's value again.
 */
final class MVCWriter {

    private MVCWriter() {
    }

    /** Returns false when the value was refused. */
    static boolean write(ModelBaseClass model, String privateName, String value) {
        if (model == null) {
            return true;
        }
        try {
            NetlistPrivate prvt = model.getPrivate(privateName);
            if (prvt instanceof WriteablePropertyInterface && !value.equals(prvt.getValue())) {
                ((WriteablePropertyInterface) prvt).setValue(value);
            }
            return true;
        } catch (EntryNotFoundException e) {
            return true;
        } catch (OutOfRangeException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        } catch (IllegalArgumentException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
        return false;
    }
}
