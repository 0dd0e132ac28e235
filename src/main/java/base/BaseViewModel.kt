/*
 * saveState and restoreState do nothing by default; subclasses override them to write and read
 * their own keys in the screen's Bundle.
 */
package base

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel

/**
 * View model of a screen; screens hand it their saved instance state.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    open fun saveState(bundle: Bundle) {
    }

    open fun restoreState(bundle: Bundle) {
    }
}
