/*
 * A single callback with no arguments, so the handler must hold any state it needs.
 */
package app.dialog

/**
 * The one button of InformationDialog reports here.
 */
interface ButtonClickListener {
    fun onClick()
}
