/*
 * Abstract raw Iterable with no members; implementers supply iterator().
 */
package linkify;

public abstract class LinkSpans implements Iterable {
}
