/*
 * Abstract subtype of ItemStoreBase that adds no members of its own.
 */
package collect;

public abstract class ItemStore extends ItemStoreBase {
}
