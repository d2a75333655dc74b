/*
 * Checked exception holding only a message, so callers must catch or declare it.
 */
package com.torrazo.toolkit.hssiconfig.driver.exceptions;

@SuppressWarnings("serial")
public class IllegalMIFFormatException extends Exception {

    public IllegalMIFFormatException(String message) {
        super(message);
    }

}
