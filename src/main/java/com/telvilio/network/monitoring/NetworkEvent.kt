/*
 * Shares events as LiveData; postValue lets notify run off the main thread.
 */
package com.telvilio.network.monitoring

import androidx.lifecycle.LiveData

object NetworkEvent : LiveData<Event>() {

    internal fun notify(event: Event) {
        postValue(event)
    }
}
