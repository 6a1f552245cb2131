package collect;

/**
 * Own empty base of ItemStore: ItemStore uses no member of it and no library type matches.
 */
public abstract class ItemStoreBase {
}
