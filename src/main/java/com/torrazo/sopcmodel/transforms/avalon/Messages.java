package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.utilities.StringResource;

/**
 * Messages of the interconnect transforms. toString looks each constant up through
 * StringResource (Messages.properties beside this class); the texts are MessageFormat patterns.
 */
public enum Messages {
   RUNNING_TRANSFORM,
   DONE_RUNNING_TRANSFORM,
   MISSING_CONNECTION,
   NO_ASSOCIATED_CLOCK,
   NO_ASSOCIATED_RESET,
   NO_RESET_SOURCES,
   NO_RESET_SOURCES_WITH_PROPOSED_FIX,
   CLOCK_ADAPTATION,
   NO_DOMAINS,
   NO_CI_DOMAINS,
   SKIPPED_TRANSFORM_FOR_SYMMETRIC_DOMAIN,
   SKIPPED_TRANSFORM_FOR_MALFORMED_DOMAIN,
   NEED_SYMMETRY_BETWEEN_WAITREQUESTLESS_MASTER_AND_SLAVE,
   FAILED_POST_TRANSFORM_SYMMETRY_CHECK,
   REASON_INTERCONNECT_DIFFERENT_PARAMETER,
   REASON_INTERCONNECT_DIFFERENT_CLOCK_SOURCE,
   MISSING_PACKET_FORMAT,
   MISSING_UPSTREAM_MODULE,
   MISSING_ADDRESS_MAP,
   MALFORMED_ROUTER_TABLE_SECURED_ADDRESS_RANGES,
   CANNOT_INSTANTIATE_MODULE;

   @Override
   public String toString() {
      return StringResource.getResourceString(this);
   }
}
