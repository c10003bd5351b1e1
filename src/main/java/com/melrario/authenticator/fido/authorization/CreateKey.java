/*
 * Contract for asking the remote side to create a credential key from token, relying-party, user,
 * server and location data, reporting through a listener, with a separate cancel call.
 */
package com.melrario.authenticator.fido.authorization;

import com.melrario.authenticator.domain.UserLocation;

public interface CreateKey {
    void checkIfAuthorizedToCreation(String authorizeToken,String rpId, String rpName, String rpIcon,
                                     String userId, String userName,String userDisplayName,String userIcon,
                                     String serverId, UserLocation userLocation, CreateKeyListener listener);
    void cancel();
}
