package widgets;

import g3.g_2;

public class AlignedElement extends g_2 {
  /**
   * Fields are public and the setters check nothing, so alignment may be null and index any int,
   * including negatives.
   */
  public boolean enabled;
  public AlignedElement.Alignment2 alignment;
  public int index;

  public enum Alignment2 {
    LEFT,
    CENTER,
    RIGHT,
  }

  public AlignedElement.Alignment2 getAlignment() {
    return alignment;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setAlignment(AlignedElement.Alignment2 alignment) {
    this.alignment = alignment;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setIndex(int index) {
    this.index = index;
  }
}
