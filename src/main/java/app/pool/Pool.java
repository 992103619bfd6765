package app.pool;

/** A pool of reusable objects. */
public interface Pool<T> {
    /** Puts an object back; false when the pool is full. */
    boolean add(T element);

    /** Takes an object out, or null when the pool is empty. */
    T pop();
}
