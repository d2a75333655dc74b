/*
 * Checked exception with an optional message; it adds nothing to Exception.
 */
package altera.ipbu.flowbase.exceptions;

public class OutOfRangeException extends Exception {

    private static final long serialVersionUID = 1L;

    public OutOfRangeException() {
        super();
    }

    public OutOfRangeException(String message) {
        super(message);
    }
}
