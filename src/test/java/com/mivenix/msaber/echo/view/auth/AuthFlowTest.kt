/*
 * Runs AuthActivity end to end for an entry request opened in StandIns.rest. The helper
 * authenticate saves a card, opens the request with a request kind, starts the activity and waits
 * until its nav host shows the expected screen. Each test answers on that screen with a PIN,
 * pattern, QR ticket, fingerprint or timeout, then waits until StandIns.rest records the expected
 * result string for the entry. setUp clears the preferences so each run starts with no API token.
 * tearDown restores latestVersion and pauses and stops the last activity.
 */
package com.mivenix.msaber.echo.view.auth

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import android.hardware.biometrics.BiometricManager
import androidx.appcompat.app.AppCompatActivity
import api.ApiCallback
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.common.network.NetworkParam
import com.mivenix.msaber.echo.fido.FidoManager
import com.mivenix.msaber.echo.fido.FidoManagerListener
import com.mivenix.msaber.echo.fido.FidoMode
import com.mivenix.msaber.echo.view.auth.fragment.AuthPatternFragment
import com.mivenix.msaber.echo.view.auth.fragment.AuthPinFragment
import com.mivenix.msaber.echo.view.auth.fragment.AuthQRCodeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast
import stubs.AndroidKeyStoreStandIn
import testing.Cards
import testing.StandIns
import testing.awaitMain
import testing.draw
import testing.enter
import testing.navDestination
import testing.shownFragment
import java.util.TimerTask

@RunWith(RobolectricTestRunner::class)
class AuthFlowTest {
    private val rest = StandIns.rest
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Holds the controller of the latest AuthActivity, so tearDown, or a test that opens a second
     * one, can pause and stop it.
     */
    private var host: ActivityController<AuthActivity>? = null

    @Before
    fun setUp() {
        // Only read, not stored.
        StandIns.fido
        // no API token yet: the start screen fetches one
        context.getSharedPreferences(ApiCallback.PREFS, Context.MODE_PRIVATE).edit().clear().commit()
    }

    @After
    fun tearDown() {
        rest.latestVersion = "1.0.0"
        host?.pause()?.stop()
    }

    /** A gate asks hong01 to authenticate; the app, with the card saved, opens the authentication. */
    private fun authenticate(card: app.model.CardInfo, requestKind: Int, screen: Int): Pair<Int, AuthActivity> {
        Cards.save(card)
        val entry = rest.openEntryRequest("hong01", "KSA", requestKind)
        host = Robolectric.buildActivity(AuthActivity::class.java).setup()
        val activity = host!!.get()
        // Navigation happens asynchronously, so the test polls until the nav host's current
        // destination is the screen the caller expects.
        awaitMain { activity.navDestination(R.id.nav_host_auth) == screen }
        // Returns the entry number from openEntryRequest together with the activity, for
        // awaitResult and for reaching the fragment shown.
        return entry to activity
    }

    /**
     * Polls StandIns.rest until the result recorded for the entry equals the expected string.
     */
    private fun awaitResult(entry: Int, result: String) = awaitMain { rest.entryResult(entry) == result }

    @Test
    fun startScreenFetchesATokenAndRoutesByTheSecondFactor() {
        authenticate(Cards.hong(secondAuthType = 1), 2, R.id.authPin)
        // By the time the first screen appears, StandIns.rest accepts the user's session token, so
        // the start screen has fetched one.
        assertEquals(0, rest.tokenError(NetworkParam.getAPISessionTokenComplexString(context, "hong01", null)))
        // The first activity is stopped before a second one opens with a pattern card, which must
        // route to authPattern instead.
        host?.pause()?.stop()
        authenticate(Cards.hong(secondAuthType = 2), 2, R.id.authPattern)
    }

    @Test
    fun rightPinIsRecordedAfterAWrongOne() {
        val (entry, activity) = authenticate(Cards.hong(), 2, R.id.authPin)
        val pin = activity.shownFragment(R.id.nav_host_auth) as AuthPinFragment
        pin.enter("0000")
        // A wrong PIN only shows incorrect_pin and the entry stays open, so the right PIN entered
        // next still records "1".
        assertEquals(context.getString(R.string.incorrect_pin), ShadowToast.getTextOfLatestToast())
        pin.enter(Cards.PIN)
        awaitResult(entry, "1")
    }

    @Test
    fun fifthWrongPinFailsTheAuthentication() {
        val (entry, activity) = authenticate(Cards.hong(), 2, R.id.authPin)
        val pin = activity.shownFragment(R.id.nav_host_auth) as AuthPinFragment
        // Five wrong entries in a row show device_locked and record "4" for the entry.
        repeat(5) { pin.enter("0000") }
        assertEquals(context.getString(R.string.device_locked), ShadowToast.getTextOfLatestToast())
        awaitResult(entry, "4")
    }

