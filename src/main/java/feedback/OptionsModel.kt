/*
 * Holds one feedback option, an identifying key and its display text.
 */
package feedback

data class OptionsModel(val key: String? = null, val value: String? = null)
