/*
 * Walks the registration screens of RegistryLaunchActivity: user details, certification code, PIN,
 * pattern, fingerprint key and completion. It then reads the saved card back from the database and
 * authenticates with it in AuthActivity. Screens are reached through the nav host and driven by
 * clicking their views. awaitMain waits out each asynchronous step, such as the server check, the
 * code delivery and every navigation. The second test jumps straight to the PIN screen with no
 * biometric sensor and checks that removing a digit after confirmation leaves the button disabled.
 */
package com.mivenix.msaber.echo.view.login.registry

import android.app.AlertDialog
import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.widget.Button
import android.view.View
import android.widget.TextView
import app.model.CardInfo
import app.sync.LoadCardInfos
import androidx.navigation.fragment.findNavController
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.database.OneHandDatabase
import com.mivenix.msaber.echo.view.SplashActivity
import com.mivenix.msaber.echo.view.auth.AuthActivity
import com.mivenix.msaber.echo.view.auth.fragment.AuthPatternFragment
import com.mivenix.msaber.echo.view.auth.fragment.AuthPinFragment
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import stubs.AndroidKeyStoreStandIn
import testing.Cards
import testing.StandIns
import testing.awaitMain
import testing.draw
import testing.enter
import testing.navDestination
import testing.screen
import testing.shownFragment

