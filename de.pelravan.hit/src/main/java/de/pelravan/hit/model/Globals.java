/*
 * Gathers application-wide constants in one static holder: default sizes and colours, the XML
 * encoding, element and attribute names for the configuration XML, the values those attributes may
 * take, and slash-separated resource paths for icons and loading animations. HitConfiguration and
 * FeedData take their default colours, tab sizes and navigation location from here, and the RGB
 * defaults are shared objects that those classes hand out directly. Every member is a final
 * constant except the font field, which is not final and stays null until something assigns it.
 */
package de.pelravan.hit.model;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;

/**
 * Statische, Applikationsspezifische Werte.
 */
public class Globals
{

    /**
     * Statische Konfigurationsdatenwerte:
     */

    /**
     * File Extension
     */
    public static final String FILE_EXTENSION = "hit";
    /**
     * File Extension Name
     */
    public static final String FILE_EXTENSION_NAME = "HIT Configuration";

    /**
     * Default Navigation Elemente Abstand
     */
    public static final int DEFAULT_NAVIGATION_SPACING = 3;

    /**
     * Default Item Anzahl
     */
    public static final int DEFAULT_ITEM_COUNT = 5;

    /**
     * Default Item Höhe
     */
    public static final int DEFAULT_ITEM_HEIGHT = 30;
    /**
     * Default Item Mindest-Breite
     */
    public static final int DEFAULT_ITEM_MIN_WIDTH = 160;

    /**
     * Default Navigationshintergrund
     */
    public static final RGB DEFAULT_NAV_BACKGROUND = new RGB(0, 0, 0);

    /**
     * Default Itemhintergrund
     */
    public static final RGB DEFAULT_ITEM_BACKGROUND = new RGB(68, 68, 68);
    /**
     * Default Itemvordergrund
     */
    public static final RGB DEFAULT_ITEM_FOREGROUND = new RGB(255, 255, 255);
    /**
     * Default Item Fokussiert Hintergrund
     */
    public static final RGB DEFAULT_ITEM_FOCUS_BACKGROUND = new RGB(85, 85, 85);
    /**
     * Default Item Fokussiert Vordergrund
     */
    public static final RGB DEFAULT_ITEM_FOCUS_FOREGROUND = new RGB(0, 255, 0);

    /*
     * Default XML Encoding
     */
    public static final String XML_ENCODING = "UTF-8";

    /**
     * Tag Namen, fest verdrahtet:
     */

