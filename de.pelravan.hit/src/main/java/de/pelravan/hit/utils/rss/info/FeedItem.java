/*
 * Holds one feed entry's title, link and description as a plain mutable bean. The no-argument
 * constructor leaves all three null; the other constructor sets them together.
 */
package de.pelravan.hit.utils.rss.info;

import java.net.URL;

/**
 * One entry of a feed: title, link and description. A whole feed is one too.
 */
public class FeedItem {
    private String title;
    private URL url;
    private String description;

    public FeedItem() {
    }

    /**
     * None of the values is checked, so any of them may be null.
     */
    public FeedItem(String title, URL url, String description) {
        this.title = title;
        this.url = url;
        this.description = description;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public URL getURL() {
        return this.url;
    }

    public void setURL(URL url) {
        this.url = url;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
