/*
 * Common base of AudioModel, VideoModel and ImageItem, so a page can list them together.
 */
package com.brarazo.mediapicker.data.model

/**
 * One picked or listed media item; uri is the content Uri as a String.
 */
abstract class MediaModel {
    abstract val name: String
    abstract val uri: String
    abstract val size: Long
    abstract val path: String?
}