    public static final String TAG_window = "window";
    /**
     * Element names for the configuration XML. Several texts recur under more than one constant,
     * such as title, url, refresh, height, width, icon and targetIp, so a name alone does not
     * identify a setting; only the element that encloses it does.
     */
    public static final String TAG_configuration = "configuration";
    public static final String TAG_navigation = "navigation";
    public static final String TAG_startBehaviour = "startBehaviour";
    public static final String TAG_allowExit = "allowExit";
    public static final String TAG_colorDef = "colorDef";
    public static final String TAG_colorBG = "colorBG";
    public static final String TAG_colorItemBG = "colorItemBG";
    public static final String TAG_colorItemFG = "colorItemFG";
    public static final String TAG_colorItemFocusBG = "colorItemFocusBG";
    public static final String TAG_colorItemFocusFG = "colorItemFocusFG";
    public static final String TAG_fontDef = "fontDef";
    public static final String TAG_font_default = "default";
    public static final String TAG_font_feeds = "feeds";
    public static final String TAG_fontFamily = "fontFamily";
    public static final String TAG_fontSize = "fontSize";
    public static final String TAG_fontStyle = "fontStyle";
    public static final String TAG_tabStyle = "tabStyle";
    public static final String TAG_tabHeight = "tabHeight";
    public static final String TAG_tabWidth = "tabWidth";
    public static final String TAG_arrowDef = "arrowDef";
    /**
     * width and height have the same text as TAG_mmCmd_width and TAG_mmBar_height, so these shared
     * names are told apart only by their parent element.
     */
    public static final String TAG_width = "width";
    public static final String TAG_height = "height";
    public static final String TAG_arrowLeft = "arrowLeft";
    public static final String TAG_arrowRight = "arrowRight";
    public static final String TAG_browser = "browser";
    /**
     * TAG_browserRefresh has the same text as TAG_feed_refresh, and none of these five names
     * carries a browser prefix, so they are told apart from feed settings only by the enclosing
     * element.
     */
    public static final String TAG_browserBack = "back";
    public static final String TAG_browserForward = "forward";
    public static final String TAG_browserRefresh = "refresh";
    public static final String TAG_browserHome = "home";
    public static final String TAG_browserGo = "go";
    public static final String TAG_images = "images";
    public static final String TAG_image = "image";
    /**
     * The image names share text with other constants: file with IMAGE_SRC_CONFIG, title with each
     * other title constant.
     */
    public static final String TAG_image_key = "key";
    public static final String TAG_image_category = "category";
    public static final String TAG_image_title = "title";
    public static final String TAG_image_file = "file";
    /**
     * The path prefix ends in a slash, so a file name can follow it without an added separator;
     * the file name prefix has no separator of its own, so images/ followed by image gives
     * images/image.
     */
    public static final String IMAGE_PATH_PREFIX = "images/";
    public static final String IMAGE_FILENAME_PREFIX = "image";
    public static final String TAG_feed_icon = "feedIcon";
    public static final String TAG_feedlist = "feedlist";
    public static final String TAG_feed = "feed";
    /**
     * Five constants hold the text title: TAG_image_title, TAG_feed_title, TAG_mmBar_title,
     * TAG_mmCmd_title and TAG_title.
     */
    public static final String TAG_feed_title = "title";
    /**
     * TAG_feed_url and TAG_url both hold url.
     */
    public static final String TAG_feed_url = "url";
    public static final String TAG_feed_itemDelim = "itemDelim";
    public static final String TAG_feed_refresh = "refresh";
    public static final String TAG_feed_speed = "speed";
    public static final String TAG_feed_itemCount = "itemCount";
    /**
     * FeedData has fields with these two names; there the unit is an int taken from its
     * MAX_ITEM_AGE_ constants.
     */
    public static final String TAG_feed_maxItemAge = "maxItemAge";
    public static final String TAG_feed_maxItemAgeUnit = "maxItemAgeUnit";
    public static final String TAG_feed_background = "background";
    public static final String TAG_feed_foreground = "foreground";
    public static final String TAG_feed_open = "open";
    public static final String TAG_mmBars = "mmBars";
    public static final String TAG_mmBar = "mmBar";
    public static final String TAG_mmBar_title = "title";
    /**
     * targetIp appears twice with the same text, here and as TAG_mmCmd_targetIp.
     */
    public static final String TAG_mmBar_targetIp = "targetIp";
    public static final String TAG_mmBar_height = "height";
    public static final String TAG_mmBar_openOnStart = "openOnStart";
    public static final String TAG_mmCmds = "mmCmds";
    public static final String TAG_mmCmd = "mmCmd";
    public static final String TAG_mmCmd_title = "title";
    /**
     * icon and width repeat the text of TAG_icon and TAG_width.
     */
    public static final String TAG_mmCmd_icon = "icon";
    public static final String TAG_mmCmd_targetIp = "targetIp";
    public static final String TAG_mmCmd_width = "width";
    public static final String TAG_mmCmd_command = "command";
    public static final String TAG_itemlist = "itemlist";
    public static final String TAG_item = "item";
    public static final String TAG_title = "title";
    public static final String TAG_tooltip = "tooltip";
    public static final String TAG_typeconfig = "typeconfig";
    public static final String TAG_icon = "icon";
    public static final String TAG_serverType = "serverType";
    public static final String TAG_recvServer = "recvServer";
    public static final String TAG_recvPort = "recvPort";
    public static final String TAG_recvUsername = "recvUsername";
    public static final String TAG_recvPassword = "recvPassword";
    public static final String TAG_encryption = "encryption";
    public static final String TAG_secureAuth = "secureAuth";
    public static final String TAG_host = "host";
    public static final String TAG_httpPort = "httpPort";
    public static final String TAG_autologin = "autologin";
    public static final String TAG_username = "username";
    public static final String TAG_password = "password";
    public static final String TAG_url = "url";
    public static final String TAG_showAddressInput = "showAddressInput";
    public static final String TAG_showNavigation = "showNavigation";
    public static final String TAG_keepOpen = "keepOpen";
    public static final String TAG_refreshTime = "refreshTime";
    public static final String TAG_blockNewWindows = "blockNewWindows";
    public static final String TAG_disableHyperlinks = "disableHyperlinks";

