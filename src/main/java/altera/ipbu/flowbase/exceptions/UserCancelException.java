/*
 * Checked exception with an optional message; it adds no state or behaviour to Exception.
 */
package altera.ipbu.flowbase.exceptions;

public class UserCancelException extends Exception {

    private static final long serialVersionUID = 1L;

    public UserCancelException() {
        super();
    }

    public UserCancelException(String message) {
        super(message);
    }
}
