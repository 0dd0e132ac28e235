/*
 * onFailure gets the error together with the path involved, and that path may be null.
 */
package callback

/**
 * Result of a JsonUseCase read or write.
 */
interface JsonWriteCallback<T> {
    fun onSuccess(data: T)
    fun onFailure(throwable: Throwable, path: String?)
}
