/*
 * Serializes a HitConfiguration into a zip archive and rebuilds one from such an archive.
 * saveConfiguration builds a dom4j document holding the window, navigation, feed, multimedia-bar,
 * browser and item settings, and collects every image key it meets on the way. It then writes each
 * of those images that the configuration's image pool holds as its own zip entry, and writes the
 * XML last as config.xml. loadConfiguration reads config.xml back through XPath lookups and
 * re-adds the images from the same archive. Nested menu items go through the recursive
 * saveItemParameters and loadItemParameters pair, while every other item type writes and reads its
 * own parameters through HitItemType, chosen by its type key via Modules.
 */
package de.pelravan.hit.model;

import de.pelravan.hit.model.images.ImageContainer;
import de.pelravan.hit.model.items.HitItemMenu;
import de.pelravan.hit.model.multimedia.MultimediaBar;
import de.pelravan.hit.model.multimedia.MultimediaCommand;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

/**
 * This class is responsible for loading and writing configurations to files.
 * @see HitConfiguration
 */
public class HitConfigurationFactory {
	private static Logger logger =
		Logger.getLogger(HitConfigurationFactory.class);
	
	/**
	 * Absolute XPath locations used by the loader, each built by appending to its parent path, so
	 * XPATH_FONTDEF_DEFAULT is /configuration/navigation/fontDef/default. The saver builds the
	 * same tree with addElement calls, so renaming an element means changing both sides.
	 */
	private static final String
		XPATH_ROOT = "/configuration",
		XPATH_WINDOW = XPATH_ROOT.concat("/window"),
		XPATH_NAV = XPATH_ROOT.concat("/navigation"),
		XPATH_FONTDEF_DEFAULT = XPATH_NAV.concat("/fontDef/default"),
		XPATH_FONTDEF_FEEDS = XPATH_NAV.concat("/fontDef/feeds"),
		XPATH_COLORDEF = XPATH_NAV.concat("/colorDef"),
		XPATH_ARROWDEF = XPATH_NAV.concat("/arrowDef"),
		XPATH_BROWSER = XPATH_NAV.concat("/browser"),
		XPATH_FEEDLIST = XPATH_NAV.concat("/feedlist"),
		XPATH_MMBARS = XPATH_NAV.concat("/mmBars"),
		XPATH_ITEMLIST = XPATH_NAV.concat("/itemlist"),
		XPATH_IMAGES = XPATH_ROOT.concat("/images");
	
	//Save Configuration
	private static void saveItemParameters(Element parent, HitItem iConfig, HashSet<String> imageKeys) {
		// Appends one item element under parent and records its icon key in imageKeys, so
		// saveConfiguration later packs that image. Menu items write no parameters of their own:
		// their children are nested as item elements inside the typeconfig element, which
		// loadItemParameters reads back with selectNodes on item.
		logger.info("Saving item: " + iConfig.getTitle());
		
		Element item = parent.addElement("item");
		item.addElement("title").setText(iConfig.getTitle());
		item.addElement("tooltip").setText(iConfig.getTooltip());
		item.addElement("icon").setText(iConfig.getImageKey());
		imageKeys.add(iConfig.getImageKey());
		
		String typeKey = iConfig.getTypeConfig().getTypeKey();
		Element type = item.addElement("typeconfig");
		type.addAttribute("type", typeKey);
		// The type attribute written above is what loadItemParameters branches on, so this menu
		// check must use the same key.
		if (typeKey.equals(Modules.TYPE_KEY_MENU)) {
			//handle a menu item
			HitItemMenu menu = (HitItemMenu)iConfig.getTypeConfig();
			
			for (HitItem menuItemConfig : menu.getItems())
				//save recursively
				saveItemParameters(type, menuItemConfig, imageKeys);
		} else {
			iConfig.getTypeConfig().saveItemParameters(type);
		}
	}
	
