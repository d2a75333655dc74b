package com.torrazo.dsp.viterbi.ui;

import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.ip.customwidget.IParameterAccessor;

import javax.swing.JComponent;

/**
 * ViterbiPolynomialTableWidget is a Swing custom widget for the viterbi edit table
 *
 */
public class ViterbiPolynomialTableWidget implements ICustomWidget {

    /**
     * Must be set before getComponent, because the model and both parameterChanged calls read
     * through it.
     */
    private IParameterAccessor accessor;
    private PolynomialTable table = null;
    private PolynomialTableModel model = null;

    public void setParameterAccessor(IParameterAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    public JComponent getComponent() {

        // The model and table are built once and reused on later calls. parameterChanged needs
        // both, so it must not run before this.
        if (table == null) {
            model = new PolynomialTableModel(accessor);
            table = new PolynomialTable(model);
        }
        // Runs on every call, reloading the code sets and re-applying arch and octal.
        initialise();
        return table;
    }

    /**
     * The code sets are loaded before arch is applied, so the table refresh shows them under the
     * current architecture.
     */
    private void initialise() {
        model.readInCodeSets();
        parameterChanged("arch");
        parameterChanged("octal");
    }

    public void parameterChanged( String parameterName ) {

        if ( parameterName.equals( "arch" ) ) {

            // get current value of arch
            String arch = accessor.getValue( "arch" );
            
            // check if the model's arch value doesn't equal new arch value
            if (!(model.getArch().equals(arch))){

            	// if it doesn't equal , update to the new arch value
            	model.setArch(arch);
            }

            // update the table values for the checked arch
            model.fireTableDataChanged();

        } else if (parameterName.equals("octal")) {

            // load the display format parameter
            String octal = accessor.getValue("octal");

            // default to not displaying octal
            boolean displayOctal = false;

            // set to true if octal is selected
            if (octal.equals("Octal")) {
                // Only the exact value "Octal" turns octal display on. Anything else shows the
                // non-octal format.
                displayOctal = true;
            }

            // set the table to display octal
            table.setdisplayOctal(displayOctal);

        }

    }

}
