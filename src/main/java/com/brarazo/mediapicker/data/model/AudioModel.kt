/*
 * A listed audio item; duration and size default to 0, and mimeType and path default to null.
 */
package com.brarazo.mediapicker.data.model

data class AudioModel(
    override val name: String,
    override val uri: String,
    val duration: Long = 0,
    val mimeType: String? = null,
    override val size: Long = 0,
    override val path: String? = null,
) : MediaModel()
