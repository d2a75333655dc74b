package com.torrazo.etc.cusp.language.fromedg;

/**
 * A EInfoStringTag object represents one of the known entity attributes described in the EDG file.
 */
public enum EInfoStringTag {
  /**
   * valueOf and name() depend on these exact spellings, and ordinal() depends on their order.
   */
  VERSION,
  DISPLAY_NAME,
  DESCRIPTION,
  CATEGORY,
  AUTHORSHIP,
  DEFAULT_NAME,
  ENTITY_HELPER_CLASS,
  ORDERING_CODES,
  VENDOR_ID,
  PRODUCT_IDS,
  CERTIFICATIONS,
  DEVICES_SUPPORTED,
  DEVICES_SUPPORTED_ADVANCE,
  DEVICES_SUPPORTED_PRELIMINARY,
  USER_GUIDE_URL,
  README_URL,
  RELEASE_NOTES_URL,
  WEBLINK_URL,
  ERRATA_URL,
  DATASHEET_URL,
  REFERENCE_MANUAL_URL,
  WAVEFORM_URL,
  SCHEMATICS_URL,
  TUTORIAL_URL,
  OTHER_URL,
  HIDE_FROM_QUARTUS,
  HIDE_FROM_QSYS;
}
