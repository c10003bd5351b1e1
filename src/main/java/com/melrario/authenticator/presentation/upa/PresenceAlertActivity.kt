/*
 * Shows one incoming user presence request (relying party, security key, user, time, location and
 * IP) and sends the user's approve or deny answer through UserPresenceViewModel. onCreate binds
 * the layout and buttons, then setData fills the views from the intent's "EXTRA_BUNDLE";
 * onNewIntent later swaps in a newer request the same way. approve and deny each send a result and
 * call finishUserPresence, which clears denyRequestOnDestroy before finishing. Because of that
 * flag, onDestroy answers with a deny only when the screen closes without a choice.
 */
package com.melrario.authenticator.presentation.upa

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.databinding.ActivityPresenceAlertBinding
import com.melrario.authenticator.fido.ProcedureCancellationType
import com.melrario.authenticator.helper.TextDrawable
import com.melrario.authenticator.helper.TimestampConverter
import com.melrario.authenticator.model.UserIssue
import com.melrario.authenticator.model.UserPresenceIntent
import com.melrario.authenticator.notification.NotificationWrapper
import com.melrario.authenticator.presentation.base.UserPresenceActivity
import com.melrario.authenticator.presentation.base.UserPresenceViewModel
import java.util.Date
import java.util.Locale

class PresenceAlertActivity : UserPresenceActivity() {

    private lateinit var binding: ActivityPresenceAlertBinding
    private lateinit var extras: Bundle
    private lateinit var userPresenceIntent: UserPresenceIntent
    /**
     * Stays true until finishUserPresence runs. If the activity is destroyed, other than for a
     * configuration change, before the user chooses, onDestroy sends a deny so the request still
     * gets an answer.
     */
    private var denyRequestOnDestroy = true

    /**
     * These base-class hooks have empty bodies; all setup for this screen is done in onCreate.
     */
    override fun setupViews() {
    }

    override fun setupActionBar() {
    }

    override fun initializeActivity(savedInstanceState: Bundle?) {
    }

    override fun extractIntentParams(data: Intent?) {
    }

    override fun onBluetoothLeServiceConnected() {
    }

    override fun onBluetoothLeServiceDisconnected() {
    }

