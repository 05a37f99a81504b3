package bindings

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The binding that the tutorial (kind 13: button, indicator, pager, toolbar) and the version screen
 * (kind 12: button, update button, current and latest version texts) share.
 */
class TutorialBinding(val root: ConstraintLayout, val button: View, second: View, third: View, fourth: View, val kind: Int) {
    /**
     * Each view has two names; use the set that matches kind. With kind 12, third is firstText,
     * not pager.
     */
    val indicator = second
    val pager = third
    val toolbar = fourth
    val secondButton = second
    val firstText = third
    val secondText = fourth
}