	/**
	 * Stores a HiT-configuration.
	 * @param config
	 * The configuration to be saved.
	 * @param f
	 * The file to save to.
	 * @see HitConfiguration
	 */
	public static void saveConfiguration(HitConfiguration config, File f) throws Exception {
		// A set, so an image used by several items, feeds or buttons is stored once in the
		// archive; its iteration order decides which image gets which file number.
		HashSet<String> imageKeys = new HashSet<String>();
		
		Document doc = DocumentFactory.getInstance().createDocument();
		doc.setXMLEncoding("UTF-8");
		Element root = doc.addElement("configuration");
		
		Element wnd = root.addElement("window");
		wnd.addElement("title").setText(config.getTitle());
		wnd.addElement("startBehaviour").setText(Integer.toString(config.getStartBehaviour()));
		wnd.addElement("allowExit").setText(Boolean.toString(config.getAllowExit()));
		
		Element nav = root.addElement("navigation");
		nav.addAttribute("location", config.getNavLocation());
		nav.addElement("tabStyle").setText(Integer.toString(config.getTabStyle()));
		nav.addElement("tabHeight").setText(Integer.toString(config.getTabHeight()));
		nav.addElement("tabWidth").setText(Integer.toString(config.getTabWidth()));
		
		Element fontDef = nav.addElement("fontDef");
		Element font = fontDef.addElement("default");
		font.addElement("fontFamily").setText(config.getFont().getName());
		font.addElement("fontSize").setText(Integer.toString(config.getFont().getHeight()));
		font.addElement("fontStyle").setText(Integer.toString(config.getFont().getStyle()));
		
		Element colorDef = nav.addElement("colorDef");
		colorDef.addElement("colorBG").setText(rgbToHEX(config.getColorBackground()));
		colorDef.addElement("colorItemBG").setText(rgbToHEX(config.getColorItemBackground()));
		colorDef.addElement("colorItemFG").setText(rgbToHEX(config.getColorItemForeground()));
		colorDef.addElement("colorItemFocusBG").setText(rgbToHEX(config.getColorItemBackgroundFocus()));
		colorDef.addElement("colorItemFocusFG").setText(rgbToHEX(config.getColorItemForegroundFocus()));
		
		Element arrows = nav.addElement("arrowDef");
		arrows.addElement("arrowLeft").setText(config.getImageArrowLeft());
		arrows.addElement("arrowRight").setText(config.getImageArrowRight());
		
		nav.addElement("feedIcon").setText(config.getImageFeedIcon());
		nav.addElement("itemDelim").setText(config.getFeedItemDelim());
		
		// Although added after arrowDef, this is a child of fontDef and so sits next to default;
		// the loader finds it by path, not by position.
		Element feedFont = fontDef.addElement("feeds");
		feedFont.addElement("fontFamily").setText(config.getFeedFont().getName());
		feedFont.addElement("fontSize").setText(Integer.toString(config.getFeedFont().getHeight()));
		feedFont.addElement("fontStyle").setText(Integer.toString(config.getFeedFont().getStyle()));
		
		Element feeds = nav.addElement("feedlist");
		// Feeds, bars and commands are written in list order and the loader appends them in
		// document order, so their order survives a round trip.
		for (FeedData feed : config.getFeeds()) {
			Element feedElement = feeds.addElement("feed");
			
			feedElement.addElement("title").setText(feed.getTitle());
			feedElement.addElement("url").setText(feed.getFeedUrl());
			feedElement.addElement("refresh").setText(Integer.toString(feed.getRefresh()));
			feedElement.addElement("speed").setText(Integer.toString(feed.getSpeed()));
			feedElement.addElement("itemCount").setText(Integer.toString(feed.getItemCount()));
			feedElement.addElement("maxItemAge").setText(Integer.toString(feed.getMaxItemAge()));
			feedElement.addElement("maxItemAgeUnit").setText(Integer.toString(feed.getMaxItemAgeUnit()));
			feedElement.addElement("background").setText(rgbToHEX(feed.getBackground()));
			feedElement.addElement("foreground").setText(rgbToHEX(feed.getForeground()));
			feedElement.addElement("open").setText(Integer.toString(feed.getLinkMode()));
		}
		
		Element mmBars = nav.addElement("mmBars");
		for (MultimediaBar bar : config.getMultimediaBars()) {
			Element barElement = mmBars.addElement("mmBar");
			
			barElement.addElement("title").setText(bar.getTitle());
			barElement.addElement("height").setText(Integer.toString(bar.getHeight()));
			barElement.addElement("openOnStart").setText(Boolean.toString(bar.getOpenOnStart()));
			
			Element cmds = barElement.addElement("mmCmds");
			for (MultimediaCommand cmd : bar.getCmds()) {
				imageKeys.add(cmd.getIcon());
				Element cmdElement = cmds.addElement("mmCmd");
				
				cmdElement.addElement("title").setText(cmd.getTitle());
				cmdElement.addElement("icon").setText(cmd.getIcon());
				cmdElement.addElement("width").setText(Integer.toString(cmd.getButtonWidth()));
				cmdElement.addElement("command").setText(cmd.getCommand());
			}
		}
		
		Element browser = nav.addElement("browser");
		browser.addElement("back").setText(config.getImageBrowserBack());
		browser.addElement("forward").setText(config.getImageBrowserForward());
		browser.addElement("refresh").setText(config.getImageBrowserRefresh());
		browser.addElement("home").setText(config.getImageBrowserHome());
		browser.addElement("go").setText(config.getImageBrowserGo());
		
		// Navigation and browser images are stored by key only, so their keys must be collected
		// here to get into the image section.
		imageKeys.add(config.getImageArrowLeft());
		imageKeys.add(config.getImageArrowRight());
		imageKeys.add(config.getImageFeedIcon());
		imageKeys.add(config.getImageBrowserBack());
		imageKeys.add(config.getImageBrowserForward());
		imageKeys.add(config.getImageBrowserRefresh());
		imageKeys.add(config.getImageBrowserHome());
		imageKeys.add(config.getImageBrowserGo());
		
		Element items = nav.addElement("itemlist");
		for (HitItem iConfig : config.getItems()) {
			saveItemParameters(items, iConfig, imageKeys);
		}
		
		// Counts only images actually written, so file names stay consecutive; a key with no
		// container in the pool uses no number.
		int imgIndex = 0;
		// The archive is opened only after the XML tree is built, so an exception from a getter
		// above leaves the target file untouched.
		ZipOutputStream os = new ZipOutputStream(new FileOutputStream(f));
		try {
			//write all configuration images to zip file, save references in xml
			Element images = root.addElement("images");
			for (String key : imageKeys) {
				ImageContainer container = config.getImagePool().getImageContainer(key);
				// A key with no container in the pool gets neither an image element nor a file
				// entry.
				if (container != null) {
					Element image = images.addElement("image");
					image.addElement("key").setText(key);
					image.addElement("category").setText(container.getCategory());
					image.addElement("title").setText(container.getTitle());
				
					//image path/name
					String fileName = "images/image".concat(Integer.toString(imgIndex));
					// The extension follows the SWT format of the first frame; for example, a PNG
					// written as the third image becomes images/image2.png. A format outside these
					// four leaves the name without an extension, which the loader tolerates
					// because it reads the path from the file element.
					switch (container.getImageLoader().data[0].type) {
						case SWT.IMAGE_BMP:
							fileName = fileName.concat(".bmp");
							break;
						case SWT.IMAGE_GIF:
							fileName = fileName.concat(".gif");
							break;
						case SWT.IMAGE_JPEG:
							fileName = fileName.concat(".jpeg");
							break;
						case SWT.IMAGE_PNG:
							fileName = fileName.concat(".png");
							break;
					}
				
					os.putNextEntry(new ZipEntry(fileName));
					container.getImageLoader().save(os, container.getImageLoader().data[0].type);
					os.closeEntry();
				
					// The exact entry name is recorded so that the loader can open the entry by
					// this path.
					image.addElement("file").setText(fileName);
				
					imgIndex++;
				}
			}
		
			//write XML file to zip
			os.putNextEntry(new ZipEntry("config.xml"));
			(new XMLWriter(os, OutputFormat.createPrettyPrint())).write(doc);
			os.closeEntry();
		} finally {
			// Runs on both success and failure; if saving an image throws, the archive is closed
			// with only the entries written so far.
			os.close();
		}
	}
	
