package com.brarazo.mediapicker.domain.enums

/*
Enum classes for Picker
 */
enum class SortMode {
    /**
     * This is the sort key only; SortOrder gives the direction.
     */
    BY_TITLE, BY_SIZE, BY_DATE_MODIFIED
}
