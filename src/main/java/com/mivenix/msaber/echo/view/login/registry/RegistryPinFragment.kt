/*
 * Collects a four-digit PIN from an on-screen keypad during registration. Each digit button calls
 * onClick, which appends the button's label to pinInput and then calls refreshPinState to redraw
 * the four indicator checks. When the fourth digit arrives, refreshPinState stores the PIN in
 * SyncState and navigates to the login PIN screen. The next and delete buttons are handled by
 * PinClickListener instances with indices 0 and 1, not by this fragment's onClick.
 */
package com.mivenix.msaber.echo.view.login.registry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.navigation.findNavController
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.databinding.FragmentRegistryPinBinding
import sync.SyncState
import base.BaseFragment
import ui.PinClickListener
import delegate.autoCleared

class RegistryPinFragment : BaseFragment(), View.OnClickListener {
    /**
     * Assigned in onCreateView; every other method reads it, so they must run only after the view
     * has been created.
     */
    var binding: FragmentRegistryPinBinding by autoCleared()
    /**
     * The length of this buffer is the only input refreshPinState reads; onClick never lets it
     * grow past four characters.
     */
    val pinInput = StringBuilder()

    // Checks one PIN dot per entered digit; at four digits the PIN is stored and the next screen opens
    fun refreshPinState() {
        // All four checks are cleared first, so each branch below only has to set the leading
        // ones. For example, with a length of 2, checks 1 and 2 are set and checks 3 and 4 stay
        // cleared, so a shortened PIN also loses its trailing dots.
        binding.checkPin1.isChecked = false
        binding.checkPin2.isChecked = false
        binding.checkPin3.isChecked = false
        binding.checkPin4.isChecked = false
        when (pinInput.length) {
            0 -> { }
            1 -> { binding.checkPin1.isChecked = true }
            2 -> { binding.checkPin1.isChecked = true
                binding.checkPin2.isChecked = true }
            3 -> { binding.checkPin1.isChecked = true
                binding.checkPin2.isChecked = true
                binding.checkPin3.isChecked = true }

            4 -> { binding.checkPin1.isChecked = true
                binding.checkPin2.isChecked = true
                binding.checkPin3.isChecked = true
                binding.checkPin4.isChecked = true
                // Next starts disabled in onCreateView and is enabled only on this branch.
                binding.buttonNext.isEnabled = true
                // The PIN is saved before navigating, so the next screen can compare with it.
                SyncState.pinCode = pinInput.toString()
                binding.root.findNavController().navigate(R.id.action_registryPinFragment_to_loginPinFragment)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            binding = FragmentRegistryPinBinding.inflate(inflater, container, false)
            binding.buttonNext.isEnabled = false
            binding.buttonNext.setOnClickListener(
                PinClickListener(this@RegistryPinFragment, 0)
            )
            binding.buttonNum1.setOnClickListener(this)
            binding.buttonNum2.setOnClickListener(this)
            binding.buttonNum3.setOnClickListener(this)
            binding.buttonNum4.setOnClickListener(this)
            binding.buttonNum5.setOnClickListener(this)
            binding.buttonNum6.setOnClickListener(this)
            binding.buttonNum7.setOnClickListener(this)
            binding.buttonNum8.setOnClickListener(this)
            binding.buttonNum9.setOnClickListener(this)
            binding.buttonNum0.setOnClickListener(this)
            binding.buttonDelete.setOnClickListener(
                PinClickListener(this@RegistryPinFragment, 1)
            )
            return binding.root
    }
    override fun onClick(v: View?) {
        // The cast assumes that only the ten digit buttons use this listener, and the digit
        // appended is the button's label text.
        val btn = v as Button
        // A press at four digits is ignored; by then refreshPinState has already navigated away.
        if (pinInput.length < 4){
            pinInput.append(btn.text.toString())
            refreshPinState()
        }
    }
}
