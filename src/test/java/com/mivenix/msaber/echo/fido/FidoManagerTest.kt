/*
 * Drives FidoManager through registration (ATTESTATION) and sign-in (ASSERTION) under Robolectric.
 * Before each test, setUp installs AndroidKeyStoreStandIn and shadows the biometric manager to
 * report a strong authenticator. Each test creates a FidoManager on one activity and passes an
 * Outcome listener that records every callback as a string. The test then answers the biometric
 * prompt through touchSensor and waits on the main looper for the first recorded event. Most tests
 * call register first; fetchToken, or a token stored as "stale", sets up the API session token
 * that sign-in carries. Tests that change StandIns.rest or the FIDO URL put them back in finally
 * blocks, because other tests read the same objects.
 */
package com.mivenix.msaber.echo.fido

import android.content.Context
import android.hardware.biometrics.BiometricManager
import androidx.appcompat.app.AppCompatActivity
import api.ApiCallback
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.common.network.NetworkParam
import com.sun.net.httpserver.HttpServer
import dralerix.core.data.RootResponse
import dralerix.core.client.AuthnClientManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import stubs.AndroidKeyStoreStandIn
import testing.StandIns
import testing.awaitMain
import testing.fetchToken

@RunWith(RobolectricTestRunner::class)
class FidoManagerTest {
    /**
     * Rebuilt in setUp for every test. Each FidoManager is built on it, and its context supplies
     * the preferences and strings that the assertions read.
     */
    private lateinit var activity: AppCompatActivity
    /**
     * Only read here, once per test instance and before setUp. The tests query it through
     * hasCredential and url().
     */
    private val fido = StandIns.fido

    /** What FidoManager reports, in order. */
    private class Outcome : FidoManagerListener {
        /**
         * A copy-on-write list lets await read the events while callbacks append to them. Each
         * entry holds the callback kind and the mode, and failure and timeout entries also hold
         * the message.
         */
        val events = java.util.concurrent.CopyOnWriteArrayList<String>()
        override fun onSucceeded(mode: FidoMode) { events += "succeeded $mode" }
        override fun onFailed(mode: FidoMode, message: String) { events += "failed $mode $message" }
        override fun onTimeOut(mode: FidoMode, message: String) { events += "timeout $mode $message" }
        /**
         * These three kinds keep only the mode, so an assertion such as "max limit ASSERTION"
         * matches the whole string without any message.
         */
        override fun onBioDataPollution(mode: FidoMode, message: String) { events += "pollution $mode" }
        override fun onMaxLimitException(mode: FidoMode, message: String) { events += "max limit $mode" }
        override fun onTooMuchAttempts(mode: FidoMode, message: String) { events += "too many $mode" }

        /**
         * Polls through awaitMain until at least one event is recorded, then returns only the
         * first. Any later callback for the same request does not change the outcome a test sees.
         */
        fun await(): String {
            awaitMain { events.isNotEmpty() }
            return events.first()
        }
    }

    @Before
    fun setUp() {
        // Installed before any FidoManager is created in the test.
        AndroidKeyStoreStandIn.install()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The shadow reports a device able to do strong biometric checks, so FidoManager goes on
        // to show its prompt.
        val biometrics = Shadow.extract<ShadowBiometricManager>(activity.getSystemService(BiometricManager::class.java))
        biometrics.setCanAuthenticate(true)
        biometrics.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
    }

    /** The biometric prompt appears; the finger is accepted or not. */
    private fun touchSensor(accepted: Boolean) {
        // The prompt appears asynchronously after the request starts, so the test waits for it
        // before answering.
        awaitMain { ShadowBiometricPrompt.getCurrentPrompt() != null }
        // failCurrentSessionOnce rejects one attempt and leaves the session open, so repeated
        // calls count as successive wrong fingers.
        if (accepted) ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully() else ShadowBiometricPrompt.failCurrentSessionOnce()
    }

    /**
     * Registers a credential for userName and fails the calling test at once if registration does
     * not succeed, so later sign-in steps can rely on it.
     */
    private fun register(userName: String) {
        val outcome = Outcome()
        FidoManager(activity).requestCreateOptions(userName, "KSA", outcome)
        touchSensor(true)
        assertEquals("succeeded ATTESTATION", outcome.await())
    }

    /**
     * Starts a sign-in without touching the sensor and returns the listener. Each test then
     * decides whether, and how, the prompt is answered.
     */
    private fun signIn(userId: String): Outcome {
        val outcome = Outcome()
        FidoManager(activity).requestCredentialRequestOption(userId, "KSA", outcome)
        return outcome
    }

    /**
     * The credential that register leaves in StandIns.fido is the one the assertion is checked
     * against. fetchToken supplies a valid API token, so no refresh is involved.
     */
    @Test
    fun registrationIsHeldAndItsCredentialSignsIn() {
        register("hong01")
        assertTrue(fido.hasCredential("hong01"))

        fetchToken(activity, "hong01")
        val outcome = signIn("hong01")
        touchSensor(true)
        assertEquals("succeeded ASSERTION", outcome.await())
    }

