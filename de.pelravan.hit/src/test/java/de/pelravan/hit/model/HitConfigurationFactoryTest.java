/*
 * Round-trips a configuration through HitConfigurationFactory. saveFull builds a configuration
 * with every kind of content and saves it to a .hit file in a temporary folder: general settings,
 * fonts, colours, one pooled image used by all image slots, two feeds, a multimedia bar with two
 * commands, and one item of each type, including a nested menu and an untouched new item. The
 * first test loads that file back and compares it field by field. rewrite copies the file with one
 * text replacement in its config.xml entry. The second test uses it to feed the loader
 * hand-altered XML: an empty refresh time loads as zero, while a removed font size makes loading
 * throw NumberFormatException.
 */
package de.pelravan.hit.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pelravan.hit.model.images.ImageContainer;
import de.pelravan.hit.model.images.ImagePoolTest;
import de.pelravan.hit.model.items.HitItemEibPort;
import de.pelravan.hit.model.items.HitItemMail;
import de.pelravan.hit.model.items.HitItemMenu;
import de.pelravan.hit.model.items.HitItemUPnP;
import de.pelravan.hit.model.items.HitItemWebLink;
import de.pelravan.hit.model.multimedia.MultimediaBar;
import de.pelravan.hit.model.multimedia.MultimediaCommand;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

public class HitConfigurationFactoryTest {

	/**
	 * JUnit creates this folder for each test and deletes it afterwards, so the files written here
	 * do not outlive the test.
	 */
	@TempDir
	Path dir;

	/**
	 * The tooltip is built from the title, so "Menu" gets "Menu tip", which the load test checks.
	 */
	private static HitItem item(String title, HitItemType type) {
		HitItem item = new HitItem();
		item.setTitle(title);
		item.setTooltip(title + " tip");
		item.setTypeConfig(type);
		return item;
	}

	/** A configuration with every kind of content, saved to a .hit file. */
	private File saveFull() throws Exception {
		HitConfiguration config = new HitConfiguration();
		config.setTitle("Haus");
		config.setNavLocation(Globals.VAL_location_bottom);
		config.setStartBehaviour(HitConfiguration.LOCK_IN_KIOSKMODE);
		config.setAllowExit(false);
		config.setTabStyle(HitConfiguration.TAB_STYLE_TEXT_ONLY);
		config.setTabHeight(44);
		config.setTabWidth(120);
		config.setFont(new FontData("Serif", 14, SWT.ITALIC));
		config.setFeedFont(new FontData("Mono", 9, SWT.NORMAL));
		config.setColorBackground(new RGB(0, 10, 255));
		config.setColorItemForegroundFocus(new RGB(1, 2, 3));
		config.setFeedItemDelim("***");
		// ImagePoolTest.png(3, 2) supplies the image stream. Its width of 3 comes back after
		// loading as data[0].width.
		String key = config.getImagePool().addImage("Icons", "Logo", ImagePoolTest.png(3, 2));
		// every image slot must name a key: the file has no empty image references
		config.setImageArrowLeft(key);
		config.setImageArrowRight(key);
		config.setImageFeedIcon(key);
		config.setImageBrowserBack(key);
		config.setImageBrowserForward(key);
		config.setImageBrowserRefresh(key);
		config.setImageBrowserHome(key);
		config.setImageBrowserGo(key);

		// There are two feeds, so the load test can check the second one at index 1, with refresh
		// 31 and foreground (1, 0, 0).
		for (int i = 0; i < 2; i++) {
			FeedData feed = new FeedData();
			feed.setTitle("Feed " + i);
			feed.setFeedUrl("http://localhost/feed" + i);
			feed.setRefresh(30 + i);
			feed.setLinkMode(FeedData.LINK_OPEN_IN_BROWSER);
			feed.setForeground(new RGB(i, 0, 0));
			config.getFeeds().add(feed);
		}

		MultimediaBar bar = new MultimediaBar();
		bar.setTitle("Radio");
		bar.setHeight(55);
		bar.setOpenOnStart(false);
		for (int i = 0; i < 2; i++) {
			// Each command is created with its bar and is then added to the bar's list in a
			// separate step.
			MultimediaCommand cmd = new MultimediaCommand(bar);
			cmd.setTitle("Cmd " + i);
			cmd.setIcon(key);
			cmd.setButtonWidth(70 + i);
			// The command text holds double quotes, for example wait("1");, and these must come
			// back unchanged after loading.
			cmd.setCommand("wait(\"" + i + "\");");
			bar.getCmds().add(cmd);
		}
		config.getMultimediaBars().add(bar);

		HitItemWebLink link = new HitItemWebLink();
		link.setUrl("http://localhost/news");
		link.setRefreshTime(15);
		link.setKeepOpen(true);
		HitItemEibPort eib = new HitItemEibPort();
		eib.setAddress("10.0.0.5");
		eib.setHttpPort(8080);
		eib.setAutoLogin(true);
		eib.setUsername("admin");
		eib.setPassword("secret");
		HitItemMail mail = new HitItemMail();
		mail.setServerType(HitItemMail.SERVER_TYPE_IMAP);
		mail.setEncryption(HitItemMail.ENCRYPTION_SSL);
		mail.setRecvPort(993);
		mail.setRecvServer("imap.local");
		HitItemMenu menu = new HitItemMenu();
		// Menu entries are full HitItems, so the menu holds a web link and a mail item one level
		// down.
		menu.getItems().add(item("Sub link", new HitItemWebLink()));
		menu.getItems().add(item("Sub mail", new HitItemMail()));

		HitItem top = item("Menu", menu);
		top.setImageKey(key);
		config.getItems().add(top);
		config.getItems().add(item("Link", link));
		config.getItems().add(item("EIB", eib));
		config.getItems().add(item("Mail", mail));
		config.getItems().add(item("UPnP", new HitItemUPnP()));
		// This makes six top-level items in all, matching the size of 6 checked after loading.
		config.getItems().add(new HitItem());

		File f = dir.resolve("full.hit").toFile();
		HitConfigurationFactory.saveConfiguration(config, f);
		return f;
	}

