/*
 * Checked exception NetlistFileSection.addFile throws for a file type other than 1 or 2.
 */
package altera.ipbu.flowbase.exceptions;

public class NetlistInvalidTypeException extends Exception {

    private static final long serialVersionUID = 1L;

    public NetlistInvalidTypeException() {
        super();
    }

    public NetlistInvalidTypeException(String message) {
        super(message);
    }
}
