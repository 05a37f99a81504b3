package testing

import android.os.SystemClock
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.model.CardInfo
import app.sync.SaveCardInfo
import com.mivenix.msaber.echo.common.ui.patternlockview.PatternLockView
import com.mivenix.msaber.echo.database.OneHandDatabase
import com.mivenix.msaber.echo.view.auth.fragment.AuthPinFragment
import java.util.concurrent.Executors
import org.robolectric.RuntimeEnvironment
import ui.SaveCallback
import util.TLVUtils

/** The registered card of a user of stubs/users.tsv, stored as registration stores it. */
object Cards {
    const val PIN = "1357"
    /** The pattern 0-1-2-5-8 (an L on its side). */
    val PATTERN = listOf(0, 1, 2, 5, 8)

    /**
     * The PIN and pattern are kept as SHA-256 hashes; the pattern is hashed as the text "01258".
     */
    fun hong(secondAuthType: Int = 1, finger: Boolean = false) = CardInfo(
        "KSA", "KSA 본관 출입문", 1, 101, 1, 201, "홍길동", "hong01", "01012345678", "hong01", "", "",
        finger, secondAuthType, TLVUtils.getSHA256(PIN), TLVUtils.getSHA256(PATTERN.joinToString("")), "", true, false,
        "", "", "15", "1.0.0", "", "", "", "", "brand", "model", ""
    )

    /** Empties the card table and saves the card, off the main thread as the app does. */
    fun save(card: CardInfo?) {
        val db = OneHandDatabase.getInstance(RuntimeEnvironment.getApplication())!!
        Executors.newSingleThreadExecutor().submit {
            // The table is emptied first, so at most one card exists; a null card leaves it empty,
            // as on a fresh install.
            db.clearAllTables()
            if (card != null) SaveCardInfo(db, card, SaveCallback {}, null).invokeSuspend(Unit)
        }.get()
    }
}

/** Types the digits on the authentication's PIN pad once it is enabled. */
fun AuthPinFragment.enter(pin: String) {
    // The pad is disabled at first, so clicks before this wait are lost.
    awaitMain { binding.btn0.isEnabled }
    val keys = listOf(binding.btn0, binding.btn1, binding.btn2, binding.btn3, binding.btn4, binding.btn5, binding.btn6, binding.btn7, binding.btn8, binding.btn9)
    // Each digit indexes the pad ('7' - '0' = 7); any other character is out of range and throws.
    pin.forEach { keys[it - '0'].performClick() }
}

/** Draws the dots (0-8, row by row) with one touch, once the view is laid out. */
fun PatternLockView.draw(dots: List<Int>) {
    awaitMain { width > 0 }
    val time = SystemClock.uptimeMillis()
    dots.forEachIndexed { i, dot ->
        val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
        // The centre of the dot's cell: dot 5 is column 2, row 1, so on a 900-wide view x = 2.5 *
        // 300 = 750.
        val x = (dot % 3 + 0.5f) * width / 3
        val y = (dot / 3 + 0.5f) * height / 3
        // Every event shares one down time, so the dots form one gesture.
        dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        // UP ends the gesture at the last dot; a single dot gives DOWN then UP.
        if (i == dots.lastIndex) dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
    }
}

/** The screen that a navigation host of the activity shows. */
fun FragmentActivity.shownFragment(hostId: Int): Fragment? =
    (supportFragmentManager.findFragmentById(hostId) as NavHostFragment).childFragmentManager.primaryNavigationFragment

/** The screen of that class, once the navigation host shows it. */
inline fun <reified T : Fragment> FragmentActivity.screen(hostId: Int): T {
    awaitMain { shownFragment(hostId) is T }
    return shownFragment(hostId) as T
}

/**
 * Null while the host has no destination yet.
 */
fun FragmentActivity.navDestination(hostId: Int): Int? =
    (supportFragmentManager.findFragmentById(hostId) as NavHostFragment).navController.currentDestination?.id
