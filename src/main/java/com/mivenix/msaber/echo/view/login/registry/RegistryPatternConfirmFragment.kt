/*
 * Confirms the pattern drawn in the previous registration step and then hands off to the PIN step.
 * The pattern view's listener hashes each completed pattern with PatternLockView.patternToHash and
 * compares the result with SyncState.patternEntry. Only an equal hash enables the button, and any
 * start, progress or clear disables it again. Pressing the button sets containerId to the PIN
 * input destination, clears SyncState.creatPin and calls RegistryBaseFragment.replaceRoot. A
 * separate biometric check picks a destination or a dialog from BiometricUtil.isAvailable, and it
 * runs again each time the user returns from the security settings it can open.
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import base.RegistryBaseFragment
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.common.ui.patternlockview.PatternLockView
import com.mivenix.msaber.echo.common.ui.patternlockview.PatternLockViewListener
import com.mivenix.msaber.echo.databinding.FragmentRegistryPatternConfirmBinding
import delegate.autoCleared
import pattern.PatternLockHelper
import sync.SyncState
import dralerix.core.bioauth.BiometricUtil

/**
 * Second step of pattern registration: the user redraws the pattern, and it must hash to the value
 * stored in SyncState.patternEntry by RegistryPatternFragment before the button unlocks.
 */
class RegistryPatternConfirmFragment : RegistryBaseFragment() {

    companion object {
        private val TAG = RegistryPatternConfirmFragment::class.simpleName
    }

    /**
     * Assigned in onCreateView before the pattern listener is registered, so every callback that
     * reads it runs after that assignment.
     */
    var binding: FragmentRegistryPatternConfirmBinding by autoCleared()

    /**
     * Reached only from the confirm button, which is enabled only while a matching pattern stands,
     * so SyncState.patternEntry has been confirmed by the time this runs.
     */
    private fun navigateToPinInput() {
        containerId = R.id.pinInputFragment
        SyncState.creatPin = false
        replaceRoot(binding.root)
    }

