/*
 * Predicate that decides which elements an IteratorFilter passes through.
 */
package galvira.imagesearch;

public interface Filter<T> {
    boolean isOk(T element);
}