    @Test
    fun signInIsRefusedOnceTheDeviceCredentialsAreDeleted() {
        register("kim02")
        fetchToken(activity, "kim02")
        // Removes the credentials held on the device for that origin while StandIns.fido still
        // holds its copy. The sign-in then fails with the NotAllowedException message, and no
        // prompt has to be answered.
        AuthnClientManager.getInstance().deleteAllCredentials(activity, "https://auth.example")

        val outcome = signIn("kim02")
        assertTrue(outcome.await().startsWith("failed ASSERTION dralerix.core.error.NotAllowedException"))
    }

    @Test
    fun staleApiTokenIsRefreshedAndTheRequestSentAgain() {
        register("hong01")
        // Stores an invalid token under the key ApiCallback reads. The sign-in can only succeed if
        // the token is refreshed and the request is sent again.
        activity.getSharedPreferences(ApiCallback.PREFS, Context.MODE_PRIVATE).edit().putString(ApiCallback.KEY_TOKEN, "stale").commit()

        val outcome = signIn("hong01")
        touchSensor(true)
        assertEquals("succeeded ASSERTION", outcome.await())
        // tokenError returns 0 for the token NetworkParam now builds for the user, so the stored
        // token is the refreshed one rather than "stale".
        assertEquals(0, StandIns.rest.tokenError(NetworkParam.getAPISessionTokenComplexString(activity, "hong01", null)))
    }

    @Test
    fun failedBiometricCheckReachesTheListener() {
        register("hong01")
        fetchToken(activity, "hong01")
        val outcome = signIn("hong01")
        // Three rejected touches on one prompt end in the max-limit callback rather than onFailed.
        repeat(3) { touchSensor(false) }
        assertEquals("max limit ASSERTION", outcome.await())
    }

    @Test
    fun tokensRefusedEachTimeEndAfterThreeRefreshes() {
        register("hong01")
        // With tokenSeconds at -1, every token is refused, and the request gives up reporting
        // msg_server_error. The finally block restores 1800 so later tests get working tokens.
        StandIns.rest.tokenSeconds = -1
        try {
            assertEquals("failed ASSERTION ${activity.getString(R.string.msg_server_error)}", signIn("hong01").await())
        } finally {
            StandIns.rest.tokenSeconds = 1800
        }
    }

    @Test
    fun cancelDuringATokenRefreshSendsNothingMore() {
        register("hong01")
        activity.getSharedPreferences(ApiCallback.PREFS, Context.MODE_PRIVATE).edit().putString(ApiCallback.KEY_TOKEN, "stale").commit()
        val crashes = CopyOnWriteArrayList<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Collects exceptions from any thread, so a callback that runs after the cancel is
        // recorded here instead of ending the run. The previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val outcome = Outcome()
            // The cancel comes right after the request starts, while the stale token is still
            // being refreshed.
            FidoManager(activity).apply { requestCredentialRequestOption("hong01", "KSA", outcome) }.stopBioSensorListening()
            // Waits until an accepted token is stored, then allows 500 ms for any follow-up work
            // before checking that nothing crashed and no callback arrived.
            awaitMain { StandIns.rest.tokenError(NetworkParam.getAPISessionTokenComplexString(activity, "hong01", null)) == 0 }
            Thread.sleep(500)
            assertEquals(emptyList<Throwable>(), crashes)
            assertTrue(outcome.events.isEmpty())
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    @Test
    fun unauthorisedAnswersWithoutJsonReachTheListener() {
        // Port 0 lets the system pick a free port. Every path answers 401 with a plain-text body
        // and no JSON.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") {
            val body = "Unauthorized".toByteArray()
            it.sendResponseHeaders(401, body.size.toLong())
            it.responseBody.use { out -> out.write(body) }
        }
        server.start()
        // FIDO requests go to this server through the msaber.fido.url property. The finally block
        // restores fido.url() and stops the server.
        System.setProperty("msaber.fido.url", "http://127.0.0.1:${server.address.port}/")
        try {
            // The plain body text becomes the failure message unchanged.
            assertEquals("failed ASSERTION Unauthorized", signIn("hong01").await())
            val codes = CopyOnWriteArrayList<Int>()
            // Calls the assertion endpoint directly to check that the 401 status itself reaches
            // onFailure as the code.
            FidoRetrofitClientManager.authenticatorAssertionResponse("Bearer x", "{}", object : AssertionResultListener {
                override fun onSuccess(options: RootResponse) {}
                override fun onFailure(code: Int, mesage: String) { codes += code }
                override fun onTimeOut(mesage: String) {}
            })
            awaitMain { codes.isNotEmpty() }
            assertEquals(listOf(401), codes)
        } finally {
            System.setProperty("msaber.fido.url", fido.url())
            server.stop(0)
        }
    }
}
