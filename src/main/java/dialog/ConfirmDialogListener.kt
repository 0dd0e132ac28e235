/*
 * ConfirmDialog calls onPositiveClick or onNegativeClick when the matching button is tapped.
 */
package dialog

interface ConfirmDialogListener {
    fun onPositiveClick()
    fun onNegativeClick()
}
