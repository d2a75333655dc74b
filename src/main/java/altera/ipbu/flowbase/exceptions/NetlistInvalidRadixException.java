/*
 * Checked exception HdlVector throws for a radix outside 1 to 3, or for text that does not parse
 * in the radix.
 */
package altera.ipbu.flowbase.exceptions;

public class NetlistInvalidRadixException extends Exception {

    private static final long serialVersionUID = 1L;

    public NetlistInvalidRadixException() {
        super();
    }

    public NetlistInvalidRadixException(String message) {
        super(message);
    }
}
