package app.resources;

/**
 * Holds a single resource ID.
 */
public final class LayoutResource {

    /**
     * Compile-time constant, so other classes inline this value; changing it requires recompiling
     * them.
     */
    public static final int layoutValue = 0x7f0d00be;
}
