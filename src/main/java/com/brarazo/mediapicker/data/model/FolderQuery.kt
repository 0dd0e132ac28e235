/*
 * Input to GetFoldersUseCase: mediaType picks the collection, with null reading video, and only
 * sortOrder ASC changes the order.
 */
package com.brarazo.mediapicker.data.model

import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder

data class FolderQuery(
    val mediaType: MediaType?,
    val sortMode: SortMode?,
    val sortOrder: SortOrder?,
)
