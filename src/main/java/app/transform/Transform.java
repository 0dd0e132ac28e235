package app.transform;

/**
 * Turns a response into a value of type T for a Creator.
 */
public interface Transform<T> {
}
