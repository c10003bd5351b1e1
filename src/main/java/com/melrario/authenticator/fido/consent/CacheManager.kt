/*
 * A process-wide singleton that holds short-lived consent results keyed by origin or relying
 * party. A verification entry expires after 6000 ms and is used up by its first successful lookup.
 * The selected-account, presence and proximity caches each keep at most one entry, because every
 * add clears the map first, and their getters return that single entry or null. The
 * multiple-account verification cache is never cleared on set, so it can hold one flag per rp
 * until it is cleared explicitly.
 */
package com.melrario.authenticator.fido.consent

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.domain.UserLocation
import java.util.HashMap

object CacheManager {
    private val verificationCacheMap: HashMap<String, Long>
    private val selectedAccountCacheMap: HashMap<Map<String, String>, Long>
    private var multipleAccountVerificationRpCache: HashMap<String, Boolean>
    private val multipleAccountPresenceRpCacheMap: HashMap<String, Map<Boolean, Boolean>>
    private val multipleAccountProximityRpCacheMap: HashMap<String, Boolean>
    /**
     * Lifetime in milliseconds of a verification entry, compared with differences of
     * System.currentTimeMillis().
     */
    private val VERIFICATION_TIME_INTERVAL: Long = 6000
    /**
     * Public slot for a location; nothing in this object reads or writes it.
     */
    var userLocation: UserLocation? = null

    // region UserVerification
    init {
        verificationCacheMap = HashMap()
        selectedAccountCacheMap = HashMap()
        multipleAccountVerificationRpCache = HashMap()
        multipleAccountPresenceRpCacheMap = HashMap()
        multipleAccountProximityRpCacheMap = HashMap()
    }

    /**
     * Scans every entry and removes stale ones along the way. A fresh match on origin is removed
     * and returns true, so each add allows one hit. Example: added at t=1000 and checked at t=5000
     * gives 4000 ≤ 6000, so the result is true and the entry is removed, and a second check
     * returns false. Checked at t=8000 instead, 7000 > 6000 purges it and the result is false. The
     * scan stops at a match, so stale entries after it stay until a later call.
     */
    fun isInVerificationCacheMap(origin: String): Boolean {
        // Removing through the iterator avoids a ConcurrentModificationException while the loop
        // runs.
        val iterator: MutableIterator<Map.Entry<String, Long>> = verificationCacheMap.entries.iterator()
        val millis = System.currentTimeMillis()
        while (iterator.hasNext()) {
            val (key, value) = iterator.next()
            // An entry exactly 6000 ms old still counts as fresh, because the test is strictly
            // greater-than.
            if (millis - value > VERIFICATION_TIME_INTERVAL) {
                iterator.remove()
            } else if (key == origin) {
                iterator.remove()
                Logger.d(
                    3,
                    String.format(
                        "isInVerificationCacheMap: origin= %s, true",
                        origin
                    )
                )
                return true
            }
        }
        Logger.d(
            3,
            String.format(
                "isInVerificationCacheMap: origin= %s, false",
                origin
            )
        )
        return false
    }

    fun addToVerificationCacheMap(origin: String) {
        Logger.d(
            3,
            String.format(
                "addToVerificationCacheMap: origin= %s",
                origin
            )
        )
        // Adding the same origin again overwrites its timestamp and restarts the 6000 ms window.
        verificationCacheMap[origin] = System.currentTimeMillis()
    }

    /**
     * Returns the only cached credential-to-label map, which is the key and not the timestamp, or
     * null when the cache is empty. The stored timestamp is never read in this object.
     */
    fun getSelectedAccountCacheMap(): Map<String, String>? {
        for ((key) in selectedAccountCacheMap) {
            Logger.d(
                3,
                String.format(
                    "getSelectedAccountCacheMap: result= %s",
                    key.toString()
                )
            )
            return key
        }
        Logger.d(
            3,
            String.format(
                "getSelectedAccountCacheMap: result= %s",
                null
            )
        )
        return null
    }

    fun addToSelectedAccountCacheMap(credential: String, label: String) {
        Logger.d(
            3,
            String.format(
                "addToSelectedAccountCacheMap: credential= %s, label= %s",
                credential,
                label
            )
        )
        // Clearing first keeps a single selection, so the getter's first entry is always the
        // latest add.
        clearSelectedAccountCacheMap()
        // This one-pair map is itself the HashMap key, and it is compared by content.
        val cacheMap = mapOf(
            credential to label
        )
        selectedAccountCacheMap[cacheMap] = System.currentTimeMillis()
    }

