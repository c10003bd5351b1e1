/*
 * Abstracts deleting one credential's local logs, with the result delivered to a callback.
 */
package com.melrario.authenticator.locallog;

public interface DeleteLocalCredentialLogsInterface {
    void deleteLocalCredentialLogs (String accessToken, String credentialId, DeleteLocalCredentialLogsCallBack cb);
}
