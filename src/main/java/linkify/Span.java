/*
 * A range of indexes into an input; the end is exclusive, since the next span begins where the
 * previous one ends.
 */
package linkify;

public interface Span {

    public int getBeginIndex();

    public int getEndIndex();
}
