package widgets;

import org.commonmark.node.CustomBlock;

/**
 * Declares no members, so all state and behaviour is inherited from CustomBlock.
 */
public class ElementBase extends CustomBlock {
}
