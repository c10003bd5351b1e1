/*
 * Merges one security key's remote credential list into local storage and prunes local
 * cloud-stored credentials that are no longer on the remote side. updateDatabase looks up each
 * remote credential by security key, RP id, user id and user name, then inserts or updates it.
 * Each insert or update also upserts the matching RP and user rows and then stores or deletes the
 * credential's private key. The securityKey field is loaded by updateDatabase and read later by
 * the key-storage and server-delete steps, so those steps only see a key after updateDatabase has
 * run in the same instance.
 */
package com.melrario.authenticator.fido.sync_operation

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.Fido2CredentialRepository
import com.melrario.authenticator.data.Fido2RpRepository
import com.melrario.authenticator.data.Fido2UserRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.domain.Credential
import com.melrario.authenticator.domain.StorageLocation
import com.melrario.authenticator.fido.authorization.DeleteCredentialImpl
import com.melrario.authenticator.fido.authorization.DeleteCredentialListener
import com.melrario.authenticator.fido.ctap2.encryption.provider.error.handling.Error
import com.melrario.authenticator.fido.model.fido2.Fido2Credential
import com.melrario.authenticator.fido.model.fido2.Fido2Rp
import com.melrario.authenticator.fido.model.fido2.Fido2User
import com.melrario.authenticator.fido.model.type.CredentialType
import com.melrario.authenticator.fido.sync_operation.converter.RemoteTimeStampConverter
import com.melrario.authenticator.model.SecurityKey

import javax.inject.Inject