    fun clearSelectedAccountCacheMap() {
        Logger.d(3, "clearSelectedAccountCacheMap: ")
        selectedAccountCacheMap.clear()
    }

    fun setMultipleAccountVerificationRpCache(rp: String, isVerified: Boolean) {
        Logger.d(
            3,
            String.format(
                "setMultipleAccountVerificationRpCache: rp= %s",
                rp
            )
        )
        // The map is not cleared before storing, unlike the presence and proximity caches, so
        // flags for several rps can exist at once.
        multipleAccountVerificationRpCache[rp] = isVerified
    }

    /**
     * Returns null for an rp that was never set, which differs from a stored false. The log prints
     * the whole map, not just this rp's value.
     */
    fun getMultipleAccountVerificationRpCache(rp: String): Boolean? {
        Logger.d(
            3,
            String.format(
                "getMultipleAccountVerificationRpCache: result= %s",
                multipleAccountVerificationRpCache
            )
        )
        return multipleAccountVerificationRpCache[rp]
    }

    fun clearMultipleAccountVerificationRpCache() {
        Logger.d(3, "clearMultipleAccountVerificationRpCache: ")
        multipleAccountVerificationRpCache.clear()
    }
    // endregion UserVerification

    // region UserPresence
    fun addToMultipleAccountPresenceRpCacheMap(
        rp: String,
        result: Boolean,
        isVerified: Boolean
    ) {
        Logger.d(
            3,
            String.format(
                "addToMultipleAccountPresenceRpCacheMap: rp= %s, result= %s, isVerified= %s",
                rp,
                result,
                isVerified
            )
        )
        // Keeps one rp at a time. Its value is a one-pair map from result to isVerified, e.g.
        // result=true and isVerified=false store {true=false}.
        clearMultipleAccountPresenceRpCacheMap()
        val cacheMap = mapOf(
            result to isVerified
        )
        multipleAccountPresenceRpCacheMap[rp] = cacheMap
    }

    /**
     * Returns the live entry of the only stored rp, or null. Because it is a MutableEntry, calling
     * setValue on it changes the cache.
     */
    fun getMultipleAccountPresenceRpCacheEntry(): MutableMap.MutableEntry<String, Map<Boolean, Boolean>>? {
        for (entry in multipleAccountPresenceRpCacheMap) {
            Logger.d(
                3,
                String.format(
                    "getMultipleAccountPresenceRpCacheEntry: result= %s",
                    entry.toString()
                )
            )
            return entry
        }
        Logger.d(
            3,
            String.format(
                "getMultipleAccountPresenceRpCacheEntry: result= %s",
                null
            )
        )
        return null
    }

    fun clearMultipleAccountPresenceRpCacheMap() {
        Logger.d(3, "clearMultipleAccountPresenceRpCacheMap: ")
        multipleAccountPresenceRpCacheMap.clear()
    }
    // endregion UserPresence

    // region UserProximity
    fun addToMultipleAccountProximityRpCacheMap(rp: String, result: Boolean) {
        Logger.d(
            3,
            String.format(
                "addToMultipleAccountProximityRpCacheMap: rp= %s, result= %s",
                rp, result
            )
        )
        // As with presence, clearing first leaves only the most recent rp and its result.
        clearMultipleAccountProximityRpCacheMap()
        multipleAccountProximityRpCacheMap[rp] = result
    }

    /**
     * Returns that single rp-to-result entry, or null when nothing has been added since the last
     * clear.
     */
    fun getMultipleAccountProximityRpCacheEntry(): Map.Entry<String, Boolean>? {
        for (entry in multipleAccountProximityRpCacheMap.entries) {
            Logger.d(
                3,
                String.format(
                    "getMultipleAccountProximityRpCacheEntry: result= %s",
                    entry.toString()
                )
            )
            return entry
        }
        Logger.d(
            3,
            String.format(
                "getMultipleAccountProximityRpCacheEntry: result= %s",
                null
            )
        )
        return null
    }

    fun clearMultipleAccountProximityRpCacheMap() {
        Logger.d(3, "clearMultipleAccountProximityRpCacheMap: ")
        multipleAccountProximityRpCacheMap.clear()
    } // endregion UserProximity
}
