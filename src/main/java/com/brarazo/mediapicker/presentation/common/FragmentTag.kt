/*
 * Fixed set of tag names for the media picker's fragments.
 */
package com.brarazo.mediapicker.presentation.common

enum class FragmentTag {
    MEDIA_PICKER_FRAGMENTS,
    SEARCH_FRAGMENT_TAG,
    FOLDER_FRAGMENT_TAG,
    MEDIA_LIST_FRAGMENT_TAG,
    MEDIA_PICKER_FRAGMENT_TAG
}
