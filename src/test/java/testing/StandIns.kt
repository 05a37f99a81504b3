package testing

import android.content.Context
import android.os.Looper
import api.ApiCallback
import app.callback.ApiResultListener
import com.mivenix.msaber.echo.common.network.NetworkParam
import com.mivenix.msaber.echo.common.network.NetworkRootCallback
import com.mivenix.msaber.echo.common.network.ResponseTokenModel
import com.mivenix.msaber.echo.common.network.RetrofitClientManager
import java.nio.file.Path
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import stubs.FidoStandIn
import stubs.RestStandIn

/** The stand-ins of stubs/, started once on 127.0.0.1 and given to the app through its settings. */
object StandIns {
    /**
     * Retrofit picks its platform once, so this runs on first use of StandIns, before the servers
     * start.
     */
    init {
        // Retrofit delivers its callbacks on the main thread when it runs on Android's VM, as the app expects
        System.setProperty("java.vm.name", "Dalvik")
    }

    /**
     * lazy starts the server once per JVM; every test shares it, so tests restore what they
     * change.
     */
    val rest: RestStandIn by lazy {
        // Port 0 lets the system choose a free port; url() reports the one chosen.
        RestStandIn(0, Path.of("stubs/users.tsv")).also {
            it.start()
            System.setProperty("msaber.rest.url", it.url())
        }
    }
    val fido: FidoStandIn by lazy {
        // The FIDO server is given rest, so both answer for the same users.
        FidoStandIn(0, rest).also {
            it.start()
            System.setProperty("msaber.fido.url", it.url())
        }
    }
}

/**
 * Runs the main looper, where Retrofit delivers its callbacks, until done() holds; its clock goes
 * on with the real one, so delayed posts come due.
 */
fun awaitMain(seconds: Int = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Advances the looper's clock by 10 ms, and the sleep lets the HTTP threads progress; past
        // the deadline check() throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
}

/** token/get through ApiCallback, as the app asks for it, which stores the decoded token; the token, or "failed <code>". */
fun fetchToken(context: Context, userId: String): String {
    var token: String? = null
    RetrofitClientManager.getAPIToken(NetworkParam.getAPIToken(userId, "KSA")!!, ApiCallback(context, 12, object : ApiResultListener {
        override fun success(responseObject: Any?) {
            token = (responseObject as ResponseTokenModel).token
        }

        override fun failed(failCode: Int, message: String?) {
            // A failure is recorded as text too, so the wait ends either way.
            token = "failed $failCode"
        }
    }))
    awaitMain { token != null }
    return token!!
}

/** An entry of hong01 answered at the gate with success (logIdx "null" records a new one), as setAuth records it. */
fun answerEntry(context: Context, logIdx: String): Reply {
    // Fetched first, so setAuth is sent with a token.
    fetchToken(context, "hong01")
    return Reply().also { RetrofitClientManager.setAuth(NetworkParam.setAuth(context, "hong01", logIdx, "101", "201", 1, 1, 4, 4, "0.0", "0.0"), it) }.await()
}

/** Records what RetrofitClientManager reports. */
class Reply : NetworkRootCallback {
    var result: Any? = null
    var code: Int? = null
    var message: String? = null

    override fun receiveResult(obj: Any?) {
        // A null answer becomes Unit, so await can tell "answered with nothing" from "not answered
        // yet".
        result = obj ?: Unit
    }

    override fun failed(code: Int, message: String?) {
        this.code = code
        this.message = message
    }

    override fun timeout(message: String) {
        this.message = message
    }

    fun await(): Reply {
        // A failure with a null message sets neither field, so this waits until its timeout.
        awaitMain { result != null || message != null }
        return this
    }
}
