/*
 * An immutable EventBus message; hasSelection reports the flag it was built with.
 */
package events

/** Posted by a page when its selection becomes empty or not. */
class SelectionUpdateEvent(private val selection: Boolean) {
    fun hasSelection(): Boolean = selection
}