	@Test
	public void savedConfigurationLoadsBackWithItsItemsAndImages() throws Exception {
		// Loads the file written by saveFull, so every value below is compared with what was set
		// there.
		HitConfiguration config = HitConfigurationFactory.loadConfiguration(saveFull());

		assertEquals("Haus", config.getTitle());
		assertEquals(Globals.VAL_location_bottom, config.getNavLocation());
		assertEquals(HitConfiguration.LOCK_IN_KIOSKMODE, config.getStartBehaviour());
		assertFalse(config.getAllowExit());
		assertEquals(HitConfiguration.TAB_STYLE_TEXT_ONLY, config.getTabStyle());
		assertEquals(44, config.getTabHeight());
		assertEquals(120, config.getTabWidth());
		assertEquals(new FontData("Serif", 14, SWT.ITALIC), config.getFont());
		assertEquals(new FontData("Mono", 9, SWT.NORMAL), config.getFeedFont());
		assertEquals(new RGB(0, 10, 255), config.getColorBackground());
		assertEquals(new RGB(1, 2, 3), config.getColorItemForegroundFocus());
		assertEquals("***", config.getFeedItemDelim());

		assertEquals(2, config.getFeeds().size());
		FeedData feed = config.getFeeds().get(1);
		assertEquals("Feed 1", feed.getTitle());
		assertEquals("http://localhost/feed1", feed.getFeedUrl());
		assertEquals(31, feed.getRefresh());
		assertEquals(FeedData.LINK_OPEN_IN_BROWSER, feed.getLinkMode());
		assertEquals(new RGB(1, 0, 0), feed.getForeground());

		MultimediaBar bar = config.getMultimediaBars().get(0);
		assertEquals("Radio", bar.getTitle());
		assertEquals(55, bar.getHeight());
		assertFalse(bar.getOpenOnStart());
		assertEquals(2, bar.getCmds().size());
		assertEquals("Cmd 1", bar.getCmds().get(1).getTitle());
		assertEquals(71, bar.getCmds().get(1).getButtonWidth());
		assertEquals("wait(\"1\");", bar.getCmds().get(1).getCommand());

		// The order is kept: index 0 is the menu, 1 the link, 2 EIB, 3 mail, 4 UPnP and 5 the new
		// item.
		assertEquals(6, config.getItems().size());
		HitItem top = config.getItems().get(0);
		assertEquals("Menu tip", top.getTooltip());
		HitItemMenu menu = (HitItemMenu)top.getTypeConfig();
		assertEquals(2, menu.getItems().size());
		assertEquals("Sub link", menu.getItems().get(0).getTitle());
		// For the nested mail item only the type is checked, not its settings.
		assertTrue(menu.getItems().get(1).getTypeConfig() instanceof HitItemMail);

		HitItemWebLink link = (HitItemWebLink)config.getItems().get(1).getTypeConfig();
		assertEquals("http://localhost/news", link.getUrl());
		assertEquals(15, link.getRefreshTime());
		assertTrue(link.isKeepOpen());
		HitItemEibPort eib = (HitItemEibPort)config.getItems().get(2).getTypeConfig();
		assertEquals("10.0.0.5", eib.getAddress());
		assertEquals(8080, eib.getHttpPort());
		assertTrue(eib.doAutoLogin());
		assertEquals("secret", eib.getPassword());
		HitItemMail mail = (HitItemMail)config.getItems().get(3).getTypeConfig();
		assertEquals(HitItemMail.SERVER_TYPE_IMAP, mail.getServerType());
		assertEquals(HitItemMail.ENCRYPTION_SSL, mail.getEncryption());
		assertEquals(993, mail.getRecvPort());
		assertEquals("imap.local", mail.getRecvServer());
		assertTrue(config.getItems().get(4).getTypeConfig() instanceof HitItemUPnP);
		// a new item is saved as it is: an untitled web link
		assertEquals("", config.getItems().get(5).getTitle());
		assertTrue(config.getItems().get(5).getTypeConfig() instanceof HitItemWebLink);

		// the image the items refer to comes back under its key
		ImageContainer image = config.getImagePool().getImageContainer(top.getImageKey());
		assertEquals("Logo", image.getTitle());
		assertEquals("Icons", image.getCategory());
		// The first frame of the image loader has the width of the 3 x 2 PNG written in saveFull.
		assertEquals(3, image.getImageLoader().data[0].width);
		// The left arrow slot was set to the same key as the menu icon, so both keys must match
		// after loading.
		assertEquals(top.getImageKey(), config.getImageArrowLeft());
	}

