package com.melrario.authenticator.app.help

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A fragment property tied to the fragment's view: the value is dropped when the view is
 * destroyed, so a view binding is not kept after onDestroyView. Reading it with no value set calls
 * the initializer if there is one, and otherwise throws IllegalStateException.
 */
class AutoClearedProperty<T>(
    fragment: Fragment,
    private val initializer: (() -> T)? = null
) : ReadWriteProperty<Fragment, T> {

    private var value: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
                    viewLifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            value = null
                        }
                    })
                }
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        value?.let { return it }
        val created = initializer?.invoke()
            ?: throw IllegalStateException("${property.name} is read while its view does not exist")
        value = created
        return created
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }
}
