package app.resources;

/**
 * Holds a single resource ID.
 */
public final class StringResource {

    /**
     * Compile-time constant, so other classes copy it in; changing it requires recompiling them.
     */
    public static final int stringValue = 0x7f130171;
}
