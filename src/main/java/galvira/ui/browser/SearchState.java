/*
 * Holds one image search for a title and walks through its result URLs. next moves one step at a
 * time and rewinds to the first result after ten steps or when results run out. A null title or a
 * failed search falls back to a NullIterator.
 */
package galvira.ui.browser;

import java.io.IOException;
import java.net.URL;

import galvira.imagesearch.ImageSearcher;
import galvira.imagesearch.NullIterator;
import galvira.imagesearch.OrderedIterator;

class SearchState {

    private static final int LIMIT = 10; // do not fetch more than 10 images
    private int index = 0;
    private OrderedIterator<URL> iterator;

    public SearchState(String searchQuery) {
        if (searchQuery == null) {
            iterator = new NullIterator<URL>();
        } else {
            ImageSearcher imgSearcher = new ImageSearcher();

            try {
                iterator = imgSearcher.searchWithFilter(searchQuery);
            } catch (IOException e) {
                // A failed search becomes a NullIterator instead of an exception for BrowserView's
                // loop.
                iterator = new NullIterator<URL>();
            }
        }
    }

    public void next() {
        // Cycles through the results. After ten advances, with index at 10, the next call calls
        // first() and resets index to 0. A result list shorter than ten wraps sooner.
        if (index < LIMIT && iterator.hasNext()) {
            iterator.next();
            index++;
        } else {
            // overflow
            iterator.first();
            index = 0;
        }
    }

    public URL getCurrentURL() {
        return iterator.current();
    }

}
