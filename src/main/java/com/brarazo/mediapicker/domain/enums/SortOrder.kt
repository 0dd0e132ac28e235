/*
 * Sort direction, either ascending or descending.
 */
package com.brarazo.mediapicker.domain.enums

enum class SortOrder {
    ASC, DESC
}
