package com.torrazo.sopcmodel.ensemble;

/**
 * The security of a memory-mapped interface (the "security" interconnect assignment): always
 * non-secure, always secure, secure in given address ranges, or following each transaction's
 * own security bit.
 */
public enum ESecuritySetting {
   NON_SECURE,
   SECURE,
   SECURE_RANGES,
   TRUSTZONE_AWARE
}
