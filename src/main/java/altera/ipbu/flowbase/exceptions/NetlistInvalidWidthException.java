/*
 * Checked exception HdlVector throws for a width below 1, or for a value that needs more bits than
 * the width.
 */
package altera.ipbu.flowbase.exceptions;

public class NetlistInvalidWidthException extends Exception {

    private static final long serialVersionUID = 1L;

    public NetlistInvalidWidthException() {
        super();
    }

    public NetlistInvalidWidthException(String message) {
        super(message);
    }
}