	/** Copies the .hit file with one replacement in its config.xml. */
	private File rewrite(File src, String from, String to) throws Exception {
		// The output always has the same name, so a second rewrite in one test overwrites the
		// first output.
		File out = dir.resolve("changed.hit").toFile();
		// Entries are copied in the order the source file lists them, and config.xml is the only
		// one whose bytes change.
		ZipFile zip = new ZipFile(src);
		ZipOutputStream os = new ZipOutputStream(new FileOutputStream(out));
		for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
			ZipEntry entry = e.nextElement();
			InputStream is = zip.getInputStream(entry);
			byte[] data = is.readAllBytes();
			is.close();
			if (entry.getName().equals("config.xml")) {
				String xml = new String(data, StandardCharsets.UTF_8);
				// The test fails if the text to replace is absent, so a change in the save format
				// cannot turn the rewrite into a silent copy.
				assertTrue(xml.contains(from));
				// replace changes every occurrence of the text, not only the first. UTF-8 is used
				// both ways.
				data = xml.replace(from, to).getBytes(StandardCharsets.UTF_8);
			}
			// A fresh ZipEntry that keeps only the name is used because the original carries the
			// old compressed size, which would not match the rewritten data.
			os.putNextEntry(new ZipEntry(entry.getName()));
			os.write(data);
			os.closeEntry();
		}
		// Closing the stream writes the zip's central directory; the file cannot be read as a zip
		// until then.
		os.close();
		zip.close();
		return out;
	}

	@Test
	public void emptyRefreshTimeLoadsAsZeroAndMissingFontSizeFails() throws Exception {
		// One saved file serves both rewrites below.
		File full = saveFull();
		// An empty element loads as 0 instead of failing, and the url next to it still loads.
		HitConfiguration config = HitConfigurationFactory.loadConfiguration(
				rewrite(full, "<refreshTime>15</refreshTime>", "<refreshTime></refreshTime>"));
		HitItemWebLink link = (HitItemWebLink)config.getItems().get(1).getTypeConfig();
		assertEquals(0, link.getRefreshTime());
		assertEquals("http://localhost/news", link.getUrl());

		// Removing the element entirely, here the size 14 of the Serif font, is a different case
		// from leaving it empty: loading then throws NumberFormatException.
		final File noSize = rewrite(full, "<fontSize>14</fontSize>", "");
		// The anonymous Executable wraps the load so that assertThrows can catch the exception.
		assertThrows(NumberFormatException.class, new Executable() {
			public void execute() throws Throwable {
				HitConfigurationFactory.loadConfiguration(noSize);
			}
		});
	}
}
