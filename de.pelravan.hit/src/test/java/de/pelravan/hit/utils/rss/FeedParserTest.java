/*
 * Writes small RSS, Atom and non-feed XML files into a JUnit temporary directory and checks what
 * the feed parser returns for each file URL, as well as what its command-line entry prints. RSS is
 * expected to yield an RssFeed carrying the channel's title, link, description and items in
 * document order. Atom is expected to yield an AtomFeed whose description comes from the subtitle.
 * Any other root element gives null.
 */
package de.pelravan.hit.utils.rss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pelravan.hit.utils.rss.info.Feed;
import de.pelravan.hit.utils.rss.info.FeedItem;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FeedParserTest {

	/**
	 * JUnit injects a fresh directory for each test and deletes it afterwards.
	 */
	@TempDir
	Path dir;

	/**
	 * Writes the XML as UTF-8 and returns a file: URL, so the parser reads it through a URL just
	 * as it would a remote feed.
	 */
	private URL file(String name, String xml) throws Exception {
		Path p = dir.resolve(name);
		Files.write(p, xml.getBytes(StandardCharsets.UTF_8));
		return p.toUri().toURL();
	}

	@Test
	public void rssAndAtomFeedsAreRead() throws Exception {
		URL rss = file("rss.xml", "<rss version=\"2.0\"><channel><title>News</title>"
				+ "<link>http://localhost/</link><description>All news</description>"
				+ "<item><title>One</title><link>http://localhost/1</link><description>First</description></item>"
				+ "<item><title>Two</title><link>http://localhost/2</link><description>Second</description></item>"
				+ "</channel></rss>");
		Feed feed = FeedParser.getFeed(rss);
		assertTrue(feed instanceof RssFeed);
		assertEquals("News", feed.getTitle());
		assertEquals("All news", feed.getDescription());
		// The channel's link element becomes the feed URL.
		assertEquals(new URL("http://localhost/"), feed.getURL());
		FeedItem[] items = feed.getItems();
		assertEquals(2, items.length);
		// Index 1 is the second item written, so items keep document order.
		assertEquals("Two", items[1].getTitle());
		assertEquals(new URL("http://localhost/2"), items[1].getURL());
		assertEquals("Second", items[1].getDescription());

		// The root carries the Atom namespace.
		URL atom = file("atom.xml", "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Blog</title>"
				+ "<subtitle>Posts</subtitle>"
				+ "<entry><title>Post</title><link href=\"http://localhost/p\"/><summary>Text</summary></entry>"
				+ "<entry><title>No link</title></entry></feed>");
		feed = FeedParser.getFeed(atom);
		assertTrue(feed instanceof AtomFeed);
		assertEquals("Blog", feed.getTitle());
		// The Atom subtitle fills the description.
		assertEquals("Posts", feed.getDescription());
		// the entry without a link is left out
		assertEquals(1, feed.getItems().length);
		assertEquals("Post", feed.getItems()[0].getTitle());
		assertEquals(new URL("http://localhost/p"), feed.getItems()[0].getURL());
		assertEquals("Text", feed.getItems()[0].getDescription());

		// A root that is neither rss nor feed yields null, not an exception.
		assertNull(FeedParser.getFeed(file("other.xml", "<html><body/></html>")));
	}

	@Test
	public void mainOpensTheFeedNamedByItsArgument() throws Exception {
		// A minimal RSS file with no version attribute and no items.
		URL rss = file("main.xml", "<rss><channel><title>T</title></channel></rss>");
		// The original stream is kept so the finally block can restore it for later tests.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes sure printed text reaches the buffer before it is inspected.
		System.setOut(new PrintStream(printed, true));
		try {
			FeedParser.main(new String[] {rss.toString()});
		} finally {
			System.setOut(out);
		}
		// Only the opening message with the URL is checked; any other output is ignored.
		assertTrue(printed.toString().contains("Opening RSS-Feed: " + rss));
	}
}
