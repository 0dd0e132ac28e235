/*
 * A video item: duration and size default to 0, and width and height are Strings defaulting to
 * "-1".
 */
package com.brarazo.mediapicker.data.model

data class VideoModel(
    override val name: String,
    override val uri: String,
    val duration: Long = 0,
    val mimeType: String? = null,
    val width: String = "-1",
    val height: String = "-1",
    override val size: Long = 0,
    override val path: String? = null,
) : MediaModel()
