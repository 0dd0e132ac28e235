// Stand-in for the Google Play Billing wrapper's asynchronous query result (Play Billing is not
// served here). Success listeners always run on the main thread.
package billing

import android.os.Handler
import android.os.Looper

class BillingQuery<T>(private val result: T) {

    fun interface OnSuccessListener<T> {
        fun onSuccess(result: T)
    }

    fun addOnSuccessListener(listener: OnSuccessListener<T>): BillingQuery<T> {
        val mainLooper = Looper.getMainLooper()
        if (Looper.myLooper() == mainLooper) {
            listener.onSuccess(result)
        } else {
            Handler(mainLooper).post { listener.onSuccess(result) }
        }
        return this
    }
}
