package app.resources;

/**
 * Holds a single resource ID.
 */
public final class IdResource {

    /**
     * Compile-time constant, so other classes inline it; changing it requires recompiling them.
     */
    public static final int idValue = 0x7f0a02dc;
}
