/*
 * Receives push messages and routes each one by its "channel_id" data field to a handler: remote
 * OBR prompts, attention notices, workspace refresh, passkey hybrid-transport requests, or, for
 * any other channel, FIDO control-point commands. Most handlers choose between an in-app signal
 * through the NotifyRepo singleton (or a direct activity start) when the app is foregrounded, and
 * a system notification built with NotificationWrapper otherwise. Sync, token upload and workspace
 * refresh run in the injected application-wide coroutine scope, so they are not tied to this
 * service's lifetime. Token rotation is handled separately, by sending the new token to the server
 * under the stored notify id.
 */
package com.melrario.authenticator.notification

import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.os.bundleOf
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.SecurityKeyConfigRepository
import com.melrario.authenticator.data.SecurityKeyLicenseRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.data.SecurityKeyWorkspaceRepository
import com.melrario.authenticator.data.source.local.SecureSharedPreferences
import com.melrario.authenticator.fido.hybridTransportPasskey.HybridTransport
import com.melrario.authenticator.fido.sync_operation.SyncCallback
import com.melrario.authenticator.fido.sync_operation.SyncProvider
import com.melrario.authenticator.framework.network.NotifyService
import com.melrario.authenticator.httpFido.FidoRequestType
import com.melrario.authenticator.httpFido.HttpFidoControlPoint
import com.melrario.authenticator.lockscreen.LockScreenUtils
import com.melrario.authenticator.model.PasskeyNotification
import com.melrario.authenticator.model.api.UpdatePushNotificationTokenRequest
import com.melrario.authenticator.presentation.hybridTransportPasskey.HybridTransportPasskeyActivity
import com.melrario.authenticator.presentation.main.MainActivity
import com.melrario.authenticator.presentation.splash.SplashActivity
import com.melrario.authenticator.securityKeyDataUpdater.SecurityKeyDataUpdater
import com.melrario.authenticator.update.NotifyRepo
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NotificationService : FirebaseMessagingService() {
	/**
	 * Injection runs during construction, so every lateinit field below is set before
	 * onMessageReceived or onNewToken can run. The system creates services through a no-argument
	 * constructor, so they cannot be passed in.
	 */
	init {
		App.injector.inject(this)
	}

	@Inject
	lateinit var securityKeyRepository: SecurityKeyRepository

	@Inject
	lateinit var secureSharedPreferences: SecureSharedPreferences

	@Inject
	lateinit var securityKeyWorkspaceRepository: SecurityKeyWorkspaceRepository

	@Inject
	lateinit var securityKeyLicenseRepository: SecurityKeyLicenseRepository

	@Inject
	lateinit var securityKeyConfigRepository: SecurityKeyConfigRepository

	@Inject
	lateinit var securityKeyDataUpdater: SecurityKeyDataUpdater

	@Inject
	lateinit var syncProvider: SyncProvider

	@Inject
	lateinit var notifyService: NotifyService

	@Inject
	lateinit var applicationScope: CoroutineScope

	@Inject
	lateinit var passkey: HybridTransport

	/**
	 * Holds the latest workspace refresh so that a newer update message can cancel it. It stays
	 * null until the first such message arrives.
	 */
	private var updateJob: Job? = null

	override fun onDestroy() {
		super.onDestroy()
		// A pending workspace update keeps running in the application scope; only the reference is released.
		updateJob = null
	}

	override fun onMessageReceived(remoteMessage: RemoteMessage) {
		super.onMessageReceived(remoteMessage)
		Logger.d(
			2,
			message =
			"onMessageReceived: data= ${remoteMessage.data} , notification= ${remoteMessage.notification} , isAppForegrounded= ${App.isAppForegrounded} , priority= ${getPriorityText(remoteMessage.priority)} , originalPriority= ${getPriorityText(remoteMessage.originalPriority)}"
		)
		// Every message is dropped while no security key exists, including passkey cancellations,
		// so none of the handlers below repeat this check.
		if (!securityKeyRepository.existSecurityKey()) {
			Logger.d(6, message = "onMessageReceived: no security key exist. abort.")
			return
		}
		// Any exception from a handler is logged and swallowed, so one malformed message cannot
		// crash the service. This includes the NullPointerException thrown when "_id" is missing
		// on the OBR or LOCAL_OBR paths.
		try {
			// Branches compare against channel ids from string resources. A message with no
			// channel_id, or an unknown one, falls through to the FIDO control-point branch.
			when (remoteMessage.data["channel_id"]) {
				getString(R.string.remote_OBR_channel_id) -> {
					handleRemoteObr(
						title = remoteMessage.data["title"] ?: getString(R.string.title_obr),
						body = remoteMessage.data["body"] ?: getString(R.string.message_obr),
						securityKeyId = remoteMessage.data["_id"]!!
					)
				}

				getString(R.string.attention_channel_id) -> {
					// The notice is skipped only when both title and body are null or blank. If
					// just one is present, the other is shown as an empty string.
					if (remoteMessage.data["title"].isNullOrBlank() && remoteMessage.data["body"].isNullOrBlank()) return
					showAttentionNotification(
						title = remoteMessage.data["title"].orEmpty(),
						body = remoteMessage.data["body"].orEmpty()
					)
				}

				getString(R.string.update_workspace_channel_id) -> {
					handleUpdateWorkspace()
				}

				getString(R.string.passkey_channel_id) -> {
					// Type "1" starts a hybrid-transport request and "2" cancels it. Any other
					// type on this channel is ignored.
					if (remoteMessage.data["type"] == "1") {
						handlePasskey(remoteMessage.data)
					} else if (remoteMessage.data["type"] == "2") {
						cancelPasskey()
					}
				}

				else -> {
					// Only LOCAL_OBR gets its own prompt; every other type queues the title and
					// body in NotifyRepo as a CTAP command. In both cases the raw fields then go
					// to HttpFidoControlPoint, which receives both "id" and "_id".
					if (FidoRequestType.ofValue(remoteMessage.data["type"]) == FidoRequestType.LOCAL_OBR) {
						handleLocalObr(
							title = remoteMessage.data["title"] ?: getString(R.string.title_obr),
							body = remoteMessage.data["body"]
								?: getString(R.string.message_obr_in_progress),
							securityKeyId = remoteMessage.data["_id"]!!
						)
					} else {
						NotifyRepo.getInstance()
							.setNotifyData(
								remoteMessage.data["title"],
								remoteMessage.data["body"], null,
								NotifyRepo.NotifyType.CTAP_COMMAND
							)
					}
					HttpFidoControlPoint.getInstance()
						.process(
							remoteMessage.data["msgRequest"],
							remoteMessage.data["id"],
							remoteMessage.data["ip"],
							remoteMessage.data["location"],
							remoteMessage.data["msgTimestamp"],
							remoteMessage.data["appId"],
							remoteMessage.data["requestId"],
							remoteMessage.data["channelId"],
							remoteMessage.data["BTInfo"],
							remoteMessage.data["type"],
							remoteMessage.data["_id"]
						)

				}

			}

		} catch (ex: Exception) {
			Logger.d(6, message = "onMessageReceived: cause= ${ex.stackTraceToString()}")
		}
	}

	override fun onNewToken(token: String) {
		super.onNewToken(token)
		Logger.d(6, message = "onNewToken: new token received")
		// The token is uploaded only when a notify id is already stored and differs from the new
		// token. With no stored id, nothing is sent.
		secureSharedPreferences.getNotifyId()?.let { notifyId ->
			if (notifyId != token) {
				updatePushNotificationToken(notifyId = notifyId, token = token)
			}
		}
	}

	/**
	 * Turns RemoteMessage priority values into log text. Here 0, 1 and 2 are PRIORITY_UNKNOWN,
	 * PRIORITY_HIGH and PRIORITY_NORMAL.
	 */
	private fun getPriorityText(priority: Int): String {
		return when (priority) {
			0 -> "Unknown"
			1 -> "High"
			2 -> "Normal"
			else -> "Unexpected Priority : $priority"
		}
	}

	/**
	 * Sync starts before any prompt, in the foreground and in the background alike, so credentials
	 * refresh whether or not the user responds. In the foreground an in-app dialog is requested;
	 * in the background a system notification is posted.
	 */
	private fun handleRemoteObr(title: String, body: String, securityKeyId: String) {
		Logger.d(6, message = "handleRemoteObr: isAppForegrounded= ${App.isAppForegrounded}")
		syncRemoteCredentials(securityKeyId)
		if (App.isAppForegrounded) {
			NotifyRepo.getInstance().apply {
				setNotifyData(
					title,
					body,
					bundleOf(
						"EXTRA_SECURITY_KEY_ID" to securityKeyId
					), NotifyRepo.NotifyType.REMOTE_OBR
				)
				notifyToShowDialog()
			}
		} else {
			showRemoteObrNotification(title, body, securityKeyId)
		}
	}

	private fun syncRemoteCredentials(securityKeyId: String) {
		// Every callback outcome is ignored, so a failed or offline sync leaves no trace here.
		syncProvider.sync(securityKeyId = securityKeyId, coroutineScope = applicationScope, object : SyncCallback {
			override fun onStarted() {}

			override fun onComplete() {}

			override fun onNetworkError() {}

			override fun onFailed(message: String?) {}

		})
	}

	/**
	 * The notification body and the Sync action both open MainActivity with ACTION_OBR, and only
	 * their extras differ. The body carries the OBR type ordinal, while the action sets
	 * EXTRA_POSITIVE_BUTTON_CLICKED. Because it shares obrNotificationId, it replaces any earlier
	 * remote or local OBR notification.
	 */
	private fun showRemoteObrNotification(title: String, message: String, securityKeyId: String) {
		NotificationWrapper().apply {
			setContext(App.appContext)
			setMessageTitle(title)
			setMessageBody(message)
			setIconId(R.drawable.ic_notification)
			setSoundId(RingtoneManager.TYPE_NOTIFICATION)
			setAutoFireWhenAppResumed(true)
			setChannel(getString(R.string.remote_OBR_channel_id), getString(R.string.remote_OBR_channel_name))
			setMainAction(
				ActionType.START_ACTIVITY,
				null,
				"ACTION_OBR",
				MainActivity::class.java,
				bundleOf(
					"EXTRA_SECURITY_KEY_ID" to securityKeyId,
					"EXTRA_OBR_TYPE" to NotifyRepo.NotifyType.REMOTE_OBR.ordinal
				)
			)
			addSubAction(
				ActionType.START_ACTIVITY,
				getString(R.string.sync),
				"ACTION_OBR",
				MainActivity::class.java,
				bundleOf(
					"EXTRA_SECURITY_KEY_ID" to securityKeyId,
					"EXTRA_POSITIVE_BUTTON_CLICKED" to true
				)
			)
		}.build().show(NotificationConstants.obrNotificationId)
	}

	/**
	 * Unlike the remote case, no sync is started. The background notification also carries no
	 * security key id.
	 */
	private fun handleLocalObr(title: String, body: String, securityKeyId: String) {
		if (App.isAppForegrounded) {
			NotifyRepo.getInstance().apply {
				setNotifyData(
					title,
					body,
					bundleOf(
						"EXTRA_SECURITY_KEY_ID" to securityKeyId
					), NotifyRepo.NotifyType.LOCAL_OBR_STARTED
				)
				notifyToShowDialog()
			}
		} else {
			showLocalObrNotification(title, body)
		}
	}

	private fun showLocalObrNotification(title: String, message: String) {
		NotificationWrapper().apply {
			setContext(App.appContext)
			setMessageTitle(title)
			setMessageBody(message)
			setIconId(R.drawable.ic_notification)
			setSoundId(RingtoneManager.TYPE_NOTIFICATION)
			// Posted on the registration channel with no tap action, under the same id as the
			// remote OBR notification.
			setChannel(
				getString(R.string.registration_channel_id), getString(
					R.string.registration_channel_title
				)
			)
		}.build().show(NotificationConstants.obrNotificationId)
	}

	private fun updatePushNotificationToken(notifyId: String, token: String) {
		// Launched in the application scope so the upload can outlive the service. A failure is
		// only logged and is not retried here.
		applicationScope.launch {
			Logger.d(1, message = "updatePushNotificationToken: ")
			try {
				val request = UpdatePushNotificationTokenRequest(token, null)
				notifyService.updatePushNotificationToken(notifyId = notifyId, request = request)
			} catch (ex: Exception) {
				Logger.e(1, message = "updatePushNotificationToken: failed. error= ${ex.message}")
			}
		}
	}

	private fun handleUpdateWorkspace() {
		// Cancelling first means that rapid repeated update messages leave only the latest
		// updateAll running. The resulting CancellationException is an Exception subclass, so the
		// catch below absorbs it too.
		updateJob?.cancel()
		updateJob = applicationScope.launch {
			try {
				securityKeyDataUpdater.updateAll()
			} catch (ex: java.lang.Exception) {
				ex.printStackTrace()
			}
		}
	}

	private fun showAttentionNotification(title: String, body: String) {
		NotificationWrapper().apply {
			setContext(App.appContext)
			setMessageTitle(title)
			setMessageBody(body)
			setIconId(R.drawable.ic_notification)
			setSoundId(RingtoneManager.TYPE_NOTIFICATION)
			setChannel(
				getString(R.string.attention_channel_id),
				getString(R.string.attention_channel_name)
			)
			// A tap opens SplashActivity with no extras. Attention notices have their own id, so a
			// new one replaces the previous notice but never an OBR notification.
			setMainAction(
				ActionType.START_ACTIVITY,
				null,
				"ACTION_ATTENTION",
				SplashActivity::class.java,
				null
			)
		}.build().show(NotificationConstants.attentionNotificationId)
	}

	private fun handlePasskey(
		data: Map<String, String>,
	) {
		// Every field is required. A missing key throws here, before any UI is shown, and
		// onMessageReceived logs the exception.
		val passkey = PasskeyNotification(
			channelId = data["channel_id"]!!,
			title = data["title"]!!,
			body = data["body"]!!,
			tunnelId = data["tunnelId"]!!,
			routingId = data["routingId"]!!,
			pairingId = data["pairingId"]!!,
			clientNonce = data["clientNonce"]!!,
			requestType = data["requestType"]!!,
		)
		val bundle = bundleOf("PASSKEY_NOTIF_DATA" to passkey)
		// In the background, a notification is used when the device is locked or activity starts are restricted (Android 10+)
		if (!App.isAppForegrounded && (LockScreenUtils.isDeviceLocked(applicationContext) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
			// Id 105 is shared with cancelPasskey, which removes this notification when a type "2"
			// message arrives.
			NotificationWrapper().apply {
				setContext(applicationContext)
				setMessageTitle(passkey.title)
				setMessageBody(passkey.body)
				setIconId(R.drawable.ic_notification)
				setSoundId(RingtoneManager.TYPE_NOTIFICATION)
				setAutoFireWhenAppResumed(true)
				setChannel(
					applicationContext.getString(R.string.passkey_channel_id),
					applicationContext.getString(R.string.passkey_channel_title)
				)

				setMainAction(
					ActionType.START_ACTIVITY,
					null,
					"HYBRID_TRANSPORT_REQUEST",
					HybridTransportPasskeyActivity::class.java,
					bundle
				)
			}.build().show(105)
		} else {
			// Here the activity starts directly, and FLAG_ACTIVITY_NEW_TASK is needed because the
			// start comes from a service rather than an activity. The bundle is nested under
			// EXTRA_BUNDLE, while the notification branch passes it straight to setMainAction.
			applicationContext.startActivity(
				Intent(applicationContext, HybridTransportPasskeyActivity::class.java).apply {
					addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					putExtra("EXTRA_BUNDLE", bundle)
				})
		}
	}

	/**
	 * Removes any passkey notification posted under id 105, then calls cancel on the injected
	 * HybridTransport.
	 */
	private fun cancelPasskey() {
		NotificationWrapper.cancel(applicationContext, 105)
		passkey.cancel()
	}

}
