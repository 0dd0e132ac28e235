/*
 * Implemented by each picker page; both pages shown do nothing in selectAll.
 */
package domain

interface SelectionHandler {
    fun selectAll()

    /** True when the page consumed the back press. */
    fun onBackPressed(): Boolean
}
