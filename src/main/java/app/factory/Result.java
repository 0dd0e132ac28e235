package app.factory;

/**
 * What a Creator returns for one request.
 */
public class Result<T> {
}