@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    private val rest = StandIns.rest
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun keys(vararg buttons: Button) = buttons.toList()

    /**
     * Index i of the list is the button for digit i, so a digit character c maps to its key as c -
     * '0'.
     */
    private fun pinKeys(pin: RegistryPinFragment) = keys(pin.binding.buttonNum0, pin.binding.buttonNum1, pin.binding.buttonNum2, pin.binding.buttonNum3, pin.binding.buttonNum4,
        pin.binding.buttonNum5, pin.binding.buttonNum6, pin.binding.buttonNum7, pin.binding.buttonNum8, pin.binding.buttonNum9)

    /**
     * Same digit-to-index order, but the keys are looked up by id in the confirmation view rather
     * than through a binding.
     */
    private fun confirmKeys(confirm: View) = listOf(R.id.pinButton0, R.id.pinButton1, R.id.pinButton2, R.id.pinButton3, R.id.pinButton4,
        R.id.pinButton5, R.id.pinButton6, R.id.pinButton7, R.id.pinButton8, R.id.pinButton9).map { confirm.findViewById<Button>(it) }

    private fun loadCard(): CardInfo {
        var cards: Any? = null
        val db = OneHandDatabase.getInstance(context)!!
        // LoadCardInfos runs on a worker thread and get() waits for it. Its callback stores the
        // list, and single() fails unless it holds exactly one card.
        Executors.newSingleThreadExecutor().submit { LoadCardInfos(db, { list: Any? -> cards = list }, null).invokeSuspend(Unit) }.get()
        return (cards as List<*>).single() as CardInfo
    }

    /** A gate's request for the second factor, answered with the card as it stands in the database. */
    private fun authenticate(screen: Int, answer: (AuthActivity) -> Unit) {
        // Each call opens a new entry request and a new AuthActivity. The card then in the
        // database decides which screen is reached, and the answer must record "1".
        val entry = rest.openEntryRequest("hong01", "KSA", 3)
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        awaitMain { activity.navDestination(R.id.nav_host_auth) == screen }
        answer(activity)
        awaitMain { rest.entryResult(entry) == "1" }
    }

    @Test
    fun registrationWalksFromTheUserToTheSavedCard() {
        // No card is saved, so registration starts from nothing. The biometric shadow reports a
        // strong sensor so that the fingerprint step shows its prompt.
        Cards.save(null)
        AndroidKeyStoreStandIn.install()
        val biometrics = Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java))
        biometrics.setCanAuthenticate(true)
        biometrics.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        StandIns.fido
        val activity = Robolectric.buildActivity(RegistryLaunchActivity::class.java).setup().get()


        // the user, checked by the server, then the code it sends
        val info = activity.screen<RegistryUserInfoFragment>(R.id.nav_host)
        info.binding.txName.setText("홍길동")
        info.binding.txUserId.setText("hong01")
        info.binding.txPhone.setText("01012345678")
        info.binding.buttonRegisterRight.performClick()
        awaitMain { ShadowAlertDialog.getLatestAlertDialog() != null }
        // Picks item 1 from the dialog that follows the server check. The code sent is then read
        // back through rest.sentCertCode(101).
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        awaitMain { rest.sentCertCode(101) != null && info.binding.txCertCode.isEnabled }
        // A wrong code first: the mismatch snackbar appears, the counter reads "1/3" and Next
        // stays disabled.
        info.binding.txCertCode.setText("000000")
        info.binding.buttonRegisterLeft.performClick()
        awaitMain { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text == "인증번호가 일치하지 않습니다." }
        assertEquals("1/3", info.binding.txCertCount.text.toString())
        assertFalse(info.binding.buttonNext.isEnabled)
        // Entering the code StandIns.rest sent enables Next.
        info.binding.txCertCode.setText(rest.sentCertCode(101))
        info.binding.buttonRegisterLeft.performClick()
        awaitMain { info.binding.buttonNext.isEnabled }
        info.binding.buttonNext.performClick()
        awaitMain { activity.navDestination(R.id.nav_host) == R.id.registryPinFragment }

        // the PIN, and its confirmation after a mismatch
        val pinKeys = pinKeys(activity.screen<RegistryPinFragment>(R.id.nav_host))
        Cards.PIN.forEach { pinKeys[it - '0'].performClick() }
        awaitMain { activity.navDestination(R.id.nav_host) == R.id.registryPinConfirmFragment }
        val confirm = activity.screen<RegistryPinConfirmFragment>(R.id.nav_host).requireView()
        val confirmKeys = confirmKeys(confirm)
        "2468".forEach { confirmKeys[it - '0'].performClick() }
        // A different four-digit confirmation leaves the screen in place with its button disabled.
        // Entering the real PIN afterwards moves on to the pattern step.
        assertEquals(R.id.registryPinConfirmFragment, activity.navDestination(R.id.nav_host))
        assertFalse(confirm.findViewById<Button>(R.id.button).isEnabled)
        Cards.PIN.forEach { confirmKeys[it - '0'].performClick() }
        awaitMain { activity.navDestination(R.id.nav_host) == R.id.registryPatternFragment }

        // the pattern and its confirmation
        val pattern = activity.screen<RegistryPatternFragment>(R.id.nav_host)
        pattern.binding.patterLockView.draw(Cards.PATTERN)
        // Drawing the pattern enables the button. The confirmation screen then needs the same
        // cells drawn again.
        assertTrue(pattern.binding.button.isEnabled)
        pattern.binding.button.performClick()
        awaitMain { activity.navDestination(R.id.nav_host) == R.id.registryPatternConfirmFragment }
        val patternConfirm = activity.screen<RegistryPatternConfirmFragment>(R.id.nav_host)
        patternConfirm.binding.patterLockView.draw(Cards.PATTERN)
        patternConfirm.binding.button.performClick()
        awaitMain { activity.navDestination(R.id.nav_host) == R.id.registryBioFragment }

        // the fingerprint key, registered with the FIDO server
        awaitMain { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // Accepting the prompt registers the key with StandIns.fido, which hasCredential checks
        // below.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        awaitMain { activity.navDestination(R.id.nav_host) == R.id.registryCompleteFragment }
        assertTrue(StandIns.fido.hasCredential("hong01"))
        // btnComplete restarts the app from SplashActivity.
        activity.screen<RegistryCompleteFragment>(R.id.nav_host).requireView().findViewById<Button>(R.id.btnComplete).performClick()
        awaitMain { shadowOf(activity).nextStartedActivity?.component?.className == SplashActivity::class.java.name }

        // the card read back, with which the authentication accepts that PIN and that pattern
        val card = loadCard()
        assertEquals("hong01", card.userId)
        // isFinger is set on the saved card because the fingerprint step succeeded.
        assertTrue(card.isFinger)
        authenticate(R.id.authPin) { (it.shownFragment(R.id.nav_host_auth) as AuthPinFragment).enter(Cards.PIN) }
        // Setting secondAuthType to 2 and saving again routes the next authentication to the
        // pattern screen, which must accept the pattern drawn at registration.
        card.secondAuthType = 2
        Cards.save(card)
        authenticate(R.id.authPattern) { (it.shownFragment(R.id.nav_host_auth) as AuthPatternFragment).binding.patterLockView.draw(Cards.PATTERN) }
    }

    @Test
    fun confirmedPinShortenedAgainCannotBeConfirmed() {
        // Without a sensor, confirming the PIN shows a dialog instead of moving to the fingerprint
        // step.
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        val activity = Robolectric.buildActivity(RegistryLaunchActivity::class.java).setup().get()
        // Navigates straight to the PIN screen and skips user details, so only the PIN screens and
        // the dialog are exercised.
        activity.screen<RegistryUserInfoFragment>(R.id.nav_host).findNavController().navigate(R.id.registryPinFragment)
        val pinKeys = pinKeys(activity.screen<RegistryPinFragment>(R.id.nav_host))
        Cards.PIN.forEach { pinKeys[it - '0'].performClick() }
        val confirm = activity.screen<RegistryPinConfirmFragment>(R.id.nav_host).requireView()
        val confirmKeys = confirmKeys(confirm)
        Cards.PIN.forEach { confirmKeys[it - '0'].performClick() }

        // no fingerprint sensor: the user goes back from its dialog and takes a digit away
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        confirm.findViewById<View>(R.id.pinButtonDelete).performClick()
        // With one digit removed, the confirmed PIN is short again, so the button must be
        // disabled.
        assertFalse(confirm.findViewById<Button>(R.id.button).isEnabled)
    }
}
