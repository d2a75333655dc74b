package com.torrazo.dsp.ui.fir;

import org.apache.commons.math3.complex.Complex;

/** Perform a DFT over the first half of the frequency points so we can get the gain
 * and phase of a coefficient set.
 * Not general purpose -- only works for a fixed set of points.
 */

public class LimitedDFT
{
  // DFT coefficient table.  Done this way to minimize trigonometry.
  private static final int NUMBER_OF_DFT_POINTS = 2048;
  /**
   * A 2048-entry twiddle table. The sine is negated so the sums give the forward transform,
   * e^(-j2πnk/N).
   */
  private static double[] cosMatrix = new double[NUMBER_OF_DFT_POINTS];
  private static double[] sinMatrix = new double[NUMBER_OF_DFT_POINTS];
  
  double[] outReal;
  double[] outImag;
  
  static {
    double W = 2 * Math.PI / NUMBER_OF_DFT_POINTS;

    for (int i = 0; i < NUMBER_OF_DFT_POINTS; i++) {
      cosMatrix[i] = Math.cos( W * i );
      sinMatrix[i] = -Math.sin( W * i);
    }    
  }
  
  public LimitedDFT(Complex[] coefficient_set)
  {
    // Only bins 0 to 1023 are kept. Bin k is k/2048 of the sample rate, so they run from DC to
    // just below half the rate.
    outReal = new double[NUMBER_OF_DFT_POINTS/2];
    outImag = new double[NUMBER_OF_DFT_POINTS/2];

    for ( int k = 0; k < NUMBER_OF_DFT_POINTS/2; k++){
      outReal[k] = 0;
      outImag[k] = 0;
      
      for ( int n = 0; n < coefficient_set.length; n++){
        // The table is periodic in N, so reduce the index. For example n=3, k=1000 gives 3000 %
        // 2048 = 952.
        int j = (n * k) % NUMBER_OF_DFT_POINTS;
        // Complex product (a+jb)(c+js), where s is the stored negated sine: the real part is ac-bs
        // and the imaginary part is as+bc.
        outReal[k] += coefficient_set[n].getReal()     * cosMatrix[j] - coefficient_set[n].getImaginary() * sinMatrix[j];
        outImag[k] += coefficient_set[n].getReal()     * sinMatrix[j] + coefficient_set[n].getImaginary() * cosMatrix[j];
      } 
    }
  }

  public double[] getAllGain() {
    double[] gain = new double[outReal.length];
    
    for (int i = 0; i < outReal.length; i++) {
      // Magnitude in dB. For example, |X|=0.1 gives -20, and a zero bin gives -Infinity.
      gain[i] = 20 * Math.log10( Math.sqrt(Math.pow(outReal[i],2) + Math.pow(outImag[i],2)));
    }
    
    return gain;
  }

  public double[] getAllPhase() {
    double[] phase = new double[outReal.length];
    
    for (int i = 0; i < outReal.length; i++) {
      // atan2 of the parts lies in [-π, π]. A bin with zero real and zero imaginary parts gives
      // 0 or ±π, depending on the signs of the zeros.
      phase[i] = Math.atan2(outImag[i], outReal[i]);
    }
    
    return phase;
  }

  /**
   * The running maximum starts at 0, so the result is never below 0 dB.
   */
  public double getMaxGain() {
    double gain = 0;
    
    for (int i = 0; i < outReal.length; i++) {
      gain = Math.max( gain, 20 * Math.log10( Math.sqrt(Math.pow(outReal[i],2) + Math.pow(outImag[i],2))));
    }
    
    return gain;
  }

  /**
   * The running minimum starts at 0, so the result is never above 0 dB.
   */
  public double getMinGain() {
    double gain = 0;
    
    for (int i = 0; i < outReal.length; i++) {
      gain = Math.min( gain, 20 * Math.log10( Math.sqrt(Math.pow(outReal[i],2) + Math.pow(outImag[i],2))));
    }
    
    return gain;
  }

}
