/*
 * Media kinds. The sheet compares VIDEO's name with its mediaType argument.
 */
package com.brarazo.mediapicker.domain.enums

enum class MediaType {
    AUDIO, IMAGE, VIDEO
}
