package com.torrazo.dsp.ui.fir;

import com.torrazo.dsp.ui.fir.coefficients.CoefficientIO;
import com.torrazo.dsp.ui.fir.coefficients.CoefficientSymmetry;
import com.torrazo.dsp.ui.fir.panels.BankContainerPanel;
import com.torrazo.dsp.ui.fir.panels.ButtonPanel;
import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.ip.customwidget.IParameterAccessor;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The FIR CustomWidget. It builds the coefficient editing component and keeps
 * the FIR parameters in sync with the parameter accessor.
 */
public class CoefficientWidget implements ICustomWidget, Observer {

    static final String BANK_COUNT_PARAM = "bankCount";
    
    static final String UNSCALED_COEFFS_PARAM = "coeffSetRealValue";
    static final String UNSCALED_COEFFS_IMAG_PARAM = "coeffSetRealValueImag";
    
    static final String SCALED_COEFFS_PARAM = "coeffSetScaleValue";
    static final String SCALED_COEFFS_IMAG_PARAM = "coeffSetScaleValueImag";

    static final String FIXED_POINT_COEFFS_PARAM = "coeffSetFixedValue";
    static final String FIXED_POINT_COEFFS_IMAG_PARAM = "coeffSetFixedValueImag";
    
    static final String COEFF_SCALING_PARAM = "coeffScaling";

    static final String COEFF_TYPE_PARAM = "coeffType";
    static final String COEFF_BIT_WIDTH_PARAM = "coeffBitWidth";
    static final String COEFF_FRAC_BIT_WIDTH_PARAM = "coeffFracBitWidth";
    static final String COEFF_DERIVED_BIT_WIDTH_PARAM = "coeffBitWidth_derived";

    static final String COEFF_COMPLEX_PARAM = "coeffComplex";

    static final String SYMMETRY_PARAM = "symmetryMode";
    static final String BAND_PARAM = "L_bandsFilter";
    
    static final String BANK_DISPLAY_PARAM = "bankDisplay";

    static final String INPUT_RATE_PARAM = "inputRate";
    static final String DECIMATE_PARAM = "decimFactor";
    static final String INTERPOLATE_PARAM = "interpFactor";

    /**
     * One executor for every widget instance: tasks run one at a time, in the order they are
     * submitted.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();

    private IParameterAccessor accessor;

    private JComponent component;

    private ButtonPanel buttonPnl;
    private BankContainerPanel bankPnl;
    private FIRParameters params = new FIRParameters();
    private boolean coefficientsLoaded = false;

    // ICustomWidget implementation

    /**
     * Generates the component for the GUI. None is generated if such is already
     * present. The layout of the component is also set up.
     */
    @Override
    public JComponent getComponent() {
        // The component is built only once, so the observer is registered only once and update is
        // not run twice per notification; later calls reuse it but still reload all parameters.
        if (component == null) {
            params.addObserver(this);
            JPanel outerContainer = new JPanel();

            outerContainer.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
            
            BoxLayout outerLayout = new BoxLayout(outerContainer, BoxLayout.Y_AXIS);
            
            outerContainer.setLayout(outerLayout);

            buttonPnl = new ButtonPanel(params);
            outerContainer.add(buttonPnl);

            bankPnl = new BankContainerPanel(params);
            outerContainer.add(bankPnl);

            component = outerContainer;
        }
        // Reload before notifying, so observers see the accessor's current values; the
        // notification then reaches update and passParametersBack.
        initializeParameters();
        params.notifyObservers();
        
        return component;
    }

    /**
     * Returns the executor shared by all FIR widgets. It can be used to enqueue
     * heavy-lifting tasks.
     * 
     * @return The SingleThreadExecutor used for enqueueing heavy-lifting tasks.
     */
    static Executor getExecutor() {
        return executor;
    }

    /**
     * Sets the parameterAccessor, which is used to read parameters into this
     * widget and to write the user's changes back.
     */
    @Override
    public void setParameterAccessor(final IParameterAccessor accessor) {
        this.accessor = accessor;
    }

