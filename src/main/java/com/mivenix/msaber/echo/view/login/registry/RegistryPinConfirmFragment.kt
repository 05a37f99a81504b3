/*
 * Asks the user to type the four-digit PIN again and compares it with SyncState.pinCode. Digit
 * presses append to a private StringBuilder and the delete button removes its last character.
 * After each change, updatePinDots redraws four dot indicators from the buffer's length. At four
 * characters, a match enables the confirm button and starts a biometric availability check, while
 * a mismatch shows a Snackbar and empties the buffer. The biometric check either navigates on,
 * offers a way forward through RegistryBaseFragment.replaceRoot, or opens the security settings
 * and re-runs itself when the user comes back.
 */
package com.mivenix.msaber.echo.view.login.registry

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.findNavController
import base.RegistryBaseFragment
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.databinding.FragmentRegistryPinConfirmBinding
import delegate.autoCleared
import sync.SyncState
import com.google.android.material.snackbar.Snackbar
import dralerix.core.bioauth.BiometricUtil

/**
 * Implements View.OnClickListener itself so the ten digit buttons share one handler.
 */
class RegistryPinConfirmFragment : RegistryBaseFragment(), View.OnClickListener {

    companion object {
        private val TAG = RegistryPinConfirmFragment::class.simpleName
    }

    private var binding: FragmentRegistryPinConfirmBinding by autoCleared()


    /**
     * Digits typed so far, oldest first. onClick caps it at four characters, the delete handler
     * removes from the end and a mismatch resets it, so its length stays between 0 and 4 and
     * drives updatePinDots.
     */
    private val pinInput = StringBuilder()


    /**
     * Redraws the four dots from pinInput.length and re-decides the button; with "73" typed,
     * length 2 checks dots 1 and 2 and leaves the button disabled.
     */
    private fun updatePinDots() {
        // Reset all dots
        binding.pinDot1.isChecked = false
        binding.pinDot2.isChecked = false
        binding.pinDot3.isChecked = false
        binding.pinDot4.isChecked = false
        // Confirm stays enabled only while four matching digits stand
        binding.button.isEnabled = false

        // Update dot status
        when (pinInput.length) {

            // Length 0 has no branch, so after a reset or after deleting the last digit all dots
            // stay cleared.
            1 -> {
                binding.pinDot1.isChecked = true
            }

            2 -> {
                binding.pinDot1.isChecked = true
                binding.pinDot2.isChecked = true
            }

            3 -> {
                binding.pinDot1.isChecked = true
                binding.pinDot2.isChecked = true
                binding.pinDot3.isChecked = true
            }

            4 -> {

                // Mark all dots
                binding.pinDot1.isChecked = true
                binding.pinDot2.isChecked = true
                binding.pinDot3.isChecked = true
                binding.pinDot4.isChecked = true
                // With pinCode "1234", input "1234" enables the button and runs the biometric
                // check, while input "1243" takes the else branch.
                if (SyncState.pinCode == pinInput.toString()) {
                    // Enable button
                    binding.button.isEnabled = true
                    // The biometric check starts as soon as the PIN matches, without waiting for
                    // the button; on kBIOMETRIC_SUCCESS it navigates away by itself.
                    checkBiometricAvailable()
                } else {
                    // Construct toast
                    Snackbar.make(binding.root, getString(R.string.pin_wrong), Snackbar.LENGTH_SHORT).show()
                    binding.button.isEnabled = false
                    // Reset code if wrong
                    pinInput.setLength(0)
                    // Recursion is bounded: the buffer is now empty, so this call only clears the
                    // dots.
                    updatePinDots()
                }
            }

        }

    }
    /**
     * Reached from the confirm button, which is enabled only while four matching digits stand, so
     * the pinCode written here equals the value it already held.
     */
    private fun navigateToNextStep() {
        // Store the PIN as configuration and navigate
        SyncState.pinCode = pinInput.toString()
        containerId = R.id.fragment_pin_caonframinfragment_pin
        SyncState.creatPin = false
        replaceRoot(binding.root)
    }


