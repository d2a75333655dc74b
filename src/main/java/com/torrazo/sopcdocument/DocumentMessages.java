package com.torrazo.sopcdocument;

import com.torrazo.utilities.StringResource;

/**
 * Messages of reading and writing system documents. toString looks each constant up through
 * StringResource (DocumentMessages.properties beside this class); texts are MessageFormat patterns.
 */
public enum DocumentMessages {
   CantInstantiateModule,
   MissingConnection,
   MissingModule,
   DIFFERENT_VERSION,
   DUPLICATE_CONNECTION_PRINTF,
   INVALID_DEVICE,
   INVALID_DEVICE_FAMILY,
   UNKNOWN_DEVICE_FAMILY,
   ProgramError,
   SOPC_VALIDATE_FAILURE,
   PROGRESS_READING,
   PROGRESS_ADDING_MODULE,
   PROGRESS_PARAMETERIZING_MODULE,
   PROGRESS_BUILDING_CONNECTIONS,
   PROGRESS_PARAMETERIZING_CONNECTIONS,
   PROGRESS_VALIDATING,
   PROGRESS_DONE_READING;

   @Override
   public String toString() {
      return StringResource.getResourceString(this);
   }
}
