/*
 * Shows a back-camera preview that decodes one QR code and routes its text by content. FIDO links
 * open the passkey hybrid-transport screen, and text containing an activation path opens
 * activation. Any other text is handed back to the previous navigation destination through its
 * saved state. setupViews configures the scanner once per created view. onResume starts the
 * preview after a short delay and onPause stops it and frees the camera, so the camera is acquired
 * again on every resume.
 */
package com.melrario.authenticator.presentation.qrScan

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import com.google.zxing.BarcodeFormat
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.autoCleared
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.databinding.FragmentQrScanBinding
import com.melrario.authenticator.helper.CommonUtils
import com.melrario.authenticator.presentation.activation.ActivationActivity
import com.melrario.authenticator.presentation.hybridTransportPasskey.HybridTransportPasskeyActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class QrScanFragment: Fragment() {
    private var binding by autoCleared<FragmentQrScanBinding>()
    /**
     * Assigned in setupViews, and onResume, onPause and onDestroy all read it, so it must be set
     * before any of them run.
     */
    lateinit var codeScanner: CodeScanner

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentQrScanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Code Scanner
        codeScanner = CodeScanner(App.appContext, binding.scannerView)
        codeScanner.camera = CodeScanner.CAMERA_BACK
        codeScanner.formats = listOf(BarcodeFormat.QR_CODE)
        codeScanner.autoFocusMode = AutoFocusMode.SAFE
        // SINGLE mode delivers one decode per preview start, and the fragment pops itself after
        // that decode instead of re-arming scanning.
        codeScanner.scanMode = ScanMode.SINGLE
        codeScanner.isAutoFocusEnabled = true
        codeScanner.isFlashEnabled = false
        codeScanner.isTouchFocusEnabled = true

        codeScanner.decodeCallback = DecodeCallback {
            Logger.d(6, "setupViews: QR code scan decode: text= ${it.text}")
            CommonUtils.vibratePhone(App.appContext)

            // The decode callback may arrive off the main thread, so navigation and activity
            // starts are posted to the UI thread. If the fragment is detached, activity is null
            // and the scanned text is dropped.
            activity?.runOnUiThread {
                // The check ignores case, so "fido:/..." also goes to the passkey flow, and this
                // branch wins when the text also contains "/activation/".
                if (it.text.startsWith("FIDO:/", ignoreCase = true)) {
                    startActivity(
                        Intent(requireContext(), HybridTransportPasskeyActivity::class.java)
                            .putExtra("EXTRA_QR_CODE", it.text)
                    )
                } else if (it.text.contains("/activation/")) {
                    val intent = Intent(requireContext(), ActivationActivity::class.java)
                    intent.putExtra("EXTRA_TAPPED_LINK", it.text)
                    startActivity(intent)
                } else {
                    // If there is no previous back stack entry, the safe calls make this store
                    // nothing and the text is lost.
                    findNavController().previousBackStackEntry?.savedStateHandle?.set(
                        "EXTRA_QR_CODE", it.text)
                }
                // Runs after every branch, so the scanner screen also closes when an activity is
                // launched.
                findNavController().popBackStack()
            }
        }

        codeScanner.errorCallback = ErrorCallback {
            Logger.e(6, "setupViews: QR code scan error: ", it)
            activity?.runOnUiThread {
                Toast.makeText(App.appContext, "Camera initialization error: ${it.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        binding.scannerView.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.Main) {
            // Waits 330 ms and then checks isResumed again, so a pause during the wait does not
            // start a preview that onPause has already released.
            delay(330)
            if (isResumed) codeScanner.startPreview()
        }
    }

    override fun onPause() {
        // The camera is released on every pause, and onResume starts the preview again.
        binding.scannerView.visibility = View.INVISIBLE
        codeScanner.stopPreview()
        codeScanner.releaseResources()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        codeScanner.stopPreview()
        codeScanner.releaseResources()
    }
}
