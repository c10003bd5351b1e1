package com.melrario.authenticator.fido.consent

import com.melrario.authenticator.app.logger.Logger

/**
 * WindowsLoginHistory.
 *
 * Keeps the time of the last request made for login.microsoft.com.
 */
object WindowsLoginHistory {

    /**
     * 0 means nothing has been recorded, so isInHistory stays false until addToHistory sees a
     * matching rpId.
     */
    private var lastRequestTime = 0L

    /**
     * Used for holding basic log for checking that last request was for valid for login.microsoft.com.
     *
     * @param rpId The field used for determining request is for windows login page.
     */
    fun addToHistory(rpId: String) {
        // Other rpIds are ignored and leave the previous time unchanged.
        if (rpId.contains("login.microsoft.com")) {
            lastRequestTime = System.currentTimeMillis()
            Logger.d(msg = "WindowsLoginHistory : added to history : $lastRequestTime")
        }
    }

    /**
     * Used for determining whether a login.microsoft.com request was recorded within the last 10 seconds.
     *
     * @param rpId The field used for determining request is for windows login page.
     */
    fun isInHistory(rpId: String): Boolean {
        // The window is inclusive. If recorded at t, a call at t + 10000 ms returns true and one
        // at t + 10001 ms does not. A single timestamp is shared by all callers.
        return (rpId.contains("login.microsoft.com") && System.currentTimeMillis() - lastRequestTime <= 10000).also { isInHistory -> Logger.d(msg = "WindowsLoginHistory isInHistory : $isInHistory") }
    }
}
