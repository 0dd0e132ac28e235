/*
 * Reports whether the active network offers cellular, Wi-Fi or Ethernet transport, returning false
 * when capabilities for the active network are null.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkStatus {
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

        if (activeNetworkInfo == null) {
            return false
        }
        // A network offering only some other transport, such as Bluetooth, yields false.
        if (activeNetworkInfo.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                activeNetworkInfo.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
        activeNetworkInfo.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return true
        }

        return false
    }
}
