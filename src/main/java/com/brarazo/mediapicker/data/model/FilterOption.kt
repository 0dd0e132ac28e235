package com.brarazo.mediapicker.data.model

import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import java.io.Serializable

/**
 * One folder filter of a media query; a null folder matches every folder.
 */
data class FilterOption(
    val title: String? = null,
    val folder: String? = null,
    val sortMode: SortMode? = null,
    val sortOrder: SortOrder? = null,
) : Serializable
