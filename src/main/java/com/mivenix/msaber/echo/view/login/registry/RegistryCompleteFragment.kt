/*
 * Shows the final registration screen. It decodes the Base64 profile picture from RegistrationData
 * and, only when decoding yields a bitmap, swaps the placeholder image and text for the picture
 * and the name. The complete button gets ClickListener with code 7, and onViewCreated then fills
 * in the name and phone.
 */
package com.mivenix.msaber.echo.view.login.registry

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mivenix.msaber.echo.databinding.FragmentRegistryCompleteBinding
import delegate.autoCleared
import listeners.ClickListener
import base.RegistryBaseFragment
import sync.RegistrationData

class RegistryCompleteFragment : RegistryBaseFragment() {
    private var binding : FragmentRegistryCompleteBinding by autoCleared()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRegistryCompleteBinding.inflate(inflater, container, false)
        binding.btnComplete.setOnClickListener(ClickListener(7, this))
        val encodedPicture = RegistrationData.encoded64Picture
        // Invalid Base64 throws and yields null, and BitmapFactory returns null for bytes that are
        // not an image, so either case keeps the placeholder visible.
        val bitmap: Bitmap? = try {
            val bytes = Base64.decode(encodedPicture, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            e.message
            null
        }
        // Show the registered picture instead of the placeholder when it decodes
        if (bitmap != null) {
            binding.ivProfileEmpty.visibility = View.INVISIBLE
            binding.tvProfileEmpty.visibility = View.INVISIBLE
            binding.tvName.visibility = View.VISIBLE
            binding.ivProfile.visibility = View.VISIBLE
            binding.tvName.text = RegistrationData.userEnName
            binding.ivProfile.setImageBitmap(bitmap)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val email = RegistrationData.email
        // This runs after onCreateView, so tvName ends up showing userName, replacing the English
        // name set there.
        binding.tvName.text = RegistrationData.userName
        binding.tvPhone.text = RegistrationData.userPhone
    }
}
