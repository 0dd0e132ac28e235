package app.util

import android.app.Service
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.util.Log

class NetworkChecker {
    companion object {
        /**
         * Function isNetworkAvailable
         * Purpose To check if network is available or not
         * @param context            App context to get connection service
         * @return true if connecting or wifi is enabled as well as connected
         */
        fun isNetworkAvailable(context: Context): Boolean {
            // Any unexpected failure is logged and reported as no network.
            try {
                var connected = false
                val connMgr = context.getSystemService(Service.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = connMgr.activeNetworkInfo
                // A network that is still connecting already counts as available.
                if (networkInfo != null && networkInfo.isConnectedOrConnecting) {
                    connected = true
                } else {
                    // not connected to the internet
                    try {
                        // Wifi Manager to check if wifi is enabled
                        val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager

                        // Network Info to check if connected
                        val info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        // The fallback accepts Wi-Fi only when it is enabled and its state name is
                        // CONNECTED. A null info throws here, is logged, and leaves connected
                        // false.
                        val state = info!!.state
                        connected = wifi.isWifiEnabled && state.toString().equals("CONNECTED", ignoreCase = true)
                    } catch (ex: Exception) {
                        Log.e("Network Avail Error", ex.message.toString())
                    }
                }
                return connected
            } catch (e: Exception) {
                Log.e("Network Avail Error", e.message.toString())
            }
            return false
        }
    }
}
