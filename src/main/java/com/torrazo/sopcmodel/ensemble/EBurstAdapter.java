package com.torrazo.sopcmodel.ensemble;

/**
 * How burst adapters are built: one generic adapter, or one converter per burst type (faster).
 */
public enum EBurstAdapter {
   GENERIC_CONVERTER,
   PER_BURST_TYPE_CONVERTER
}
