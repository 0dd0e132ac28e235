/*
 * Starts up the app process. onCreate sets up Firebase, preferences, settings, subscriptions, ads
 * and the noise-reduction model in a fixed order. It also stores the application context and
 * instance in companion fields for other code to use. The model loads on a background IO
 * coroutine, and its outcome is published through initStatus: 0 before any result, 1 after
 * success, 2 after a failed round. Ads load only once every mediation adapter reports READY, and
 * leftover process flags are cleared last.
 */
package com.draranor.noisereducer

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.draranor.denoiser.NoiseReducerModel
import com.draranor.noisereducer.domain.usecase.ad.AdManager

import adstate.AdState
import app.ads.AdController
import entitlements.EntitlementSync
import startup.AppInitializer
import app.util.PrefsManager
import prefs.SettingsManager
import app.util.SubscriptionManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CustomApplication : Application() {

    /**
     * Holds the model-loading coroutine; while it is non-null, initModel returns early instead of
     * launching a second loader.
     */
    private var modelJob: Job? = null

    /**
     * Called from inside the coroutine on success, so the job cancels itself and the field is
     * cleared before the coroutine returns.
     */
    private fun cancelModelJob() {
        modelJob?.cancel()
        modelJob = null
    }

    private fun initAds() {
        MobileAds.initialize(applicationContext) { initializationStatus ->
            onAdsInitialized(this, initializationStatus)
        }
    }

    private fun initCoreServices() {
        SubscriptionManager.instance.init(this)
    }

    private fun initSettings() {
        SettingsManager.initialize(this, false)
    }

    private fun enableFirebaseCollection() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true)
    }

    private fun initModel() {
        if (modelJob != null) {
            return
        }
        modelJob = CoroutineScope(Dispatchers.IO).launch {
            // Retries every 5 seconds until the model has been initiated
            while (true) {
                try {
                    Log.d("CustomApplication", "initModel: started")
                    // Each outer round makes this many attempts before posting 2 and waiting; a
                    // count of 0 or less skips straight to the failure post.
                    val numberOfTry = AppInitializer.getModelInitAttempts()
                    for (i in 0 until numberOfTry) {
                        val wasSuccessful = NoiseReducerModel.initiateModel(
                            appContext,
                            AppInitializer.getPrimaryModelOption(),
                            AppInitializer.getSecondaryModelOption()
                        )
                        if (wasSuccessful) {
                            initStatus.postValue(1)
                            this@CustomApplication.cancelModelJob()
                            Log.d("CustomApplication", "initModel: finished successfully initiated")
                            return@launch
                        }
                    }
                    // Posted after every failed round, so observers can see 2 several times before
                    // a later 1.
                    initStatus.postValue(2)
                    Log.d("CustomApplication", "initModel: finished initiating failed")
                } catch (e: Exception) {
                    initStatus.postValue(2)
                    Log.d("CustomApplication", "initModel: error while initializing model $e")
                }
                delay(5000)
            }
        }
    }

    private fun initMessaging() {
        // Exceptions from messaging or entitlement setup are swallowed here, so onCreate goes on
        // with the remaining steps.
        try {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true)
            EntitlementSync.instance.let {
                it.init(this)
                it.sync()
            }
        } catch (e: Exception) {
        }
    }

    private fun resetLegacyFlags() {
        PrefsManager.instance.let {
            // The cancel flag is cleared only when the running flag is still true.
            if (it.isProcessRunning) {
                it.isProcessRunning = false
                it.isProcessCancelClicked = false
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // appContext must be set before initModel, because its coroutine passes appContext to the
        // model.
        appContext = applicationContext
        instance = this
        // Firebase is initialized before Crashlytics, Analytics and Messaging are used below.
        FirebaseApp.initializeApp(this)
        // These are set up before the steps that read them: initModel reads attempt counts and
        // model options, and resetLegacyFlags reads the process flags.
        PrefsManager.instance.init(this)
        AppInitializer.init(applicationContext)
        enableFirebaseCollection()
        initMessaging()
        initModel()
        initSettings()
        initCoreServices()
        initAds()
        resetLegacyFlags()
    }

    companion object {

        /**
         * Starts at 0; the model coroutine posts 1 or 2 from an IO thread, hence postValue rather
         * than setting the value directly.
         */
        private val initStatus = MutableLiveData(0)

        lateinit var appContext: Context

        lateinit var instance: CustomApplication

        private fun onAdsInitialized(
            app: CustomApplication,
            initializationStatus: InitializationStatus
        ) {
            // Starts true and is ANDed with each adapter's state, so one adapter that is not READY
            // makes it false; an empty adapter map leaves it true.
            AdState.isAdsReady = true
            val statusMap = initializationStatus.adapterStatusMap
            for (adapterClass in statusMap.keys) {
                val status = statusMap[adapterClass]
                AdState.isAdsReady =
                    AdState.isAdsReady && "READY" == status!!.initializationState.name
            }
            if (AdState.isAdsReady) {
                AdController.getInstance()
                    .init(app.applicationContext)
                // From Kotlin, AdManager.Companion names the nested class rather than the field.
                AdManager.Companion(null).getInstance()
                    .loadAd(app.applicationContext)
            }
        }

        /**
         * Exposes initStatus as read-only LiveData, so only this class changes its value.
         */
        fun getInitStatus(): LiveData<Int> {
            return initStatus
        }
    }
}