    /**
     * Routes on the result of BiometricUtil.isAvailable. Only kBIOMETRIC_SUCCESS
     * navigates straight on; every other code shows a non-cancelable dialog, and only some of
     * those let the user continue without biometrics.
     */
    private fun checkBiometricAvailable() {
        // The returned code is compared by value with BiometricUtil's constants; a code without
        // its own branch falls to else.
        val bioAuthAvailable = BiometricUtil.isAvailable(requireContext())
        when(bioAuthAvailable){
            BiometricUtil.kBIOMETRIC_SUCCESS ->{
                binding.root.findNavController()
                    .navigate(R.id.enabledAutoConnectFragment)

            }
            // No biometric hardware: Continue navigates through the generated action to the
            // account name screen, while Back only closes the dialog and leaves the user here.
            BiometricUtil.kBIOMETRIC_ERROR_NO_HARDWARE ->{
                // runOnUiThread runs the block at once when already on the main thread and posts
                // it otherwise, so the dialog is built on the UI thread.
                requireActivity().runOnUiThread{
                    AlertDialog.Builder(requireActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                        .setCancelable(false)
                        .setTitle(getString(R.string.fingerprint_bio_operation_no_bio_hardware))
                        .setMessage(getString(R.string.fingerprint_bio_operation_no_bio_hardware_content))
                        .setPositiveButton(getString(R.string.fingerprint_bio_operation_no_bio_hardware_continue)
                        ) { dialogInterface, i ->
                            findNavController().navigate(RegistryPatternConfirmFragmentDirections.actionPatternConfirmFragmentToAccountNameFragment())
                        }
                        .setNegativeButton(getString(R.string.fingerprint_bio_operation_no_bio_hardware_back)) { dialogInterface: DialogInterface?, i:Int -> }
                        .create()
                        .show()
                }
            }
            // Hardware present but busy: the only button dismisses, so this dialog gives no way
            // forward and the user stays on this screen.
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
            // No biometrics enrolled: Go to settings opens the system security settings through
            // resultLauncher, so returning from there runs this whole check again; Dismiss only
            // closes the dialog.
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
            // Same text and buttons as the no-hardware branch, built on the calling thread.
            BiometricUtil.kBIOMETRIC_ERROR_UNSUPPORTED ->{
                AlertDialog.Builder(requireActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                    .setCancelable(false)
                    .setTitle(getString(R.string.fingerprint_bio_operation_no_bio_hardware))
                    .setMessage(getString(R.string.fingerprint_bio_operation_no_bio_hardware_content))
                    .setPositiveButton(getString(R.string.fingerprint_bio_operation_no_bio_hardware_continue)
                    ) { dialogInterface, i ->
                        findNavController().navigate(RegistryPatternConfirmFragmentDirections.actionPatternConfirmFragmentToAccountNameFragment())
                    }
                    .setNegativeButton(getString(R.string.fingerprint_bio_operation_no_bio_hardware_back)) { dialogInterface: DialogInterface?, i:Int -> }
                    .create()
                    .show()
            }
            // Same single Dismiss button as the busy-hardware branch, so a required security
            // update also gives no way forward here.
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
                // Any code not matched above gets the no-hardware dialog, so an unrecognised
                // result still lets the user continue to the account name screen.
                AlertDialog.Builder(requireActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                    .setCancelable(false)
                    .setTitle(getString(R.string.fingerprint_bio_operation_no_bio_hardware))
                    .setMessage(getString(R.string.fingerprint_bio_operation_no_bio_hardware_content))
                    .setPositiveButton(getString(R.string.fingerprint_bio_operation_no_bio_hardware_continue)
                    ) { dialogInterface, i ->
                        findNavController().navigate(RegistryPatternConfirmFragmentDirections.actionPatternConfirmFragmentToAccountNameFragment())
                    }
                    .setNegativeButton(getString(R.string.fingerprint_bio_operation_no_bio_hardware_back)) { dialogInterface: DialogInterface?, i:Int -> }
                    .create()
                    .show()

            }
        }
    }


    /**
     * Registered as a property initializer, during construction, because the Activity Result API
     * requires registration before the fragment is started. The result code is not read: whether
     * the user enrolled or just pressed back, availability is queried again.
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
        // attachToParent is false because the fragment manager adds the returned root view itself.
        binding = FragmentRegistryPatternConfirmBinding.inflate(inflater,container, false)

        // Disable the button until the pattern is confirmed
        binding.button.isEnabled = false

        // Apply button click
        binding.button.setOnClickListener {
            navigateToPinInput()
        }

        // Apply pattern logic
        PatternLockHelper.setup(requireContext(), binding.patterLockView)

        // Register listeners
        binding.patterLockView.addPatternLockListener(object : PatternLockViewListener {

            // onStarted, onProgress and onCleared all disable the button, so a confirmed match is
            // withdrawn as soon as the user begins redrawing.
            override fun onStarted() {
                // Reset
                binding.button.isEnabled = false
            }

            override fun onProgress(progressPattern: MutableList<PatternLockView.Dot>?) {
                // Reset
                binding.button.isEnabled = false
            }

            override fun onComplete(pattern: MutableList<PatternLockView.Dot>?) {
                 // The comparison uses hashes, not dot lists: the previous step stored
                 // patternEntry through the same patternToHash call, so an identical dot sequence
                 // gives an equal value.
                 if (PatternLockView.patternToHash(binding.patterLockView, pattern) == SyncState.patternEntry){
                binding.button.isEnabled = true
                     // A match clears SyncState.creatPin right away, before the button is pressed.
                     SyncState.creatPin = false
                 }
                 else{
                     binding.button.isEnabled = false
                     // A mismatch wipes the drawn pattern so the user can retry at once; the
                     // button stays disabled until a later attempt matches.
                     binding.patterLockView.clearPattern()
                 }
            }

            override fun onCleared() {
                // Reset
                binding.button.isEnabled = false
            }

        })

        return binding.root
    }
}
