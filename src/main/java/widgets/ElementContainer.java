package widgets;

import g3.g_2;

/**
 * Declares no members; everything this class does is inherited from g_2.
 */
public class ElementContainer extends g_2 {
}