    /**
     * Tag Attributnamen, fest verdrahtet:
     */

    public static final String ATTR_version = "version";
    public static final String ATTR_location = "location";
    /**
     * HitConfiguration stores the navigation location as one of these two strings, starting with
     * top, not as its int NAV_LOCATION_ constants.
     */
    public static final String VAL_location_top = "top";
    public static final String VAL_location_bottom = "bottom";
    public static final String ATTR_type = "type";
    public static final String ATTR_class = "class";
    /**
     * painted and image are two distinct strings; image also equals TAG_image and
     * IMAGE_FILENAME_PREFIX.
     */
    public static final String VAL_arrowType_painted = "painted";
    public static final String VAL_arrowType_image = "image";
    public static final String ATTR_src = "src";
    /**
     * The two image source strings differ, so comparing with either separates the two sources;
     * file matches TAG_image_file.
     */
    public static final String IMAGE_SRC_PACKAGE = "package";
    public static final String IMAGE_SRC_CONFIG = "file";
    /**
     * bold_italic is a single value with an underscore, not bold and italic written together, and
     * standard is the fourth choice.
     */
    public static final String VAL_fontStyle_bold = "bold";
    public static final String VAL_fontStyle_italic = "italic";
    public static final String VAL_fontStyle_bold_italic = "bold_italic";
    public static final String VAL_fontStyle_standard = "standard";

    /**
     * Bild-Pfade
     */

    // Palette:
    public static Font FONT_ITEM;
    /**
     * Icon paths use slashes and no leading slash, the form of a class-path resource name, and sit
     * under the de/pelravan/hit/ui/icons tree beside the code's own package path.
     */
    public static final String ICON_MAIL_REFRESH = "de/pelravan/hit/ui/icons/mail/refresh.png";
    public static final String ICON_MAIL_BACK = "de/pelravan/hit/ui/icons/mail/back.png";
    public static final String ICON_LOGO_COMPANY = "de/pelravan/hit/ui/icons/bab-tec_logo.png";
    public static final String ICON_LOGO_PRODUCT = "de/pelravan/hit/ui/icons/HIT_logo.png";

    // Loading Animation Gifs:
    public static final String ICON_PATH_LOADING = "de/pelravan/hit/ui/icons/loading/";
    /**
     * Each of the ten loading paths begins with ICON_PATH_LOADING and ends in loading_, then
     * inactive or active, then empty, green, yellow, red or blue, then .gif.
     */
    public static final String ICON_LOADING_INACTIVE = "de/pelravan/hit/ui/icons/loading/loading_inactive_empty.gif";
    public static final String ICON_LOADING_INACTIVE_GREEN = "de/pelravan/hit/ui/icons/loading/loading_inactive_green.gif";
    public static final String ICON_LOADING_INACTIVE_YELLOW = "de/pelravan/hit/ui/icons/loading/loading_inactive_yellow.gif";
    public static final String ICON_LOADING_INACTIVE_RED = "de/pelravan/hit/ui/icons/loading/loading_inactive_red.gif";
    public static final String ICON_LOADING_INACTIVE_BLUE = "de/pelravan/hit/ui/icons/loading/loading_inactive_blue.gif";
    /**
     * The active set repeats the five inactive suffixes in the same order, so each inactive path
     * has an active twin that differs only in that word.
     */
    public static final String ICON_LOADING_ACTIVE = "de/pelravan/hit/ui/icons/loading/loading_active_empty.gif";
    public static final String ICON_LOADING_ACTIVE_GREEN = "de/pelravan/hit/ui/icons/loading/loading_active_green.gif";
    public static final String ICON_LOADING_ACTIVE_YELLOW = "de/pelravan/hit/ui/icons/loading/loading_active_yellow.gif";
    public static final String ICON_LOADING_ACTIVE_RED = "de/pelravan/hit/ui/icons/loading/loading_active_red.gif";
    public static final String ICON_LOADING_ACTIVE_BLUE = "de/pelravan/hit/ui/icons/loading/loading_active_blue.gif";

}
