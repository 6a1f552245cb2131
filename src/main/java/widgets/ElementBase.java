package widgets;

import g3.f_2;

/**
 * Declares no members, so all state and behaviour is inherited from f_2.
 */
public class ElementBase extends f_2 {
}
