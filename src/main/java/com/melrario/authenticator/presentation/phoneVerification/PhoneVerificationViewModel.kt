/*
 * Drives a phone verification screen. setPhoneNumber waits for a notification token readiness
 * stream, then on an IO coroutine builds a request from the phone number, token, provider and
 * device details and sends it through the repository. verifyPhoneNumber sends the received code
 * with a session id. Results reach observers through LiveData as Resource Loading, Success or
 * Error. A separate countdown publishes remaining seconds, which formatTimer turns into text;
 * setPhoneNumber and persistNotifyId share one lazily created NotifyServiceUtils instance.
 */
package com.melrario.authenticator.presentation.phoneVerification

import android.os.Build
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melrario.authenticator.app.App
import com.melrario.authenticator.data.PhoneVerificationRepository
import com.melrario.authenticator.model.DeviceInfo
import com.melrario.authenticator.model.PhoneNumber
import com.melrario.authenticator.model.api.PhoneVerificationRequest
import com.melrario.authenticator.model.api.PhoneVerificationResponse
import com.melrario.authenticator.model.api.SetPhoneNumberRequest
import com.melrario.authenticator.model.api.SetPhoneNumberResponse
import com.melrario.authenticator.notification.NotifyServiceUtils
import com.melrario.authenticator.util.Resource
import io.reactivex.rxjava3.observers.DisposableObserver
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PhoneVerificationViewModel @Inject constructor(
    private val repository: PhoneVerificationRepository) : ViewModel() {

    private val _setPhoneNumber = MutableLiveData<Resource<SetPhoneNumberResponse>>()
    val setPhoneNumber: LiveData<Resource<SetPhoneNumberResponse>>
                    get() = _setPhoneNumber

    private val _verifyPhone = MutableLiveData<Resource<PhoneVerificationResponse>>()
    val verifyPhone: LiveData<Resource<PhoneVerificationResponse>>
        get() = _verifyPhone

    /**
     * Remaining countdown seconds, posted from 59 down to 0.
     */
    private val _timer = MutableLiveData<Int>()
    val timer: LiveData<Int>
    get() = _timer


    private val notifyServiceUtils by lazy {
        NotifyServiceUtils()
    }

    fun setPhoneNumber(countryCode: String, phoneNumber: String) {

        // Loading is posted before readiness is known; if the stream emits only false, errors or
        // completes, nothing else is posted and Loading stays.
        _setPhoneNumber.postValue(Resource.Loading)

        val notifyTokenReady = NotifyServiceUtils.Companion.isNotifyTokenReady()

        notifyTokenReady.observable.subscribe(object :DisposableObserver<Boolean>(){
            override fun onNext(isNotifyTokenReady: Boolean) {

                // A false emission does nothing, and the subscription stays open for later
                // emissions.
                if(isNotifyTokenReady)
                {
                    viewModelScope.launch(Dispatchers.IO) {
                        try {
                            val provider = notifyServiceUtils.tokenFromProvider
                            val notifyId = notifyServiceUtils.provider.getValue()
                            val phoneNumber = PhoneNumber(countryCode, phoneNumber)
                            val deviceInfo = getDeviceInfo()

                            val request = SetPhoneNumberRequest(
                                token = provider,
                                notificationProvider = notifyId,
                                phoneNumber = phoneNumber,
                                deviceInfo = deviceInfo
                            )

                            val result = repository.setPhoneNumber("1.71.7", request)
                            _setPhoneNumber.postValue(Resource.Success(result))
                        }catch (ex: Exception){
                            ex.printStackTrace()
                            _setPhoneNumber.postValue(Resource.Error(ex))
                        }finally {
                            // Disposing in finally ends the subscription once the request
                            // finishes, whether it succeeded or failed.
                            dispose()
                        }
                    }
                }
            }

            // Errors and completion only dispose; they post no Error state.
            override fun onError(e: Throwable) {
                dispose()
            }

            override fun onComplete() {
                dispose()
            }

        })


    }

    fun verifyPhoneNumber(code: Int, sessionId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // postValue from the IO thread delivers Loading to observers later on the main
                // thread, before or merged with the result.
                _verifyPhone.postValue(Resource.Loading)
                val result = repository.verifyPhoneNumber("1.71.7", PhoneVerificationRequest(code, sessionId))
                _verifyPhone.postValue(Resource.Success(result))
            } catch (ex: Exception) {
                ex.printStackTrace()
                _verifyPhone.postValue(Resource.Error(ex))
            }
        }
    }

    private fun getDeviceInfo(): DeviceInfo {

        val deviceName = Settings.Global.getString(App.appContext.contentResolver, "device_name")
        // Capitalizes the first letter of the manufacturer, so "samsung" becomes "Samsung" and the
        // model reads like "Samsung SM-X".
        val manufacturer = Build.MANUFACTURER[0].uppercaseChar() + Build.MANUFACTURER.substring(1, Build.MANUFACTURER.length)
        val model = "$manufacturer ${Build.MODEL}"

        return DeviceInfo(
            model = model,
            name = deviceName,
            os = "Android",
            enabledUV = "Enable"
        )
    }

    /**
     * Only the national number is checked: it passes when it has 11 characters and begins with
     * "1", e.g. "13800000000"; countryCode is not used.
     */
    fun isPhoneNumberValid(countryCode: String, phoneNumber: String): Boolean {

        if(phoneNumber.length == 11 && phoneNumber.startsWith("1"))
            return true

        return false
    }

    fun startTimer()
    {
        // Decrementing before each post makes the first value 59 and the last 0, one second apart;
        // each call starts its own countdown.
        var start = 60
       viewModelScope.launch {
            while (start > 0) {
                start -= 1
                _timer.postValue(start)
                delay(1_000L)
            }
        }
    }

    fun formatTimer(timeInSeconds: Int):String
    {
        // For 75 seconds this gives 1 minute and 15 seconds, formatted as "1:15"; 5 gives "0:05".
        val minutes: Int = timeInSeconds / 60
        val seconds: Int = timeInSeconds % 60
        // Locale.ENGLISH keeps ASCII digits whatever the device locale.
        val formattedTimer = String.format(Locale.ENGLISH,"%d:%02d", minutes, seconds)

        return formattedTimer
    }

    fun persistNotifyId(notifyId: String) {
        notifyServiceUtils.persistNotifyId(notifyId)
    }
}
