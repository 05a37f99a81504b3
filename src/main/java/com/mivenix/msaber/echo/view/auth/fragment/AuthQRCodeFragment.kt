/*
 * Authenticates by scanning a QR ticket with the camera and checking it on the server. Creating
 * the view asks for camera permission, and once it is granted, permissionCallback starts
 * continuous decoding into barcodeCallback. startScanner, run from reloadAuthSettings or onRetry,
 * resets the progress bar, sets focus, resumes the camera and starts a one-second
 * FragmentTimerTask. A decoded ticket stops that timer and goes to verifyTicket, which ends in
 * onAuthSuccess or handleAuthFailure. onPause and onResume pause and resume the camera with the
 * lifecycle, and onStop and onCancel cancel the timer.
 */
package com.mivenix.msaber.echo.view.auth.fragment

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.auth.AuthRootFragment
import auth.PermissionCallback
import callback.ActivityCallback
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.camera.CameraSettings
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.databinding.FragmentAuthQRCodeBinding
import permission.PermissionQueue
import result.AuthCode
import sync.AuthType
import sync.SyncStore
import app.task.FragmentTimerTask
import delegate.autoCleared
import app.session.CardSession
import com.mivenix.msaber.echo.common.network.NetworkParam
import com.mivenix.msaber.echo.common.network.NetworkRootCallback
import com.mivenix.msaber.echo.common.network.ResponseRoot
import com.mivenix.msaber.echo.common.network.RetrofitClientManager
import java.util.Timer

class AuthQRCodeFragment : AuthRootFragment(), View.OnClickListener {
    var binding: FragmentAuthQRCodeBinding by autoCleared()

    // starts continuous decoding once the camera permission is granted
    val permissionCallback = object : PermissionCallback {
        override fun onPermissionResult(isGranted: Boolean) {
            if (isGranted) {
                if (binding.zxingScannerView != null) {
                    binding.zxingScannerView.decodeContinuous(barcodeCallback)
                }
            }
        }
    }

    /**
     * Any decoded non-empty text is the gate's ticket, sent to the server for verification; empty
     * or null results fail right away. The timer stops in both cases.
     */
    val barcodeCallback = BarcodeCallback { result ->
        stopTimer()
        if (!result?.text.isNullOrEmpty()) {
            verifyTicket(result.text)
        } else {
            handleAuthFailure(AuthCode.kFAIL)
        }
    }

    /**
     * Camera permission is requested before checkNetworkBeforeAuth runs. Decoding starts only from
     * the permission result, not from here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val offsetView = inflater.inflate(R.layout.fragment_auth_q_r_code, container, false)
        binding = FragmentAuthQRCodeBinding.bind(offsetView)
        rootView = binding.root
        SyncStore.authType = AuthType.kQRCode
        // authentication method code for QR
        authFlag = 9
        binding.cancel.setOnClickListener(this)
        PermissionQueue.request(requireActivity(), arrayOf("android.permission.CAMERA"), permissionCallback)
        registerCallback(ActivityCallback(this))
        checkNetworkBeforeAuth()
        return rootView
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.cancel) {
            stopAuthentication()
        }
    }

    /**
     * Turns the torch off before pausing, so the torch is not left on while the fragment is not in
     * front.
     */
    override fun onPause() {
        super.onPause()
        if (binding.zxingScannerView != null) {
            binding.zxingScannerView.barcodeView.setTorch(false)
            binding.zxingScannerView.barcodeView.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (binding.zxingScannerView != null) {
            binding.zxingScannerView.barcodeView.resume()
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onStop() {
        super.onStop()
        stopTimer()
    }


    override fun onRetry() {
        loadAuthSettings()
        stopTimer()
        startScanner()
    }

    override fun onCancel() {
        stopTimer()
        fetchLogDetail()
    }

    override fun reloadAuthSettings() {
        loadAuthSettings()
        startScanner()
    }

    /**
     * Sets progress to 0 before max becomes 120, so the bar starts empty on every restart.
     */
    fun startScanner() {
        binding.pbTimeOut.apply {
            this.progress = 0
            max = 120
        }
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)

        // Sets continuous focus with macro mode on the current settings, then assigns them back to
        // barcodeView.
        binding.zxingScannerView.barcodeView.cameraSettings.also {
            it.isContinuousFocusEnabled = true
            it.focusMode = CameraSettings.FocusMode.MACRO
            binding.zxingScannerView.barcodeView.cameraSettings = it
        }

        binding.zxingScannerView.setStatusText("")
        binding.zxingScannerView.barcodeView.setTorch(false)
        // Resumes the camera before the timer starts, so scanning can begin straight away.
        binding.zxingScannerView.barcodeView.resume()
        timer = Timer()
        timer?.schedule(FragmentTimerTask(this, 8), 0, 1000)

    }

    /** The gate accepts the ticket for this user (result 1) or the authentication fails. */
    fun verifyTicket(ticket: String) {
        // With no card user ID, the attempt fails at once, and no request is sent.
        val userId = CardSession.cardInfo?.userId ?: return handleAuthFailure(AuthCode.kFAIL)
        RetrofitClientManager.verifyQRCodeTicket(NetworkParam.verifyQRCodeTicket(userId, "KSA", ticket), object : NetworkRootCallback {
            override fun receiveResult(obj: Any?) {
                // Only a result of exactly 1 is a success. Any other result, a failed call or a
                // timeout ends with kFAIL.
                if ((obj as ResponseRoot).result == 1) onAuthSuccess() else handleAuthFailure(AuthCode.kFAIL)
            }

            override fun failed(code: Int, message: String?) {
                handleAuthFailure(AuthCode.kFAIL)
            }

            override fun timeout(message: String) {
                handleAuthFailure(AuthCode.kFAIL)
            }
        })
    }

    fun stopTimer() {
        timer?.cancel()
    }

}