class StorageProvider @Inject constructor(
    private val fido2UserRepository: Fido2UserRepository,
    private val securityKeyRepository: SecurityKeyRepository,
    private val fido2RpRepository: Fido2RpRepository,
    private val fido2CredentialRepository: Fido2CredentialRepository,
    private val credentialPrivateKeyManager: CredentialPrivateKeyManager,
) {
    /**
     * Shared between calls; it holds whatever the last updateDatabase call loaded, so a null here
     * skips key storage and makes the server-delete path throw.
     */
    private var securityKey: SecurityKey? = null
    suspend fun updateDatabase(securityKeyId: String, credentials: List<Credential>) {
        Logger.d(3, "updateDatabase securityKeyId : $securityKeyId")
        // Reloaded on every sync before any credential is processed, because the insert and update
        // paths below read it for the server public key and token.
        securityKey = securityKeyRepository.getAsync(securityKeyId)
        credentials.forEach {
            // A null user name is matched as an empty string, the same way the insert, update and
            // user upsert paths store it, so lookups and stored rows use one form.
            val localCredential = fido2CredentialRepository.getByRpUser(
                securityKeyId, it.rpInfo.id, it.userInfo.id, it.userInfo.name.orEmpty()
            )
            if (localCredential != null) {
                updateCredential(securityKeyId, localCredential, it)
            } else {
                insertCredential(securityKeyId, it)
            }
        }
    }

    /**
     * New rows are always ON_CLOUD_HSM resident credentials with the fixed keyAlias literal. The
     * only difference between the branches is which remote user id keys the credential and user
     * rows.
     */
    private suspend fun insertCredential(securityKeyId: String, remoteCredential: Credential) {
        Logger.d(3, "insertCredential remoteCredential id : ${remoteCredential.id}")
        // This branch keys the user by userInfo.id through updateUserEntity. The other branch keys
        // both the user row and the credential's userId by userInfo.serverId instead.
        if (remoteCredential.userInfo.serverId == " ") {
            val credential = Fido2Credential(
                id = remoteCredential.id,
                storageLocation = StorageLocation.ON_CLOUD_HSM,
                credentialType = CredentialType.RESIDENT_CREDENTIAL,
                keyAlias = " ",
                credRandom = remoteCredential.credRandom,
                lastUsed = RemoteTimeStampConverter.convertToLocalTime(remoteCredential.updatedAt),
                createdAt = RemoteTimeStampConverter.convertToLocalTime(remoteCredential.createdAt),
                rpId = remoteCredential.rpInfo.id,
                userId = remoteCredential.userInfo.id,
                userName = remoteCredential.userInfo.name.orEmpty(),
                securityKeyId = securityKeyId,
                hasRemotePrivateKey = remoteCredential.privateKey != null
            )
            // The RP and user rows are written before the credential row, and the private key is
            // handled last, after the row exists.
            updateRpEntity(remoteCredential)
            updateUserEntity(remoteCredential)
            fido2CredentialRepository.insert(credential)
            decryptAndStorePrivateKey(remoteCredential.id, remoteCredential.privateKey)
        } else {
            val credential = Fido2Credential(
                id = remoteCredential.id,
                storageLocation = StorageLocation.ON_CLOUD_HSM,
                credentialType = CredentialType.RESIDENT_CREDENTIAL,
                keyAlias = " ",
                credRandom = remoteCredential.credRandom,
                lastUsed = RemoteTimeStampConverter.convertToLocalTime(remoteCredential.updatedAt),
                createdAt = RemoteTimeStampConverter.convertToLocalTime(remoteCredential.createdAt),
                rpId = remoteCredential.rpInfo.id,
                userId = remoteCredential.userInfo.serverId,
                userName = remoteCredential.userInfo.name.orEmpty(),
                securityKeyId = securityKeyId,
                hasRemotePrivateKey = remoteCredential.privateKey != null
            )
            updateRpEntity(remoteCredential)
            // This repeats the updateUserEntity upsert, but keyed by serverId, because
            // updateUserEntity always reads userInfo.id.
            val user = fido2UserRepository.get(
                remoteCredential.userInfo.serverId,
                remoteCredential.userInfo.name.orEmpty()
            )
            if (user == null) {
                val userEntity = Fido2User(
                    id = remoteCredential.userInfo.serverId,
                    name = remoteCredential.userInfo.name.orEmpty(),
                    displayName = remoteCredential.userInfo.displayName,
                    icon = remoteCredential.userInfo.icon
                )
                fido2UserRepository.insert(userEntity)
            } else {
                user.displayName = remoteCredential.userInfo.displayName
                user.icon = remoteCredential.userInfo.icon
                fido2UserRepository.update(user)
            }
            fido2CredentialRepository.insert(credential)
            decryptAndStorePrivateKey(remoteCredential.id, remoteCredential.privateKey)
        }
    }

    /**
     * A null remote key deletes any stored key, matching hasRemotePrivateKey = false. If
     * securityKey or its serverSidePublicKey is null, a non-null key is neither stored nor
     * deleted.
     */
    private fun decryptAndStorePrivateKey(credentialId: String, encryptedPrivateKey: String?) {
        // The two cases are checked in order. A non-null key needs both securityKey and its
        // serverSidePublicKey, otherwise nothing happens. A null key always deletes.
        if (encryptedPrivateKey != null) {
            securityKey?.serverSidePublicKey?.let {
                credentialPrivateKeyManager.decryptAndStore(
                    credentialId, encryptedPrivateKey, it
                )
            }
        } else {
            credentialPrivateKeyManager.delete(credentialId)
        }
    }

    /**
     * Decides whether the remote or the local copy wins. The local row's storageLocation,
     * credentialType and keyAlias are always kept; the other fields come from the remote
     * credential.
     */
    private suspend fun updateCredential(
        securityKeyId: String, localCredential: Fido2Credential, remoteCredential: Credential
    ) {
        Logger.d(3, "updateCredential remoteCredential id : ${remoteCredential.id}")
        // Cloud-stored credentials take the remote data with no timestamp check.
        if (localCredential.storageLocation == StorageLocation.ON_CLOUD_HSM) {
            val credential = Fido2Credential(
                id = remoteCredential.id,
                storageLocation = localCredential.storageLocation,
                credentialType = localCredential.credentialType,
                keyAlias = localCredential.keyAlias,
                credRandom = remoteCredential.credRandom,
                lastUsed = RemoteTimeStampConverter.convertToLocalTime(remoteCredential.updatedAt),
                createdAt = RemoteTimeStampConverter.convertToLocalTime(remoteCredential.createdAt),
                rpId = remoteCredential.rpInfo.id,
                userId = remoteCredential.userInfo.id,
                userName = remoteCredential.userInfo.name.orEmpty(),
                securityKeyId = securityKeyId,
                hasRemotePrivateKey = remoteCredential.privateKey != null
            )
            updateRpEntity(remoteCredential)
            updateUserEntity(remoteCredential)
            fido2CredentialRepository.update(credential)
            decryptAndStorePrivateKey(remoteCredential.id, remoteCredential.privateKey)
        } else {
            // Local credential was used after the remote copy changed: remove the remote copy instead
            if (localCredential.lastUsed > RemoteTimeStampConverter.convertToLocalTime(remoteCredential.updatedAt)) {
                // Only the server is asked to delete here. The local row, its RP and user rows and
                // its stored key are left unchanged in this sync.
                deleteCredentialFromServer(securityKeyId, remoteCredential.id)
            } else {
                val credential = Fido2Credential(
                    id = remoteCredential.id,
                    storageLocation = localCredential.storageLocation,
                    credentialType = localCredential.credentialType,
                    keyAlias = localCredential.keyAlias,
                    credRandom = remoteCredential.credRandom,
                    lastUsed = RemoteTimeStampConverter.convertToLocalTime(remoteCredential.updatedAt),
                    createdAt = RemoteTimeStampConverter.convertToLocalTime(remoteCredential.createdAt),
                    rpId = remoteCredential.rpInfo.id,
                    userId = remoteCredential.userInfo.id,
                    userName = remoteCredential.userInfo.name.orEmpty(),
                    securityKeyId = securityKeyId,
                    hasRemotePrivateKey = remoteCredential.privateKey != null
                )
                updateRpEntity(remoteCredential)
                updateUserEntity(remoteCredential)
                fido2CredentialRepository.update(credential)
                decryptAndStorePrivateKey(remoteCredential.id, remoteCredential.privateKey)
            }
        }
    }

    /**
     * Upsert keyed by user id and name, with a null name stored as an empty string. On update only
     * displayName and icon change, so the id and name already stored stay the same.
     */
    private suspend fun updateUserEntity(credential: Credential) {
        Logger.d(3, "updateUserEntity credential id : ${credential.id}")
        val user =
            fido2UserRepository.get(credential.userInfo.id, credential.userInfo.name.orEmpty())
        if (user == null) {
            val userEntity = Fido2User(
                id = credential.userInfo.id,
                name = credential.userInfo.name.orEmpty(),
                displayName = credential.userInfo.displayName,
                icon = credential.userInfo.icon
            )
            fido2UserRepository.insert(userEntity)
        } else {
            user.displayName = credential.userInfo.displayName
            user.icon = credential.userInfo.icon
            fido2UserRepository.update(user)
        }
    }

    /**
     * Upsert keyed by RP id alone. An existing row gets its name and icon overwritten. A new row
     * is inserted with null as the fourth Fido2Rp argument, which the update branch never touches.
     */
    private suspend fun updateRpEntity(credential: Credential) {
        Logger.d(3, "updateRpEntity credential : ${credential.id}")
        val remoteRp = fido2RpRepository.get(credential.rpInfo.id)
        if (remoteRp == null) {
            val rpEntity = Fido2Rp(
                credential.rpInfo.id, credential.rpInfo.name, credential.rpInfo.icon, null
            )
            fido2RpRepository.insert(rpEntity)
        } else {
            remoteRp.name = credential.rpInfo.name
            remoteRp.icon = credential.rpInfo.icon
            fido2RpRepository.update(remoteRp)
        }
    }

    /**
     * Removes local ON_CLOUD_HSM credentials of this security key that have no match in the remote
     * list. Credentials with other storage locations are never touched here.
     */
    suspend fun deleteAdditionalLocalCredential(
        securityKeyId: String, remoteCredentials: List<Credential>
    ) {
        Logger.d(3, "deleteAdditionalLocalCredential remoteCredentialList size : ${remoteCredentials.size}")
        // An empty remote list means no local cloud credential can match, so every one of them is
        // removed in a single pass.
        if (remoteCredentials.isEmpty()) {
            deleteAllRemoteTypeCredentials(securityKeyId)
        } else {
            val localCredentialList =
                fido2CredentialRepository.getCredentials(securityKeyId)
            // Each local cloud row is compared against every remote credential, which costs local
            // count times remote count comparisons.
            localCredentialList.filter {
                it.storageLocation == StorageLocation.ON_CLOUD_HSM
            }.forEach { localCredential ->
                val exists = remoteCredentials.any { remoteCredential ->
                    checkIfEqual(localCredential, remoteCredential)
                }
                Logger.d(3, "deleteAdditionalLocalCredential localCredential id : ${localCredential.id} , exist : $exists")
                if (!exists) {
                    // The row and its stored private key are removed together, so no key stays
                    // behind for a deleted credential.
                    fido2CredentialRepository.delete(localCredential)
                    credentialPrivateKeyManager.delete(localCredential.id)
                }
            }

        }
    }

    /**
     * Deletes every ON_CLOUD_HSM credential of the key along with its private key, whatever the
     * remote state is. Rows with other storage locations stay.
     */
    suspend fun deleteAllRemoteTypeCredentials(securityKeyId: String) {
        Logger.d(3, "deleteAllRemoteTypeCredentials")
        val localCredentialList =
            fido2CredentialRepository.getCredentials(securityKeyId)
        localCredentialList.forEach {
            if (it.storageLocation == StorageLocation.ON_CLOUD_HSM) {
                fido2CredentialRepository.delete(it)
                credentialPrivateKeyManager.delete(it.id)
            }
        }
    }

    /**
     * Requires securityKey to be non-null, since its token is read with a non-null assertion. The
     * listener callbacks take no action, so no local state changes whatever the outcome.
     */
    private fun deleteCredentialFromServer(securityKeyId: String, serverSideCredentialId: String) {
        Logger.d(3, "removeCredentialFromServer serverSideCredentialId : $serverSideCredentialId")
        DeleteCredentialImpl().checkIfAuthorizedToDeleteCredential(
            securityKey!!.token,
            serverSideCredentialId,
            object : DeleteCredentialListener {
                override fun onSuccess() {

                }

                override fun onFailed(error: Error) {

                }

                override fun onNetworkConnection() {

                }
            },
        )
    }

    /**
     * RP ids must match exactly, while credential ids ignore case. For example, remote id "AbC"
     * and local id "abc" under the same RP count as equal, but the same ids under different RP ids
     * do not.
     */
    private fun checkIfEqual(
        localCredential: Fido2Credential, remoteCredential: Credential
    ): Boolean =
        remoteCredential.rpInfo.id == localCredential.rpId && remoteCredential.id.equals(localCredential.id, ignoreCase = true)
}