    override fun finishAuthenticatorReset() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_presence_alert
        )

        // Fills the base class's nullable userPresenceViewModel, which is why every result call
        // below uses a safe call.
        userPresenceViewModel = ViewModelProvider(this).get(UserPresenceViewModel::class.java)
        binding.btnApprove.setOnClickListener {
            approve()
        }
        binding.btnDeny.setOnClickListener {
            deny()
        }

        val data = intent
        // Must come after the binding is created, because setData writes straight into its views.
        setData(data)
    }

    /**
     * A new intent replaces the shown request, so approve or deny then answers the latest one.
     * A different request that replaces it first answers the shown one as denied.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // Read before setData overwrites userPresenceIntent, so the previously shown request
            // can still be answered.
            val shownSourceAction = userPresenceIntent.sourceAction
            setData(intent)
            if (shownSourceAction != userPresenceIntent.sourceAction) {
                userPresenceViewModel?.sendUserPresenceResult(
                    applicationContext,
                    shownSourceAction,
                    false,
                    false
                )
            }
        }
    }

    private fun setData(data: Intent) {

        userPresenceIntent = UserPresenceIntent.Builder()
            .setIntent(data)
            .build()

        // Every later read comes from this bundle, including EXTRA_VERIFIED in approve, so it must
        // be present in each intent.
        extras = data.getBundleExtra("EXTRA_BUNDLE")!!

        binding.txtRequestType.text = extras.getString("EXTRA_MESSAGE_TITLE")

        // Lowercased with Locale.ROOT so the icon URL does not change with the device locale; the
        // letter avatar is shown while the image loads.
        val origin = extras.getString("EXTRA_ORIGIN")!!
        Glide.with(App.appContext)
            .load("https://icons.example/rp-icon/${origin.toLowerCase(Locale.ROOT)}.png")
            .override(512, 512)
            .placeholder(createAvatar(origin))
            .into(binding.imgRpAvatar)

        binding.txtRpName.text = extras.getString("EXTRA_ORIGIN")
        binding.txtSecurityKeyName.text =
            extras.getString("EXTRA_SECURITY_KEY_NAME")

        // The user row is shown only when EXTRA_USER is present.
        if (extras.getString("EXTRA_USER") != null) {
            binding.txtUserName.text = extras.getString("EXTRA_USER")
            binding.grpUser.visibility = View.VISIBLE
        } else
            binding.grpUser.visibility = View.GONE

        binding.txtTime.text = getCurrentDate()

        if (extras.getString("EXTRA_LOCATION").isNullOrBlank()
            && extras.getString("EXTRA_IP").isNullOrBlank()
        ) {
            binding.grpLocation.visibility = View.GONE
        } else {
            binding.txtLocation.text = (if(extras.getString("EXTRA_LOCATION").isNullOrBlank())
                "" else "${extras.getString("EXTRA_LOCATION")} ") +
                    EnglishToPersian(extras.getString("EXTRA_IP").orEmpty())
            binding.grpLocation.visibility = View.VISIBLE
        }

        // Defaults to 0 when the extra is absent. Cancels the notification for this request once
        // the screen shows it.
        val cancelId = data.getIntExtra("EXTRA_NOTIFICATION_ID", 0)
        NotificationWrapper.cancel(applicationContext, cancelId)
    }

    private fun approve() {
        // getBoolean gives false when the key is missing, so an unset flag is sent as not
        // verified.
        val isVerified = extras.getBoolean("EXTRA_VERIFIED")
        Logger.d(0, "approve: presence approved. isVerified= $isVerified")
        userPresenceViewModel?.sendUserPresenceResult(
            applicationContext,
            userPresenceIntent.sourceAction,
            true,
            isVerified
        )
        // The idle value is passed on, but this class's finishUserPresence does not use it and
        // only finishes.
        val idle = !userPresenceIntent.isForegrounded
        finishUserPresence(idle)
    }

    private fun deny() {
        Logger.d(0, "deny: presence denied.")
        userPresenceViewModel?.sendUserPresenceResult(
            applicationContext,
            userPresenceIntent.sourceAction,
            false,
            false
        )
        val idle = !userPresenceIntent.isForegrounded
        finishUserPresence(idle)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d(
            0,
            "onDestroy: presence activity destroyed. denyRequestOnDestroy= $denyRequestOnDestroy"
        )
        // A configuration change such as a rotation recreates the activity, and that must not
        // answer the request; only a real close with no choice sends the deny.
        if (denyRequestOnDestroy && !isChangingConfigurations) deny()
    }

    override fun finishUserPresence(
        idle: Boolean,
        issue: UserIssue?,
        cancellationType: ProcedureCancellationType?
    ) {
        // Cleared before finish, so the onDestroy that follows sends no second answer.
        denyRequestOnDestroy = false
        finish()
    }

    /**
     * Unlike finishUserPresence, this leaves denyRequestOnDestroy set, so the onDestroy that
     * follows still sends a deny.
     */
    override fun finishUserVerification(idle: Boolean, issue: UserIssue?) {
        finish()
    }

    private fun getCurrentDate(): String {
        val currentDateTime = Date()
        // This is the time when setData runs, so a new intent updates the shown time as well.
        return TimestampConverter.convertToFullDateTime(currentDateTime.time)
    }

    private fun createAvatar(rpId: String): Drawable {
        // A 130 by 130 square showing the first character of rpId; each call picks a random color,
        // so a new request can change the color.
        val builder = TextDrawable.builder()
            .beginConfig()
            .width(130)
            .height(130)
            .endConfig()

        return builder.buildRect(
            rpId.substring(0, 1),
            TextDrawable.getRandomColor()
        )
    }


    // Replaces ASCII digits with Persian digits
    fun EnglishToPersian(persianStr: String): String {
        // Each of the ten digits is replaced in turn, and all other characters stay as they are,
        // so "192.168" becomes "۱۹۲.۱۶۸".
        var persianStr = persianStr
        val charArray =
            arrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')
        val persianArray =
            charArrayOf('۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹')
        for (i in charArray.indices) persianStr = persianStr.replace(charArray[i], persianArray[i])
        return persianStr
    }

}
