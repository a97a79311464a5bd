package de.pelravan.hit.utils.rss;

import de.pelravan.hit.utils.rss.info.Feed;

import java.io.InputStream;
import java.net.URL;
import java.util.Date;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

public class FeedParser {
	
	/**
	 * The root element's local name picks the feed type. Any other root returns null, so callers
	 * must check.
	 */
	public static Feed getFeed(URL url) throws Exception {
		InputStream is = url.openStream();
		SAXReader reader = new SAXReader();
		// feeds come from remote sources, so external entities and DTDs are not resolved
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc;
		try {
			doc = reader.read(is);
		} finally {
			is.close();
		}
		String rootName = doc.getRootElement().getName();
		if(rootName.equals(AtomFeed.ROOT_NAME)) {
			// Log line, prefixed with the current time.
			System.out.println(new Date() + " Opening Atom-Feed: "+url);
			return new AtomFeed(doc);
		} else if (rootName.equals(RssFeed.ROOT_NAME)) {
			System.out.println(new Date() + " Opening RSS-Feed: "+url);
			return new RssFeed(doc);
		} else {
			System.out.println(new Date() + " Unknown Feed: "+url);
			return null;
		}
	}
	
	/**
	 * Manual test: fetches one feed and discards the result. A first argument names the feed URL.
	 */
	public static void main(String[] args) {
		try {
			URL url = new URL(args.length > 0 ? args[0] : "http://www.eib-userclub.de/forum/external.php?type=RSS2");
			FeedParser.getFeed(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
