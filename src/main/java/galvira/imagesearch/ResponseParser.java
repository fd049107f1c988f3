package galvira.imagesearch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Scanner;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Not thread-safe iterator over google image search html response.
 * To be able to go back it keeps history of elements that it accessed.
 * <p/>
 * Findings are converted to {@link java.net.URL} instances and returned.
 * Element is considered from the page if response contains substring imgurl=STRING_OF_URL where STRING_OF_URL can't contain ';' character.<p/>
 * Parser does not throw exceptions if it fails to construct java.net.URL object from found string (null is returned for such entry).
 */
class ResponseParser implements OrderedIterator<URL> {
    /**
     * Captures everything after imgurl= up to the next ';', possibly nothing.
     */
    private static final String PATTERN = "imgurl=([^;]*)";
    private final Matcher matcher;
    private final String htmlResponse;
    /**
     * History of returned elements; the top is the current one, each stored with the offset its
     * search started from.
     */
    private final Stack<URLWithStartIndex> retrievedResults = new Stack<URLWithStartIndex>();
    /**
     * Offset in htmlResponse where the next search begins.
     */
    private int currentIndex;

    private ResponseParser(InputStream is) throws IOException {
        Pattern pattern = Pattern.compile(PATTERN);
        htmlResponse = readFully(is);
        matcher = pattern.matcher(htmlResponse);
        currentIndex = 0;
    }

    private ResponseParser(String htmlResponse, int currentIndex, Stack<URLWithStartIndex> retrievedResults) {
        Pattern pattern = Pattern.compile(PATTERN);
        this.htmlResponse = htmlResponse;
        matcher = pattern.matcher(htmlResponse);
        this.currentIndex = currentIndex;
        // The history is copied so the clone moves independently; the URL objects themselves are
        // shared.
        this.retrievedResults.addAll(retrievedResults);
    }

    private String readFully(InputStream is) {
        // The \A delimiter makes the whole stream one token; an empty stream gives an empty
        // string.
        try(Scanner s = new Scanner(is).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    public static OrderedIterator<URL> parse(InputStream is) throws IOException {
        return new ResponseParser(is);
    }

    @Override
    public OrderedIterator<URL> cloneIterator() {
        return new ResponseParser(htmlResponse, currentIndex, retrievedResults);
    }

    @Override
    public boolean hasNext() {
        // True for any match at or after the current offset, including one that will not parse as
        // a URL.
        return matcher.find(currentIndex);
    }

    /**
     * Check whether it can go back in results querying history of fetched elements
     *
     * @return boolean saying if it can go back
     */
    @Override
    public boolean hasPrevious() {
        // Needs two entries: the current element plus one before it.
        return retrievedResults.size() > 1;
    }

    /**
     * Get the element before the current
     */
    @Override
    public URL previous() {
        retrievedResults.pop(); //pop current element
        URLWithStartIndex result = retrievedResults.peek(); //get previous
        currentIndex = result.startIndex; //and reset current position to that element
        return result.url;
    }

    /**
     * Returns the element that will be returned in call to {@link ResponseParser#previous()}
     */
    @Override
    public URL peekPrevious() {
        // Same precondition as previous(): at least two history entries.
        return retrievedResults.get(retrievedResults.size() - 2).url;
    }

    /**
     * Guaranteed that this call is cheap
     */
    @Override
    public URL current() {
        // Requires a prior next() or first(), since the history is empty before that.
        return retrievedResults.peek().url;
    }

    @Override
    public URL next() {
        URL result = peekNext();
        retrievedResults.push(new URLWithStartIndex(result, currentIndex));
        // The search start jumps past the match, also one that gave no URL; with no match left it
        // moves by one character.
        currentIndex = result == null && !matcher.find(currentIndex) ? ++currentIndex : matcher.end();
        return result;
    }

    /**
     * Looks at the next element without changing the position
     */
    @Override
    public URL peekNext() {
        // The result of find is ignored: with no match, group() throws and parseURL returns null.
        matcher.find(currentIndex);
        return parseURL();
    }

    private URL parseURL() {
        try {
            String matchedGroup = matcher.group(1);
            // Strips a trailing "&amp" left from HTML-escaped query text, since the ';' of "&amp;"
            // ends the match just before it.
            if(matchedGroup.endsWith("&amp")){
                matchedGroup = matchedGroup.substring(0, matchedGroup.length() - 4);
            }
            return new URL(matchedGroup);
        } catch (Exception e) {
            // Malformed strings become null rather than exceptions.
            return null;
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    private class URLWithStartIndex {
        URL url;
        int startIndex;

        private URLWithStartIndex(URL url, int startIndex) {
            this.url = url;
            this.startIndex = startIndex;
        }
    }

    @Override
    public URL first() {
        // Rewinds to offset 0 and forgets the history, then fetches the first match.
        currentIndex = 0;
        retrievedResults.clear();
        return next();
    }

    @Override
    public Iterator<URL> iterator() {
        return this;
    }
}
