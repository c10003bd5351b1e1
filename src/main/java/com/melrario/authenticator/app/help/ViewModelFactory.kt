/*
 * Creates ViewModels from an injected map of classes to providers. It first looks up the exact
 * class, then falls back to the first registered subclass of the requested type. If neither
 * matches, it throws IllegalArgumentException.
 */
package com.melrario.authenticator.app.help

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class ViewModelFactory @Inject constructor(
    private val viewModelMap: @JvmSuppressWildcards Map<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val hashMap = viewModelMap[modelClass] ?: run {
            // Fall back to the first registered class that is a subtype of the requested one
            var provider: Provider<ViewModel>? = null
            // The map's iteration order decides which subclass wins when several match.
            for ((key, value) in viewModelMap) {
                if (modelClass.isAssignableFrom(key)) {
                    provider = value
                    break
                }
            }
            provider
        }
        ?: throw IllegalArgumentException("Unknown model class: $modelClass")
        // Each call runs the provider's get(), so the provider's own scoping decides whether the
        // instance is new.
        return hashMap.get() as T
    }
}
