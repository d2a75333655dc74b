package com.torrazo.dsp.ui.nco;

/**
 * Performs time to frequency analysis using FFT algorithm.
**/
public  class TimeFreqAnalysis {
   
   /** Number of FFT points */
   static final int N=2048;
   
   /**
    * Returns N/2 = 1024 magnitudes in dB relative to the strongest bin, so the peak is 0 dB and
    * the rest are negative. in_wave needs at least 2048 samples, and any extra ones are ignored.
    */
   public static double[] calculateFFT (long[] in_wave) {
      
      /* Perform a 2048-point Kaiser Windowing FFT and store the magnitude response for plotting */
      double[] fft;
      double[] kaiser_12_2048 = KaiserValues.KAISER_12_2048;
      double max=0, min=0; 
      
      /* Multiply the sin wave with each Kaiser value and store in the array */
      double[] window_kaiser_12_2048 = new double[N];
      for (int j = 0; j < N; j++)
         window_kaiser_12_2048[j] = in_wave[j] * kaiser_12_2048[j];          
      
      /* Compute the 2048-point FFT of the windowed kaiser sin wave */
      fft = fft(window_kaiser_12_2048, 1/*sign*/);
      
      /* Finding the maximum and minimum of the array of FFT values.*/
      for (int i=0; i<N/2;i++){
         if ( fft[i]>max) max=fft[i];
         if ( fft[i]<min) min=fft[i];
      }
      
      /* Calculate dB of each element in the FFT array, relative to max dB */
      double[] fft_dB = new double[N/2]; 
      // Only the lower half is kept because a real input gives a mirrored spectrum. A bin at half
      // the peak gives 20*log10(0.5), about -6.02 dB. An all-zero input leaves max at 0, so every
      // entry is NaN; otherwise a zero bin gives -Infinity.
      for (int i=0; i<N/2;i++){
         fft_dB[i]=20*Math.log10(fft[i]/max);                  
      }
      
      return fft_dB;
   }

   /**
    * Calculate the fft of 'data_sin_w'. 'sign' determines if 
    * forward ('sign'=1) or inverse ('sign'=-1) 
    */
   public static double[] fft (double[] data_sin_w, int sign) {
      
      // Length must be a power of two for the reindexing and butterflies to cover every index.
      // Input is treated as purely real, and the result is |X[k]| with no 1/n scaling in either
      // direction.
      int n, mmax, m, j, istep, i;
      double wr, wi, theta;
      double tempr, tempi;

      n = data_sin_w.length;
      double[] ar_mag = new double[n];

      // reverse-binary reindexing
      double[] ar=new double[n];
      double[] ai=new double[n];
      j=0;
      // Puts each real sample at its bit-reversed index and zeroes the imaginary part. With n=8,
      // index 1 (001) swaps with 4 (100), and 3 (011) with 6 (110).
      for (i = 0; i < n; i++) {
         if (j >= i) {
            tempr = data_sin_w[j];
            ar[j] = data_sin_w[i];
            ai[j] = 0;
            ar[i] = tempr;
            ai[i] = 0;
         }
         m = n/2;
         while (m >= 1 && j >= m) {
            j -= m;
            m /= 2;
         }
         j += m;
      }

      // here begins the Danielson-Lanczos section
      mmax = 1;
      istep = 2*mmax;
      // Each pass combines pairs mmax apart, doubling mmax from 1 up to n/2. The twiddle angle is
      // sign*pi*m/mmax.
      while (mmax < n) {
         theta = sign*3.1415927f/mmax;
         for (m = 0; m < mmax; m++) {
            double w = m*theta;
            wr = Math.cos( w);
            wi = Math.sin( w);
            i = m;
            while (i < n) {
               j = i + mmax;
               tempr = wr * ar[j] - wi*ai[j];
               tempi = wr * ai[j] + wi*ar[j];
               ar[j] = ar[i]-tempr;
               ai[j] = ai[i]-tempi;
               ar[i] += tempr;
               ai[i] += tempi;
               // Magnitudes are rewritten at every stage. The last pass (mmax = n/2) touches every
               // index, so only its values are returned.
               ar_mag[i]=Math.sqrt(Math.pow(ar[i], 2.0)  +  Math.pow(ai[i],2.0)  ) ;              
               ar_mag[j]=Math.sqrt(Math.pow(ar[j], 2.0)  +  Math.pow(ai[j],2.0)  ) ;        
               i += istep; //go to next index
            }              
         }
         mmax = istep;
         mmax = istep;
         istep= 2*mmax;
      }                                             

      return ar_mag;
   }
}
