package bridge;

import g3.g_2;

/**
 * The message is kept in this class's own public field, not handed to the g_2 constructor.
 */
public class NamedError extends g_2 {
    public String message;

    public NamedError(String message) {
        this.message = message;
    }
}
