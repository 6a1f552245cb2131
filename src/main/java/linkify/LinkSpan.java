/*
 * A Span that also reports which kind of link it matched.
 */
package linkify;

public interface LinkSpan extends Span {
    public LinkType getType();
}
