/*
 * Result of a load; Idle, Loading and Failure extend ResultData<Nothing>, so with out T each of
 * them fits any ResultData<T>.
 */
package com.brarazo.mediapicker.domain.common

sealed class ResultData<out T> {
    data class Idle(val message: String) : ResultData<Nothing>()
    data class Loading(val isLoading: Boolean) : ResultData<Nothing>()
    data class Success<out T>(val data: T) : ResultData<T>()
    data class Failure(val exception: Throwable, val message: String? = null) : ResultData<Nothing>()
}
