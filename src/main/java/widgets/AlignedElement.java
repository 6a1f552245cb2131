/*
 * A commonmark custom node that carries an enabled flag, one of three alignments and an index, all
 * in public mutable fields.
 */
package widgets;

import org.commonmark.node.CustomNode;

public class AlignedElement extends CustomNode {
  public boolean enabled;
  /**
   * Stays null until setAlignment is called, because the class has no constructor that sets it.
   */
  public AlignedElement.Alignment alignment;
  public int index;

  public enum Alignment {
    LEFT,
    CENTER,
    RIGHT,
  }

  public AlignedElement.Alignment getAlignment() {
    return alignment;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setAlignment(AlignedElement.Alignment alignment) {
    this.alignment = alignment;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * The index can be set here but is read only through the public field, since no getter exists.
   */
  public void setIndex(int index) {
    this.index = index;
  }
}
