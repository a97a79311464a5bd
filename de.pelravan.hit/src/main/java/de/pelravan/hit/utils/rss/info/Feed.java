/*
 * Abstract feed: a feed item that also holds an array of child items.
 */
package de.pelravan.hit.utils.rss.info;

public abstract class Feed extends FeedItem {
    protected FeedItem[] items;

    /**
     * Returns the array reference itself, so callers can modify its elements.
     */
    public FeedItem[] getItems() {
        return this.items;
    }
}
