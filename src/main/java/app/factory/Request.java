package app.factory;

/**
 * What a Creator is asked to build from.
 */
public class Request {
}