    @Test
    fun patternIsCheckedAgainstTheCard() {
        val (entry, activity) = authenticate(Cards.hong(secondAuthType = 2), 2, R.id.authPattern)
        val view = (activity.shownFragment(R.id.nav_host_auth) as AuthPatternFragment).binding.patterLockView
        view.draw(listOf(0, 3, 6, 7))
        // A pattern different from Cards.PATTERN is refused with pattern_incorrect. Drawing the
        // right one afterwards still records "1".
        assertEquals(context.getString(R.string.pattern_incorrect), ShadowToast.getTextOfLatestToast())
        view.draw(Cards.PATTERN)
        awaitResult(entry, "1")
    }

    @Test
    fun scannedQrTicketIsSentAndAnswered() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val (entry, activity) = authenticate(Cards.hong(), 11, R.id.authQRCode)
        val qr = activity.shownFragment(R.id.nav_host_auth) as AuthQRCodeFragment
        val ticket = rest.issueTicket("KSA")
        // The scanner callback receives a QR result whose text is the ticket StandIns.rest issued
        // for the site, just as a scan would deliver it.
        qr.barcodeCallback.barcodeResult(BarcodeResult(Result(ticket, null, null, BarcodeFormat.QR_CODE), null))
        awaitResult(entry, "1")
    }

    @Test
    fun biometricScreenSucceedsThroughTheFidoAssertion() {
        AndroidKeyStoreStandIn.install()
        val biometrics = Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java))
        biometrics.setCanAuthenticate(true)
        biometrics.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        // A FIDO credential is first registered for the user on a separate activity, so the
        // biometric screen has one to assert with.
        var registered = false
        val registration = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        FidoManager(registration).requestCreateOptions("hong01", "KSA", object : FidoManagerListener {
            override fun onSucceeded(mode: FidoMode) { registered = true }
            override fun onFailed(mode: FidoMode, message: String) {}
            override fun onTimeOut(mode: FidoMode, message: String) {}
            override fun onBioDataPollution(mode: FidoMode, message: String) {}
            override fun onMaxLimitException(mode: FidoMode, message: String) {}
            override fun onTooMuchAttempts(mode: FidoMode, message: String) {}
        })
        awaitMain { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        awaitMain { registered }

        // With finger = true the card routes to authBio. Its prompt is accepted and the assertion
        // records "1".
        val (entry, _) = authenticate(Cards.hong(finger = true), 2, R.id.authBio)
        awaitMain { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        awaitResult(entry, "1")
    }

    @Test
    fun timeoutCancelsTheScreen() {
        val (entry, activity) = authenticate(Cards.hong(), 2, R.id.authPin)
        val pin = activity.shownFragment(R.id.nav_host_auth) as AuthPinFragment
        // An enabled keypad shows that the screen is ready and its timer exists.
        awaitMain { pin.binding.btn0.isEnabled }
        // Setting timerCount to timerLimit ends the countdown without waiting it out. The screen
        // then cancels, and the entry records "5".
        pin.timerCount = pin.timerLimit
        awaitResult(entry, "5")
    }

    @Test
    fun retryFromTheErrorDialogReplacesTheRunningTimer() {
        val (_, activity) = authenticate(Cards.hong(), 2, R.id.authPin)
        val pin = activity.shownFragment(R.id.nav_host_auth) as AuthPinFragment
        awaitMain { pin.binding.btn0.isEnabled }
        // The timer is kept aside so it can be checked after the dialog's positive button replaces
        // it.
        val running = pin.timer!!
        pin.showErrorDialog(context.getString(R.string.msg_fail_network))
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the retry finish before the old timer is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // a cancelled Timer takes no further task
        assertThrows(IllegalStateException::class.java) { running.schedule(object : TimerTask() { override fun run() {} }, 60_000) }
    }

    @Test
    fun updateDialogShowsTheNewerVersion() {
        // With a newer latest version, entering the right PIN leads to the update dialog, whose
        // message must name that version.
        rest.latestVersion = "9.9.9"
        val (_, activity) = authenticate(Cards.hong(), 2, R.id.authPin)
        (activity.shownFragment(R.id.nav_host_auth) as AuthPinFragment).enter(Cards.PIN)
        awaitMain { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(dialog).message.toString().contains("9.9.9"))
        assertEquals(context.getString(R.string.update), shadowOf(dialog).title)
    }
}
