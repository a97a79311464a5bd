/*
 * Holds the settings of one news feed as a mutable bean: title, address, refresh and speed values,
 * item count, a maximum item age with its unit, link handling mode and item colours.
 * HitConfiguration keeps these objects in its feeds list. Each setter stores its argument
 * unchanged, with no range or null check.
 */
package de.pelravan.hit.model;

import org.eclipse.swt.graphics.RGB;

public class FeedData
{
    /**
     * Values for maxItemAgeUnit, which is read together with maxItemAge; setMaxItemAgeUnit accepts
     * any int, not only these three.
     */
    public static final int MAX_ITEM_AGE_MINUTES = 0;
    public static final int MAX_ITEM_AGE_HOURS = 1;
    public static final int MAX_ITEM_AGE_DAYS = 2;

    /**
     * Values for linkMode; a new feed starts with LINK_OPEN_PREVIEW.
     */
    public static final int LINK_OPEN_IN_BROWSER = 0;
    public static final int LINK_OPEN_PREVIEW = 1;

    private String title;
    private String feedUrl;
    private int refresh;
    private int speed;
    private int itemCount;
    private int maxItemAge;
    private int maxItemAgeUnit;
    private int linkMode;
    private RGB Background;
    private RGB Foreground;
    
    public FeedData()
    {
        title = "NewsFeed";
        feedUrl = "http://";
        refresh = 5;
        speed = 2;
        itemCount = 0;
        maxItemAge = 0;
        maxItemAgeUnit = MAX_ITEM_AGE_DAYS;
        // These are the same RGB objects held in Globals, not copies, and SWT's RGB has public
        // mutable fields, so change a feed's colour by passing a new RGB to setBackground or
        // setForeground rather than editing the returned one.
        Background = Globals.DEFAULT_ITEM_BACKGROUND;
        Foreground = Globals.DEFAULT_ITEM_FOREGROUND;
        linkMode = LINK_OPEN_PREVIEW;
    }
    
    /**
     * A feed prints as its title, and this returns null after setTitle(null).
     */
    public String toString()
    {
        return getTitle();
    }
    
    public String getTitle()
    {
        return title;
    }
    public void setTitle(String title)
    {
        this.title = title;
    }
    public String getFeedUrl()
    {
        return feedUrl;
    }
    public void setFeedUrl(String feedUrl)
    {
        this.feedUrl = feedUrl;
    }
    public int getRefresh()
    {
        return refresh;
    }
    public void setRefresh(int refresh)
    {
        this.refresh = refresh;
    }
    public int getSpeed()
    {
        return speed;
    }
    public void setSpeed(int speed)
    {
        this.speed = speed;
    }
    public int getItemCount()
    {
        return itemCount;
    }
    public void setItemCount(int itemCount)
    {
        this.itemCount = itemCount;
    }
    public int getMaxItemAge()
    {
        return maxItemAge;
    }
    public void setMaxItemAge(int maxItemAge)
    {
        this.maxItemAge = maxItemAge;
    }
    public int getMaxItemAgeUnit()
    {
        return maxItemAgeUnit;
    }
    public void setMaxItemAgeUnit(int maxItemAgeUnit)
    {
        this.maxItemAgeUnit = maxItemAgeUnit;
    }
    public RGB getBackground()
    {
        return Background;
    }
    public void setBackground(RGB background)
    {
        Background = background;
    }
    public RGB getForeground()
    {
        return Foreground;
    }
    public void setForeground(RGB foreground)
    {
        Foreground = foreground;
    }
    public int getLinkMode()
    {
        return linkMode;
    }
    public void setLinkMode(int linkMode)
    {
        this.linkMode = linkMode;
    }
}