    /**
     * Routes on BiometricUtil.isAvailable. Success stores the PIN and navigates to the
     * auto-connect destination. No hardware, unsupported and any unmatched code offer Continue,
     * which sets the PIN input container and calls replaceRoot. Busy hardware and a required
     * security update offer only Dismiss. No enrollment can open the security settings.
     */
    private fun checkBiometricAvailable() {
        val bioAuthAvailable = BiometricUtil.isAvailable(requireContext())
        when(bioAuthAvailable){
            BiometricUtil.kBIOMETRIC_SUCCESS ->{
                // The PIN is written to SyncState here because this path leaves through navigation
                // and never reaches navigateToNextStep.
                SyncState.pinCode = pinInput.toString()
                binding.root.findNavController()
                    .navigate(R.id.enableAutoConnectFragment)
            }
            BiometricUtil.kBIOMETRIC_ERROR_NO_HARDWARE ->{
                requireActivity().runOnUiThread{
                    AlertDialog.Builder(requireActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                        .setCancelable(false)
                        .setTitle(getString(R.string.fingerprint_bio_operation_no_bio_hardware))
                        .setMessage(getString(R.string.fingerprint_bio_operation_no_bio_hardware_content))
                        .setPositiveButton(getString(R.string.fingerprint_bio_operation_no_bio_hardware_continue)
                        ) { dialogInterface, i ->
                            containerId = R.id.fragment_registry_pin_inputfragment_pin
                            replaceRoot(binding.root)
                        }
                        .setNegativeButton(getString(R.string.fingerprint_bio_operation_no_bio_hardware_back)) { dialogInterface: DialogInterface?, i:Int -> }
                        .create()
                        .show()
                }
            }
            // Dismiss only closes the dialog; when reached from updatePinDots, the confirm button
            // is already enabled and remains the way forward.
            BiometricUtil.kBIOMETRIC_ERROR_HW_UNAVAILABLE ->{
                requireActivity().runOnUiThread{
                    AlertDialog.Builder(requireActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                        .setCancelable(false)
                        .setTitle(getString(R.string.fingerprint_bio_operation_busy_hardware))
                        .setMessage(getString(R.string.fingerprint_bio_operation_busy_hardware_content))
                        .setPositiveButton(getString(R.string.dismiss)){ dialog: DialogInterface?, _: Int -> }
                        .create().show()
                }
            }
            // Go to settings launches the system security settings through resultLauncher, and
            // returning from there re-runs this check.
            BiometricUtil.kBIOMETRIC_ERROR_NONE_ENROLLED ->{
                requireActivity().runOnUiThread{
                    AlertDialog.Builder(requireActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                        .setCancelable(false)
                        .setTitle(getString(R.string.fingerprint_bio_operation_not_set_up))
                        .setMessage(getString(R.string.fingerprint_bio_operation_not_set_up_content))
                        .setPositiveButton(getString(R.string.go_settings))
                        { dialog: DialogInterface?, _: Int ->
                            Intent(Settings.ACTION_SECURITY_SETTINGS).let { intent ->
                                resultLauncher.launch(intent)
                            }
                        }
                        .setNegativeButton(getString(R.string.dismiss)){ dialog: DialogInterface?, _: Int -> }
                        .create()
                        .show()
                }
            }
            BiometricUtil.kBIOMETRIC_ERROR_UNSUPPORTED ->{
                AlertDialog.Builder(requireActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                    .setCancelable(false)
                    .setTitle(getString(R.string.fingerprint_bio_operation_no_bio_hardware))
                    .setMessage(getString(R.string.fingerprint_bio_operation_no_bio_hardware_content))
                    .setPositiveButton(getString(R.string.fingerprint_bio_operation_no_bio_hardware_continue)
                    ) { dialogInterface, i ->
                        containerId = R.id.fragment_registry_pin_inputfragment_pin
                        replaceRoot(binding.root)

                    }
                    .setNegativeButton(getString(R.string.fingerprint_bio_operation_no_bio_hardware_back)) { dialogInterface: DialogInterface?, i:Int -> }
                    .create()
                    .show()
            }
            BiometricUtil.kBIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED ->{
                AlertDialog.Builder(requireActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                    .setCancelable(false)
                    .setTitle(getString(R.string.fingerprint_bio_operation_busy_hardware))
                    .setMessage(getString(R.string.fingerprint_bio_operation_busy_hardware_content))
                    .setPositiveButton(getString(R.string.dismiss))
                    { dialog: DialogInterface?, _: Int -> }
                    .create().show()
            }
            else ->{
                // Any unmatched code falls back to the no-hardware dialog, so the user can still
                // continue.
                AlertDialog.Builder(requireActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                    .setCancelable(false)
                    .setTitle(getString(R.string.fingerprint_bio_operation_no_bio_hardware))
                    .setMessage(getString(R.string.fingerprint_bio_operation_no_bio_hardware_content))
                    .setPositiveButton(getString(R.string.fingerprint_bio_operation_no_bio_hardware_continue)
                    ) { dialogInterface, i ->
                        containerId = R.id.fragment_registry_pin_inputfragment_pin
                        replaceRoot(binding.root)
                    }
                    .setNegativeButton(getString(R.string.fingerprint_bio_operation_no_bio_hardware_back)) { dialogInterface: DialogInterface?, i:Int -> }
                    .create()
                    .show()

            }
        }
    }


    /**
     * Created during construction because the Activity Result API requires registration before the
     * fragment is started; the returned result code is not read.
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Re-check once the user returns from the security settings
        checkBiometricAvailable()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentRegistryPinConfirmBinding.inflate(inflater,container, false)

        // Disable the button until the PIN is confirmed
        binding.button.isEnabled = false

        // Apply button click
        binding.button.setOnClickListener {
            navigateToNextStep()
        }

        // Digit buttons are handled in onClick
        binding.pinButton1.setOnClickListener(this)
        binding.pinButton2.setOnClickListener(this)
        binding.pinButton3.setOnClickListener(this)
        binding.pinButton4.setOnClickListener(this)
        binding.pinButton5.setOnClickListener(this)
        binding.pinButton6.setOnClickListener(this)
        binding.pinButton7.setOnClickListener(this)
        binding.pinButton8.setOnClickListener(this)
        binding.pinButton9.setOnClickListener(this)
        binding.pinButton0.setOnClickListener(this)

        // Removes the last digit and redraws. On an empty buffer the length check makes this a
        // no-op, so deleteCharAt never gets index -1. Deleting from a matched "1234" leaves "123"
        // and disables the confirm button again.
        binding.pinButtonDelete.setOnClickListener {
            pinInput.length.let { length ->
                if (length > 0) {
                    pinInput.deleteCharAt(length - 1)
                    updatePinDots()
                }
            }
        }



        return binding.root
    }

    /**
     * Appends the pressed button's label text as the digit; presses beyond the fourth are ignored,
     * so the buffer never exceeds four characters.
     */
    override fun onClick(v: View?) {
        // The cast relies on this listener being registered only on the ten digit buttons in
        // onCreateView, all of which are Buttons.
        val button = v as Button
        if (pinInput.length < 4) {
            pinInput.append(button.text.toString())
            updatePinDots()
        }

    }
}
