/*
 * Handles the registration step for biometric enrollment. Both buttons share
 * RegistryBioClickListener, told apart by codes 0 and 1, and a touch listener covers the whole
 * root view. Each time the fragment resumes, it asks FidoManager for creation options for the
 * stored English name and site code, and FidoRegistrationCallback receives the result.
 */
package com.mivenix.msaber.echo.view.login.registry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import auth.FidoRegistrationCallback
import com.google.android.material.snackbar.Snackbar
import com.mivenix.msaber.echo.fido.FidoManager
import com.mivenix.msaber.echo.databinding.FragmentRegistryBioBinding
import delegate.autoCleared
import base.RegistryBaseFragment
import dralerix.core.bioauth.defines.MSConstant
import app.registry.RegistryBioClickListener
import app.registry.RegistryBioTouchListener
import sync.RegistrationData

class RegistryBioFragment : RegistryBaseFragment() {
    private var binding : FragmentRegistryBioBinding by autoCleared()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRegistryBioBinding.inflate(inflater, container, false)
        binding.btnUseFinger.setOnClickListener(RegistryBioClickListener(this, 0))
        binding.btnNotUseFinger.setOnClickListener(RegistryBioClickListener(this, 1))
        binding.root.setOnTouchListener(RegistryBioTouchListener(this, requireContext()))
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Because this runs in onResume, the request is sent again whenever the screen returns to
        // the foreground.
        enableBiometric()
    }

    fun enableBiometric() {
        // Reads the English name from RegistrationData, so it must be set before this screen. The
        // cast fails if the host is not an AppCompatActivity.
        FidoManager(activity as AppCompatActivity).requestCreateOptions(RegistrationData.userEnName, MSConstant.kSiteCode,FidoRegistrationCallback(this))
    }

    fun showSnackbar(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    fun showFingerprintButton() {
        // Only reveals btnNotUseFinger; nothing in this class hides it again.
        binding.btnNotUseFinger.visibility = View.VISIBLE
    }

    companion object {
        private val TAG = RegistryBioFragment::class.simpleName
    }
}
