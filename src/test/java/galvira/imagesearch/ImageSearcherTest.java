/*
 * Tests ImageSearcher's filtered search against a local TestSearchServer, and tests ResponseParser
 * and IteratorFilter on a fixed page. The parser tests walk the OrderedIterator forwards, then
 * back, then through a clone. The filter test checks that rejected elements are skipped in both
 * directions.
 */
package galvira.imagesearch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URL;

import org.junit.jupiter.api.Test;

class ImageSearcherTest {

    /**
     * Four imgurl entries: three valid addresses followed by one that is not a URL. The
     * malformed-entry test expects that last one to come out as null.
     */
    private static final String PAGE = "<a href=\"/imgres?imgurl=http://a.test/1.png&amp;w=1\">"
            + "<a href=\"/imgres?imgurl=http://a.test/2.png&amp;w=1\">"
            + "<a href=\"/imgres?imgurl=http://a.test/3.png&amp;w=1\">"
            + "<a href=\"/imgres?imgurl=no-url&amp;w=1\">";

    private static OrderedIterator<URL> parse() throws Exception {
        return ResponseParser.parse(new ByteArrayInputStream(PAGE.getBytes()));
    }

    private static URL url(int n) throws Exception {
        return new URL("http://a.test/" + n + ".png");
    }

    @Test
    void searchWithFilterKeepsOnlyPicturesThatAnswer() throws Exception {
        // Both paths appear on the search page, but only /ok.png answers 200 while /missing.png
        // answers 404, so the filtered search must drop it.
        try (TestSearchServer server = new TestSearchServer("/missing.png", "/ok.png")) {
            // The server's constructor points ImageSearcher at itself through a system property,
            // so this search reaches only the local server.
            OrderedIterator<URL> results = new ImageSearcher().searchWithFilter("some title");

            assertEquals(new URL(server.address + "/ok.png"), results.next());
            assertFalse(results.hasNext());
        }
    }

    @Test
    void parserWalksForwardAndBack() throws Exception {
        OrderedIterator<URL> parser = parse();

        assertEquals(url(1), parser.next());
        assertEquals(url(2), parser.peekNext());
        // peekNext looks ahead without moving, so current is still the first entry.
        assertEquals(url(1), parser.current());
        assertFalse(parser.hasPrevious());

        // The clone keeps its own position: moving parser afterwards leaves the clone on entry 1.
        OrderedIterator<URL> clone = parser.cloneIterator();
        assertEquals(url(2), parser.next());
        assertEquals(url(1), clone.current());
        assertEquals(url(2), clone.next());

        assertTrue(parser.hasPrevious());
        assertEquals(url(1), parser.peekPrevious());
        // previous steps back and returns the element it lands on, which then becomes current.
        assertEquals(url(1), parser.previous());
        assertEquals(url(1), parser.current());
        assertEquals(url(1), parser.first());
    }

    @Test
    void parserGivesNullForMalformedEntry() throws Exception {
        OrderedIterator<URL> parser = parse();
        parser.next();
        parser.next();
        assertEquals(url(3), parser.next());

        // The malformed fourth entry still counts as an element: hasNext is true and next gives
        // null.
        assertTrue(parser.hasNext());
        assertNull(parser.next());
        assertFalse(parser.hasNext());
    }

    @Test
    void filterSkipsRejectedElementsBothWays() throws Exception {
        // Rejects entry 2 and also null, so the malformed fourth entry is skipped too, leaving
        // only 1 and 3.
        Filter<URL> notTwo = new Filter<URL>() {
            @Override
            public boolean isOk(URL element) {
                return element != null && !element.getPath().equals("/2.png");
            }
        };
        OrderedIterator<URL> filtered = new IteratorFilter<URL>(parse(), notTwo);

        assertEquals(url(1), filtered.next());
        assertEquals(url(3), filtered.peekNext());
        assertEquals(url(3), filtered.next());
        // False after 3 because the only remaining entry, the malformed one, fails the filter.
        assertFalse(filtered.hasNext());
        assertEquals(url(1), filtered.previous());
        assertFalse(filtered.hasPrevious());
        assertEquals(url(1), filtered.first());
    }
}
