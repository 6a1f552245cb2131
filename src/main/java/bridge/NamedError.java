package bridge;

import org.commonmark.node.CustomNode;

/**
 * The message is kept in this class's own public field, not handed to the CustomNode constructor.
 */
public class NamedError extends CustomNode {
    public String message;

    public NamedError(String message) {
        this.message = message;
    }
}
