package com.mivenix.msaber.echo.view.login.registry

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mivenix.msaber.echo.R

/** The moves out of the pattern confirmation, as Safe Args names them. */
object RegistryPatternConfirmFragmentDirections {
    /** On to the complete screen without the fingerprint. */
    fun actionPatternConfirmFragmentToAccountNameFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_patternConfirmFragment_to_accountNameFragment)
}
