/*
 * Runs RetrofitClientManager calls under Robolectric against the server held in StandIns.rest and
 * checks what reaches the callback. The tests cover user validation, issuing and using the API
 * token, refusal of a stale token, an auth result later listed in the log, the version, an HMAC,
 * and how HTTP and network failures map to codes. Each call gets a Reply that is awaited, so the
 * assertions read its result, code and message after the answer. The token lifetime is reset to
 * 1800 seconds before every test because one test shortens it.
 */
package com.mivenix.msaber.echo.common.network

import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager
import org.robolectric.RuntimeEnvironment
import com.mivenix.msaber.echo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Reply
import testing.StandIns
import testing.fetchToken

@RunWith(RobolectricTestRunner::class)
class RetrofitClientManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val standIn = StandIns.rest

    @Before
    fun resetTokenLifetime() {
        standIn.tokenSeconds = 1800
    }

    @Test
    fun userValidationIsAnsweredFromTheGivenUser() {
        val known = Reply().also { RetrofitClientManager.getUserValidation("hong01", "홍길동", "01012345678", "KSA", it) }.await()
        val user = known.result as UserValidation
        assertTrue(user.isUserValid())
        assertEquals("hong01", user.data.userId)
        assertEquals("KSA 본관 출입문", user.data.siteName)
        assertEquals(101, user.data.siteUserIdx)

        // A known user with a different phone, and the lee03 user kept as blocked, both come back
        // as answers whose isUserValid is false rather than as failures.
        val wrongPhone = Reply().also { RetrofitClientManager.getUserValidation("hong01", "홍길동", "01000000000", "KSA", it) }.await()
        assertFalse((wrongPhone.result as UserValidation).isUserValid())
        val blocked = Reply().also { RetrofitClientManager.getUserValidation("lee03", "이철수", "01055554444", "KSA", it) }.await()
        assertFalse((blocked.result as UserValidation).isUserValid())
    }

    @Test
    fun apiTokenIsIssuedDecodedAndStoredForTheAuthorizationHeader() {
        val token = fetchToken(context, "hong01")
        // A tokenError of 0 means the server accepts the Bearer header built from the issued
        // token, and NetworkParam builds the same header from what it stored for hong01.
        assertEquals(0, standIn.tokenError("Bearer $token"))
        assertEquals("Bearer $token", NetworkParam.getAPISessionTokenComplexString(context, "hong01", null))
        // For an unknown user, fetchToken returns failure text beginning with code -121, inside
        // the stale-token range.
        assertTrue(fetchToken(context, "nobody").startsWith("failed -121"))
    }

    @Test
    fun staleTokenIsRefusedWithItsCode() {
        // A lifetime of 0 seconds plus the short sleep leaves the issued token already stale when
        // getLogList is sent.
        standIn.tokenSeconds = 0
        fetchToken(context, "kim02")
        Thread.sleep(5)
        val reply = Reply().also { RetrofitClientManager.getLogList(NetworkParam.getLogList(context, "kim02", "102", "1")!!, it) }.await()
        // -122 lies in the -130 to -120 range that ResponseCodes treats as a stale token.
        assertEquals(-122, reply.code)
        assertEquals("API token expired", reply.message)
    }

    @Test
    fun authResultRecordedBySetAuthIsListedByGetLogList() {
        fetchToken(context, "hong01")
        val param = NetworkParam.setAuth(context, "hong01", "null", "101", "201", 1, 2, 4, 4, "0.0", "0.0")
        val recorded = Reply().also { RetrofitClientManager.setAuth(param, it) }.await()
        assertEquals(1, (recorded.result as ResponseRoot).result)

        // The result just recorded must come back first in the log list, with result 1 and type 2.
        val listed = Reply().also { RetrofitClientManager.getLogList(NetworkParam.getLogList(context, "hong01", "101", "1")!!, it) }.await()
        val newest = (listed.result as LogInfo).data!!.first()
        assertEquals("1", newest.result)
        assertEquals(2, newest.type)
    }

    @Test
    fun versionIsAnsweredByGetVersion() {
        val reply = Reply().also { RetrofitClientManager.getVersion(NetworkParam.getVersion("KSA"), it) }.await()
        assertEquals(standIn.latestVersion, (reply.result as DeviceInfo).version)
    }

    @Test
    fun hmacOfTheMessageIsHandedToTheCaller() {
        val reply = Reply().also { RetrofitClientManager.getAPIHMac(ContentValues().apply { put("message", "KSA") }, it) }.await()
        // The HMAC comes back as 64 lowercase hex characters, that is 32 bytes.
        assertTrue((reply.result as String).matches(Regex("[0-9a-f]{64}")))
    }

    @Test
    fun failuresAreMappedToTheirCodes() {
        // An unknown site code makes the server answer HTTP 404, and that status code and reason
        // phrase reach failed.
        val httpError = Reply().also { RetrofitClientManager.getVersion(NetworkParam.getVersion("XX"), it) }.await()
        assertEquals(404, httpError.code)
        assertEquals("Not Found", httpError.message)

        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network reported, the answer is code 1009 with the msg_cant_network
        // string.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = Reply().also { RetrofitClientManager.getVersion(NetworkParam.getVersion("KSA"), it) }.await()
        assertEquals(1009, offline.code)
        assertEquals(context.getString(R.string.msg_cant_network), offline.message)
    }
}
