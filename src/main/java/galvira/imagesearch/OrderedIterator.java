package galvira.imagesearch;

import java.util.Iterator;

/**
 * Iterator that can iterate forward/backward
 */
public interface OrderedIterator<E> extends Iterator<E>, Iterable<E> {
    /**
     * True when previous() has an element to move back to; it must not change the position.
     */
    boolean hasPrevious();

    /**
     * Moves to the previous element and returns it
     */
    E previous();

    /**
     * Returns current element without changing state of iterator
     */
    E current();

    /**
     * Positions iterator at the start
     * @return first element
     */
    E first();

    /**
     * Returns next element without changing state of iterator
     */
    E peekNext();

    /**
     * Returns previous element without changing state of iterator
     */
    E peekPrevious();

    /**
     * Returns clone of iterator with its current position
     */
    OrderedIterator<E> cloneIterator();
}
