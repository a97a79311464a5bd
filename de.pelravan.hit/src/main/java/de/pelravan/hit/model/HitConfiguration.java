package de.pelravan.hit.model;

import de.pelravan.hit.model.images.ImagePool;
import de.pelravan.hit.model.multimedia.MultimediaBar;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

/**
 * Klasse für die Speicherung aller in der Konfigurationsdatei festgelegten Einstellungen des Anwenders.
 */
public class HitConfiguration
{

    /**
     * Konstanten, die die Navigationsleisten-Position definieren
     */
    public static final int NAV_LOCATION_TOP = 0;
    /**
     * navLocation is stored as a String from Globals.VAL_location_top or VAL_location_bottom, not
     * as these ints.
     */
    public static final int NAV_LOCATION_BOTTOM = 1;

    /**
     * Volles Fenster-Start
     */
    public static final int START_IN_WINDOW = 0;

    /**
     * Freies Verlassen/Schliessen dennoch möglich
     */
    public static final int START_IN_KIOSKMODE = 1;

    /**
     * Verlassen/Schliessen ist nicht möglich ohne Autorisierung
     */
    public static final int LOCK_IN_KIOSKMODE = 2;

    /**
     * Tab-Stil- Iconic & Text
     */
    public static final int TAB_STYLE_ICON_AND_TEXT = 0;

    /**
     * Tab-Stil- Nur Text
     */
    public static final int TAB_STYLE_TEXT_ONLY = 1;

    /**
     * Tab-Stil- Nur Iconic
     */
    public static final int TAB_STYLE_ICON_ONLY = 2;

    /**
     * Speicherung aller Bilder der Konfiguration
     */
    private ImagePool imagePool = new ImagePool();

    /**
     * Pfad/Name der Datendatei
     */
    private String dataFile = "";

    /**
     * Fensterüberschrift
     */
    private String title = "Example Systems :: HomeInformationTerminal";

    /**
     * Navigationslocation (oben/unten)
     */
    private String navLocation = Globals.VAL_location_top;

    /**
     * Standard Font
     */
    private FontData font = new FontData("Arial", 12, SWT.BOLD);

    /**
     * Navigationshintergrundfarbe
     */
    private RGB colorBackground = Globals.DEFAULT_NAV_BACKGROUND;

    /**
     * Itemhintergrundfarbe
     */
    private RGB colorItemBackground = Globals.DEFAULT_ITEM_BACKGROUND;

    /**
     * Itemvordergrundfarbe /Schriftfarbe
     */
    private RGB colorItemForeground = Globals.DEFAULT_ITEM_FOREGROUND;

    /**
     * Itemhintergrundfokusfarbe
     */
    private RGB colorItemBackgroundFocus = Globals.DEFAULT_ITEM_FOCUS_BACKGROUND;

    /**
     * Itemvordergrundfokusfarbe /Schriftfarbe
     */
    private RGB colorItemForegroundFocus = Globals.DEFAULT_ITEM_FOCUS_FOREGROUND;

    /**
     * Tab-Stil:
     *  -Icon + Text
     *  -Icon
     *  -Text
     */
    private int tabStyle = TAB_STYLE_ICON_AND_TEXT;

    /**
     * Tabs in der Navigation- Höhe
     */
    private int tabHeight = Globals.DEFAULT_ITEM_HEIGHT;

    /**
     * Tabs in der Navigation- Breite
     */
    private int tabWidth = Globals.DEFAULT_ITEM_MIN_WIDTH;

    /**
     * Fenster-Startverhalten
     */
    private int startBehaviour = START_IN_WINDOW;

    /**
     * Erlaubt das Schliessen der Applikation, wenn true
     */
    private boolean allowExit = true;

    //Bild - Pfade/Namen:
    /**
     * Pfad des Bildes für den Pfeil nach links
     */
    private String imageArrowLeft = null;
    /**
     * Pfad des Bildes für den Pfeil nach rechts
     */
    private String imageArrowRight = null;

    /**
     * Pfad des Bildes für den Zurück Button
     */
    private String imageBrowserBack = null;
    /**
     * Pfad des Bildes für den Vorwärts Button
     */
    private String imageBrowserForward = null;
    /**
     * Pfad des Bildes für den Aktualisieren Button
     */
    private String imageBrowserRefresh = null;
    /**
     * Pfad des Bildes für den Home Button
     */
    private String imageBrowserHome = null;
    /**
     * Pfad des Bildes für den Go Button
     */
    private String imageBrowserGo = null;