	//Read Configuration
	private static HitItem loadItemParameters(Node node) {
		// Rebuilds one item from an item node, mirroring saveItemParameters: a menu recurses into
		// its nested item nodes, and any other type is looked up in Modules.TYPE_CLASS by its type
		// attribute, created through its public no-argument constructor and left to fill itself
		// from the typeconfig node.
		HitItem item = new HitItem();
		
		item.setTitle(node.valueOf("title"));
		logger.info("Loading item: " + item.getTitle());
		
		item.setTooltip(node.valueOf("tooltip"));
		item.setImageKey(node.valueOf("icon"));
		
		Node typeConfig = node.selectSingleNode("typeconfig");
		String itemType = typeConfig.valueOf("@type");
		
		if (itemType.equals(Modules.TYPE_KEY_MENU)) {
			//handle a menu item
			HitItemMenu menu = new HitItemMenu();
			item.setTypeConfig(menu);
			
			for (Node menuNode : typeConfig.selectNodes("item"))
				//load recursively
				menu.getItems().add(loadItemParameters(menuNode));
			
			// Returning here keeps menus out of the reflection path below, even though Modules
			// also maps the menu key.
			return item;
		}
		
		String itemClass = Modules.TYPE_CLASS.get(itemType);
		// Reflection failures are only printed; the item is still returned, but setTypeConfig is
		// never called for it.
		try {
			Constructor constr = Class.forName(itemClass).getConstructor();
			HitItemType config = (HitItemType)constr.newInstance();
			config.loadItemParameters(typeConfig);
			item.setTypeConfig(config);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * Loads a HiT-configuration.
	 * @param f
	 * The file to load from.
	 * @return
	 * A HiT-configuration.
	 * @see HitConfiguration
	 */
	public static HitConfiguration loadConfiguration(File f) throws Exception {
		// Fields parsed with a bare Integer.parseInt or hexToRGB make the whole load throw on a
		// missing or malformed value, while startBehaviour, the tab sizes and the feed font
		// tolerate one.
		ZipFile zip = new ZipFile(f);
		// Closing the archive also closes the streams opened on its entries.
		try {
		
			ZipEntry ze = zip.getEntry("config.xml");
			InputStream is = zip.getInputStream(ze);
		
			SAXReader reader = new SAXReader();
			//do not resolve external entities or DTDs
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		
			//do the reading stuff...
			Document doc = reader.read(is);
			is.close();
		
			HitConfiguration config = new HitConfiguration(f.getAbsolutePath());
			config.setTitle(doc.valueOf(XPATH_WINDOW.concat("/title")));
		
			String value = doc.valueOf(XPATH_WINDOW.concat("/startBehaviour"));
			// A non-numeric or empty value is ignored and leaves whatever the new configuration
			// already holds.
			try {
				config.setStartBehaviour(Integer.parseInt(value));
			} catch (NumberFormatException e) {}
		
			value = doc.valueOf(XPATH_WINDOW.concat("/allowExit"));
			try {
				// Boolean.parseBoolean does not throw: any text other than true, ignoring case,
				// gives false, including an empty value.
				config.setAllowExit(Boolean.parseBoolean(value));
			} catch (NumberFormatException e) {}
		
			config.setNavLocation(doc.valueOf(XPATH_NAV.concat("/@location")));
		
			String val = doc.valueOf(XPATH_NAV.concat("/tabStyle"));
			// An empty string, which XPath yields for an absent element, skips the setter; a
			// non-numeric value still throws.
			if (val != null && val.length() != 0)
				config.setTabStyle(Integer.parseInt(val));
			val = doc.valueOf(XPATH_NAV.concat("/tabHeight"));
			if (val != null && val.length() != 0)
				config.setTabHeight(Integer.parseInt(val));
			val = doc.valueOf(XPATH_NAV.concat("/tabWidth"));
			if (val != null && val.length() != 0)
				config.setTabWidth(Integer.parseInt(val));
		
			String family = doc.valueOf(XPATH_FONTDEF_DEFAULT.concat("/fontFamily"));
			// Unlike the tab sizes, the default font is required: an absent size or style makes
			// parseInt throw and aborts the load.
			int height = Integer.parseInt(doc.valueOf(XPATH_FONTDEF_DEFAULT.concat("/fontSize")));
			int style = Integer.parseInt(doc.valueOf(XPATH_FONTDEF_DEFAULT.concat("/fontStyle")));
			config.setFont(new FontData(family, height, style));
		
			// hexToRGB throws on an empty or non-hex value, so every color element must be
			// present.
			config.setColorBackground(hexToRGB(doc.valueOf(XPATH_COLORDEF.concat("/colorBG"))));
			config.setColorItemBackground(hexToRGB(doc.
				valueOf(XPATH_COLORDEF.concat("/colorItemBG"))));
			config.setColorItemForeground(hexToRGB(doc.
				valueOf(XPATH_COLORDEF.concat("/colorItemFG"))));
			config.setColorItemBackgroundFocus(hexToRGB(doc.
				valueOf(XPATH_COLORDEF.concat("/colorItemFocusBG"))));
			config.setColorItemForegroundFocus(hexToRGB(doc.
				valueOf(XPATH_COLORDEF.concat("/colorItemFocusFG"))));
		
			config.setImageArrowLeft(doc.valueOf(XPATH_ARROWDEF.concat("/arrowLeft")));
			config.setImageArrowRight(doc.valueOf(XPATH_ARROWDEF.concat("/arrowRight")));
		
			// Any missing or malformed feed-font value falls back to the default font read above,
			// so files without a feeds font still load.
			try {
				family = doc.valueOf(XPATH_FONTDEF_FEEDS.concat("/fontFamily"));
				height = Integer.parseInt(doc.valueOf(XPATH_FONTDEF_FEEDS.concat("/fontSize")));
				style = Integer.parseInt(doc.valueOf(XPATH_FONTDEF_FEEDS.concat("/fontStyle")));
				config.setFeedFont(new FontData(family, height, style));
			} catch (Exception e) {
				config.setFeedFont(config.getFont());
				e.printStackTrace();
			}
		
			config.setImageFeedIcon(doc.valueOf(XPATH_NAV.concat("/feedIcon")));
			config.setFeedItemDelim(doc.valueOf(XPATH_NAV.concat("/itemDelim")));
		
			// Each feed is parsed strictly; one bad number in any feed aborts the whole load.
			for (Node node : doc.selectNodes(XPATH_FEEDLIST.concat("/feed"))) {
				FeedData feed = new FeedData();
			
				feed.setTitle(node.valueOf("title"));
				feed.setFeedUrl(node.valueOf("url"));
				feed.setRefresh(Integer.parseInt(node.valueOf("refresh")));
				feed.setSpeed(Integer.parseInt(node.valueOf("speed")));
				feed.setItemCount(Integer.parseInt(node.valueOf("itemCount")));
				feed.setMaxItemAge(Integer.parseInt(node.valueOf("maxItemAge")));
				feed.setMaxItemAgeUnit(Integer.parseInt(node.valueOf("maxItemAgeUnit")));
				feed.setBackground(hexToRGB(node.valueOf("background")));
				feed.setForeground(hexToRGB(node.valueOf("foreground")));
				feed.setLinkMode(Integer.parseInt(node.valueOf("open")));
			
				config.getFeeds().add(feed);
			}
		
			for (Node node : doc.selectNodes(XPATH_MMBARS.concat("/mmBar"))) {
				MultimediaBar mmbar = new MultimediaBar();
			
				mmbar.setTitle(node.valueOf("title"));
				mmbar.setHeight(Integer.parseInt(node.valueOf("height")));
				mmbar.setOpenOnStart(Boolean.parseBoolean(node.valueOf("openOnStart")));
			
				for (Node cmd : node.selectNodes("mmCmds/mmCmd")) {
					MultimediaCommand mmcmd = new MultimediaCommand(mmbar);
				
					mmcmd.setTitle(cmd.valueOf("title"));
					mmcmd.setIcon(cmd.valueOf("icon"));
					mmcmd.setButtonWidth(Integer.parseInt(cmd.valueOf("width")));
					mmcmd.setCommand(cmd.valueOf("command"));
				
					mmbar.getCmds().add(mmcmd);
				}
				config.getMultimediaBars().add(mmbar);
			}
		
			config.setImageBrowserBack(doc.valueOf(XPATH_BROWSER.concat("/back")));
			config.setImageBrowserForward(doc.valueOf(XPATH_BROWSER.concat("/forward")));
			config.setImageBrowserRefresh(doc.valueOf(XPATH_BROWSER.concat("/refresh")));
			config.setImageBrowserHome(doc.valueOf(XPATH_BROWSER.concat("/home")));
			config.setImageBrowserGo(doc.valueOf(XPATH_BROWSER.concat("/go")));
		
			// Items are loaded before the images, so their icon keys name images that are added to
			// the pool only in the next loop.
			for (Node node : doc.selectNodes(XPATH_ITEMLIST.concat("/item"))) {
				config.getItems().add(loadItemParameters(node));
			}
		
			//load Images...
			for (Node node : doc.selectNodes(XPATH_IMAGES.concat("/image"))) {
				String key = node.valueOf("key");
				String category = node.valueOf("category");
				String title = node.valueOf("title");
				String path = node.valueOf("file");
			
				// ZipFile looks the entry up by name, so a new ZipEntry carrying the path written
				// by saveConfiguration is enough to open it.
				ZipEntry imgEntry = new ZipEntry(path);
				InputStream iis = zip.getInputStream(imgEntry);
				config.getImagePool().addImage(key, category, title, iis);
			}
		
			return config;
		} finally {
			zip.close();
		}
	}

	/**
	 * Converts a HEX-String to an instance of the RGB class.
	 * @param hex
	 * String containing an HEX-value of a color.
	 * @return
	 * The corresponding RGB-object.
	 * @see RGB
	 */
	private static RGB hexToRGB(String hex) {
		// Example: 0a141e parses to 0x0A141E, giving red 10, green 20 and blue 30. An empty or
		// non-hex string throws NumberFormatException.
		int col = Integer.parseInt(hex, 16);
		return new RGB((col & 0xFF0000) >> 16,
			(col & 0x00FF00) >> 8,
			(col & 0x0000FF));
	}

	/**
	 * Converts an instance of the RGB class to a HEX-String.
	 * @param rgb
	 * A RGB-object which should be converted.
	 * @return
	 * The corresponding HEX-string.
	 * @see RGB
	 */
	private static String rgbToHEX(RGB rgb) {
		// Packs the channels into one int and prints it in lowercase base 16 without leading
		// zeros, then right-aligns it in six zero characters. Example: RGB(0, 0, 255) gives ff of
		// length 2, so its characters land in positions 4 and 5, and the result is 0000ff.
		String hex = Integer.toString((rgb.red << 16) | (rgb.green << 8) | (rgb.blue),
			16);

		char[] ret = "000000".toCharArray();
		for (int i = 0; i < ret.length; i++)
			if (hex.length() > i)
				ret[i + (ret.length - hex.length())] = hex.charAt(i);

		return new String(ret);
	}
}
