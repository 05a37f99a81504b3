package layouts

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The log detail screen: the close button and the five values of an entry. */
class ActivityLogDetailBinding(
    val root: ConstraintLayout, val closeButton: Button, val timeText: TextView, val typeText: TextView,
    val nameText: TextView, val resultText: TextView, val codeText: TextView
)
