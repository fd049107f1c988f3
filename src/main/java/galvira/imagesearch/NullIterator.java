/*
 * Empty OrderedIterator. Both hasNext and hasPrevious report false, and every element accessor
 * returns null. cloneIterator and iterator return this same instance: no call changes any state,
 * so the instance has no position to copy.
 */
package galvira.imagesearch;

import java.util.Iterator;

/**
 * Empty iterator: it has no elements, so every element it returns is null.
 */
public class NullIterator<T> implements OrderedIterator<T> {

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public T next() {
        return null;
    }

    @Override
    public boolean hasPrevious() {
        return false;
    }

    @Override
    public T previous() {
        return null;
    }

    @Override
    public T current() {
        return null;
    }

    @Override
    public T first() {
        return null;
    }

    @Override
    public T peekNext() {
        return null;
    }

    @Override
    public T peekPrevious() {
        return null;
    }

    @Override
    public OrderedIterator<T> cloneIterator() {
        // Sharing one instance is harmless because a clone and the original can never move apart.
        return this;
    }

    @Override
    public Iterator<T> iterator() {
        return this;
    }
}
