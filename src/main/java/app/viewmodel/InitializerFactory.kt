/*
 * Builds ViewModels by finding the initializer registered for the exact requested class and
 * running it with the given extras, throwing IllegalArgumentException when none matches.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InitializerFactory(
    vararg initializers: Initializer<*>
) : ViewModelProvider.Factory {
    private val initializers = initializers

    /** The lifecycle library in use (2.3) asks without extras; the initializers then get none. */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create(modelClass, CreationExtras.Empty)

    fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var initializer: ViewModel? = null

        // Every entry is checked, so with duplicate classes the last match wins; a request for a
        // subclass does not match its parent's entry.
        initializers.forEach {
            if (it.clazz == modelClass) {
                initializer = it.initializer(extras) as? ViewModel
            }
        }

        if (initializer == null) {
            throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        }

        return initializer as T
    }
}
