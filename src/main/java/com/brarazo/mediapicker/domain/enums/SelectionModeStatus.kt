/*
 * Tracks whether the picker's selection mode is on or off.
 */
package com.brarazo.mediapicker.domain.enums

enum class SelectionModeStatus {
    IN_SELECTION_MODE, NOT_SELECTION_MODE
}
