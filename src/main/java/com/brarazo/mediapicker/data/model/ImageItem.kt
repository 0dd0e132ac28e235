/*
 * An image item whose width and height are kept as Strings, defaulting to "-1".
 */
package com.brarazo.mediapicker.data.model

data class ImageItem(
    override val name: String,
    override val uri: String,
    override val size: Long = 0,
    override val path: String? = null,
    val width: String = "-1",
    val height: String = "-1",
) : MediaModel()
