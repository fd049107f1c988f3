package galvira.imagesearch;

import java.util.Iterator;

/**
 * Filters elements based on the filter condition and iterator results
 */
public class IteratorFilter<T> implements OrderedIterator<T> {
    private final OrderedIterator<T> it;
    private final Filter<T> filter;

    /**
     * Creates iterator that will iterate over it filtering unneeded elements out.
     * @param it iterator to filter
     * @param filter filter to use for filtering. Only elements that satisfy the filter are fetched from it
     */
    public IteratorFilter(OrderedIterator<T> it, Filter<T> filter) {
        this.it = it;
        this.filter = filter;
    }

    @Override
    public void remove() {
        it.remove();
    }

    @Override
    public T next() {
        // Returns null instead of throwing, both at the end and when no later element passes.
        if(!it.hasNext()) {
            return null;
        }
        // Step once, then skip rejected elements; when none passes, the underlying position stays
        // on the last element tried.
        it.next();
        return rollForward() ? it.current() : null;
    }

    private boolean rollForward() {
        for(;;) {
            T el = it.current();
            if(filter.isOk(el)) {
                return true;
            }
            //search for the next element
            if(!it.hasNext()) {
                return false;
            }
            it.next();
        }
    }

    private boolean rollBackwards() {
        for(;;) {
            T el = it.current();
            if(filter.isOk(el)) {
                return true;
            }
            //search for the prev element
            if(!it.hasPrevious()) {
                return false;
            }
            it.previous();
        }
    }

    @Override
    public boolean hasNext() {
        // Probes a copy so the position is unchanged, but each call repeats the scan and its
        // availability checks.
        return cloneIterator().next() != null;
    }

    @Override
    public T previous() {
        if(!it.hasPrevious()) {
            return null;
        }
        it.previous();
        // Mirrors next(): step back once, then skip rejected elements.
        return rollBackwards() ? it.current() : null;
    }

    @Override
    public T peekPrevious() {
        return cloneIterator().previous();
    }

    @Override
    public T peekNext() {
        return cloneIterator().next();
    }

    @Override
    public boolean hasPrevious() {
        return cloneIterator().previous() != null;
    }

    @Override
    public T first() {
        // Rewinds, then moves forward to the first accepted element.
        it.first();
        return rollForward() ? it.current() : null;
    }

    @Override
    public T current() {
        // Not re-filtered: after a failed next or previous this may be an element the filter
        // rejected.
        return it.current();
    }

    @Override
    public OrderedIterator<T> cloneIterator() {
        return new IteratorFilter<T>(it.cloneIterator(), filter);
    }

    @Override
    public Iterator<T> iterator() {
        return this;
    }
}