    /**
     * Pfad des Bildes für das Feedicon im Navbereich
     */
    private String imageFeedIcon = null;
    /**
     * Trennzeichen zwischen den Feed Lauf-Nachrichten
     */
    private String feedItemDelim = "+++";
    /**
     * Schriftart für Feedmeldungen
     */
    private FontData feedFont = new FontData("Arial", 12, SWT.BOLD);

    /**
     * Liste von Feeds
     */
    private ArrayList<FeedData> feeds = new ArrayList<FeedData>();
    
    /**
     * Liste von Multimedia Bars
     */
    private ArrayList<MultimediaBar> mmBars = new ArrayList<MultimediaBar>();
    
    /**
     * Liste von Navigationsitems (Tabs & Links & HTML Bereiche)
     */
    private ArrayList<HitItem> items = new ArrayList<HitItem>();

    /**
     * LEERER Konstruktor, notwendig für Java Beans
     */
    public HitConfiguration()
    {

    }

    /**
     * Merkt sich den Pfad der übergebenen Datendatei
     */
    public HitConfiguration(String dataFile)
    {
        // Only the path is kept; nothing is read from it here, and all other settings keep their
        // field defaults.
        this.dataFile = dataFile;
    }

    /**
     * Gibt den Dateiname/Pfad zurück
     * 
     * @return Pfad/Name der Datendatei
     */
    public String getDataFile()
    {
        // This is an empty string, not null, when the no-arg constructor was used.
        return dataFile;
    }

    /**
     * Initialisiert einige Objekte in der Konfiguration , die zwingend das Anzeigegerät (i.d.R. Monitor) benötigen. 
     * Setzt direkt nach der Verwendung der parameterlosen Konstruktors (= nach laden der Konfiguration als
     * JavaBeans) auf jedenfall dieses Methode auf, ansonsten wird es nicht vollständig funktionieren.
     * @param dev Gerät/Monitor der Anzeige
     */
    public void init(Device dev)
    {
        // The image pool is created with the object but has no device until here. The String
        // constructor does not set one either, so this call is needed after both constructors.
        imagePool.setDevice(dev); //Bild-Pool setzen
    }

