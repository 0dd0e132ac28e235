/*
 * Keeps listeners in a LinkedHashSet. Adding the same listener twice has no effect, and listeners
 * are listed in the order they were added.
 */
package playerbase

/**
 * Holds a player's listeners; getListeners gives a copy, so a listener may remove itself while
 * being called.
 */
abstract class BasePlayer<L> {
    private val listeners = LinkedHashSet<L>()

    fun addListener(listener: L) {
        listeners.add(listener)
    }

    fun removeListener(listener: L) {
        listeners.remove(listener)
    }

    fun getListeners(): Collection<L> = ArrayList(listeners)
}
