package bindings

import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout

/** The card sheet: its root and close button. */
class CardSheetBinding(val root: ConstraintLayout, val closeButton: Button)
