/*
 * MediaGridFragment posts false on the default EventBus whenever its view is created.
 */
package events

/** Posted by a page to show or hide the picker's "select all" button. */
class SelectAllShowEvent(private val shown: Boolean) {
    fun isShown(): Boolean = shown
}
