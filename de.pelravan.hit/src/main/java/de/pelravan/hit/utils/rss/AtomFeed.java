/*
 * Builds a Feed from an Atom document: the feed title and subtitle fill the Feed, and each entry
 * becomes a FeedItem of its title, link href and summary.
 */
package de.pelravan.hit.utils.rss;

import de.pelravan.hit.utils.rss.info.Feed;
import de.pelravan.hit.utils.rss.info.FeedItem;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

public class AtomFeed extends Feed {

	public static final String ROOT_NAME = "feed";
	
	public AtomFeed(Document doc) {
		Element root = doc.getRootElement();
		Namespace ns = root.getNamespace();
		
		// All names are looked up in the root element's namespace.
		String title = root.elementText(new QName("title",ns));
		String description = root.elementText(new QName("subtitle",ns));
		
		setTitle(title);
		setDescription(description);
		
		ArrayList<FeedItem> itemList = new ArrayList<FeedItem>();
		
		
		for(Iterator<?> it = root.elements(new QName("entry",ns)).iterator(); it.hasNext(); ) {
			Element entry = (Element) it.next();
			// An entry with no link or an unparsable href is printed and skipped.
			try {
				title = entry.elementText(new QName("title",ns));
				URL url = new URL(entry.element(new QName("link",ns)).attributeValue("href"));
				description = entry.elementText(new QName("summary",ns));
				itemList.add(new FeedItem(title,url,description));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Sized to the entries that were kept; a feed with none gives an empty array.
		items = new FeedItem[itemList.size()];
		itemList.toArray(items);
	}
}
