package langview

import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout

/** The language screen: the header back button and the two language buttons. */
class AppSetLangBinding(val root: ConstraintLayout, val button: Button, val button1: Button, val button2: Button)
