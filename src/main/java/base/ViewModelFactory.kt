package base

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the app's view models, which take the Application as their constructor argument.
 */
class ViewModelFactory(private val application: Application) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Finds a public constructor that takes exactly an Application, by reflection; a view
        // model without one makes getConstructor throw NoSuchMethodException.
        return modelClass.getConstructor(Application::class.java).newInstance(application)
    }
}
