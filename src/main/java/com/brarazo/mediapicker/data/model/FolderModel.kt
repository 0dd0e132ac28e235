package com.brarazo.mediapicker.data.model

/**
 * A folder that holds media: its relative path, item count and latest change.
 */
data class FolderModel(
    val title: String,
    val size: Long,
    val dateModified: Long = 0,
)