    // Init Helper Functions
    /**
     * Reads the coefficients from the parameter accessor and initialises the
     * CoefficientSet using the data.
     */
    private void initializeCoefficients() {
        String scaling = accessor.getValue(COEFF_SCALING_PARAM);
        String type = accessor.getValue(COEFF_TYPE_PARAM);
        // Integer.parseInt throws NumberFormatException for a missing or non-numeric value, and
        // nothing here catches it.
        int width = Integer.parseInt(accessor.getValue(COEFF_BIT_WIDTH_PARAM));
        int fracWidth = Integer.parseInt(accessor.getValue(COEFF_FRAC_BIT_WIDTH_PARAM));
        int derivedWidth = Integer.parseInt(accessor.getValue(COEFF_DERIVED_BIT_WIDTH_PARAM));
        // Scaling and widths are set before the coefficient strings are read, so the read uses the
        // current format.
        params.getCoefficients().setScaling(scaling, type, width, fracWidth, derivedWidth);

        boolean complexCoeffs = Boolean.parseBoolean(accessor.getValue(COEFF_COMPLEX_PARAM));
        // Set before the branch below, which picks the real-only or the real and imaginary
        // parameter strings from this flag.
        params.setUsingComplexCoeffs(complexCoeffs);

        CoefficientSymmetry symmetry = CoefficientSymmetry.fromString(accessor.getValue(SYMMETRY_PARAM));
        params.setSymmetry(symmetry);

        int band = Integer.parseInt(accessor.getValue(BAND_PARAM));
        params.setBand(band);

        int numBanks = Integer.parseInt(accessor.getValue(BANK_COUNT_PARAM));
        try {
            if (complexCoeffs) {
                String unscaledCoefficientsReal = accessor.getValue(UNSCALED_COEFFS_PARAM);
                String unscaledCoefficientsImag = accessor.getValue(UNSCALED_COEFFS_IMAG_PARAM);
                String scaledCoefficientsReal = accessor.getValue(SCALED_COEFFS_PARAM);
                String scaledCoefficientsImag = accessor.getValue(SCALED_COEFFS_IMAG_PARAM);
                String fixedPointCoefficientsReal = accessor.getValue(FIXED_POINT_COEFFS_PARAM);
                String fixedPointCoefficientsImag = accessor.getValue(FIXED_POINT_COEFFS_IMAG_PARAM);
                CoefficientIO.readComplexFromStrings(unscaledCoefficientsReal, unscaledCoefficientsImag, scaledCoefficientsReal, scaledCoefficientsImag,
                        fixedPointCoefficientsReal, fixedPointCoefficientsImag, numBanks, params.getCoefficients());
            } else {
                String unscaledCoefficients = accessor.getValue(UNSCALED_COEFFS_PARAM);
                String scaledCoefficients = accessor.getValue(SCALED_COEFFS_PARAM);
                String fixedPointCoefficients = accessor.getValue(FIXED_POINT_COEFFS_PARAM);
                CoefficientIO.readFromStrings(unscaledCoefficients, scaledCoefficients, fixedPointCoefficients, numBanks, params.getCoefficients());
            }
            coefficientsLoaded = true;

        } catch (BadCoefficientException e) {
            coefficientsLoaded = false;
            e.printStackTrace();
        }
    }

    /**
     * Initialises all the FIR parameters from the parameter accessor, then the
     * coefficients. This is called whenever this GUI element is shown, or when
     * a parameter is changed. Try not to change parameters here, as this would
     * cause an infinite loop.
     */
    private void initializeParameters() {
        // Must only read from the accessor: writing here would lead to another parameter change
        // and another reload.
        params.setInRate(Double.parseDouble(accessor.getValue(INPUT_RATE_PARAM)));
        params.setInterpFactor(Integer.parseInt(accessor.getValue(INTERPOLATE_PARAM)));
        params.setDecimFactor(Integer.parseInt(accessor.getValue(DECIMATE_PARAM)));
        initializeCoefficients();
    }

    // ParameterListener Overrides
    /**
     * This is called by outside world when a parameter has been changed. This
     * generally means that "something" has changed. So, this makes changes in
     * the GUI.
     */
    @Override
    public void parameterChanged(String parameterName) {
        // All Parameters need to be reloaded as any one (or more of them) could
        // have changed, and therefore the coefficients should be reloaded.
        initializeParameters();
        // The notification reaches update, which writes back only if something differs; otherwise
        // it re-reads without notifying again, which ends the cycle.
        params.notifyObservers();
    }

    /**
     * Passes the current parameters back to the ParameterAccessor. This is to
     * ensure that the parameters in our widget are the same as those in the
     * parameter accessor.
     */
    void passParametersBack() {
        if (!coefficientsLoaded) {
            // Only the notification that follows a failed read is skipped; the user's next change
            // is written back.
            coefficientsLoaded = true;
            return;
        }
        Map<String, String> map = new TreeMap<String, String>();
        // These literal keys must match the constants above (BANK_COUNT_PARAM and the rest), or
        // comparison and write-back use the wrong parameters.
        map.put("bankCount", Integer.toString(params.getCoefficients().getNumberOfBanks()));
        // bankPnl exists here because update is registered only in getComponent; before that,
        // notifications reach no observer.
        map.put("bankDisplay", Integer.toString(bankPnl.getCurrentBank()));
        map.put("coeffComplex", Boolean.toString(params.usingComplexCoeffs()));
        map.put("coeffSetRealValue", CoefficientIO.getUnscaledRealCoeffsAsString(params.getCoefficients()));
        // The imaginary parameter is only written for complex coefficients; switching to real
        // leaves its stored value untouched.
        if(params.usingComplexCoeffs()) {
            map.put("coeffSetRealValueImag", CoefficientIO.getUnscaledImagCoeffsAsString(params.getCoefficients()));
        }

        // if any of the parameters are different to those which the model has,
        // update the model. If there is no need to update the model, re-init
        // the parameters here.
        boolean changed = false;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // One differing key is enough to write the whole map back.
            if (!accessor.getValue(entry.getKey()).equals(entry.getValue())) {
                changed = true;
            }
        }
        if (changed) {
            accessor.setValues(map);
        } else {
            // Nothing to write, so re-read instead: local values not in the map, such as scaling,
            // symmetry, band and rates, are reset to the accessor's values.
            initializeParameters();
        }
    }

    // Observer overrides
    /**
     * Updates the model using the contents of the GUI.
     */
    @Override
    public void update(Observable o, Object arg) {
        passParametersBack();
    }
}
