package com.torrazo.infrastructure.devices;

/**
 * The device database can't be found, copied or opened.
 */
public class DeviceDBEnvironmentException extends DeviceDBException {

   public DeviceDBEnvironmentException(String message) {
      super(message);
   }

   public DeviceDBEnvironmentException(String message, Throwable cause) {
      super(message, cause);
   }
}
