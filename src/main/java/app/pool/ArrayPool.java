/*
 * Keeps up to maxSize objects in an array as a last-in, first-out stack: add appends unless the
 * pool is full, and pop hands back the newest object, or null when empty.
 */
package app.pool;

public class ArrayPool<T> implements Pool<T> {
    public final Object[] elements;
    public int size;

    @Override
    public boolean add(T element) {
        boolean contains = false;
        for (int i = 0; i < this.size; i++) {
            // Duplicates are found by reference, not equals; adding the same object twice throws,
            // while a full pool just returns false.
            if (this.elements[i] == element) {
                contains = true;
            }
        }
        if (contains) {
            throw new IllegalStateException("Already in the pool!");
        } else if (size < elements.length) {
            elements[size] = element;
            size++;
            return true;
        } else {
            return false;
        }
    }

    public ArrayPool(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.elements = new Object[maxSize];
    }

    @Override
    public T pop() {
        if (this.size > 0) {
            int i = this.size - 1;
            T element = (T) elements[i];
            // Clearing the slot means the pool no longer holds a reference to the popped object.
            elements[i] = null;
            this.size--;
            return element;
        } else {
            return null;
        }
    }
}
