package widgets;

import org.commonmark.node.CustomNode;

/**
 * Declares no members; everything this class does is inherited from CustomNode.
 */
public class ElementContainer extends CustomNode {
}
