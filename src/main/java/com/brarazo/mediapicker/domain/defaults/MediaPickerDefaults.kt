/*
 * Fixed picker settings read by MediaFilePickerActivity: its sort getters always return these
 * values, and its layout starts as layoutMode until setLayoutMode replaces it. The functions
 * return the same vals.
 */
package com.brarazo.mediapicker.domain.defaults

import com.brarazo.mediapicker.domain.enums.LayoutMode
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder

/**
 * Newest first, in a grid, unless the host says otherwise.
 */
object MediaPickerDefaults {
    val sortMode: SortMode = SortMode.BY_DATE_MODIFIED
    val sortOrder: SortOrder = SortOrder.DESC
    val layoutMode: LayoutMode = LayoutMode.GRID

    fun defaultSortMode(): SortMode = sortMode
    fun defaultSortOrder(): SortOrder = sortOrder
    fun defaultLayoutMode(): LayoutMode = layoutMode
}
