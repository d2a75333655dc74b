/*
 * Checked exception thrown by NetlistPrivateSection.getPrivate when no private has the requested
 * name.
 */
package altera.ipbu.flowbase.exceptions;

public class EntryNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public EntryNotFoundException() {
        super();
    }

    public EntryNotFoundException(String message) {
        super(message);
    }
}
