/*
 * Keys for transformer messages; toString looks each constant's text up through StringResource.
 */
package com.torrazo.transformer.atlantic;

import com.torrazo.utilities.StringResource;

/**
 * Message keys for Atlantic transformers.
 */
public enum AtlanticTransformerMessages {
    MISMATCHED_BITS_PER_SYMBOL,
    SKIPPED_EMPTY_ADAPTATION;

    public String toString() {
        return StringResource.getResourceString(this);
    }
}
