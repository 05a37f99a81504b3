package pattern

import android.content.Context
import com.mivenix.msaber.echo.R
import com.mivenix.msaber.echo.common.ui.patternlockview.PatternLockView

/** The one set-up of a pattern view, for registering and for checking a pattern, and its rules. */
object PatternLockHelper {
    /**
     * Patterns with fewer dots are rejected, and the same number is shown in the message.
     */
    private const val MIN_DOTS = 4

    fun setup(context: Context, view: PatternLockView) {
        view.setViewMode(0)
        view.setInputEnabled(true)
        view.contentDescription = context.getString(R.string.pattern_draw)
    }

    /** The rules that a new pattern breaks, as messages; empty when it is accepted. */
    fun checkRules(context: Context, pattern: List<PatternLockView.Dot>?): List<String> {
        // A null pattern counts as zero dots. Example: 3 dots give one message, 4 give none.
        return if ((pattern?.size ?: 0) < MIN_DOTS) listOf(context.getString(R.string.pattern_too_short, MIN_DOTS)) else emptyList()
    }
}
