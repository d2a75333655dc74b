/*
 * Selects sine or cosine for ROM table generation and ROM wiring.
 */
package com.torrazo.dsp.nco;

enum WaveType {
	SIN, COS
}
