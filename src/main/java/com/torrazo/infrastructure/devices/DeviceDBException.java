/*
 * Checked exception with message and optional cause, subclassed by DeviceDBEnvironmentException
 * for environment failures.
 */
package com.torrazo.infrastructure.devices;

/**
 * A device database query failed.
 */
public class DeviceDBException extends Exception {

   public DeviceDBException(String message) {
      super(message);
   }

   public DeviceDBException(String message, Throwable cause) {
      super(message, cause);
   }
}
