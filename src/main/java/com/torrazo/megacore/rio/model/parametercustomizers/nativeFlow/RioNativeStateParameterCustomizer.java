/*
 * Adds nothing to the base customizer, so the native flow gets exactly its behavior of blanking
 * FIFO values and disabling descriptors.
 */
package com.torrazo.megacore.rio.model.parametercustomizers.nativeFlow;

import com.torrazo.megacore.rio.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.rio.model.parametercustomizers.RioParameterDescriptorCustomizer;

public class RioNativeStateParameterCustomizer extends
    RioParameterDescriptorCustomizer implements IParameterDescriptorCustomizer
{
}
