/*
 * Choices for showing picker items as a grid or as a list.
 */
package com.brarazo.mediapicker.domain.enums

enum class LayoutMode {
    GRID, LIST
}
