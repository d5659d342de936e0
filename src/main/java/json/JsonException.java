/*
 * Signals JSON failures. Every constructor passes code 4 to CodedException along with the message
 * or cause.
 */
package json;

import errors.CodedException;

public final class JsonException extends CodedException {
    public JsonException(String message) {
        super(message, 4);
    }

    public JsonException(String message, Throwable cause) {
        super(message, cause, 4);
    }

    public JsonException(Throwable cause) {
        super(cause, 4);
    }
}
