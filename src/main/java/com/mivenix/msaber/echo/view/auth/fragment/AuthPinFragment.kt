/*
 * Runs PIN authentication on a ten-digit keypad. The typed digits build up in pinInput, and
 * checkPin runs after every change. It mirrors the length on four indicators, and at four digits
 * it compares a SHA-256 hash with the card's stored pinCode. A match cancels the timer and moves
 * on by authMode, either to a success screen or to onAuthSuccess. A mismatch counts toward
 * maxRetries, and the last allowed mismatch locks out through handleAuthFailure.
 * reloadAuthSettings wires the keypad and starts a one-second FragmentTimerTask, and onRetry
 * resets the input, count and timer.
 */
package com.mivenix.msaber.echo.view.auth.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.navigation.Navigation
import app.auth.AuthRootFragment
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.databinding.FragmentAuthPinBinding
import result.AuthCode
import sync.AuthType
import sync.SyncStore
import app.task.FragmentTimerTask
import app.session.CardSession
import util.TLVUtils
import delegate.autoCleared
import java.util.Timer

class AuthPinFragment : AuthRootFragment(), View.OnClickListener {
    var binding: FragmentAuthPinBinding by autoCleared()
    /**
     * Holds at most four digits. The onClick guard blocks a fifth, and checkPin acts once the
     * fourth arrives.
     */
    val pinInput = StringBuilder()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val offsetView = inflater.inflate(R.layout.fragment_auth_pin, container, false)
        binding = FragmentAuthPinBinding.bind(offsetView)
        rootView = binding.root
        SyncStore.authType = AuthType.kPin
        // authentication method code for PIN
        authFlag = 2
        checkNetworkBeforeAuth()
        return binding.root
    }

    override fun onStop() {
        super.onStop()
        timer?.cancel()
    }

    /**
     * Every view handled here, other than ivBackSpace and btnDelete, must be a Button, because its
     * text is the digit appended to pinInput.
     */
    override fun onClick(p0: View?) {
        if(p0?.id == R.id.ivBackSpace) {
            stopAuthentication()
        }else if(p0?.id != R.id.btnDelete){
            // the delete button has its own listener
            val button = p0 as Button
            // After a four-digit match or a lockout, pinInput stays full, so later presses are
            // ignored until onRetry clears it.
            if (pinInput.length < 4) {
                pinInput.append(button.text.toString())
                checkPin()
            }
        }

    }

    /**
     * Calls checkPin on the empty input so that all four indicators are unchecked again.
     */
    override fun onRetry() {
        loadAuthSettings()
        retryCount = 0
        setButtonsEnabled(true)
        pinInput.apply {
            setLength(0)
        }
        checkPin()
        timer?.cancel()
        timer = Timer()
        timer?.schedule(FragmentTimerTask(this, 7), 0, 1000)
    }

    override fun onCancel() {
        timer?.cancel()
        fetchLogDetail()
    }

    /**
     * Turns the digit buttons off while listeners are attached and back on before the timer
     * starts.
     */
    override fun reloadAuthSettings() {
        loadAuthSettings()
        retryCount = 0
        setButtonsEnabled(false)
        binding.btn0.setOnClickListener(this)
        binding.btn1.setOnClickListener(this)
        binding.btn2.setOnClickListener(this)
        binding.btn3.setOnClickListener(this)
        binding.btn4.setOnClickListener(this)
        binding.btn5.setOnClickListener(this)
        binding.btn6.setOnClickListener(this)
        binding.btn7.setOnClickListener(this)
        binding.btn8.setOnClickListener(this)
        binding.btn9.setOnClickListener(this)
        binding.ivBackSpace.setOnClickListener(this)
        // Removes the last digit and refreshes the indicators. If nothing is typed yet, it does
        // nothing.
        binding.btnDelete.setOnClickListener {
            binding.apply {
                pinInput.apply {
                    if(!this.isEmpty()){
                        this.deleteCharAt(length - 1)
                        checkPin()
                    }
                }
            }
        }
        setButtonsEnabled(true)
        timer = Timer()
        timer?.schedule(FragmentTimerTask(this, 7), 0, 1000)

    }

    /**
     * Resets all four indicators first, then checks as many as there are digits. A length of 0
     * matches no branch, so everything stays unchecked.
     */
    fun checkPin() {
        binding.pin1.isChecked = false
        binding.pin2.isChecked = false
        binding.pin3.isChecked = false
        binding.pin4.isChecked = false

        when (pinInput.length) {
            1 -> {
                binding.pin1.isChecked = true
            }

            2 -> {
                binding.pin1.isChecked = true
                binding.pin2.isChecked = true
            }

            3 -> {
                binding.pin1.isChecked = true
                binding.pin2.isChecked = true
                binding.pin3.isChecked = true
            }

            4 -> {
                binding.pin1.isChecked = true
                binding.pin2.isChecked = true
                binding.pin3.isChecked = true
                binding.pin4.isChecked = true

                val enteredPin = pinInput.toString()
                // The hash of the typed digits is compared with the stored pinCode. If cardInfo is
                // null, the comparison is null against a string, so it counts as a wrong PIN.
                val sha256Pin = TLVUtils.getSHA256(enteredPin)
                if (CardSession.cardInfo?.pinCode == sha256Pin) {
                    timer?.cancel()
                    // 6: time attendance, 15: check-in
                    if(authMode == 6){
                        Navigation.findNavController(rootView).navigate(R.id.toSuccessFromTimeAttPin)
                    }else if(authMode == 15){
                        Navigation.findNavController(rootView).navigate(R.id.toSuccessFromCheckInPin)
                    }
                    else {
                        onAuthSuccess()
                    }
                } else {
                    // For example, with maxRetries at 3, mismatches one and two show incorrect_pin
                    // and clear the input. The third cancels the timer and fails with kFAIL.
                    retryCount++
                    if (retryCount >= maxRetries) {
                        timer?.cancel()
                        Toast.makeText(
                            context,
                            getString(R.string.device_locked),
                            Toast.LENGTH_SHORT
                        ).show()
                        handleAuthFailure(AuthCode.kFAIL)
                    } else {
                        Toast.makeText(
                            context,
                            getString(R.string.incorrect_pin),
                            Toast.LENGTH_SHORT
                        ).show()
                        // Clears the input and calls checkPin again on zero digits, which only
                        // unchecks the indicators.
                        pinInput.setLength(0)
                        checkPin()
                    }
                }
            }
        }
    }


    /**
     * Only the ten digit buttons are switched; ivBackSpace and btnDelete keep their state.
     */
    fun setButtonsEnabled(enabled: Boolean) {
        binding.btn0.isEnabled = enabled
        binding.btn1.isEnabled = enabled
        binding.btn2.isEnabled = enabled
        binding.btn3.isEnabled = enabled
        binding.btn4.isEnabled = enabled
        binding.btn5.isEnabled = enabled
        binding.btn6.isEnabled = enabled
        binding.btn7.isEnabled = enabled
        binding.btn8.isEnabled = enabled
        binding.btn9.isEnabled = enabled
    }
}
