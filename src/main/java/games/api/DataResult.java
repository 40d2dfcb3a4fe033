/*
 * Holds a value together with a stale flag; both are final and set once in the constructor.
 */
package games.api;

public final class DataResult<T> {
    public final T data;
    public final boolean stale;

    public DataResult(T value, boolean isStale) {
        this.data = value;
        this.stale = isStale;
    }

    public T get() {
        return this.data;
    }

    public boolean isStale() {
        return this.stale;
    }
}
