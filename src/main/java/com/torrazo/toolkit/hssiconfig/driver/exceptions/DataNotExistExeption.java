/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.torrazo.toolkit.hssiconfig.driver.exceptions;

@SuppressWarnings("serial")
public class DataNotExistExeption extends Exception {

    public DataNotExistExeption(String message) {
        super(message);
    }

}
