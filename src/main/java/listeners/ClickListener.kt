/*
 * Handles a button tap according to the kind given at construction, casting the target to the
 * screen that kind expects. Kind 7 builds a CardInfo from what RegistrationData and SyncState
 * gathered plus facts about the device, saves it on an IO coroutine and restarts at the splash
 * activity once the save reports back. Kind 11 stops the fragment's timer and moves on to the PIN
 * screen. Kinds 13 and 14 close or open the card bottom sheet, and kinds 16 to 20 finish the
 * activity. Any other kind does nothing.
 */
package listeners

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import app.bottomsheet.CardBottomSheet
import app.model.CardInfo
import app.sync.SaveCardInfo
import app.ui.idcard.IdCardFragment
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.database.OneHandDatabase
import com.mivenix.msaber.echo.view.SplashActivity
import com.mivenix.msaber.echo.view.login.registry.RegistryCompleteFragment
import com.mivenix.msaber.echo.view.login.registry.RegistryUserInfoFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import sync.RegistrationData
import sync.SyncState
import ui.SaveCallback
import util.TLVUtils

/**
 * The buttons of the app's screens, chosen by kind: 7 completes the registration, 11 goes on from
 * the checked user to the PIN, 13 closes the card sheet, 14 opens it for the shown ID card, 16 to 20
 * close the terms, version, settings, log detail and log list screens.
 */
class ClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            7 -> completeRegistration(target as RegistryCompleteFragment)
            11 -> {
                val fragment = target as RegistryUserInfoFragment
                // Cancelling first stops the countdown before the user screen is left for the PIN
                // screen.
                fragment.timer.cancel()
                view.findNavController().navigate(R.id.action_registryUserInfoFragment_to_registryPinFragment)
            }
            13 -> (target as CardBottomSheet).dismiss()
            14 -> {
                val fragment = target as IdCardFragment
                // The sheet receives the fragment's index under the key cardIndex and is shown
                // through the parent fragment manager with no tag.
                CardBottomSheet().apply { arguments = bundleOf("cardIndex" to fragment.index) }.show(fragment.parentFragmentManager, null)
            }
            16, 17 -> {
                (target as Activity).finish()
                // Kinds 16 and 17 also replace the closing animation with a slide out to the
                // right; kinds 18 to 20 keep the default.
                target.overridePendingTransition(R.anim.stay, R.anim.slide_out_right)
            }
            18, 19, 20 -> (target as Activity).finish()
        }
    }

    /** Saves the registered card, in the form the authentication checks, then starts the app again. */
    private fun completeRegistration(fragment: RegistryCompleteFragment) {
        val context = fragment.requireContext()
        // Without a validated user the method returns before anything is stored or saved.
        val user = RegistrationData.user ?: return
        // The card keeps the hex SHA-256 of the first PIN entry, while the pattern is copied
        // exactly as SyncState holds it.
        RegistrationData.pinCode = TLVUtils.getSHA256(SyncState.pinCode)
        RegistrationData.patternCode = SyncState.patternEntry
        RegistrationData.androidVersion = Build.VERSION.RELEASE
        // A null version name or operator name becomes an empty string, so these card fields never
        // hold null.
        RegistrationData.localVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        RegistrationData.simOperator = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName ?: ""
        // The arguments are positional; the blocked flag is true only when the server's isBlocked
        // is 1, and a missing Android ID becomes empty.
        val card = CardInfo(
            user.siteCode, user.siteName, user.siteIdx, user.siteUserIdx, user.userIdx, user.phoneIdx,
            RegistrationData.userName, RegistrationData.userEnName, RegistrationData.userPhone, user.userId, "", "",
            RegistrationData.isFinger, 1, RegistrationData.pinCode, RegistrationData.patternCode, RegistrationData.password,
            true, user.isBlocked == 1, RegistrationData.profileUri, RegistrationData.encoded64Picture,
            RegistrationData.androidVersion, RegistrationData.localVersion, RegistrationData.simOperator, RegistrationData.simSerial,
            "", Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "", Build.BRAND, Build.MODEL,
            RegistrationData.token
        )
        // The !! throws if no database instance can be had, before any coroutine starts.
        val database = OneHandDatabase.getInstance(context)!!
        // The activity is taken here, while the fragment is still attached, because
        // requireActivity throws once it is not.
        val activity = fragment.requireActivity()
        // GlobalScope keeps the save running on Dispatchers.IO even if the fragment goes away.
        GlobalScope.launch(Dispatchers.IO) {
            SaveCardInfo(database, card, SaveCallback {
                // The callback returns to the UI thread before starting the splash activity and
                // finishing this one.
                activity.runOnUiThread {
                    activity.startActivity(Intent(activity, SplashActivity::class.java))
                    activity.finish()
                }
            }, null).invokeSuspend(Unit)
        }
    }
}
