/*
 * Builds a Feed from an RSS document's channel: its title, description and link fill the Feed, and
 * each item becomes a FeedItem of its title, link and description.
 */
package de.pelravan.hit.utils.rss;

import de.pelravan.hit.utils.rss.info.Feed;
import de.pelravan.hit.utils.rss.info.FeedItem;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

public class RssFeed extends Feed {

	public static final String ROOT_NAME = "rss";
	
	public RssFeed(Document doc) {
		Element root = doc.getRootElement();
		Namespace ns = root.getNamespace();
		
		// A root without a channel makes the next line throw NullPointerException out of the
		// constructor.
		Element channel = root.element(new QName("channel",ns));
		
		// Channel fields are looked up by plain name, while items are looked up through ns.
		String title = channel.elementText("title");
		URL url = null;
		String description = channel.elementText("description");
		
		// A malformed channel link is printed and the Feed gets no URL.
		try {
			String value = channel.elementText("link");
			if(value != null) {
				url = new URL(value);
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		
		setTitle(title);
		if(url != null) {
			setURL(url);
		}
		setDescription(description);
		
		ArrayList<FeedItem> itemList = new ArrayList<FeedItem>();

		for(Iterator<?> it = channel.elements(new QName("item",ns)).iterator(); it.hasNext(); ) {
			Element item = (Element) it.next();
			// A malformed item link drops the item after printing; a missing link keeps the item
			// with a null URL.
			try {
				title = item.elementText(new QName("title",ns));
				
				String link = item.elementText(new QName("link",ns));
				// an item without a link has no URL of its own
				url = null;
				if(link != null) {
					url = new URL(link);
				}
				
				description = item.elementText(new QName("description",ns));
				itemList.add(new FeedItem(title,url,description));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Sized to the items that were kept; a channel with none gives an empty array.
		items = new FeedItem[itemList.size()];
		itemList.toArray(items);
	}
}