    /**
     * Returns the live pool, not a copy.
     */
    public ImagePool getImagePool()
    {
        return imagePool;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getNavLocation()
    {
        return navLocation;
    }

    /**
     * Expects Globals.VAL_location_top or VAL_location_bottom; any string is stored unchecked.
     */
    public void setNavLocation(String navLocation)
    {
        this.navLocation = navLocation;
    }

    /**
     * Returns the stored FontData itself. It is mutable, so changing it changes this
     * configuration. FontData holds no system resource and needs no dispose.
     */
    public FontData getFont()
    {
        return font;
    }

    public void setFont(FontData font)
    {
        this.font = font;
    }

    /**
     * The color defaults are the shared Globals RGB instances. Changing an RGB's public fields
     * here also changes those defaults and every feed that starts with them.
     */
    public RGB getColorBackground()
    {
        return colorBackground;
    }

    public void setColorBackground(RGB colorBackground)
    {
        this.colorBackground = colorBackground;
    }

    public RGB getColorItemBackground()
    {
        return colorItemBackground;
    }

    public void setColorItemBackground(RGB colorItemBackground)
    {
        this.colorItemBackground = colorItemBackground;
    }

    public RGB getColorItemForeground()
    {
        return colorItemForeground;
    }

    public void setColorItemForeground(RGB colorItemForeground)
    {
        this.colorItemForeground = colorItemForeground;
    }

    public RGB getColorItemBackgroundFocus()
    {
        return colorItemBackgroundFocus;
    }

    public void setColorItemBackgroundFocus(RGB colorItemBackgroundFocus)
    {
        this.colorItemBackgroundFocus = colorItemBackgroundFocus;
    }

    public RGB getColorItemForegroundFocus()
    {
        return colorItemForegroundFocus;
    }

    public void setColorItemForegroundFocus(RGB colorItemForegroundFocus)
    {
        this.colorItemForegroundFocus = colorItemForegroundFocus;
    }

    public int getTabStyle()
    {
        return tabStyle;
    }

    /**
     * Expects one of the TAB_STYLE_* values; the int is stored unchecked.
     */
    public void setTabStyle(int tabStyle)
    {
        this.tabStyle = tabStyle;
    }

    public int getTabHeight()
    {
        return tabHeight;
    }

    public void setTabHeight(int tabHeight)
    {
        this.tabHeight = tabHeight;
    }

    public int getTabWidth()
    {
        return tabWidth;
    }

    public void setTabWidth(int tabWidth)
    {
        this.tabWidth = tabWidth;
    }

    public int getStartBehaviour()
    {
        return startBehaviour;
    }

    /**
     * Expects START_IN_WINDOW, START_IN_KIOSKMODE or LOCK_IN_KIOSKMODE; the int is stored
     * unchecked.
     */
    public void setStartBehaviour(int startBehaviour)
    {
        this.startBehaviour = startBehaviour;
    }

    /**
     * This is named get rather than is. JavaBeans introspection accepts either for a boolean
     * property.
     */
    public boolean getAllowExit()
    {
        return allowExit;
    }

    public void setAllowExit(boolean allowExit)
    {
        this.allowExit = allowExit;
    }

    /**
     * All image paths start as null, so callers must handle null when no image was configured.
     */
    public String getImageArrowLeft()
    {
        return imageArrowLeft;
    }

    public void setImageArrowLeft(String imageArrowLeft)
    {
        this.imageArrowLeft = imageArrowLeft;
    }

    public String getImageArrowRight()
    {
        return imageArrowRight;
    }

    public void setImageArrowRight(String imageArrowRight)
    {
        this.imageArrowRight = imageArrowRight;
    }

    public String getImageFeedIcon()
    {
        return imageFeedIcon;
    }

    public void setImageFeedIcon(String imageFeedIcon)
    {
        this.imageFeedIcon = imageFeedIcon;
    }

    /**
     * Defaults to "+++". The setter stores its argument as given, so null or empty are possible.
     */
    public String getFeedItemDelim()
    {
        return feedItemDelim;
    }

    /**
     * The bean property is feedItemDelim, taken from the method name; the parameter name does not
     * matter.
     */
    public void setFeedItemDelim(String itemDelim)
    {
        this.feedItemDelim = itemDelim;
    }

    public FontData getFeedFont()
    {
        return feedFont;
    }

    public void setFeedFont(FontData feedFont)
    {
        this.feedFont = feedFont;
    }

    public String getImageBrowserBack()
    {
        return imageBrowserBack;
    }

    public void setImageBrowserBack(String imageBrowserBack)
    {
        this.imageBrowserBack = imageBrowserBack;
    }

    public String getImageBrowserForward()
    {
        return imageBrowserForward;
    }

    public void setImageBrowserForward(String imageBrowserForward)
    {
        this.imageBrowserForward = imageBrowserForward;
    }

    public String getImageBrowserRefresh()
    {
        return imageBrowserRefresh;
    }

    public void setImageBrowserRefresh(String imageBrowserRefresh)
    {
        this.imageBrowserRefresh = imageBrowserRefresh;
    }

    public String getImageBrowserHome()
    {
        return imageBrowserHome;
    }

    public void setImageBrowserHome(String imageBrowserHome)
    {
        this.imageBrowserHome = imageBrowserHome;
    }

    public String getImageBrowserGo()
    {
        return imageBrowserGo;
    }

    public void setImageBrowserGo(String imageBrowserGo)
    {
        this.imageBrowserGo = imageBrowserGo;
    }

    /**
     * Returns the live list. There is no setter, so the configuration is filled by adding to this
     * list, and the instance stays the same for the object's life.
     */
    public ArrayList<HitItem> getItems()
    {
        return items;
    }

    public ArrayList<FeedData> getFeeds()
    {
        return feeds;
    }

    /**
     * The bean property name is multimediaBars, taken from the method name, not mmBars. Like the
     * other lists, it is returned live and has no setter.
     */
    public ArrayList<MultimediaBar> getMultimediaBars()
    {
        return mmBars;
    }

}
