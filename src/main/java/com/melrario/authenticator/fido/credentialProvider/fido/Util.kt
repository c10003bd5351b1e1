package com.melrario.authenticator.fido.credentialProvider.fido

import androidx.credentials.provider.CallingAppInfo
import com.melrario.authenticator.extension.encodeBase64
import java.security.MessageDigest

/**
 * Provides utility functions which can be used in the FIDO implementation.
 */
object Util {
    /**
     * Helper function for generating the "origin".
     *
     * The origin is such web concept which we simulate here for the native implementation.
     * This function is using the CallingAppInfo class and builds the origin from the
     * calling app's signing key (sha-256, base64encoded).
     */
    @Suppress("DEPRECATION")
    fun appInfoToOrigin(info: CallingAppInfo): String {
        // Only the first signer's certificate is used. If apkContentsSigners is empty, this throws
        // instead of returning an origin.
        val cert = info.signingInfo.apkContentsSigners[0].toByteArray()
        val md = MessageDigest.getInstance("SHA-256")
        val certHash = md.digest(cert)
        // The origin is the prefix followed by the Base64 of the 32-byte SHA-256 of that
        // certificate.
        return "android:apk-key-hash:${certHash.encodeBase64()}"
    }
}
